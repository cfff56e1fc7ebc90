/*
 * Connects TitledSection items to a delegate-based list adapter. A position is claimed by a type
 * check on the item alone, ignoring the list and position.
 */
package delegates

import android.view.ViewGroup
import app.items.BaseItemModel
import app.start.holder.QuickBalanceStatementViewHolder
import app.ui.adapter.AbstractItemDelegate
import app.ui.holder.BaseItemHolder
import content.TitledSection
import ui.banking.QuickBalanceStatementView

class RowItemDelegate : AbstractItemDelegate<TitledSection>() {
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int): Boolean {
        return item is TitledSection
    }

    /**
     * Builds a new QuickBalanceStatementView from the parent's context for each holder and wraps
     * it in a QuickBalanceStatementViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<TitledSection> {
        return QuickBalanceStatementViewHolder(QuickBalanceStatementView(parent.context))
    }
}
