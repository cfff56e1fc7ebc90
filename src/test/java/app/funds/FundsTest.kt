package app.funds

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.start.AppRun.allTexts
import app.start.AppRun.loggedInWithTheDemo
import app.start.AppRun.openDebugMenu
import app.start.AppRun.openMenu
import app.start.AppRun.tap
import com.google.android.material.textfield.TextInputLayout
import com.selvelor.android.resources.domain.StyledStringValueDTO
import form.input.CheckboxInput
import form.input.HiddenInput
import form.input.LongTextInput
import form.input.RowVariantH
import se.selvelor.android.start.fragment.debug.DemoDynamicComponentsActivity
import com.selvelor.android.resources.bottomnavigation.MenuItemId
import app.session2.SessionLinks
import com.selvelor.android.resources.domain.HalLinkDTO
import com.selvelor.mobile.invest.funds.LegacyStarter
import android.app.Activity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import com.selvelor.mobile.invest.funds.FundsSearchActivity
import app.start.AppRun.startedOnMoodScreen
import app.start.AppRun.waitFor
import com.selvelor.android.resources.domain.PickerInputDTO
import com.selvelor.android.resources.domain.RequiredValidationDTO
import com.selvelor.android.resources.engine2.DynamicComponentsActivity
import androidx.fragment.app.DialogFragment
import app.start.AppRun.freshSigning
import app.start.AppRun.items
import app.start.AppRun.press
import app.start.AppRun.started
import com.selvelor.mobile.android.fipriv.R
import se.selvelor.android.sign.SigningReceiptActivity
import se.selvelor.android.sign.SigningReviewAndApproveActivity
import se.selvelor.android.styleguide.lib.view.SGInput2View
import com.selvelor.mobile.invest.funds.FundsLegacyActivity
import com.selvelor.mobile.invest.funds.FundsModalActivity
import com.selvelor.mobile.invest.funds.database.SHBDatabase
import com.selvelor.mobile.invest.funds.database.entities.FollowingFundEntity
import form.input.PickerInput
import form.input.ShortTextInput2
import com.selvelor.android.resources.domain.ShortTextInputDTO
import com.selvelor.android.resources.domain.DecimalValidationDTO
import com.selvelor.android.resources.domain.enums.ContentTypeDTO
import kotlin.concurrent.thread
import org.junit.After
import progressdialog.ProgressDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import res.FundsStrings
import stubs.bank.BankServer

/** The server-driven component screen (F1), the holdings tab (F2), a fund's buy workflow signed (F4) and the followed funds kept in Room (F5). */
@RunWith(RobolectricTestRunner::class)
class FundsTest {
    private val server = BankServer.start()

    @After
    fun stop() = server.close()

    @Test
    fun f1_aMenuPageOpensInTheComponentScreenWithTheBanksComponents() {
        val start = startedOnMoodScreen()
        openMenu(start)["Tietoa kirjautumisesta"]!!.performClick()
        val intent = waitFor("the component screen") { shadowOf(start).nextStartedActivity }
        assertEquals(DynamicComponentsActivity::class.java.name, intent.component?.className)

        val screen = Robolectric.buildActivity(DynamicComponentsActivity::class.java, intent).setup().get()
        val list = waitFor("the page's components") {
            screen.findViewById<ViewGroup>(android.R.id.content).let { find(it) }?.takeIf { (it.adapter?.itemCount ?: 0) > 0 }
        }
        list.measure(0, 0); list.layout(0, 0, 1000, 5000)
        val texts = waitFor("the page's text") { allTexts(list).takeIf { "Tietoa kirjautumisesta (login-info)" in it } }
        assertEquals("Tietoa kirjautumisesta", screen.title)
        assert("Tietoa kirjautumisesta" in texts) { "$texts" }
    }

