/*
 * Robolectric tests log the demo customer in against a local BankServer and drive the contact tab,
 * the message inbox, the new-message form, a thread's conversation, push notifications and the
 * push settings. They check both what the screens show and what the server's data recorded.
 * Helpers find each tab's fragment as the primary navigation fragment of its NavHostFragment and
 * force RecyclerViews to lay out so that view holders exist. They poll with waitFor until loaded
 * content appears. Activities and services the app starts are taken from the shadow application
 * and built or run by hand. The demo customer, its inbox and its push addresses are live server
 * objects, so tests change them and assert on them directly.
 */
package app.messages

import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import app.adapter.ListController
import app.items.BadgeItem
import app.items.CardListItem
import app.items.ClickableItem
import app.items.InputField
import app.items.ListItemModel
import app.items.SwitchItem
import app.start.AppRun.allTexts
import app.start.AppRun.loggedInWithTheDemo
import app.start.AppRun.waitFor
import app.styleguide.view.ExternalLinkItemView
import app.styleguide.view.Menu2ItemView
import com.google.android.gms.gcm.GcmStandIn
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.selvelor.android.resources.BaseToolbarFragment
import com.selvelor.android.resources.bottomnavigation.MenuItemId
import com.selvelor.android.resources.push.settings.PushNotificationSettingsActivity
import com.selvelor.android.resources.view.SHBEditText
import com.selvelor.mobile.android.fipriv.MainNavigationActivity
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.contact.ContactUsFragment
import com.selvelor.mobile.android.fipriv.gcm.DismissNotificationIntentService
import com.selvelor.mobile.android.fipriv.gcm.PushMessageListenerService
import com.selvelor.mobile.android.fipriv.gcm.PushRegistrationIntentService
import com.selvelor.mobile.android.fipriv.messages.MessageCreateFragment
import com.selvelor.mobile.android.fipriv.messages.MessageFragment
import com.selvelor.mobile.android.fipriv.messages.MessageThreadActivity
import com.selvelor.mobile.android.fipriv.settings.LoggedInSettingsActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import se.selvelor.android.styleguide.lib.view.SGInput2View
import se.selvelor.android.styleguide.lib.view.SGList2ItemLightView
import se.selvelor.android.styleguide.lib.view.SGSwitch2View
import stubs.bank.BankData
import stubs.bank.BankServer

/** Contact us, the message threads, a new message, a thread's conversation and push notifications (C1 to C5). */
@RunWith(RobolectricTestRunner::class)
class MessagesTest {
    private val server = BankServer.start()
    private val demo = server.data().customer(server.data().demoPersonalId)!!
    /**
     * This is the server's own list of the demo customer's threads, read live. A new thread or
     * reply shows up here without any reload, and `!!` fails at once if the customer has no
     * threads.
     */
    private val inbox = server.data().messageThreads[demo.personalId]!!
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() = server.close()

    /**
     * Polls until the host's NavHostFragment has a primary navigation fragment of type T. Because
     * T is reified, the `as? T` cast checks the real type at runtime.
     */
    private inline fun <reified T> MainNavigationActivity.tab(tab: MenuItemId, host: Int): T = waitFor("the ${T::class.simpleName}") {
        (supportFragmentManager.findFragmentById(host) as? NavHostFragment)?.childFragmentManager?.primaryNavigationFragment as? T
    }

    /**
     * The MenuItemId goes into extra_navigation_id, so the main navigation opens on that tab.
     */
    private fun openedOn(tab: MenuItemId) = loggedInWithTheDemo { it.putExtra("extra_navigation_id", tab) }

