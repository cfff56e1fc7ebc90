/*
 * Sizes an SGSpaceView row's height from a SpacerItem's size, either a dimension resource or a raw
 * pixel count, then calls the item's optional bindListener. Unbind does nothing because the view
 * holds no model.
 */
package app.ui.holder

import android.view.View
import android.view.ViewGroup
import androidx.annotation.Px
import app.items.SpacerItem
import se.selvelor.android.styleguide.lib.view.SGSpaceView

internal class SpaceAltViewHolder(itemView: View) : BindableViewHolder<SpacerItem>(itemView) {

    override fun unbind() = Unit

    override fun bind(model: SpacerItem) {
        val spaceView = itemView as SGSpaceView

        // Dimen is resolved through the view's resources to whole pixels, and Pixel is used
        // directly; the when statement covers both size kinds.
        @Px val size = when (val size = model.size) {
            is SpacerItem.Size.Dimen -> spaceView.resources.getDimensionPixelSize(size.dimenRes)
            is SpacerItem.Size.Pixel -> size.pixelSize
        }

        spaceView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            size
        )
        model.bindListener?.invoke(itemView, model)
    }
}
