/*
 * Drives the app under Robolectric through device activation, a PIN change and first logins
 * against a local bank server. Each test then checks the native TFA state and the server's
 * sessions. Server data and the native library are prepared before each test, and the users a test
 * may have activated are deleted afterwards. The private helpers act as the user: they wait for
 * items, tap rows, press style-guide buttons through their models' onClick, type on the app's
 * numpad and check dialogs and receipts. Blocking native calls run on another thread while the
 * test waits.
 */
package app.activation

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.compose.view.StyleGuideComposeView
import app.items.BaseItemModel
import app.items.CardListItem
import app.items.HeadingSection
import app.items.KeyValueItem
import app.items.LabelValueSection
import app.rows.LabelTextValue
import app.login.NativeTfa
import app.login3.LoginPreferences
import app.start.AppRun
import app.start.AppRun.formScreen
import app.start.AppRun.openMenu
import app.items.InputField
import app.resources.StringIds
import com.selvelor.mobile.android.pek2.tfa.jni.SamlinkTfa
import se.selvelor.android.start.fragment.SamlinkTfaLoginFragment
import se.selvelor.android.styleguide.lib.view.SGButton2View
import org.junit.Assert.fail
import app.start.AppRun.startedOnMoodScreen
import app.start.AppRun.texts
import app.start.AppRun.waitFor
import app.styleguide.view.List2ItemView
import com.selvelor.android.resources.session.SessionManagerImpl
import com.selvelor.android.resources.session.SessionState2
import com.selvelor.mobile.android.fipriv.FiPrivOpenStartActivity
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.pek2.tfa.jni.Tfa
import com.selvelor.mobile.android.pek2.tfa.jni.impl.DefaultTfaUsername
import app.session2.SessionLinks
import tfa.activation.getPinnedActivationLink
import com.selvelor.mobile.android.pek2.tfa.jni.Link
import java.util.concurrent.CompletableFuture
import listing.ItemList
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
import se.selvelor.android.activation.OpenStartTfaActivationActivity
import se.selvelor.android.start.fragment.TfaLoginFragment
import se.selvelor.android.styleguide.lib.view.SGInput2View
import stubs.bank.BankData
import stubs.bank.BankServer

