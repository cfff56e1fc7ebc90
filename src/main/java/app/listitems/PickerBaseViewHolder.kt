/*
 * Makes a picker row tappable. A tap passes its model and the FundsView's adapter helper to
 * SelectionDialogFragment.select, and does nothing when adapter.listener is not a FundsView.
 * unbind drops the listener, so a recycled row holds no earlier model.
 */
package app.listitems

import app.ui.holder.BaseItemHolder
import com.selvelor.android.resources.view.ListItemGenericView
import form.input.PickerInputItemBase
import funds.DaoListPresenter
import funds.FundsView
import selection.SelectionDialogFragment

/** A picker choice: tapping it selects it in the screen's selection dialog. */
open class PickerBaseViewHolder(view: ListItemGenericView, val adapter: DaoListPresenter) :
    BaseItemHolder<PickerInputItemBase>(view) {

    override fun bind(model: PickerInputItemBase) {
        itemView.setOnClickListener {
            (adapter.listener as? FundsView)?.let { SelectionDialogFragment.select(model, it.getAdapterHelper()) }
        }
    }

    override fun unbind() {
        itemView.setOnClickListener(null)
    }
}
