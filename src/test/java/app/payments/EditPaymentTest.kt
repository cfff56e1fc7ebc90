/*
 * Drives the payment editing form in Robolectric against a BankServer, and checks both the screens
 * and the demo customer's data on that server. JUnit makes a new instance for each test, so each
 * test starts its own server with fresh data and stop closes it. paymentsTab, open and editForm
 * log in, open an entry of the payments tab and tap a payment by its payee. form then waits until
 * the edit form has loaded its fields. amount and send locate the amount field and the send button
 * by where they sit among the form's items.
 */
package app.payments

import androidx.fragment.app.Fragment
import app.items.BadgeItem
import app.items.CardListItem
import app.items.InputField
import app.items.KeyValueItem
import app.start.AppRun.allTexts
import app.start.AppRun.freshSigning
import app.start.AppRun.items
import app.start.AppRun.loggedInWithTheDemo
import app.start.AppRun.press
import app.start.AppRun.started
import app.start.AppRun.waitFor
import app.start.AppRun.row
import app.start.AppRun.screen
import app.styleguide.view.List2ItemView
import com.selvelor.android.resources.bottomnavigation.MenuItemId
import com.selvelor.mobile.android.fipriv.MainNavigationActivity
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.payandtransfer.PayAndTransferFragment
import com.selvelor.mobile.android.fipriv.payandtransfer.editPayment.EditPaymentFragment
import com.selvelor.mobile.android.fipriv.payandtransfer.futurePayments.FuturePaymentDetailsFragment
import com.selvelor.mobile.android.fipriv.payandtransfer.futurePayments.FuturePaymentsFragment
import com.selvelor.mobile.android.fipriv.payandtransfer.pendingPayments.PendingPaymentsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import se.selvelor.android.sign.SigningReceiptActivity
import se.selvelor.android.sign.SigningReviewAndApproveActivity
import se.selvelor.android.styleguide.lib.view.SGInput2View
import stubs.bank.BankServer

/** P5: editing an unconfirmed payment (from the payments tab's unconfirmed payments) and an approved one (from its upcoming payments, signed). */
@RunWith(RobolectricTestRunner::class)
class EditPaymentTest {
    private val server = BankServer.start()
    /**
     * The !! fails the test at construction if the data has no customer for the demo personal id;
     * tests read and assert on this record directly.
     */
    private val demo = server.data().customer(server.data().demoPersonalId)!!

    @After
    fun stop() = server.close()

    /**
     * Matches the input item whose key equals the amount label and casts its bound row to
     * SGInput2View; first throws NoSuchElementException if the form lacks that field.
     */
    private fun EditPaymentFragment.amount(): SGInput2View =
        row(items().filterIsInstance<InputField>().first { it.key == getString(R.string.payments_transfers_amount) }) as SGInput2View

    private fun EditPaymentFragment.send() {
        // The send button is taken as the last card of the last CardListItem, so this depends on
        // the send action staying last in the form's item order.
        val send = items().filterIsInstance<CardListItem>().last().cards!!.last()
        // The handler is called directly and given the view of the form's last item, taken to be
        // that card list's row.
        send.onClick!!(row(items().last()), send)
    }

    /** Logs in with the demo and opens the payments tab's entry. */
    private fun paymentsTab(entry: Int): MainNavigationActivity {
        // The extra makes the main navigation activity open on the payments tab.
        val main = loggedInWithTheDemo { it.putExtra("extra_navigation_id", MenuItemId.PAYMENTS_ID) }
        val tab = main.screen<PayAndTransferFragment>()
        // entry is a string resource id; this polls until the tab's adapter holds a BadgeItem
        // whose key equals that string.
        val row = waitFor("the entry") { tab.adapter?.items?.filterIsInstance<BadgeItem>()?.firstOrNull { it.key == main.getString(entry) } }
        // The row's handler is invoked with a newly built view instead of through a real tap.
        row.onItemClicked(app.styleguide.view.Menu2ItemView(main), row)
        return main
    }

    /** Taps the payment row of payee among the fragment's payments. */
    private fun Fragment.open(payee: String) {
        // Polls because the payment list loads after the screen appears; the row is matched on its
        // key text equal to payee.
        val payment = waitFor("the payment of $payee") { items().filterIsInstance<KeyValueItem>().firstOrNull { it.key?.text == payee } }
        payment.onClick!!(List2ItemView(requireContext()), payment)
    }

