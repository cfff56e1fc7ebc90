/*
 * Shows a selection dialog whose list is drawn by a ComponentListPresenter and checks form inputs
 * before passing on a primary action. validateItem checks and refreshes every FormInput of the
 * action's form. A failure redraws the list and stops; success dispatches the first matching
 * input. FACTORY.newInstance stores the optional title before show attaches the items and model.
 */
package com.selvelor.mobile.invest.funds

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.selvelor.android.resources.domain.ActionDTO
import com.selvelor.android.resources.domain.ButtonValidationDTO
import com.selvelor.android.resources.domain.ComponentDTO
import com.selvelor.android.resources.domain.DTO
import com.selvelor.android.resources.domain.HalLinkDTO
import com.selvelor.android.resources.domain.enums.ActionDTOClassifierType
import com.selvelor.mobile.invest.funds.database.entities.FollowingFundEntity
import funds.image.FundsItemDecoration
import form.input.FormInput
import funds.ComponentListPresenter
import funds.FundsView
import app.items.BaseItemModel
import app.items.InputField
import app.keyboard.KeyboardType
import selection.SelectionDialogFragment
import selection.SelectionViewModel

class FundSelectionDialog : SelectionDialogFragment(),
    FundsView {

    // Checks every input bound to formId and notifies each of them; false if any check fails.
    private fun validateItem(formId: String): Boolean {
        // If no FormInput is bound to formId, the loop changes nothing and the method returns
        // true.
        var valid = true
        for (item in items) {
            if (item is FormInput) {
                if (item.formId == formId) {
                    // Once valid is false, && short-circuits, so later inputs of the form skip
                    // validitySupplier but still get errorRefresher. For example, with three
                    // inputs where the first fails, valid stays false and all three are refreshed.
                    if (valid && item.validitySupplier()) {
                        valid = true
                    } else {
                        valid = false
                    }
                    item.errorRefresher()
                }
            }
        }
        return valid
    }

    override fun onActionSelected(
        dto: ActionDTO?,
        title: String?,
        formId: String?,
        validation: ButtonValidationDTO?
    ) {
        when {
            // Only a primary action that carries a form id is handled; any other action, or a null
            // dto, is ignored.
            dto?.classifier == ActionDTOClassifierType.PRIMARY_ACTION && formId != null -> {
                if (!validateItem(formId)) {
                    // The full redraw shows the error state just refreshed on the inputs, and
                    // returning here keeps an invalid form from being dispatched.
                    recyclerView.adapter?.notifyDataSetChanged()
                    return
                }

                // find returns the first FormInput of that form, so only one model is dispatched
                // even when the form has several inputs.
                val model = items.find { it is FormInput && it.formId == formId }
                if (model != null) {
                    dispatchItemSelected(model)
                }
            }
        }
    }

    override fun loadItems(
        components: List<DTO>,
        title: String?,
        itemSelected: (model: BaseItemModel) -> Unit
    ) {
    }

    override fun createDataSource(numpadType: KeyboardType): InputField.NumpadConfiguration? {
        return null
    }

    override fun updateFollowing(followingFundEntity: FollowingFundEntity, remove: Boolean) {

    }

    override fun openLink(dto: HalLinkDTO?) {
    }

    override fun navigateTo(link: HalLinkDTO) {
    }

    override fun loadTable(dto: HalLinkDTO?, index: Int) {
    }

    override fun displayLink(link: HalLinkDTO) {
    }

    override fun showComponents(components: List<ComponentDTO>?, animate: Boolean, startIndex: Int) {
        onComponentsChanged(components, animate, startIndex)
    }

    fun onComponentsChanged(components: List<ComponentDTO>?, animate: Boolean, startIndex: Int) {

    }

    override fun getAdapterHelper(): SelectionViewModel {
        return dialogFragmentSharedModel
    }

    override fun setUpRecyclerView(recyclerView: RecyclerView) {
        // The presenter is built over the same items list that validateItem and onActionSelected
        // scan, with this dialog registered as its listener.
        recyclerView.adapter = ComponentListPresenter(items).apply {
            setListener(this@FundSelectionDialog)
        }
        recyclerView.addItemDecoration(FundsItemDecoration())
    }

    companion object FACTORY {
        fun newInstance(
            fragmentManager: FragmentManager,
            items: List<BaseItemModel>,
            model: SelectionViewModel,
            title: String?
        ): SelectionDialogFragment {
            val dialog = FundSelectionDialog().apply {
                arguments = Bundle().apply {
                    // The title is put into the arguments only when it is non-null, so a null
                    // title leaves the key absent.
                    title?.let {
                        putString("SHB_DIALOG_ARGUMENT_TITLE", it)
                    }
                }
            }
            return show(dialog, fragmentManager, items, model)
        }
    }
}
