/*
 * Exercises the new payment form in Robolectric against a per-test BankServer. It covers filling
 * and sending a payment and its receipt, and starting again from that receipt. It also fills the
 * form from a scanned QR code, a virtual code on the clipboard, a chosen template or a copied
 * account transaction, and checks the form's refusals. Fields are found by label string among the
 * fragment's InputField items and typed into through the bound SGInput2View. The shortcut buttons
 * are found by label text in the form's first row. Results are read from dialogs, toasts, started
 * activities and the demo customer's data on the server.
 */
package app.payments

import android.Manifest
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Bitmap
import android.graphics.Color
import android.view.SurfaceView
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.accountlist.AccountListDialog
import com.selvelor.android.resources.domain.DatePickerContextDTO
import app.items.BadgeItem
import app.items.CalendarSection
import app.items.CardListItem
import app.items.InputField
import app.items.KeyValueItem
import app.items.ListItemModel
import app.start.AppRun.loggedInWithTheDemo
import app.start.AppRun.newPaymentForm
import app.start.AppRun.press
import app.startpage.ShortcutFlexLayout
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.selvelor.android.camera.CameraSourcePreview
import app.start.AppRun.waitFor
import app.start.AppRun.allTexts
import app.start.AppRun.items
import app.start.AppRun.list
import app.start.AppRun.row
import app.start.AppRun.screen
import app.start.AppRun.tap
import com.selvelor.android.resources.bottomnavigation.MenuItemId
import com.selvelor.mobile.android.fipriv.MainNavigationActivity
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.accounts.AccountTransactionFragment
import com.selvelor.mobile.android.fipriv.accounts.AccountsFragment
import com.selvelor.mobile.android.fipriv.accounts.TransactionDetailsFragment
import com.selvelor.mobile.android.fipriv.payandtransfer.PayAndTransferFragment
import com.selvelor.mobile.android.fipriv.payandtransfer.newpayment.BarcodeScannerActivity
import com.selvelor.mobile.android.fipriv.payandtransfer.newpayment.NewPaymentFragment
import com.selvelor.mobile.android.fipriv.payandtransfer.newpayment.NewPaymentReceiptFragment
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import se.selvelor.android.styleguide.lib.view.SGInput2View
import stubs.bank.BankData
import stubs.bank.BankServer
import stubs.camera.StandInCamera

/** The new payment form (P2) with its template chooser, its receipt (P4), a scanned invoice (P3) and a transaction copied to a payment (A4). */
@RunWith(RobolectricTestRunner::class)
class NewPaymentTest {
    private val server = BankServer.start()
    /**
     * A getter, so each read looks the customer up again in the server's current data; the !!
     * fails if the demo id has no customer.
     */
    private val demo: BankData.Customer get() = server.data().customers[server.data().demoPersonalId]!!

    @After
    fun stop() = server.close()

    /**
     * label is a string resource id matched against item keys; first throws if no field has it.
     */
    private fun Fragment.field(label: Int): InputField = items().filterIsInstance<InputField>().first { it.key == getString(label) }

    private fun NewPaymentFragment.type(label: Int, text: String) =
        (row(field(label)) as SGInput2View).textInputLayout.editText!!.setText(text)

    private fun NewPaymentFragment.send() {
        // single requires the last card list to hold exactly one card, taken as the add button.
        val add = items().filterIsInstance<CardListItem>().last().cards!!.single()
        add.onClick!!(row(items().last()), add)
    }

    /**
     * Collects every text in the latest dialog's window; fails if no dialog has been shown.
     */
    private fun dialogTexts(): List<String> = allTexts(ShadowDialog.getLatestDialog().window!!.decorView)

    /** Fills in a payment of 12,50 to name and sends it; the receipt. */
    private fun NewPaymentFragment.pay(main: MainNavigationActivity, name: String): NewPaymentReceiptFragment {
        // pay fills account, payee, amount 12,50 and reference the same way on every call, sends,
        // and returns the receipt in the payments tab's host.
        type(R.string.payments_transfers_recipient_account, "FI49 5000 9420 0287 30")
        type(R.string.payments_transfers_recipient_name, name)
        type(R.string.payments_transfers_amount, "12,50")
        type(R.string.payments_transfers_reference, "13")
        send()
        return main.screen<NewPaymentReceiptFragment>(R.id.fragment_pay_and_transfer)
    }

