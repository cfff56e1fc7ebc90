/*
 * Robolectric tests that log in as the demo customer against a local BankServer, open
 * MainNavigationActivity on the messages or contact tab, and compare the tab's adapter rows with
 * the server's data. Each test opens the activity by passing the tab's MenuItemId in the
 * "extra_navigation_id" extra. The helpers then wait for the nav host's primary fragment, read its
 * adapter items of one type, lay out the RecyclerView to count drawn rows, and pick up the showing
 * AlertDialog. Any test that changes the server's data does so before opening the activity,
 * because the screen loads when it opens.
 */
package app.tabs

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.items.ClickableItem
import app.items.ColoredItem
import app.items.ListItemModel
import app.start.AppRun.loggedInWithTheDemo
import app.start.AppRun.waitFor
import com.selvelor.android.resources.bottomnavigation.MenuItemId
import com.selvelor.mobile.android.fipriv.MainNavigationActivity
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.fipriv.contact.ContactUsFragment
import com.selvelor.mobile.android.fipriv.messages.MessageFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import se.selvelor.android.styleguide.lib.view.SGList2ItemLightView
import stubs.bank.BankServer

/** The messages tab (the inbox of message threads) and the contact tab (the bank's contact groups). */
@RunWith(RobolectricTestRunner::class)
class MessagesAndContactTabTest {
    /**
     * JUnit makes a new instance of the class for each test, so each test starts its own server
     * and stop closes it.
     */
    private val server = BankServer.start()
    /**
     * The !! makes a missing demo customer fail at construction rather than later in an assertion.
     */
    private val demo = server.data().customer(server.data().demoPersonalId)!!
    /**
     * The same list is read back after a deletion: the second test edits it before opening the tab
     * and then checks that it became empty.
     */
    private val inbox = server.data().messageThreads[demo.personalId]!!

    @After
    fun stop() = server.close()

    /**
     * The lambda adjusts the start intent, so the tab id arrives as the extra the activity reads
     * to choose its first tab.
     */
    private fun openedOn(tab: MenuItemId): MainNavigationActivity = loggedInWithTheDemo { it.putExtra("extra_navigation_id", tab) }

    /**
     * T is reified so that the as? T cast really checks the fragment's type. The lambda gives null
     * until the nav host in container host has a primary fragment of that type.
     */
    private inline fun <reified T> MainNavigationActivity.tab(host: Int): T = waitFor("the tab's screen") {
        (supportFragmentManager.findFragmentById(host) as? NavHostFragment)?.childFragmentManager?.primaryNavigationFragment as? T
    }

    /** The list's rows of type T once the screen has them. */
    private inline fun <reified T> com.selvelor.android.resources.BaseToolbarFragment.rows(what: String, crossinline ready: (List<T>) -> Boolean = { it.isNotEmpty() }): List<T> =
        waitFor(what) { adapter?.items?.filterIsInstance<T>()?.takeIf(ready) }

    /**
     * Measuring and laying out at 1000 by 10000 px makes the RecyclerView create its child views.
     * Only SGList2ItemLightView children are counted, so other row types are left out.
     */
    private fun com.selvelor.android.resources.BaseToolbarFragment.drawnRows(): Int {
        val list = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        list.measure(0, 0); list.layout(0, 0, 1000, 10000)
        return (0 until list.childCount).count { list.getChildAt(it) is SGList2ItemLightView }
    }

