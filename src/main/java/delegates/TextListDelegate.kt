/*
 * Claims an item by its type alone, ignoring the list and position, and builds each holder around
 * a new vertical LinearLayout made from the parent's context.
 */
package delegates

import android.view.ViewGroup
import android.widget.LinearLayout
import app.items.BaseItemModel
import app.items.TextListItem
import app.start.holder.TextListViewHolder
import app.ui.adapter.AbstractItemDelegate
import app.ui.holder.BaseItemHolder

/**
 * Every TextListItem is shown as a column of its items' rows.
 */
class TextListDelegate : AbstractItemDelegate<TextListItem>() {
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int): Boolean {
        return item is TextListItem
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<TextListItem> {
        return TextListViewHolder(LinearLayout(parent.context).apply { orientation = LinearLayout.VERTICAL })
    }
}
