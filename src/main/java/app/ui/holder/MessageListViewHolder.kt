/*
 * Binds an ActionableItem to a MessageListItemView, sets its props and RecyclerView, sizes it
 * full-width and content-high, then calls the optional bindListener.
 */
package app.ui.holder

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.RecyclerView
import app.items.ActionableItem
import app.styleguide.view.MessageListItemView

internal class MessageListViewHolder(view: View, private val recyclerView: RecyclerView) : BaseItemHolder<ActionableItem>(view) {
    override fun unbind() = (itemView as MessageListItemView).clearModel()

    override fun bind(model: ActionableItem) {
        (itemView as MessageListItemView).apply {
            setProps(model)
            setRecyclerView(recyclerView)
            // Assigned after setProps here, so any layout params set during setProps are replaced.
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        }
        model.bindListener?.invoke(itemView, model)
    }
}
