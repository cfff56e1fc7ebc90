/*
 * Matches FlowSummaryState items in a delegate-based list and creates a FlowSummaryView wrapped in
 * a FlowSummaryViewHolder for them; the type check decides which items reach that holder.
 */
package listitem

import android.view.ViewGroup
import app.items.BaseItemModel
import app.model.FlowSummaryState
import app.ui.adapter.AbstractItemDelegate
import app.ui.holder.BaseItemHolder
import app.viewholder.FlowSummaryViewHolder
import com.selvelor.android.resources.view.FlowSummaryView

class FlowSummaryDelegate : AbstractItemDelegate<FlowSummaryState>() {
    override fun isForViewType(item: BaseItemModel, items: List<BaseItemModel>, index: Int): Boolean {
        // Only the item's runtime type counts, so subtypes of FlowSummaryState match too; list and
        // index are ignored.
        return item is FlowSummaryState
    }
    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<FlowSummaryState> {
        val context = parent.context
        val view = FlowSummaryView(context)
        return FlowSummaryViewHolder(view)
    }

}
