/*
 * Connects HeadingSection items to a delegate-based list adapter. A position is claimed by a type
 * check on the item alone, ignoring the list and position.
 */
package delegates

import android.view.ViewGroup
import app.items.BaseItemModel
import app.start.holder.QuickBalanceLoadingViewHolder
import app.ui.adapter.AbstractItemDelegate
import app.ui.holder.BaseItemHolder
import content.HeadingSection
import ui.banking.QuickBalanceLoadingView

class InfoItemDelegate : AbstractItemDelegate<HeadingSection>() {
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int): Boolean {
        return item is HeadingSection
    }

    /**
     * Builds a new QuickBalanceLoadingView from the parent's context for each holder and wraps it
     * in a QuickBalanceLoadingViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<HeadingSection> {
        return QuickBalanceLoadingViewHolder(QuickBalanceLoadingView(parent.context))
    }
}
