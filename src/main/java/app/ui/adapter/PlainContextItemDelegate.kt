/*
 * Shows ResourceItem models in a StepIndicatorViewHolder built on a new StepIndicatorView. Only
 * the view goes to the holder, so the parent may be any ViewGroup.
 */
package app.ui.adapter

import android.view.ViewGroup
import app.items.BaseItemModel
import app.items.ResourceItem
import app.styleguide.view.StepIndicatorView
import app.ui.holder.StepIndicatorViewHolder

class PlainContextItemDelegate : AbstractItemDelegate<ResourceItem>() {
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int) = item is ResourceItem

    override fun onCreateViewHolder(parent: ViewGroup) = StepIndicatorViewHolder(StepIndicatorView(parent.context))
}
