/*
 * Covers the upcoming payments list with its account and date filters, a payment's details and
 * e-invoice link, deleting an approved payment, and transfers between own accounts. All of it runs
 * in Robolectric against a per-test BankServer. on reaches each screen by polling the nav host's
 * primary navigation fragment until it has the wanted type. items reads the adapter's items, and
 * viewOf lays out the RecyclerView so that a bound row view exists. Actions call the items'
 * handlers directly with those views. Results are asserted on the screens and on the demo
 * customer's accounts and payments on the server.
 */
package app.payments

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.recyclerview.widget.RecyclerView
import app.items.BadgeItem
import app.items.BaseItemModel
import app.items.CalendarSection
import app.items.CardListItem
import app.items.ColoredItem
import app.items.InputField
import app.items.KeyValueItem
import app.items.KeyedItem
import app.items.LabelValueSection
import app.items.ListItemModel
import app.items.TextListItem
import app.start.AppRun.loggedInWithTheDemo
import app.start.AppRun.waitFor
import app.styleguide.view.List2ItemView
import app.styleguide.view.Menu2ItemView
import com.selvelor.android.resources.BaseToolbarFragment
import com.selvelor.android.resources.bottomnavigation.MenuItemId
import com.selvelor.mobile.android.fipriv.MainNavigationActivity
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.accounts.AccountsFragment
import com.selvelor.mobile.android.fipriv.payandtransfer.PayAndTransferFragment
import com.selvelor.mobile.android.fipriv.payandtransfer.futurePayments.FuturePaymentDeleteConfirmFragment
import com.selvelor.mobile.android.fipriv.payandtransfer.futurePayments.FuturePaymentDeleteReceiptFragment
import com.selvelor.mobile.android.fipriv.payandtransfer.futurePayments.FuturePaymentDetailsFragment
import com.selvelor.mobile.android.fipriv.payandtransfer.futurePayments.FuturePaymentsFragment
import com.selvelor.mobile.android.fipriv.payandtransfer.transfer.TransferConfirmFragment
import com.selvelor.mobile.android.fipriv.payandtransfer.transfer.TransferFragment
import java.net.URL
import java.time.LocalDate
import java.util.Locale
import javax.net.ssl.HttpsURLConnection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import quavalix.RestTrustConfiguration
import se.selvelor.android.styleguide.lib.view.SGInput2View
import se.selvelor.android.styleguide.lib.view.SGList2ItemLightView
import stubs.bank.BankServer

/** Upcoming payments (list with its filters, details, delete) and the own-account transfer, from the payments tab. */
@RunWith(RobolectricTestRunner::class)
class FuturePaymentsAndTransferTest {
    private val server = BankServer.start()
    private val demo = server.data().customer(server.data().demoPersonalId)!!
    /**
     * Getters, so each read returns the account object currently in the server's data; the tests
     * use accounts[0] as the current account and accounts[1] as savings.
     */
    private val current get() = demo.accounts[0]
    private val savings get() = demo.accounts[1]

    @After
    fun stop() = server.close()

    /**
     * host defaults to the payments tab's container; the accounts tests pass their own.
     */
    private inline fun <reified T : Fragment> MainNavigationActivity.on(host: Int = R.id.fragment_pay_and_transfer): T = waitFor("${T::class.simpleName}") {
        // Null until the primary navigation fragment is a T, so waitFor keeps polling through
        // screen transitions.
        findViewById<FragmentContainerView?>(host)?.getFragment<Fragment>()?.childFragmentManager?.primaryNavigationFragment as? T
    }

    /**
     * Empty while the adapter or its items are unset, so callers can poll on it.
     */
    private inline fun <reified I> BaseToolbarFragment.items(): List<I> = adapter?.items.orEmpty().filterIsInstance<I>()

    private fun BaseToolbarFragment.viewOf(item: BaseItemModel): View {
        val list = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Laying the list out at 1000 by 20000 pixels makes the RecyclerView bind holders for its
        // rows; without a layout findViewHolderForAdapterPosition finds none and the !! throws.
        list.measure(0, 0); list.layout(0, 0, 1000, 20000)
        // The holder is looked up by the item's index in the adapter, so item must be the very
        // instance the adapter holds.
        return list.findViewHolderForAdapterPosition(adapter!!.items!!.indexOf(item))!!.itemView
    }