    /**
     * The debug menu's services page: a component of each kind the component screen maps shows the bank's text (the
     * label-value rows among them; the hidden input is in the list); its Expander2 opens and closes its rows, its checkbox ticks.
     */
    @Test
    fun f1_theServicesPageShowsEachKindItsExpanderOpensAndClosesAndItsCheckboxTicks() {
        val start = startedOnMoodScreen()
        openDebugMenu(start)["Palvelut ja konttorit"]!!.performClick()
        val screen = started(start, DemoDynamicComponentsActivity::class.java, list = false)
        val list = waitFor("the page's components") { find(screen.window.decorView)?.takeIf { (it.adapter?.itemCount ?: 0) > 1 } }
        val kinds = listOf("Konttoreita 2, automaatteja 1", "1 / 3", "Näin pääset alkuun", "Varaa aika konttoriin", "Konttorit",
            "Aleksanterinkatu 11", "33100 Tampere", "Puhelinnumerot", "Konttorien aukioloajat", "Automaatit 1 kpl", "Urho Kekkosen katu 1", "Asiakaspalvelu",
            "Rahastojen arvot", "riski 5/7", "Arvot päivittyvät pankkipäivittäin", "Markkinainfo", "31,2544", "3 kpl", "Riskiluokka 5/7",
            "Kokeile mobiilipankkia ilman tunnuksia", "Tietoa mobiilipalveluista", "Talletussuoja", "Turvallisuus", "Tunnusluvut",
            "Pidä omana tietonasi", "• Älä kirjoita lukuja muistiin", "1. Lukitse puhelin", "Haluan tiedotteen uusista palveluista", "Jatka", "Peruuta")
        assertEquals(emptyList<String>(), kinds - shown(list).toSet())
        assert(items(list).any { it is HiddenInput })

        tap(row(list, "Aleksanterinkatu 11"))
        waitFor("the branch's rows") { shown(list).takeIf { "Konttorinumero" in it } }
        tap(row(list, "Aleksanterinkatu 11"))
        waitFor("the rows closed") { shown(list).takeIf { "Konttorinumero" !in it } }
        tap(row(list, "Haluan tiedotteen uusista palveluista"))
        waitFor("the box ticked") { items(list).filterIsInstance<CheckboxInput>().single().valueSupplier().takeIf { it == "true" } }
    }

    /** The row of the list that shows text. */
    private fun row(list: RecyclerView, text: String): View = shown(list).let { (0 until list.childCount).map(list::getChildAt).first { text in allTexts(it) } }

    @Test
    fun f2_theHoldingsTabShowsTheCustomersHoldingsAndTheBanksFunds() {
        val main = loggedInWithTheDemo { it.putExtra("extra_navigation_id", MenuItemId.HOLDINGS_ID) }
        val texts = waitFor("the holdings") { main.findViewById<RecyclerView>(R.id.recyclerView)?.let(::shown)?.takeIf { "Selvelor Korko" in it } }
        assert(listOf("Omistukset", "Selvelor Maailma", "Yhteensä", "Selvelor Suomi Osake", "Seuratut rahastot").all { it in texts }) { "$texts" }
        assert(texts.any { it.startsWith("120,5000 kpl · ") }) { "$texts" }
    }

    /** The buy workflow: the fund's page, its buy form in the modal steps, the signing's review and receipt; the order placed at the bank. */
    @Test
    fun f4_aFundBoughtInItsWorkflowIsSignedAndPlacedAtTheBank() {
        val data = server.data()
        val demo = data.customer(data.demoPersonalId)!!
        val balance = demo.accounts[0].balance
        val units = demo.holdings.getValue("FI0008800511")
        val buy = buyForm("100")
        press(started(buy, SigningReviewAndApproveActivity::class.java).items(), "Hyväksy")

        val receipt = started(buy, SigningReceiptActivity::class.java)
        assert("Merkintä vastaanotettu" in texts(receipt)) { texts(receipt).toString() }
        assertEquals("DONE", data.signingOrders.values.single().state)
        assertEquals(balance - 100, demo.accounts[0].balance, 0.001)
        assertEquals(units + 100 / 31.2544, demo.holdings.getValue("FI0008800511"), 0.0001)
        press(receipt.items(), "Valmis")
        waitFor("the workflow's end") { buy.takeIf { it.isFinishing } }
    }

