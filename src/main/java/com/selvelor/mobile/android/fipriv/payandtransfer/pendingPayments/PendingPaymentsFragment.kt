/*
 * Lists unconfirmed payments grouped by account, lets the user tick which ones to confirm, keeps a
 * count-and-total summary current, and hands the ticked ids to signing. The nav observer calls
 * loadData when this screen is the current destination, and the view model answers through its
 * liveData. The observer then clears the view model's payments map and passes it to renderPayments
 * as the live selection. Checkbox toggles, the summary and the continue button all share that one
 * map. When a result message arrives through the saved state handle, the current selection is
 * copied so the next render restores it instead of selecting everything payable.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.pendingPayments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bookmarks.RequiresPropsType
import bookmarks.findDataBookmarkItem
import com.selvelor.android.resources.BaseToolbarFragment
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.payandtransfer.domain.PaymentUnconfirmedAccountDTO
import com.selvelor.mobile.android.fipriv.payandtransfer.domain.PaymentUnconfirmedDTO
import com.selvelor.mobile.android.fipriv.payandtransfer.domain.PaymentsConfirmListDTO
import com.selvelor.mobile.android.fipriv.payandtransfer.domain.PaymentsUnconfirmedDTO
import view.model.ButtonModel
import view.model.PrimaryButton
import view.model.SpecialTextModel
import app.spacing.SpacingDecoration as SpacingItemDecoration
import progressdialog.UIManager
import app.format.AmountFormatter
import app.actions.IconProps
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.adapter.ListController
import app.items.BaseItemModel
import app.items.CardListItem
import app.items.KeyValueItem
import app.items.LabelValueSection
import app.items.SpacerItem
import app.items.StyledItem
import listitems.TitleValueItem
import app.rows.LabelAmountValue
import app.rows.LabelTextValue
import app.rows.LabelValues
import messages.UiMessages
import app.utils.ModelListBuilder
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.sign.SigningEntryPoint
import se.selvelor.android.styleguide.lib.view.atoms.SGABadgeView
import se.selvelor.android.styleguide.lib.view.atoms.SGASpecialTextView
import app.styleguide.view.List2ItemView
import app.styleguide.view.SGSummary2View as SummaryView2
import payment.unconfirmed.UnconfirmedPaymentsViewModel
import java.util.HashMap

class PendingPaymentsFragment : BaseToolbarFragment(){

    /**
     * The view model's payments map is reused as the selection map on every render, so it outlives
     * the fragment's views.
     */
    private val viewModel by viewModels<UnconfirmedPaymentsViewModel>()
    /**
     * Snapshot of the selection, refilled only when a result message is observed; while non-empty
     * it limits which payments a render pre-selects.
     */
    private val preSelectedPayments = hashMapOf<String, PaymentUnconfirmedDTO>()
    /**
     * Holds the coroutine that listens for result messages, so a later ON_RESUME does not launch a
     * second one while it is active.
     */
    private var resultMessageJob: Job? = null

    /**
     * Each time the view is resumed, looks up the "STRING_RESULT_MESSAGE" LiveData on the current
     * back stack entry and observes it; the hasObservers check stops repeatOnLifecycle restarts
     * from stacking duplicate observers.
     */
    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_RESUME && event.targetState.isAtLeast(Lifecycle.State.CREATED) && resultMessageJob?.isActive != true){
            resultMessageJob = viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED){
                    val resultMessage = navController?.currentBackStackEntry?.savedStateHandle?.getLiveData<String>("STRING_RESULT_MESSAGE")
                    if (resultMessage != null && !resultMessage.hasObservers()) resultMessage.observe(viewLifecycleOwner) {
                        // Copy the selection before showing the message so the reload that follows
                        // keeps the user's ticks.
                        preSelectedPayments.clear()
                        preSelectedPayments.putAll(viewModel.payments)
                        UiMessages.show(requireActivity(), it)
                    }
                }
            }
        }
    }

    /**
     * The check keeps a nav change to another destination from reloading this screen or sending
     * its analytics event.
     */
    override fun getNavObserver(): Observer<NavController>? = Observer<NavController> {
        if (isOnCurrentDestination()) {
            loadData()
            SHBAnalyticsTracker.sendScreenWithTitle(screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_PAY_TRANSFER_NEW_PAYMENT_CONFIRM_SELECT_PAYMENTS)
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?, ): View {
        rootView = inflateLayout(inflater, container)
        return rootView
    }

    /**
     * Paired with onResume: the observer is attached only while resumed, so it is detached here.
     */
    override fun onPause() {
        super.onPause()
        viewLifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
    }

    override fun onResume() {
        super.onResume()
        // After being added, the observer still gets ON_RESUME for the view lifecycle, which is
        // what starts the message job.
        viewLifecycleOwner.lifecycle.addObserver(lifecycleObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setToolbarTitle(getString(R.string.payments_transfers_confirm_payments_title))

        val adapter = ListController()
        // Stored in the inherited field so updateSummaryBookmark can later reach the adapter's
        // items.
        this.adapter = adapter

        view.findViewById<RecyclerView>(R.id.recycler_view).run {
            this.adapter = this@PendingPaymentsFragment.adapter
            this.layoutManager = LinearLayoutManager(context)
            this.addItemDecoration(
                SpacingItemDecoration(context)
            )
        }

        // A success clears the selection first, so renderPayments rebuilds it from scratch; a
        // failure shows an error titled with the screen title.
        viewModel.liveData.observe(
            viewLifecycleOwner,
            Observer
            { result ->
                val data = result?.getOrNull()
                if (data != null) {
                    viewModel.payments.clear()
                    renderPayments(data, viewModel.payments)
                } else {
                    showError(getString(R.string.payments_transfers_confirm_payments_title), result.exceptionOrNull())
                }

            }
        )

    }


    override fun loadData() {
        // The spinner is turned off again at the end of renderPayments.
        setLoading(true)
        viewModel.loadUnconfirmedPayments( activity as BaseActionBarActivity)
    }

    private fun renderPayments(
        data: PaymentsUnconfirmedDTO,
        selectedPayments: HashMap<String, PaymentUnconfirmedDTO>
    ) {

        val builder = ModelListBuilder()

        // Read once before the loop: it decides for every account whether to select all payable
        // payments or only the snapshot ones.
        val hasPreSelectedPayments = preSelectedPayments.isNotEmpty()

        builder.apply {

            addModel(SpacerItem())

            val accounts = data.accounts

            if (accounts?.isNotEmpty() == true){
                val itemList: MutableList<BaseItemModel> =
                    mutableListOf()
                // The account items must be built before the summary, because buildAccountItems
                // fills selectedPayments; otherwise the summary would show zero payments.
                for (account in accounts) {
                    itemList.addAll(buildAccountItems(account, selectedPayments, hasPreSelectedPayments))
                }
                addModel(buildSummaryItem(selectedPayments).apply {
                    // The bookmark trait lets updateSummaryBookmark find this row again after a
                    // checkbox changes.
                    this.itemTraits.add(RequiresPropsType("summary_view_bookmark"))
                })
                addModel(SpacerItem())
                addItemsWithDividers(itemList)
                addModel(SpacerItem())
                addModel(buildContinueFooter(data, selectedPayments))

            }else {

                // With no accounts only this text is shown, with no summary and no continue
                // button.
                val textItem = LabelTextValue(
                    value = getString(R.string.payments_transfers_pending_no_transactions)
                )

                addModel(
                    LabelValueSection(
                        listOf(textItem)
                    )
                )

            }


        }
        adapter?.setModels(builder.buildModels(), true)
        setLoading(false)
        showContent()
    }

    private fun buildContinueFooter(
        data: PaymentsUnconfirmedDTO,
        selectedPayments: HashMap<String, PaymentUnconfirmedDTO>
    ): CardListItem {

        // The click lambda holds the map itself, not a copy, so it sees toggles made after
        // rendering.
        val continueButton = PrimaryButton(
            text = getString(R.string.payments_transfers_continue),
            onClick = { _: View, _: ButtonModel ->
                when {
                    selectedPayments.isEmpty().not() -> {
                        showSigningView(data, selectedPayments)
                    }
                    else -> {
                        UIManager.showErrorDialog(
                            activity, getString(R.string.payments_transfers_confirm_payments_title),
                            getString(R.string.payments_transfers_pending_no_selected)
                        )
                    }
                }
            }
        )

        return CardListItem(cards = listOf(continueButton))
    }

    private fun buildSummaryItem(selectedPayments: HashMap<String, PaymentUnconfirmedDTO>): StyledItem {

        // Sums the raw amounts of the selected payments, e.g. two selected payments of 100.0 and
        // 250.5 give count 2 and total 350.5, formatted for display.
        val total = selectedPayments.values.sumOf { it.amount.amount }
        val numberOfPayments = selectedPayments.values.size

        return StyledItem(
            props = SummaryView2.Props(
                labelValueRows = listOf(
                    LabelTextValue(
                        label = getString(R.string.payments_transfers_number_of_payments),
                        value = numberOfPayments.toString()
                    ),
                    LabelAmountValue(
                        label = getString(R.string.payments_transfers_total_amount),
                        value = AmountFormatter.formatDouble(total)
                    )
                )
            )
        )
    }

    private fun updateSummaryBookmark(selectedPayments: HashMap<String, PaymentUnconfirmedDTO>) {
        // Finds the row tagged "summary_view_bookmark"; if there is none, nothing changes.
        val summaryItem = adapter?.items?.findDataBookmarkItem("summary_view_bookmark")
            ?.filterIsInstance<StyledItem>()?.firstOrNull()
        if (summaryItem != null) {
            val index = adapter?.items?.indexOf(summaryItem)
            if (index != null) {
                adapter?.items?.let { models ->
                    val summary = buildSummaryItem(selectedPayments)
                    // The trait is added again because the replacement is a new object, and
                    // without it later toggles could not find the summary.
                    summary.itemTraits.add(RequiresPropsType("summary_view_bookmark"))
                    (models as MutableList<BaseItemModel>)[index] = summary
                }
                // Only the summary row is redrawn, so the list and the other checkboxes keep their
                // state.
                adapter?.notifyItemChanged(index)
            }
        }
    }

    private fun buildAccountItems (
        data: PaymentUnconfirmedAccountDTO,
        selectedPayments: HashMap<String, PaymentUnconfirmedDTO>,
        hasPreSelectedPayments: Boolean
    ): List<BaseItemModel> {
        val itemList: MutableList<BaseItemModel> = mutableListOf()

        val header = TitleValueItem(
            title = data.displayName,
            value = data.number.replace(Regex(" "), "\u00a0")
        )
        itemList.add(header)

        val dataItems = mutableListOf<BaseItemModel>()
        // With no snapshot, every payment that is neither expired nor foreign starts selected.
        // With a snapshot, only ids in it that are still payable do, e.g. snapshot {A, B}, reload
        // with A, B now expired, and C, selects only A.
        data.payments.forEach { payment->
            if (!hasPreSelectedPayments && payment.isExpired.not() && payment.isForeignPayment.not()) {
                // Without an earlier selection every payable payment starts selected
                selectedPayments[payment.id] = payment
            }
            if(hasPreSelectedPayments) {
                if(preSelectedPayments.containsKey(payment.id) && payment.isExpired.not() && payment.isForeignPayment.not()) {
                    selectedPayments[payment.id] = payment
                }
            }

            dataItems.add(KeyValueItem(
                key = KeyValueItem.Key(text = payment.receiverName.orEmpty()),
                image = when(payment.isEinvoice){
                    true -> KeyValueItem.Image(drawable = IconProps(R.drawable.e_invoice_icon))
                    else -> null
                },
                badge = when (payment.showBadge) {
                    true -> SGABadgeView.Props(payment.badgeText, SGABadgeView.BadgeStyle.PINK, null)
                    false -> null
                },
                additionalText = KeyValueItem.AdditionalText(
                    text = getString(R.string.payments_transfers_pay_date),
                    value = payment.payDate,
                ),
                action = SpecialTextModel(
                    text = when(payment.isExpired || payment.isForeignPayment){
                        // When a payment is both foreign and expired, the foreign text is shown.
                        true -> if (payment.isForeignPayment) payment.foreignPaymentText else payment.expiredText
                        else -> ""
                    },
                    badge = when (payment.isExpired || payment.isForeignPayment) {
                        true -> SGASpecialTextView.BadgeType.INFO
                        false -> SGASpecialTextView.BadgeType.NONE
                    },
                ),
                labelValueRows = mutableListOf(
                    LabelValues(
                        label = getString(R.string.payments_transfers_amount),
                        values = listOf(
                            LabelTextValue(value = payment.amount.amountFormatted)
                        )
                    ),
                ),
                onClick = createEditAction(payment),
                checkBox = KeyValueItem.CheckBox(
                    isChecked = selectedPayments.containsKey(payment.id),
                    visibility = if (!payment.isExpired && !payment.isForeignPayment) View.VISIBLE else View.GONE,
                    onItemChecked = { _, item ->
                        when (item.checkBox?.isChecked == true) {
                            true -> {
                                selectedPayments[payment.id] = payment
                            }
                            false -> {
                                selectedPayments.remove(payment.id)
                            }
                        }
                        updateSummaryBookmark(selectedPayments)
                    }
                )
            ))
        }

        itemList.addAll(dataItems)
        itemList.add(SpacerItem())

        return itemList
    }

    private fun createEditAction(payment: PaymentUnconfirmedDTO): ((List2ItemView, KeyValueItem) -> Unit)? {
        return when {
            // Only non-foreign payments that carry an edit link get a click action; for all others
            // the row gets null and is not clickable for editing.
            payment.isForeignPayment.not() && payment.getLink(getString(R.string.rel_payment_edit)) != null -> {
                { _: List2ItemView, _: KeyValueItem ->
                    val action =
                        ActionPendingPaymentsFragmentDirections.actionPendingPaymentsFragmentToEditPaymentFragment(
                            payment.getLink(getString(R.string.rel_payment_edit)),
                            true
                        )
                    // Editing opens a separate screen; on return the nav observer reloads this
                    // one.
                    navController.navigate(action)
                }
            }
            else -> null
        }
    }

    private fun showSigningView(data: PaymentsUnconfirmedDTO, selectedPayments: HashMap<String, PaymentUnconfirmedDTO>) {
        // Only the ids of the selected payments are sent, in the map's key iteration order.
        val dataToSign = PaymentsConfirmListDTO(ArrayList<String>().apply { addAll(selectedPayments.keys) })
        SigningEntryPoint.Builder()
            .setActivity(context as BaseActionBarActivity)
            .setStartSignVerb(data.getLink(getString(R.string.rel_payment_review)), SigningEntryPoint.HttpMethod.POST)
            .setPrimaryActionAdapter { _: Context?, _: LinkDTO? ->
                // When signing is done, go back from this screen
                { _: View? ->
                    lifecycleScope.launchWhenCreated {
                        setLoading(true)
                        // After signing succeeds, the screen leaves itself by popping the back
                        // stack, with the spinner shown while it does.
                        navController.popBackStack()
                        setLoading(false)
                    }
                }
            }
            .setHeading(getString(R.string.payments_signing_heading))
            .setGaScreenName(SHBAnalyticsEventScreenName.SCREEN_NAME_CONFIRM_PAYMENT)
            .setData(dataToSign)
            .build()
            .sign()
    }

    companion object
}
