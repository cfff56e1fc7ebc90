package se.selvelor.android.styleguide.lib.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** An empty row of the style guide; its holder gives it its height. */
class SGSpaceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs)
