/*
 * Shows one label and value pair from an OutputInput in a generic list item view, and clears that
 * view's texts and detail rows on unbind.
 */
package app.listitems

import android.view.ViewGroup
import com.selvelor.android.resources.domain.StyledStringValueDTO
import com.selvelor.android.resources.view.ListItemGenericView
import app.ui.holder.BaseItemHolder
import app.viewutil.applyStringStyles
import form.input.OutputInput

class LabelValueViewHolder(private val listItemView: ListItemGenericView) : BaseItemHolder<OutputInput>(listItemView) {
    override fun unbind() {
        listItemView.clearTexts()
        listItemView.clearDetailRows()
    }

    override fun bind(model: OutputInput) {
        val listItem = itemView as ListItemGenericView
        // Layout params are reset on every bind so that the row fills the list width and wraps its
        // height.
        listItem.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        model.dto.labelValue?.let { labelValue ->
            val value = labelValue.value
            // Only a styled string value is drawn, in row 0. Any other value type leaves the row
            // empty, but the item still becomes focusable.
            if (value is StyledStringValueDTO) {
                listItem.setDetailTextOnly(0, labelValue.label)
                listItem.setValueOnly(0, value.text)
                applyStringStyles(listItem.getValueView(0), value.styles)
            }
        }

        listItem.isFocusable = true
    }

}
