/*
 * Claims an item by its type alone, ignoring the list and position, and builds each holder around
 * a new SGList2ItemLightView made from the parent's context.
 */
package delegates

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.BaseItemModel
import app.items.ListItemModel
import app.ui.holder.ListItemViewHolder
import app.ui.adapter.AbstractItemDelegate
import app.ui.holder.BaseItemHolder
import se.selvelor.android.styleguide.lib.view.SGList2ItemLightView

/**
 * Every ListItemModel is shown as an SGList2ItemLightView row. The parent must be the RecyclerView.
 */
class ListRowDelegate : AbstractItemDelegate<ListItemModel>() {
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int): Boolean {
        return item is ListItemModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<ListItemModel> {
        // The cast throws ClassCastException for any other parent.
        return ListItemViewHolder(SGList2ItemLightView(parent.context), parent as RecyclerView)
    }
}
