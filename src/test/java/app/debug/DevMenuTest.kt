/*
 * Exercises the developer menus of a debug build through the pre-login debug menu, against a stub
 * bank server that records each request. Most tests start the app on its mood screen, open a debug
 * menu entry by its label and check the screen it starts. They cover the environment picker, the
 * analytics inspector and debugger, the analytics database, the issue report with its drawing
 * screen, the network inspector and the test push sender; the push test logs in with the demo
 * first. rows maps each visible list row to its joined texts. entryPointLoads counts the server's
 * open entry point requests, so a test can see whether the session reloaded, and environmentPicker
 * navigates to the picker's list.
 */
package app.debug

import analytics.MobiAnalyticsImpl
import android.app.NotificationManager
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import com.selvelor.android.resources.analytics.debug.MobiAnalyticsDebugActivity
import app.auth.link.OpenStartMenuModel
import search.SearchItem
import se.selvelor.android.start.fragment.SelectLoginMethodFragment
import android.os.Bundle
import app.items.TextListItem
import app.start.AppRun.items
import app.start.AppRun.loggedInWithTheDemo
import app.start.AppRun.press
import com.google.android.gms.gcm.GcmStandIn
import com.selvelor.android.resources.push.debug.TestSendPushActivity
import com.selvelor.mobile.android.fipriv.gcm.PushMessageListenerService
import com.selvelor.mobile.android.fipriv.gcm.PushRegistrationIntentService
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog
import app.start.AppRun.allTexts
import app.start.AppRun.tap
import org.robolectric.fakes.RoboMenuItem
import android.app.Activity
import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import com.selvelor.android.resources.development.IssueReportActivityV2
import com.selvelor.android.resources.development.IssueReportDrawActivityV2
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import obrinex.ImageViewModel
import org.robolectric.RuntimeEnvironment
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import app.common.AppConfig
import app.common.AppPrefs
import app.resources.ViewIds
import app.start.AppRun.formScreen
import app.start.AppRun.mainScreen
import app.start.AppRun.openDebugMenu
import app.start.AppRun.startedOnMoodScreen
import app.start.AppRun.texts
import app.start.AppRun.waitFor
import com.selvelor.android.resources.AnalyticsLogAdapter
import com.selvelor.android.resources.SHBAnalyticsInspectActivity
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import se.selvelor.android.analytics.SHBAnalyticsLogEntryException
import se.selvelor.android.analytics.SHBAnalyticsLogEntryScreen
import se.selvelor.android.analytics.database.AnalyticsDatabase
import se.selvelor.android.analytics.database.AnalyticsEntry
import se.selvelor.android.analytics.database.AnalyticsEntrySource
import se.selvelor.android.analytics.database.AnalyticsVersionCompanion
import com.selvelor.android.resources.development.ObriNexActivity
import com.selvelor.mobile.android.fipriv.FiPrivOpenStartActivity
import com.selvelor.mobile.android.fipriv.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.selvelor.android.start.fragment.MoodFragment
import stubs.bank.BankServer

/** Jobs D1 to D5: the developer menus of a debug build, reached from the pre-login menu's debug tile. */
@RunWith(RobolectricTestRunner::class)
class DevMenuTest {
    private val server = BankServer.start()

    @After
    fun stopServer() = server.close()

    /**
     * Lays the list out 10000 pixels tall so every row becomes a child, then keys each child by
     * its texts joined with ", ". Rows with the same texts collapse to one key, and the last such
     * row wins.
     */
    private fun rows(list: RecyclerView): Map<String, View> {
        list.measure(0, 0); list.layout(0, 0, 1000, 10000)
        return (0 until list.childCount).map { list.getChildAt(it) }.associateBy { texts(it).joinToString() }
    }

    /**
     * Only meaningful as a difference: the tests compare the count from before an action with the
     * count after it.
     */
    private fun entryPointLoads() = server.requests().count { it.path == "/fipriv/open/entrypoint" }

    private fun environmentPicker(start: FiPrivOpenStartActivity): Map<String, View> {
        // openDebugMenu returns its rows by label; the !! fails if that label is missing.
        openDebugMenu(start)[start.getString(R.string.debug_menu_navigate)]!!.performClick()
        // Waits for the form navigation to reach the debug menu destination before its list is
        // read.
        waitFor("the environment picker") { start.formNavigationController.currentDestination?.id?.takeIf { it == R.id.debug_menu_destination } }
        return rows(waitFor("its list") { start.formScreen()?.view?.findViewById(ViewIds.recyclerView) })
    }

