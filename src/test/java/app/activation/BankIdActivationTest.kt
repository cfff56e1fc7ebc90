/*
 * Drives the BankID activation screens under Robolectric against a stub bank server. Each test
 * logs in with BankID as a customer who must activate, then takes either the card-reader challenge
 * or the ID-document route, and checks both what the screens show and what the server recorded.
 * activationFromTheBankIdLogin completes the server's BankID order and builds the activation
 * activity from the intent the start screen launched. answerChallenge and idDocumentReadBy act out
 * the two routes, and receipt follows the receipt intent the activation starts. list, find and
 * idle are the shared plumbing: they locate the current page's RecyclerView, search view trees and
 * drain the main looper.
 */
package app.activation

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.items.HeadingSection
import app.items.KeyValueItem
import app.items.LabelValueSection
import app.rows.LabelTextValue
import app.start.AppRun.items
import app.start.AppRun.leaveAndReturn
import app.start.AppRun.loggedIn
import app.start.AppRun.press
import app.start.AppRun.startBankIdLogin
import app.start.AppRun.startedOnMoodScreen
import app.start.AppRun.texts
import app.start.AppRun.waitFor
import app.styleguide.view.List2ItemView
import com.selvelor.mobile.android.fipriv.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import se.selvelor.android.activation.OpenStartActivationReceiptActivity
import se.selvelor.android.activation.OpenStartBankIdActivationActivity
import se.selvelor.android.styleguide.lib.view.SGInput2View
import stubs.bank.BankData
import stubs.bank.BankServer

