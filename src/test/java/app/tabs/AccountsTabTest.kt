/*
 * Checks the accounts tab by reading its rows through Compose semantics. rows() lays out the
 * RecyclerView and collects each row's texts through semantics() and texts(). quickActions()
 * invokes a row's long-click semantics action and reads the popup's TextViews by title. The tests
 * cover each account row's name, formatted amount and label; the copy action with its clipboard,
 * toast and closed popup; the greyed transfer of an account without withdrawal; and the error
 * state. The error state is caused by clearing the server's accepted API versions and ended by
 * restoring them before retrying.
 */
package app.tabs

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentContainerView
import androidx.recyclerview.widget.RecyclerView
import app.start.AppRun.loggedInWithTheDemo
import app.start.AppRun.waitFor
import com.selvelor.android.resources.bottomnavigation.MenuItemId
import com.selvelor.mobile.android.fipriv.MainNavigationActivity
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.accounts.AccountsFragment
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.bank.BankData
import stubs.bank.BankServer

/** The accounts tab: the customer's accounts, their quick actions, and the error state with its retry. */
@RunWith(RobolectricTestRunner::class)
class AccountsTabTest {
    private val server = BankServer.start()

    @After
    fun stop() = server.close()

    private val demoAccounts: List<BankData.Account>
        get() = server.data().customers[server.data().demoPersonalId]!!.accounts

    /**
     * Each step may be null while the tab is still being set up: the container, its host fragment,
     * and the primary navigation fragment being an AccountsFragment. waitFor retries until all are
     * present.
     */
    private fun MainNavigationActivity.accountsFragment(): AccountsFragment = waitFor("the accounts screen") {
        findViewById<FragmentContainerView?>(R.id.fragment_accounts)?.getFragment<androidx.fragment.app.Fragment>()
            ?.childFragmentManager?.primaryNavigationFragment as? AccountsFragment
    }

    /** The list's rows (laid out), each with the texts its Compose content shows. */
    private fun AccountsFragment.rows(): List<Pair<View, List<String>>> {
        val list = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The measure pass and a fixed 1000×10000 layout make the list create its child views;
        // without a layout pass childCount would give nothing to read.
        list.measure(0, 0); list.layout(0, 0, 1000, 10000)
        return (0 until list.childCount).map { list.getChildAt(it) }.map { it to semantics(it).flatMap { n -> texts(n) } }
    }