    @Test
    fun d1_pickingAnotherEnvironmentResetsTheSessionAgainstIt() {
        val start = startedOnMoodScreen()
        val loads = entryPointLoads()
        val picker = environmentPicker(start)
        assertEquals(5, picker.size) // a spacer and the four environments
        picker[start.getString(R.string.environmentNameSt)]!!.performClick()

        // The count must rise above the one taken before the picker was opened.
        waitFor("the open entry point loaded again") { entryPointLoads().takeIf { it > loads } }
        // The form container must also be shown again, not just the mood fragment restored.
        waitFor("the mood screen again") { start.takeIf { it.mainScreen() is MoodFragment && it.formFragmentContainerView.isShown } }
        // The choice is both stored in the preferences and read back through AppConfig.
        assertEquals("st", AppPrefs.environment(start))
        assertEquals(AppConfig.Environment.ST, AppConfig(start).environment)
    }

    @Test
    fun d2_theInspectorListsTheAnalyticsTheAppJustSent() {
        server.data().analyticsTracking = true // the bank's analytics config turns tracking, and so its log, on
        val start = startedOnMoodScreen()
        openDebugMenu(start)[start.getString(R.string.debug_menu_analytics_inspect)]!!.performClick()
        val intent = waitFor("the inspector") { shadowOf(start).nextStartedActivity }
        val inspector = Robolectric.buildActivity(SHBAnalyticsInspectActivity::class.java, intent).setup().get()
        // keys gives the joined texts of each row.
        val shown = rows(inspector.findViewById(R.id.ga_inspect_carousel)).keys
        // the screen the start reported, with the login method dimension
        assertTrue(shown.toString(), shown.any { it.startsWith(start.getString(R.string.label_screen)) && it.contains(", startpage, , , CD 17: mellavan") })
        // an exception bound to that screen's recycled row shows none of the screen's dimensions
        val list = inspector.findViewById<RecyclerView>(R.id.ga_inspect_carousel)
        val adapter = list.adapter as AnalyticsLogAdapter
        // Takes the holder that shows a screen entry with a custom dimension, so that rebinding it
        // shows whether the dimension layout is reset.
        val holder = list.findViewHolderForAdapterPosition(adapter.entries.indexOfFirst { it is SHBAnalyticsLogEntryScreen && !it.customDimension.isNullOrEmpty() }) as AnalyticsLogAdapter.ViewHolder
        // Adds the exception as the last entry; it is then bound by hand into the recycled holder.
        adapter.submitEntries(adapter.entries + SHBAnalyticsLogEntryException(Date(), false, true, false, "failed"))
        // Binding the last position into that holder puts the exception where the screen entry was
        // shown.
        adapter.onBindViewHolder(holder, adapter.itemCount - 1)
        assertEquals(View.GONE, holder.customDimensionLayout.visibility)
    }

