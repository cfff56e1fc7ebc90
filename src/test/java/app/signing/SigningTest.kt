/*
 * Drives the signing of unconfirmed payments end to end under Robolectric against an in-process
 * bank stub. Each test logs in, opens the unconfirmed payments from the payments tab, continues to
 * the review and approves or cancels there. It then completes the signing method the stub was set
 * to, and checks the receipt screen and the stub's payment, balance and order states. The shared
 * `main` field must be set by a test before leave, codeCardScreen or receipt read it. freshSigning
 * runs before every test and the server is closed after it.
 */
package app.signing

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import com.selvelor.android.resources.SHBApplicationBase
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import se.selvelor.android.sign.method.codecard.SigningCodeCardActivity
import se.selvelor.android.styleguide.lib.view.SGInput2View
import android.view.KeyEvent
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import app.items.BadgeItem
import app.items.BaseItemModel
import app.items.CardListItem
import app.items.KeyValueItem
import app.formcomponents.OutputItem
import app.start.AppRun.loggedInWithTheDemo
import app.start.AppRun
import app.start.AppRun.waitFor
import app.styleguide.view.Menu2ItemView
import com.selvelor.android.resources.bottomnavigation.MenuItemId
import com.selvelor.mobile.android.fipriv.MainNavigationActivity
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.payandtransfer.PayAndTransferFragment
import com.selvelor.mobile.android.fipriv.payandtransfer.pendingPayments.PendingPaymentsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ActivityReflector
import org.robolectric.util.reflector.Reflector.reflector
import se.selvelor.android.sign.SigningReceiptActivity
import se.selvelor.android.sign.SigningReviewAndApproveActivity
import app.compose.view.StyleGuideComposeView
import app.login.NativeTfa
import app.login3.LoginPreferences
import app.session2.SessionLinks
import app.start.AppRun.formScreen
import app.start.AppRun.freshSigning
import app.start.AppRun.items
import app.start.AppRun.press
import app.start.AppRun.started
import app.start.AppRun.startedOnMoodScreen
import com.selvelor.mobile.android.pek2.tfa.jni.Link
import com.selvelor.mobile.android.pek2.tfa.jni.Tfa
import com.selvelor.mobile.android.pek2.tfa.jni.impl.DefaultTfaUsername
import java.time.LocalDate
import java.util.concurrent.CompletableFuture
import se.selvelor.android.sign.method.tfa.SigningTfaActivity
import se.selvelor.android.start.fragment.GenericTfaLoginFragment
import stubs.bank.BankData
import stubs.bank.BankServer

/** Jobs G1 to G5 and P6: approving the unconfirmed payments through the signing methods, from the start to the receipt. */
@RunWith(RobolectricTestRunner::class)
class SigningTest {
    /**
     * JUnit builds a new test instance per test method, so each test gets its own started stub and
     * data, which stop closes.
     */
    private val server = BankServer.start()
    private val data = server.data()
    /**
     * The demo customer from the stub's data; the !! fails the test's construction if the stub has
     * none.
     */
    private val demo = data.customer(data.demoPersonalId)!!
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Clears the per-process signing context and double-tap guard so a test's approval isn't
     * affected by the previous test's.
     */
    @Before
    fun fresh() = freshSigning()

    @After
    fun stop() = server.close()

    @Test
    fun p6_g1_g5_theDemoApprovesItsTwoPaymentsOnTheReviewAndSeesTheReceipt() {
        // Read before signing so the later check measures only the two debits: from 1000.00 the
        // expected balance is 1000 − 64.20 − 38.90 = 896.90.
        val balance = demo.accounts[0].balance
        // The extra makes the main navigation open on its payments tab.
        val main = loggedInWithTheDemo { it.putExtra("extra_navigation_id", MenuItemId.PAYMENTS_ID) }
        val pending = pendingPayments(main)
        // The first key-value row is skipped; only the payee keys after it are compared.
        assertEquals(listOf("Sähkö Oy", "Vesi Oy"), pending.items().filterIsInstance<KeyValueItem>().drop(1).map { it.key!!.text })
        val review = review(main, pending)
        assertEquals(listOf("Sähkö Oy", "Vesi Oy"), review.items().filterIsInstance<OutputItem>().map { it.dto.labelValue?.label })
        press(review.items(), "Hyväksy")

        val receipt = receipt(main)
        assertEquals("Maksut hyväksytty", receipt.findViewById<TextView>(R.id.imageRowText).text.toString())
        // The demo's first two payments are the ones the list and review showed.
        assertEquals(listOf("CONFIRMED", "CONFIRMED"), demo.payments.take(2).map { it.state })
        assertEquals(balance - 64.20 - 38.90, demo.accounts[0].balance, 0.001)
        // single() also asserts that the approval created exactly one signing order.
        assertEquals("DONE", data.signingOrders.values.single().state)
    }