/** Jobs V1 and V2: activating BankID after a BankID login that must activate, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class BankIdActivationTest {
    /**
     * JUnit 4 builds a new test instance for each test method, so every test gets its own server,
     * and stopServer closes it afterwards.
     */
    private val server = BankServer.start()
    private val sven = "198112189876"

    @Before
    fun start() {
        // Registers the customer, with one mandate and a card secret, before each test, so the
        // server knows the personal id that the BankID orders below are completed for.
        server.data().customers[sven] = BankData.Customer(sven, "Sven Svensson")
            .mandate("Sven Svensson", "2000001", "AG-2000001-01").apply { cardSecret = "sven-card" }
    }

    @After
    fun stopServer() = server.close()

    @Test
    fun v1_cardReaderAnswerActivatesBankIdAndItThenLogsIn() {
        val activation = activationFromTheBankIdLogin()
        // The server supplies the correct reader response for the challenge code it is given; the
        // !! fails the test if the server returns null.
        answerChallenge(activation) { server.cardReaderResponse(sven, it)!! }
        receipt(activation, R.string.receiptMessage)
        // The server's flag is what proves the activation; the receipt alone only shows that the
        // screens finished.
        assertTrue(server.data().customer(sven).bankId)

        // A second BankID login, made after activation, must now end in a logged-in session rather
        // than in the activation again.
        val start = startedOnMoodScreen()
        assertTrue(server.completeBankIdOrder(startBankIdLogin(start).data!!.getQueryParameter("autostarttoken")!!, sven))
        // The order is completed outside the app, so the app is sent away and brought back before
        // the test expects it to have moved on.
        leaveAndReturn()
        loggedIn(start)
        // single() also fails if more than one session exists.
        assertEquals(sven, server.activeSessions().single().personalId)
    }

    @Test
    fun aWrongCardReaderAnswerShowsItsErrorAndActivatesNothing() {
        val activation = activationFromTheBankIdLogin()
        // The answer ignores the challenge it is given and returns a fixed wrong code.
        answerChallenge(activation) { "00000000" }
        // Checks each text of the dialog for the message, so the message may be part of a longer
        // text.
        waitFor("the error") { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it is AlertDialog && texts(it.window!!.decorView).any { t -> t.contains(activation.getString(R.string.activationErrorMessage)) } } }
        assertFalse(server.data().customer(sven).bankId)
        // No activity was started after the failure, so the flow never reached a receipt.
        assertTrue(shadowOf(activation).nextStartedActivity == null)
    }

    @Test
    fun v2_theIdDocumentReadInTheBankIdAppActivatesBankIdAndEndsOnTheReceipt() {
        val activation = activationFromTheBankIdLogin()
        idDocumentReadBy(activation, sven)
        receipt(activation, R.string.bankid_mrtd_receipt_text)
        assertTrue(server.data().customer(sven).bankId)
    }

    @Test
    fun anIdDocumentReadBySomeoneElsesBankIdShowsTheErrorAndActivatesNothing() {
        val activation = activationFromTheBankIdLogin()
        idDocumentReadBy(activation, "010180-1232")
        // Here one whole text must equal the message, unlike the substring match in the
        // card-reader error test.
        waitFor("the error") { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it is AlertDialog && texts(it.window!!.decorView).contains("Verification failed") } }
        assertFalse(server.data().customer(sven).bankId)
        assertTrue(shadowOf(activation).nextStartedActivity == null)
    }

    // ---- the user's steps ----

    /** Sven, who has no BankID yet, logs in with BankID: the bank answers MUST_ACTIVATE and the activation opens. */
    private fun activationFromTheBankIdLogin(): OpenStartBankIdActivationActivity {
        val start = startedOnMoodScreen()
        assertTrue(server.completeBankIdOrder(startBankIdLogin(start).data!!.getQueryParameter("autostarttoken")!!, sven))
        leaveAndReturn()
        // Robolectric's nextStartedActivity removes the intent it returns. Filtering by class name
        // skips other launches until the activation's intent turns up.
        val intent = waitFor("the BankID activation") { shadowOf(start).nextStartedActivity?.takeIf { it.component?.className == OpenStartBankIdActivationActivity::class.java.name } }
        // setup() creates, starts and resumes the activity, so its fragments and lists exist for
        // the helpers below.
        return Robolectric.buildActivity(OpenStartBankIdActivationActivity::class.java, intent).setup().get()
    }

    private fun answerChallenge(a: OpenStartBankIdActivationActivity, answer: (String) -> String) {
        tap(a, R.string.activateWithCardReaderBankId)
        // Takes the first numbered list found in the heading sections' paragraphs; the loop below
        // pulls the first run of eight digits out of it, so a step reading "Enter 12345678" yields
        // 12345678.
        val steps = waitFor("the challenge") { list(a)?.let { items(it) }?.filterIsInstance<HeadingSection>()?.flatMap { it.paragraphs.orEmpty() }?.mapNotNull { it.numberedList }?.firstOrNull() }
        val field = waitFor("the code field") { find(list(a)!!) { it is SGInput2View } as SGInput2View? }
        // Focusing and clicking the field brings up the app's own numpad; idle lets it appear
        // before its keys are searched.
        field.textInputEditText.requestFocus(); field.textInputEditText.performClick(); idle()
        // Types each character of the answer by clicking the numpad key whose text is exactly that
        // character, so the answer may only contain characters the numpad shows.
        for (c in answer(Regex("\\d{8}").find(steps.joinToString())!!.value)) waitFor("numpad key $c") { find(a.numpadView) { it is TextView && it.text.toString() == "$c" } }.performClick()
        press(items(list(a)!!), a.getString(R.string.confirmButtonText))
        idle()
    }

    /** The MRTD steps' start opens the BankID app, where personalId's BankID reads the document; then back to the app. */
    private fun idDocumentReadBy(activation: OpenStartBankIdActivationActivity, personalId: String) {
        tap(activation, R.string.activateWithMrtdBankId)
        // Only waits until at least one heading section has rendered.
        waitFor("the steps") { list(activation)?.let { items(it) }?.filterIsInstance<HeadingSection>()?.firstOrNull() }
        press(items(list(activation)!!), activation.getString(R.string.bankid_mrtd_start))
        // The first activity started after the press is taken to be the BankID app link.
        val toBankId = waitFor("the BankID app link") { shadowOf(activation).nextStartedActivity }
        // The order is completed as personalId, which may differ from the customer who logged in;
        // the error test relies on this.
        assertTrue(server.completeBankIdOrder(toBankId.data!!.getQueryParameter("autostarttoken")!!, personalId))
        leaveAndReturn()
        shadowOf(activation).receiveResult(toBankId, Activity.RESULT_OK, null) // the BankID app closes: the steps screen resumes
    }

    private fun tap(a: OpenStartBankIdActivationActivity, text: Int) {
        // Finds the choice by its key text, not by its position.
        val row = waitFor("the choice") { list(a)?.let { items(it) }?.filterIsInstance<KeyValueItem>()?.firstOrNull { it.key?.text == a.getString(text) } }
        // Calls the row's click handler directly with its bound view. The view holder only exists
        // because list lays the RecyclerView out.
        row.onClick!!(list(a)!!.findViewHolderForAdapterPosition(items(list(a)!!).indexOf(row))!!.itemView as List2ItemView, row)
    }

    private fun receipt(from: OpenStartBankIdActivationActivity, text: Int) {
        // The receipt is a separate activity, started by the activation.
        val intent = waitFor("the receipt") { shadowOf(from).nextStartedActivity?.takeIf { it.component?.className == OpenStartActivationReceiptActivity::class.java.name } }
        val receipt = Robolectric.buildActivity(OpenStartActivationReceiptActivity::class.java, intent).setup().get()
        val shown = waitFor("the receipt's text") { (find(receipt.window.decorView) { it is RecyclerView } as RecyclerView?)?.let { items(it) }?.filterIsInstance<LabelValueSection>()?.firstOrNull() }
        // The receipt must hold exactly one label-value row, whose value is the expected text.
        assertEquals(receipt.getString(text), (shown.labelValueRows.single() as LabelTextValue).value)
        // The activation finishes itself once it has started the receipt.
        assertTrue(from.isFinishing)
    }

    /**
     * Walks from the nav host to its primary fragment and then to that fragment's RecyclerView,
     * returning null while any link is missing. Measuring and laying the list out 20000 pixels
     * tall binds every row, so a holder exists for each position.
     */
    private fun list(a: OpenStartBankIdActivationActivity): RecyclerView? =
        a.supportFragmentManager.findFragmentById(R.id.navigationHostFragment)?.childFragmentManager?.primaryNavigationFragment?.view
            ?.findViewById<RecyclerView>(R.id.recyclerView)?.apply { measure(0, 0); layout(0, 0, 1000, 20000) }

    /**
     * Depth-first search that checks a parent before its children and returns the first match.
     */
    private fun find(v: View, match: (View) -> Boolean): View? = when {
        match(v) -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), match) }
        else -> null
    }

    /**
     * Runs every task queued on Robolectric's paused main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