    @Test
    fun d2_theMobiDebuggerLogsAScreenTheAppReportedAndOpensItsPayload() {
        val id = "scr.login-page.choose-loginmethod"
        // The bank's specification maps this screen id to a payload; the debugger should later
        // show that payload's name.
        server.data().analyticsSpecification[id] = """{"eventType":"web.webpagedetails.pageViews","web":{"webPageDetails":{"name":"choose-loginmethod"}}}"""
        val start = startedOnMoodScreen()
        // The first sync entry shows that the specification was stored.
        waitFor("the bank's specification stored") { MobiAnalyticsImpl.instance?.entries?.firstOrNull { it is SearchItem.SearchResult.SyncEntry } }
        OpenStartMenuModel.create(start).onSecondClick!!.invoke(null) // the login form's "change method"
        waitFor("the login methods") { start.formScreen() as? SelectLoginMethodFragment }
        // An action entry appears once the login methods screen has reported.
        waitFor("their screen reported") { MobiAnalyticsImpl.instance?.entries?.lastOrNull { it is SearchItem.SearchResult.ActionEntry } }
        openDebugMenu(start)[start.getString(R.string.debug_menu_mobi_analytics)]!!.performClick()
        val debugger = Robolectric.buildActivity(MobiAnalyticsDebugActivity::class.java, waitFor("the debugger") { shadowOf(start).nextStartedActivity }).setup().get()
        // Every node of the semantics tree, depth first, each parent before its children.
        fun nodes(n: SemanticsNode): Sequence<SemanticsNode> = sequenceOf(n) + n.children.asSequence().flatMap { nodes(it) }
        // Collects every text of a node and of all its descendants.
        fun texts(n: SemanticsNode) = nodes(n).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }.toList()
        // The compose view's first child is the compose root. Its unmerged tree keeps each node
        // separate, so a row's own texts can be found.
        fun screen() = (debugger.findViewById<ViewGroup>(R.id.compose_view).getChildAt(0) as RootForTest).semanticsOwner.unmergedRootSemanticsNode
        // the log's last row of the screen (the report sent with the specification's payload); a long press opens it
        val row = waitFor("the screen in the log") { nodes(screen()).lastOrNull { it.config.getOrNull(SemanticsActions.OnLongClick) != null && id in texts(it) } }
        // Invokes the row's long-click action directly.
        row.config[SemanticsActions.OnLongClick].action!!.invoke()
        // The payload appears reformatted, with a space after each colon, so the match uses that
        // form.
        waitFor("the payload sent") { texts(screen()).takeIf { it.any { t -> "\"name\": \"choose-loginmethod\"" in t } } }
    }

    @Test
    fun d2_anIdOfTheOpenSpecificationIsStoredForTheSecureOneToo() {
        val id = "scr.login-page.choose-loginmethod"
        // An empty JSON payload is enough, since only the id matters here.
        server.data().analyticsSpecification[id] = "{}"
        val start = startedOnMoodScreen()
        waitFor("the bank's specification stored") { MobiAnalyticsImpl.instance?.entries?.firstOrNull { it is SearchItem.SearchResult.SyncEntry } }
        val database = AnalyticsDatabase.getInstance(start)
        val secure = AnalyticsEntrySource.SECURE
        // runBlocking holds the test until both the insert and the dump have run on the IO
        // dispatcher.
        val stored = runBlocking(Dispatchers.IO) {
            // Stores the same id again, as a SECURE entry, next to the OPEN one written by the
            // specification sync.
            database.insertEntries(AnalyticsVersionCompanion("1", "", secure, ""), listOf(AnalyticsEntry(id, "{}", secure)))
            database.dumpEntries().filter { it.id == id }.map { it.source }
        }
        // Both sources are kept under the one id, so the secure insert adds a row rather than
        // replacing the open one; sorting makes the dump's order irrelevant.
        assertEquals(listOf(AnalyticsEntrySource.OPEN.type, secure.type), stored.sorted())
    }

    @Test
    fun d3_anIssueReportKeepsTheDrawing() {
        // the device's media store: each screenshot the app saves is kept under the id it is given
        val media = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        (1..2).forEach { i ->
            val saved = ByteArrayOutputStream()
            // For media ids 1 and 2, registers an output stream and an input supplier that reads
            // back whatever was written. The first screenshot and the drawn one can then be saved
            // and reloaded.
            shadowOf(RuntimeEnvironment.getApplication().contentResolver).apply {
                registerOutputStream(ContentUris.withAppendedId(media, i.toLong()), saved)
                registerInputStreamSupplier(ContentUris.withAppendedId(media, i.toLong())) { ByteArrayInputStream(saved.toByteArray()) }
            }
        }
        val start = startedOnMoodScreen()
        openDebugMenu(start)[start.getString(R.string.debug_menu_issue_report)]!!.performClick()
        val report = Robolectric.buildActivity(IssueReportActivityV2::class.java, waitFor("the report") { shadowOf(start).nextStartedActivity }).setup().get()
        // Waits until the screenshot has loaded into the image view.
        val image = waitFor("the screenshot") { report.findViewById<ImageView>(R.id.iconView).takeIf { it.drawable != null } }
        // Kept so the drawn image can later be told apart by identity.
        val shot = image.drawable
        image.performClick()
        // Clicking the image starts the drawing screen for a result.
        val drawIntent = shadowOf(report).nextStartedActivityForResult
        val draw = Robolectric.buildActivity(IssueReportDrawActivityV2::class.java, drawIntent.intent).setup().get()
        // The drawing view is the first child of the content view.
        val paint = draw.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        // A down, a move and an up, at (50,50), (150,150) and (250,250), draw one stroke.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).forEachIndexed { i, action ->
            paint.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50f + 100 * i, 50f + 100 * i, 0))
        }
        // Going back saves the drawing and finishes the screen with a result.
        draw.onBackPressed()
        waitFor("the drawn screenshot") { draw.takeIf { it.isFinishing } }
        val drawn = shadowOf(draw).resultIntent.getParcelableExtra<Uri>("screen_shot_uri_extra")!!
        // Hands the drawing's result back to the report, as the system would.
        shadowOf(report).receiveResult(drawIntent.intent, Activity.RESULT_OK, shadowOf(draw).resultIntent)
        // The drawing is saved as the second media item, after the first screenshot.
        assertEquals(ContentUris.withAppendedId(media, 2), drawn)
        // the screenshot of the drawing is the image the report now shows and sends
        assertEquals(drawn, ViewModelProvider(report)[ImageViewModel::class.java].uri)
        // Compares by identity: the shown drawable must be a new one.
        waitFor("the drawn screenshot shown") { image.drawable.takeIf { it !== shot } }
    }

    @Test
    fun d5_theNetworkInspectorShowsTheLastRequestToTheStandIn() {
        val start = startedOnMoodScreen()
        openDebugMenu(start)[start.getString(R.string.debug_menu_rest_debug)]!!.performClick()
        val intent = waitFor("the network inspector") { shadowOf(start).nextStartedActivity }
        // The last request that is not an image load, read before the inspector opens.
        val last = server.requests().last { "/images/" !in it.path }
        val inspector = Robolectric.buildActivity(ObriNexActivity::class.java, intent).setup().get()
        // Reads the HTML the web view was last given.
        fun page() = shadowOf(inspector.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data
        // The page must show the request's path behind the stub server's address, and the
        // request's method.
        assertTrue(page(), page().contains("127.0.0.1:47443${last.path}") && page().contains("<strong>Method: </strong>${last.method}"))
    }

    @Test
    fun d1_theCurrentEnvironmentOnlyGoesBackAndChangesNothing() {
        val start = startedOnMoodScreen()
        val loads = entryPointLoads()
        environmentPicker(start)[start.getString(R.string.environmentNameFt)]!!.performClick() // ft: the debug build's default
        // Waits until navigation has left the debug menu destination.
        waitFor("the debug menu's origin again") { start.formNavigationController.currentDestination?.id?.takeIf { it != R.id.debug_menu_destination } }
        // No new entry point load, so the session was not reset.
        assertEquals(loads, entryPointLoads())
        assertEquals(AppConfig.Environment.FT, AppConfig(start).environment)
    }

    @Test
    fun d4_aTestPushFromTheSenderShowsANotification() {
        val app = RuntimeEnvironment.getApplication()
        val main = loggedInWithTheDemo()
        // the app registers its push address after the login
        while (shadowOf(app).peekNextStartedService()?.component?.className != PushRegistrationIntentService::class.java.name) shadowOf(app).nextStartedService
        // Robolectric only records started services, so the registration service is built and its
        // intent handled by hand.
        Robolectric.buildIntentService(PushRegistrationIntentService::class.java, shadowOf(app).nextStartedService).create().handleIntent()
        // Registration is done once the server holds exactly one address under exactly one key.
        waitFor("the push address") { server.data().pushAddresses.values.singleOrNull()?.values?.singleOrNull() }
        main.onOptionsItemSelected(RoboMenuItem(R.id.menu_logout))
        // The start screen is built from the intent that the logout started.
        val start = startedOnMoodScreen(waitFor("the start") { shadowOf(main).nextStartedActivity?.takeIf { it.component?.className == FiPrivOpenStartActivity::class.java.name } })
        openDebugMenu(start)[start.getString(R.string.push_debug_title)]!!.performClick()
        val sender = Robolectric.buildActivity(TestSendPushActivity::class.java, waitFor("the sender") { shadowOf(start).nextStartedActivity }).setup().get()
        // Waits until the sender's list has items.
        val form = waitFor("the form") { items(sender.findViewById(R.id.listView)).takeIf { it.isNotEmpty() } }
        val types = form.filterIsInstance<TextListItem>().single()
        // The type choices are the server's push types, in the same order.
        assertEquals(server.data().pushTypes.map { it.title }, types.items!!.map { it.primaryText!!.text })
        // the type selector's dialog picks the message type
        val message = server.data().pushTypes[2]
        val list = sender.findViewById<RecyclerView>(R.id.listView)
        // Lays the list out again on each call, because the holder is needed again after the
        // dialog changes the row.
        fun selector() = list.run { measure(0, 0); layout(0, 0, 1000, 10000); findViewHolderForAdapterPosition(form.indexOf(types))!!.itemView }
        tap(selector())
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 2, 0)
        // The selector row now shows only the chosen type's title.
        waitFor("the chosen type") { allTexts(selector()).takeIf { it == listOf(message.title) } }
        press(form, sender.getString(R.string.push_debug_send))
        // The server received exactly one test push.
        val push = waitFor("the test push") { server.data().testPushes.singleOrNull() }
        // The push was sent with the default body text and the chosen type.
        assertEquals(listOf(sender.getString(R.string.push_debug_input_body_default), message.type), listOf(push.body, push.type))
        // The toast confirming the send mentions the body.
        waitFor("the confirmation") { ShadowToast.getTextOfLatestToast()?.takeIf { it.contains(push.body) } }
        // the push service delivers it
        assertTrue(GcmStandIn.send(app, "0", push.token, Bundle().apply { putString("message", push.body) }))
        // The listener service that the delivery started is run by hand, with start id 1.
        Robolectric.buildService(PushMessageListenerService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        // Exactly one notification is shown, and it carries the push body.
        assertEquals(listOf(push.body), shown.map { shadowOf(it).contentText })
    }
}
