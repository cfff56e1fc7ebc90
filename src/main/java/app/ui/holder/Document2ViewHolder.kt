/*
 * Binds a KeyedItem to a Document2ItemView row. It sets full-width, wrap-content layout params,
 * the model and the RecyclerView, then calls the model's optional bindListener with the row.
 * Unbind clears the view's model.
 */
package app.ui.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.KeyedItem
import app.styleguide.view.Document2ItemView

internal class Document2ViewHolder(itemView: View, private val recyclerView: RecyclerView) : BindableViewHolder<KeyedItem>(itemView) {

    override fun unbind() {
        (itemView as Document2ItemView).clearModel()
    }

    override fun bind(model: KeyedItem) {
        val sgViewHolder = itemView as Document2ItemView

        sgViewHolder.apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            setProps(model)
            setRecyclerView(recyclerView)
        }

        // This is skipped when bindListener is null and runs last, after props are set.
        model.bindListener?.invoke(itemView, model)
    }
}