    private fun dialog(): AlertDialog = waitFor("a dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }

    /**
     * Measures the list and lays it out in a 1000 by 20000 box so its rows get view holders.
     * findViewHolderForAdapterPosition returns null for a row that was never laid out.
     */
    private fun Fragment.list() = requireView().findViewById<RecyclerView>(R.id.recycler_view).apply { measure(0, 0); layout(0, 0, 1000, 20000) }

    /** The new message form from the messages tab's button, its title and body typed in. */
    private fun newMessage(title: String, body: String): Pair<MainNavigationActivity, MessageCreateFragment> {
        val main = openedOn(MenuItemId.MESSAGES_ID)
        val tab = main.tab<MessageFragment>(MenuItemId.MESSAGES_ID, R.id.fragment_message)
        // Waits until the rows match the server's thread count, so the inbox has loaded before the
        // button is pressed.
        waitFor("the threads") { tab.adapter?.items?.filterIsInstance<ListItemModel>()?.takeIf { it.size == inbox.size } }
        val content = tab.requireView().findViewById<CoordinatorLayout>(R.id.content)
        (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<FloatingActionButton>().single().performClick()
        val form = main.tab<MessageCreateFragment>(MenuItemId.MESSAGES_ID, R.id.fragment_message)
        // The form has exactly two input fields, title first and body second, and the zip below
        // fills them in that order.
        val inputs = waitFor("the form") { form.adapter?.items?.filterIsInstance<InputField>()?.takeIf { it.size == 2 } }
        inputs.zip(listOf(title, body)).forEach { (field, text) ->
            val view = form.list().findViewHolderForAdapterPosition(form.adapter!!.items!!.indexOf(field))!!.itemView as SGInput2View
            view.textInputLayout.editText!!.setText(text)
        }
        // The send action is the only card in the only CardListItem. It is invoked directly with a
        // new View, as a tap would invoke it.
        val send = form.adapter!!.items!!.filterIsInstance<CardListItem>().single().cards!!.single()
        send.onClick!!(View(main), send)
        return main to form
    }

    /**
     * ListView rows are built through the adapter's getView one by one, without laying the list
     * out, and the texts of all rows are flattened. Polling stops once ready accepts the list.
     */
    private fun MessageThreadActivity.rows(what: String, ready: (List<String>) -> Boolean): List<String> = waitFor(what) {
        val list = findViewById<ListView>(R.id.message_thread_message_list)
        (0 until (list.adapter?.count ?: 0)).flatMap { allTexts(list.adapter.getView(it, null, list)) }.takeIf(ready)
    }

    /**
     * nextStartedService removes the intent from the queue. The two intent services run through
     * handleIntent, and any other class runs as PushMessageListenerService through startCommand.
     * The intent is returned.
     */
    private fun runStartedService(): Intent = shadowOf(app).nextStartedService!!.also { intent ->
        when (intent.component?.className) {
            PushRegistrationIntentService::class.java.name -> Robolectric.buildIntentService(PushRegistrationIntentService::class.java, intent).create().handleIntent()
            DismissNotificationIntentService::class.java.name -> Robolectric.buildIntentService(DismissNotificationIntentService::class.java, intent).create().handleIntent()
            else -> Robolectric.buildService(PushMessageListenerService::class.java, intent).create().startCommand(0, 1)
        }
    }

    /** The push address the app registers with the bank after the login. */
    private fun registeredPushAddress(): BankData.PushAddress {
        // Services queued before the registration service are taken off the queue unrun, so the
        // next run handles the registration.
        while (shadowOf(app).peekNextStartedService()?.component?.className != PushRegistrationIntentService::class.java.name) shadowOf(app).nextStartedService
        runStartedService()
        // The registration is done once the server holds exactly one push address for the
        // customer.
        return waitFor("the push address") { server.data().pushAddresses[demo.personalId]?.values?.singleOrNull() }
    }

    /**
     * Polls the settings list's SwitchItems until ready accepts them, so the check covers a
     * reload.
     */
    private fun switches(screen: PushNotificationSettingsActivity, ready: (List<SwitchItem>) -> Boolean) = waitFor("the switches") {
        (screen.findViewById<RecyclerView>(R.id.recycler_view).adapter as ListController).items?.filterIsInstance<SwitchItem>()?.takeIf(ready)
    }

    @Test
    fun contactEmailAndWebContactsOpenTheMailAppAndTheBrowser() {
        val main = openedOn(MenuItemId.CONTACT_US_ALT_ID)
        val tab = main.tab<ContactUsFragment>(MenuItemId.CONTACT_US_ALT_ID, R.id.fragment_contact_us)
        // The email contact is the row whose primary text is "Sähköposti".
        val mail = waitFor("the contacts") { tab.adapter?.items?.filterIsInstance<ListItemModel>()?.firstOrNull { it.primaryText?.text == "Sähköposti" } }
        // The click handler is called directly with a fresh view, as a tap on the row would call
        // it.
        mail.clickHandler!!(SGList2ItemLightView(main), mail)
        // Confirming the dialog starts a chooser, and the chooser carries the send intent in
        // EXTRA_INTENT.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val chooser = waitFor("the mail chooser") { shadowOf(main).nextStartedActivity }
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(listOf("asiakaspalvelu@selvelor.example"), send.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())

        // Back from the mail app, the link opens the browser.
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(main); callActivityOnResume(main) }
        val web = tab.adapter!!.items!!.filterIsInstance<ClickableItem>().single { it.key == "Avaa korttipalvelu" }
        web.onItemClicked!!(ExternalLinkItemView(main), web)
        // The dialog is matched by its open_link_in_browser message, so the email dialog confirmed
        // earlier is not taken again.
        waitFor("the link dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.findViewById<TextView>(android.R.id.message)?.text.toString() == main.getString(R.string.open_link_in_browser) } }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val view = waitFor("the browser") { shadowOf(main).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://selvelor.example/kortit", view.dataString)
        main.finish()
    }

    @Test
    fun aNewMessageOpensItsConversationAndHeadsTheInbox() {
        // The sent form starts the new thread's screen, and the server now holds the message.
        val (main, _) = newMessage("Osoitteenmuutos", "Uusi osoitteeni on Mannerheimintie 1.")
        val opened = waitFor("the new thread's screen") { shadowOf(main).nextStartedActivity }
        // The server puts the new thread first in the inbox.
        val thread = inbox.first()
        assertEquals("Osoitteenmuutos", thread.title)
        assertEquals(listOf("Uusi osoitteeni on Mannerheimintie 1."), thread.messages.map { it.body })
        // Back on the inbox, the thread is the first row.
        val tab = main.tab<MessageFragment>(MenuItemId.MESSAGES_ID, R.id.fragment_message)
        waitFor("the new thread in the inbox") {
            tab.adapter?.items?.filterIsInstance<ListItemModel>()?.firstOrNull()?.takeIf { it.primaryText?.text == "Osoitteenmuutos" }
        }
        // The started intent is built into a real MessageThreadActivity so its conversation list
        // loads.
        val conversation = Robolectric.buildActivity(MessageThreadActivity::class.java, opened).setup().get()
        val rows = conversation.rows("the conversation") { it.contains("Uusi osoitteeni on Mannerheimintie 1.") }
        // The conversation's first row is the thread's title.
        assertEquals("Osoitteenmuutos", rows.first())
        conversation.finish(); main.finish()
    }

    @Test
    fun aReplyIsSentAndTheBanksAnswerShowsAfterTheNextPoll() {
        val main = openedOn(MenuItemId.MESSAGES_ID)
        val tab = main.tab<MessageFragment>(MenuItemId.MESSAGES_ID, R.id.fragment_message)
        val row = waitFor("the threads") { tab.adapter?.items?.filterIsInstance<ListItemModel>()?.firstOrNull { it.primaryText?.text == "Kysymys lainasta" } }
        row.clickHandler!!(SGList2ItemLightView(main), row)
        // The intent the row click started is built into the thread's screen.
        val thread = Robolectric.buildActivity(MessageThreadActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        thread.rows("the conversation") { it.contains("Kyllä voi, ota yhteyttä konttoriisi.") }
        thread.findViewById<SHBEditText>(R.id.message_thread_new_message_text).setText("Kiitos, siirrän helmikuun erän.")
        thread.findViewById<View>(R.id.message_thread_new_message_send).performClick()
        thread.rows("the reply") { it.contains("Kiitos, siirrän helmikuun erän.") }
        val t1 = inbox.single { it.id == "T1" }
        // The server stored the sent reply with origin "CUSTOMER".
        assertEquals("CUSTOMER", t1.messages.last().origin)
        // The bank answers; the screen shows it once it polls again (every 30 s).
        t1.messages.add(BankData.Message("Re: Kysymys lainasta", "Siirto on tehty.", "18.12.2026", "BANK"))
        // Moving the main looper's clock forward 30 seconds lets the screen's next poll run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        thread.rows("the bank's answer") { it.contains("Siirto on tehty.") }
        thread.finish(); main.finish()
    }

    @Test
    fun aPushedMessageShowsANotificationWhoseTapOpensTheAppAndRemovesOnlyIt() {
        val main = loggedInWithTheDemo()
        val address = registeredPushAddress()
        // After the login, the app registers a "GCM" address with the bank.
        assertEquals("GCM", address.type)
        for (text in listOf("Sinulle on uusi viesti.", "Laskusi erääntyy huomenna.")) {
            // send returns true for the registered token. Each send queues the listener service,
            // which runStartedService runs, and that posts one notification per message, so two in
            // all.
            assertTrue(GcmStandIn.send(app, "0", address.token, Bundle().apply { putString("message", text) }))
            runStartedService()
        }
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        assertEquals(2, notifications.allNotifications.size)
        // Tapping the second opens the app and dismisses only that one.
        val second = notifications.getNotification(1)
        assertEquals("Laskusi erääntyy huomenna.", shadowOf(second).contentText)
        // The tap queues a service; running it starts MainNavigationActivity and removes only this
        // notification.
        second.contentIntent.send()
        runStartedService()
        assertEquals(MainNavigationActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertEquals(listOf("Sinulle on uusi viesti."), notifications.allNotifications.map { shadowOf(it).contentText })
        main.finish()
    }

    @Test
    fun aPushTypeSwitchedOffInTheSettingsIsStoredForTheAddress() {
        val main = loggedInWithTheDemo()
        val address = registeredPushAddress()
        main.onOptionsItemSelected(RoboMenuItem(R.id.menu_settings))
        val settings = Robolectric.buildActivity(LoggedInSettingsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The settings list is the primary navigation fragment of the settings nav host, laid out
        // so its rows exist.
        val list = settings.findViewById<FragmentContainerView>(R.id.settings_nav_host).getFragment<Fragment>().childFragmentManager.primaryNavigationFragment!!.list()
        val row = (list.adapter as ListController).items!!.filterIsInstance<BadgeItem>().single { it.key == "Ilmoitukset" }
        row.onItemClicked(Menu2ItemView(settings), row)
        val screen = Robolectric.buildActivity(PushNotificationSettingsActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        // Waits until the three switches have loaded as on, off, on; the first of them is taken
        // here as the invoice switch.
        val invoices = switches(screen) { it.map { s -> s.checked } == listOf(true, false, true) }.first()
        invoices.checked = false
        // The change is reported through onSwitchChanged, as a tap on the switch would report it.
        invoices.onSwitchChanged!!(SGSwitch2View(screen), invoices)
        // The server records the change under SE_PRIV_E_INVOICE in this push address's
        // preferences.
        waitFor("the stand-in's preference") { address.preferences.takeIf { it["SE_PRIV_E_INVOICE"] == false } }
        // The screen reloads the bank's state.
        switches(screen) { s -> s.none { it === invoices } && s.map { it.checked } == listOf(false, false, true) }
        // All three activities are finished in reverse order of their start.
        screen.finish(); settings.finish(); main.finish()
    }

    // ---- The rules ----

    @Test
    fun aMessageWithoutBodyIsRefused() {
        val (main, _) = newMessage("Pelkkä otsikko", "")
        // An empty body brings up the messages_new_message_error dialog instead of sending.
        assertEquals(main.getString(R.string.messages_new_message_error), dialog().findViewById<TextView>(android.R.id.message)?.text.toString())
        // The inbox still holds its three threads, so nothing was created.
        assertEquals(3, inbox.size)
        // send returns false for a token that no address registered.
        assertEquals(false, GcmStandIn.send(app, "0", "someone-else:1", Bundle()))
        main.finish()
    }

    @Test
    fun aNoticeOfTheBankTakesNoReply() {
        val main = openedOn(MenuItemId.MESSAGES_ID)
        val tab = main.tab<MessageFragment>(MenuItemId.MESSAGES_ID, R.id.fragment_message)
        // The bank's notice is found by its title among the loaded rows.
        val row = waitFor("the threads") { tab.adapter?.items?.filterIsInstance<ListItemModel>()?.firstOrNull { it.primaryText?.text == "Palveluhinnaston muutos" } }
        row.clickHandler!!(SGList2ItemLightView(main), row)
        val thread = Robolectric.buildActivity(MessageThreadActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        thread.rows("the notice") { it.contains("Hinnasto muuttuu 1.1.2027.") }
        // For the notice the reply area is GONE, so no answer can be written.
        assertEquals(View.GONE, thread.findViewById<View>(R.id.message_thread_response_container).visibility)
        thread.finish(); main.finish()
    }
}
