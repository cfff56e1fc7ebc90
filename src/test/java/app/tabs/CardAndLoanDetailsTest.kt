/*
 * Opens card and loan detail screens, from their tabs or from the start page's card widget, and
 * compares what they show with fixed expected lines. shown() waits for a fragment of the given
 * type anywhere in the fragment tree whose list has models, then lays that list out. summary()
 * renders the screen's SGSummary2View rows as strings, and lines() does the same for the list's
 * models. The start page caches are cleared around each test. Each test also checks that every
 * model produced one row view.
 */
package app.tabs

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ListController
import app.hints.WidgetListViewModel
import app.items.BaseItemModel
import app.items.ColoredItem
import app.items.KeyValueItem
import app.items.LabelValueSection
import app.items.ListItemModel
import app.items.StyledItem
import app.rows.LabelAmountValue
import app.rows.LabelTextValue
import app.rows.RowItem
import app.start.AppRun.loggedInWithTheDemo
import app.start.AppRun.waitFor
import app.styleguide.view.List2ItemView
import app.styleguide.view.SGSummary2View
import com.selvelor.android.resources.bottomnavigation.MenuItemId
import com.selvelor.mobile.android.fipriv.MainNavigationActivity
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.cards.CardDetailsFragment
import com.selvelor.mobile.android.fipriv.cards.CardsFragment
import com.selvelor.mobile.android.fipriv.loans.LoanDetailsFragment
import com.selvelor.mobile.android.fipriv.loans.LoansFragment
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.selvelor.android.styleguide.lib.view.SGList2ItemLightView
import se.selvelor.android.styleguide.lib.view.atoms.SpecialText
import startpage.StartPageWidgetLoader
import startpage.WidgetCache
import stubs.bank.BankServer

/** The card and loan details screens, opened from their tabs: the bank's facts of the card or loan and its rows. */
@RunWith(RobolectricTestRunner::class)
class CardAndLoanDetailsTest {
    private val server = BankServer.start()

    /**
     * Run both before and after, so neither an earlier test's cached start page nor this test's
     * reaches another login.
     */
    @Before
    @After
    fun clearCaches() {
        // The start page's loader and widget cache are process-wide; each test's login starts afresh.
        StartPageWidgetLoader.clearCache()
        WidgetCache.clear()
    }

    @After
    fun stop() = server.close()

    private fun loggedInOn(tab: MenuItemId) = loggedInWithTheDemo { it.putExtra("extra_navigation_id", tab) }

    /** The fragment of this type once its list has rows, with the list laid out so its rows are created. */
    private fun <F : Fragment> MainNavigationActivity.shown(type: Class<F>): Pair<F, RecyclerView> = waitFor("the ${type.simpleName} list") {
        // Polls until a fragment of the type exists, has a view with the list, and that list's
        // ListController has items; the list is then measured and laid out at 1000×10000 so its
        // row views exist.
        find(supportFragmentManager, type)?.let { f ->
            f.view?.findViewById<RecyclerView>(R.id.recycler_view)
                ?.takeIf { (it.adapter as? ListController)?.items.orEmpty().isNotEmpty() }?.let { type.cast(f)!! to it }
        }
    }.also { (_, list) -> list.measure(0, 0); list.layout(0, 0, 1000, 10000) }

    /**
     * Depth-first: for each fragment in order, a match is returned at once; otherwise its child
     * fragment manager is searched before the next sibling.
     */
    private fun find(fm: FragmentManager, type: Class<out Fragment>): Fragment? =
        fm.fragments.firstNotNullOfOrNull { if (type.isInstance(it)) it else find(it.childFragmentManager, type) }

    /**
     * An adapter with null items counts as empty; an adapter that is not a ListController throws.
     */
    private val RecyclerView.models: List<BaseItemModel> get() = (adapter as ListController).items.orEmpty()

    /** The summary above the list: the rows of the screen's SGSummary2View. */
    private fun summary(view: View): List<String> = rows(summaryView(view)!!.let { (it.styleGuideModel as StyledItem).props.labelValueRows })

    /**
     * Depth-first search for the first SGSummary2View under the view; null if there is none, and
     * summary() then fails on the !!.
     */
    private fun summaryView(view: View): SGSummary2View? = when (view) {
        is SGSummary2View -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { summaryView(view.getChildAt(it)) }
        else -> null
    }

    /**
     * A LabelAmountValue becomes "label value currency" and a LabelTextValue becomes its non-null
     * parts. A SpecialText gets "! " in front. Any other row becomes "?", so an unexpected type
     * shows up as a mismatch.
     */
    private fun rows(rows: List<RowItem>): List<String> = rows.map {
        when (it) {
            is LabelAmountValue -> "${it.label} ${it.value} ${it.currency}"
            is LabelTextValue -> listOfNotNull(it.label, it.value).joinToString(" ")
            is SpecialText -> "! ${it.text}"
            else -> "?"
        }
    }

