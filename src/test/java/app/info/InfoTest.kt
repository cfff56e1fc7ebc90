/*
 * Drives the app's information screens end to end under Robolectric against a local BankServer:
 * the office map and branch list, the release-info and onboarding pagers, the logged-in info
 * layers, licences, the generic picker, the date selector, document download and screenshots.
 * Robolectric records the intents an activity starts instead of launching them, so `started`
 * catches such an intent and builds the target activity by hand. The same is done for a result,
 * which is handed back with `receiveResult`. Each `waitFor` block returns null until the state it
 * checks holds, and the non-null value it yields is then used directly.
 */
package app.info

import android.Manifest
import com.google.android.material.tabs.TabLayout
import com.selvelor.android.resources.infolayer.LoggedInInfoLayerActivity
import com.selvelor.mobile.android.fipriv.MainNavigationActivity
import app.start.AppRun.leaveAndReturn
import app.start.AppRun.startBankIdLogin
import org.robolectric.fakes.RoboMenuItem
import android.content.ContentUris
import android.provider.MediaStore
import android.widget.Button
import app.common.AppConfig
import app.items.CalendarSection
import app.items.CardListItem
import app.items.InputField
import app.start.AppRun.items
import app.start.AppRun.launch
import app.start.AppRun.mainScreen
import app.start.AppRun.newPaymentForm
import app.start.AppRun.row
import app.start.AppRun.tap
import com.selvelor.android.resources.SHBApplicationBase
import com.selvelor.android.resources.session.SessionState2
import java.io.ByteArrayOutputStream
import java.time.LocalDate
import org.junit.Assert.assertFalse
import org.robolectric.shadows.ShadowDialog
import se.selvelor.android.start.fragment.InfoLayerFragment
import se.selvelor.android.start.fragment.MoodFragment
import se.selvelor.android.styleguide.lib.view.SGInput2View
import android.app.Activity
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.content.Intent
import android.net.Uri
import android.os.Environment
import org.robolectric.shadows.ShadowEnvironment
import app.message.DownloadFlowManager
import app.start.AppRun.loggedInWithTheDemo
import com.selvelor.android.resources.bottomnavigation.MenuItemId
import com.selvelor.android.resources.office.OfficeMapNearFragment
import com.selvelor.android.resources.domain.LinkDTO
import java.io.File
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.start.AppRun.texts
import app.start.AppRun.allTexts
import app.items.ClickableItem
import app.pickable.PickableCache
import app.pickable.PickableItem
import app.pickable.PickableItemGroup
import com.selvelor.android.resources.licenses.LicenseActivity
import com.selvelor.android.resources.picker.PickerActivity
import com.selvelor.android.resources.InfoLayerActivity
import com.selvelor.android.resources.dateSelector.DateSelectorActivityV2
import com.selvelor.android.resources.domain.DatePickerContextDTO
import com.selvelor.android.resources.view.DateView
import com.selvelor.mobile.android.fipriv.FiPrivOpenStartActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.adapter.ListController
import app.items.KeyValueItem
import app.rows.LabelTextValue
import app.start.AppRun.openMenu
import app.start.AppRun.startedOnMoodScreen
import app.start.AppRun.waitFor
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.selvelor.android.resources.office.OfficeListActivity
import com.selvelor.android.resources.office.OfficeMapNearActivity
import com.selvelor.android.resources.office.OfficeTabActivity
import com.selvelor.android.resources.office.domain.OfficeDetailsDTO
import com.selvelor.android.resources.view.SHBTextView
import com.selvelor.mobile.android.fipriv.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.bank.BankData
import stubs.bank.BankServer

