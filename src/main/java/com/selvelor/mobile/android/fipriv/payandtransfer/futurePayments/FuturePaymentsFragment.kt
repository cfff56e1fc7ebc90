/*
 * Shows a customer's upcoming payments as one scrolling list: any rejected payments first, then an
 * account picker, a pay-date filter, and the payments of each account followed by a total row.
 * Loading starts in loadData, and the view model answers through the futurePayments LiveData. The
 * observer set up in onViewCreated then builds the whole list in showPayments, or shows an error.
 * The selected account and date are kept in the view model, and every builder reads them each time
 * it runs. When either filter changes, refreshItems replaces only the rows from the item tagged
 * KEY_FIRST_COMPONENT onward, so the picker and filter rows stay in place.
 */
package com.selvelor.mobile.android.fipriv.payandtransfer.futurePayments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.utils.DateUtils
import app.utils.LanguageSelector
import app.utils.ModelListBuilder
import app.utils.isAfter
import app.actions.IconProps
import app.rows.LabelTextValue
import app.rows.LabelValues
import com.selvelor.android.resources.BaseActionBarActivity
import com.selvelor.android.resources.BaseToolbarFragment
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.payandtransfer.domain.FuturePaymentsDTO
import com.selvelor.mobile.android.fipriv.payandtransfer.domain.PaymentConfirmedAccountDTO
import com.selvelor.mobile.android.fipriv.payandtransfer.domain.PaymentUnconfirmedDTO
import app.adapter.ListController
import androidx.navigation.NavController
import java.util.Calendar
import java.util.Locale
import payments.FuturePaymentsViewModel
import app.divider.DividerDecoration
import app.format.AmountFormatter
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName
import se.selvelor.android.analytics.SHBAnalyticsTracker
import se.selvelor.android.styleguide.lib.view.SGList2ItemLightView
import se.selvelor.android.styleguide.lib.view.atoms.SGASpecialTextView
import traits.DataKey
import traits.ItemFinder
import app.items.BaseItemModel
import app.items.CalendarSection
import app.items.ColoredItem
import app.items.KeyValueItem
import app.items.LabelValueSection
import app.items.ListItemModel
import app.items.SpacerItem
import app.items.TextListItem
import view.model.SpecialTextModel

class FuturePaymentsFragment : BaseToolbarFragment() {

    /**
     * Runs on navigation changes. It reloads and reports the screen only while this fragment is
     * the current destination, which is the same work onResume does.
     */
    private val scrollObserver = Observer<NavController> {
        if (isOnCurrentDestination()) {
            loadData()
            SHBAnalyticsTracker.sendScreenWithTitle(
                screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_PAY_TRANSFER_PENDING
            )
        }
    }

    override fun getNavObserver() = scrollObserver

    private val viewModel by viewModels<FuturePaymentsViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // rootView is kept because refreshItems posts its list change through it.
        rootView = inflateLayout(inflater, container)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle(getString(R.string.payments_transfers_upcoming_payments_title))
        // The controller is created before the observer below is registered, because showPayments
        // submits its models to it.
        adapter = ListController()

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(DividerDecoration(recyclerView.context))

