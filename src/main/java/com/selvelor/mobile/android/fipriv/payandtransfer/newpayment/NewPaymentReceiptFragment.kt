/*
 * Shows the confirmation screen after a new payment has been added, as a list with a heading and
 * two buttons. onViewCreated sets the toolbar title, reports the screen to analytics, creates the
 * ListController that updateUI fills, and registers a back handler. updateUI must run after the
 * adapter exists because it writes into it. One button returns to a blank payment form by popping
 * the back stack through newPaymentFragment and navigating to it again, and the other opens the
 * pending payments list. Back press closes the whole activity instead of returning to the form,
 * and navigation controller updates are ignored through a no-op observer.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.newpayment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import view.model.PrimaryButton
import view.model.SecondaryButton
import com.selvelor.android.resources.BaseActionBarActivity2
import com.selvelor.android.resources.BaseToolbarFragment
import com.selvelor.mobile.android.fipriv.R
import app.divider.DividerDecoration
import directions.NewPaymentReceiptFragmentDirections
import androidx.navigation.NavController
import app.adapter.ListController
import app.items.CardListItem
import app.items.HeadingSection
import app.items.SpacerItem
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import app.utils.ModelListBuilder
import app.viewutil.navigateTo
import app.viewutil.navigateToDirections
import app.viewutil.popBackStackTo

class NewPaymentReceiptFragment : BaseToolbarFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflateLayout(inflater, container)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set fragment title
        setToolbarTitle(getString(R.string.payments_transfers_receipt))
        // Set current screen name
        val screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_PAY_TRANSFER_NEW_PAYMENT_CONFIRM
        SHBAnalyticsTracker.sendScreenWithTitle(null, screenName)
        // Stored in the inherited adapter field; updateUI reads it with a safe call, so if
        // updateUI ran before this line the items would be dropped without error.
        adapter = ListController()
        // Set RecyclerView's adapter and layout manager
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = this@NewPaymentReceiptFragment.adapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerDecoration(context))
        }
        // The back handler is added only when the host is a BaseActionBarActivity2, and any other
        // host keeps the default back behaviour. The handler is tied to viewLifecycleOwner, so it
        // is removed when this view is destroyed.
        val baseActivity = activity as? BaseActionBarActivity2
        if (baseActivity != null) {
            baseActivity.onBackPressedDispatcher.addCallback(viewLifecycleOwner, BackPressCallback(baseActivity))
        }
        updateUI()
    }

    override fun loadData() {
        // Not implemented
    }

    private fun updateUI() {
        val items = ModelListBuilder()
        items.addModel(SpacerItem())
        items.addModel(
            HeadingSection(
                paragraphs = listOf(
                    HeadingSection.Paragraph(
                        text = getString(R.string.payments_transfers_payment_added)
                    )
                )
            )
        )
        // The secondary and primary buttons share one card, with the secondary button first.
        items.addModel(
            CardListItem(
                listOf(
                    SecondaryButton(
                        text = getString(R.string.payments_transfers_new_payment),
                        onClick = { _, _ ->
                            this.navControllerOrNull?.let {
                                // Pops newPaymentFragment too (its view model's results are
                                // cleared) and opens a new form, so the next payment starts afresh.
                                it.popBackStackTo(R.id.newPaymentFragment, inclusive = true)
                                it.navigateTo(R.id.newPaymentFragment)
                            }
                        }
                    ),
                    PrimaryButton(
                        text = getString(R.string.payments_transfers_confirm_payments_title),
                        onClick = { _, _ ->
                            navController.navigateToDirections(
                                NewPaymentReceiptFragmentDirections.actionNewPaymentReceiptFragmentToPendingPaymentsFragment()
                            )
                        }
                    )
                )
            )
        )
        // Update the UI
        adapter?.setItems(items.buildModels(), true)
        focusRootView()
    }

    /**
     * Enabled from construction, so while registered it consumes every back press and ends the
     * activity rather than popping back to the payment form.
     */
    private class BackPressCallback(private val activity: BaseActionBarActivity2) :
        OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            activity.finish()
        }
    }

    /**
     * Returning a no-op observer means this fragment takes no action on any NavController update
     * delivered through the base class.
     */
    override fun getNavObserver(): Observer<NavController> {
        return NoOpReceiptObserver
    }

    private object NoOpReceiptObserver : Observer<NavController> {
        override fun onChanged(value: NavController) = Unit
    }
}
