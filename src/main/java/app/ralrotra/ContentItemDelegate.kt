/*
 * Adapter delegate that claims FlowSummaryState items and renders each one in a FlowSummaryView
 * held by a FlowSummaryViewHolder. The match depends only on the item's runtime type.
 */
package app.ralrotra

import android.view.ViewGroup
import app.items.BaseItemModel
import app.model.FlowSummaryState
import app.ui.adapter.AbstractItemDelegate
import app.ui.holder.BaseItemHolder
import app.viewholder.FlowSummaryViewHolder
import com.selvelor.android.resources.view.FlowSummaryView

class ContentItemDelegate : AbstractItemDelegate<FlowSummaryState>() {

    override fun isForViewType(item: BaseItemModel, items: List<BaseItemModel>, position: Int): Boolean
            = item is FlowSummaryState

    /**
     * A new view is built from the parent's context for each holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<FlowSummaryState> {
        return FlowSummaryViewHolder(FlowSummaryView(parent.context))
    }
}
