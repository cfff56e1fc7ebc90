/*
 * Binds a CheckboxItemBase to a Checkbox2View row. A full bind configures layout, props and the
 * RecyclerView and fires the optional bindListener. A payload bind refreshes only the error text,
 * so an ERROR change does not redo the whole row.
 */
package app.ui.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.CheckboxItemBase
import app.styleguide.view.Checkbox2View
import app.list.ListPayload

internal class CheckboxViewHolder(itemView: Checkbox2View, private val recyclerView: RecyclerView) : BindableViewHolder<CheckboxItemBase>(itemView) {

    override fun bind(model: CheckboxItemBase) {
        (itemView as? Checkbox2View)?.apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            setProps(model)
            setRecyclerView(recyclerView)

            model.bindListener?.invoke(itemView, model)
        }
    }

    /**
     * Only ListPayload.ERROR changes the view, by copying model.errorText; every other payload
     * leaves the row as it is.
     */
    override fun bindWithPayload(model: CheckboxItemBase, payload: ListPayload) {
        when (payload) {
            ListPayload.ERROR -> (itemView as? Checkbox2View)?.apply { this.errorText = model.errorText }
            else -> Unit
        }
    }

    override fun unbind() {
        (itemView as Checkbox2View).clearModel()
    }
}
