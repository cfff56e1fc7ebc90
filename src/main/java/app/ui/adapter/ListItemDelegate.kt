/*
 * Maps ControlItem models to an EmptyStateHolder that wraps an EmptyStateCustomiseView. Matching
 * is an is check, so ControlItem subclasses land here too, and a parent that isn't a RecyclerView
 * throws.
 */
package app.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.BaseItemModel
import app.items.ControlItem
import app.styleguide.view.EmptyStateCustomiseView
import app.ui.holder.EmptyStateHolder

class ListItemDelegate : AbstractItemDelegate<ControlItem>() {
    override fun onCreateViewHolder(parent: ViewGroup) = EmptyStateHolder(EmptyStateCustomiseView(parent.context), parent as RecyclerView)
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int) = item is ControlItem
}