    @Test
    fun aPaymentFilledInAndSentShowsTheReceiptAndAwaitsConfirmation() {
        // Every existing payment is set CONFIRMED so that only the new payment is unconfirmed when
        // the badge is checked.
        demo.payments.forEach { it.state = "CONFIRMED" }
        val (main, form) = newPaymentForm()
        // The first visit shows the one-time hint.
        assertTrue(main.getString(R.string.payments_popup_hint_title) in dialogTexts())
        val receipt = form.pay(main, "Sähkö Oy")
        assertTrue(main.getString(R.string.payments_transfers_payment_added) in allTexts(receipt.list()))
        val sent = demo.payments.last()
        // The sent payment comes from the first account, is dated today and awaits confirmation.
        assertEquals(listOf(demo.accounts[0].number, "FI49 5000 9420 0287 30", "Sähkö Oy", "13", LocalDate.now().toString(), "UNCONFIRMED"),
            listOf(sent.fromAccount, sent.toIban, sent.receiverName, sent.reference, sent.payDate, sent.state))
        // 12,50 typed with a comma is stored as 12.5.
        assertEquals(12.5, sent.amount, 0.001)

        // Back on the tab, the unconfirmed payments row is marked.
        receipt.navController.popBackStack(R.id.payAndTransferFragment, false)
        val tab = main.screen<PayAndTransferFragment>(R.id.fragment_pay_and_transfer)
        waitFor("the unconfirmed badge") {
            // Polls for a badge reading ! and then requires it to sit on the unconfirmed payments
            // entry.
            tab.adapter?.items?.filterIsInstance<BadgeItem>()?.firstOrNull { it.badge?.text == "!" }
                ?.takeIf { it.key == main.getString(R.string.payments_transfers_unconfirmed_payments) }
        }
    }

    @Test
    fun theReceiptsNewPaymentOpensAFreshFormWithoutErrors() {
        val (main, form) = newPaymentForm()
        // Presses the receipt's new payment item.
        press(form.pay(main, "Sähkö Oy").items(), main.getString(R.string.payments_transfers_new_payment))
        val again = main.screen<NewPaymentFragment>(R.id.fragment_pay_and_transfer)
        // At least five input fields mean the fresh form has loaded.
        waitFor("the form") { again.items().filterIsInstance<InputField>().takeIf { it.size >= 5 } }
        val error = main.getString(R.string.common_error_message)
        // No showing dialog may contain the common error message.
        assertEquals(emptyList<Dialog>(), ShadowDialog.getShownDialogs().filter { it.isShowing && error in allTexts(it.window!!.decorView) })
        again.pay(main, "Vesi Oy")
        // Both payments reached the bank, the second sent from the fresh form.
        assertEquals(listOf("Sähkö Oy", "Vesi Oy"), demo.payments.takeLast(2).map { it.receiverName })
    }

    @Test
    fun aScannedInvoiceQrCodeFillsTheForm() {
        val (main, form) = newPaymentForm()
        // The form's first item is the shortcuts row.
        val shortcuts = form.row(form.items().first()) as ShortcutFlexLayout
        (0 until shortcuts.childCount).map { shortcuts.getChildAt(it) }
            .first { main.getString(R.string.scan_invoice_payment_button) in allTexts(it) }.performClick()
        // The scan button starts the scanner for a result; its intent is used to build the scanner
        // activity here.
        val request = shadowOf(main).nextStartedActivityForResult
        // Camera permission is granted before the scanner is set up.
        shadowOf(main.application).grantPermissions(Manifest.permission.CAMERA)
        val scanner = Robolectric.buildActivity(BarcodeScannerActivity::class.java, request.intent).setup().get()
        // The preview's surface comes up, the camera runs and is pointed at the invoice's QR code.
        val surface = scanner.findViewById<CameraSourcePreview>(R.id.camera_preview).getChildAt(0) as SurfaceView
        // Calls the fake surface holder's callbacks to signal that the preview surface was
        // created.
        shadowOf(surface).fakeSurfaceHolder.callbacks.forEach { it.surfaceCreated(surface.holder) }
        assertTrue(StandInCamera.isOn())
        val invoice = listOf("BCD", "001", "1", "SCT", "NDEAFIHH", "Vesi Oy", "FI14 1009 3000 1234 58", "EUR38.90", "",
            "RF18539007547034", "Vesilasku", "ReqdExctnDt/2027-01-15").joinToString("\n")
        // The invoice text, one field per line, is encoded into a 400 by 400 QR bit matrix.
        val code = QRCodeWriter().encode(invoice, BarcodeFormat.QR_CODE, 400, 400)
        // The matrix is painted pixel by pixel, set bits black and the rest white, into the bitmap
        // given to StandInCamera.show.
        StandInCamera.show(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).apply {
            for (x in 0 until 400) for (y in 0 until 400) setPixel(x, y, if (code[x, y]) Color.BLACK else Color.WHITE)
        })
        val result = scanner.findViewById<View>(R.id.payment_qr_scan_result_layout)
        // Polls until the scanner's result layout shows the amount in comma format and the payee.
        waitFor("the scanned values") { allTexts(result).takeIf { "38,90" in it && "Vesi Oy" in it } }
        scanner.findViewById<View>(R.id.payments_scan_continue_button).performClick()
        // Continuing finishes the scanner.
        assertTrue(scanner.isFinishing)
        // The scanner's result code and intent are delivered back to the main activity as the
        // activity result.
        shadowOf(main).receiveResult(request.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)