    @Test
    fun g2_aTfaUserSignsWithItsPinThroughTheNativeLibrary() {
        // Paired with NativeTfa.forget in the finally block.
        NativeTfa.restart(app)
        val matti = data.customer("010180-1232")!!
        // Gives this user an unconfirmed payment, due in two days, to approve; its id is checked
        // at the end.
        matti.payments.add(BankData.Payment("PM-9", matti.accounts[0].number, "FI49 5000 9420 0287 30", "Sähkö Oy", 10.0, LocalDate.now().plusDays(2).toString()))
        try {
            // Sets the shared main that leave and receipt use.
            main = tfaLoggedIn("010180-1232", "1234")
            leave(review(main, pendingPayments(main)), "Hyväksy")
            // The PIN screen's input is a form field, so there is no list to wait for.
            val tfa = started(main, SigningTfaActivity::class.java, list = false)
            type(tfa.findViewById(R.id.scrollFormInput), "1234")
            receipt(main)
            val order = data.signingOrders.values.single()
            // Compared as a pair so a failure shows the state and the method together.
            assertEquals("DONE" to 12, order.state to order.method)
            assertEquals("CONFIRMED", matti.payments.single { it.id == "PM-9" }.state)
        } finally {
            // Removes the activated native user so it doesn't carry over to later tests.
            Tfa.deleteUser(DefaultTfaUsername("010180-1232"))
            NativeTfa.forget()
        }
    }

    @Test
    fun g3_aCodeCardSigningAsksForTheKeyTheBankChoseAndTakesItsCode() {
        val code = codeCardScreen()
        assertEquals(code.getString(R.string.payments_signing_heading), code.title) // the order's heading, not its analytics name
        // The bank chooses the key asynchronously; keyIndex stays 0 until it has.
        val order = waitFor("the key asked for") { data.signingOrders.values.single().takeIf { it.keyIndex > 0 } }
        // The stub computes the right code for the customer and the chosen key.
        type(code.findViewById(R.id.input), server.keyCardCode(demo.personalId, order.keyIndex))
        receipt(main)
        assertEquals("DONE", order.state)
        assertEquals(listOf("CONFIRMED", "CONFIRMED"), demo.payments.take(2).map { it.state })
    }

    @Test
    fun g4_theCodeAppSigningPollsUntilTheUserConfirmsInTheCodeApp() {
        // Set before login so the stub can complete the order for this code-app user.
        demo.codeAppUserId = "demo0001"
        data.signingMethod = 14
        approveOnTheReview()
        // Retried on each looper step until the stub's completion call yields a non-null value.
        waitFor("the code app's confirmation") { server.completeCodeAppOrder("demo0001") }
        receipt(main)
        assertEquals("DONE", data.signingOrders.values.single().state)
    }

    @Test
    fun g4_theBankIdSigningOpensTheBankIdAppAndFinishesOnReturn() {
        // Without a resolvable app for app.bankid.com links, no such link would be started.
        AppRun.installBankIdApp()
        data.signingMethod = 9
        approveOnTheReview()
        val toBankId = waitFor("the BankID app") { shadowOf(main).nextStartedActivity?.takeIf { it.data?.host == "app.bankid.com" } }
        // The autostarttoken in the started link identifies the order to the stub.
        assertTrue(server.completeBankIdOrder(toBankId.data!!.getQueryParameter("autostarttoken")!!, demo.personalId))
        (app as SHBApplicationBase).run { onAppBackgrounded(); onAppForegrounded() }
        receipt(main)
        assertEquals(listOf("CONFIRMED", "CONFIRMED"), demo.payments.take(2).map { it.state })
    }

