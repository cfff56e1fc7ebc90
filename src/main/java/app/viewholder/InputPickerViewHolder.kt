/*
 * Binds an ItemState to a ThreeValueView picker: label, tag as content description, detail, hint,
 * badge and error text, followed by the model's own binding callback. bindWithPayload refreshes
 * only the value or the error text for a selection or error payload, without a full rebind. unbind
 * blanks every text, re-enables the view and drops its click listener, so a previous item's text
 * cannot show through fields the next model leaves null.
 */
package app.viewholder

import android.view.ViewGroup
import app.model.ItemState
import app.list.ListPayload
import app.ui.holder.BaseItemHolder
import com.selvelor.android.resources.view.ThreeValueView

class InputPickerViewHolder(view: ThreeValueView) : BaseItemHolder<ItemState>(view) {

    override fun unbind() {
        val picker = itemView as ThreeValueView
        picker.isEnabled = true
        picker.labelTextView.text = ""
        picker.setValueText("")
        picker.setHintText("")
        picker.setSpecialText("")
        picker.setContentDescriptionForValue2TextView("")
        picker.setOnClickListener(null)
    }

    override fun bind(model: ItemState) {
        val picker = itemView as ThreeValueView
        picker.isEnabled = model.enabled
        picker.labelTextView.text = model.label
        picker.labelTextView.contentDescription = model.tag
        // The value text is only replaced when the view already has one
        picker.valueText?.let {
            picker.setValueText(model.subtitle)
        }
        model.detail?.let {
            picker.setSpecialText(it)
        }
        model.hint?.let {
            picker.setContentDescriptionForValue2TextView(it)
        }
        model.badge?.let {
            picker.setHintText(it)
        }
        // The model's value field is shown as the picker's error text, both here and in showError.
        model.value?.let {
            picker.errorText = it
        }
        // Runs after the built-in fields, so the callback can override any of them; the layout
        // params below are set regardless of what it does.
        model.binding?.invoke(picker, model)
        picker.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun bindWithPayload(model: ItemState, payload: ListPayload) {
        when (payload) {
            // Any other payload is ignored and leaves the view unchanged.
            ListPayload.ITEM_SELECTED -> showValue(model)
            ListPayload.ERROR -> showError(model)
            else -> Unit
        }
    }

    private fun showError(model: ItemState) {
        (itemView as ThreeValueView).errorText = model.value
    }

    private fun showValue(model: ItemState) {
        (itemView as ThreeValueView).setValueText(model.subtitle)
    }
}