        waitFor("the filled form") { form.takeIf { it.field(R.string.payments_transfers_recipient_name).value.text == "Vesi Oy" } }
        // The form holds the amount with a point decimal, while the scanner showed a comma.
        assertEquals(listOf("FI14 1009 3000 1234 58", "38.90", "RF18539007547034", "Vesilasku"), listOf(
            R.string.payments_transfers_recipient_account, R.string.payments_transfers_amount,
            R.string.payments_transfers_reference, R.string.payments_transfers_message).map { form.field(it).value.text })
        // The due date from the code is set on the calendar section.
        val date = form.items().filterIsInstance<CalendarSection>().single().item?.primaryText as ListItemModel.DateText
        assertEquals(listOf(2027, 1, 15), listOf(date.year, date.month, date.day))
    }

    @Test
    fun aVirtualCodeFromTheClipboardFillsTheFormAndOtherTextIsRefused() {
        val (main, form) = newPaymentForm()
        val clipboard = main.getSystemService(ClipboardManager::class.java)
        val shortcuts = form.row(form.items().first()) as ShortcutFlexLayout
        // A lambda, so the virtual code shortcut can be pressed once per clipboard content.
        val virtualCode = { (0 until shortcuts.childCount).map { shortcuts.getChildAt(it) }
            .first { main.getString(R.string.payments_transfers_virtual_code) in allTexts(it) }.performClick() }
        clipboard.setPrimaryClip(ClipData.newPlainText("", "not a code"))
        virtualCode()
        // Text that is not a virtual code is refused with this toast.
        assertEquals("Leikepöydällä ei ole virtuaaliviivakoodia.", ShadowToast.getTextOfLatestToast())
        // Version 4: account FI14 1009 3000 1234 58, 38,90 EUR, reference 12345, due 15 Jan 2027.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "4 1410093000123458 00003890 000 00000000000000012345 270115"))
        virtualCode()
        // The reference field filling in is the sign that the code has been applied.
        waitFor("the filled form") { form.takeIf { it.field(R.string.payments_transfers_reference).value.text == "12345" } }
        assertEquals(listOf("FI14 1009 3000 1234 58", "38.90"), listOf(R.string.payments_transfers_recipient_account,
            R.string.payments_transfers_amount).map { form.field(it).value.text })
        // The code's due date lands in the calendar section.
        val date = form.items().filterIsInstance<CalendarSection>().single().item?.primaryText as ListItemModel.DateText
        assertEquals(listOf(2027, 1, 15), listOf(date.year, date.month, date.day))
    }

    @Test
    fun aTemplateChosenFillsTheForm() {
        val (main, form) = newPaymentForm()
        val shortcuts = form.row(form.items().first()) as ShortcutFlexLayout
        (0 until shortcuts.childCount).map { shortcuts.getChildAt(it) }
            .first { main.getString(R.string.payment_template_button) in allTexts(it) }.performClick()
        val list = waitFor("the templates") {
            // Lays out the dialog's list so its rows exist, and polls until it has two children.
            main.supportFragmentManager.fragments.filterIsInstance<AccountListDialog>().firstOrNull()?.view?.findViewById<RecyclerView>(R.id.recyclerView)
                ?.apply { measure(0, 0); layout(0, 0, 1000, 5000) }?.takeIf { it.childCount == 2 }
        }
        // Taps the template row found by part of its payee name.
        tap((0 until list.childCount).map { list.getChildAt(it) }.first { "Vuokra" in allTexts(it) })
        waitFor("the filled form") { form.takeIf { it.field(R.string.payments_transfers_recipient_name).value.text == "Vuokra As Oy Kallio" } }
        // The template's amount shows two decimals with a point.
        assertEquals(listOf("FI49 5000 9420 0287 30", "950.00", "1232"), listOf(R.string.payments_transfers_recipient_account,
            R.string.payments_transfers_amount, R.string.payments_transfers_reference).map { form.field(it).value.text })
    }

    @Test
    fun aTransactionCopiedToANewPaymentPrefillsTheForm() {
        // Opens on the accounts tab this time.
        val main = loggedInWithTheDemo { it.putExtra("extra_navigation_id", MenuItemId.ACCOUNTS_ID) }
        val accounts = main.screen<AccountsFragment>(R.id.fragment_accounts)
        // The first account's row.
        val account = waitFor("the account row") { accounts.items().filterIsInstance<KeyValueItem>().firstOrNull { it.key?.text == demo.accounts[0].name } }
        tap(accounts.row(account))
        val transactions = main.screen<AccountTransactionFragment>(R.id.fragment_accounts)
        // The transaction is found by its primary text.
        val helen = waitFor("the transactions") { transactions.items().filterIsInstance<ListItemModel>().firstOrNull { it.primaryText?.text == "Helen Oy" } }
        tap(transactions.row(helen))
        val details = main.screen<TransactionDetailsFragment>(R.id.fragment_accounts)
        // The copy action is the first card of the first card list, and its handler gets that
        // list's row view.
        val copy = waitFor("the copy action") { details.items().filterIsInstance<CardListItem>().firstOrNull() }.cards!!.first()
        copy.onClick!!(details.row(details.items().filterIsInstance<CardListItem>().first()), copy)

        // The new payment form opens inside the accounts tab's host.
        val form = main.screen<NewPaymentFragment>(R.id.fragment_accounts)
        waitFor("the prefilled form") { form.items().filterIsInstance<InputField>().takeIf { it.size >= 5 } }
        // Account, payee, amount and message are copied from the transaction.
        assertEquals(listOf("FI49 5000 9420 0287 30", "Helen Oy", "64.20", "Sähkölasku 11/2026"), listOf(
            R.string.payments_transfers_recipient_account, R.string.payments_transfers_recipient_name,
            R.string.payments_transfers_amount, R.string.payments_transfers_message).map { form.field(it).value.text })
    }

    @Test
    fun theFormRefusesTheSameAccountAZeroAmountABadIbanAndADateBeyondFiveYears() {
        val (main, form) = newPaymentForm()
        // Payment count before the attempts, to show that no refused send adds a payment.
        val before = demo.payments.size
        form.type(R.string.payments_transfers_recipient_name, "Sähkö Oy")
        form.type(R.string.payments_transfers_message, "Lasku")
        form.type(R.string.payments_transfers_amount, "10")

        // The account typed and deleted back to the prefilled "FI" is no account.
        form.type(R.string.payments_transfers_recipient_account, "FI1")
        // Typing then deleting leaves only the prefilled FI.
        form.type(R.string.payments_transfers_recipient_account, "FI")
        form.send()
        // Each refusal is read from the latest dialog.
        assertTrue(main.getString(R.string.payments_transfers_error_no_to_account_selected) in dialogTexts())

        // The payer's own first account as the recipient.
        form.type(R.string.payments_transfers_recipient_account, demo.accounts[0].number)
        form.send()
        assertTrue(main.getString(R.string.payments_transfers_error_same_from_to_account) in dialogTexts())

        form.type(R.string.payments_transfers_recipient_account, "FI49 5000 9420 0287 30")
        // Zero counts as a blank amount.
        form.type(R.string.payments_transfers_amount, "0")
        form.send()
        assertTrue(main.getString(R.string.payments_transfers_error_amount_blank) in dialogTexts())

        // The check digits are the bank's to check: its refusal is shown.
        form.type(R.string.payments_transfers_recipient_account, "FI49 5000 9420 0287 31")
        form.type(R.string.payments_transfers_amount, "10")
        form.send()
        // The bank's refusal arrives asynchronously, so it is polled.
        waitFor("the bank's refusal") { dialogTexts().takeIf { "Saajan tilinumero ei kelpaa." in it } }
        // None of the refused sends added a payment.
        assertEquals(before, demo.payments.size)

        // The date picker offers dates from today up to five years ahead.
        val date = form.items().filterIsInstance<CalendarSection>().single()
        // Tapping the date row starts the date picker for a result.
        tap(form.row(date))
        // The picker's context extra carries the allowed range.
        val picker = shadowOf(main).nextStartedActivityForResult.intent.getParcelableExtra<DatePickerContextDTO>("extras_date_picker_context")!!
        // Formats a date as day.month.year without zero padding, the form in which the picker's
        // bounds are compared.
        val day = { d: LocalDate -> "${d.dayOfMonth}.${d.monthValue}.${d.year}" }
        assertEquals(listOf(day(LocalDate.now()), day(LocalDate.now().plusYears(5))), listOf(picker.firstDate, picker.lastDate))
    }
}
