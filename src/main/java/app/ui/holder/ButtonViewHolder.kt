/*
 * Binds a CardListItem to the SGButton2View that is this row's itemView. Each bind sets
 * full-width, wrap-content layout params and passes the RecyclerView and the model to the view.
 * Unbind clears the model again before the row is reused.
 */
package app.ui.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.CardListItem
import se.selvelor.android.styleguide.lib.view.SGButton2View

internal class ButtonViewHolder(itemView: SGButton2View, private val recyclerView: RecyclerView) : BindableViewHolder<CardListItem>(itemView) {

    override fun bind(model: CardListItem) {
        val sgViewHolder = itemView as SGButton2View

        sgViewHolder.apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            setRecyclerView(recyclerView)
            setProps(model)
        }
    }

    override fun unbind() {
        (itemView as SGButton2View).clearModel()
    }
}