    private fun BaseToolbarFragment.tap(text: Int) {
        // Searches every card of every CardListItem for one whose text equals the string resource,
        // polling until one appears.
        val b = waitFor("the button") { items<CardListItem>().flatMap { it.cards.orEmpty() }.firstOrNull { it.text == getString(text) } }
        // The handler gets the fragment's root view rather than the button's own view.
        b.onClick!!(requireView(), b)
    }

    private fun openedFromThePaymentsTab(row: Int): MainNavigationActivity {
        val main = loggedInWithTheDemo { it.putExtra("extra_navigation_id", MenuItemId.PAYMENTS_ID) }
        val tab = main.on<PayAndTransferFragment>()
        // row is a string resource id matched against the BadgeItem keys.
        val item = waitFor("the entry") { tab.items<BadgeItem>().firstOrNull { it.key == main.getString(row) } }
        // The entry is clicked with its real bound row view, cast to Menu2ItemView.
        item.onItemClicked(tab.viewOf(item) as Menu2ItemView, item)
        return main
    }

    /** The payees of the payment rows shown, once loaded. */
    private fun FuturePaymentsFragment.payees(): List<String> = waitFor("the payments") { items<KeyValueItem>().takeIf { isResumed && adapter?.items.orEmpty().size > 1 } }.map { it.key!!.text }

    /**
     * Calls the single date selector's handler with a list item carrying the date in the fi-FI
     * locale, as a picked date would arrive.
     */
    private fun FuturePaymentsFragment.untilDate(date: LocalDate) = items<CalendarSection>().single().onClick!!(SGList2ItemLightView.toListItem(
        ListItemModel(primaryText = ListItemModel.DateText(date.year, date.monthValue, date.dayOfMonth, Locale("fi", "FI")))))

    /**
     * index selects among the single account selector's items, and that option is passed to the
     * selector's handler.
     */
    private fun FuturePaymentsFragment.onlyAccount(index: Int) = items<TextListItem>().single().let { it.onClick!!(SGList2ItemLightView.toListItem(it.items!![index])) }

    private fun FuturePaymentsFragment.open(payee: String) {
        // Called only to wait until the rows have loaded before one is looked up.
        payees()
        val row = items<KeyValueItem>().first { it.key!!.text == payee }
        row.onClick!!(viewOf(row) as List2ItemView, row)
    }

    /**
     * Polls all shown AlertDialogs for a showing one whose message equals text, then dismisses it
     * so a later check cannot match the same dialog.
     */
    private fun errorShown(text: String) = waitFor("the error $text") {
        ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().firstOrNull { it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text.toString() == text }
    }.dismiss()

    @Test
    fun theListShowsTheRejectedAndPerAccountTheApprovedPayments() {
        // Marking the first payment REJECTED moves it under the rejected payments heading.
        demo.payments[0].state = "REJECTED"
        val list = openedFromThePaymentsTab(R.string.payments_transfers_upcoming_payments_menu).on<FuturePaymentsFragment>()
        assertEquals(listOf("Sähkö Oy", "Vuokra As Oy Kallio", "Vakuutus Oy"), list.payees())
        // Section tags in order: rejected, the upcoming title, then one per account, current
        // before savings.
        assertEquals(listOf(list.getString(R.string.future_payments_rejected_payments), list.getString(R.string.payments_transfers_upcoming_payments_title),
            current.name, savings.name), list.items<ColoredItem>().map { it.tag })
    }

    @Test
    fun anAccountOrADateShowsOnlyTheMatchingPayments() {
        val list = openedFromThePaymentsTab(R.string.payments_transfers_upcoming_payments_menu).on<FuturePaymentsFragment>()
        list.payees()
        // Index 2 leaves only the savings account's payment.
        list.onlyAccount(2)
        waitFor("the savings account's payments") { list.payees().takeIf { it == listOf("Vakuutus Oy") } }
        list.onlyAccount(0)
        // After index 0 is chosen, a limit 20 days ahead leaves a single payment.
        list.untilDate(LocalDate.now().plusDays(20))
        waitFor("the payments until the date") { list.payees().takeIf { it == listOf("Vuokra As Oy Kallio") } }
        // The selectors stay above the payments.
        assertEquals(1, list.items<TextListItem>().size)
        // Only one date selector, likewise.
        assertEquals(1, list.items<CalendarSection>().size)
    }

