/*
 * Tests moving BankID to this device from the settings of a logged-in session, against the stub
 * bank server. moveFlow installs the BankID app, logs in as the demo customer, opens settings,
 * clicks the move row and builds the move activity. It keeps the activity's controller in run so
 * that a test can pause and resume it. step, rows and review read the move activity's current
 * navigation page and its list items. Each test sets the demo customer's bankId flag before the
 * flow starts, then checks the page or error shown and the move records the server holds.
 */
package app.activation

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ListController
import app.items.BadgeItem
import app.items.CheckboxItem
import app.items.KeyedItem
import app.start.AppRun.installBankIdApp
import app.start.AppRun.items
import app.start.AppRun.list
import app.start.AppRun.loggedInWithTheDemo
import app.start.AppRun.press
import app.start.AppRun.waitFor
import com.selvelor.android.resources.SHBApplicationBase
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.settings.LoggedInSettingsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import se.selvelor.android.activation.move.MoveBankIdActivity
import se.selvelor.android.activation.move.MoveBankIdOrderFragment
import se.selvelor.android.activation.move.MoveBankIdReceiptActivity
import se.selvelor.android.activation.move.MoveBankIdReceiptFragment
import se.selvelor.android.activation.move.MoveBankIdReviewFragment
import se.selvelor.android.activation.move.MoveBankIdStartFragment
import app.styleguide.view.Menu2ItemView
import stubs.bank.BankServer

/** Job V5: ordering (moving) BankID to this device, from the logged-in settings' row. */
@RunWith(RobolectricTestRunner::class)
class MoveBankIdTest {
    private val server = BankServer.start()
    /**
     * This is a getter, so every read looks the demo customer up again in the server's data; the
     * !! fails if no customer exists under the demo id.
     */
    private val demo get() = server.data().customer(server.data().demoPersonalId)!!

    @After
    fun stop() = server.close()

    /**
     * Set by moveFlow; only the v5 test pauses and resumes the activity through it.
     */
    private lateinit var run: ActivityController<MoveBankIdActivity>

    /** Logs in with the demo and opens the settings' BankID row. */
    private fun moveFlow(): MoveBankIdActivity {
        installBankIdApp()
        val main = loggedInWithTheDemo()
        main.onOptionsItemSelected(RoboMenuItem(R.id.menu_settings))
        // Settings is built from the intent that the menu item started.
        val settings = Robolectric.buildActivity(LoggedInSettingsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = settings.findViewById<FragmentContainerView>(R.id.settings_nav_host).getFragment<Fragment>().childFragmentManager.primaryNavigationFragment!!.list()
        // single() fails if the title matches no badge row or more than one.
        val row = (list.adapter as ListController).items!!.filterIsInstance<BadgeItem>().single { it.key == "Tilaa BankID tälle laitteelle" }
        // Invokes the row's handler with a fresh view; the settings screen then starts the move
        // activity, built from its next started intent.
        row.onItemClicked(Menu2ItemView(settings), row)
        run = Robolectric.buildActivity(MoveBankIdActivity::class.java, shadowOf(settings).nextStartedActivity).setup()
        return run.get()
    }

    /**
     * The page the move flow's nav host shows now, or null before navigation settles.
     */
    private fun MoveBankIdActivity.step(): Fragment? =
        (supportFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment).childFragmentManager.primaryNavigationFragment

    private fun Fragment.rows() = items(requireView().findViewById<RecyclerView>(R.id.recyclerView))

    private fun review(flow: MoveBankIdActivity) = waitFor("the review") { flow.step() as? MoveBankIdReviewFragment }

    @Test
    fun v5_theMoveIsSignedInTheBankIdAppAndTheBankIdAppTakesTheOrder() {
        // Set before the flow opens, because its start step decides on it: with false, the flow
        // stays on its start page and shows an error.
        demo.bankId = true
        val flow = moveFlow()
        val review = review(flow)
        assertEquals("BankID:n käyttöehdot", review.rows().filterIsInstance<KeyedItem>().single().key)
        // Ticks the box in the item model directly, not through its view.
        review.rows().filterIsInstance<CheckboxItem>().single().isChecked = true
        press(review.rows(), "Hyväksy")
        // Filtering by host skips any other activity the flow starts first.
        val toBankId = waitFor("the BankID app") { shadowOf(flow).nextStartedActivity?.takeIf { it.data?.host == "app.bankid.com" } }
        assertTrue(server.completeBankIdOrder(toBankId.data!!.getQueryParameter("autostarttoken")!!, demo.personalId))
        // Pausing the activity and signalling background and then foreground on the application
        // mimics the user's return from the BankID app; the order step is awaited only after this.
        run.pause()
        (RuntimeEnvironment.getApplication() as SHBApplicationBase).run { onAppBackgrounded(); onAppForegrounded() }
        run.resume()
        val order = waitFor("the order step") { flow.step() as? MoveBankIdOrderFragment }
        press(order.rows(), order.getString(R.string.orderButtonLabel))
        val intent = waitFor("the receipt") { shadowOf(flow).nextStartedActivity?.takeIf { it.component?.className == MoveBankIdReceiptActivity::class.java.name } }
        val receipt = Robolectric.buildActivity(MoveBankIdReceiptActivity::class.java, intent).setup().get()
        val toApp = waitFor("the BankID app's order") { shadowOf(receipt).nextStartedActivity?.takeIf { it.data?.host == "app.bankid.com" } }
        // Delivers the order named by the client order reference in the link that the receipt
        // started.
        assertTrue(server.deliverBankIdOrder(toApp.data!!.getQueryParameter("clientorderref")!!))
        waitFor("the receipt page") { receipt.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? MoveBankIdReceiptFragment }
        // The single move record the server holds must end in the DELIVERED state.
        assertEquals("DELIVERED", server.data().bankIdMoves.values.single().state)
    }

    @Test
    fun aCustomerWithoutBankIdGetsTheErrorAndNoMove() {
        demo.bankId = false
        val flow = moveFlow()
        // Any showing dialog that has a message view counts as the error.
        waitFor("the error dialog") { ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && it.findViewById<TextView>(android.R.id.message) != null } }
        assertTrue(flow.step() is MoveBankIdStartFragment)
        // No move record was created at all.
        assertTrue(server.data().bankIdMoves.isEmpty())
    }

    @Test
    fun approvingWithoutTickingTheTermsShowsTheErrorAndSignsNothing() {
        demo.bankId = true
        val flow = moveFlow()
        val review = review(flow)
        // Pressed without ticking the terms box first.
        press(review.rows(), "Hyväksy")
        assertEquals("Hyväksy ehdot jatkaaksesi", review.rows().filterIsInstance<CheckboxItem>().single().errorText)
        assertNull(shadowOf(flow).nextStartedActivity)
        // The move record already exists once the review is shown, and it stays in REVIEW because
        // nothing was signed.
        assertEquals("REVIEW", server.data().bankIdMoves.values.single().state)
    }
}
