/*
 * Connects SamlLinkItem entries to a delegate-based list adapter. A position is claimed only by a
 * type check on the item, so the items list and position are unused.
 */
package delegates

import android.view.ViewGroup
import app.auth.link.SamlLinkItem
import app.items.BaseItemModel
import app.start.holder.SelectLoginMethodButtonViewHolder
import app.ui.adapter.AbstractItemDelegate
import app.ui.holder.BaseItemHolder
import ui.banking.SelectLoginMethodButtonView

class PanelItemDelegate : AbstractItemDelegate<SamlLinkItem>() {
    override fun isForViewType(
        item: BaseItemModel,
        items: MutableList<BaseItemModel>,
        position: Int
    ): Boolean {
        return item is SamlLinkItem
    }

    /**
     * Builds a new SelectLoginMethodButtonView from the parent's context for each holder and wraps
     * it in a SelectLoginMethodButtonViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<SamlLinkItem> {
        return SelectLoginMethodButtonViewHolder(SelectLoginMethodButtonView(parent.context))
    }
}
