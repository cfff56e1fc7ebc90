/*
 * Shows the payments menu as a list of clickable rows, each of which navigates to a payment
 * screen. The fragment gets an activity-scoped account-groups ViewModel in onCreateView. In
 * onViewCreated it sets up the RecyclerView, the adapter and the model builder, and then observes
 * the ViewModel. onResume and the navigation observer call loadData only while this fragment is
 * the current destination. Each successful emission rebuilds every row, with badges taken from the
 * account group's payment counts; a failed emission shows an error instead. The ViewModel and the
 * builder must be assigned before the observer can fire.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapter.ListController
import app.items.BadgeItem
import app.items.BaseItemModel
import app.items.SpacerItem
import app.utils.ModelListBuilder
import app.session2.SessionLinks
import accounts.AccountGroupsViewModel
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.android.resources.BaseToolbarFragment
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.accounts.domain.AccountGroupDTO
import androidx.navigation.NavController
import app.divider.DividerDecoration
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.styleguide.lib.compose.models.data.BadgeText

class PayAndTransferFragment : BaseToolbarFragment() {

    /**
     * Scoped to the host activity, so other fragments of the same activity share this instance;
     * assigned in onCreateView before onViewCreated observes it.
     */
    private lateinit var payAndTransferDataViewModel: AccountGroupsViewModel
    /**
     * Created once per view in onViewCreated and refilled on every emission by buildItems.
     */
    private lateinit var itemBuilder: ModelListBuilder

    /**
     * The row title also serves as the item key, and the label string is its accessibility text; a
     * click navigates by a plain action id.
     */
    private fun newPaymentItem(): BaseItemModel {
        val title = getString(R.string.payments_transfers_new_payment)
        return BadgeItem(key = title, onItemClicked = { _, _ ->
            run {
                navController.navigate(R.id.action_payAndTransferFragment_to_newPaymentFragment)
            }
        }, label = getString(R.string.accessibility_payment_open_payment)
        )
    }

    private fun newTransferItem(): BaseItemModel {
        val title = getString(R.string.payments_transfers_new_transfer)
        return BadgeItem(key = title, onItemClicked = { _, _ ->
            run {
                // Uses the generated directions object because this destination takes an argument,
                // unlike the bare action ids used elsewhere.
                val directions = PayAndTransferDirections.actionPayAndTransferFragmentToTransferFragment("")
                navController.navigate(directions)
            }
        }, label = getString(R.string.accessibility_payment_open_transfer)
        )
    }

    /**
     * Added only when the session's secure entry point offers the matching link (see buildItems).
     */
    private fun eSalaryItem(link: LinkDTO): BaseItemModel {
        val title = getString(R.string.payments_transfers_esalary)
        return BadgeItem(key = title, onItemClicked = { _, _ ->
            run {
                navController.navigate(R.id.action_payAndTransferFragment_to_eSalaryFragment)
            }
        }, label = getString(R.string.accessibility_payment_open_esalary)
        )
    }

    private fun paymentTemplatesItem(): BaseItemModel {
        val title = getString(R.string.payments_transfers_template)
        return BadgeItem(key = title, onItemClicked = { _, _ ->
            run {
                navController.navigate(R.id.action_payAndTransferFragment_to_paymentTemplatesFragment)
            }
        }, label = getString(R.string.accessibility_payment_open_payment_instructions)
        )
    }

    /**
     * A badge appears only for a positive unconfirmed count: 3 gives badge "!" with the
     * to-authorise description, while 0 or null gives no badge.
     */
    private fun unconfirmedPaymentsItem(accountGroupDTO: AccountGroupDTO?): BaseItemModel {
        val badge = badgeMarker(accountGroupDTO?.unconfirmedPayments)
        val badgeText: BadgeText? = badge?.let {
            val contentDescription = if(accountGroupDTO?.unconfirmedPayments != null) {
                getString(R.string.accessibility_payment_to_authorise)
            } else {
                ""
            }
            BadgeText(contentDescription = contentDescription, text = it)
        }
        val title = getString(R.string.payments_transfers_unconfirmed_payments)
        val contentDescription = getString(R.string.accessibility_payment_open_confirm_payment)

        return BadgeItem(key = title, badge = badgeText, onItemClicked = { _, _ ->
            run {
                navController.navigate(R.id.action_payAndTransferFragment_to_pendingPaymentsFragment)
            }
        }, label = contentDescription
        )
    }

    /**
     * Same badge rule as above, applied to uncovered payments, but this badge carries no content
     * description.
     */
    private fun upcomingPaymentsItem(accountGroupDTO: AccountGroupDTO?): BaseItemModel {
        val badge = badgeMarker(accountGroupDTO?.uncoveredPayments)
        val badgeText: BadgeText? = badge?.let { BadgeText(text = it) }
        val title = getString(R.string.payments_transfers_upcoming_payments_menu)
        val contentDescription = getString(R.string.accessibility_payment_open_upcoming_payment)

        return BadgeItem(key = title, badge = badgeText, onItemClicked = { _, _ ->
            run {
                navController.navigate(R.id.action_payAndTransferFragment_to_futurePaymentsFragment)
            }
        }, label = contentDescription
        )
    }

    /**
     * Rows in order: spacer, new payment, new transfer, spacer, unconfirmed, upcoming, spacer,
     * templates, spacer, and then e-salary if its link exists.
     */
    private fun buildItems(accountGroupDTO: AccountGroupDTO?) {
        // This runs on every emission, so the builder is reset before the rows are added again.
        itemBuilder.clearModels()

        itemBuilder.addModel(SpacerItem())
        itemBuilder.addModel(newPaymentItem())
        itemBuilder.addModel(newTransferItem())
        itemBuilder.addModel(SpacerItem())
        itemBuilder.addModel(unconfirmedPaymentsItem(accountGroupDTO))
        itemBuilder.addModel(upcomingPaymentsItem(accountGroupDTO))
        itemBuilder.addModel(SpacerItem())

        itemBuilder.addModel(paymentTemplatesItem())

        itemBuilder.addModel(SpacerItem())
        // If there is no entry point, or no link for the rel string, the e-salary row is left out
        // and the list ends with a spacer.
        SessionLinks.getSecureEntryPoint()?.let {
            it.getLink(getString(R.string.rel_esalary))?.let {
                itemBuilder.addModel(eSalaryItem(it))
            }
        }

        val items = itemBuilder.buildModels()
        adapter?.setItems(items)
        // The whole list is redrawn, because the models are rebuilt from scratch each time.
        adapter?.notifyDataSetChanged()

        // On a successful emission, the loading state set in loadData is cleared here.
        setLoading(false)
        focusRootView()
    }

    /**
     * Returns "!" for any positive count and null for a null, zero or negative count; for example
     * 2 gives "!" and 0 gives null.
     */
    private fun badgeMarker(integer: Int?): String? {
        var marker: String? = null
        integer?.let {
            if (it > 0) {
                marker = "!"
            }
        }
        return marker
    }

    /**
     * Whenever the controller emits while this fragment is current, it reloads and logs the
     * screen, just as onResume does.
     */
    override fun getNavObserver(): Observer<NavController>? = object : Observer<NavController> {
        override fun onChanged(controller: NavController) {
            if (isOnCurrentDestination()) {
                loadData()
                SHBAnalyticsTracker.sendScreenWithTitle(
                    screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_PAY_TRANSFER
                )
            }
        }

    }


    /**
     * The cast throws a ClassCastException if the host activity is not a BaseActionBarActivity.
     */
    override fun loadData() {
        setLoading(true)
        payAndTransferDataViewModel.loadAccountGroups(activity as BaseActionBarActivity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflateLayout(inflater, container)

        // Must run before onViewCreated, which reads accountGroups from this ViewModel.
        payAndTransferDataViewModel = ViewModelProvider(requireActivity()).get(AccountGroupsViewModel::class.java)
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // The guard skips reloading when another destination in the same navigation graph is
        // showing.
        if (isOnCurrentDestination()) {
            loadData()
            SHBAnalyticsTracker.sendScreenWithTitle(
                screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_PAY_TRANSFER
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setToolbarTitle(getString(R.string.menu_payments))
        // A new adapter is created for each view, because the RecyclerView is also recreated.
        adapter = ListController()
        view.findViewById<RecyclerView>(R.id.recycler_view).let {
            it.adapter = adapter

            it.layoutManager = LinearLayoutManager(it.context)
            it.addItemDecoration(DividerDecoration(it.context))
        }

        // Must exist before the observer below can call buildItems.
        itemBuilder = ModelListBuilder()

        // Tied to the view lifecycle so that emissions stop when the view is destroyed. A present
        // value rebuilds the list; otherwise an error titled with the menu name is shown.
        payAndTransferDataViewModel.accountGroups.observe(viewLifecycleOwner) {
            it?.value?.let {
                buildItems(it)
            } ?: run {
                showError(getString(R.string.menu_payments), it.exceptionOrNull())
            }
        }
    }
}
