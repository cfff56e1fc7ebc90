/*
 * Checks the app's start under Robolectric against a BankServer that each test gets as a field and
 * that is closed after the test. The AppRun helpers launch the start, wait for the mood screen and
 * open its menu. The tests cover four things: the entry-point request and the login form, the
 * failure screen and its retry once a server is running again, every menu tile with the activity
 * or dialog it brings up, and the language switch, which restarts the start with a Swedish menu.
 */
package app.start

import android.os.Looper
import android.view.View
import android.widget.ImageView
import app.resources.ViewIds
import app.utils.Language
import app.utils.LanguageSelector
import com.selvelor.android.resources.engine2.DynamicComponentsActivity
import com.selvelor.android.resources.office.OfficeMapNearActivity
import com.selvelor.mobile.android.fipriv.FiPrivOpenStartActivity
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.contact.ContactUsActivity
import com.selvelor.mobile.invest.funds.FundsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import se.selvelor.android.start.AboutMobileServicesActivity
import se.selvelor.android.start.fragment.EntryPointFailedToLoadFragment
import se.selvelor.android.start.fragment.MoodFragment
import stubs.bank.BankServer
import app.start.AppRun.launch
import app.start.AppRun.mainScreen
import app.start.AppRun.openMenu
import app.start.AppRun.startedOnMoodScreen
import app.start.AppRun.waitFor

/** Jobs S1 to S3: the app (SHBApplication) starts from its launcher activity against the bank stand-in. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private var server: BankServer? = BankServer.start()

    @After
    fun stopServer() {
        // The field is null only if the server-down test failed after closing the server and
        // before starting a new one.
        server?.close()
    }

    @Test
    fun s1_theStartLoadsTheOpenEntryPointAndShowsTheMoodScreenWithTheLoginFormAndItsMenu() {
        val activity = startedOnMoodScreen()
        // The launch must have asked the server for the open entry point; a start that skipped
        // that request fails here.
        assertTrue(server!!.requests().any { it.path == "/fipriv/open/entrypoint" })
        // The drawable stays null until the mood image has loaded, so waitFor keeps polling until
        // the banner has one.
        waitFor("the mood image") { activity.mainScreen()!!.requireView().findViewById<ImageView>(ViewIds.bannerImage).drawable }
        val form = activity.formFragmentContainerView
        assertEquals(View.VISIBLE, form.findViewById<View>(ViewIds.loginMethodMenuButton).visibility)
        // the one login method of a device with no activated user: the code app
        assertEquals(R.id.mellavanLoginFragment, activity.formNavigationController.currentDestination?.id)
    }

    @Test
    fun s1_withTheServerDownTheStartOffersTryAgainWhichLoadsTheStartOnceTheServerIsBack() {
        // The server is closed before launch so the entry-point request fails; nulling the field
        // keeps @After from closing it a second time.
        server!!.close()
        server = null
        val activity = launch()
        // The as? cast gives null while any other screen is the main screen, so waitFor keeps
        // waiting until the failure fragment is shown.
        val failed = waitFor("the entry-point-failed screen") { activity.mainScreen() as? EntryPointFailedToLoadFragment }
        // While the start has failed, the login form's container is hidden; after the retry it
        // must be visible again.
        assertEquals(View.GONE, activity.formFragmentContainerView.visibility)

        assertTrue(failed.requireView().findViewById<View>(R.id.button).isShown)

        // A running server must be in place before resetSession, or the retry would fail in the
        // same way; the field is reassigned so @After closes this one.
        server = BankServer.start()
        activity.resetSession() // what the screen's "try again" button does
        waitFor("the mood screen after trying again") { activity.mainScreen() as? MoodFragment }
        assertEquals(View.VISIBLE, activity.formFragmentContainerView.visibility)
    }

    @Test
    fun s2_eachMenuTileStartsItsTarget() {
        val activity = startedOnMoodScreen()
        // linkedMapOf keeps the insertion order, so the tiles are clicked in this order. Each
        // value is either the Activity class the tile must start or the marker "dialog".
        val expected = linkedMapOf<String, Any>(
            activity.getString(R.string.login_carousel_contact) to ContactUsActivity::class.java,
            "Markkinainfo" to FundsActivity::class.java,
            activity.getString(R.string.login_carousel_search) to OfficeMapNearActivity::class.java,
            "Tietoa mobiilipalveluista" to AboutMobileServicesActivity::class.java,
            "Palveluiden saatavuus" to "dialog",
            "Tietoa kirjautumisesta" to DynamicComponentsActivity::class.java,
            "Turvallisuus" to "dialog",
        )
        for ((title, target) in expected) {
            // The menu is opened again for each tile and looked up by title; a missing title fails
            // with that title in the message.
            val tile = openMenu(activity)[title] ?: throw AssertionError("no tile $title")
            tile.performClick()
            // Runs the work posted to the main looper, so the click's activity start or dialog has
            // happened before the checks.
            shadowOf(Looper.getMainLooper()).idle()
            if (target == "dialog") {
                val dialog = ShadowDialog.getLatestDialog()
                assertTrue("$title shows a dialog", dialog != null && dialog.isShowing)
                // The dialog is dismissed before the next tile is clicked.
                dialog.dismiss()
            } else {
                // nextStartedActivity removes the intent it returns, so each tile is checked only
                // against the activity its own click started.
                val started = shadowOf(activity).nextStartedActivity
                assertEquals(title, (target as Class<*>).name, started?.component?.className)
            }
        }
    }

    @Test
    fun s3_theLanguageSwitchRestartsTheStartInTheOtherLanguage() {
        val activity = startedOnMoodScreen()
        // The language tile is found by the title string of the language-switch menu item.
        openMenu(activity)[activity.getString(R.string.menu_title_change_language)]!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The switch finishes this activity, stores Swedish-in-Finland as the selected language
        // and starts FiPrivOpenStartActivity again.
        assertTrue(activity.isFinishing)
        assertEquals(Language.LANGUAGE_SWEDISH_IN_FINLAND, LanguageSelector.getSelectedLanguage(activity))
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(FiPrivOpenStartActivity::class.java.name, restart.component?.className)

        // The restart intent is handed to startedOnMoodScreen, so the new start runs as the app
        // would restart it; its menu must then carry the Swedish title.
        val swedish = startedOnMoodScreen(restart)
        assertTrue(openMenu(swedish).keys.contains("Om mobiltjänsterna"))
    }
}
