/*
 * Robolectric tests log the demo customer in against a local BankServer and check three things on
 * the main navigation: the settings hint popup, the save-personal-id dialog and the overflow menu.
 * Each test logs in with loggedInWithTheDemo and uses waitFor to poll until a popup, dialog or
 * started activity appears. Several tests log out and log in again to show that something shown
 * once is not shown again. The state they set and check is the demo customer's onboardingShown
 * flag and the version code stored in FiPrefs.
 */
package app.main

import android.content.DialogInterface
import android.os.Looper
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import app.common.AppVersionProvider
import app.hints.HintGuide
import app.login3.LoginPreferences
import app.start.AppRun.texts
import app.start.AppRun.waitFor
import app.ui.FiPrefs
import com.selvelor.android.resources.session.SessionManagerImpl
import com.selvelor.android.resources.session.SessionState2
import com.selvelor.mobile.android.fipriv.FiPrivOpenStartActivity
import com.selvelor.mobile.android.fipriv.MainNavigationActivity
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.settings.LoggedInSettingsActivity
import app.start.AppRun.loggedInWithTheDemo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import stubs.bank.BankServer

/** Jobs M3 (the onboarding hint guide, the save-personal-id dialog) and M4 (the overflow menu) of the logged-in main navigation. */
@RunWith(RobolectricTestRunner::class)
class HintsAndMenuTest {
    /**
     * Each test instance starts its own server, and stopServer closes it after the test.
     */
    private val server = BankServer.start()
    /**
     * This is a getter, so every read looks the customer up again in the server's data. Tests
     * write onboardingShown before the login and read it back afterwards.
     */
    private val demo get() = server.data().customer(server.data().demoPersonalId)!!

    @After
    fun stopServer() = server.close()

    /**
     * Logging out must start FiPrivOpenStartActivity and leave the session in SessionState2.Open
     * before the helper returns, so a second login starts from that state.
     */
    private fun logout(main: MainNavigationActivity) {
        main.onOptionsItemSelected(RoboMenuItem(R.id.menu_logout))
        waitFor("the start") {
            shadowOf(main).nextStartedActivity?.takeIf { it.component?.className == FiPrivOpenStartActivity::class.java.name }
        }
        waitFor("the open session") { SessionManagerImpl.getInstance()?.currentState?.takeIf { it is SessionState2.Open } }
    }

    /**
     * Runs every task pending on the main looper, so a check that nothing is showing happens after
     * any posted show would already have run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Returns the last popup created in the application, or null if that popup is no longer
     * showing.
     */
    private fun hintPopup(): PopupWindow? =
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.takeIf { it.isShowing }

    /**
     * Matches the latest AlertDialog by its title text, so any other showing dialog counts as
     * absent.
     */
    private fun personalIdDialog(main: MainNavigationActivity): AlertDialog? =
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf {
            it.isShowing && it.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text.toString() ==
                main.getString(R.string.savepersonalid_hint_title)
        }

    // ---- one test per job ----

    @Test
    fun theOnboardingHintShowsOnceAndTheStandInStoresThatItWasShown() {
        // Clearing the flag makes the onboarding hint due on this login.
        demo.onboardingShown = false
        val main = loggedInWithTheDemo()
        val popup = waitFor("the settings hint") { hintPopup() }
        assertTrue(HintGuide.isShowing())
        assertTrue(texts(popup.contentView).contains(main.getString(R.string.settings_guide_text)))
        // waitFor keeps polling while takeIf returns null, which here is while the flag is still
        // false.
        waitFor("the onboarding stored") { demo.onboardingShown.takeIf { it } }
        // On the login that shows the hint, the save-personal-id dialog does not show.
        assertNull(personalIdDialog(main))

        logout(main)
        val again = loggedInWithTheDemo()
        waitFor("the save personal id dialog instead") { personalIdDialog(again) }
        // The latest popup is still the first hint's instance, so this login created no new popup.
        assertSame("no second hint", popup, shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow)
    }

    @Test
    fun theSavePersonalIdDialogShowsOncePerVersion() {
        val main = loggedInWithTheDemo()
        waitFor("the save personal id dialog") { personalIdDialog(main) }
            .getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Dismissing with the negative button stores the current version code as the version in
        // which the dialog was displayed.
        assertEquals(AppVersionProvider.getVersionCode(main), FiPrefs.hintSavePersonalIdDisplayedInVersion(main))

        logout(main)
        val again = loggedInWithTheDemo()
        // The looper is drained first, so the null check below covers a dialog that would have
        // been posted late.
        idle()
        assertNull(personalIdDialog(again))
    }

    @Test
    fun theOverflowMenuHoldsLogoutAndSettingsAndSettingsOpensItsScreen() {
        val main = loggedInWithTheDemo()
        // A real MenuBuilder gives onCreateOptionsMenu a menu to inflate into, so the items can be
        // looked up by id.
        val menu = MenuBuilder(main)
        main.onCreateOptionsMenu(menu)
        assertNotNull(menu.findItem(R.id.menu_logout))
        assertNotNull(menu.findItem(R.id.menu_settings))

        main.onOptionsItemSelected(RoboMenuItem(R.id.menu_settings))
        val settings = waitFor("the settings screen") {
            shadowOf(main).nextStartedActivity?.takeIf { it.component?.className == LoggedInSettingsActivity::class.java.name }
        }
        // The settings screen starts; it is then closed, so its list lays out no more after this test.
        Robolectric.buildActivity(LoggedInSettingsActivity::class.java, settings).setup().pause().stop().destroy()
        // Finishing the main activity here keeps it from outliving the test.
        main.finish()
    }

    // ---- rules ----

    @Test
    fun aConfigurationChangeWhileTheHintShowsShowsItAgainWithoutStackingHints() {
        // The flag is cleared so the hint shows on this login.
        demo.onboardingShown = false
        val main = loggedInWithTheDemo()
        val first = waitFor("the settings hint") { hintPopup() }
        main.onConfigurationChanged(main.resources.configuration)
        // The identity check waits for a new PopupWindow instance, not the first one still being
        // latest.
        val second = waitFor("the hint shown again") { hintPopup()?.takeIf { it !== first } }
        // After the configuration change the old popup is dismissed, and only the new one is
        // showing.
        assertFalse(first.isShowing)
        assertTrue(second.isShowing)
    }

    @Test
    fun theSavePersonalIdDialogComesBackWithANewVersionButNotWhenTheSavedIdIsInUse() {
        val app = RuntimeEnvironment.getApplication()
        // Storing the current version code minus one (for example 41 when the code is 42) makes
        // the dialog due again on the next login.
        FiPrefs.hintSavePersonalIdDisplayedInVersion(app, AppVersionProvider.getVersionCode(app) - 1)
        val main = loggedInWithTheDemo()
        waitFor("the dialog for the new version") { personalIdDialog(main) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The positive button opens the logged-in settings screen.
        waitFor("the settings screen from OK") {
            shadowOf(main).nextStartedActivity?.takeIf { it.component?.className == LoggedInSettingsActivity::class.java.name }
        }
        logout(main)

        // The version is reset again, so the saved id being in use is the only thing that differs
        // from the first login.
        FiPrefs.hintSavePersonalIdDisplayedInVersion(app, AppVersionProvider.getVersionCode(app) - 1)
        LoginPreferences.getOrSetShouldUseSavedUserId(app, true) // the saved id in use: no dialog
        val again = loggedInWithTheDemo()
        idle()
        assertNull(personalIdDialog(again))
    }
}
