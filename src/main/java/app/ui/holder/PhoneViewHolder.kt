/*
 * Binds a SelectItem to a PhoneItemView list row. Each bind sets match-parent width and
 * wrap-content height, applies the model and attaches the RecyclerView, then invokes the item's
 * bindListener if one is set; unbind calls clearModel.
 */
package app.ui.holder

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.RecyclerView
import app.items.SelectItem
import app.styleguide.view.PhoneItemView

internal class PhoneViewHolder(view: View, private val recyclerView: RecyclerView) : BaseItemHolder<SelectItem>(view) {
    override fun unbind() = (itemView as PhoneItemView).clearModel()

    override fun bind(model: SelectItem) {
        (itemView as PhoneItemView).apply {
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            setProps(model)
            setRecyclerView(recyclerView)
        }
        model.bindListener?.invoke(itemView, model)
    }
}
