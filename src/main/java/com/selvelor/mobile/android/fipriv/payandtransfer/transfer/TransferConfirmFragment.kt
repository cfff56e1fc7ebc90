/*
 * Shows the confirmation step of a new transfer from the receipt held in an activity-scoped view
 * model, and lets the user approve or cancel it. Whenever the receipt LiveData emits, the list is
 * rebuilt from a heading, label-value rows and two buttons, or an error is shown when the result
 * carries no value. Approving posts the receipt's specification to its confirm link. On success it
 * writes the server's answer back into the same LiveData and moves to the receipt screen. Cancel
 * and system back both go through navigateBack.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.transfer

import app.adapter.ListController
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selvelor.android.resources.BaseToolbarFragment
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.payandtransfer.domain.TransferConfirmReceiptDTO
import com.selvelor.mobile.android.fipriv.payandtransfer.domain.TransferConfirmSpecDTO
import app.divider.DividerDecoration
import app.viewmodel.LabelValueItemFactory
import app.items.CardListItem
import app.items.LabelValueSection
import app.items.PageHeadingItem
import app.items.SpacerItem
import view.model.PrimaryButton
import view.model.SecondaryButton
import app.network.RestClientWrapper
import app.rest.error.RestErrorType
import app.rest.error.RestException
import progressdialog.UIManager
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import app.transfer.TransferConfirmViewModel
import app.utils.ModelListBuilder

class TransferConfirmFragment : BaseToolbarFragment() {

    /**
     * Scoped to the activity, so the receipt screen reached after confirming reads the same
     * receiptLiveData this fragment writes.
     */
    private val viewModel by activityViewModels<TransferConfirmViewModel>()

    /**
     * Enabled from creation and handed out through getBackCallback, so system back takes the same
     * path as the cancel button.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            navigateBack()
        }
    }

    /**
     * Handed out through getNavObserver and reacts to nothing.
     */
    private val navObserver = Observer<NavController> { }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Kept in rootView so focusRootView can move focus to it after the list is filled.
        rootView = inflateLayout(inflater, container)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setToolbarTitle(getString(R.string.payments_transfers_new_transfer))
        SHBAnalyticsTracker.sendScreenWithTitle(
            screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_PAY_TRANSFER_NEW_TRANSFER_APPROVE
        )

        // The adapter is set before the observer is registered, so showConfirmScreen always has a
        // list to fill.
        adapter = ListController()
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(DividerDecoration(recyclerView.context))
        // Bound to the view's lifecycle, so updates stop once the view is destroyed; a result
        // without a value shows the error with its exception, which may be null.
        viewModel.receiptLiveData.observe(viewLifecycleOwner) {
            val value = it.value
            if (value != null) {
                showConfirmScreen(value)
            } else {
                showError(getString(R.string.payments_transfers_new_transfer), it.exceptionOrNull())
            }
        }
    }

    // Tells the previous screen that the user went back, then leaves this one.
    private fun navigateBack() {
        val controller = navController
        // Leaves an "on_back_pressed" flag for the previous screen to pick up; when there is no
        // previous entry the flag is skipped and only the pop runs.
        controller.previousBackStackEntry?.savedStateHandle?.set("on_back_pressed", "")
        controller.popBackStack()
    }

    private fun confirmTransfer(receipt: TransferConfirmReceiptDTO) {
        // The dialog is opened before the link lookup, so the success path, the failure path and
        // the missing-link path each dismiss it.
        val progressDialog = UIManager.showProgressDialog(activity)
        // The confirm request is sent only when the receipt carries a link for the confirm rel;
        // without one the dialog is closed and an error shown.
        receipt.getLink(getString(R.string.rel_transfer_confirm))?.let { url ->
            RestClientWrapper.postWithPayload(
                url,
                TransferConfirmReceiptDTO::class.java,
                TransferConfirmSpecDTO(receipt.specification)
            ) { result ->
                if (result.isSuccess) {
                    // The receipt screen opens only after the server accepted the confirmation,
                    // and shows the receipt it answered.
                    viewModel.receiptLiveData.value = result
                    navController.navigate(R.id.action_transferConfirmFragment_to_transferReceiptFragment)
                } else {
                    // On failure the user stays on this screen with the error shown and can try
                    // again.
                    UIManager.showErrorFromResponse(activity, result.exceptionOrNull(), false)
                }
                UIManager.dismissProgressDialog(progressDialog)
            }
        } ?: run {
            UIManager.dismissProgressDialog(progressDialog)
            UIManager.showErrorFromResponse(activity, RestException(RestErrorType.UNKNOWN), false)
        }
    }

    private fun showConfirmScreen(receipt: TransferConfirmReceiptDTO) {
        val builder = ModelListBuilder()

        builder.addModel(SpacerItem())
        builder.addModel(PageHeadingItem(getString(R.string.payments_transfers_confirm_transfer)))
        // Null items give an empty list, and items the factory turns into null are dropped; the
        // section is added only when at least one row is left.
        val labelValues = receipt.items?.mapNotNull { LabelValueItemFactory.createLabelValueItem(it) }.orEmpty()
        if (labelValues.isNotEmpty()) builder.addModel(LabelValueSection(labelValues))
        builder.addModel(SpacerItem())

        builder.addModel(
            CardListItem(
                listOf(
                    SecondaryButton(
                        text = getString(R.string.button_cancel),
                        onClick = { _, _ ->
                            navigateBack()
                        }),
                    PrimaryButton(
                        text = getString(R.string.payments_transfers_approve),
                        onClick = { _, _ ->
                            confirmTransfer(receipt)
                        })
                )
            )
        )

        // Replaces the whole list each time, so a new emission never appends to older rows.
        adapter?.setModels(builder.buildModels(), true)
        focusRootView()
    }

    /**
     * Nothing to load here, because the content arrives through receiptLiveData.
     */
    override fun loadData() {
    }

    override fun getNavObserver(): Observer<NavController> {
        return navObserver
    }

    override fun getBackCallback(): OnBackPressedCallback {
        return backPressedCallback
    }
}