    /**
     * Searches the view tree depth-first: a RootForTest (a Compose host) yields its unmerged root
     * semantics node, a ViewGroup recurses into its children, and any other view yields nothing.
     * Unmerged nodes keep each Text separate.
     */
    private fun semantics(view: View): List<SemanticsNode> = when (view) {
        is RootForTest -> listOf(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { semantics(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * In pre-order: the node's own Text values, then those of its children in order.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

    /**
     * Depth-first search for the first node with an OnLongClick action, checking the node itself
     * before its children.
     */
    private fun longClickable(node: SemanticsNode): SemanticsNode? =
        node.takeIf { it.config.getOrNull(SemanticsActions.OnLongClick) != null } ?: node.children.firstNotNullOfOrNull { longClickable(it) }

    /** The row of the account, once the list shows it. */
    private fun AccountsFragment.row(account: BankData.Account): View = waitFor("the row of ${account.name}") {
        // A row matches when one of its texts equals the account number exactly; the wait retries
        // until the loaded list has such a row.
        rows().firstOrNull { (_, texts) -> account.number in texts }?.first
    }

    /**
     * Formats the balance with Finnish grouping and two decimals, and turns no-break spaces into
     * plain ones so it can be matched against row texts, e.g. 2750.5 → "2 750,50".
     */
    private fun amount(account: BankData.Account) =
        String.format(Locale.forLanguageTag("fi-FI"), "%,.2f", account.balance).replace('\u00a0', ' ')

    /** Long-presses the row (its screen reader action "show shortcuts") and returns the quick action views by title. */
    private fun quickActions(row: View): Map<String, TextView> {
        // firstNotNullOf throws if no node under the row can be long-clicked.
        val node = semantics(row).firstNotNullOf { longClickable(it) }
        // The long-click action must report that it was handled.
        assertTrue(node.config[SemanticsActions.OnLongClick].action!!.invoke())
        // The quick actions appear as the application's latest popup window; the wait ends once
        // that popup is showing.
        val popup = waitFor("the quick actions") { shadowOf(row.context.applicationContext as android.app.Application).latestPopupWindow?.takeIf { it.isShowing } }
        val grid = popup.contentView as ViewGroup
        // associateBy keeps the child order in the map's keys, which the order check on the
        // current account depends on; a repeated title would keep only the last view.
        return (0 until grid.childCount).map { grid.getChildAt(it) as TextView }.associateBy { it.text.toString() }
    }

    @Test
    fun listsTheCustomersAccountsWithNumberAndAvailableAmount() {
        val main = loggedInWithTheDemo { it.putExtra("extra_navigation_id", MenuItemId.ACCOUNTS_ID) }
        val accounts = main.accountsFragment()
        // The demo customer has exactly two accounts, which the destructuring in the copy test
        // also relies on.
        assertEquals(2, demoAccounts.size)
        for (account in demoAccounts) {
            val texts = semantics(accounts.row(account)).flatMap { texts(it) }
            assertTrue("$texts", account.name in texts)
            // A substring match, so the amount may sit inside a longer text with a currency or
            // sign.
            assertTrue("$texts", texts.any { amount(account) in it })
            assertTrue("$texts", main.getString(R.string.account_details_available_amount) in texts)
        }
    }

    @Test
    fun copyPutsTheNumberOnTheClipboardAndTransferWithoutWithdrawalPermissionDoesNothing() {
        val (current, savings) = demoAccounts
        // Withdrawal is switched off in the server's data before login, so the accounts the app
        // loads already carry it.
        savings.withdrawal = false
        val main = loggedInWithTheDemo { it.putExtra("extra_navigation_id", MenuItemId.ACCOUNTS_ID) }
        val accounts = main.accountsFragment()

        val actions = quickActions(accounts.row(current))
        assertEquals(
            listOf(R.string.account_transfer, R.string.account_pay, R.string.account_copy).map { main.getString(it) },
            actions.keys.toList()
        )
        // All three of the current account's actions have a click listener.
        assertTrue(actions.values.all { it.hasOnClickListeners() })
        actions.getValue(main.getString(R.string.account_copy)).performClick()
        val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(current.number, clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(main.getString(R.string.account_text_copied), ShadowToast.getTextOfLatestToast())
        // Copying closes the quick actions popup.
        assertFalse(shadowOf(main.application).latestPopupWindow.isShowing)

        // The savings account may not be withdrawn from: its transfer is shown greyed and does nothing; pay still works.
        val savingsActions = quickActions(accounts.row(savings))
        // A disabled transfer has no click listener and uses the grey disabled text colour; pay
        // keeps its listener.
        assertFalse(savingsActions.getValue(main.getString(R.string.account_transfer)).hasOnClickListeners())
        assertEquals(main.getColor(R.color.quick_action_disabled_text_grey),
            savingsActions.getValue(main.getString(R.string.account_transfer)).currentTextColor)
        assertTrue(savingsActions.getValue(main.getString(R.string.account_pay)).hasOnClickListeners())
    }

    @Test
    fun aFailedLoadShowsTheErrorAndTryAgainLoadsAgain() {
        val main = loggedInWithTheDemo()
        // The server stops answering this app's API version, then the customer opens the accounts tab.
        val versions = server.data().apiVersions.toList()
        server.data().apiVersions.clear()
        // The accounts tab is opened only after the versions are cleared, so its first load meets
        // a server that rejects the app's version.
        main.findViewById<View>(R.id.bottom_navigation_component_item_2).performClick()
        val accounts = main.accountsFragment()
        val error = accounts.requireView().findViewById<View>(R.id.error)
        waitFor("the error state") { error.takeIf { it.visibility == View.VISIBLE } }

        // The versions must be back before the reload button is clicked, or the retry would fail
        // again.
        server.data().apiVersions.addAll(versions)
        error.findViewById<View>(R.id.error_page_reload_btn).performClick()
        // Both rows must load after the retry, and then the error view must be gone.
        accounts.row(demoAccounts[0])
        accounts.row(demoAccounts[1])
        assertEquals(View.GONE, error.visibility)
    }
}
