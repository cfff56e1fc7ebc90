/*
 * Card-styled button inflated from one layout, holding a text label and an icon. The caller fills
 * it with setContent and resets it with clear. Each part is shown only when setContent supplies
 * it.
 */
package ui.banking

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.cardview.widget.CardView
import app.resources.LayoutIds
import app.resources.ViewIds
import se.selvelor.android.styleguide.lib.view.atoms.SGATextView

class LoginButtonView(context: Context, set: AttributeSet? = null, defStyleAttr: Int = 0)
    : CardView(context, set, defStyleAttr) {
    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    private val text: SGATextView
    private val icon: ImageView

    init {
        // Layout params are set in init, so the card always starts full width with its height
        // wrapping the content.
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        inflater.inflate(LayoutIds.loginButton, this)
        text = findViewById(ViewIds.loginButtonText)
        icon = findViewById(ViewIds.loginButtonIcon)
    }

    fun setContent(s: String?, drawable: Drawable?) {
        // A null or empty string leaves the previous text and its visibility untouched, so call
        // clear first to drop stale content.
        if (!s.isNullOrEmpty()) {
            text.text = s
            text.visibility = View.VISIBLE
        }
        if (drawable != null) {
            icon.setImageDrawable(drawable)
            icon.visibility = View.VISIBLE
        }

    }

    fun clear() {
        text.text = null
        text.visibility = View.GONE
        // The icon is hidden but keeps its drawable; a later setContent with a non-null drawable
        // replaces it.
        icon.visibility = View.GONE
    }
}