    @Test
    fun detailsShowThePaymentAndItsEInvoice() {
        val main = openedFromThePaymentsTab(R.string.payments_transfers_upcoming_payments_menu)
        main.on<FuturePaymentsFragment>().open("Vakuutus Oy")
        val details = main.on<FuturePaymentDetailsFragment>()
        // The rows are compared as their joined string form, so each expected value only has to
        // appear somewhere in it.
        val rows = waitFor("the details") { details.items<LabelValueSection>().singleOrNull() }.labelValueRows.toString()
        listOf("Vakuutus Oy", savings.number, "1232", "120,00 EUR").forEach { assertTrue(rows, it in rows) }
        val eInvoice = details.items<KeyedItem>().single()
        assertEquals(details.getString(R.string.show_eInvoice_label), eInvoice.key)
        // Clicking the e-invoice row starts an ACTION_VIEW activity, which is read back through
        // Robolectric's shadow of the activity.
        details.viewOf(eInvoice).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertTrue(intent.data.toString().endsWith("/future-payments/PM-4/einvoice"))
        // The viewer fetches the link as a PDF.
        val pdf = (URL(intent.data.toString()).openConnection() as HttpsURLConnection).run {
            sslSocketFactory = RestTrustConfiguration().sslSocketFactory(); setRequestProperty("Accept", "application/pdf")
            // ISO-8859-1 maps each byte to one character, so the binary PDF can be searched as
            // text.
            assertEquals("application/pdf", contentType); inputStream.readBytes().toString(Charsets.ISO_8859_1)
        }
        // Checks the PDF header and the text-showing operator that carries the invoice line.
        assertTrue(pdf, pdf.startsWith("%PDF-") && pdf.contains("(E-lasku: Vakuutus Oy, 120,00 EUR) Tj"))
    }

    @Test
    fun deletingAnApprovedPaymentShowsTheReceiptAndReturnsItsAmount() {
        val main = openedFromThePaymentsTab(R.string.payments_transfers_upcoming_payments_menu)
        main.on<FuturePaymentsFragment>().open("Vuokra As Oy Kallio")
        // Delete on the details screen, then approve on the confirmation screen.
        main.on<FuturePaymentDetailsFragment>().tap(R.string.button_delete)
        main.on<FuturePaymentDeleteConfirmFragment>().tap(R.string.payments_transfers_approve)
        val receipt = main.on<FuturePaymentDeleteReceiptFragment>()
        // The deleted payment is gone from the server's data.
        assertEquals(null, demo.payments.firstOrNull { it.id == "PM-3" })
        // Its 950 returns to the current account's 2500.
        assertEquals(2500.0 + 950.0, current.balance, 0.001)
        receipt.tap(R.string.button_done)
        // After done, the list reloads without the deleted payment.
        waitFor("the list without it") { main.on<FuturePaymentsFragment>().payees().takeIf { it == listOf("Vakuutus Oy") } }
    }

    private fun TransferFragment.type(amount: String) {
        // The first input field is taken as the amount field.
        val field = waitFor("the form") { items<InputField>().firstOrNull() }
        (viewOf(field) as SGInput2View).textInputLayout.editText!!.setText(amount)
    }

