/*
 * Checks the accounts tab's detail screens against the demo customer in the server's BankData.
 * Each test logs in on the accounts tab, and transactionsOfTheCurrentAccount opens the first
 * account's transactions. From there a test pages through the transactions, opens the account
 * information or opens one transaction's details. Expected values come from the server's data
 * (customer name, account number, transaction references and dates), and only labels and one
 * amount are fixed strings. Rows are tapped by calling their model's handler with the row view,
 * found at the model's adapter position.
 */
package app.tabs

import android.view.View
import androidx.fragment.app.Fragment
import app.items.BadgeItem
import app.items.BaseItemModel
import app.items.KeyValueItem
import app.items.KeyedItem
import app.items.ListItemModel
import app.items.ShowMoreButtonModel
import app.start.AppRun.loggedInWithTheDemo
import app.start.AppRun.waitFor
import app.start.AppRun.allTexts
import app.start.AppRun.items
import app.start.AppRun.list
import app.start.AppRun.screen
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.engine2.DynamicComponentsActivity
import com.selvelor.android.resources.bottomnavigation.MenuItemId
import com.selvelor.mobile.android.fipriv.MainNavigationActivity
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.accounts.AccountDetailsFragment
import com.selvelor.mobile.android.fipriv.accounts.AccountTransactionFragment
import com.selvelor.mobile.android.fipriv.accounts.AccountsFragment
import com.selvelor.mobile.android.fipriv.accounts.TransactionDetailsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.bank.BankData
import stubs.bank.BankServer

/** The accounts tab's detail screens: an account's transactions (paged), its information and a transaction's details. */
@RunWith(RobolectricTestRunner::class)
class AccountDetailsTest {
    private val server = BankServer.start()

    @After
    fun stop() = server.close()

    /**
     * These getters read server.data() on each access; demoPersonalId must be a key of customers,
     * or the !! throws.
     */
    private val demo: BankData.Customer get() = server.data().customers[server.data().demoPersonalId]!!
    /**
     * The "current" account is the demo customer's first account.
     */
    private val current: BankData.Account get() = demo.accounts[0]
    /**
     * Every expectation about paging and details is indexed into this list, so its order must
     * match the order the app shows.
     */
    private val transactions: List<BankData.Transaction> get() = server.data().transactions(current.number)

    /** The texts the list shows, from its views and their Compose content. */
    private fun Fragment.texts(): List<String> = list().let { l -> (0 until l.childCount).flatMap { allTexts(l.getChildAt(it)) } }

    /** Runs a row's click handler as a tap on the row does (the handlers ignore the view they are given). */
    @Suppress("UNCHECKED_CAST")
    private fun <M : BaseItemModel> Fragment.tap(model: M, handler: ((Nothing, M) -> Unit)?) {
        // The adapter position is the model's index in items(); findViewHolderForAdapterPosition
        // is null for a row with no laid-out holder, and then the !! fails. The handler's declared
        // Nothing parameter is cast to View so the row can be passed to it.
        val row = list().findViewHolderForAdapterPosition(items().indexOf(model))!!.itemView
        (handler as (View, M) -> Unit)(row, model)
    }

    private fun MainNavigationActivity.transactionsOfTheCurrentAccount(): AccountTransactionFragment {
        // The screen is whatever fragment the accounts container currently shows, expected here to
        // be AccountsFragment.
        val accounts = screen<AccountsFragment>(R.id.fragment_accounts)
        // Polls until the accounts list has a KeyValueItem whose key text equals the current
        // account's name.
        val row = waitFor("the account row") { accounts.items().filterIsInstance<KeyValueItem>().firstOrNull { it.key?.text == current.name } }
        accounts.tap(row, row.onClick)
        val screen = screen<AccountTransactionFragment>(R.id.fragment_accounts)
        // Transactions load after the screen opens, so this waits until the first transaction's
        // reference is among the list's texts.
        waitFor("the first transactions") { screen.takeIf { transactions[0].reference in it.texts() } }
        return screen
    }

