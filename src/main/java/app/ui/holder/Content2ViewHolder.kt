/*
 * Binds a HeadingSection to an SGContent2View row. Bind gives it full-width, wrap-content layout
 * params, the model and the RecyclerView, then invokes the model's optional bindListener. Unbind
 * clears the view's model.
 */
package app.ui.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.HeadingSection
import se.selvelor.android.styleguide.lib.view.SGContent2View

internal class Content2ViewHolder(itemView: View, private val recyclerView: RecyclerView) : BindableViewHolder<HeadingSection>(itemView) {

    override fun unbind() {
        (itemView as SGContent2View).clearModel()
    }

    override fun bind(model: HeadingSection) {
        val sgViewHolder = itemView as SGContent2View
        sgViewHolder.apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            setProps(model)
            setRecyclerView(recyclerView)
        }

        // Fires after the view is configured, so the callback gets the row already showing this
        // model.
        model.bindListener?.invoke(itemView, model)
    }
}
