/*
 * Binds an ItemList to a SmallButtonView row. Each bind replaces its layout params with full width
 * and wrap-content height, then passes the RecyclerView and the model. Unbind clears the model.
 */
package app.ui.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.ItemList
import app.styleguide.view.SmallButtonView

internal class SmallButtonViewHolder(itemView: SmallButtonView, private val recyclerView: RecyclerView) : BindableViewHolder<ItemList>(itemView) {

    override fun bind(model: ItemList) {
        val sgViewHolder = itemView as SmallButtonView

        sgViewHolder.apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            setRecyclerView(recyclerView)
            setProps(model)
        }
    }

    override fun unbind() {
        (itemView as SmallButtonView).clearModel()
    }
}
