/*
 * Binds a KeyedListItem to a CardHeadingView row. It sets full-width, wrap-content layout params,
 * the model and the RecyclerView, then lets the model's optional bindListener act on the row.
 * Unbind clears the view's model.
 */
package app.ui.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.KeyedListItem
import app.styleguide.view.CardHeadingView

internal class CardHeadingViewHolder(itemView: View, private val recyclerView: RecyclerView) : BindableViewHolder<KeyedListItem>(itemView) {

    override fun unbind() {
        (itemView as CardHeadingView).clearModel()
    }

    override fun bind(model: KeyedListItem) {
        val sgViewHolder = itemView as CardHeadingView

        sgViewHolder.apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            setProps(model)
            setRecyclerView(recyclerView)
        }

        // This runs only when the model carries a listener, and only after the view is configured,
        // so the callback receives a fully bound view.
        model.bindListener?.invoke(itemView, model)
    }
}