/** Jobs V1 to V7: activating this device, changing the PIN and the BankID orders, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class ActivationTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server, which cleanUp
     * closes.
     */
    private val server = BankServer.start()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The personal id of the customer these tests activate. The login fields take its last ten
     * digits, that is, the id without its first two characters.
     */
    private val sven = "198112189876"

    @Before
    fun start() {
        // cleanUp pairs this restart with NativeTfa.forget, so the native library is prepared for
        // each test in turn.
        NativeTfa.restart(app)
        // The PIN set here is the one the activation-code test types at its later login.
        server.data().customers[sven] = BankData.Customer(sven, "Sven Svensson")
            .mandate("Sven Svensson", "2000001", "AG-2000001-01").apply { pin = "2468"; cardSecret = "sven-card" }
    }

    @After
    fun cleanUp() {
        server.close()
        // Deletes each user a test may have activated, so isActivated starts out false in the next
        // test.
        listOf(sven, "010180-1232", "12345678").forEach { Tfa.deleteUser(DefaultTfaUsername(it)) }
        NativeTfa.forget()
    }

    @Test
    fun v3_activationCodeFromTheTfaLoginEndsOnTheReceiptAndThePinThenLogsIn() {
        // The code is issued before the activation screen opens; the !! fails the test if the
        // server gives none.
        val code = server.issueActivationCode(sven)!!
        val activation = activationFromTheTfaLogin()
        // Chooses the activation-code path by tapping its row, then types the code and confirms.
        tap(activation, activation.getString(R.string.activateWithActivationCode))
        typeInto(activation, code)
        press(activation, activation.getString(R.string.activate_button))

        // Besides checking the receipt text, receipt checks that the activation screen is
        // finishing.
        receipt(activation, R.string.activation_receipt_text)
        assertTrue(Tfa.isActivated(DefaultTfaUsername(sven)))
        // A fresh start after the activation should now show the TFA login form.
        val start = startedOnMoodScreen()
        val form = waitFor("the TFA login form") { start.formScreen() as? TfaLoginFragment }.requireView()
        val pin = form.findViewById<SGInput2View>(R.id.fragment_tfa_login_personal_code)
        typeOnNumpad(start, form.findViewById(R.id.fragment_tfa_login_personal_number), sven.substring(2))
        // Focus leaves the number field before the PIN field is awaited, and the PIN is typed only
        // once that field is shown.
        form.findViewById<SGInput2View>(R.id.fragment_tfa_login_personal_number).textInputEditText.clearFocus()
        waitFor("the PIN field") { pin.takeIf { it.isShown } }
        typeOnNumpad(start, pin, "2468")
        // This overload of press finds the button by its id as well as its label, inside the form
        // view.
        press(form, start.getString(R.string.login_button_label), R.id.fragment_tfa_login_button)
        waitFor("the secure session") { SessionManagerImpl.getInstance()!!.currentState as? SessionState2.Secure }
        // single() also asserts that exactly one session is open on the server.
        assertEquals(sven, server.activeSessions().single().personalId)
    }

    @Test
    fun v3_cardReaderChosenAtTheTfaLoginAnswersTheChallengeAndEndsOnTheReceipt() {
        val activation = activationFromTheTfaLogin()
        tap(activation, activation.getString(R.string.activateWithCardAndCardreader))
        // The challenge is read from the numbered steps of the heading sections; the wait lasts
        // until such a list appears.
        val steps = waitFor("the challenge") { items(activation).filterIsInstance<HeadingSection>().flatMap { it.paragraphs.orEmpty() }.mapNotNull { it.numberedList }.firstOrNull() }
        // The first run of eight digits in the joined steps is taken as the challenge; the !!
        // fails if there is none.
        val challenge = Regex("\\d{8}").find(steps.joinToString())!!.value
        // The server computes the card reader's answer to this challenge for the customer.
        typeInto(activation, server.cardReaderResponse(sven, challenge))
        press(activation, activation.getString(R.string.activate))

        receipt(activation, R.string.activationReceiptMessage)
        assertTrue(Tfa.isActivated(DefaultTfaUsername(sven)))
    }

    @Test
    fun v4_changingThePinFromTheStartMenuLetsTheNewPinLogInAndNotTheOld() {
        val first = startedOnMoodScreen()
        offMain { // Matti's Samlink id activated with the PIN 1357, as the Samlink activation does
            // type clears the native input buffer before each value, so values never run together.
            fun type(s: String) { SamlinkTfa.clearChars(); s.forEach { SamlinkTfa.inputChar(it) } }
            type("salasana1")
            // The card that beginAuthenticate returns has a keyIndex, which selects the key-card
            // code the server supplies.
            val card = SamlinkTfa.beginAuthenticate(SessionLinks.getPinnedActivationLink(), DefaultTfaUsername("12345678"))
            // The code is verified before the new PIN is typed and the activation committed, in
            // that order.
            type(server.keyCardCode("12345678", card.keyIndex.toInt())); SamlinkTfa.verifySecurityCodeForActivation()
            type("1357"); SamlinkTfa.commitActivation()
        }
        first.finish()
        val start = startedOnMoodScreen()
        // Clicks the menu entry whose label contains the change-PIN text; first() fails if none
        // matches.
        openMenu(start).entries.first { it.key.contains(start.getString(R.string.settings_change_pin_ends)) }.value.performClick()
        val change = started<OpenStartTfaActivationActivity>(start)
        // Waits until exactly two input views are in the list, the id and the password, taken in
        // view order.
        val (id, password) = waitFor("the id and password fields") { all(list(change)) { it is SGInput2View }.takeIf { it.size == 2 } }
        typeText(id as SGInput2View, "12345678"); typeText(password as SGInput2View, "salasana1")
        press(change, change.getString(StringIds.next))
        // The key-card field's label ends with the key index, so the text after its last space is
        // that number; a label ending in " 17" gives 17.
        val keyIndex = waitFor("the key card field") { items(change).filterIsInstance<InputField>().firstOrNull { it.key == "securityCode" } }.label!!.substringAfterLast(' ')
        typeInto(change, server.keyCardCode("12345678", keyIndex.toInt()))
        press(change, change.getString(StringIds.next))
        choosePin(change, "8642")
        receipt(change, R.string.receiptText)

        offMain {
            // Types the old PIN into the native buffer and tries a logon off the main thread. An
            // IncorrectPinException is the expected outcome, and a successful logon fails the
            // test.
            Tfa.clearPinChars(); "1357".forEach { Tfa.inputPinChar(it) }
            try { Tfa.logon(DefaultTfaUsername("12345678"), SessionLinks.getPinnedActivationLink()); fail("the old PIN logged in") } catch (e: Tfa.IncorrectPinException) {}
        }
        // Selecting this login method makes the next start show the user-id login form that
        // samlinkLogin waits for.
        LoginPreferences.getOrSetSelectedLoginMethod(app, "TFA_SAMLINK")
        samlinkLogin("8642")
    }

    @Test
    fun v4_samlinkActivationWithUserCodePasswordAndKeyCardEndsOnTheReceiptAndThePinThenLogsIn() {
        val first = startedOnMoodScreen()
        openMenu(first).entries.first { it.key.contains(first.getString(R.string.login_button_tfa_title)) }.value.performClick()
        // The tile shows the Samlink login in the form; the restart it asks for offers only the code app while no user is activated
        assertEquals(FiPrivOpenStartActivity::class.java.name, shadowOf(first).nextStartedActivity.component?.className)
        val form = waitFor("the Samlink login form") { first.formScreen() as? SamlinkTfaLoginFragment }.requireView()
        typeText(form.findViewById(R.id.fragment_samlink_tfa_login_user_id), "12345678")
        press(form, first.getString(R.string.activate_button))
        val activation = AppRun.started(first, OpenStartTfaActivationActivity::class.java, list = false)
        typeText(waitFor("the password field") { find(list(activation)) { it is SGInput2View } as SGInput2View? }, "salasana1")
        press(activation, activation.getString(StringIds.next))
        val keyIndex = waitFor("the key card field") { items(activation).filterIsInstance<InputField>().firstOrNull { it.key == "securityCode" } }.label!!.substringAfterLast(' ')
        // A wrong key-card code goes in first, to check its error dialog before the right code is
        // sent.
        typeInto(activation, "0000")
        press(activation, activation.getString(R.string.button_next))
        // errorDialog waits for an alert that contains this text, then dismisses it so the same
        // screen can be retried.
        errorDialog("Väärä turvaluku.")
        typeInto(activation, server.keyCardCode("12345678", keyIndex.toInt()))
        press(activation, activation.getString(R.string.button_next))
        // choosePin types the new PIN into both inputs before confirming.
        choosePin(activation, "1357")
        receipt(activation, R.string.samlinkReceiptMessage)

        assertTrue(Tfa.isActivated(DefaultTfaUsername("12345678")))
        samlinkLogin("1357")
    }

    // ---- the rules these flows rest on ----

    @Test
    fun aWrongOrShortActivationCodeShowsItsErrorAndActivatesNothing() {
        server.issueActivationCode(sven)
        val activation = activationFromTheTfaLogin()
        tap(activation, activation.getString(R.string.activateWithActivationCode))
        // A four-digit code gets the wrong-length error. The eight zeros below have the right
        // length and are refused as a failed activation.
        typeInto(activation, "1234")
        press(activation, activation.getString(R.string.activate_button))
        errorDialog(activation.getString(R.string.activation_code_wrong_length))

        typeInto(activation, "00000000")
        press(activation, activation.getString(R.string.activate_button))
        errorDialog(activation.getString(R.string.activation_failed_title))
        assertFalse(Tfa.isActivated(DefaultTfaUsername(sven)))
        // No receipt or other activity was started.
        assertTrue(shadowOf(activation).nextStartedActivity == null)
    }

    // ---- the user's steps ----

    /** The TFA login is offered once the device has an activated user: Matti's, activated as the activation code screen does. */
    private fun activationFromTheTfaLogin(): OpenStartTfaActivationActivity {
        val code = server.issueActivationCode("010180-1232")
        val first = startedOnMoodScreen()
        // Rebuilds the session's pinned-activation href as the native Link type.
        val link = Link("pinned-activation", SessionLinks.getLink("pinned-activation")!!.href)
        // Types the code into the native PIN buffer and activates the other user on a pool thread.
        val done = CompletableFuture.runAsync { Tfa.clearPinChars(); code.forEach { Tfa.inputPinChar(it) }; Tfa.activateWithCode(link, DefaultTfaUsername("010180-1232")) }
        // get() rethrows a failed activation as an ExecutionException.
        waitFor("Matti's activation") { done.takeIf { it.isDone } }.get()
        first.finish()
        // Choosing TFA as the login method makes the next start show the TFA login form.
        LoginPreferences.getOrSetSelectedLoginMethod(app, "TFA")
        val start = startedOnMoodScreen()
        val form = waitFor("the TFA login form") { start.formScreen() as? TfaLoginFragment }.requireView()
        val number = form.findViewById<SGInput2View>(R.id.fragment_tfa_login_personal_number)
        // The activation is started from the customer's number, with the button labelled for
        // activation.
        typeOnNumpad(start, number, sven.substring(2))
        number.textInputEditText.clearFocus()
        press(form, start.getString(R.string.activate_button_label), R.id.fragment_tfa_login_button)
        // Returns the activation activity that the start screen launched.
        return started(start)
    }

    private fun choosePin(a: OpenStartTfaActivationActivity, pin: String) {
        // The two PIN inputs share a parent, which is the root for finding both fields and the
        // confirm button.
        val pins = waitFor("the new PIN") { a.findViewById<View>(R.id.secondInput) }.parent as View
        typeText(pins.findViewById(R.id.input), pin); typeText(pins.findViewById(R.id.secondInput), pin)
        (pins.findViewById<SGButton2View>(R.id.button).styleGuideModel as CardListItem).cards!!.first { it.text == a.getString(StringIds.confirmButton) }.let { it.onClick!!(pins, it) }
        // Idling runs the work that the confirm click posted.
        idle()
    }

    /** Matti logs in at the Samlink login with his user id and the PIN. */
    private fun samlinkLogin(pin: String) {
        // Waits for the form, and then for the PIN field to be shown, before typing.
        val login = startedOnMoodScreen()
        val form = waitFor("the Samlink login form") { login.formScreen() as? SamlinkTfaLoginFragment }.requireView()
        val code = waitFor("the personal code field") { form.findViewById<SGInput2View>(R.id.fragment_samlink_tfa_login_personal_code).takeIf { it.isShown } }
        typeText(form.findViewById(R.id.fragment_samlink_tfa_login_user_id), "12345678")
        typeOnNumpad(login, code, pin)
        press(form, login.getString(R.string.login_button))
        waitFor("the secure session") { SessionManagerImpl.getInstance()!!.currentState as? SessionState2.Secure }
        // The open session belongs to the user activated through the user id, whose personal id
        // the server reports.
        assertEquals("010180-1232", server.activeSessions().single().personalId)
    }

    private inline fun <reified A : Activity> started(from: Activity): A {
        // nextStartedActivity removes the intent it returns, so each started activity is read only
        // once.
        val intent = waitFor("${A::class.simpleName}") { shadowOf(from).nextStartedActivity }
        assertEquals(A::class.java.name, intent.component?.className)
        // The reified type lets the code check the intent's component against A and then build A
        // from that same intent.
        return Robolectric.buildActivity(A::class.java, intent).setup().get()
    }

    private fun receipt(from: Activity, text: Int) {
        val receipt = started<OpenStartActivationReceiptActivity>(from)
        // The receipt text is the value in the first label-value section of the receipt's list.
        val shown = waitFor("the receipt's text") {
            ((find(receipt.window.decorView) { it is RecyclerView } as RecyclerView?)?.adapter as ItemList?)?.items?.filterIsInstance<LabelValueSection>()?.firstOrNull()
        }
        // single() asserts that the section has exactly one row.
        assertEquals(receipt.getString(text), (shown.labelValueRows.single() as LabelTextValue).value)
        // The screen that ran the flow must be finishing once the receipt has started.
        assertTrue(from.isFinishing)
    }

    private fun list(a: FragmentActivity): RecyclerView {
        // The visible screen is the navigation host's primary child fragment, and its RecyclerView
        // is searched for in that fragment's view.
        val screen = a.supportFragmentManager.findFragmentById(R.id.navigation_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!
        val list = find(screen.requireView()) { it is RecyclerView } as RecyclerView
        // Laying the list out on a 1000 by 20000 area binds view holders for the items that fit,
        // which viewOf looks up by position.
        list.measure(0, 0); list.layout(0, 0, 1000, 20000)
        return list
    }

    private fun items(a: FragmentActivity): List<BaseItemModel> = (list(a).adapter as ItemList).items.orEmpty()

    /**
     * indexOf relies on the model's equals, and the holder must be bound, or the !! fails.
     */
    private fun viewOf(a: FragmentActivity, item: BaseItemModel) = list(a).findViewHolderForAdapterPosition(items(a).indexOf(item))!!.itemView

    private fun tap(a: FragmentActivity, text: String) {
        // The row is matched by the text of its key, not of its value.
        val row = waitFor(text) { items(a).filterIsInstance<KeyValueItem>().firstOrNull { it.key?.text == text } }
        // Calls the row's click handler directly with its bound view instead of clicking the view.
        row.onClick!!(viewOf(a, row) as List2ItemView, row)
    }

    private fun typeInto(a: OpenStartTfaActivationActivity, text: String) {
        // Only enabled input views count, so a disabled field on the same screen is skipped.
        val field = waitFor("the code field") { find(list(a)) { it is SGInput2View && it.isEnabled } as SGInput2View? }
        // The field is emptied first, so a retry replaces a wrong code instead of adding to it.
        field.textInputEditText.text!!.clear()
        typeOnNumpad(a, field, text)
    }

    private fun press(a: FragmentActivity, label: String) {
        // Buttons are cards of card-list items, and the first card with this label is pressed.
        val b = waitFor("the button '$label'") { items(a).filterIsInstance<CardListItem>().flatMap { it.cards.orEmpty() }.firstOrNull { it.text == label } }
        b.onClick!!(list(a), b)
        idle()
    }

    private fun press(form: View, label: String, id: Int = R.id.button) {
        // A form button is a StyleGuideComposeView with the given id whose model has one card with
        // this label; the id defaults to R.id.button.
        val model = waitFor("the button '$label'") {
            (find(form) { it is StyleGuideComposeView && it.id == id && (it.styleGuideModel as? CardListItem)?.cards?.singleOrNull()?.text == label } as StyleGuideComposeView?)
        }.let { b -> (b.styleGuideModel as CardListItem).cards!!.single().also { it.onClick?.invoke(b, it) } }
        idle()
    }

    private fun typeText(field: SGInput2View, text: String) {
        field.textInputEditText.requestFocus()
        // Appends the characters one at a time, then idles once so posted work runs.
        text.forEach { field.textInputEditText.text!!.append(it) }
        idle()
    }

    private fun typeOnNumpad(a: Activity, field: SGInput2View, text: String) {
        field.textInputEditText.requestFocus()
        // The click comes after focus, and idling runs what it posts before the numpad keys are
        // looked up.
        field.textInputEditText.performClick()
        idle()
        // Takes the numpad from the start activity, or else from the activation activity; any
        // other activity makes the cast throw.
        val pad: View = (a as? FiPrivOpenStartActivity)?.numpadView ?: (a as OpenStartTfaActivationActivity).numpadView
        // Each character is entered by clicking the numpad key whose text equals it, waiting until
        // such a key exists.
        for (c in text) waitFor("numpad key $c") { find(pad) { it is TextView && it.text.toString() == c.toString() } }.performClick()
        idle()
    }

    private fun errorDialog(text: String) = waitFor("the error '$text'") {
        // Picks the last dialog that is still showing, is an AlertDialog and has a text containing
        // the given one.
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it is AlertDialog && texts(it.window!!.decorView).any { t -> t.contains(text) } }
    }.dismiss()

    /**
     * Collects matching views in tree order without searching inside a view that matches; the
     * result is empty when none match.
     */
    private fun all(v: View, match: (View) -> Boolean): List<View> =
        if (match(v)) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it), match) } }.orEmpty()

    /**
     * Runs the block on a pool thread and waits through waitFor instead of blocking the main
     * thread; get() rethrows a failure.
     */
    private fun offMain(block: () -> Unit) = CompletableFuture.runAsync(block).let { f -> waitFor("the native calls") { f.takeIf { it.isDone } }.get() }

    /**
     * A depth-first search that returns the first match in tree order, checking the view itself
     * first, or null.
     */
    private fun find(v: View, match: (View) -> Boolean): View? = when {
        match(v) -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), match) }
        else -> null
    }

    /**
     * Runs the tasks queued on the main looper that are due now.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