    @Test
    fun aTransferMovesTheAmountAndTheAccountsTabShowsIt() {
        val main = openedFromThePaymentsTab(R.string.payments_transfers_new_transfer)
        val form = main.on<TransferFragment>()
        // Typed with a comma decimal; the balances below expect 100.5.
        form.type("100,50")
        form.tap(R.string.payments_transfers_continue)
        val confirm = main.on<TransferConfirmFragment>()
        // The confirmation shows the savings account as the destination.
        assertTrue(waitFor("the items") { confirm.items<LabelValueSection>().singleOrNull() }.labelValueRows.toString().contains(savings.number))
        confirm.tap(R.string.payments_transfers_approve)
        // The receipt fragment is matched by its simple class name.
        waitFor("the receipt") { main.on<Fragment>().takeIf { it.javaClass.simpleName == "TransferReceiptFragment" } }
        // The current account's 2500 loses 100.5, and the savings account's 10400 gains it.
        assertEquals(2500.0 - 100.5, current.balance, 0.001)
        assertEquals(10400.0 + 100.5, savings.balance, 0.001)
        // The newest transaction on the savings account carries the amount.
        assertEquals(100.5, server.data().transactions(savings.number)[0].amount, 0.001)

        // The second bottom navigation item opens the accounts tab.
        main.findViewById<View>(R.id.bottom_navigation_component_item_2).performClick()
        val accounts = main.on<AccountsFragment>(R.id.fragment_accounts)
        // 2 399,50 is 2500 − 100.5 in Finnish format, with a space as the thousands separator.
        waitFor("the new balance") { accounts.items<KeyValueItem>().firstOrNull { "2 399,50" in it.labelValueRows.toString() } }
    }

    @Test
    fun theAccountsTransferActionOpensTheFormFromThatAccount() {
        val main = loggedInWithTheDemo { it.putExtra("extra_navigation_id", MenuItemId.ACCOUNTS_ID) }
        val accounts = main.on<AccountsFragment>(R.id.fragment_accounts)
        val row = waitFor("the savings account") { accounts.items<KeyValueItem>().firstOrNull { it.key!!.text == savings.name } }
        // The row's onBind handler is called with its view, after which a popup of quick actions
        // is expected.
        row.onBind!!(accounts.viewOf(row) as List2ItemView, row)
        // Polls Robolectric's latest popup window until it is showing.
        val popup = waitFor("the quick actions") { shadowOf(main.application).latestPopupWindow?.takeIf { it.isShowing } }
        val grid = popup.contentView as android.view.ViewGroup
        (0 until grid.childCount).map { grid.getChildAt(it) as TextView }.first { it.text == main.getString(R.string.account_transfer) }.performClick()
        // The form opens inside the accounts tab's host.
        val form = main.on<TransferFragment>(R.id.fragment_accounts)
        val (from, to) = waitFor("the form") { form.items<TextListItem>().takeIf { it.size == 2 } }
        // The source is the account the action came from, and the destination shown is the current
        // account.
        assertEquals(savings.number, from.item!!.additionalTextSmall!!.text)
        assertEquals(current.number, to.item!!.additionalTextSmall!!.text)
    }

    @Test
    fun transferAmountRules() {
        // The transfer form refuses an amount that is not above zero; the bank refuses one above the balance.
        val main = openedFromThePaymentsTab(R.string.payments_transfers_new_transfer)
        val form = main.on<TransferFragment>()
        // Zero is refused by the form itself with its amount error.
        form.type("0")
        form.tap(R.string.payments_transfers_continue)
        errorShown(main.getString(R.string.payments_transfers_amount_error))
        // 2600 exceeds the 2500 balance, so the refusal text comes from the bank.
        form.type("2600")
        form.tap(R.string.payments_transfers_continue)
        errorShown("Summa puuttuu tai tilillä ei ole katetta.")
        // Neither attempt moved money.
        assertEquals(2500.0, current.balance, 0.001)
    }

    @Test
    fun filterEdges() {
        // The date filter keeps a payment due on the date; an account without payments shows the empty selection.
        val list = openedFromThePaymentsTab(R.string.payments_transfers_upcoming_payments_menu).on<FuturePaymentsFragment>()
        list.payees()
        // 14 days ahead is the date the remaining payment falls due.
        list.untilDate(LocalDate.now().plusDays(14))
        waitFor("the payment due on the date") { list.payees().takeIf { it == listOf("Vuokra As Oy Kallio") } }
        list.onlyAccount(2)
        // A LabelValueSection appearing is taken as the empty selection being shown.
        waitFor("the empty selection") { list.items<LabelValueSection>().firstOrNull() }
        // payees finds no payment rows once the empty selection is shown.
        assertEquals(emptyList<String>(), list.payees())
    }
}