        // A failed result, or a null result, goes to showError with its exception, which is null
        // for a null result. Loading is switched off in both branches, matching the
        // setLoading(true) in loadData.
        viewModel.futurePayments().observe(viewLifecycleOwner) { result ->
            val payments = result?.getOrNull()
            if (payments != null) {
                showPayments(payments)
            } else {
                showError(getString(R.string.menu_payments), result?.exceptionOrNull())
            }
            setLoading(false)
        }
    }

    override fun onResume() {
        super.onResume()
        if (isOnCurrentDestination()) {
            loadData()
            SHBAnalyticsTracker.sendScreenWithTitle(
                screenName = SHBAnalyticsEventScreenName.SCREEN_NAME_PAY_TRANSFER_PENDING
            )
        }
    }

    override fun loadData() {
        setLoading(true)
        // The cast assumes the host activity is a BaseActionBarActivity; any other host throws a
        // ClassCastException here.
        viewModel.loadPayments(activity as BaseActionBarActivity)
    }

    private fun showPayments(futurePayments: FuturePaymentsDTO) {
        // If accounts is null, only a "no future payments" row follows, so no filters appear. An
        // empty but non-null list still shows both filters, plus the empty-selection row from
        // buildPaymentItems. The rejected block is closed by a header carrying the
        // upcoming-payments title.
        adapter?.submitModels(
            ModelListBuilder().apply {
                addModel(SpacerItem())
                if (!futurePayments.rejectedPayments.isNullOrEmpty()) {
                    addModels(buildRejectedItems(futurePayments.rejectedPayments.filterNotNull()))
                    addModel(SpacerItem())
                    addModel(
                        ColoredItem(
                            tag = getString(R.string.payments_transfers_upcoming_payments_title)
                        )
                    )
                }
                val accounts = futurePayments.accounts?.filterNotNull()
                if (accounts != null) {
                    addModel(buildAccountSelector(accounts))
                    addModel(buildDateFilter())
                    addModels(buildPaymentItems(accounts))
                } else {
                    addModel(
                        ListItemModel(
                            primaryText = ListItemModel.PrimaryText(
                                text = getString(R.string.future_payments_no_future_payments)
                            )
                        )
                    )
                }
            }.buildModels(),
            notify = true,
        )
        showContent()
    }

    // Rebuilds the payment items below the selectors after a filter change
    private fun refreshItems() {
        // Nothing happens until a successful result has been loaded, or if the adapter is gone.
        val payments = viewModel.futurePayments().value?.getOrNull() ?: return
        with(adapter ?: return) {
            // The tagged item is the first row returned by the last buildPaymentItems call, so
            // everything from its index to the end is replaced. Example: with no rejected
            // payments, the spacer, picker and date filter sit at 0 to 2, so the index is 3 and
            // rows 3 onward are rebuilt with the current filters.
            ItemFinder.findByKey(items, KEY_FIRST_COMPONENT).firstOrNull()?.let {
                val index = items.orEmpty().indexOf(it)
                // Posting defers the replacement until after the current selection callback has
                // returned.
                rootView?.post {
                    replaceFrom(index, buildPaymentItems(payments.accounts?.filterNotNull() ?: emptyList()))
                }
            }
        }
    }

    /**
     * Rejected payments are built with the same row builder as upcoming ones, under a header with
     * an alert badge.
     */
    private fun buildRejectedItems(rejectedPayments: List<PaymentUnconfirmedDTO>) = listOf(
        ColoredItem(
            tag = getString(R.string.future_payments_rejected_payments),
            imageSource = IconProps(R.drawable.badge_alert),
        ),
    ) + rejectedPayments.map { rejectedPayment ->
        buildPaymentItem(rejectedPayment)
    }

    private fun buildAccountSelector(accounts: List<PaymentConfirmedAccountDTO>): TextListItem {
        val accountItems = accounts.map { accountIsItem ->
            buildAccountCard(accountIsItem)
        }.toMutableList().apply {
            // The "All accounts" entry is inserted at position 0 and, unlike the account cards,
            // has no small text.
            add(
                0,
                ListItemModel(
                    primaryText = ListItemModel.PrimaryText(
                        text = getString(R.string.future_payments_all_accounts)
                    ),
                    enabled = true,
                )
            )
        }
        // Choosing an entry stores its item text as the account selection in the view model, then
        // rebuilds the payment rows through refreshItems.
        return TextListItem(
            title = getString(R.string.future_payments_show_account),
            config = accountItems.firstOrNull {
                // The leading "All accounts" item has no smallText, so it matches when no account
                // is selected (null == null). If the selected number matches no account, none is
                // current.
                it.additionalTextSmall?.text == viewModel.selectedAccountNumber()
            },
            items = accountItems,
            hint = getString(R.string.future_payments_show_account),
            onItemSelected = {
                viewModel.selectAccount(it.item?.text)
                refreshItems()
            }
        )
    }

    /**
     * A missing name or number becomes an empty string. The number goes into the small text, which
     * buildAccountSelector compares with the selected account number.
     */
    private fun buildAccountCard(accountIsItem: PaymentConfirmedAccountDTO) = ListItemModel(
        primaryText = ListItemModel.PrimaryText(
            text = accountIsItem.displayName ?: ""
        ),
        additionalTexts = ListItemModel.AdditionalText(
            text = context?.getString(R.string.account_details_available_amount) ?: "",
            value = accountIsItem.amountAvailable.amountFormatted,
            currency = accountIsItem.amountAvailable.currency,
        ).wrapInList(),
        additionalTextSmall = ListItemModel.AdditionalTextSmall(
            text = accountIsItem.number ?: "",
        ),
        enabled = true,
    )

    private fun buildDateFilter(): CalendarSection {
        val sectionHeading = getString(R.string.future_payments_show_until_date)
        // A chosen date, if there is one, is shown as the section's item and formatted with the
        // Finnish date locale.
        val popInfo = viewModel.selectedDate()?.let { date ->
            ListItemModel(
                primaryText = ListItemModel.DateText(date, DATE_LOCALE),
            )
        }
        return CalendarSection(
            // App language with Finland as country
            locale = withFinnishCountry(LanguageSelector.getLocale(requireContext())),
            key = sectionHeading,
            item = popInfo,
            calendarConfig = CalendarSection.CalendarConfig(
                false,
                false,
                null,
                true,
                false,
                DateUtils.createCurrentCalendar(DATE_LOCALE),
                DateUtils.createCurrentCalendar(DATE_LOCALE)
                    .apply {
                        // The last two calendar arguments are a calendar for now and one five
                        // years later. Picking a date parses the chosen item's text with
                        // DATE_LOCALE, stores the result and refreshes the rows.
                        add(Calendar.YEAR, 5)
                    },
            ),
            onSelected = {
                viewModel.selectDate(it.avatar?.text?.let { date -> DateUtils.parseDate(date, DATE_LOCALE) })
                refreshItems()
            }
        )
    }

    private fun buildPaymentItems(paymentConfirmedAccountItems: List<PaymentConfirmedAccountDTO>): List<BaseItemModel> {
        val accountNumberSelection = viewModel.selectedAccountNumber()
        // An account passes when no account is selected or when its number equals the selection.
        // Accounts left with no payments after date filtering contribute no rows.
        val paymentItems = paymentConfirmedAccountItems
            .filter { accountNumberSelection == null || it.number == accountNumberSelection }
            .flatMap { accountIsItem ->
                buildAccountItems(accountIsItem)
            }
        // The first row is tagged so refreshItems can find where the rebuildable part begins. If
        // nothing matched, the placeholder section gets the tag instead, so the tag is present
        // whenever this block is in the list.
        paymentItems.firstOrNull()?.itemTraits?.add(DataKey(KEY_FIRST_COMPONENT))
        return paymentItems.ifEmpty {
            LabelValueSection(
                LabelTextValue(getString(R.string.payments_transfers_pending_no_transactions_in_selection)).wrapInList()
            ).apply { itemTraits.add(DataKey(KEY_FIRST_COMPONENT)) }.wrapInList()
        }
    }

    private fun buildAccountItems(accountIsItem: PaymentConfirmedAccountDTO): List<BaseItemModel> {
        val selectedDate = viewModel.selectedDate()
        // With a date selected, a payment is kept only when its parsed pay date is not after that
        // date. A pay date that fails to parse gives null, which does not equal false, so that
        // payment is dropped. Without a date, every payment is kept.
        return accountIsItem.payments.filter { item ->
            (selectedDate == null ||
                    DateUtils.parseDate(item.payDate, DATE_LOCALE)?.isAfter(selectedDate) == false)
        }.takeUnless {
            // An empty filtered list becomes null here, so the account gets no header or total.
            // Otherwise the rows are a spacer, a header, the payments and a total row. The header
            // caption is the account number with its spaces turned into non-breaking spaces, which
            // keeps it from wrapping.
            it.isEmpty()
        }?.let { notEmptyPayments ->
            listOf<BaseItemModel>(
                SpacerItem(),
                ColoredItem(
                    tag = accountIsItem.displayName,
                    caption = accountIsItem.number.replace(" ", "\u00A0")
                )
            ) + notEmptyPayments.map(this::buildPaymentItem) + buildTotalRow(
                notEmptyPayments.sumOf { it.amount.amount },
                accountIsItem
            )
        } ?: emptyList()
    }

    /**
     * The e-invoice icon appears only when isEinvoice is set, and the badge only when showBadge is
     * set. Tapping the row navigates to the details screen with the payment's link for the
     * rel_details relation.
     */
    private fun buildPaymentItem(item: PaymentUnconfirmedDTO): KeyValueItem {
        return KeyValueItem(
            key = KeyValueItem.Key(text = item.receiverName ?: ""),
            image = KeyValueItem.Image(
                IconProps(R.drawable.e_invoice_icon)
            ).takeIf { item.isEinvoice },
            action = SpecialTextModel(
                text = item.badgeText ?: "",
                badge = SGASpecialTextView.BadgeType.INFO,
            ).takeIf { item.showBadge },
            additionalText = KeyValueItem.AdditionalText(
                text = getString(R.string.payments_transfers_pay_date),
                value = item.payDate,
            ),
            labelValueRows = listOf(
                LabelValues(
                    label = getString(R.string.payments_transfers_amount),
                    values = listOf(
                        LabelTextValue(
                            value = item.amount.amountFormatted,
                        )
                    )
                )
            ),
            onClick = { _, _ ->
                val directions = FuturePaymentsFragmentDirections
                    .actionToFuturePaymentDetails(item.getLink(getString(R.string.rel_details)))
                navController.navigate(directions)
            },
        ).apply {
            // Every payment row, rejected ones included, carries this tag.
            itemTraits.add(DataKey(KEY_FUTURE_PAYMENT_ITEM))
        }
    }

    /**
     * The total is the plain sum of the payments' double amounts; for example, 12.50 and 7.25 give
     * 19.75, which AmountFormatter then formats.
     */
    private fun buildTotalRow(total: Double, account: PaymentConfirmedAccountDTO) =
        ListItemModel(
            primaryText = ListItemModel.PrimaryText(
                text = getString(R.string.future_payments_total),
                value = AmountFormatter.formatDouble(total),
                valueAppearance = SGList2ItemLightView.Size.MEDIUM,
            ),
            additionalTexts = ListItemModel.AdditionalText(
                text = getString(R.string.future_payments_available_on_account),
                value = account.amountAvailable.amountFormatted,
            ).wrapInList()
        )

    /**
     * Lets a single model be passed where a list is expected.
     */
    private fun <T> T.wrapInList(): List<T> = listOf(this)

    companion object {
        // Used to parse and display pay dates whatever the app language is.
        private val DATE_LOCALE: Locale = Locale.forLanguageTag("fi-FI")

        // Keeps the language but sets the country; for example, Swedish from Sweden becomes sv_FI.
        private fun withFinnishCountry(locale: Locale) = Locale(locale.language, "FI")
    }
}

/**
 * Marks the first row of the part of the list that refreshItems replaces.
 */
private const val KEY_FIRST_COMPONENT = "first-list-component-trait"
private const val KEY_FUTURE_PAYMENT_ITEM = "future-payment-item-trait"
