/*
 * Binds a KeyValueItem to a List2ItemView row: it sets full-width, wrap-content layout params,
 * then the model props and the RecyclerView, then runs the item's optional bindListener with the
 * row view and model; unbind calls clearModel on the same view.
 */
package app.ui.holder

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.RecyclerView
import app.items.KeyValueItem
import app.styleguide.view.List2ItemView

internal class List2ViewHolder(view: View, private val recyclerView: RecyclerView) : BaseItemHolder<KeyValueItem>(view) {
    override fun unbind() = (itemView as List2ItemView).clearModel()

    override fun bind(model: KeyValueItem) {
        (itemView as List2ItemView).apply {
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            setProps(model)
            setRecyclerView(recyclerView)
        }
        model.bindListener?.invoke(itemView, model)
    }
}
