/*
 * Drives the logged-in settings and start-page settings in Robolectric against a bank server
 * started for each test. openSettings logs in, selects the overflow menu's settings item, catches
 * the intent this starts and builds the settings activity from it. rows lays out the screen's
 * RecyclerView and collects each row's Compose semantics texts, and click invokes a semantics
 * node's OnClick action. The start page's widget caches are cleared before and after each test, so
 * widgets loaded in one test do not show in the next. main is set on login and reused by
 * startPageRows.
 */
package app.settings

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.items.ListItemModel
import app.login3.LoginPreferences
import app.screen.TfaHelper
import app.start.AppRun.loggedInWithTheDemo
import app.start.AppRun.waitFor
import com.selvelor.android.resources.utils.EncryptedPreference
import com.selvelor.mobile.android.fipriv.MainNavigationActivity
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.settings.LoggedInSettingsFragment
import com.selvelor.mobile.android.fipriv.settings.LoggedInSettingsActivity
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import startpage.StartPageWidgetLoader
import startpage.WidgetCache
import app.hints.WidgetListViewModel
import stubs.bank.BankServer

/** Jobs T1 (the logged-in settings) and T2 (the start-page settings), reached from the overflow menu. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * A new server for each test instance, closed by stop.
     */
    private val server = BankServer.start()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Looked up again on each access.
     */
    private val demo get() = server.data().customer(server.data().demoPersonalId)!!
    /**
     * Set on every login; startPageRows reads it, so it must come after openSettings or it throws.
     */
    private lateinit var main: MainNavigationActivity

    /**
     * The same method runs both before and after each test.
     */
    @Before
    @After
    fun clearCaches() {
        StartPageWidgetLoader.clearCache()
        WidgetCache.clear()
    }

    @After
    fun stop() = server.close()

    /** Logs in with the demo and opens the settings as the overflow menu's settings item does. */
    private fun openSettings(): LoggedInSettingsActivity {
        main = loggedInWithTheDemo()
        // Calls the activity's menu handler directly with a RoboMenuItem instead of opening the
        // menu.
        main.onOptionsItemSelected(RoboMenuItem(R.id.menu_settings))
        val intent = waitFor("the settings screen") {
            // Robolectric records started activities instead of launching them, so the test takes
            // the recorded intent aimed at the settings activity.
            shadowOf(main).nextStartedActivity?.takeIf { it.component?.className == LoggedInSettingsActivity::class.java.name }
        }
        // Builds the settings activity from that intent; setup runs it through create to resume.
        return Robolectric.buildActivity(LoggedInSettingsActivity::class.java, intent).setup().get()
    }

    /**
     * The nav host's primary navigation fragment is the settings screen currently shown; the !!
     * fails if there is none.
     */
    private fun LoggedInSettingsActivity.screen(): Fragment =
        findViewById<FragmentContainerView>(R.id.settings_nav_host).getFragment<Fragment>().childFragmentManager.primaryNavigationFragment!!

    /** The shown screen's rows (laid out), each with the texts its Compose content shows. */
    private fun LoggedInSettingsActivity.rows(): List<Pair<View, List<String>>> {
        val list = screen().requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Without a measure and layout pass the RecyclerView has no child views; the tall bounds
        // let many rows be laid out at once.
        list.measure(0, 0); list.layout(0, 0, 1000, 10000)
        return (0 until list.childCount).map { list.getChildAt(it) }.map { it to semantics(it).flatMap { n -> texts(n) } }
    }

    /**
     * Waits until some laid-out row shows the text.
     */
    private fun LoggedInSettingsActivity.row(text: String): View =
        waitFor("the row $text") { rows().firstOrNull { (_, texts) -> text in texts }?.first }

    /**
     * Walks the view tree for Compose roots and takes each one's unmerged semantics tree, so every
     * node's own texts and actions stay separate.
     */
    private fun semantics(view: View): List<SemanticsNode> = when (view) {
        is RootForTest -> listOf(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { semantics(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * A node's own texts come first, then its children's, depth first.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

    /**
     * Depth first with a node before its children, so index 0 is the row itself and later indices
     * are controls inside it, such as an account's shortcut switch at index 1.
     */
    private fun clickables(node: SemanticsNode): List<SemanticsNode> =
        listOfNotNull(node.takeIf { it.config.getOrNull(SemanticsActions.OnClick) != null }) + node.children.flatMap { clickables(it) }

    /** Taps the row's index-th clickable (a switch, or the row itself). */
    private fun click(row: View, index: Int = 0) =
        assertTrue(semantics(row).flatMap { clickables(it) }[index].config[SemanticsActions.OnClick].action!!.invoke())

    /** Opens the start-page settings from the settings' row and waits for its rows. */
    private fun openStartPageSettings(): LoggedInSettingsActivity = openSettings().also {
        // Taps the start-page row in the settings.
        click(it.row(app.getString(R.string.settings_startpage)))
        // Waits for the first account's row as the sign that the start-page settings have loaded.
        it.row(demo.accounts[0].name)
    }

    /** The names of the start page's account and card rows once its widgets have loaded. */
    private fun startPageRows(): List<String> = waitFor("the start page's rows") {
        // Reads the start page's WidgetListViewModel scoped to main; the block yields null until
        // its adapter holds a row with primary text.
        ViewModelProvider(main).get(WidgetListViewModel::class.java).getAdapter().value?.items
            ?.filterIsInstance<ListItemModel>()?.mapNotNull { it.primaryText?.text }?.takeIf { it.isNotEmpty() }
    }

    @Test
    fun turningSavePersonalIdOffClearsTheStoredUserId() {
        // Stores a user id and sets both preferences on, so the toggle below has something to
        // clear.
        TfaHelper.setUserId(EncryptedPreference(app), "user-1")
        LoginPreferences.getOrSetFilterSaveUserId(app, true)
        LoginPreferences.getOrSetShouldUseSavedUserId(app, true)
        val settings = openSettings()
        click(settings.row(app.getString(R.string.savepersonalid_title)))
        // Turning the setting off empties the stored id.
        assertEquals("", TfaHelper.getUserId(EncryptedPreference(app)))
        assertFalse(LoginPreferences.getOrSetShouldUseSavedUserId(app))
    }

    @Test
    fun hidingAnAccountInTheStartPageSettingsRemovesItFromTheStartPage() {
        val savings = demo.accounts[1]
        val settings = openStartPageSettings()
        // The account is on the start page before it is hidden.
        assertTrue(savings.name in startPageRows())
        click(settings.row(savings.name))
        // Waits until the bank's record for the account no longer has startpage set.
        waitFor("the stand-in's setting") { savings.takeIf { !it.startpage } }
        // The other account keeps both its start page and shortcuts settings.
        assertTrue(demo.accounts[0].startpage && demo.accounts[0].shortcuts)

        // Logged out and in again, the start page loads its widgets anew.
        main.onOptionsItemSelected(RoboMenuItem(R.id.menu_logout))
        // Logging out starts another activity; waiting for it marks the logout as done.
        waitFor("the logout") { shadowOf(main).nextStartedActivity }
        // main now holds the new login's activity.
        main = loggedInWithTheDemo()
        waitFor("the start page without ${savings.name}") { startPageRows().takeIf { savings.name !in it } }
        assertTrue(demo.accounts[0].name in startPageRows())
    }

    // ---- rules ----

    @Test
    fun theShortcutAndCardSwitchesStoreWhatWasToggled() {
        // The first account and the second card.
        val (checking, gold) = demo.accounts[0] to demo.cards[1]
        val settings = openStartPageSettings()
        // An account on the start page shows its shortcut switch (the row's second); turning it off keeps the account.
        click(settings.row(checking.name), 1)
        // Waits for the bank to record the shortcuts as off.
        waitFor("the shortcuts off") { checking.takeIf { !it.shortcuts } }
        // Turning off the shortcuts leaves the account on the start page.
        assertTrue(checking.startpage)
        // A card's row is matched by its type.
        click(settings.row(gold.type))
        waitFor("the card hidden") { gold.takeIf { !it.startpage } }
        // The other card keeps its start page setting.
        assertTrue(demo.cards[0].startpage)
    }

    @Test
    fun aRefusedStoreShowsTheErrorAndChangesNothing() {
        val settings = openStartPageSettings()
        // The bank no longer knows the card the screen shows, so it refuses the change.
        val card = demo.cards.removeAt(0)
        // Toggles the card that the bank no longer has.
        click(settings.row(card.type))
        // The error is shown as an AlertDialog, taken only while it is showing.
        val dialog = waitFor("the error dialog") { (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.takeIf { it.isShowing } }
        // The refused change left the card's start page setting as it was.
        assertTrue(card.startpage)
        // Dismisses the error dialog before the test ends.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
    }
}
