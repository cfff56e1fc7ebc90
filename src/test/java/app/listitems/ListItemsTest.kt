/*
 * Checks that a stored quick-balance ticket the server does not know makes the quick-balance
 * dialog on the start screen show its error as a centred-content row. A new BankServer is started
 * for each test instance and closed after the test. The teardown also clears
 * QuickBalanceFetcherImpl's static instance so that later tests start without it.
 */
package app.listitems

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.items.CenteredContentModel
import app.start.AppRun.mainScreen
import app.start.AppRun.startedOnMoodScreen
import app.start.AppRun.waitFor
import app.styleguide.view.CenteredContentView
import com.selvelor.android.resources.startpage.domain.LongLivedTicket
import com.selvelor.android.resources.utils.EncryptedPreference
import com.selvelor.mobile.android.fipriv.R
import listing.ItemList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import app.screen.QuickBalanceFetcherImpl
import se.selvelor.android.start.fragment.QuickBalanceWidgetFragment
import stubs.bank.BankServer
import ui.banking.QuickBalanceButton

/** List rows drawn by the delegates of the generic list items, reached from the app's start. */
@RunWith(RobolectricTestRunner::class)
class ListItemsTest {
    private val server = BankServer.start()

    @After
    fun stopServer() {
        server.close()
        // Clears the private static instance field by reflection, so the next use builds a new
        // fetcher instead of reusing this test's.
        QuickBalanceFetcherImpl::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Depth-first search for the first view of class c, checking a view before its children; null
     * when there is none.
     */
    private fun <T : View> find(v: View, c: Class<T>): T? = when {
        c.isInstance(v) -> c.cast(v)
        v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), c) }
        else -> null
    }

    /** L8: a stored ticket the bank doesn't know: the quick balance draws its error message as a centred-content row. */
    @Test
    fun quickBalance_aTicketTheBankDoesNotKnowShowsTheErrorMessage() {
        val app = RuntimeEnvironment.getApplication()
        // An empty LongLivedTicket is stored so the widget shows and sends a ticket the server
        // does not know.
        EncryptedPreference(app).putObject(EncryptedPreference.Key.QUICK_BALANCE_LONG_LIVED_TICKET, LongLivedTicket())
        val activity = startedOnMoodScreen()
        waitFor("the quick balance widget") { find(activity.mainScreen()!!.requireView(), QuickBalanceButton::class.java) }.performClick()
        val dialog = waitFor("the quick balance") {
            // The quick-balance dialog is a child fragment of the form container's fragment,
            // polled until it is added.
            activity.supportFragmentManager.findFragmentById(R.id.activity_open_start_form_container)!!.childFragmentManager.fragments
                .filterIsInstance<QuickBalanceWidgetFragment>().firstOrNull()
        }
        val list = waitFor("the list") { dialog.view?.findViewById<RecyclerView>(R.id.recyclerView) }
        // The adapter's items arrive after the server answers, so the error model is polled for.
        val message = waitFor("the error message") {
            (list.adapter as ItemList).items.orEmpty().filterIsInstance<CenteredContentModel>().firstOrNull()
        }
        assertEquals(app.getString(R.string.quickBalanceErrorHeading), message.label)
        // Width exactly 1000 and height unspecified (a spec of 0), then a layout pass, so the
        // RecyclerView creates child views to check.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0)
        list.layout(0, 0, 1000, 2000)
        // The first drawn child must be the centred-content view.
        assertEquals(CenteredContentView::class.java, list.getChildAt(0).javaClass)
        // The rejected ticket must leave no active session on the server.
        assertEquals(true, server.activeSessions().isEmpty())
    }
}
