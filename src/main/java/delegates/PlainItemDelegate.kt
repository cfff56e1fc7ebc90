/*
 * Connects LoginButtonModel items to a delegate-based list adapter. A position is claimed by a
 * type check on the item alone, with the list and position ignored.
 */
package delegates

import android.view.ViewGroup
import app.auth.link.LoginButtonModel
import app.items.BaseItemModel
import app.start.holder.LoginButtonViewHolder
import app.ui.adapter.AbstractItemDelegate
import app.ui.holder.BaseItemHolder
import ui.banking.LoginButtonView

class PlainItemDelegate : AbstractItemDelegate<LoginButtonModel>() {
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int): Boolean {
        return item is LoginButtonModel
    }

    /**
     * Builds a new LoginButtonView from the parent's context for each holder and wraps it in a
     * LoginButtonViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<LoginButtonModel> {
        return LoginButtonViewHolder(LoginButtonView(parent.context))
    }
}
