/*
 * Binds a SwitchExpanderItem to a switch view. A toggle writes the new state back into the model.
 * It then asks the listener to show or hide the model's hidden components at this holder's
 * position.
 */
package app.listitems

import android.view.View
import android.view.ViewGroup
import se.selvelor.android.styleguide.lib.view.SGSwitch2View
import app.items.SwitchItem
import app.ui.holder.BaseItemHolder
import form.input.SwitchExpanderItem
import funds.DaoListPresenter
import funds.FundsView as ButtonsClickListener

class SwitchViewHolder(view: View, val adapter2: DaoListPresenter) : BaseItemHolder<SwitchExpanderItem>(view) {
    override fun unbind() {
        val v = itemView as SGSwitch2View
        v.onViewModelChanged = null
    }

    override fun bind(model: SwitchExpanderItem) {
        val switchToBeBound = itemView as SGSwitch2View

        // onSwitchChanged only forwards to onViewModelChanged, which is read at the moment of the
        // call. The handler assigned below therefore runs, and after unbind sets it to null,
        // toggles do nothing.
        switchToBeBound.setProps(
            SwitchItem(
                key = model.label,
                checked = model.isChecked,
                subtitle = model.additionalInfo,
                description = model.specialText,
                footnote = model.errorText,
                onSwitchChanged = { switchView, props ->
                    switchToBeBound.onViewModelChanged?.invoke(switchView, props.checked)
                }
            ))
        switchToBeBound.isChecked = model.isChecked
        switchToBeBound.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // The model is updated before the listener is called, so showComponents gets the same
        // state as the model.
        switchToBeBound.onViewModelChanged = { _, checked ->
            model.isChecked = checked
            (adapter2.listener as ButtonsClickListener).showComponents(
                model.hiddenComponents,
                model.isChecked, adapterPosition
            )
        }

    }
}
