/*
 * Binds a SectionHeadingModel to a SectionHeading2View row. Bind sets full-width, wrap-content
 * layout params, the model and the RecyclerView, then calls the model's optional bindListener.
 * Unbind clears the view's model.
 */
package app.ui.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.SectionHeadingModel
import app.styleguide.view.SectionHeading2View

internal class SectionHeadingViewHolder(itemView: View, private val recyclerView: RecyclerView) : BindableViewHolder<SectionHeadingModel>(itemView) {

    override fun unbind() {
        (itemView as SectionHeading2View).clearModel()
    }

    override fun bind(model: SectionHeadingModel) {
        val sgViewHolder = itemView as SectionHeading2View

        sgViewHolder.apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            setProps(model)
            setRecyclerView(recyclerView)
        }

        // The listener receives the row only after setProps, so it observes this model's state; a
        // null listener is skipped.
        model.bindListener?.invoke(itemView, model)
    }
}
