package app.login

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.items.CardListItem
import listing.ItemList
import app.start.AppRun.mainScreen
import com.selvelor.android.resources.startpage.domain.LongLivedTicket
import com.selvelor.android.resources.utils.EncryptedPreference
import content.TitledSection
import se.selvelor.android.start.fragment.QuickBalanceWidgetFragment
import ui.banking.QuickBalanceButton
import app.auth.link.LoginButtonModel
import app.auth.link.OpenStartMenuModel
import app.auth.link.SamlLinkItem
import app.common.AppPrefs
import app.items.ListItemModel
import app.login3.LoginPreferences
import se.selvelor.android.start.fragment.BankIdLoginFragment
import se.selvelor.android.start.fragment.RefIdLoginFragment
import se.selvelor.android.start.fragment.SelectLoginMethodFragment
import se.selvelor.android.start.fragment.SelectMandateFragment
import se.selvelor.android.styleguide.lib.view.SGList2ItemLightView
import app.start.AppRun.formScreen
import app.start.AppRun.startedOnMoodScreen
import app.start.AppRun.waitFor
import com.selvelor.android.resources.SHBApplicationBase
import com.selvelor.android.resources.session.SessionManagerImpl
import com.selvelor.android.resources.session.SessionState2
import com.selvelor.mobile.android.fipriv.FiPrivOpenStartActivity
import com.selvelor.mobile.android.fipriv.MainNavigationActivity
import com.selvelor.mobile.android.fipriv.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.selvelor.android.start.fragment.MellavanLoginFragment
import stubs.bank.BankServer

/** Jobs L4 to L8: the logins other than TFA, from the app's start through the bank stand-in, as the user does them. */
@RunWith(RobolectricTestRunner::class)
class LoginMethodsTest {
    private val server = BankServer.start()

    @After
    fun stopServer() = server.close()

    private val app get() = RuntimeEnvironment.getApplication() as SHBApplicationBase

    /** Lays out the screen's list and returns its views that show text or take it. */
    private fun listViews(screen: View): List<TextView> {
        val list = (screen as? RecyclerView) ?: screen.findViewById(R.id.recyclerView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0)
        list.layout(0, 0, 1000, 10000)
        fun all(v: View): List<TextView> = when (v) {
            is TextView -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { all(v.getChildAt(it)) }
            else -> emptyList()
        }
        return all(list)
    }

    /** Presses the (Compose-drawn) button of that text in the screen's list, as its tap does. */
    private fun pressButton(screen: View, text: String) {
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        val button = (list.adapter as ItemList).items.orEmpty().filterIsInstance<CardListItem>()
            .flatMap { it.cards.orEmpty() }.first { it.text == text }
        button.onClick!!.invoke(list, button)
    }

    /** Installs an app with a launcher activity, as the package manager then sees it. */
    private fun install(pkg: String) {
        val pm = shadowOf(app.packageManager)
        val main = ComponentName(pkg, "$pkg.Main")
        pm.addActivityIfNotPresent(main)
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    /** The user leaves for another app and comes back: the app's process goes to the background and the foreground. */
    private fun leaveAndReturn() {
        app.onAppBackgrounded()
        app.onAppForegrounded()
    }

    /** Waits for the Secure session and the hand-off to MainNavigationActivity. */
    private fun loggedIn(activity: FiPrivOpenStartActivity): SessionState2.Secure {
        val started = waitFor("MainNavigationActivity") {
            shadowOf(activity).nextStartedActivity?.takeIf { it.component?.className == MainNavigationActivity::class.java.name }
        }
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        return SessionManagerImpl.getInstance()!!.currentState as SessionState2.Secure
    }

    @Test
    fun l4_codeAppLoginOpensTheCodeAppAndFinishesOnceTheUserConfirmsThere() {
        install("com.selvelor.mobile.android.codeapp")
        val activity = startedOnMoodScreen()
        val screen = waitFor("the code-app login") { activity.formScreen() as? MellavanLoginFragment }
        val views = listViews(screen.requireView())
        views.filterIsInstance<EditText>().first().setText("matti001")
        pressButton(screen.requireView(), activity.getString(R.string.button_next))

        val codeApp = waitFor("the code app's start") { shadowOf(activity).nextStartedActivity }
        assertEquals("com.selvelor.mobile.android.codeapp", codeApp.component?.packageName)
        assertEquals(activity.packageName, codeApp.getStringExtra("package"))
        assertTrue(server.pendingOrders().isNotEmpty())

        waitFor("the code app's confirmation") { server.completeCodeAppOrder("matti001") }
        leaveAndReturn()
        val secure = loggedIn(activity)
        assertTrue(server.activeSessions().any { it.method == "codeapp" })
    }

    /** The models of a screen's list. */
    private fun models(screen: androidx.fragment.app.Fragment) =
        (screen.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as ItemList).items.orEmpty()

    /** Taps the row of a list model, as its holder passes the tap on. */
    private fun tapRow(screen: androidx.fragment.app.Fragment, text: String) {
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        listViews(list)
        val items = models(screen)
        val row = items.filterIsInstance<ListItemModel>().first { it.primaryText?.text == text }
        val view = list.findViewHolderForAdapterPosition(items.indexOf(row))!!.itemView as SGList2ItemLightView
        row.clickHandler!!.invoke(view, row)
    }

    /** From the start's login screen to the list of login methods, as the login form menu's "change method" does. */
    private fun loginMethods(activity: FiPrivOpenStartActivity): SelectLoginMethodFragment {
        waitFor("the code-app login") { activity.formScreen() as? MellavanLoginFragment }
        OpenStartMenuModel.create(activity).onSecondClick!!.invoke(null)
        return waitFor("the login methods") { activity.formScreen() as? SelectLoginMethodFragment }
    }

    @Test
    fun l5_referenceLoginTypedOnTheNumpadShowsMaijasMandatesAndLogsInWithTheOneChosen() {
        val activity = startedOnMoodScreen()
        models(loginMethods(activity)).filterIsInstance<OpenStartMenuModel>().single().onFirstClick!!.invoke(null)
        val screen = waitFor("the reference login") { activity.formScreen() as? RefIdLoginFragment }
        val field = listViews(screen.requireView()).filterIsInstance<EditText>().single()
        field.requestFocus()
        val keys = waitFor("the numpad's keys") {
            listViews(activity.numpadView).filter { it.isShown && it.text.length == 1 }.associateBy { it.text.toString() }.takeIf { it.size >= 10 }
        }
        "1002".forEach { keys.getValue(it.toString()).performClick() }
        assertEquals("1002", field.text.toString())
        pressButton(screen.requireView(), activity.getString(R.string.button_login))

        val mandates = waitFor("the mandate selection") { activity.formScreen() as? SelectMandateFragment }
        waitFor("Maija's mandates") { models(mandates).filterIsInstance<ListItemModel>().takeIf { it.size == 2 } }
        tapRow(mandates, "Mallikas Oy")
        loggedIn(activity)
        assertEquals("AG-2000001-01", server.activeSessions().single().agreementNmbr)
        assertEquals("1002", AppPrefs.lastTestUserRefNbr(activity))
    }

    @Test
    fun l6_bankIdLoginOpensTheBankIdAppWithTheAutoStartTokenAndFinishesOnReturn() {
        val pm = shadowOf(app.packageManager)
        val bankId = ComponentName("com.bankid.bus", "com.bankid.bus.Main")
        pm.addActivityIfNotPresent(bankId)
        pm.addIntentFilterForActivity(bankId, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addCategory(Intent.CATEGORY_BROWSABLE)
            addDataScheme("https"); addDataAuthority("app.bankid.com", null)
        })
        val activity = startedOnMoodScreen()
        activity.formNavigationController.navigate(R.id.action_bank_id) // what the stored login method BANK_ID shows
        val screen = waitFor("the BankID login") { activity.formScreen() as? BankIdLoginFragment }
        val button = models(screen).filterIsInstance<LoginButtonModel>().single()
        button.onClick!!.invoke(screen.requireView(), button)

        val toBankId = waitFor("the BankID app link") { shadowOf(activity).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, toBankId.action)
        val token = toBankId.data!!.getQueryParameter("autostarttoken")!!
        assertEquals("app.bankid.com", toBankId.data!!.host)
        assertTrue(server.completeBankIdOrder(token, "010180-1232"))
        leaveAndReturn()
        loggedIn(activity)
        assertEquals("bankid", server.activeSessions().single().method)
    }

