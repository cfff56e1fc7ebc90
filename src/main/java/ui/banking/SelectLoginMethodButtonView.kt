/*
 * Shows a card-styled button with a text and an icon, both looked up from a layout inflated into
 * the card itself. Callers set content and reset it through setContent and clear, which never
 * recreate views and only change text, image and visibility.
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

class SelectLoginMethodButtonView(context: Context, set: AttributeSet? = null, defStyleAttr: Int = 0)
    : CardView(context, set, defStyleAttr) {
    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    private val text: SGATextView
    private val icon: ImageView

    /**
     * The two lookups must follow the inflate call, since those child views exist only after the
     * layout has been added to this card.
     */
    init {
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        inflater.inflate(LayoutIds.selectLoginMethodButton, this)
        text = findViewById(ViewIds.loginMethodButtonText)
        icon = findViewById(ViewIds.loginMethodButtonIcon)
    }

    /**
     * A null or empty text and a null drawable leave that part unchanged, visibility included.
     */
    fun setContent(s: String?, drawable: Drawable?) {
        // isNullOrEmpty covers both cases, so "" and null are treated alike.
        if (!s.isNullOrEmpty()) {
            text.text = s
            text.visibility = View.VISIBLE
        }
        if (drawable != null) {
            icon.setImageDrawable(drawable)
            icon.visibility = View.VISIBLE
        }

    }

    /**
     * Empties the text but leaves it visible. Only the icon is hidden.
     */
    fun clear() {
        text.text = null
        icon.visibility = View.GONE
    }
}
