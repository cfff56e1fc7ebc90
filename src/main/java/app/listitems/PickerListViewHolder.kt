/*
 * Renders a list-type picker item on top of the shared picker binding. The item key becomes the
 * main text, each amount label value becomes a simple row, and the optional special text becomes
 * extra text. Unbind runs the base cleanup, then clears all three areas.
 */
package app.listitems

import com.selvelor.android.resources.domain.AmountValueDTO
import com.selvelor.android.resources.domain.PickerInputItemListDTO
import com.selvelor.android.resources.view.ListItemGenericView
import form.input.PickerInputItemBase
import funds.DaoListPresenter

class PickerListViewHolder(picker: ListItemGenericView,
                           omsBaseAdapter2: DaoListPresenter) :
    PickerBaseViewHolder(picker, omsBaseAdapter2) {

    override fun unbind() {
        super.unbind()
        with(itemView as ListItemGenericView) {
            clearTexts()
            clearDetailRows()
            clearExtraTexts()
        }
    }

    override fun bind(model: PickerInputItemBase) {
        super.bind(model)
        with(itemView as ListItemGenericView) {
            // The DTO is cast to the list variant. A DTO of another picker type would throw here.
            val itemList = model.dto as PickerInputItemListDTO
            val text = itemList.item?.key
            if (text != null) {
                addText(text)
            }
            // A missing item or label value list adds no rows. A value that is not an
            // AmountValueDTO is skipped. A null amount gives a row with null currency and null
            // formatted text.
            for (labelValueDTO in itemList.item?.labelValues.orEmpty()) {
                when (labelValueDTO.value) {
                    is AmountValueDTO -> {
                        val value = labelValueDTO.value as AmountValueDTO
                        addSimpleRow(labelValueDTO.label,
                            value.amount?.currency,
                            value.amount?.amountFormatted)
                    }
                }
            }
            val specialText = itemList.item?.specialText
            if (specialText != null) {
                addExtraText(specialText)
            }
        }
    }
}
