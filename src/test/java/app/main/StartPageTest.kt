package app.main

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.hints.WidgetListViewModel
import app.items.BadgeItem
import app.items.BannerItem
import app.items.BaseItemModel
import app.items.ColoredItem
import app.items.ListItemModel
import app.items.SizedListItem
import app.message.SystemMessageManager
import androidx.appcompat.app.AlertDialog
import com.selvelor.android.resources.domain.SystemMessageDTO
import com.selvelor.android.resources.domain.SystemMessagesDTO
import org.robolectric.shadows.ShadowDialog
import app.items.TeaserItem
import app.shortcut.ShortcutPair
import app.start.AppRun.allTexts
import app.start.AppRun.texts
import app.start.AppRun.waitFor
import com.selvelor.mobile.android.fipriv.MainNavigationActivity
import com.selvelor.mobile.android.fipriv.R
import app.start.AppRun.loggedInWithTheDemo
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import startpage.WidgetCache
import startpage.StartPageWidgetLoader
import stubs.bank.BankServer

/** Job M2: the start page after login, its widgets from the bank's data, and the system-message banner. */
@RunWith(RobolectricTestRunner::class)
class StartPageTest {
    private val server = BankServer.start()
    private val demo = server.data().customer(server.data().demoPersonalId)!!

    @Before
    @After
    fun clearCaches() {
        // The loader and the widget cache are process-wide; each test's login starts afresh.
        StartPageWidgetLoader.clearCache()
        WidgetCache.clear()
    }

    @After
    fun stop() = server.close()

    private fun loggedIn(beforeStartPage: () -> Unit = {}) = loggedInWithTheDemo { beforeStartPage() }

    private fun MainNavigationActivity.items(): List<BaseItemModel> =
        ViewModelProvider(this).get(WidgetListViewModel::class.java).getAdapter().value?.items.orEmpty()

    /** The start page as lines: "# header" for a widget's heading, "banner: title" and one line per row. */
    private fun lines(items: List<BaseItemModel>): List<String> = items.mapNotNull {
        when (it) {
            is ColoredItem -> "# ${it.tag}"
            is ListItemModel -> listOfNotNull(it.primaryText?.text, it.additionalTexts?.joinToString { t -> t.text },
                it.additionalTextSmall?.let { s -> "${s.text} ${s.value}" }).joinToString(" | ")
            is BadgeItem -> it.key + (it.badge?.let { b -> " (${b.text})" } ?: "")
            is TeaserItem -> "teaser: ${it.title}"
            is BannerItem -> "banner: ${it.title}"
            else -> null
        }
    }

    /** Waits until the start page shows the widget headed header. */
    private fun MainNavigationActivity.waitForWidget(header: Int) =
        waitFor("the widget ${getString(header)}") { items().takeIf { lines(it).contains("# ${getString(header)}") } }

    private fun MainNavigationActivity.startPageList(): RecyclerView {
        val adapter = ViewModelProvider(this).get(WidgetListViewModel::class.java).getAdapter().value
        fun find(v: View): RecyclerView? = if (v is RecyclerView && v.adapter === adapter) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(window.decorView)!!
    }

