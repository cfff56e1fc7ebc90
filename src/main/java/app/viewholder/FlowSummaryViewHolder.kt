/*
 * Shows a FlowSummaryState in a full-width FlowSummaryView raised by the elevation dimension. bind
 * hands the summary to the view, and unbind clears its sections so a reused view starts empty.
 */
package app.viewholder

import android.view.ViewGroup
import app.message.DimenRes
import app.model.FlowSummaryState
import app.ui.holder.BaseItemHolder
import com.selvelor.android.resources.view.FlowSummaryView

class FlowSummaryViewHolder(view: FlowSummaryView) : BaseItemHolder<FlowSummaryState>(view) {

    override fun unbind() {
        val flowSummary = itemView as FlowSummaryView
        flowSummary.clearSections()
    }

    override fun bind(model: FlowSummaryState) {
        val flowSummary = itemView as FlowSummaryView
        flowSummary.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        flowSummary.elevation = flowSummary.resources.getDimension(DimenRes.elevation)
        // With a null summary nothing is bound, so the view keeps whatever sections it already
        // has.
        model.flowSummary?.let { flowSummary.bindSummary(it) }
    }
}