    // ---- the rules: a wrong code, a cancelled order and a cancelled review leave the payments unconfirmed ----

    @Test
    fun aWrongCodeShowsItsErrorAndConfirmsNothing() {
        val code = codeCardScreen()
        val order = waitFor("the key asked for") { data.signingOrders.values.single().takeIf { it.keyIndex > 0 } }
        // Always types a wrong code: 2222 if the right one is 1111, else 1111.
        type(code.findViewById(R.id.input), if (server.keyCardCode(demo.personalId, order.keyIndex) == "1111") "2222" else "1111")
        dialogShown("Allekirjoitus epäonnistui")
        assertEquals(listOf("UNCONFIRMED", "UNCONFIRMED"), demo.payments.take(2).map { it.state })
    }

    @Test
    fun aCancelledOrderShowsItsError() {
        data.signingMethod = 14
        approveOnTheReview()
        // Waits for the order's signature, which the stub needs to cancel it.
        val order = waitFor("the code-app order") { data.signingOrders.values.single().signature }
        assertTrue(server.cancelOrder(order))
        dialogShown("Allekirjoitus peruttiin.")
        assertEquals("CANCELLED", data.signingOrders.values.single().state)
    }

    @Test
    fun cancellingTheReviewEndsTheOrder() {
        main = loggedInWithTheDemo { it.putExtra("extra_navigation_id", MenuItemId.PAYMENTS_ID) }
        // The order ends from the review itself, so main's return to the front isn't driven here.
        press(review(main, pendingPayments(main)).items(), "Peruuta")
        waitFor("the cancelled order") { data.signingOrders.values.single().takeIf { it.state == "CANCELLED" } }
        assertEquals(listOf("UNCONFIRMED", "UNCONFIRMED"), demo.payments.take(2).map { it.state })
    }

    // ---- the user's steps ----

    private lateinit var main: MainNavigationActivity

    /** Logs in with the demo, continues from its unconfirmed payments and approves them on the review. */
    private fun approveOnTheReview() {
        main = loggedInWithTheDemo { it.putExtra("extra_navigation_id", MenuItemId.PAYMENTS_ID) }
        leave(review(main, pendingPayments(main)), "Hyväksy")
    }

    /** Presses text on the review, which closes it; main comes back to the front (until then it starts no screen). */
    private fun leave(review: Activity, text: String) {
        // Pressing closes the review, but Robolectric doesn't move main's lifecycle by itself.
        press(review.items(), text)
        // Pause, stop, restart and resume main in that order, as when the review finishes; only
        // after this does main start the next signing screen.
        reflector(ActivityReflector::class.java, main).run { performPause(); performStop(false, "review"); performRestart(true); performResume(true, "review") }
    }

    private fun codeCardScreen(): Activity {
        // The key card and its secret let the stub derive the codes the card screen asks for.
        demo.keyCardId = "KC-0009"
        demo.cardSecret = "demo-card"
        data.signingMethod = 15
        approveOnTheReview()
        // The code card screen has no list to wait for.
        return started(main, SigningCodeCardActivity::class.java, list = false)
    }

