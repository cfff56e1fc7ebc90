/*
 * Drives the logins other than TFA end to end under Robolectric, checking each outcome both on
 * screen and in the local BankServer (its pending orders and active sessions). Each test starts
 * the app with AppRun's startedOnMoodScreen and moves through fragments, mostly by calling the
 * list models' click handlers and sometimes by clicking real views. The helpers build on each
 * other: listViews and textViews collect the text views of a laid-out list, and pressButton and
 * tapRow fire model handlers. loginMethods and referenceLogin combine these into navigation steps,
 * and quickBalance stores a ticket before the app starts. Every wait goes through AppRun's
 * waitFor, and the non-null result of its block is the value the test then uses.
 */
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
import app.screen.QuickBalanceFetcherImpl
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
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
import app.start.AppRun.texts
import app.start.AppRun
import app.start.AppRun.waitFor
import app.start.AppRun.leaveAndReturn
import app.start.AppRun.loggedIn
import app.start.AppRun.startBankIdLogin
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
    /**
     * JUnit builds a new instance for each test, so each test has its own server, started before
     * the app in startedOnMoodScreen uses it.
     */
    private val server = BankServer.start()

    @After
    fun stopServer() {
        server.close()
        // the quick balance's fetcher (and its cached balance) is kept for the process: a new one for the next test's app
        QuickBalanceFetcherImpl::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Robolectric's application for the current test, cast to the app's base class; the getter
     * reads it on each use, because every test gets its own application.
     */
    private val app get() = RuntimeEnvironment.getApplication() as SHBApplicationBase

    /** Lays out the screen's list and returns its views that show text or take it. */
    private fun listViews(screen: View): List<TextView> {
        // Takes either the RecyclerView itself, as tapRow passes it, or a screen holding one under
        // R.id.recyclerView.
        val list = (screen as? RecyclerView) ?: screen.findViewById(R.id.recyclerView)
        // Measures at exactly 1000 px wide with an unspecified height (spec 0), then lays out in a
        // box 10000 px tall, so the list creates its row views; before layout it has no children
        // to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0)
        list.layout(0, 0, 1000, 10000)
        return textViews(list)
    }

    /**
     * Searches depth-first in child order: a TextView (an EditText too, as a subclass) is taken
     * whole without looking inside it, groups are searched, and any other view adds nothing.
     */
    private fun textViews(v: View): List<TextView> = when (v) {
        is TextView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { textViews(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Presses the (Compose-drawn) button of that text in the screen's list, as its tap does. */
    private fun pressButton(screen: View, text: String) {
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Goes by the adapter's models rather than the views, because the button is drawn in
        // Compose and has no TextView to find. It takes the first card, across all CardListItems,
        // whose text equals the label; first throws if none matches.
        val button = (list.adapter as ItemList).items.orEmpty().filterIsInstance<CardListItem>()
            .flatMap { it.cards.orEmpty() }.first { it.text == text }
        // Calls the card's handler with the list as the view, as a tap would; the !! fails the
        // test if the card has no handler.
        button.onClick!!.invoke(list, button)
    }

    /** Installs an app with a launcher activity, as the package manager then sees it. */
    private fun install(pkg: String) {
        // Registers <pkg>.Main with an ACTION_MAIN and CATEGORY_LAUNCHER filter, so the package
        // manager reports a launchable app for that package; addActivityIfNotPresent leaves an
        // existing entry alone.
        val pm = shadowOf(app.packageManager)
        val main = ComponentName(pkg, "$pkg.Main")
        pm.addActivityIfNotPresent(main)
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    /** With the code app installed, types userId in the code-app login and presses next; the activity and the code app's start. */
    private fun codeAppLogin(userId: String): Pair<FiPrivOpenStartActivity, Intent> {
        // Installed before the app starts; without this the login shows the not-installed dialog
        // instead, as the orders_withoutTheCodeApp test checks.
        install("com.selvelor.mobile.android.codeapp")
        val activity = startedOnMoodScreen()
        // The code-app form is expected as the first login form, as loginMethods also expects.
        val screen = waitFor("the code-app login") { activity.formScreen() as? MellavanLoginFragment }
        // The user id goes into the form's first EditText.
        listViews(screen.requireView()).filterIsInstance<EditText>().first().setText(userId)
        pressButton(screen.requireView(), activity.getString(R.string.button_next))
        // The first non-null next started activity is the intent that the login sent to the code
        // app.
        return activity to waitFor("the code app's start") { shadowOf(activity).nextStartedActivity }
    }

    @Test
    fun l4_codeAppLoginOpensTheCodeAppAndFinishesOnceTheUserConfirmsThere() {
        val (activity, codeApp) = codeAppLogin("matti001")
        // The intent must target the code app's package and must carry this app's package name
        // under the "package" extra.
        assertEquals("com.selvelor.mobile.android.codeapp", codeApp.component?.packageName)
        assertEquals(activity.packageName, codeApp.getStringExtra("package"))
        // The server must already hold an order for the login before the user confirms it.
        assertTrue(server.pendingOrders().isNotEmpty())

        // Confirms the order on the server, as the user would in the code app.
        waitFor("the code app's confirmation") { server.completeCodeAppOrder("matti001") }
        // The user comes back from the code app, and the login is then expected to finish.
        leaveAndReturn()
        loggedIn(activity)
        // The server records the method of each session, so this shows the code-app path was the
        // one used.
        assertTrue(server.activeSessions().any { it.method == "codeapp" })
    }

    @Test
    fun l4_aCodeAppLoginWithoutAMandateEndsWithTheBanksNotAuthorizedMessage() {
        // This user id has no mandate on the server, so confirming leads to the refusal dialog and
        // no session.
        codeAppLogin("erkki003")
        waitFor("the code app's confirmation") { server.completeCodeAppOrder("erkki003") }
        leaveAndReturn()
        dialogShowing("Sinulla ei ole valtuutta palveluun.")
        assertTrue(server.activeSessions().isEmpty())
    }

    /** The models of a screen's list. */
    private fun models(screen: androidx.fragment.app.Fragment) =
        (screen.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as ItemList).items.orEmpty()

    /** Taps the row of a list model, as its holder passes the tap on. */
    private fun tapRow(screen: androidx.fragment.app.Fragment, text: String) {
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Lays out the list first so that the row's view holder exists;
        // findViewHolderForAdapterPosition returns null for rows not laid out, and the !! below
        // would then fail.
        listViews(list)
        val items = models(screen)
        // Takes the first ListItemModel whose primary text equals text; its index among all the
        // models is then used as its adapter position.
        val row = items.filterIsInstance<ListItemModel>().first { it.primaryText?.text == text }
        val view = list.findViewHolderForAdapterPosition(items.indexOf(row))!!.itemView as SGList2ItemLightView
        // The handler gets the row's real view, and the cast fails if the holder's view is of
        // another type.
        row.clickHandler!!.invoke(view, row)
    }

    /** From the start's login screen to the list of login methods, as the login form menu's "change method" does. */
    private fun loginMethods(activity: FiPrivOpenStartActivity): SelectLoginMethodFragment {
        // Waits for the code-app form first, so the method change starts from a login form that is
        // showing.
        waitFor("the code-app login") { activity.formScreen() as? MellavanLoginFragment }
        // Builds the menu model against the activity and calls its second action with no view.
        OpenStartMenuModel.create(activity).onSecondClick!!.invoke(null)
        return waitFor("the login methods") { activity.formScreen() as? SelectLoginMethodFragment }
    }

    /** Opens the reference login from the login methods' menu, types refnr on the app's numpad and presses log in. */
    private fun referenceLogin(activity: FiPrivOpenStartActivity, refnr: String) {
        // The login methods' list holds exactly one OpenStartMenuModel (single throws otherwise),
        // and its first action opens the reference login.
        models(loginMethods(activity)).filterIsInstance<OpenStartMenuModel>().single().onFirstClick!!.invoke(null)
        val screen = waitFor("the reference login") { activity.formScreen() as? RefIdLoginFragment }
        val field = listViews(screen.requireView()).filterIsInstance<EditText>().single()
        field.setText("") // the field offers the last number used
        // Focusing the field brings up the app's own numpad, whose keys are searched next.
        field.requestFocus()
        val keys = waitFor("the numpad's keys") {
            // Keys are the shown single-character text views under the numpad, mapped by their
            // labels. The wait ends only when at least ten labels exist, enough for the digits 0
            // to 9. associateBy keeps the last view for a repeated label.
            textViews(activity.numpadView).filter { it.isShown && it.text.length == 1 }.associateBy { it.text.toString() }.takeIf { it.size >= 10 }
        }
        // getValue throws if refnr holds a character that has no key, for example a letter.
        refnr.forEach { keys.getValue(it.toString()).performClick() }
        // Checks that every click reached the field, so the login sends exactly refnr.
        assertEquals(refnr, field.text.toString())
        pressButton(screen.requireView(), activity.getString(R.string.button_login))
    }

    @Test
    fun l5_referenceLoginTypedOnTheNumpadShowsMaijasMandatesAndLogsInWithTheOneChosen() {
        val activity = startedOnMoodScreen()
        // Reference number 1002 belongs to a user with two mandates on the server, as the wait
        // below requires.
        referenceLogin(activity, "1002")

        val mandates = waitFor("the mandate selection") { activity.formScreen() as? SelectMandateFragment }
        // The list must show exactly two ListItemModel rows before one is tapped; the wait
        // continues while the count differs.
        waitFor("Maija's mandates") { models(mandates).filterIsInstance<ListItemModel>().takeIf { it.size == 2 } }
        tapRow(mandates, "Mallikas Oy")
        loggedIn(activity)
        // The session's agreement number shows which mandate was chosen.
        assertEquals("AG-2000001-01", server.activeSessions().single().agreementNmbr)
        // A successful reference login stores the number, which the field offers next time; this
        // is why referenceLogin clears the field first.
        assertEquals("1002", AppPrefs.lastTestUserRefNbr(activity))
    }

    /** Waits for a dialog showing text. */
    private fun dialogShowing(text: String) = waitFor("a dialog showing $text") {
        // Takes the latest dialog that is still showing and whose decor view's texts include text.
        // Dismissed dialogs are skipped, and the dialog is returned so that a caller can press its
        // buttons.
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && texts(it.window!!.decorView).contains(text) }
    }

    @Test
    fun l6_bankIdLoginOpensTheBankIdAppWithTheAutoStartTokenAndFinishesOnReturn() {
        val activity = startedOnMoodScreen()
        // startBankIdLogin returns the intent the login sent out to the identification app.
        val toBankId = startBankIdLogin(activity)
        assertEquals(Intent.ACTION_VIEW, toBankId.action)
        // The order's token travels in the autostarttoken query parameter; the !! fails the test
        // if the intent has no data or no such parameter.
        val token = toBankId.data!!.getQueryParameter("autostarttoken")!!
        assertEquals("app.bankid.com", toBankId.data!!.host)
        // Completes the server's order with that token and a personal id, as the identification
        // app would.
        assertTrue(server.completeBankIdOrder(token, "010180-1232"))
        // The return to the app is what lets the login finish.
        leaveAndReturn()
        loggedIn(activity)
        assertEquals("bankid", server.activeSessions().single().method)
    }

    @Test
    fun l7_choosingALoginMethodStoresItAndShowsItsScreen() {
        val activity = startedOnMoodScreen()
        // Stores BANK_ID first, so the later MELLAVAN value can only come from the choice made
        // below.
        LoginPreferences.getOrSetSelectedLoginMethod(activity, "BANK_ID")
        val methods = loginMethods(activity)
        // The list holds exactly one SamlLinkItem, and it is the code-app method.
        val codeApp = models(methods).filterIsInstance<SamlLinkItem>().single()
        codeApp.onClick!!.invoke(methods.requireView(), codeApp)
        waitFor("the code-app login") { activity.formScreen() as? MellavanLoginFragment }
        // Called with one argument, getOrSetSelectedLoginMethod reads the stored method here.
        assertEquals("MELLAVAN", LoginPreferences.getOrSetSelectedLoginMethod(activity))
    }

    @Test
    fun l7_theDemoTileLogsInToTheDemoCustomer() {
        val activity = startedOnMoodScreen()
        // The start screen's contents hold exactly one item with the demo login title; single
        // throws if there are none or several.
        val demo = activity.contents.single { it.title == activity.getString(R.string.demo_login_title) }
        demo.onClick!!.invoke(activity.formFragmentContainerView, demo)
        val secure = loggedIn(activity)
        // Both must hold: the secure state's data source is DEMO, and the server's only session
        // has the method demo.
        assertEquals(SessionState2.DataSource.DEMO, secure.dataSource)
        assertEquals("demo", server.activeSessions().single().method)
    }

    @Test
    fun l7_theDemoTileOffersTheMandatesOfADemoCustomerWithSeveral() {
        // Adds a second mandate to the demo customer before the app starts, so the demo login has
        // to ask which mandate to use.
        server.data().customer(server.data().demoPersonalId).mandate("Demo Oy", "9000002", "AG-9000002-01")
        val activity = startedOnMoodScreen()
        // openMenu gives the menu's views by their text. Here the demo entry is clicked as a real
        // view, unlike the contents tile in the test above.
        AppRun.openMenu(activity)[activity.getString(R.string.demo_login_title)]!!.performClick()
        val mandates = waitFor("the mandate selection") { activity.formScreen() as? SelectMandateFragment }
        // Exactly two mandate rows must show before "Demo Oy" is tapped.
        waitFor("the demo's mandates") { models(mandates).filterIsInstance<ListItemModel>().takeIf { it.size == 2 } }
        tapRow(mandates, "Demo Oy")
        assertEquals(SessionState2.DataSource.DEMO, loggedIn(activity).dataSource)
        assertEquals("AG-9000002-01", server.activeSessions().single().agreementNmbr)
    }

    /** Finds the first view of type c under v. */
    private fun <T : View> find(v: View, c: Class<T>): T? = when {
        // Checks v itself before its children, so a match on the root is returned; otherwise it
        // searches depth-first and returns the first match in child order.
        c.isInstance(v) -> c.cast(v)
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), c) }
        else -> null
    }

    @Test
    fun l8_quickBalanceBeforeLoginLogsInWithTheStoredTicketAndShowsTheBalance() {
        // quickBalance stores the ticket, opens the widget and returns its fragment together with
        // the preference.
        val (dialog, preference) = quickBalance()
        val balance = waitFor("the balance") {
            // The fragment's view may not exist yet, so the list is read only once it does; the
            // first TitledSection is the balance.
            dialog.view?.let { models(dialog).filterIsInstance<TitledSection>().firstOrNull() }
        }
        assertEquals("Käyttötili", balance.title)
        // Whitespace matched by \s is removed before the comparison, so spacing in the formatted
        // amount does not matter; the raw subtitle is the failure message.
        assertTrue(balance.subtitle!!, balance.subtitle!!.replace(Regex("\\s"), "").startsWith("1523,45"))
        assertEquals(null, balance.body) // the ticket is fresh: no expiry warning
        // Reads the stored ticket back after the background login; the !! fails if no ticket is
        // stored.
        val renewed = preference.getObject(EncryptedPreference.Key.QUICK_BALANCE_LONG_LIVED_TICKET, LongLivedTicket::class.java)!!
        assertTrue(renewed.ticket.isNotEmpty()) // the initial empty ticket renewed by the background login
    }

    @Test
    fun mandates_withoutAMandateTheLoginEndsNotAuthorizedAndAnUnknownNumberShowsTheServersMessage() {
        val activity = startedOnMoodScreen()
        // Reference number 1003 is a user with no mandate, so the login ends in a toast with the
        // not-authorized string.
        referenceLogin(activity, "1003")
        waitFor("the not-authorized message") { ShadowToast.getTextOfLatestToast()?.takeIf { it == activity.getString(R.string.error_not_authorized) } }

        // Clears the toasts so that the next wait cannot be met by the earlier toast.
        ShadowToast.reset()
        // Goes back to the start of the login methods and on to the code-app form, because
        // referenceLogin, through loginMethods, waits for that form first.
        activity.formNavigationController.popBackStack(R.id.loginMethodStartFragment, false)
        activity.formNavigationController.navigate(R.id.action_mellavan)
        // The server knows no user for 99, so the toast must show the server's own text.
        referenceLogin(activity, "99")
        waitFor("the server's message") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Viitenumerolla ei löydy käyttäjää." } }
        assertTrue(server.activeSessions().isEmpty())
    }

    @Test
    fun orders_aBankIdOrderCancelledInTheBankIdAppEndsTheLoginWithTheServersMessage() {
        val activity = startedOnMoodScreen()
        startBankIdLogin(activity)
        // Starting the login leaves exactly one pending order; cancelling it on the server plays
        // the user's cancel in the identification app.
        assertTrue(server.cancelOrder(server.pendingOrders().single().ref))
        leaveAndReturn()
        // After the return, the login ends with the server's message in a dialog.
        dialogShowing("Kirjautuminen keskeytyi.")
        assertTrue(server.activeSessions().isEmpty())
    }

    @Test
    fun orders_withoutTheCodeAppTheLoginGoesOnAnotherDeviceAndAnExpiredOrderEndsIt() {
        val activity = startedOnMoodScreen()
        // No install call comes first, so the code app is missing and the next press offers a
        // dialog to continue on another device.
        val screen = waitFor("the code-app login") { activity.formScreen() as? MellavanLoginFragment }
        listViews(screen.requireView()).filterIsInstance<EditText>().first().setText("maija002")
        pressButton(screen.requireView(), activity.getString(R.string.button_next))
        val another = dialogShowing(activity.getString(R.string.codeapp_not_installed_message))
        // Sets orderMillis to 0 on the server's data before continuing, so the order created by
        // continuing is one the test expects to expire.
        server.data().orderMillis = 0
        another.findViewById<View>(android.R.id.button1).performClick() // continue on another device
        dialogShowing("Kirjautuminen keskeytyi.")
        // No activity was started, so nothing was opened on this device.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        assertTrue(server.activeSessions().isEmpty())
    }

    /**
     * Stores a quick-balance ticket for Matti as turning quick balance on leaves it (the install's new LongLivedTicket in the
     * encrypted preference, its client known to the bank), opens the start and taps the quick-balance widget.
     */
    private fun quickBalance(): Pair<QuickBalanceWidgetFragment, EncryptedPreference> {
        // Written before startedOnMoodScreen, so the app finds the ticket when it starts.
        val preference = EncryptedPreference(app)
        val ticket = LongLivedTicket()
        preference.putObject(EncryptedPreference.Key.QUICK_BALANCE_LONG_LIVED_TICKET, ticket)
        // Registers the ticket's client id for the personal id, so the bank accepts this client.
        assertTrue(server.registerLongLivedTicketClient("010180-1232", ticket.clientId))
        val activity = startedOnMoodScreen()
        // The widget is the first QuickBalanceButton in the main screen's view tree.
        waitFor("the quick balance widget") { find(activity.mainScreen()!!.requireView(), QuickBalanceButton::class.java) }.performClick()
        return waitFor("the quick balance") {
            // The quick balance fragment is a child of whatever fragment sits in the open-start
            // form container; the !! fails if the container is empty.
            activity.supportFragmentManager.findFragmentById(R.id.activity_open_start_form_container)!!.childFragmentManager.fragments
                .filterIsInstance<QuickBalanceWidgetFragment>().firstOrNull()
        } to preference
    }

    @Test
    fun quickBalance_warnsWhenTheTicketExpiresSoon() {
        // Sets the days left on the tickets the server issues; 5 is also the count used to build
        // the expected plural text.
        server.data().ticketDays = 5
        val (dialog, _) = quickBalance()
        val balance = waitFor("the balance") { dialog.view?.let { models(dialog).filterIsInstance<TitledSection>().firstOrNull() } }
        // The body must equal the plural string for 5 days exactly.
        assertEquals(dialog.resources.getQuantityString(R.plurals.ticket_days_left, 5, 5), balance.body)
    }
}
