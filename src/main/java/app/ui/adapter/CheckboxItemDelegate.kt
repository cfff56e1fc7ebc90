/*
 * Renders CheckboxItem rows as AppCompatCheckBox views built in code. A full bind sets the label,
 * the checked state and the error. A payload bind refreshes only the error, and unbind detaches
 * the change listener.
 */
package app.ui.adapter

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import app.items.BaseItemModel
import app.items.CheckboxItem
import app.list.ListPayload
import app.ui.holder.BaseItemHolder

/** Draws a [CheckboxItem] as a check box; ticking it updates the model, then calls its listener. */
internal class CheckboxItemDelegate : AbstractItemDelegate<CheckboxItem>() {
    /**
     * Chosen by model type alone; the list and the position are not consulted.
     */
    override fun isForViewType(item: BaseItemModel, items: MutableList<BaseItemModel>, position: Int) = item is CheckboxItem

    override fun onCreateViewHolder(parent: ViewGroup): BaseItemHolder<CheckboxItem> = object : BaseItemHolder<CheckboxItem>(AppCompatCheckBox(parent.context)) {
        val box = itemView as AppCompatCheckBox
        override fun bind(model: CheckboxItem) {
            // Detached first because setting isChecked below would otherwise fire the listener of
            // the model this recycled view showed before.
            box.setOnCheckedChangeListener(null)
            box.text = model.label
            box.isChecked = model.isChecked
            box.error = model.errorText
            box.setOnCheckedChangeListener { _, checked -> model.isChecked = checked; model.onCheckedChanged?.invoke(checked) }
        }
        override fun bindWithPayload(model: CheckboxItem, payload: ListPayload) { box.error = model.errorText }
        override fun unbind() = box.setOnCheckedChangeListener(null)
    }
}
