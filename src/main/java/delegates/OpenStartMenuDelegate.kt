/*
 * Connects OpenStartMenuModel items to a delegate-based list adapter. A position is claimed by a
 * type check on the item alone, with the list and position ignored.
 */
package delegates

import android.view.ViewGroup
import app.auth.link.OpenStartMenuModel
import app.items.BaseItemModel
import app.start.holder.OpenStartMenuViewHolder
import app.ui.adapter.AbstractItemDelegate
import app.ui.holder.BaseItemHolder
import se.selvelor.android.start.view.OpenStartMenuView

class OpenStartMenuDelegate : AbstractItemDelegate<OpenStartMenuModel>() {
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int): Boolean {
        return item is OpenStartMenuModel
    }

    /**
     * Builds a new OpenStartMenuView from the parent's context for each holder and wraps it in an
     * OpenStartMenuViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<OpenStartMenuModel> {
        return OpenStartMenuViewHolder(OpenStartMenuView(parent.context))
    }
}
