/*
 * Text view that, at construction, passes the text inflated from its attributes to
 * TextViewUtils.applyText.
 */
package se.selvelor.android.styleguide.lib.view.atoms

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import res.AttrResources
import textutils.TextViewUtils

open class SGATextView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet?,
  defStyle: Int = 0
) : AppCompatTextView(
  context,
  attrs,
  defStyle
) {

  /**
   * The single-argument constructor applies sgaTextViewStyle as the default style attribute.
   */
  constructor(context: Context) : this(
    context,
    null,
    AttrResources.sgaTextViewStyle
  )

  enum class Alignment {
    START,
    END
  }

  companion object {
  }

  init {
    TextViewUtils.applyText(
      this,
      text
    )
  }
}
