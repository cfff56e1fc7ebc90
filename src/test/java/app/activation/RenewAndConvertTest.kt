/*
 * Tests renewing BankID and converting a BxID to BankID from the logged-in settings, with the stub
 * bank server standing in for both the bank and the BankID app. fromSettings logs in as the demo
 * customer and taps a settings row by its title to reach the flow's activity. page waits for a
 * typed nav-host page that has rows, and tick and press act on those rows. bankIdApp completes the
 * order named by the link's token parameter, sends the app away and back, and returns RESULT_OK.
 * Both happy paths run through step, confirm, BankID signing and select code to a receipt that
 * needs a second BankID order, then check the bank's stored state.
 */
package app.activation

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.items.BadgeItem
import app.items.BaseItemModel
import app.items.CheckboxItem
import app.start.AppRun.allTexts
import app.start.AppRun.items
import app.start.AppRun.loggedInWithTheDemo
import app.start.AppRun.press
import app.start.AppRun.row
import app.start.AppRun.started
import app.start.AppRun.tap
import app.start.AppRun.waitFor
import com.selvelor.android.resources.SHBApplicationBase
import com.selvelor.android.resources.office.OfficeMapNearActivity
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.settings.LoggedInSettingsActivity
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import se.selvelor.android.activation.renew.RenewBankIdActivity
import se.selvelor.android.activation.renew.fragment.RenewBankIdConfirmFragment
import se.selvelor.android.activation.renew.fragment.RenewBankIdSelectCodeFragment
import se.selvelor.android.activation.renew.fragment.RenewBankIdStepFragment
import se.selvelor.android.activation.convert.ConvertBxIdActivity
import se.selvelor.android.activation.convert.fragment.ConvertBxIdConfirmFragment
import se.selvelor.android.activation.convert.fragment.ConvertBxIdPreconditionFailedFragment
import se.selvelor.android.activation.convert.fragment.ConvertBxIdSelectCodeFragment
import se.selvelor.android.activation.convert.fragment.ConvertBxIdStepFragment
import org.robolectric.shadows.ShadowDialog
import se.selvelor.android.activation.renew.RenewBankIdIdReceiptActivity
import stubs.bank.BankServer

/** Jobs V6 (renew BankID) and V7 (upgrade a BxID to BankID), from the logged-in settings' BankID rows. */
@RunWith(RobolectricTestRunner::class)
class RenewAndConvertTest {
    private val server = BankServer.start()
    private val demo get() = server.data().customer(server.data().demoPersonalId)!!

    @After
    fun stop() = server.close()

    /** Logs in with the demo, opens the settings and taps the row titled title; returns the screen it started. */
    private fun <A : Activity> fromSettings(title: String, screen: Class<A>): A {
        val main = loggedInWithTheDemo()
        main.onOptionsItemSelected(RoboMenuItem(R.id.menu_settings))
        val settings = started(main, LoggedInSettingsActivity::class.java, list = false)
        // Waits until the nav host's current fragment has a view, because the rows are read from
        // that view.
        val list = waitFor("the settings' list") {
            settings.supportFragmentManager.findFragmentById(R.id.settings_nav_host)?.childFragmentManager?.primaryNavigationFragment
                ?.takeIf { it.view != null }
        }
        // Rows may bind after the view exists, so the lookup by title is retried as well.
        val row = waitFor("the row $title") { list.items().filterIsInstance<BadgeItem>().firstOrNull { it.key == title } }
        tap(list.row(row))
        return started(settings, screen, list = false)
    }

    /** The shown page of the flow's nav host (its fragment and rows), once it is a T with rows. */
    private inline fun <reified T : Fragment> FragmentActivity.page(host: Int): Pair<T, List<BaseItemModel>> = waitFor("the ${T::class.simpleName}") {
        (supportFragmentManager.findFragmentById(host)?.childFragmentManager?.primaryNavigationFragment as? T)
            ?.let { f -> (f.view as? RecyclerView)?.let { items(it) }?.takeIf { it.isNotEmpty() }?.let { f to it } }
    }

    /** The page's list, laid out tall enough to hold every row. */
    private fun Fragment.laidOut() = (requireView() as RecyclerView).apply { measure(0, 0); layout(0, 0, 1000, 20000) }

    /** Ticks the page's check box as its user does, by tapping it. */
    private fun tick(page: Fragment, items: List<BaseItemModel>) {
        // Lays the list out before asking for the holder, since a holder exists only for a bound
        // row. With no check box, indexOfFirst gives -1 and the !! fails.
        page.laidOut().findViewHolderForAdapterPosition(items.indexOfFirst { it is CheckboxItem })!!.itemView.performClick()
    }

