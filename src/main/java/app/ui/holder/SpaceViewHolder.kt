/*
 * Sets the height of an SGSpaceView row from a SizedListItem's size, converting a dimension
 * resource to pixels or using a pixel value directly, then calls the optional bindListener. Unbind
 * does nothing.
 */
package app.ui.holder

import android.view.View
import android.view.ViewGroup
import androidx.annotation.Px
import app.items.SizedListItem
import app.items.SizedListItem.Size.Dimen
import app.items.SizedListItem.Size.Pixel
import se.selvelor.android.styleguide.lib.view.SGSpaceView

internal class SpaceViewHolder(itemView: View) : BindableViewHolder<SizedListItem>(itemView) {

    override fun unbind() = Unit

    override fun bind(model: SizedListItem) {
        val spaceView = itemView as SGSpaceView

        // Pixel(24) gives a height of 24px. A Dimen of 8dp on a density-2 screen resolves through
        // getDimensionPixelSize to 16px.
        @Px val size = when (val size = model.size) {
            is Dimen -> spaceView.resources.getDimensionPixelSize(size.dimenRes)
            is Pixel -> size.pixelSize
        }

        spaceView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            size
        )
        model.bindListener?.invoke(itemView, model)
    }
}