    /** Payments tab → unconfirmed payments → the first payment's edit; the form once the payment has loaded. */
    private fun editForm(): Pair<MainNavigationActivity, EditPaymentFragment> {
        val main = paymentsTab(R.string.payments_transfers_unconfirmed_payments)
        // Opens the unconfirmed payment by payee; the tests then read demo.payments[0], so this
        // payee is expected to be that payment.
        main.screen<PendingPaymentsFragment>().open("Sähkö Oy")
        return main to form(main)
    }

    private fun form(main: MainNavigationActivity): EditPaymentFragment {
        val form = main.screen<EditPaymentFragment>()
        // At least five input fields is taken as the sign that the payment has been loaded into
        // the form; only the wait matters, and the list is discarded.
        waitFor("the form") { form.items().filterIsInstance<InputField>().takeIf { it.size >= 5 } }
        return form
    }

    @Test
    fun theDemoChangesAnUnconfirmedPaymentsAmountAndIsBackOnItsUnconfirmedPayments() {
        val (main, form) = editForm()
        // The field text is turned from point to comma decimals, so 64.20 and 64,20 both pass
        // whichever separator the form shows.
        assertEquals("64,20", form.amount().textInputLayout.editText!!.text.toString().replace(".", ","))
        form.amount().textInputLayout.editText!!.setText("70,00")
        form.send()

        // Polls the server data until the stored amount is 70.0, which shows the edit reached the
        // bank.
        waitFor("the changed amount") { demo.payments[0].takeIf { it.amount == 70.0 } }
        // Getting the pending payments screen here is the check that saving returned to that list.
        main.screen<PendingPaymentsFragment>()
        // Editing keeps the payment UNCONFIRMED and leaves payee, IBAN and reference as they were.
        assertEquals(listOf("UNCONFIRMED", "Sähkö Oy", "FI49 5000 9420 0287 30", "13"),
            demo.payments[0].let { listOf(it.state, it.receiverName, it.toIban, it.reference) })
    }

    @Test
    fun theDemoChangesAnApprovedPaymentsAmountSignsItAndTheAccountIsChargedTheNewAmount() {
        // Called before the flow because this test goes through the signing activities.
        freshSigning()
        val main = paymentsTab(R.string.payments_transfers_upcoming_payments_menu)
        main.screen<FuturePaymentsFragment>().open("Vuokra As Oy Kallio")
        val details = main.screen<FuturePaymentDetailsFragment>()
        // More than two items is taken as the details having loaded.
        waitFor("the details") { details.items().takeIf { it.size > 2 } }
        // press picks the details item whose label is the edit string.
        press(details.items(), main.getString(R.string.payments_transfers_edit_payment))
        val form = form(main)
        assertEquals("950,00", form.amount().textInputLayout.editText!!.text.toString().replace(".", ","))
        form.amount().textInputLayout.editText!!.setText("900,00")
        form.send()

        // Editing an approved payment starts the signing review, whose approve button and
        // receipt's done button are pressed by their labels.
        val review = started(main, SigningReviewAndApproveActivity::class.java)
        press(review.items(), "Hyväksy")
        press(started(main, SigningReceiptActivity::class.java).items(), "Valmis")
        // Polls the shown screen until it is the upcoming payments list, which appears only after
        // the receipt closes.
        waitFor("the upcoming payments") { main.screen<Fragment>() as? FuturePaymentsFragment }
        val payment = demo.payments.single { it.id == "PM-3" }
        // Once signed, the payment is CONFIRMED with the new amount.
        assertEquals(listOf("CONFIRMED", "Vuokra As Oy Kallio", "900.0"), listOf(payment.state, payment.receiverName, payment.amount.toString()))
        // 2500 + 50: the 50 between the old 950 and the new 900 comes back to the account, so it
        // is charged the new amount.
        assertEquals(2500.0 + 50.0, demo.accounts[0].balance, 0.001)
    }

    @Test
    fun anUnchangedPaymentIsRefusedAndNothingIsSent() {
        val (main, form) = editForm()
        // Sends with nothing changed.
        form.send()
        // Waits for a dialog that is showing; the latest dialog is then searched for the no-change
        // message.
        waitFor("the refusal") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        assertTrue(main.getString(R.string.payments_transfers_error_payment_no_change) in allTexts(ShadowDialog.getLatestDialog().window!!.decorView))
        // The stored amount is still 64.20, so nothing reached the bank.
        assertEquals(64.20, demo.payments[0].amount, 0.001)
    }
}