    /** Acts as the BankID app the flow opened from screen: completes the order of the link's token as the demo. */
    private fun bankIdApp(screen: Activity, token: String) {
        // Skips any other started activity until one whose link has the BankID app's host appears.
        val intent = waitFor("the BankID app") { shadowOf(screen).nextStartedActivity?.takeIf { it.data?.host == "app.bankid.com" } }
        // token names the query parameter that carries the order: autostarttoken for signing,
        // activationtoken on the receipt.
        assertTrue(server.completeBankIdOrder(intent.data!!.getQueryParameter(token)!!, demo.personalId))
        // The app is sent to the background and back before the result arrives, in the same order
        // as a user switching back from the BankID app.
        awayAndBack()
        shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, null)
    }

    /** The app goes to the background while the BankID app runs, and comes back a moment later. */
    private fun awayAndBack() = (RuntimeEnvironment.getApplication() as SHBApplicationBase).run {
        onAppBackgrounded()
        // Lets some real time pass while the app is in the background, between the two application
        // events.
        Thread.sleep(300)
        onAppForegrounded()
    }

    @Test
    fun renewingTheBankIdEndsOnTheReceiptAndTheBankHoldsItFiveYears() {
        // Set before the login, so the flow starts from a customer who holds BankID.
        demo.bankId = true
        val renew = fromSettings("Uusi BankID", RenewBankIdActivity::class.java)
        // page returns the fragment and its rows; pressing Jatka needs only the rows.
        press(renew.page<RenewBankIdStepFragment>(R.id.nav_host_fragment).second, "Jatka")
        val (confirm, items) = renew.page<RenewBankIdConfirmFragment>(R.id.nav_host_fragment)
        tick(confirm, items)
        press(items, "Hyväksy")
        // The signing order's link carries an autostarttoken.
        bankIdApp(renew, "autostarttoken")
        // This button starts the receipt activity, which opens the BankID app once more for the
        // activation order.
        press(renew.page<RenewBankIdSelectCodeFragment>(R.id.nav_host_fragment).second, "Avaa BankID")
        val receipt = started(renew, RenewBankIdIdReceiptActivity::class.java, list = false)
        bankIdApp(receipt, "activationtoken")
        waitFor("the receipt") { receipt.findViewById<android.widget.TextView>(R.id.text)?.takeIf { it.text == "BankID on valmis" } }
        // The bank stores a validity of five years from today's date.
        assertEquals(LocalDate.now().plusYears(5), demo.bankIdValidUntil)
    }

    @Test
    fun upgradingTheBxIdEndsOnTheReceiptAndTheBankHoldsABankId() {
        demo.bxId = true
        val upgrade = fromSettings("Vaihda BankID:hen", ConvertBxIdActivity::class.java)
        // The convert flow has its own nav host id, used for every page below.
        val host = R.id.nav_host_fragment_content_convert_id
        press(upgrade.page<ConvertBxIdStepFragment>(host).second, "Jatka")
        val (confirm, items) = upgrade.page<ConvertBxIdConfirmFragment>(host)
        tick(confirm, items)
        press(items, "Hyväksy")
        bankIdApp(upgrade, "autostarttoken")
        press(upgrade.page<ConvertBxIdSelectCodeFragment>(host).second, "Avaa BankID")
        // The conversion ends on the same receipt activity as the renewal.
        val receipt = started(upgrade, RenewBankIdIdReceiptActivity::class.java, list = false)
        bankIdApp(receipt, "activationtoken")
        waitFor("the receipt") { receipt.findViewById<android.widget.TextView>(R.id.text)?.takeIf { it.text == "BankID on valmis" } }
        // Checks both flags: BankID granted and the BxID gone.
        assertTrue(demo.bankId && !demo.bxId)
    }

    // ---- rules ----

    @Test
    fun anUnregisteredIdStopsTheUpgradeOnItsCardWhoseLinkOpensTheOfficeMap() {
        demo.bxId = true
        // With the id unregistered, the flow opens its precondition-failed page instead of the
        // steps.
        demo.idRegistered = false
        val upgrade = fromSettings("Vaihda BankID:hen", ConvertBxIdActivity::class.java)
        val (page, items) = upgrade.page<ConvertBxIdPreconditionFailedFragment>(R.id.nav_host_fragment_content_convert_id)
        // Joins every shown text with "|" so each expected phrase can be searched in one string,
        // and a failure message lists everything that was shown.
        val shown = allTexts(page.laidOut()).joinToString("|")
        listOf("BankID:tä ei voi vielä ottaa", "Syyt", "1. Rekisteröi henkilöllisyystodistus", "Käy konttorissa.", "Ota mukaan passi.", "Lähimmät konttorit")
            .forEach { assertTrue("$it in $shown", it in shown) }
        // The page's badge row is the link to the office map.
        tap(page.laidOut().findViewHolderForAdapterPosition(items.indexOfFirst { it is BadgeItem })!!.itemView)
        started(upgrade, OfficeMapNearActivity::class.java, list = false)
        // Nothing was granted, so bankId stays false.
        assertEquals(false, demo.bankId)
    }

    @Test
    fun refusingTheRenewalsBankIdSigningRenewsNothing() {
        demo.bankId = true
        val renew = fromSettings("Uusi BankID", RenewBankIdActivity::class.java)
        press(renew.page<RenewBankIdStepFragment>(R.id.nav_host_fragment).second, "Jatka")
        val (confirm, items) = renew.page<RenewBankIdConfirmFragment>(R.id.nav_host_fragment)
        // The first press, made before the box is ticked.
        press(items, "Hyväksy")
        // Unticked, the terms box shows its error and nothing is signed.
        assertEquals("Hyväksy ehdot ensin", items.filterIsInstance<CheckboxItem>().single().errorText)
        tick(confirm, items)
        press(items, "Hyväksy")
        val intent = waitFor("the BankID app") { shadowOf(renew).nextStartedActivity?.takeIf { it.data?.host == "app.bankid.com" } }
        // Cancels the one pending order whose autostarttoken matches the link, as if the user
        // refused in the BankID app.
        assertTrue(server.cancelOrder(server.pendingOrders().single { it.autoStartToken == intent.data!!.getQueryParameter("autostarttoken") }.ref))
        // The app must come back before it can show the refusal.
        awayAndBack()
        // The refusal shows as an AlertDialog once the app is back.
        waitFor("the error dialog") { (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.takeIf { it.isShowing } }
        // No validity date was stored, so nothing was renewed.
        assertEquals(null, demo.bankIdValidUntil)
    }
}
