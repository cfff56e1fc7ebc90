/*
 * Turns a label into spannable text led by two spaces; when an icon is given, an image span covers
 * the first space, so the icon shows at the start and the second space separates it from the text.
 * A null label gives "  null".
 */
package app.keyboard

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import resources.DimenResources

object IconLabelFactory {

    fun createIconLabel(res: Resources, label: String?, icon: Drawable?): SpannableString {
        val spnLabel = SpannableString("  $label")
        val iconSize = res.getDimension(DimenResources.iconSize).toInt()
        val iconMargin = res.getDimension(DimenResources.iconMargin).toInt()
        icon?.apply {
            // Left and top are the margin and right and bottom are the full size, so the drawn
            // icon is size minus margin on each side: size 24 and margin 4 give a 20x20 icon at
            // (4,4). The caller's drawable is changed in place.
            setBounds(iconMargin, iconMargin, iconSize, iconSize)
            spnLabel.setSpan(ImageSpan(this, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return spnLabel
    }

}
