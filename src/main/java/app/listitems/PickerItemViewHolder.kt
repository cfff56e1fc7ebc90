package app.listitems

import app.ui.holder.BaseItemHolder
import com.selvelor.android.resources.view.ListItemGenericView
import form.input.PickerItemInput
import funds.DaoListPresenter
import funds.FundsView
import selection.SelectionDialogFragment

/** A choice of a picker: shows its text; tapping it selects it in the screen's selection dialog. */
class PickerItemViewHolder(private val listItem: ListItemGenericView, val adapter: DaoListPresenter) :
    BaseItemHolder<PickerItemInput>(listItem) {

    override fun bind(model: PickerItemInput) {
        listItem.addText(model.dto.text)
        listItem.setOnClickListener {
            (adapter.listener as? FundsView)?.let { SelectionDialogFragment.select(model, it.getAdapterHelper()) }
        }
    }

    override fun unbind() {
        listItem.clearTexts()
        listItem.setOnClickListener(null)
    }
}
