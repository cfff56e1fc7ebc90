package app.main

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentContainerView
import androidx.recyclerview.widget.RecyclerView
import app.bottomsheet.BottomNavigationSheetAdapter
import app.bottomsheet.BottomNavigationSheetFragment
import app.start.AppRun.waitFor
import com.selvelor.android.resources.bottomnavigation.MenuItemId
import com.selvelor.mobile.android.fipriv.MainNavigationActivity
import com.selvelor.mobile.android.fipriv.R
import com.selvelor.mobile.android.startpage.StartPageFragment
import app.start.AppRun.loggedInWithTheDemo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.bank.BankServer

/** Job M1: the main navigation's tabs, its opening tab and the "more" bottom sheet with drag-to-reorder. */
@RunWith(RobolectricTestRunner::class)
class MainNavigationTest {
    private val server = BankServer.start()

    @After
    fun stopServer() = server.close()

    private val tabIds = listOf(
        R.id.bottom_navigation_component_item_1, R.id.bottom_navigation_component_item_2,
        R.id.bottom_navigation_component_item_3, R.id.bottom_navigation_component_item_4,
        R.id.bottom_navigation_component_item_5
    )

    private fun loggedIn(navigationId: MenuItemId? = null) =
        loggedInWithTheDemo { intent -> navigationId?.let { intent.putExtra("extra_navigation_id", it) } }

    private fun MainNavigationActivity.frame() = findViewById<FrameLayout>(R.id.bottom_navigation_frame)

    /** The tag of the one item view shown in the frame, once the tab selection has run. */
    private fun MainNavigationActivity.shownTab(): Any = waitFor("a tab shown") {
        val shown = (0 until frame().childCount).map { frame().getChildAt(it) }.filter { it.visibility == View.VISIBLE }
        shown.singleOrNull()?.tag
    }

    private fun MainNavigationActivity.tabTitle(index: Int) =
        findViewById<View>(tabIds[index]).findViewById<TextView>(R.id.bottom_navigation_item_title).text.toString()

    private fun MainNavigationActivity.openSheet(): BottomNavigationSheetFragment {
        findViewById<View>(tabIds[4]).performClick()
        return waitFor("the bottom sheet") {
            supportFragmentManager.findFragmentByTag(BottomNavigationSheetFragment::class.java.name) as? BottomNavigationSheetFragment
        }
    }

    private fun BottomNavigationSheetFragment.list(): RecyclerView =
        requireView().findViewById<RecyclerView>(R.id.item_list).apply { measure(0, 0); layout(0, 0, 1000, 10000) }

    private fun RecyclerView.rowTitles() =
        (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.navigation_sheet_item_title).text.toString() }

    @Test
    fun tabsTheOpeningTabAndTheSheetWithReorder() {
        val main = loggedIn()
        // Opens on the start tab, whose host shows the start page.
        assertEquals(MenuItemId.START_ID.id, main.shownTab())
        val host = main.frame().findViewWithTag<View>(MenuItemId.START_ID.id)
            .findViewById<FragmentContainerView>(R.id.fragment_startpage).getFragment<androidx.fragment.app.Fragment>()
        assertTrue(waitFor("the start page") { host.childFragmentManager.primaryNavigationFragment } is StartPageFragment)
        // Nine items: four tabs, and a fifth that opens the sheet.
        val items = main.getBottomNavigationData().getItems()
        assertEquals(9, items.size)
        assertEquals(items.take(4).map { it.title } + main.getString(R.string.bottom_navigation_more), (0..4).map { main.tabTitle(it) })

        // The sheet lists the items in their order; choosing the office shows its tab and closes the sheet.
        val sheet = main.openSheet()
        assertEquals(items.map { it.title }, sheet.list().rowTitles())
        val office = items.indexOfFirst { it.getMenuItemId() == MenuItemId.OFFICE_ID }
        sheet.list().getChildAt(office).findViewById<View>(R.id.navigation_sheet_item_click_area).performClick()
        assertEquals(MenuItemId.OFFICE_ID.id, main.shownTab())
        waitFor("the sheet closed") { sheet.takeIf { !it.isAdded } }

        // Dragging the fifth row (loans) above the fourth (holdings): after the sheet closes, the fourth tab is loans.
        val again = main.openSheet()
        val list = again.list()
        val adapter = list.adapter as BottomNavigationSheetAdapter
        val loans = list.findViewHolderForAdapterPosition(4)!!
        assertEquals(MenuItemId.LOANS_ID, items[4].getMenuItemId())
        (loans as BottomNavigationSheetAdapter.SheetItemViewHolder).clickArea.performLongClick()
        assertTrue(adapter.isDragging)
        assertTrue(adapter.onItemMove(4, 3))
        assertEquals(MenuItemId.LOANS_ID, main.getBottomNavigationData().getItems()[3].getMenuItemId())
        again.dismiss()
        waitFor("the tabs bound again") { main.takeIf { it.tabTitle(3) == main.getString(R.string.bottom_navigation_title_loans_short) } }
    }

    @Test
    fun opensOnTheGivenTabAndBackGoesToIt() {
        val main = loggedIn(MenuItemId.OFFICE_ID)
        assertEquals(MenuItemId.OFFICE_ID.id, main.shownTab())
        // The office is the home item now: the start tab's back leads to it, and the view made for it is reused.
        main.findViewById<View>(tabIds[0]).performClick()
        assertEquals(MenuItemId.START_ID.id, main.shownTab())
        val views = main.frame().childCount
        main.onBackPressed()
        assertEquals(MenuItemId.OFFICE_ID.id, main.shownTab())
        assertEquals(views, main.frame().childCount)
    }

    @Test
    fun theFirstSheetItemStaysFirst() {
        val main = loggedIn()
        val sheet = main.openSheet()
        val list = sheet.list()
        val adapter = list.adapter as BottomNavigationSheetAdapter
        val first = main.getBottomNavigationData().getItems()[0]
        // No drag starts from the first row, and no move takes another row to its place.
        assertFalse((list.findViewHolderForAdapterPosition(0) as BottomNavigationSheetAdapter.SheetItemViewHolder).clickArea.performLongClick())
        assertFalse(adapter.isDragging)
        assertFalse(adapter.onItemMove(2, 0))
        assertFalse(adapter.onItemMove(0, 1))
        assertEquals(first, main.getBottomNavigationData().getItems()[0])
        // A sheet closed with no reorder leaves the tabs and the shown item as they were.
        val titles = (0..4).map { main.tabTitle(it) }
        sheet.dismiss()
        waitFor("the sheet closed") { sheet.takeIf { !it.isAdded } }
        assertEquals(titles, (0..4).map { main.tabTitle(it) })
        assertEquals(MenuItemId.START_ID.id, main.shownTab())
    }
}