    /** The buy form's check: an amount below the minimum stops the buy with the form's error dialog; no order reaches the bank. */
    @Test
    fun anAmountBelowTheMinimumStopsTheBuyAndSendsNoOrder() {
        val buy = buyForm("0")
        waitFor("the form's error") {
            ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && buy.getString(FundsStrings.ERROR_MESSAGE) in allTexts(it.window!!.decorView) }
        }
        assertEquals(0, server.data().signingOrders.size)
    }

    /** The buy form's amount field checks each typed amount against the rule and shows the rule's error on the field. */
    @Test
    fun theAmountFieldShowsTheRulesErrorAsTyped() {
        val (_, field) = amountField()
        field.textInputEditText.setText("0")
        assert("Anna summa (vähintään 1 €)" in field.textInputLayout.error.toString()) { field.textInputLayout.error.toString() }
        field.textInputEditText.setText("100")
        assertEquals(null, field.textInputLayout.error)
    }

    /** From the holdings tab to the fund's buy form and its amount field. */
    private fun amountField(): Pair<FundsModalActivity, SGInput2View> {
        freshSigning()
        val main = loggedInWithTheDemo { it.putExtra("extra_navigation_id", MenuItemId.HOLDINGS_ID) }
        click(main, "Selvelor Maailma", last = true) // the fund's row, below the holdings
        val fund = started(main, FundsLegacyActivity::class.java, list = false)
        click(fund, "Osta")
        val buy = started(fund, FundsModalActivity::class.java, list = false)
        return buy to waitFor("the buy form") { views(buy.window.decorView).filterIsInstance<SGInput2View>().singleOrNull() }
    }

    /** The buy form: amount typed, the first account picked, then buy pressed. */
    private fun buyForm(amount: String): FundsModalActivity {
        val (buy, field) = amountField()
        field.textInputEditText.setText(amount)
        click(buy, "Tililtä")
        click(waitFor("the accounts") { buy.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()?.dialog?.window?.decorView },
            "Käyttötili FI80 1234 5600 0001 11")
        click(buy, "Osta")
        return buy
    }

    /** The screen's texts, laid out tall enough to hold every row. */
    private fun texts(a: Activity): List<String> = shown(a.window.decorView)

    private fun shown(root: View): List<String> = root.run {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 8000)
        allTexts(this)
    }

    /** Clicks the (last) text on the screen: its first clickable container. */
    private fun click(a: Activity, text: String, last: Boolean = false) = click(a.window.decorView, text, last)

    private fun click(root: View, text: String, last: Boolean = false) {
        val v = waitFor("'$text'") { shown(root); views(root).filter { it is TextView && it.text.toString() == text }.let { if (last) it.lastOrNull() else it.firstOrNull() } }
        generateSequence(v) { it.parent as? View }.first { it.isClickable }.performClick()
    }

    private fun find(view: View): RecyclerView? = view as? RecyclerView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }

    /** The followed funds as the funds screens keep them: Room's SHBDatabase, worked on off the main thread. */
    private fun <T> room(work: (FollowingFundDao) -> T): T {
        var result: T? = null
        thread {
            val db = Room.databaseBuilder(ApplicationProvider.getApplicationContext(), SHBDatabase::class.java, "SHBDatabase")
                .fallbackToDestructiveMigration().build()
            result = work(db.followingFundDao())
            db.close()
        }.join()
        @Suppress("UNCHECKED_CAST") return result as T
    }

    private fun views(v: View): Sequence<View> =
        sequenceOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { views(g.getChildAt(it)) } } ?: emptySequence())

    /** The stacked funds screen (or c) from started next, as the system builds it. */
    private fun <A : Activity> opened(from: Activity, c: Class<A>) = Robolectric.buildActivity(c, waitFor("the ${c.simpleName}") {
        shadowOf(from).nextStartedActivity?.takeIf { it.component?.className == c.name }
    }).setup()

    private fun opened(from: Activity) = opened(from, FundsLegacyActivity::class.java)

    /** The holdings as the signing flows open them (LegacyStarter), a stacked funds screen. */
    private fun holdings() = loggedInWithTheDemo().let { main ->
        LegacyStarter.instance(main.findViewById<ViewGroup>(android.R.id.content).getChildAt(0), HalLinkDTO(SessionLinks.getLink(main.getString(R.string.rel_fund_holdings))!!))
        opened(main)
    }

    /** The rows of the screen's list, once one shows text (or has it as its description). */
    private fun rows(screen: Activity, text: String): List<View> {
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        return waitFor("'$text' on ${screen.title}") {
            list.measure(0, 0); list.layout(0, 0, 1000, 5000)
            (0 until list.childCount).map { list.getChildAt(it) }.takeIf { rows -> rows.any { text in allTexts(it) || views(it).any { v -> v.contentDescription == text } } }
        }
    }

    @Test
    fun f3_aFundFollowedOnItsStackedScreenIsStoredAndListedAmongTheFollowedFunds() {
        val holdings = holdings()
        rows(holdings.get(), "Selvelor Maailma").last { "Selvelor Maailma" in allTexts(it) }.performClick() // its menu row, after the holdings
        holdings.pause().stop()
        val fund = opened(holdings.get()).get()
        assertEquals("Selvelor Maailma", fund.supportActionBar?.title)
        rows(fund, "Seuraa").flatMap { views(it).toList() }.first { it.contentDescription == "Seuraa" }.performClick()
        waitFor("the fund followed in Room") { room { it.getFollowingFunds() }.takeIf { it == listOf(FollowingFundEntity("FI0008800511")) } }

        holdings.start().resume() // back
        rows(holdings.get(), "Seuratut rahastot").first { "Seuratut rahastot" in allTexts(it) }.performClick()
        val followed = rows(opened(holdings.get()).get(), "Selvelor Maailma").flatMap { allTexts(it) }
        assert("Selvelor Korko" !in followed) { "$followed" }
    }

    /**
     * The holdings' funds overview on the stacked screen: a component of each kind the funds screens map shows the bank's
     * text (an input's as its hint, the slider's as its description); the content row shows, the long text typed is the
     * form's value; the table's show-more loads its last fund, the switch expander opens its rows.
     */
    @Test
    fun f3_theFundsOverviewShowsEachKindItsTableLoadsMoreAndItsSwitchOpens() {
        val main = loggedInWithTheDemo { it.putExtra("extra_navigation_id", MenuItemId.HOLDINGS_ID) }
        click(main, "Rahastovertailu")
        val page = started(main, FundsLegacyActivity::class.java, list = false)
        val list = waitFor("the overview") { page.findViewById<RecyclerView>(R.id.recyclerView).takeIf { (it.adapter?.itemCount ?: 0) > 1 } }
        val kinds = listOf("Rahastovertailu", "Omistukset yhteensä", "Riskijakauma", "RAHASTOT", "Päivän arvot", "5/7", "Näytä lisää", "Omistusjakauma",
            "Yhteensä 1 rahastoa", "Osakkeita 100 %, korkoja 0 %", "100% osakkeet", "Tähtiluokitus", "2 tähteä",
            "Omat rahastot 1 kpl", "120,5000 kpl", "Rahastojen tiedot 3 rahastoa", "Matalin riski", "Tietoa arvoista", "FI4000048865", "Riskiluokat",
            "riski 6/7", "Rahastoja tarjolla", "Arvot ovat rahastojen viimeisimmät päivän arvot.", "Riski ja tuotto", "Omistukset", "Suomi Osake",
            "Suosituin: Selvelor Maailma", "Seuratut rahastot", "Rahastoesite: Selvelor Maailma", "Rahastojen kehitys", "Kuukausisäästö",
            "Kuukausisumma", "Veloituspäivä", "Säästön nimi", "Lisätiedot", "Valitse rahasto", "Säästörahasto", "Kaikki rahastot",
            "Käyttötili FI80 1234 5600 0001 11", "Käyttötili", "Hyväksyn rahastojen säännöt", "Aloita säästö")
        val labels = shown(list) + views(list).mapNotNull { (it as? TextInputLayout)?.hint ?: it.contentDescription }.map { it.toString() }
        assertEquals(emptyList<String>(), kinds - labels.toSet())
        assert(items(list).any { it is HiddenInput })
        val content = row(list, "Sijoittamisesta") // the content row shows its heading and paragraph
        assert(content.isShown && listOf("Riski ja tuotto", "Hajauta").all { it in allTexts(content) } && allTexts(content).any { it.startsWith("Pienin riskiluokka on ") }) { "${allTexts(content)}" }
        val note = views(list).filterIsInstance<SGInput2View>().first { it.textInputLayout.hint == "Lisätiedot" }
        note.textInputEditText.setText("Säästän lomaan")
        note.finishInput()
        assertEquals("Säästän lomaan", items(list).filterIsInstance<LongTextInput>().single().valueSupplier())

        tap(row(list, "Näytä lisää"))
        waitFor("the table's last fund") { items(list).filterIsInstance<RowVariantH>().map { it.dto.columns?.first() }.filterIsInstance<StyledStringValueDTO>().map { it.text }
            .takeIf { it == listOf("Selvelor Maailma", "Selvelor Korko", "Selvelor Suomi Osake") } }
        assert("Näytä lisää" !in shown(list))
        tap(row(list, "Kuukausisäästö"))
        waitFor("the saving's rows") { shown(list).takeIf { "Tililtä" in it } }
    }

    private fun search(screen: Activity) = waitFor("the search field") { screen.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_search) }
        .also { it.expandActionView() }.actionView as SearchView

    /** Search on a stacked screen: its search field opens the search screen, where typing lists the funds whose name holds the query. */
    @Test
    fun f3_searchingListsTheFundsWhoseNameHoldsTheQuery() {
        val holdings = holdings().get()
        search(holdings)
        val results = opened(holdings, FundsSearchActivity::class.java).get()
        assertEquals("Hae rahastoja", results.supportActionBar?.title)
        rows(results, "Selvelor Maailma")
        val field = search(results) // opening the field posts its empty query again: its answer is waited for, as a user sees it
        waitFor("the screen loaded") { server.requests().count { it.path.endsWith("/funds/search") }.takeIf { n -> n >= 2 && results.supportFragmentManager.fragments.none { it is ProgressDialog } } }
        field.setQuery("KORKO", false)
        val found = waitFor("the funds found") { rows(results, "Selvelor Korko").flatMap { allTexts(it) }.takeIf { "Selvelor Maailma" !in it } }
        assertEquals(listOf("Selvelor Korko"), found.filter { it.isNotEmpty() })
    }

    @Test
    fun f5_followedFundsAreKeptAcrossOpeningsAndUnfollowingRemovesOne() {
        room { it.add(FollowingFundEntity("FI0008800511"), FollowingFundEntity("FI0008803812")) }
        room { it.add(FollowingFundEntity("FI0008800511")) } // following again keeps one row
        room { it.remove(FollowingFundEntity("FI0008803812")) }

        assertEquals(listOf(FollowingFundEntity("FI0008800511")), room { it.getFollowingFunds() })
        assertEquals(1, room { it.countFollowing("FI0008800511") })
        assertEquals(0, room { it.countFollowing("FI0008803812") })
    }

    /** A form rule the funds forms rest on: a required picker is invalid, showing the rule's error, until a choice is picked, and picking reports the change. */
    @Test
    fun aRequiredPickerIsInvalidUntilAChoiceIsPicked() {
        var changes = 0
        val picker = PickerInput(PickerInputDTO("Rahasto", "Valitse rahasto", emptyList(), "buy", "fund",
            RequiredValidationDTO("REQUIRED", "Valitse rahasto", true))) { changes++ }
        assertEquals(false, picker.validitySupplier())
        picker.errorRefresher()
        assertEquals("Valitse rahasto", picker.value)
        picker.setValue("FI0008800511")
        assertEquals(true, picker.validitySupplier())
        picker.errorRefresher()
        assertEquals(null, picker.value)
        assertEquals("FI0008800511", picker.valueSupplier())
        assertEquals(1, changes)
    }

    /** The buy form's amount (F4): below the rule's minimum the field shows the rule's error, which a valid amount clears. */
    @Test
    fun anAmountBelowItsMinimumShowsTheRulesErrorUntilCorrected() {
        val amount = ShortTextInput2(ShortTextInputDTO("Summa", null, null, null, ContentTypeDTO.DECIMAL, "buy", "amount",
            DecimalValidationDTO(1f, null, "Vähintään 1 €", 2, true)))
        amount.setValue("0")
        amount.errorRefresher()
        assertEquals("Vähintään 1 €", amount.inputValue)
        amount.setValue("120")
        amount.errorRefresher()
        assertEquals(null, amount.inputValue)
        assertEquals("120", amount.valueSupplier())
    }
}
