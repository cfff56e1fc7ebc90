/*
 * Connects OpenStartMenuItemModel items to a delegate-based list adapter. A position is claimed
 * only by a type check on the item, so the items list and position are unused.
 */
package delegates

import android.view.ViewGroup
import app.auth.link.OpenStartMenuItemModel
import app.items.BaseItemModel
import app.start.holder.OpenStartMenuItemViewHolder
import app.ui.adapter.AbstractItemDelegate
import app.ui.holder.BaseItemHolder
import ui.banking.OpenStartMenuItemView

class CellItemDelegate : AbstractItemDelegate<OpenStartMenuItemModel>() {
    override fun isForViewType(
        item: BaseItemModel,
        items: MutableList<BaseItemModel>,
        position: Int
    ): Boolean {
        return item is OpenStartMenuItemModel
    }

    /**
     * Builds a new OpenStartMenuItemView from the parent's context for each holder and wraps it in
     * an OpenStartMenuItemViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<OpenStartMenuItemModel> {
        return OpenStartMenuItemViewHolder(OpenStartMenuItemView(parent.context))
    }
}
