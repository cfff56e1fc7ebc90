/*
 * Binds each spacer row by turning the item's size into pixels and making that the row's height
 * across the full width. It then hands the view to the item's bind listener, if there is one.
 */
package app.cydazo

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.BaseItemModel
import app.items.SizedListItem
import app.items.SpacerItem
import app.ui.adapter.AbstractItemDelegate
import app.ui.holder.BaseItemHolder
import se.selvelor.android.styleguide.lib.view.SGSpaceView

/**
 * The start page's delegate for the empty rows set around its widgets (SpacerItem and
 * SizedListItem): each is an SGSpaceView as high as the item's size.
 */
class CommonTypeAdapterFactories : AbstractItemDelegate<BaseItemModel>() {

    override fun isForViewType(item: BaseItemModel, items: List<BaseItemModel>, position: Int): Boolean
            = item is SpacerItem || item is SizedListItem

    /**
     * Every row gets a fresh SGSpaceView, and its height is only set later, in bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<BaseItemModel> = SpaceHolder(SGSpaceView(parent.context))

    private class SpaceHolder(view: SGSpaceView) : BaseItemHolder<BaseItemModel>(view) {

        override fun unbind() = Unit

        override fun bind(model: BaseItemModel) {
            val resources = itemView.resources
            // A Dimen size is resolved through the view's resources to whole pixels and a Pixel
            // size is used as is. Any other model gets height 0, though isForViewType passes only
            // the two spacer kinds.
            val height = when (model) {
                is SpacerItem -> when (val size = model.size) {
                    is SpacerItem.Size.Dimen -> resources.getDimensionPixelSize(size.dimenRes)
                    is SpacerItem.Size.Pixel -> size.pixelSize
                }
                is SizedListItem -> when (val size = model.size) {
                    is SizedListItem.Size.Dimen -> resources.getDimensionPixelSize(size.dimenRes)
                    is SizedListItem.Size.Pixel -> size.pixelSize
                }
                else -> 0
            }
            itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
            model.bindListener?.invoke(itemView, model)
        }
    }
}
