/*
 * Runs the PIN logins through the native TFA library's Kotlin API, from activation to a secure
 * session. Before each test NativeTfa initialises the key-card library afresh for the new app.
 * Each test first activates a user on a start activity it then finishes, running the library calls
 * off the main thread, and stores the login method in LoginPreferences. It then starts the app
 * again and types into the form's fields with the soft keyboard or the app's numpad, pressing
 * buttons through their Compose models. After each test the server is closed, the users activated
 * in it are deleted from the library, and the library's latches are reset.
 */
package app.login

import android.app.Application
import android.app.Dialog
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.compose.view.StyleGuideComposeView
import app.items.CardListItem
import app.login3.LoginPreferences
import app.session2.SessionLinks
import app.start.AppRun.formScreen
import app.start.AppRun.startedOnMoodScreen
import app.start.AppRun.texts
import app.start.AppRun.waitFor
import com.selvelor.android.resources.session.SessionManagerImpl
import com.selvelor.android.resources.session.SessionState2
import com.selvelor.mobile.android.fipriv.FiPrivOpenStartActivity
import com.selvelor.mobile.android.fipriv.MainNavigationActivity
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.pek2.tfa.jni.AndroidAppId
import com.selvelor.mobile.android.pek2.tfa.jni.Link
import com.selvelor.mobile.android.pek2.tfa.jni.SamlinkTfa
import com.selvelor.mobile.android.pek2.tfa.jni.Tfa
import com.selvelor.mobile.android.pek2.tfa.jni.impl.AndroidFileStore
import com.selvelor.mobile.android.pek2.tfa.jni.impl.DefaultTfaUsername
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CountDownLatch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import se.selvelor.android.start.fragment.GenericTfaLoginFragment
import se.selvelor.android.start.fragment.SamlinkTfaLoginFragment
import se.selvelor.android.start.fragment.TfaLoginFragment
import se.selvelor.android.styleguide.lib.view.SGInput2View
import stubs.bank.BankData
import stubs.bank.BankServer
import tfa.adapter.TfaServerAdapterImpl

/** Jobs L1 to L3: PIN logins through the native TFA library (its stand-in) from the app's start to the secure session. */
@RunWith(RobolectricTestRunner::class)
class TfaLoginTest {
    private val server = BankServer.start()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Usernames activated in this test, deleted from the library afterwards so that no activation
     * carries over to the next test in the same process.
     */
    private val activated = mutableListOf<String>()

    /**
     * The library is set up again for each test's new application before the test runs.
     */
    @Before
    fun startTfaForThisApp() = NativeTfa.restart(app)

    @After
    fun cleanUp() {
        server.close()
        // Deletes only the users this test activated.
        activated.forEach { Tfa.deleteUser(DefaultTfaUsername(it)) }
        NativeTfa.forget()
    }

    @Test
    fun l1_pinLoginWithAnActivatedUserIdEndsInTheMainNavigationOnASecureSession() {
        // Activates before the app starts, so the login form finds an activated user.
        activateWithCode("010180-1232")
        // Selects the generic PIN form for the next start.
        LoginPreferences.getOrSetSelectedLoginMethod(app, "GENERIC_TFA")
        val activity = startedOnMoodScreen()
        val form = waitFor("the PIN login form") { activity.formScreen() as? GenericTfaLoginFragment }.requireView()
        val userId = form.findViewById<SGInput2View>(R.id.generic_tfa_login_personal_id)
        val pin = form.findViewById<SGInput2View>(R.id.generic_tfa_login_password)
        // Waits until the PIN field is shown before typing into it.
        waitFor("the PIN field") { pin.takeIf { it.isShown } }

        typeText(userId, "010180-1232")
        // 9999 is a wrong PIN for this user.
        typeOnNumpad(activity, pin, "9999")
        pressButton(form, activity.getString(R.string.generic_tfa_login_button))
        // the device's first logon: the server checks the PIN and refuses it
        val error = messageDialog("the error dialog")
        // A refused PIN clears the field.
        assertEquals("", pin.textInputEditText.text.toString())
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(server.activeSessions().isEmpty())
        assertFalse(SessionManagerImpl.getInstance()!!.currentState is SessionState2.Secure)

        // The right PIN, on the same form after the error is dismissed.
        typeOnNumpad(activity, pin, "1234")
        pressButton(form, activity.getString(R.string.generic_tfa_login_button))
        assertLoggedIn(activity, "010180-1232", "tfa")
    }

