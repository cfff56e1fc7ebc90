package app.ralrotra

import android.view.ViewGroup
import app.expander.GenericListItemViewHolder
import app.formcomponents.OutputItem
import app.items.BaseItemModel
import app.ui.adapter.AbstractItemDelegate
import app.ui.holder.BaseItemHolder
import com.selvelor.android.resources.view.ListItemGenericView

/**
 * Adapter delegate that claims OutputItem items by runtime type, ignoring list and position.
 */
class GenericItemDelegate : AbstractItemDelegate<OutputItem>() {

    override fun isForViewType(item: BaseItemModel, items: List<BaseItemModel>, position: Int): Boolean
            = item is OutputItem

    /**
     * Each holder wraps a new ListItemGenericView built from the parent's context.
     */
    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<OutputItem> {
        return GenericListItemViewHolder(ListItemGenericView(parent.context))
    }

}
