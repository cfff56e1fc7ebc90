/*
 * Robolectric tests that open MainNavigationActivity on the payments tab as the demo customer and
 * turn PayAndTransferFragment's BadgeItem rows into strings. The first test checks the full menu,
 * the toolbar title and that all six entries are drawn. The second test removes the e-salary
 * agreement and rejects every payment before opening the tab. It then checks that the e-salary row
 * is gone and that the "!" badge moves from unconfirmed to upcoming payments.
 */
package app.tabs

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.items.BadgeItem
import app.start.AppRun.loggedInWithTheDemo
import app.start.AppRun.waitFor
import app.styleguide.view.Menu2ItemView
import com.selvelor.android.resources.bottomnavigation.MenuItemId
import com.selvelor.mobile.android.fipriv.MainNavigationActivity
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.payandtransfer.PayAndTransferFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.bank.BankServer

/** The payments tab: its menu of payment and transfer entries, from the secure entry point's links. */
@RunWith(RobolectricTestRunner::class)
class PaymentsTabTest {
    private val server = BankServer.start()
    private val demo = server.data().customer(server.data().demoPersonalId)!!

    @After
    fun stop() = server.close()

    private fun openedOnThePaymentsTab(): MainNavigationActivity =
        loggedInWithTheDemo { it.putExtra("extra_navigation_id", MenuItemId.PAYMENTS_ID) }

    /**
     * The cast gives null until the nav host's primary fragment is a PayAndTransferFragment.
     */
    private fun MainNavigationActivity.paymentsTab(): PayAndTransferFragment = waitFor("the payments tab") {
        (supportFragmentManager.findFragmentById(R.id.fragment_pay_and_transfer) as? NavHostFragment)
            ?.childFragmentManager?.primaryNavigationFragment as? PayAndTransferFragment
    }

    /** The tab's rows once loaded, as "title" or "title (badge)". */
    private fun PayAndTransferFragment.rows(): List<String> = waitFor("the payment entries") {
        // The row list counts as ready only once it is non-empty. A row with key "X" and badge "!"
        // becomes "X (!)"; without a badge it stays "X".
        adapter?.items?.filterIsInstance<BadgeItem>()?.takeIf { it.isNotEmpty() }
    }.map { it.key + (it.badge?.let { b -> " (${b.text})" } ?: "") }

    @Test
    fun theDemoSeesThePaymentAndTransferEntries() {
        val main = openedOnThePaymentsTab()
        val tab = main.paymentsTab()
        // A short form of getString for building the expected titles.
        val s = { id: Int -> main.getString(id) }
        // The demo has 2 payments to confirm and none without cover, and an e-salary agreement.
        assertEquals(listOf(
            s(R.string.payments_transfers_new_payment),
            s(R.string.payments_transfers_new_transfer),
            "${s(R.string.payments_transfers_unconfirmed_payments)} (!)",
            s(R.string.payments_transfers_upcoming_payments_menu),
            s(R.string.payments_transfers_template),
            s(R.string.payments_transfers_esalary),
        ), tab.rows())
        assertEquals(s(R.string.menu_payments), tab.toolbarTitle)
        // Every entry is drawn as a menu row.
        val list = tab.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Laying the list out makes it create child views; without this childCount would not
        // reflect the rows.
        list.measure(0, 0); list.layout(0, 0, 1000, 10000)
        // Only visible Menu2ItemView children count, and six matches the six entries expected
        // above.
        assertEquals(6, (0 until list.childCount).count { list.getChildAt(it) is Menu2ItemView && list.getChildAt(it).visibility == View.VISIBLE })
        main.finish()
    }

    @Test
    fun withoutTheESalaryLinkTheRowIsMissingAndTheBadgesFollowTheCounts() {
        // The data changes before the activity opens, because the tab builds its rows from the
        // server when loaded.
        server.data().eSalary.remove(demo.personalId)
        // With every payment REJECTED, the expected rows show no badge on unconfirmed payments and
        // a "!" on upcoming ones.
        demo.payments.forEach { it.state = "REJECTED" }
        val main = openedOnThePaymentsTab()
        val s = { id: Int -> main.getString(id) }
        assertEquals(listOf(
            s(R.string.payments_transfers_new_payment),
            s(R.string.payments_transfers_new_transfer),
            s(R.string.payments_transfers_unconfirmed_payments),
            "${s(R.string.payments_transfers_upcoming_payments_menu)} (!)",
            s(R.string.payments_transfers_template),
        ), main.paymentsTab().rows())
        main.finish()
    }
}