    /** The list's rows as lines: transactions, sections (their rows joined) and group headings. */
    private fun lines(items: List<BaseItemModel>): List<String> = items.mapNotNull {
        // A ListItemModel gives its primary text and each additional text as "text value", joined
        // by " | ". A LabelValueSection joins its rendered rows and a ColoredItem becomes "#
        // caption". Any other model is dropped by mapNotNull.
        when (it) {
            is ListItemModel -> (listOfNotNull(it.primaryText?.text) + it.additionalTexts.orEmpty().map { t -> "${t.text} ${t.value}" }).joinToString(" | ")
            is LabelValueSection -> rows(it.labelValueRows).joinToString(" | ")
            is ColoredItem -> "# ${it.caption}"
            else -> null
        }
    }

    @Test
    fun aCardsDetailsShowItsFactsAndTransactions() {
        val main = loggedInOn(MenuItemId.CARDS_ID)
        val (_, cards) = main.shown(CardsFragment::class.java)
        val card = cards.models.filterIsInstance<ListItemModel>().first()
        // The card's click handler is called with a newly built view of the row's type, as a tap
        // on the row would pass one.
        card.clickHandler!!.invoke(SGList2ItemLightView(main), card)

        val (details, list) = main.shown(CardDetailsFragment::class.java)
        assertEquals("Credit/Debit", details.requireView().findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals(listOf("Kortin numero **** **** **** 1234", "Kortti Credit/Debit", "Luottoraja 3 000,00 EUR", "Käytettävissä 2 750,50 EUR"),
            summary(details.requireView()))
        assertEquals(listOf(
            "K-Market Kamppi | 14.12.2026 -23,90",
            "VR Lippu | 10.12.2026 -89,00",
            "Stockmann Helsinki | 03.12.2026 -136,60"
        ), lines(list.models))
        // Each model has a row view after layout; a model the adapter could not bind would make
        // these counts differ.
        assertEquals(list.models.size, list.childCount)
    }

    @Test
    fun theStartPagesCardOpensTheSameDetailsAndACardWithoutTransactionsSaysSo() {
        val start = loggedInWithTheDemo()
        // ViewModelProvider on the activity gives the start page's WidgetListViewModel; the wait
        // ends once its adapter lists the "Gold Credit" card.
        val gold = waitFor("the start page's Gold Credit card") {
            ViewModelProvider(start).get(WidgetListViewModel::class.java).getAdapter().value?.items.orEmpty()
                .filterIsInstance<ListItemModel>().firstOrNull { it.primaryText?.text == "Gold Credit" }
        }
        gold.clickHandler!!.invoke(SGList2ItemLightView(start), gold)
        val (goldDetails, goldList) = start.shown(CardDetailsFragment::class.java)
        assertEquals(listOf("Kortin numero **** **** **** 5678", "Kortti Gold Credit", "Luottoraja 8 000,00 EUR", "Käytettävissä 8 000,00 EUR"),
            summary(goldDetails.requireView()))
        // A card without transactions shows only the no-transactions text as its list.
        assertEquals(listOf(start.getString(R.string.account_details_no_transactions_to_display)), lines(goldList.models))
        assertEquals(goldList.models.size, goldList.childCount)
    }

    @Test
    fun aLoansDetailsShowItsSummaryWarningAndInfoGroups() {
        val main = loggedInOn(MenuItemId.LOANS_ID)
        val (_, loans) = main.shown(LoansFragment::class.java)
        // single() requires exactly one loan row with this key.
        val loan = loans.models.filterIsInstance<KeyValueItem>().single { it.key?.text == "Autolaina" }
        loan.onClick!!.invoke(List2ItemView(main), loan)

        val (details, list) = main.shown(LoanDetailsFragment::class.java)
        assertEquals("Autolaina", details.requireView().findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals(listOf("Lainaa jäljellä 12 300,00 EUR", "Seuraava erä 310,00 EUR", "Eräpäivä 5.1.2027", "Korko 5,90 %"),
            summary(details.requireView()))
        // The warning comes first as a SpecialText, then each group's heading followed by its
        // section of rows.
        assertEquals(listOf(
            "! Huomio | Lainan erä on erääntynyt maksamatta.",
            "# Lainan tiedot", "Lainanumero LN-9000001-02 | Korko 5,90 %",
            "# Seuraava erä", "Eräpäivä 5.1.2027 | Määrä 310,00 EUR"
        ), lines(list.models))
        assertEquals(list.models.size, list.childCount)
    }
}
