/*
 * Shows a confirmation screen for deleting a future payment, built from the payment details that
 * the activity-scoped FuturePaymentsViewModel already holds. onViewCreated connects a RecyclerView
 * to a ListController and observes paymentDetails. Each non-null value rebuilds the whole list
 * through buildConfirmation, and a null value shows an error instead. The approve button calls
 * sendDeleteRequest with the details captured when the list was built. That method goes to the
 * receipt screen only when the request succeeds, and the cancel button navigates up.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.futurePayments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ListController
import app.items.CardListItem
import app.items.LabelValueSection
import app.items.PageHeadingItem
import app.items.SpacerItem
import app.network.RestClientWrapper
import app.utils.ModelListBuilder
import app.viewmodel.LabelValueItemFactory
import com.selvelor.android.resources.BaseToolbarFragment
import com.selvelor.android.resources.domain.LabelValueListDTO
import com.selvelor.mobile.android.fipriv.R
import app.divider.DividerDecoration
import androidx.navigation.NavController
import org.json.JSONObject
import payments.FuturePaymentsViewModel
import progressdialog.UIManager
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import view.model.PrimaryButton
import view.model.SecondaryButton

/**
 * Displays confirm message for deleting a payment
 *
 */
class FuturePaymentDeleteConfirmFragment : BaseToolbarFragment() {

    /**
     * Scoped to the activity, so this fragment sees the same details that an earlier screen
     * loaded; it only reads paymentDetails and never writes it.
     */
    private val viewModel: FuturePaymentsViewModel by activityViewModels()

    /**
     * Returns the no-op companion object, so changes to the NavController trigger nothing here.
     */
    override fun getNavObserver(): Observer<NavController> = EmptyObserver

    override fun loadData() {
        //Nothing to do here as data is preloaded
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflateLayout(inflater, container)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbarTitle = getString(R.string.payments_transfers_delete_payment)

        SHBAnalyticsTracker.sendScreenWithTitle(screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_PAY_TRANSFER_PENDING_DETAILS_DELETE_CONFIRM)

        // The adapter is set before the observer is registered; buildConfirmation writes through
        // adapter?.setModels, and a null adapter would silently drop the list.
        adapter = ListController()
        val recyclerView: RecyclerView = view.findViewById(R.id.recycler_view)

        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(DividerDecoration(recyclerView.context))

        // LiveData delivers the latest value again when the view lifecycle becomes active, so a
        // recreated view is rebuilt from the same details without a reload.
        viewModel.paymentDetails.observe(
            viewLifecycleOwner,
            Observer { labelValueListDTO: LabelValueListDTO? ->

                when {
                    labelValueListDTO != null -> {
                        buildConfirmation(labelValueListDTO)
                    }
                    else -> {
                        // A null value means no payment is selected or loaded, so the error is
                        // titled with the delete-payment string.
                        showError(getString(R.string.payments_transfers_delete_payment), null)
                    }
                }
            })
    }

    //Sends the delete request to the payment delete link
    //If succesful navigates to receipt view
    //otherwise displays an error dialog; the progress dialog is dismissed in both cases
    private fun sendDeleteRequest(details: LabelValueListDTO) {
        // When the details carry no link under the delete relation, the let block is skipped: no
        // progress dialog, no request and no message, so the tap has no visible effect.
        details.getLink(getString(R.string.rel_payment_delete))?.let { paymentDeleteRoute ->
            val progress = UIManager.showProgressDialog(activity)
            RestClientWrapper.deleteFlagged(paymentDeleteRoute, JSONObject::class.java) { result ->
                if (result.isSuccess && result.value != null) {
                    navController.navigate(R.id.action_futurePaymentDeleteConfirmFragment_to_futurePaymentDeleteReceiptFragment)
                } else {
                    UIManager.showErrorFromResponse(activity, result.exceptionOrNull(), false)
                }
                // Runs after either branch, so the dialog opened above is closed whether the call
                // succeeded or failed.
                UIManager.dismissProgressDialog(progress)
            }
        }
    }

    //Building confirm view
    //If no labelvalues found, dont add a labelvalues object
    //Build and display the model list
    private fun buildConfirmation(details: LabelValueListDTO) {
        val modelBuilder = ModelListBuilder()

        modelBuilder.addModel(SpacerItem())
        modelBuilder.addModel(PageHeadingItem(heading = getString(R.string.payments_transfers_confirm_deletion)))

        // Items that the factory maps to null are dropped, and a null items list becomes empty;
        // for example, three items with one unsupported give two rows.
        val labelValueList = details.items?.mapNotNull {
            LabelValueItemFactory.createLabelValueItem(it)
        } ?: emptyList()

        //Only add the labelValues to this list if it is not empty
        if (labelValueList.isNotEmpty()) {
            modelBuilder.addModel(LabelValueSection(labelValueRows = labelValueList))
        }

        modelBuilder.addModel(SpacerItem())

        // The approve lambda captures this emission's details; a later emission rebuilds the
        // buttons with the new object.
        val buttons = listOf(
            SecondaryButton(text = getString(R.string.button_cancel), onClick = { _, _ -> navController.navigateUp() }),
            PrimaryButton(text = getString(R.string.payments_transfers_approve), onClick = { _, _ ->
                sendDeleteRequest(
                    details
                )
            })
        )

        modelBuilder.addModel(CardListItem(cards = buttons))

        adapter?.setModels(modelBuilder.buildModels(), true)
        focusRootView()
    }

    /**
     * One shared instance serves as the navigation observer for every fragment of this class;
     * onChanged ignores its argument.
     */
    private companion object EmptyObserver : Observer<NavController> {
        override fun onChanged(it: NavController) {}
    }
}