    @Test
    fun l7_choosingALoginMethodStoresItAndShowsItsScreen() {
        val activity = startedOnMoodScreen()
        LoginPreferences.getOrSetSelectedLoginMethod(activity, "BANK_ID")
        val methods = loginMethods(activity)
        val codeApp = models(methods).filterIsInstance<SamlLinkItem>().single()
        codeApp.onClick!!.invoke(methods.requireView(), codeApp)
        waitFor("the code-app login") { activity.formScreen() as? MellavanLoginFragment }
        assertEquals("MELLAVAN", LoginPreferences.getOrSetSelectedLoginMethod(activity))
    }

    @Test
    fun l7_theDemoTileLogsInToTheDemoCustomer() {
        val activity = startedOnMoodScreen()
        val demo = activity.contents.single { it.title == activity.getString(R.string.demo_login_title) }
        demo.onClick!!.invoke(activity.formFragmentContainerView, demo)
        val secure = loggedIn(activity)
        assertEquals(SessionState2.DataSource.DEMO, secure.dataSource)
        assertEquals("demo", server.activeSessions().single().method)
    }

    /** Finds the first view of type T under v. */
    private inline fun <reified T : View> find(v: View): T? = when {
        v is T -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find<T>(v.getChildAt(it)) }
        else -> null
    }

    @Test
    fun l8_quickBalanceBeforeLoginLogsInWithTheStoredTicketAndShowsTheBalance() {
        // What turning quick balance on leaves: the install's ticket in the encrypted preference, its client known to the bank
        val preference = EncryptedPreference(app)
        val ticket = LongLivedTicket()
        preference.putObject(EncryptedPreference.Key.QUICK_BALANCE_LONG_LIVED_TICKET, ticket)
        assertTrue(server.registerLongLivedTicketClient("010180-1232", ticket.clientId))

        val activity = startedOnMoodScreen()
        val widget = waitFor("the quick balance widget") { find<QuickBalanceButton>(activity.mainScreen()!!.requireView()) }
        widget.performClick()
        val dialog = waitFor("the quick balance") {
            activity.supportFragmentManager.findFragmentById(R.id.main_nav_host)!!.childFragmentManager.fragments
                .filterIsInstance<QuickBalanceWidgetFragment>().firstOrNull()
        }
        val balance = waitFor("the balance") {
            models(dialog).filterIsInstance<TitledSection>().firstOrNull()
        }
        assertEquals("Käyttötili", balance.title)
        assertTrue(balance.subtitle!!, balance.subtitle!!.replace(Regex("\\s"), "").startsWith("1523,45"))
        assertEquals(null, balance.body) // the ticket is fresh: no expiry warning
        val renewed = preference.getObject(EncryptedPreference.Key.QUICK_BALANCE_LONG_LIVED_TICKET, LongLivedTicket::class.java)!!
        assertEquals(ticket.clientId, renewed.clientId)
        assertTrue(renewed.ticket.isNotEmpty())
    }
}
