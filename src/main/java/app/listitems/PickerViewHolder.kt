/*
 * Shows a picker as a list row whose first detail row carries the title and the selected item's
 * text. On click it hands the picker's items to the FundsView listener, which is asked to open the
 * link of any item it reports back.
 */
package app.listitems

import android.view.View
import android.view.ViewGroup
import com.selvelor.android.resources.domain.PickerDTO
import com.selvelor.android.resources.view.ListItemGenericView
import app.ui.holder.BaseItemHolder
import form.input.PickerInputGroup
import form.input.PickerItemInput
import funds.FundsView
import funds.DaoListPresenter

/**
 * The listener must be the FundsView, or a click throws ClassCastException.
 */
class PickerViewHolder(private val listItem: ListItemGenericView, val adapter: DaoListPresenter) : BaseItemHolder<PickerInputGroup>(listItem) {

    override fun unbind() {
        listItem.clearTexts()
        listItem.clearExtraTexts()
        listItem.clearDetailRows()
    }

    override fun bind(model: PickerInputGroup) {

        val pickerDTO = model.dto
        listItem.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        listItem.setArrowVisible(false)
        // Row 0 first gets the title alone. Each item whose selected is exactly true writes row 0
        // again, this time with its text.
        pickerDTO.title?.let { listItem.setDetailRowSimple(0, pickerDTO.title, null, null) }
        pickerDTO.items?.let { listOfPickerItem ->
            listOfPickerItem.forEach { item ->
                item.selected.let {
                    if (it == true) listItem.setDetailRowSimple(0, pickerDTO.title, null, item.text)
                }
            }
        }
        listItem.setOnClickListener {
            onPickerClicked(pickerDTO, this@PickerViewHolder, it)
        }
    }

    /**
     * A picker with null items does nothing on click. A reported entry that is not a
     * PickerItemInput, or has no action link, is ignored.
     */
    private fun onPickerClicked(dto: PickerDTO, holder: PickerViewHolder, view: View) {

        val list = dto.items
        list?.let {
            (holder.adapter.listener as FundsView).loadItems(list, dto.title) {
                if (it is PickerItemInput) {
                    it.dto.action?.link?.let {
                        (holder.adapter.listener as FundsView).displayLink(it)
                    }
                }
            }
        }
    }
}