    @Test
    fun theStartPageShowsEachWidgetWithTheBanksDataAndTheSystemMessage() {
        val main = loggedIn()
        main.waitForWidget(R.string.widget_accounts_header)
        main.waitForWidget(R.string.widget_cards_header)
        main.waitForWidget(R.string.widget_todo_header)
        val shown = lines(main.items())
        val s = { id: Int -> main.getString(id) }
        // The accounts with their balances, the cards with their masked numbers and available amounts, the to-dos
        // with their counts, in the order the start page lays the widgets out (to-do, accounts, cards, contact).
        val expected = listOf(
            "# ${s(R.string.widget_todo_header)}",
            "Hyväksyttävät maksut (2)",
            "Uudet viestit (1)",
            "# ${s(R.string.widget_accounts_header)}",
            "Käyttötili | FI80 1234 5600 0001 11 2 500,00",
            "Säästötili | FI26 1234 5600 0002 10 10 400,00",
            "# ${s(R.string.widget_cards_header)}",
            "Credit/Debit | **** **** **** 1234 | ${s(R.string.widget_cards_available_amount)} 2 750,50",
            "Gold Credit | **** **** **** 5678 | ${s(R.string.widget_cards_available_amount)} 8 000,00",
        )
        val contact = s(R.string.widget_contact_us_header)
        assertEquals(expected, shown.dropWhile { !it.startsWith("#") }.takeWhile { it != contact })
        assertTrue(shown.joinToString("\n"), contact in shown)
        // The widget headings are drawn (SGAreaHeading), the first one on screen.
        assertTrue(s(R.string.widget_todo_header) in allTexts(main.startPageList()))
        // No search field shows under the toolbar.
        assertEquals(false, main.findViewById<View>(R.id.search_field).isShown)
        // The first account, whose shortcuts the customer turned on, has its pay/transfer row right below it.
        val items = main.items()
        assertTrue(items[items.indexOfFirst { it is ListItemModel } + 1] is ShortcutPair)
        // Every item has a delegate on the start page's adapter.
        val adapter = main.startPageList().adapter!!
        (0 until adapter.itemCount).forEach { adapter.getItemViewType(it) }
        main.finish()
    }

    @Test
    fun withNoAccountsOrCardsOnTheStartPageTheOnboardingWidgetOffersToSetItUp() {
        demo.accounts.forEach { it.startpage = false }
        demo.cards.forEach { it.startpage = false }
        val main = loggedIn()
        main.waitForWidget(R.string.widget_todo_header)
        waitFor("the onboarding teaser") { lines(main.items()).takeIf { "teaser: ${main.getString(R.string.widget_onboarding_header)}" in it } }
        val shown = lines(main.items())
        assertTrue(shown.joinToString("\n"), shown.none { it == "# ${main.getString(R.string.widget_accounts_header)}" || it == "# ${main.getString(R.string.widget_cards_header)}" })
        // The onboarding widget comes between the to-dos and the contact widget.
        assertTrue(shown.indexOf("teaser: ${main.getString(R.string.widget_onboarding_header)}") in
            shown.indexOf("# ${main.getString(R.string.widget_todo_header)}") + 1 until shown.indexOf(main.getString(R.string.widget_contact_us_header)))
        main.finish()
    }

    /** A message the app has selected (as it does when the entry point's system messages load) when the start page opens. */
    private fun selected(severity: SystemMessageDTO.SeverityDTO) = SystemMessageManager.selectMessage(SystemMessagesDTO().apply {
        add(SystemMessageDTO(id = "m-$severity", severity = severity, dismissable = true, header = "Huoltokatko", message = "Palvelu on poissa käytöstä sunnuntaina."))
    })

    @Test
    fun aSystemMessageShowsItsBannerAboveTheWidgetsUntilClosed() {
        val main = loggedIn { selected(SystemMessageDTO.SeverityDTO.INFO) }
        var items = main.waitForWidget(R.string.widget_accounts_header)
        // The banner comes first, after its spacer.
        assertEquals("banner: Huoltokatko", lines(items).first())
        assertTrue(items[0] is SizedListItem && items[1] is BannerItem)
        val count = items.size
        (items[1] as BannerItem).onClose!!.invoke(0)
        items = main.items()
        // Closing removes the banner and its spacer, and the list is not rebuilt with it.
        assertEquals(count - 2, items.size)
        assertTrue(items.none { it is BannerItem || it is SizedListItem })
        main.waitForWidget(R.string.widget_cards_header)
        assertTrue(main.items().none { it is BannerItem })
        main.finish()
    }

    @Test
    fun aFatalSystemMessageShowsItsDialogInstead() {
        val main = loggedIn { selected(SystemMessageDTO.SeverityDTO.FATAL) }
        main.waitForWidget(R.string.widget_accounts_header)
        assertTrue(main.items().none { it is BannerItem })
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertTrue(texts(dialog.window!!.decorView).contains("Huoltokatko"))
        main.finish()
    }
}
