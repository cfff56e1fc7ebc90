/*
 * Binds ValueItemState items to a ListItemGenericView inside a ListItemGenericViewHolder,
 * selecting them purely by runtime type.
 */
package listitem

import android.view.ViewGroup
import app.items.BaseItemModel
import app.model.ValueItemState
import app.ui.adapter.AbstractItemDelegate
import app.ui.holder.BaseItemHolder
import app.viewholder.ListItemGenericViewHolder
import com.selvelor.android.resources.view.ListItemGenericView

class ValueItemDelegate: AbstractItemDelegate<ValueItemState>() {
    override fun isForViewType(item: BaseItemModel, items: List<BaseItemModel>, index: Int): Boolean {
        // Any ValueItemState or subtype matches, whatever its list or position.
        return item is ValueItemState
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<ValueItemState> {
        // A new generic view is made for each holder from the parent's context.
        return ListItemGenericViewHolder(ListItemGenericView(parent.context))
    }
}
