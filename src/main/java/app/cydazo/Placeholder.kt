/*
 * Adapter delegate that claims ShortcutHeader items and shows each one in a StatusMessageView held
 * by an ExpandableItemViewHolder.
 */
package app.cydazo

import android.view.ViewGroup
import app.items.BaseItemModel
import app.shortcut.ShortcutHeader
import app.startpage.StatusMessageView
import app.ui.adapter.AbstractItemDelegate
import app.ui.holder.BaseItemHolder
import app.viewholder.ExpandableItemViewHolder

class Placeholder: AbstractItemDelegate<ShortcutHeader>() {

    /**
     * Only the item's runtime type counts, so any ShortcutHeader matches wherever it sits in the
     * list.
     */
    override fun isForViewType(item: BaseItemModel, items: List<BaseItemModel>, position: Int): Boolean
            = item is ShortcutHeader

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<ShortcutHeader> {
        return ExpandableItemViewHolder(StatusMessageView(parent.context))
    }

}
