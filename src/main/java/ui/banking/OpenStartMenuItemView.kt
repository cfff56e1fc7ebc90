/*
 * Row view inflated from one layout, with a title and an icon given as a resource id. The caller
 * fills it with setContent and resets it with clear. A null or empty argument leaves that part as
 * it was.
 */
package ui.banking

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources.LayoutIds
import app.resources.ViewIds
import se.selvelor.android.styleguide.lib.view.atoms.SGATextView

class OpenStartMenuItemView(context: Context, set: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, set, defStyleAttr) {
    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    private val title: SGATextView
    private val icon: ImageView

    init {
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        inflater.inflate(LayoutIds.openStartMenuItem, this)
        title = findViewById(ViewIds.openStartMenuItemTitle)
        icon = findViewById(ViewIds.openStartMenuItemImage)
    }

    fun setContent(s: String?, iconRes: Int?) {
        // Unlike the icon, the title's visibility is never changed here or in clear; only its text
        // is set or emptied.
        if (!s.isNullOrEmpty()) {
            title.text = s
        }
        // A null resource id leaves the previous icon and visibility in place, and this is the
        // only place the icon is made visible.
        if (iconRes != null) {
            icon.setImageResource(iconRes)
            icon.visibility = View.VISIBLE
        }
    }

    fun clear() {
        title.text = null
        // The image resource stays on the hidden icon until a later setContent replaces it.
        icon.visibility = View.GONE
    }
}
