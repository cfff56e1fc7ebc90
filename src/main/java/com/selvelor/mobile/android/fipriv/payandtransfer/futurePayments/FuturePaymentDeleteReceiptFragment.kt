/*
 * Shows a fixed receipt after a future payment has been deleted: a heading, one "payment deleted"
 * row with no values and a Done button. The fragment observes the shared paymentDetails only to
 * check that a value is present. A non-null value triggers updateUI, whose content does not depend
 * on the details, and null shows an error. Done pops the back stack down to the future payments
 * list, so the confirmation and receipt screens are removed.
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
import app.rows.LabelValues
import app.rows.RowItem
import app.utils.ModelListBuilder
import com.selvelor.android.resources.BaseToolbarFragment
import com.selvelor.android.resources.domain.LabelValueListDTO
import com.selvelor.mobile.android.fipriv.R
import app.divider.DividerDecoration
import androidx.navigation.NavController
import payments.FuturePaymentsViewModel
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import view.model.PrimaryButton

/**
 * Displays the receipt for a deleted payment
 *
 * Displays receipt and Done button once the payment details are available
 */
class FuturePaymentDeleteReceiptFragment : BaseToolbarFragment() {

    /**
     * The same activity-scoped view model as on the confirmation screen, so the details observed
     * there are still available here.
     */
    private val viewModel: FuturePaymentsViewModel by activityViewModels()

    override fun loadData() {
        //Nothing to do here as data is preloaded
    }

    override fun getNavObserver(): Observer<NavController> = EmptyObserver

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflateLayout(inflater, container)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbarTitle = getString(R.string.payments_transfers_delete_payment)

        SHBAnalyticsTracker.sendScreenWithTitle(screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_PAY_TRANSFER_PENDING_DETAILS_DELETE_CONFIRM_RECEIPT)

        adapter = ListController()
        val recyclerView: RecyclerView = view.findViewById(R.id.recycler_view)

        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(DividerDecoration(recyclerView.context))

        viewModel.paymentDetails.observe(
            viewLifecycleOwner,
            Observer { labelValueListDTO: LabelValueListDTO? ->
                when {
                    labelValueListDTO != null -> {
                        // The emitted value itself is not used; it only decides between the
                        // receipt and the error.
                        updateUI()
                    }
                    else -> {
                        showError(getString(R.string.payments_transfers_delete_payment), null)
                    }
                }
            })
    }

    //Building receipt
    private fun updateUI() {
        val modelBuilder = ModelListBuilder()
        modelBuilder.addModel(SpacerItem())
        modelBuilder.addModel(PageHeadingItem(heading = getString(R.string.payments_transfers_receipt)))

        // Add the receipt line label and empty values
        val list = mutableListOf<RowItem>()
            // With an empty values list, the row shows only the label.
            list.add(LabelValues(label = getString(R.string.payments_transfers_payment_deleted),values = emptyList()))
        modelBuilder.addModel(LabelValueSection(labelValueRows = list))
        modelBuilder.addModel(SpacerItem())
        //Navigate to futurePaments view on click
        val buttons = listOf(
            PrimaryButton(text = getString(R.string.button_done), onClick = { _, _ -> navController.popBackStack(R.id.futurePaymentsFragment, false) })
        )
        modelBuilder.addModel(CardListItem(cards = buttons))

        // The whole model list is replaced on each call, so repeated emissions do not duplicate
        // rows.
        adapter?.setModels(modelBuilder.buildModels(), true)
        focusRootView()
    }

    /**
     * A no-op navigation observer shared by every instance of this fragment.
     */
    private companion object EmptyObserver : Observer<NavController>{
        override fun onChanged(it: NavController) {

        }

    }
}
