/*
 * Start-screen bar with a change-method button and a menu button, inflated from a layout into this
 * view. Callers fill it through showChangeMethodButton and setMenuClickListener and wipe it with
 * clear. Each setter replaces the button's previous click listener.
 */
package se.selvelor.android.start.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources.LayoutIds
import app.resources.ViewIds

class OpenStartMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle) {

    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    private val changeMethodButton: Button
    private val menuButton: LinearLayout

    init {
        // Gives the view full width and content height before inflation, sized for a FrameLayout
        // parent.
        this.layoutParams = FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        // Inflating into this attaches the children, so this must run before the findViewById
        // calls below.
        inflater.inflate(LayoutIds.openStartMenuView, this)

        changeMethodButton = this.findViewById(ViewIds.loginChangeMethodButton)
        menuButton = this.findViewById(ViewIds.loginMethodMenuButton)
    }

    /**
     * Removes the label and both listeners, but leaves the change-method button's visibility as it
     * was.
     */
    fun clear() {
        changeMethodButton.text = null
        changeMethodButton.setOnClickListener(null)

        menuButton.setOnClickListener(null)
    }

    fun showChangeMethodButton(label: String?, onClickHandler: ((View?) -> Unit)?) {
        // A null or empty label returns early, so the button keeps its earlier text, visibility
        // and listener.
        if (label.isNullOrEmpty()) return

        changeMethodButton.apply {
            text = label
            visibility = View.VISIBLE
            setOnClickListener { onClickHandler?.invoke(this) }
        }
    }

    fun setMenuClickListener(onMenuClickListener: ((View?) -> Unit)?) {
        // The handler always receives menuButton, whatever view the platform reports as clicked.
        menuButton.setOnClickListener { onMenuClickListener?.invoke(menuButton) }
    }
}
