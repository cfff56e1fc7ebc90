/*
 * Connects LoginHeaderModel items to a delegate-based list adapter. A position is claimed by a
 * type check on the item alone, with the list and position ignored.
 */
package delegates

import android.view.ViewGroup
import app.auth.link.LoginHeaderModel
import app.items.BaseItemModel
import app.start.holder.LoginHeaderViewHolder
import app.ui.adapter.AbstractItemDelegate
import app.ui.holder.BaseItemHolder
import ui.banking.LoginHeaderView

class BoxItemDelegate : AbstractItemDelegate<LoginHeaderModel>() {
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int): Boolean {
        return item is LoginHeaderModel
    }

    /**
     * Builds a new LoginHeaderView from the parent's context for each holder and wraps it in a
     * LoginHeaderViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<LoginHeaderModel> {
        return LoginHeaderViewHolder(LoginHeaderView(parent.context))
    }
}