/** The office map, the branch list and a branch's details; the release-info and onboarding pagers, the logged-in info layers; the date pickers; documents and screenshots. */
@RunWith(RobolectricTestRunner::class)
class InfoTest {
    /**
     * JUnit makes a new instance per test, so every test gets a freshly started server, closed
     * again in stop.
     */
    private val server = BankServer.start()
    /**
     * The Robolectric application shared by the permission grants, the location manager, resources
     * and the content resolver below.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() = server.close()

    /** The activity of type T that from started, built as the system would (not laid out unless visible). */
    private fun <T : Activity> started(from: Activity, type: Class<T>, visible: Boolean = true): ActivityController<T> {
        // nextStartedActivity removes each intent it returns, so intents for other classes seen
        // while polling are consumed and a later call cannot find them.
        val intent = waitFor("${type.simpleName} started") { shadowOf(from).nextStartedActivity?.takeIf { it.component?.className == type.name } }
        // The caught intent is passed on so its extras reach the new activity, which goes through
        // create, start, postCreate and resume in the order the system uses.
        val built = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume()
        // visible() attaches the window and lays it out; the details screens are built without it,
        // since only their data is read.
        return if (visible) built.visible() else built
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * ListView, or null when the tree has none.
     */
    private fun View.listView(): ListView? =
        this as? ListView ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).listView() } }

    /** The branch details screen shows the branch's name, address, opening hours, clearing number and phone. */
    private fun assertDetails(details: OfficeTabActivity, branch: BankData.Branch) {
        // The heading is polled until it has text, because the details arrive from the server
        // after the screen is created.
        val heading = waitFor("the details") { details.findViewById<SHBTextView>(R.id.heading_view)?.takeIf { it.text.isNotEmpty() } }
        assertEquals(branch.name, heading.text.toString())
        // Maps each KeyValueItem's key text to its rows' values; the cast fails on any row that
        // isn't a LabelTextValue, and a repeated key keeps its last rows.
        val rows = (details.findViewById<RecyclerView>(R.id.recycler_view).adapter as ListController).items!!
            .filterIsInstance<KeyValueItem>().associate { it.key!!.text to it.labelValueRows.map { r -> (r as LabelTextValue).value } }
        // The address row carries two values, street then city, in that order.
        assertEquals(listOf(branch.address, branch.city), rows[details.getString(R.string.ADDRESS)])
        assertEquals(branch.open, rows[details.getString(R.string.OPENING_HOURS)])
        assertEquals(listOf(branch.clearingNo), rows[details.getString(R.string.CLEARING_NO)])
        assertEquals(listOf(branch.phone), rows[details.getString(R.string.PHONE)])
    }

    @Test
    fun i1_theMapAndTheBranchListOpenTheStandInsBranches() {
        // Permission, an enabled GPS provider and a simulated fix let the map screen look up
        // branches near the device.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val location = app.getSystemService(LocationManager::class.java)
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(location).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 60.17; longitude = 24.94 })
        // Destructuring takes the first three branches in the server's order, which the list
        // assertion below relies on.
        val (helsinki, kamppi, tampere) = server.data().branches

        val start = startedOnMoodScreen()
        // openMenu answers a map from item label to its view; the !! fails the test if the search
        // item is missing.
        openMenu(start)[start.getString(R.string.login_carousel_search)]!!.performClick()
        val mapScreen = started(start, OfficeMapNearActivity::class.java)
        val map = mapScreen.get()
        var google: GoogleMap? = null
        (map.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { google = it }
        // Near the device: the Helsinki branch and the ATM beside it, not the Tampere branch.
        val markers = waitFor("the markers") { google?.markers()?.takeIf { it.size == 2 } }
        assertEquals(setOf(helsinki.name, kamppi.name), markers.map { it.title }.toSet())
        google!!.tap(markers.first { it.title == helsinki.name })
        assertDetails(started(map, OfficeTabActivity::class.java, false).get(), helsinki)
        mapScreen.pause().resume() // back from the details

        // The menu's list shows every branch under its title; tapping one opens its details.
        shadowOf(map).clickMenuItem(R.id.menu_office_list)
        val list = started(map, OfficeListActivity::class.java).get()
        val view = list.window.decorView.listView()!!
        val entries = waitFor("the branches") {
            // Adapter positions are kept rather than items, because performItemClick needs a
            // position; rows of other types are skipped.
            view.adapter?.let { a -> (0 until a.count).filter { a.getItem(it) is OfficeDetailsDTO } }?.takeIf { it.isNotEmpty() }
        }
        assertEquals(listOf(helsinki.name, kamppi.name, tampere.name), entries.map { (view.adapter.getItem(it) as OfficeDetailsDTO).name })
        // entries[2] is the third branch's adapter position, which is more than 2 whenever
        // non-branch rows come before it.
        view.performItemClick(null, entries[2], 0)
        assertDetails(started(list, OfficeTabActivity::class.java, false).get(), tampere)
    }

    @Test
    fun i1_theLoggedInOfficeTabShowsTheBranchesNearTheDevice() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val location = app.getSystemService(LocationManager::class.java)
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(location).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 60.17; longitude = 24.94 })
        val (helsinki, kamppi) = server.data().branches
        // The extra selects the office tab of the main navigation at start.
        val main = loggedInWithTheDemo { it.putExtra("extra_navigation_id", MenuItemId.OFFICE_ID) }
        val tab = waitFor("the office tab") {
            // The container view is checked first; its fragment's primary navigation child is the
            // map fragment once navigation has set it.
            main.findViewById<View>(R.id.activity_office_map)?.let { main.supportFragmentManager.findFragmentById(R.id.activity_office_map) }
                ?.childFragmentManager?.primaryNavigationFragment as? OfficeMapNearFragment
        }
        var google: GoogleMap? = null
        (tab.childFragmentManager.findFragmentById(R.id.office_map) as SupportMapFragment).getMapAsync { google = it }
        val markers = waitFor("the markers") { google?.markers()?.takeIf { it.size == 2 } }
        assertEquals(setOf(helsinki.name, kamppi.name), markers.map { it.title }.toSet())
        google!!.tap(markers.first { it.title == helsinki.name })
        assertDetails(started(main, OfficeTabActivity::class.java, false).get(), helsinki)
        main.finish()
    }

    /** Nothing in the app starts the release-info pager yet: a caller starts it with the screen to show after it. */
    @Test
    fun i2_theReleaseInfoPagerPagesAndClosesIntoTheNextScreen() {
        // The pager receives this intent as an extra and starts it when it closes.
        val next = Intent(app, FiPrivOpenStartActivity::class.java)
        val pager = Robolectric.buildActivity(InfoLayerActivity::class.java, Intent(app, InfoLayerActivity::class.java)
            .putExtra("nextActivityIntent", next)).setup().get()
        val pages = pager.findViewById<ViewPager>(R.id.pager)
        val titles = app.resources.getStringArray(R.array.info_layer_titles)
        // One page per entry of the titles array.
        assertEquals(titles.size, pages.adapter!!.count)
        assertTrue(texts(pages.getChildAt(0)).containsAll(listOf(titles[0], "Tallenna ja jaa asiakirjoja", "Valitse päivä kalenterista")))
        pages.currentItem = 1
        val dots = pager.findViewById<ViewGroup>(R.id.page_indicators)
        // With page 1 current, exactly two dots are expected and only the second is drawn from the
        // active indicator resource.
        assertEquals(listOf(false, true), (0 until dots.childCount).map {
            shadowOf((dots.getChildAt(it) as ImageView).drawable).createdFromResId == R.drawable.indicator_active })
        pager.findViewById<View>(R.id.next_button).performClick()
        assertTrue(pager.isFinishing)
        // Closing both finishes the pager and starts the intent it was given, compared by
        // component.
        assertEquals(next.component, shadowOf(pager).nextStartedActivity.component)
    }

    /** Nothing in the app opens the licences screen (only the web screen, whose links go to the browser): a caller starts it. */
    @Test
    fun i4_theLicencesScreenListsTheLibrariesTheAppShips() {
        // setup() runs the whole lifecycle up to a visible, laid-out activity.
        val screen = Robolectric.buildActivity(LicenseActivity::class.java, Intent(app, LicenseActivity::class.java)).setup().get()
        val list = screen.supportFragmentManager.findFragmentById(R.id.license_fragment)!!.requireView() as RecyclerView
        val names = items(list).filterIsInstance<ClickableItem>().map { it.key }
        assertTrue(names.toString(), names.containsAll(listOf("androidx.core:core", "com.google.code.gson:gson", "com.squareup.okhttp3:okhttp")))
        // A list equal to its sorted copy shows that the names are in alphabetical order.
        assertEquals(names.sorted(), names)
        // Compares the first three drawn texts, with repeats dropped, to the first three model
        // keys, so the rendered rows follow the model.
        assertEquals(names.take(3), waitFor("the first rows") { allTexts(list).takeIf { it.isNotEmpty() } }.distinct().take(3))
    }

    /** Nothing in the app starts the generic picker: a caller fills PickableCache with the groups and starts it. */
    @Test
    fun i5_theGenericPickerListsALabelledGroupUnderItsHeading() {
        val account = PickableItem("Käyttötili", listOf(PickableItem.Line("FI49 5000 9420 0287 30", "2 500,00", "EUR")))
        // Clearing first leaves only this group, whatever an earlier caller left in the cache.
        PickableCache.groups.run { clear(); add(PickableItemGroup(listOf(account), "Omat tilit")) }
        val picker = Robolectric.buildActivity(PickerActivity::class.java, Intent(app, PickerActivity::class.java)
            .putExtra(Intent.EXTRA_TITLE, "Valitse tili")).setup().get()
        val shown = waitFor("the list") { allTexts(picker.window.decorView).takeIf { "Käyttötili" in it } }
        // The heading's index must be at least 0 and below the item's, so a missing heading (-1)
        // or one drawn after the item fails.
        assertTrue(shown.toString(), shown.indexOf("Omat tilit") in 0 until shown.indexOf("Käyttötili"))
    }

    private fun datePicker(context: DatePickerContextDTO) = Robolectric.buildActivity(DateSelectorActivityV2::class.java,
        Intent(app, DateSelectorActivityV2::class.java).putExtra("extras_date_picker_context", context)).setup().get()

    /**
     * The result code is checked before the extra is read; a null date is a valid answer, as the
     * clear case shows.
     */
    private fun DateSelectorActivityV2.picked(): Date? {
        assertEquals(Activity.RESULT_OK, shadowOf(this).resultCode)
        return shadowOf(this).resultIntent.getSerializableExtra("extras_selected_date") as Date?
    }

    /**
     * Single-digit day and month without padding, the same form as the strings given to
     * DatePickerContextDTO.
     */
    private val format = SimpleDateFormat("d.M.yyyy", Locale.getDefault())

    @Test
    fun i5_aDayTappedInTheDatePickerGoesBackToItsCaller() {
        val picker = datePicker(DatePickerContextDTO("10.6.2027", "1.6.2027", "30.6.2027", false, false, null))
        // The heading is the month's name resource followed by the year.
        assertEquals(app.getString(R.string.june) + " 2027", picker.findViewById<TextView>(R.id.selected_date_text).text.toString())
        val calendar = picker.findViewById<DateView>(R.id.calendar)
        // selectDay takes a grid index; offsetting from the selected cell keeps the test
        // independent of where the month starts in the grid.
        calendar.selectDay(calendar.selectedIndex + 5) // the user taps the 15th
        assertTrue(picker.isFinishing)
        // A tapped day finishes the picker with its result straight away, with no apply step.
        assertEquals("15.6.2027", format.format(picker.picked()!!))
    }

    @Test
    fun i5_applyReturnsTheOpeningDateAndClearReturnsNone() {
        val apply = datePicker(DatePickerContextDTO("10.6.2027", "1.6.2027", "30.6.2027", true, true, listOf("2027-06-18")))
        apply.findViewById<View>(R.id.apply_button).performClick()
        // Apply with no day tapped returns the opening date unchanged.
        assertEquals("10.6.2027", format.format(apply.picked()!!))
        val clear = datePicker(DatePickerContextDTO(null, "1.6.2027", "30.6.2027", false, false, null))
        clear.findViewById<View>(R.id.clear_button).performClick()
        // Clear still answers RESULT_OK, but without a date.
        assertNull(clear.picked())
    }

    /** The signing receipt hands its document link to the download flow (here called as it does). */
    @Test
    fun i6_aDownloadedDocumentIsSavedAndSharedByName() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val main = loggedInWithTheDemo()
        val href = "http://127.0.0.1:" + (server.port() + 1) + BankServer.CONTEXT + "/open/documents/price-list.pdf"
        // The link carries the address, the PDF type and the file name that the saved file and the
        // shared URI take.
        DownloadFlowManager.downloadShareDocument(LinkDTO(null, href, "application/pdf", null, "Hinnasto.pdf", null, null), main)
        // The share goes out as a chooser wrapping an ACTION_SEND intent, which is unwrapped next.
        val chooser = waitFor("the share chooser") { shadowOf(main).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER } }
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to "application/pdf", share.action to share.type)
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("Hinnasto.pdf", uri.lastPathSegment)
        // The file is saved under filesDir by its name; ISO-8859-1 maps each byte to one
        // character, so the binary PDF reads without decoding errors.
        val saved = File(main.filesDir, "Hinnasto.pdf").readText(Charsets.ISO_8859_1)
        // "%PDF-" is the PDF header, and Tj is PDF's text-showing operator, here drawing the
        // document's name.
        assertTrue(saved.startsWith("%PDF-") && saved.contains("(Hinnasto) Tj"))
        main.finish()
    }

    @Test
    fun i2_afterAnUpdateTheOnboardingPagerPagesAndGoesOnToTheLogin() {
        // the app was updated: its version code left the stored one's hundred, and the app starts again
        val session = (app as SHBApplicationBase).sessionManager!!
        // The first start must reach the open state before the version code is changed.
        waitFor("the first start's entry point") { session.currentState as? SessionState2.Open }
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).longVersionCode = 200
        session.register(AppConfig(app))
        val start = launch()
        val onboarding = waitFor("the onboarding pager") { start.mainScreen() as? InfoLayerFragment }
        // While the onboarding pager shows, the login form is hidden.
        assertFalse(start.formFragmentContainerView.isShown)
        val pages = onboarding.requireView().findViewById<ViewPager>(R.id.pager)
        // Each page's first text is its title, in the order of the titles array.
        assertEquals(app.resources.getStringArray(R.array.info_layer_titles).toList(),
            (0 until pages.adapter!!.count).map { texts(pages.getChildAt(it))[0] })
        pages.currentItem = 1
        val dots = onboarding.requireView().findViewById<ViewGroup>(R.id.pagerContent)
        assertEquals(listOf(false, true), (0 until dots.childCount).map {
            shadowOf((dots.getChildAt(it) as ImageView).drawable).createdFromResId == R.drawable.indicator_active })
        // Tapping this view leaves the pager; the wait below expects the mood screen with the form
        // shown.
        onboarding.requireView().findViewById<View>(R.id.pagerImage).performClick()
        waitFor("the mood screen with the login form") { start.takeIf { it.mainScreen() is MoodFragment && it.formFragmentContainerView.isShown } }
    }

    /** Matti logs in with BankID; the main navigation it hands off to. */
    private fun mattiLoggedIn(): MainNavigationActivity {
        val start = startedOnMoodScreen()
        // The BankID intent's data carries the autostart token that the server needs in order to
        // complete the order for the given id.
        val token = startBankIdLogin(start).data!!.getQueryParameter("autostarttoken")!!
        assertTrue(server.completeBankIdOrder(token, "010180-1232"))
        leaveAndReturn()
        val main = waitFor("the main navigation") {
            shadowOf(start).nextStartedActivity?.takeIf { it.component?.className == MainNavigationActivity::class.java.name }
        }
        // setup() brings the main navigation through its full lifecycle, so it starts the info
        // layers, which the callers then catch.
        return Robolectric.buildActivity(MainNavigationActivity::class.java, main).setup().get()
    }

    @Test
    fun i2_theLoggedInInfoLayersShowAfterTheLoginAndADismissedOneNotAgain() {
        // getValue throws when the server has no layers for this id; the first two layers are
        // destructured.
        val (chat, abroad) = server.data().infoLayers.getValue("010180-1232")
        val main = mattiLoggedIn()
        val layers = started(main, LoggedInInfoLayerActivity::class.java).get()
        val tabs = layers.findViewById<TabLayout>(R.id.info_layer_tab_layout)
        // Looks up fragments by tag: ViewPager2's FragmentStateAdapter tags each page "f" plus its
        // item id, so "f0" is the first page.
        val page = { i: Int -> waitFor("page $i") { layers.supportFragmentManager.findFragmentByTag("f$i")?.view?.takeIf { it.isShown } } }
        assertTrue(tabs.isShown)
        assertTrue(texts(page(0)).containsAll(listOf(chat.title, chat.body, chat.primaryAction, chat.secondaryAction)))
        page(0).findViewById<Button>(R.id.firstButton).performClick()
        // The first button moves on to the second tab.
        assertEquals(1, tabs.selectedTabPosition)
        assertTrue(texts(page(1)).containsAll(listOf(abroad.title, abroad.body)))
        // Back finishes only the layers activity; the main navigation stays.
        layers.onBackPressedDispatcher.onBackPressed()
        assertTrue(layers.isFinishing && !main.isFinishing)
        // The server records the dismissal asynchronously, so the flag is polled; the second layer
        // stays undismissed.
        waitFor("the first layer dismissed at the bank") { chat.dismissed.takeIf { it } }
        assertFalse(abroad.dismissed)

        main.onOptionsItemSelected(RoboMenuItem(R.id.menu_logout))
        waitFor("the start") { shadowOf(main).nextStartedActivity?.takeIf { it.component?.className == FiPrivOpenStartActivity::class.java.name } }
        // The next login may only start once the session is open again.
        waitFor("the open session") { (app as SHBApplicationBase).sessionManager?.currentState as? SessionState2.Open }
        val again = started(mattiLoggedIn(), LoggedInInfoLayerActivity::class.java).get()
        // With a single layer left, the tabs are hidden.
        assertFalse(again.findViewById<TabLayout>(R.id.info_layer_tab_layout).isShown)
        val only = waitFor("the one layer left") { again.supportFragmentManager.findFragmentByTag("f0")?.view?.takeIf { it.isShown } }
        assertTrue(texts(only).contains(abroad.title) && !texts(only).contains(chat.title))
    }

    @Test
    fun i5_theDatePickedForAPaymentGoesBackToTheFormAndToTheBank() {
        val (main, form) = newPaymentForm()
        // Finds an InputField by its label text and casts its row view to the style-guide input.
        fun field(label: Int) = form.row(form.items().filterIsInstance<InputField>().first { it.key == main.getString(label) }) as SGInput2View
        field(R.string.payments_transfers_recipient_account).textInputLayout.editText!!.setText("FI49 5000 9420 0287 30")
        field(R.string.payments_transfers_recipient_name).textInputLayout.editText!!.setText("Sähkö Oy")
        field(R.string.payments_transfers_amount).textInputLayout.editText!!.setText("5")
        field(R.string.payments_transfers_reference).textInputLayout.editText!!.setText("13")
        tap(form.row(form.items().filterIsInstance<CalendarSection>().single()))
        // Holds the intent the calendar row started for a result, reused below to build the picker
        // and route its result back.
        val request = shadowOf(main).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(DateSelectorActivityV2::class.java, request.intent).setup().get()
        val calendar = picker.findViewById<DateView>(R.id.calendar)
        calendar.selectDay(calendar.selectedIndex + 3) // three days from today
        // Delivers the picker's result code and data to the main activity as its answer to that
        // request.
        shadowOf(main).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // The last CardListItem must hold exactly one card, whose onClick is called with the last
        // row's view.
        val send = form.items().filterIsInstance<CardListItem>().last().cards!!.single()
        send.onClick!!(form.row(form.items().last()), send)
        val demo = server.data().customers[server.data().demoPersonalId]!!
        // The payment reaches the server asynchronously; polling on the receiver name picks out
        // this one.
        waitFor("the payment at the bank") { demo.payments.lastOrNull()?.takeIf { it.receiverName == "Sähkö Oy" } }
        // payDate is an ISO-8601 string, today plus the three cells moved in the calendar.
        assertEquals(LocalDate.now().plusDays(3).toString(), demo.payments.last().payDate)
        main.finish()
    }

    @Test
    fun i6_theScreenshotIsSavedToThePicturesAndItsOpenShowsIt() {
        // Images inserted on the primary external volume get URIs under this base.
        val media = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        val saved = ByteArrayOutputStream()
        // Bytes written to the image with id 1 under that base go into `saved`, the URI also
        // expected in the viewer intent.
        shadowOf(app.contentResolver).registerOutputStream(ContentUris.withAppendedId(media, 1), saved)
        val start = startedOnMoodScreen()
        openMenu(start)[start.getString(R.string.login_carousel_search)]!!.performClick()
        val map = started(start, OfficeMapNearActivity::class.java).get()
        shadowOf(map).clickMenuItem(R.id.menu_screenshot)
        // Draining the queue leaves only intents started later, such as the image viewer.
        while (shadowOf(map).nextStartedActivity != null) Unit // the map's location permission prompt
        val dialog = waitFor("the saved dialog") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        // Exactly one MediaStore insert must have happened.
        val row = shadowOf(app.contentResolver).insertStatements.single().contentValues
        assertEquals("Pictures/" + app.getString(R.string.screenshot_folder_name) + "/", row.getAsString(MediaStore.Images.Media.RELATIVE_PATH))
        // DATE_ADDED is in seconds; a 60-second tolerance lets it match the current time.
        assertEquals(System.currentTimeMillis() / 1000.0, row.getAsLong(MediaStore.Images.Media.DATE_ADDED).toDouble(), 60.0)
        // Bytes 1 to 3 of any PNG file's signature are the ASCII letters PNG.
        assertEquals("PNG", String(saved.toByteArray(), 1, 3, Charsets.ISO_8859_1))
        // button1 is the dialog's positive button, which opens the saved image.
        dialog.findViewById<Button>(android.R.id.button1).performClick()
        val view = waitFor("the image viewer") { shadowOf(map).nextStartedActivity }
        assertEquals(listOf(Intent.ACTION_VIEW, ContentUris.withAppendedId(media, 1), "image/png"), listOf(view.action, view.data, view.type))
    }
}
