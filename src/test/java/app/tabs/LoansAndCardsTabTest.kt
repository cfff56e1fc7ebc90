/*
 * Checks the loans and cards tabs by rendering each list's models as lines and comparing them with
 * fixed expectations. listOf() waits until the tab's fragment has a list with items, then lays it
 * out. The demo customer is read when the class is built, so a test can change its data before
 * logging in, as the empty-cards test does. That test also follows the empty state's order link,
 * which must ask in a dialog first.
 */
package app.tabs

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ListController
import app.items.BaseItemModel
import app.items.ClickableItem
import app.items.HeadingSection
import app.items.KeyValueItem
import app.items.ListItemModel
import app.rows.LabelAmountValue
import app.rows.LabelTextValue
import app.start.AppRun.loggedInWithTheDemo
import app.start.AppRun.waitFor
import app.styleguide.view.ExternalLinkItemView
import com.selvelor.android.resources.bottomnavigation.MenuItemId
import com.selvelor.mobile.android.fipriv.MainNavigationActivity
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.cards.CardsFragment
import com.selvelor.mobile.android.fipriv.loans.LoansFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.bank.BankServer

/** The loans and cards tabs: their lists from the bank's data, and the cards tab's empty state. */
@RunWith(RobolectricTestRunner::class)
class LoansAndCardsTabTest {
    private val server = BankServer.start()
    /**
     * Read once from the freshly started server; the empty-cards test clears this customer's cards
     * before login and expects the tab to show none.
     */
    private val demo = server.data().customer(server.data().demoPersonalId)!!

    @After
    fun stop() = server.close()

    private fun loggedInOn(tab: MenuItemId) = loggedInWithTheDemo { it.putExtra("extra_navigation_id", tab) }

    /** The shown tab's list once its root fragment has its rows from the bank, laid out so its rows are created. */
    private fun MainNavigationActivity.listOf(fragment: Class<out Fragment>): RecyclerView = waitFor("the ${fragment.simpleName} list") {
        find(supportFragmentManager, fragment)?.view?.findViewById<RecyclerView>(R.id.recycler_view)
            ?.takeIf { (it.adapter as? ListController)?.items.orEmpty().isNotEmpty() }
    }.apply { measure(0, 0); layout(0, 0, 1000, 10000) }

    /**
     * Depth-first over the fragment tree: each fragment in order, then its child fragments, before
     * the next sibling.
     */
    private fun find(fm: FragmentManager, type: Class<out Fragment>): Fragment? =
        fm.fragments.firstNotNullOfOrNull { if (type.isInstance(it)) it else find(it.childFragmentManager, type) }

    private val RecyclerView.models: List<BaseItemModel> get() = (adapter as ListController).items.orEmpty()

    /** The rows as lines: a loan with its summary and warning, a card with its number and available amount, the empty state. */
    private fun lines(items: List<BaseItemModel>): List<String> = items.mapNotNull {
        when (it) {
            is KeyValueItem -> it.key?.text + it.labelValueRows.joinToString("") { row ->
                when (row) {
                    is LabelAmountValue -> " | ${row.label} ${row.value} ${row.currency}"
                    is LabelTextValue -> " | ${row.label} ${row.value}"
                    else -> " | ?"
                }
            } + (it.action?.let { w -> " | ! ${w.text}" } ?: "")
            is ListItemModel -> listOfNotNull(it.primaryText?.text, it.additionalTexts?.joinToString { t -> t.text },
                it.additionalTextSmall?.let { s -> "${s.text} ${s.value}" }).joinToString(" | ")
            is HeadingSection -> "# " + it.paragraphs.orEmpty().mapNotNull { p -> p.heading ?: p.text }.joinToString(" / ")
            is ClickableItem -> "link: ${it.key}"
            else -> null
        }
    }

    @Test
    fun theLoansTabListsTheCustomersLoansWithTheirSummary() {
        val list = loggedInOn(MenuItemId.LOANS_ID).listOf(LoansFragment::class.java)
        assertEquals(listOf(
            "Asuntolaina | Lainaa jäljellä 145 000,00 EUR | Seuraava erä 820,50 EUR | Eräpäivä 15.1.2027 | Korko 3,45 %",
            "Autolaina | Lainaa jäljellä 12 300,00 EUR | Seuraava erä 310,00 EUR | Eräpäivä 5.1.2027 | Korko 5,90 % | ! Lainan erä on erääntynyt maksamatta."
        ), lines(list.models))
        // One row view per model after the layout pass.
        assertEquals(list.models.size, list.childCount)
    }

    @Test
    fun theCardsTabListsTheCustomersCards() {
        val main = loggedInOn(MenuItemId.CARDS_ID)
        val list = main.listOf(CardsFragment::class.java)
        val available = main.getString(R.string.widget_cards_available_amount)
        assertEquals(listOf(
            "Credit/Debit | **** **** **** 1234 | $available 2 750,50",
            "Gold Credit | **** **** **** 5678 | $available 8 000,00"
        ), lines(list.models))
        assertEquals(list.models.size, list.childCount)
    }

    @Test
    fun aCustomerWithoutCardsSeesTheEmptyStateWithALinkToOrderOne() {
        // Clearing the demo's cards before login makes the cards tab load its empty state.
        demo.cards.clear()
        val main = loggedInOn(MenuItemId.CARDS_ID)
        val list = main.listOf(CardsFragment::class.java)
        assertEquals(listOf("# Sinulla ei ole kortteja / Täällä näet korttisi, kun sinulla on niitä.", "link: Tilaa kortti"), lines(list.models))
        assertEquals(list.models.size, list.childCount)

        // The link asks before it leaves the app for the bank's page.
        val link = list.models.filterIsInstance<ClickableItem>().single()
        // The link's click handler is called with a new view of its row type, as a tap would pass
        // one.
        link.onItemClicked(ExternalLinkItemView(main), link)
        // Waits until the latest dialog is an AlertDialog; its message must be the open-in-browser
        // text.
        val dialog = waitFor("the link dialog") { ShadowDialog.getLatestDialog() as? AlertDialog }
        assertEquals(main.getString(R.string.open_link_in_browser), dialog.findViewById<TextView>(android.R.id.message)?.text.toString())
    }
}