    @Test
    fun l2_tfaLoginFormatsAndValidatesThePersonalNumberAndLogsIn() {
        // Adds a customer with a mandate and PIN 2468 before activation, so that a code can be
        // issued for this number.
        server.data().customers["198112189876"] = BankData.Customer("198112189876", "Sven Svensson")
            .mandate("Sven Svensson", "2000001", "AG-2000001-01").apply { pin = "2468" }
        activateWithCode("198112189876")
        LoginPreferences.getOrSetSelectedLoginMethod(app, "TFA")
        val activity = startedOnMoodScreen()
        val form = waitFor("the TFA login form") { activity.formScreen() as? TfaLoginFragment }.requireView()
        val number = form.findViewById<SGInput2View>(R.id.fragment_tfa_login_personal_number)
        val pin = form.findViewById<SGInput2View>(R.id.fragment_tfa_login_personal_code)

        typeOnNumpad(activity, number, "8112189875") // wrong check digit
        // Leaving the field is what starts formatting and validation, and idle lets that work run.
        number.textInputEditText.clearFocus()
        idle()
        // Ten typed digits become the twelve-digit form with a dash: 8112189875 becomes
        // 19811218-9875.
        assertEquals("19811218-9875", number.textInputEditText.text.toString())
        assertTrue(number.textInputLayout.error.toString().contains(activity.getString(R.string.personal_number_error)))
        // While the number has an error, the PIN field stays hidden.
        assertFalse(pin.isShown)

        number.textInputEditText.text!!.clear()
        typeOnNumpad(activity, number, "8112189876")
        number.textInputEditText.clearFocus()
        // The corrected number is formatted the same way: 8112189876 becomes 19811218-9876.
        assertEquals("19811218-9876", number.textInputEditText.text.toString())
        waitFor("the PIN field of the activated number") { pin.takeIf { it.isShown } }
        typeOnNumpad(activity, pin, "2468")
        // This form's button has its own id, so it replaces the default R.id.button.
        pressButton(form, activity.getString(R.string.login_button_label), R.id.fragment_tfa_login_button)

        assertLoggedIn(activity, "198112189876", "tfa")
    }

    @Test
    fun l3_samlinkLoginWithUserIdAndPersonalCodeAfterAKeyCardActivation() {
        // Activates with a user id, a password and a key card code, and sets PIN 1357.
        activateWithKeyCard("12345678", "salasana1", newPin = "1357")
        LoginPreferences.getOrSetSelectedLoginMethod(app, "TFA_SAMLINK")
        val activity = startedOnMoodScreen()
        val form = waitFor("the Samlink login form") { activity.formScreen() as? SamlinkTfaLoginFragment }.requireView()
        val userId = form.findViewById<SGInput2View>(R.id.fragment_samlink_tfa_login_user_id)
        val code = form.findViewById<SGInput2View>(R.id.fragment_samlink_tfa_login_personal_code)
        waitFor("the personal code field") { code.takeIf { it.isShown } }

        typeText(userId, "12345678")
        typeOnNumpad(activity, code, "1357")
        pressButton(form, activity.getString(R.string.login_button))

        // On the server this user id belongs to personal id 010180-1232, so the session is checked
        // by that id.
        assertLoggedIn(activity, "010180-1232", "samlink")
    }

    // ---- the rules these logins rest on ----

    @Test
    fun aWrongPinOnceTheDeviceKnowsThePinIsRefusedOnTheDeviceAndOffersARetry() {
        activateWithKeyCard("12345678", "salasana1", newPin = "1357")
        LoginPreferences.getOrSetSelectedLoginMethod(app, "TFA_SAMLINK")
        val activity = startedOnMoodScreen()
        val form = waitFor("the Samlink login form") { activity.formScreen() as? SamlinkTfaLoginFragment }.requireView()
        val code = form.findViewById<SGInput2View>(R.id.fragment_samlink_tfa_login_personal_code)
        waitFor("the personal code field") { code.takeIf { it.isShown } }

        typeText(form.findViewById(R.id.fragment_samlink_tfa_login_user_id), "12345678")
        typeOnNumpad(activity, code, "9999")
        pressButton(form, activity.getString(R.string.login_button))

        val dialog = messageDialog("the retry dialog")
        // The retry message must be among the dialog's texts.
        assertTrue(dialogTexts(dialog).contains(activity.getString(R.string.retryInputMessage)))
        // The wrong PIN is refused on the device: no request to the TFA login path reaches the
        // server.
        assertTrue(server.requests().none { it.path.startsWith("/fipriv/open/tfa/login") })
        assertTrue(server.activeSessions().isEmpty())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Pressing retry clears the code field.
        assertEquals("", code.textInputEditText.text.toString())
    }

