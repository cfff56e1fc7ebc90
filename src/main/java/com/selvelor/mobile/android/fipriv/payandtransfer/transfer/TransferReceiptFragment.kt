/*
 * Shows the receipt once a transfer has been confirmed. It reads the result held by the
 * activity-scoped TransferConfirmViewModel and turns a successful receipt into a single list of
 * RecyclerView rows; a failed or absent result shows an error instead. The Done button and the
 * system back button both pop the back stack up to and including transferFragment, so both leave
 * the whole transfer flow. The navigation observer and loadData do nothing, since the receipt
 * arrives only through the view model.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.transfer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import view.model.PrimaryButton
import com.selvelor.android.resources.BaseToolbarFragment
import com.selvelor.android.resources.domain.LabelValueDTO
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.payandtransfer.domain.TransferConfirmReceiptDTO
import app.divider.DividerDecoration
import app.rows.LabelAmountValue
import app.rows.LabelTextValue
import app.rows.LabelValues
import app.adapter.ListController
import app.items.CardListItem
import app.items.LabelValueSection
import app.items.PageHeadingItem
import app.items.SpacerItem
import app.utils.ModelListBuilder
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import app.transfer.TransferConfirmViewModel

/**
 * Fragment showing the receipt of a transfer
 */
internal class TransferReceiptFragment : BaseToolbarFragment() {

    /**
     * Scoped to the hosting activity and built with the activity's default factory, so this
     * fragment gets the same instance as other fragments of that activity and sees the receipt
     * that instance already holds.
     */
    private val viewModel: TransferConfirmViewModel by viewModels(ownerProducer = { requireActivity() },
            factoryProducer = { requireActivity().defaultViewModelProviderFactory })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflateLayout(inflater, container)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setToolbarTitle(getString(R.string.payments_transfers_new_transfer))

        SHBAnalyticsTracker.sendScreenWithTitle(screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_PAY_TRANSFER_NEW_TRANSFER_RECEIPT)

        adapter = ListController()
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(DividerDecoration(recyclerView.context))

        // Observed with viewLifecycleOwner, so updates stop when the view is destroyed. A success
        // carrying a receipt builds the list. A failure passes its exception to showError, and a
        // null result passes null.
        viewModel.receiptLiveData.observe(viewLifecycleOwner) { transferReceiptResult ->
            val transferReceipt = transferReceiptResult?.getOrNull()

            if (transferReceiptResult != null && transferReceipt != null) {
                buildReceipt(transferReceipt)
            } else {
                showError(getString(R.string.payments_transfers_new_transfer), transferReceiptResult?.exceptionOrNull())
            }
        }
    }

    /**
     * Rows go in this order: spacer, heading, receipt section, spacer, Done button. The section
     * starts with a completion row that has no values, then gets one row per receipt item in
     * receipt order. Items of any other type are skipped, and a null items list leaves only the
     * completion row.
     */
    private fun buildReceipt(transferReceipt: TransferConfirmReceiptDTO) {
        val items = ModelListBuilder()

        // Add spacer
        items.addModel(SpacerItem())
        // Add page header
        items.addModel(PageHeadingItem(getString(R.string.payments_transfers_transfer_receipt)))
        // Add details

        val details = mutableListOf<LabelValues>()

        // Add complete receipt
        details += LabelValues(label = getString(R.string.payments_transfers_transfer_complete), values = emptyList())

        // Add items from receipt
        transferReceipt.items?.forEach {
            // Add string value
            if (it.type == LabelValueDTO.ValueType.STRING) {
                details += LabelValues(label = it.labelString, values = listOf(LabelTextValue(value = it.valueString)))
            }
            // Add amount value
            if (it.type == LabelValueDTO.ValueType.AMOUNT) {
                // Amount rows carry the currency and the already formatted amount from amountDTO,
                // so no number formatting happens here.
                details += LabelValues(label = it.labelString, values = listOf(LabelAmountValue(currency = it.amountDTO.currency, value = it.amountDTO.amountFormatted)))
            }
        }

        // Add receipt values
        if (details.isNotEmpty()) {
            items.addModel(LabelValueSection(details))
        }
        // Add spacer
        items.addModel(SpacerItem())
        // Add Done button
        items.addModel(CardListItem(cards = listOf(PrimaryButton(text = getString(R.string.button_done),
                onClick = { _, _ ->
                    navController.popBackStack(R.id.transferFragment, true)
                }))))

        // The list is replaced in one submit.
        adapter?.setModels(items.buildModels(), true)

        // Called after the models are set, so it runs once the new list has been handed to the
        // adapter.
        focusRootView()
    }

    /**
     * Gives the base class an observer that ignores each NavController it receives.
     */
    private val noOpObserver: Observer<NavController> = Observer { }

    override fun getNavObserver(): Observer<NavController> = noOpObserver

    override fun loadData() {
        // no-op
    }

    // Override back button
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Performs the same inclusive pop as the Done button, so back and Done end at the same
            // destination.
            navController.popBackStack(R.id.transferFragment, true)
        }
    }

    override fun getBackCallback(): OnBackPressedCallback = backCallback
}
