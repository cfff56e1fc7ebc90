/*
 * Renders an output item as detail row 0 of a ListItemGenericView, laying out label and value
 * differently for amount and styled-string values; unbind() clears the texts and rows for
 * recycling.
 */
package app.expander

import android.view.ViewGroup
import app.formcomponents.OutputItem
import app.ui.holder.BaseItemHolder
import app.viewutil.applyStringStyles
import com.selvelor.android.resources.domain.AmountValueDTO
import com.selvelor.android.resources.domain.StyledStringValueDTO
import com.selvelor.android.resources.view.ListItemGenericView

class GenericListItemViewHolder(view: ListItemGenericView) : BaseItemHolder<OutputItem>(view) {
  override fun unbind() {
    val currentView = itemView as ListItemGenericView
    currentView.clearTexts()
    currentView.clearDetailRows()
  }

  override fun bind(model: OutputItem) {
    with(itemView as ListItemGenericView) {
      // New full-width, wrap-content layout params are assigned on every bind.
      layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
      // With no labelValue, or a value of another type, no detail row is set.
      model.dto.labelValue?.let { labelValue ->
        when (val itemValue = labelValue.value) {
          is AmountValueDTO -> {
            // Currency and formatted amount are both null when the amount is absent.
            setDetailRowSimple(0, labelValue.label, itemValue.amount?.currency, itemValue.amount?.amountFormatted)
          }
          is StyledStringValueDTO -> {
            setDetailTextOnly(0, labelValue.label)
            setValueOnly(0, itemValue.text)
            // Styles are applied after the value text is set, on that same row-0 value view.
            applyStringStyles(getValueView(0), itemValue.styles)
          }
        }
      }
      isFocusable = true
    }
  }
}