    @Test
    fun aDeviceTheBankNoLongerKnowsIsOfferedForRemovalAndThenAsksForActivation() {
        activateWithCode("010180-1232")
        // Removes the user's devices on the server while this device still holds the activation.
        server.removeDevices("010180-1232")
        LoginPreferences.getOrSetSelectedLoginMethod(app, "GENERIC_TFA")
        val activity = startedOnMoodScreen()
        val form = waitFor("the PIN login form") { activity.formScreen() as? GenericTfaLoginFragment }.requireView()
        val pin = form.findViewById<SGInput2View>(R.id.generic_tfa_login_password)
        waitFor("the PIN field") { pin.takeIf { it.isShown } }

        typeText(form.findViewById(R.id.generic_tfa_login_personal_id), "010180-1232")
        typeOnNumpad(activity, pin, "1234")
        pressButton(form, activity.getString(R.string.generic_tfa_login_button))

        val dialog = messageDialog("the remove-user dialog")
        // The dialog's texts are the failure message.
        assertTrue(dialogTexts(dialog).toString(), dialogTexts(dialog).contains("Tunnusta ei ole otettu käyttöön tällä laitteella."))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Accepting the dialog deletes the user from the library on the device.
        assertFalse(Tfa.isActivated(DefaultTfaUsername("010180-1232")))
        assertTrue(server.activeSessions().isEmpty())
        // The form then offers activation: its button's single card reads the activate label.
        waitFor("the activation button") { form.findViewById<StyleGuideComposeView>(R.id.button).takeIf {
            (it.styleGuideModel as? CardListItem)?.cards?.single()?.text == activity.getString(R.string.generic_tfa_login_activate_button) } }
    }

    @Test
    fun theNumpadTypesThePinAndItsBackspaceRemovesJustTheSelectedDigits() {
        activateWithCode("010180-1232")
        LoginPreferences.getOrSetSelectedLoginMethod(app, "GENERIC_TFA")
        val activity = startedOnMoodScreen()
        val form = waitFor("the PIN login form") { activity.formScreen() as? GenericTfaLoginFragment }.requireView()
        val pin = waitFor("the PIN field") { form.findViewById<SGInput2View>(R.id.generic_tfa_login_password).takeIf { it.isShown } }

        typeOnNumpad(activity, pin, "1234")
        assertEquals("1234", pin.textInputEditText.text.toString())
        // Selects the second and third digits of 1234 (indices 1 to 3, with the end excluded).
        pin.textInputEditText.setSelection(1, 3)
        // the numpad's one icon key: backspace (code -1)
        (find(activity.numpadView) { it is ImageView }!!.parent as View).performClick()
        assertEquals("14", pin.textInputEditText.text.toString())
        (find(activity.numpadView) { it is ImageView }!!.parent as View).performClick()
        assertEquals("4", pin.textInputEditText.text.toString())
    }

    // ---- the user's and the activation's steps ----

    /** The login ended in a secure session of the bank for [personalId] and handed over to the main navigation. */
    private fun assertLoggedIn(activity: FiPrivOpenStartActivity, personalId: String, method: String) {
        waitFor("the secure session") { SessionManagerImpl.getInstance()!!.currentState as? SessionState2.Secure }
        val started = waitFor("the main navigation") { shadowOf(activity).nextStartedActivity }
        assertEquals(MainNavigationActivity::class.java.name, started.component?.className)
        // The server must hold exactly one session.
        val session = server.activeSessions().single()
        // Compared as a pair, so a single failure message shows both values.
        assertEquals(personalId to method, session.personalId to session.method)
    }

    /** Activates [username] on this device with a code from the bank, as the app's activation-code screen does. */
    private fun activateWithCode(username: String) {
        val code = server.issueActivationCode(username)
        // The app's start loads the session links; the pinned-activation link must exist by then,
        // or the !! fails.
        val activity = startedOnMoodScreen()
        val href = SessionLinks.getLink("pinned-activation")!!.href
        offMain("the activation") {
            // Clears the library's PIN buffer and then feeds the code one character at a time, as
            // the PIN pad would.
            Tfa.clearPinChars()
            code.forEach { Tfa.inputPinChar(it) }
            Tfa.activateWithCode(Link("pinned-activation", href), DefaultTfaUsername(username))
        }
        // Recorded only after activation succeeds, so cleanUp deletes only real activations.
        activated += username
        activity.finish()
    }

