/*
 * Binds a StyledItem to an SGSummary2View, imported under the alias SummaryView2, then calls the
 * model's optional bindListener. Unbind clears the view's model.
 */
package app.ui.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.StyledItem
import app.styleguide.view.SGSummary2View as SummaryView2

internal class Summary2ViewHolder(itemView: View, private val recyclerView: RecyclerView) : BindableViewHolder<StyledItem>(itemView) {

    override fun unbind() {
        (itemView as SummaryView2).clearModel()
    }

    override fun bind(model: StyledItem) {
        val sgViewHolder = itemView as SummaryView2

        sgViewHolder.apply {
            setRecyclerView(recyclerView)
            setProps(model)
            // Unlike the sibling holders, this replaces the layout params last, after the
            // RecyclerView and props are set, still with full width and wrap-content height.
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        // This is skipped when no listener is set and runs once the row is fully configured.
        model.bindListener?.invoke(itemView, model)
    }
}