    /** Activates username with a code from the bank and logs in with its PIN on the PIN login form. */
    private fun tfaLoggedIn(username: String, pin: String): MainNavigationActivity {
        data.infoLayers[username]?.forEach { it.dismissed = true } // seen before: no info layer opens over the main navigation
        // Issued by the stub before the activation that consumes it.
        val code = server.issueActivationCode(username)
        // The launch runs the app's start-up before the link lookup below; the screen itself is
        // closed at once.
        startedOnMoodScreen().finish()
        val href = SessionLinks.getLink("pinned-activation")!!.href
        // Runs off the main thread so waitFor can keep the main looper turning while the native
        // activation works; the code is entered one PIN character at a time.
        val done = CompletableFuture.supplyAsync {
            Tfa.clearPinChars()
            code.forEach { Tfa.inputPinChar(it) }
            Tfa.activateWithCode(Link("pinned-activation", href), DefaultTfaUsername(username))
        }
        waitFor("the activation") { done.takeIf { it.isDone } }
        // The stored method makes the next launch show the PIN login form.
        LoginPreferences.getOrSetSelectedLoginMethod(app, "GENERIC_TFA")
        val start = startedOnMoodScreen()
        val form = waitFor("the PIN login form") { start.formScreen() as? GenericTfaLoginFragment }.requireView()
        form.findViewById<SGInput2View>(R.id.generic_tfa_login_personal_id).textInputEditText.setText(username)
        val field = form.findViewById<SGInput2View>(R.id.generic_tfa_login_password)
        // The PIN field is only filled once it is shown.
        waitFor("the PIN field") { field.takeIf { it.isShown } }.textInputEditText.setText(pin)
        val button = form.findViewById<StyleGuideComposeView>(R.id.button)
        // The login button is the single card of the button view's CardListItem model.
        val model = waitFor("the login button") { (button.styleGuideModel as? CardListItem)?.cards?.singleOrNull() }
        model.onClick!!.invoke(button, model)
        val intent = waitFor("the main navigation") {
            shadowOf(start).nextStartedActivity?.takeIf { it.component?.className == MainNavigationActivity::class.java.name }
        }
        // The payments extra is added to the hand-off intent before the activity is built.
        return Robolectric.buildActivity(MainNavigationActivity::class.java, intent.putExtra("extra_navigation_id", MenuItemId.PAYMENTS_ID)).setup().get()
    }

    /** Types text into the field and presses the numpad's done (the Enter key). */
    private fun type(field: SGInput2View, text: String) {
        field.textInputEditText.requestFocus()
        field.textInputEditText.performClick()
        // Lets focus and click handling run before the text is set.
        shadowOf(Looper.getMainLooper()).idle()
        field.textInputEditText.setText(text)
        // An Enter key-up stands for the numpad's done, which submits the code.
        field.textInputEditText.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Waits for an alert dialog on screen with this message. */
    private fun dialogShown(message: String) = waitFor("the dialog '$message'") {
        // Matches only dialogs still showing, by their message text.
        ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text?.toString() == message }
    }

    private fun pendingPayments(main: MainNavigationActivity): PendingPaymentsFragment {
        val host = waitFor("the payments tab") {
            // The payments tab's navigation host in the main navigation.
            main.supportFragmentManager.findFragmentById(R.id.fragment_pay_and_transfer) as? NavHostFragment
        }
        val tab = waitFor("the payments tab") { host.childFragmentManager.primaryNavigationFragment as? PayAndTransferFragment }
        val row = waitFor("the unconfirmed payments row") {
            // The row is found by its localized title.
            tab.adapter?.items?.filterIsInstance<BadgeItem>()?.firstOrNull { it.key == main.getString(R.string.payments_transfers_unconfirmed_payments) }
        }
        // A fresh item view stands in for the tapped row.
        row.onItemClicked(Menu2ItemView(main), row)
        // Waits until the navigation has switched to the pending payments screen and its list has
        // items.
        return waitFor("the unconfirmed payments") {
            (host.childFragmentManager.primaryNavigationFragment as? PendingPaymentsFragment)?.takeIf { it.items().isNotEmpty() }
        }
    }

    /**
     * Empty when the fragment has no adapter yet.
     */
    private fun PendingPaymentsFragment.items(): List<BaseItemModel> = adapter?.items.orEmpty()

    /** Continues from the unconfirmed payments to the review screen the signing opens. */
    private fun review(main: MainNavigationActivity, pending: PendingPaymentsFragment): Activity {
        press(pending.items(), main.getString(R.string.payments_transfers_continue))
        // started also waits for the review's list to fill.
        return started(main, SigningReviewAndApproveActivity::class.java)
    }

    private fun receipt(main: MainNavigationActivity): Activity = started(main, SigningReceiptActivity::class.java)

}
