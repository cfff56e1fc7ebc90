/*
 * Binds a SelectionSection to a SingleSelectButtonView row. Bind sets full-width, wrap-content
 * layout params, then the RecyclerView and the model, then calls the model's optional
 * bindListener. Unbind clears the view's model.
 */
package app.ui.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.SelectionSection
import app.styleguide.view.SingleSelectButtonView

internal class SingleSelectButtonViewHolder(itemView: SingleSelectButtonView, private val recyclerView: RecyclerView) : BindableViewHolder<SelectionSection>(itemView) {

    override fun bind(model: SelectionSection) {
        val sgViewHolder = itemView as SingleSelectButtonView

        sgViewHolder.apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            setRecyclerView(recyclerView)
            setProps(model)
        }

        // This is skipped when the model has no listener; otherwise it fires once per bind, after
        // the view is set up.
        model.bindListener?.invoke(itemView, model)
    }

    override fun unbind() {
        (itemView as SingleSelectButtonView).clearModel()
    }
}