    /** Activates a Samlink user id on this device with its password and a key card code, as the app's Samlink activation does. */
    private fun activateWithKeyCard(username: String, password: String, newPin: String) {
        val activity = startedOnMoodScreen()
        val href = SessionLinks.getLink("pinned-activation")!!.href
        offMain("the key card activation") {
            // Each input is typed after the library's character buffer is cleared.
            fun type(s: String) { SamlinkTfa.clearChars(); s.forEach { SamlinkTfa.inputChar(it) } }
            type(password)
            // beginAuthenticate returns the key card index to answer, and the server gives the
            // code at that index.
            val card = SamlinkTfa.beginAuthenticate(Link("pinned-activation", href), DefaultTfaUsername(username))
            type(server.keyCardCode(username, card.keyIndex.toInt()))
            // Verification must report that a new PIN is to be created before the PIN is typed and
            // committed.
            assertTrue(SamlinkTfa.verifySecurityCodeForActivation().shouldCreatePin)
            type(newPin)
            SamlinkTfa.commitActivation()
        }
        activated += username
        activity.finish()
    }

    private fun <T> offMain(what: String, block: () -> T): T {
        // Runs the block on the common pool while waitFor is asked until the future is done. get()
        // then returns the result, or rethrows the block's failure wrapped in an
        // ExecutionException.
        val result = CompletableFuture.supplyAsync(block)
        return waitFor(what) { result.takeIf { it.isDone } }.get()
    }

    /** Types on the soft keyboard into a text field. */
    private fun typeText(field: SGInput2View, text: String) {
        field.textInputEditText.requestFocus()
        // Appends one character at a time, so the field's text watchers see each change; idle then
        // runs the work they post.
        text.forEach { field.textInputEditText.text!!.append(it) }
        idle()
    }

    /** Taps the field and types on the app's numpad (its keys found by their labels). */
    private fun typeOnNumpad(activity: FiPrivOpenStartActivity, field: SGInput2View, text: String) {
        field.textInputEditText.requestFocus()
        // Focusing and clicking the field brings up the app's numpad.
        field.textInputEditText.performClick()
        idle()
        for (c in text) {
            // The key is the first TextView under the numpad whose label is the character; it is
            // waited for in case it is not showing yet.
            waitFor("numpad key $c") { find(activity.numpadView) { it is TextView && it.text.toString() == c.toString() } }.performClick()
            idle()
        }
    }

    /** Taps the form's button (a Compose button row) once it reads [label]. */
    private fun pressButton(form: View, label: String, id: Int = R.id.button) {
        val button = form.findViewById<StyleGuideComposeView>(id)
        // Waits until the model has a single card that reads label; a button with another label
        // keeps the wait going.
        val model = waitFor("the button '$label'") {
            (button.styleGuideModel as? CardListItem)?.cards?.singleOrNull()?.takeIf { it.text == label }
        }
        // the button's own click, as its compose button calls it: after some other tests in the same JVM, a touch
        // dispatched to the compose view is not delivered under Robolectric
        model.onClick?.invoke(button, model)
        idle()
    }

    /**
     * The same depth-first search as in LoginMethodsTest, with a predicate in place of a class.
     */
    private fun find(v: View, match: (View) -> Boolean): View? = when {
        match(v) -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), match) }
        else -> null
    }

    /**
     * Runs everything now due on the main looper without advancing the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun dialogTexts(d: Dialog) = texts(d.window!!.decorView)

    /** The latest dialog on screen with a message (not the progress dialog). */
    private fun messageDialog(what: String) = waitFor(what) {
        // Skips alert dialogs with no text, such as a progress dialog; the latest match wins.
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it is AlertDialog && dialogTexts(it).isNotEmpty() } as AlertDialog?
    }
}

/**
 * The native TFA library is set up once per process (Tfa's latches); Robolectric runs every test in one process with
 * a new app, so each test starts it afresh for its app, as SHBApplication does at a real start, and leaves it unset.
 */
internal object NativeTfa {
    fun restart(app: Application) {
        Tfa.hasActivatedUsers() // the app's own start of it has run
        // Replaces the latches before init, so the app's own start of the library, if it runs
        // later, does nothing.
        forget()
        // Initialises the key-card library with this test's application, its server adapter, a
        // file store in the app and the app id string.
        SamlinkTfa.init(app, TfaServerAdapterImpl, AndroidFileStore(app), AndroidAppId(app.getString(R.string.android_app_id)))
    }

    fun forget() {
        // prepare first: a start running meanwhile then sees the old, open init latch and does nothing
        listOf("prepareLock", "initLock").forEach {
            // Sets Tfa's private static prepareLock and then initLock to new latches of count 1,
            // which are not yet counted down, in that order.
            Tfa::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, CountDownLatch(1))
        }
    }
}
