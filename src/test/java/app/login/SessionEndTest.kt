/*
 * Tests what follows a demo login: the hand-off to MainNavigationActivity, logout from the
 * overflow menu, and the idle timer's warning and expiry dialogs. loggedIn waits for the secure
 * requests that come after the login (the info layers, and on the start tab the widgets), so they
 * do not restart the idle timer in the middle of a test. dialogTitled then advances the main
 * looper one second at a time until the expected dialog shows. backAtTheStart checks that the
 * start activity was launched, the session is OPEN and the server holds no sessions.
 */
package app.login

import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import app.hints.WidgetListViewModel
import app.items.ColoredItem
import app.start.AppRun.waitFor
import com.selvelor.android.resources.infolayer.LoggedInInfoLayerRepository
import com.selvelor.android.resources.infolayer.LoggedInInfoLayerState
import com.selvelor.android.resources.session.SessionManagerImpl
import com.selvelor.android.resources.session.SessionState2
import com.selvelor.android.resources.startpage.domain.ClientConfigDTO
import com.selvelor.mobile.android.fipriv.FiPrivOpenStartActivity
import com.selvelor.mobile.android.fipriv.MainNavigationActivity
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.android.resources.bottomnavigation.MenuItemId
import java.time.Duration
import app.start.AppRun.loggedInWithTheDemo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import stubs.bank.BankServer

/** Job L9: the hand-off to the main navigation after a login, logout, and the auto-logoff and session-expired dialogs. */
@RunWith(RobolectricTestRunner::class)
class SessionEndTest {
    /**
     * Each test instance starts its own server, and it is closed after the test.
     */
    private val server = BankServer.start()

    @After
    fun stopServer() = server.close()

    /**
     * Read on each use; the !! fails if no session manager exists.
     */
    private val session get() = SessionManagerImpl.getInstance()!!

    private fun loggedIn(tab: MenuItemId? = null): MainNavigationActivity {
        // When a tab is given, the block adds it to the launch intent as the navigation extra;
        // otherwise the intent is left unchanged.
        val main = loggedInWithTheDemo { intent -> tab?.let { intent.putExtra("extra_navigation_id", it) } }
        assertTrue(session.currentState is SessionState2.Secure)
        // the info layers load once after the login: a secure request, which restarts the idle timer when it ends
        waitFor("the info layers loaded") { LoggedInInfoLayerRepository.getInstance().state.value as? LoggedInInfoLayerState.Success }
        // so do the start page's widgets, whose secure requests end after the login's
        if (tab == null) waitFor("the start page's widgets") {
            // Headers are the tags of the widget list's ColoredItems. The wait ends only when the
            // to-do, accounts and cards header strings are all among them.
            val headers = ViewModelProvider(main).get(WidgetListViewModel::class.java).getAdapter().value?.items.orEmpty().filterIsInstance<ColoredItem>().map { it.tag }
            main.takeIf { listOf(R.string.widget_todo_header, R.string.widget_accounts_header, R.string.widget_cards_header).all { main.getString(it) in headers } }
        }
        return main
    }

    private fun backAtTheStart(from: MainNavigationActivity) {
        waitFor("the start") {
            // Each call takes the next started intent off Robolectric's queue, so any other
            // activity started is passed over until the start activity appears.
            shadowOf(from).nextStartedActivity?.takeIf { it.component?.className == FiPrivOpenStartActivity::class.java.name }
        }
        assertEquals(SessionState2.MobiType.OPEN, session.currentState.type)
        assertTrue(server.activeSessions().isEmpty())
    }

    /**
     * Advances the main looper's clock by millis and runs whatever falls due in that time.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Runs the clock a second at a time (secure requests restart the idle timer) until the dialog titled so shows. */
    private fun dialogTitled(title: String, withinMillis: Long): AlertDialog {
        // Checks before each step, so a dialog that is already showing returns at once. For
        // withinMillis of 60000 the loop makes 61 checks, at 0, 1000, and so on up to 60000 ms,
        // and then throws.
        var waited = 0L
        while (waited <= withinMillis) {
            // Only the latest dialog counts, matched by the text of its AlertDialog title view.
            val dialog = ShadowDialog.getLatestDialog() as? AlertDialog
            if (dialog != null && dialog.isShowing &&
                dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text.toString() == title) return dialog
            idle(1000)
            Thread.sleep(5) // the stand-in's answers, each restarting the idle timer, keep pace with the clock
            waited += 1000
        }
        throw AssertionError("no dialog \"$title\" within $withinMillis ms")
    }

    @Test
    fun logoutFromTheOverflowMenuEndsTheSessionAndReturnsToTheStart() {
        val main = loggedIn()
        // Selects the logout item, as the overflow menu would.
        main.onOptionsItemSelected(RoboMenuItem(R.id.menu_logout))
        backAtTheStart(main)
    }

    @Test
    fun anIdleSessionWarnsBeforeTheAutoLogoffAndContinueKeepsIt() {
        val main = loggedIn()
        val warningTitle = main.getString(R.string.S_GENERAL_AUTO_LOGOUT_TITLE)
        // Allows the default time until the warning plus one minute.
        val warning = dialogTitled(warningTitle, ClientConfigDTO.DEFAULT_AUTO_LOGOUT_TIME_TO_WARNING_MS + 60_000)
        // The positive button keeps the session.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Running past the warning's display time brings nothing new: the session stays secure,
        // and the latest dialog is still the answered warning.
        idle(ClientConfigDTO.DEFAULT_AUTO_LOGOUT_WARNING_DISPLAY_TIME_MS + 1000)
        assertTrue(session.currentState is SessionState2.Secure)
        assertEquals(warning, ShadowDialog.getLatestDialog())

        // A new idle period brings a new warning dialog, and this time its negative button logs
        // out.
        val again = dialogTitled(warningTitle, ClientConfigDTO.DEFAULT_AUTO_LOGOUT_TIME_TO_WARNING_MS + 60_000)
        assertTrue(again != warning)
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        backAtTheStart(main)
    }

    @Test
    fun anUnansweredWarningEndsInTheSessionExpiredDialogWhoseOkLogsOut() {
        // on the office tab, where no widgets reload (their secure requests count as activity)
        val main = loggedIn(MenuItemId.OFFICE_ID)
        // Left unanswered, the expired dialog must show within the time to the warning plus its
        // display time plus one minute; its positive button leads back to the start.
        dialogTitled(main.getString(R.string.S_GENERAL_LOGIN_EXPIRED), ClientConfigDTO.DEFAULT_AUTO_LOGOUT_TIME_TO_WARNING_MS +
            ClientConfigDTO.DEFAULT_AUTO_LOGOUT_WARNING_DISPLAY_TIME_MS + 60_000).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        backAtTheStart(main)
    }
}