    @Test
    fun anAccountsTransactionsShowAPageAtATimeUntilThereIsNoNextPage() {
        val main = loggedInWithTheDemo { it.putExtra("extra_navigation_id", MenuItemId.ACCOUNTS_ID) }
        val screen = main.transactionsOfTheCurrentAccount()
        // With 12 transactions, the first page shows those at indexes 0–7 and index 8 is absent.
        // After show-more, all 12 appear, the last being index 11, and the show-more model is
        // gone.
        assertEquals(12, transactions.size)

        var texts = screen.texts()
        transactions.take(8).forEach { assertTrue("$texts", it.reference in texts && it.bookingDate in texts) }
        assertFalse("$texts", transactions[8].reference in texts)
        // single() requires exactly one show-more model while a next page exists.
        val more = screen.items().filterIsInstance<ShowMoreButtonModel>().single()
        assertTrue("$texts", main.getString(R.string.account_details_show_more_transactions) in texts)

        screen.tap(more, more.onItemClicked)
        // Waits for the last transaction, index 11, which only the second page contains.
        waitFor("the second page") { screen.takeIf { transactions[11].reference in it.texts() } }
        texts = screen.texts()
        transactions.forEach { assertTrue("$texts", it.reference in texts) }
        assertTrue(screen.items().none { it is ShowMoreButtonModel })
    }

    @Test
    fun theAccountInformationShowsTheAccountsFacts() {
        val main = loggedInWithTheDemo { it.putExtra("extra_navigation_id", MenuItemId.ACCOUNTS_ID) }
        val transactionsScreen = main.transactionsOfTheCurrentAccount()
        // The account information entry is the list's only BadgeItem, and its key is the account
        // information string.
        val info = transactionsScreen.items().filterIsInstance<BadgeItem>().single()
        assertEquals(main.getString(R.string.account_information), info.key)
        transactionsScreen.tap(info, info.onItemClicked)

        val screen = main.screen<AccountDetailsFragment>(R.id.fragment_accounts)
        // Waits until the account number appears, then checks each label and value of the
        // account's facts.
        val texts = waitFor("the account information") { screen.texts().takeIf { current.number in it } }
        listOf("Tilin nimi", current.name, "Tilinumero (IBAN)", "Tilin omistaja", demo.name, "Valuutta", "EUR", "Talletussuoja")
            .forEach { assertTrue("$it in $texts", it in texts) }
        // The deposit guarantee row opens its page in the server-driven component screen.
        val guarantee = screen.items().filterIsInstance<KeyedItem>().single()
        // Tapping the deposit guarantee row starts DynamicComponentsActivity; its extras carry the
        // title and a link whose href ends with the deposit guarantee path.
        screen.tap(guarantee, guarantee.onClick)
        val page = shadowOf(main).nextStartedActivity
        assertEquals(DynamicComponentsActivity::class.java.name, page.component?.className)
        assertEquals("Talletussuoja", page.getStringExtra("extra_title"))
        assertTrue(page.getParcelableExtra<LinkDTO>("extra_link")!!.href!!.endsWith("/open/pages/deposit-guarantee"))
    }

    @Test
    fun aTransactionsDetailsShowItsValues() {
        val main = loggedInWithTheDemo { it.putExtra("extra_navigation_id", MenuItemId.ACCOUNTS_ID) }
        val transactionsScreen = main.transactionsOfTheCurrentAccount()
        // The fourth transaction is used, and its amount is expected as "-64,20 EUR" on the
        // details screen.
        val transaction = transactions[3]
        // The row is matched by a primary text equal to the reference; first() throws if no row
        // has it.
        val row = transactionsScreen.items().filterIsInstance<ListItemModel>().first { it.primaryText?.text == transaction.reference }
        transactionsScreen.tap(row, row.clickHandler)

        val screen = main.screen<TransactionDetailsFragment>(R.id.fragment_accounts)
        // Waits until the details screen shows the transaction's reference, then checks the labels
        // and values.
        val texts = waitFor("the transaction's details") { screen.texts().takeIf { transaction.reference in it } }
        listOf("Saaja", "Kirjauspäivä", transaction.bookingDate, "Summa", "-64,20 EUR", "Viesti", transaction.message)
            .forEach { assertTrue("$it in $texts", it in texts) }
    }
}