    /**
     * takeIf(isShowing) keeps an earlier, already dismissed dialog from being taken for the new
     * one.
     */
    private fun latestDialog(): AlertDialog = waitFor("a dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }

    @Test
    fun theMessagesTabListsTheDemosThreads() {
        val main = openedOn(MenuItemId.MESSAGES_ID)
        val tab = main.tab<MessageFragment>(R.id.fragment_message)
        val threads = tab.rows<ListItemModel>("the threads")
        // Titles are compared as whole lists, so the rows must also keep the inbox's order.
        assertEquals(inbox.map { it.title }, threads.map { it.primaryText?.text })
        assertEquals(inbox.map { it.latestMessageDate() }, threads.map { it.trailingIcon?.text })
        // Conversations carry the message icon, the bank's notices none.
        assertEquals(inbox.map { it.type == "MESSAGE" }, threads.map { it.image != null })
        assertEquals(main.getString(R.string.menu_messages), tab.toolbarTitle)
        // Equal to inbox.size only if every thread row is actually drawn, not just present in the
        // adapter.
        assertEquals(inbox.size, tab.drawnRows())
        // Tapping a thread opens the thread screen on the thread's link.
        threads[2].clickHandler!!.invoke(SGList2ItemLightView(main), threads[2])
        // Robolectric's shadow records the intent the click started instead of launching the
        // activity.
        val opened = shadowOf(main).nextStartedActivity
        assertEquals("com.selvelor.mobile.android.fipriv.messages.MessageThreadActivity", opened.component?.className)
        val link = opened.getParcelableExtra<com.selvelor.android.resources.domain.LinkDTO>(
            com.selvelor.android.resources.BaseActionBarActivity.LinkActivityIntent.linkKey())
        assertTrue(link!!.href.endsWith("/messages/" + inbox[2].id))
        main.finish()
    }

    @Test
    fun deletingAThreadRemovesItAndTheLastOneLeavesTheEmptyInbox() {
        // Only thread T3 is kept, before the screen loads, so the tab shows exactly one row.
        inbox.removeIf { it.id != "T3" }
        val main = openedOn(MenuItemId.MESSAGES_ID)
        val tab = main.tab<MessageFragment>(R.id.fragment_message)
        val thread = tab.rows<ListItemModel>("the thread").single()
        assertEquals("Kortin uusiminen", thread.primaryText?.text)
        // A long press asks first; yes deletes the thread at the bank.
        thread.longClickHandler!!.invoke(SGList2ItemLightView(main), thread)
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The predicate waits for a single row with no primary text, the empty-inbox placeholder.
        // It also skips the old list, which still holds the deleted thread.
        val empty = tab.rows<ListItemModel>("the empty inbox") { it.singleOrNull()?.let { m -> m.primaryText == null } == true }.single()
        assertEquals(listOf(main.getString(R.string.messages_no_message_threads)), empty.additionalTexts?.map { it.text })
        assertTrue(inbox.isEmpty())
        // It was the unread one: no unread messages are left among the to-dos.
        assertEquals(0, demo.unreadMessages)
        main.finish()
    }

    @Test
    fun theContactTabShowsTheBanksContactGroupsAndAPhoneNumberOpensTheDialer() {
        val main = openedOn(MenuItemId.CONTACT_US_ALT_ID)
        val tab = main.tab<ContactUsFragment>(R.id.fragment_contact_us)
        val groups = server.data().contactGroups
        // Among the ColoredItem rows, only group headings carry a keyStyle; the heading's title is
        // in tag and its subtitle in keyStyle.
        val headings = tab.rows<ColoredItem>("the contact groups").filter { it.keyStyle != null }
        assertEquals(groups.map { it.title }, headings.map { it.tag })
        assertEquals(groups.map { it.subtitle }, headings.map { it.keyStyle?.text })
        // Phone numbers and e-mail addresses are rows, web contacts links.
        val contacts = tab.rows<ListItemModel>("the contacts")
        // WEB contacts are left out here because they are shown as ClickableItem links, checked
        // next.
        val rowContacts = groups.flatMap { it.contacts }.filter { it.type != "WEB" }
        assertEquals(rowContacts.map { it.description }, contacts.map { it.primaryText?.text })
        // Each contact row carries exactly one extra text, the contact value itself.
        assertEquals(rowContacts.map { listOf(it.contact) }, contacts.map { c -> c.additionalTexts?.map { it.text } })
        assertEquals(groups.flatMap { it.contacts }.filter { it.type == "WEB" }.map { it.specialText },
            tab.rows<ClickableItem>("the links").map { it.key })
        assertEquals(main.getString(R.string.menu_contact_us), tab.toolbarTitle)

        // Tapping the customer service's number and answering the dialog's call button opens the dialer on it.
        val phone = contacts.first { it.primaryText?.text == "Henkilöasiakkaat" }
        phone.clickHandler!!.invoke(SGList2ItemLightView(main), phone)
        // The positive button is the dialog's call button.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // waitFor repeats until the dialer intent has been started after the button click.
        val dial = waitFor("the dialer") { shadowOf(main).nextStartedActivity }
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The number goes into the tel: URI as given, space included.
        assertEquals("tel:0200 12345", dial.data.toString())
        main.finish()
    }
}
