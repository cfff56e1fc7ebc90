/*
 * Renders a text-type picker item by adding its DTO text after the base picker binding. It clears
 * the texts after the base unbind.
 */
package app.listitems

import com.selvelor.android.resources.domain.PickerInputItemTextDTO
import com.selvelor.android.resources.view.ListItemGenericView
import form.input.PickerInputItemBase
import funds.DaoListPresenter

class PickerTextViewHolder(picker: ListItemGenericView, adapter2: DaoListPresenter) :
    PickerBaseViewHolder(picker, adapter2) {
    override fun unbind() {
        super.unbind()
        (itemView as ListItemGenericView).clearTexts()
    }

    override fun bind(model: PickerInputItemBase) {
        super.bind(model)
        with(itemView as ListItemGenericView) {
            // The DTO must be a PickerInputItemTextDTO, or this cast throws.
            addText((model.dto as PickerInputItemTextDTO).text)

        }
    }
}
