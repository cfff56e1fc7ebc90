/*
 * Header view inflated from a layout with one text field, whose text can be set or reset to empty.
 */
package ui.banking

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources.LayoutIds
import app.resources.ViewIds
import se.selvelor.android.styleguide.lib.view.atoms.SGATextView

class LoginHeaderView(context: Context, set: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, set, defStyleAttr) {

    /**
     * The lookup runs only on first access to headerText, after init has inflated the layout, so
     * the view is found.
     */
    private val header = lazy { findViewById<SGATextView>(ViewIds.loginHeaderText) }
    private val headerText: SGATextView get() = header.value

    init {
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        inflate(context, LayoutIds.loginHeader,this)
    }


    fun setHeader(title: String = "") {
        headerText.text = title
    }

    fun resetHeader() {
        // Reset uses the default empty title, so the header stays in the layout but shows no text.
        setHeader()
    }
}
