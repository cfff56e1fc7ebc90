package com.selvelor.android.resources

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.bottomsheet.BottomNavigationData
import app.bottomsheet.BottomNavigationItem
import app.bottomsheet.BottomNavigationSheetFragment
import com.selvelor.android.resources.bottomnavigation.MenuItemId
import se.selvelor.android.analytics.SHBAnalyticsTracker

/**
 * Base of an activity whose screens are switched with a bar of tabs at the bottom. Subclasses fill
 * [getBottomNavigationData] in [createBottomNavigationItems], then call [setupBottomNavigation];
 * each selected item's view comes from [createItemView] and is kept in the frame above the bar.
 * Up to five items get a tab; with more, the fifth tab opens a sheet listing them all.
 */
abstract class BottomNavigationActivity : BaseActionBarActivity() {

    private var selectedItemId: MenuItemId? = null

    private val tabIds = intArrayOf(
        R.id.bottom_navigation_component_item_1,
        R.id.bottom_navigation_component_item_2,
        R.id.bottom_navigation_component_item_3,
        R.id.bottom_navigation_component_item_4,
        R.id.bottom_navigation_component_item_5
    )

    abstract fun createBottomNavigationItems()

    abstract fun getHomeItemId(): MenuItemId

    abstract fun createItemView(item: BottomNavigationItem): View

    /**
     * Removes the item views shown so far; called before the tabs are built again.
     */
    open fun clearNavigationItems() {
        findViewById<FrameLayout>(R.id.bottom_navigation_frame)?.removeAllViews()
    }

    /**
     * True while the bar of tabs is shown; screens show their own title only then.
     */
    fun shouldShowBottomNavigation(): Boolean =
        findViewById<View>(R.id.bottom_navigation_bar)?.visibility == View.VISIBLE

    fun getBottomNavigationData(): BottomNavigationData =
        ViewModelProvider(this)[BottomNavigationData::class.java]

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full-size params, so the frame takes the height left above the bar.
        setContentView(
            layoutInflater.inflate(R.layout.bottom_navigation_activity, null),
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        createBottomNavigationItems()
    }

    /**
     * Binds the tabs to the current items, then runs the actions registered meanwhile.
     */
    fun setupBottomNavigation() {
        clearNavigationItems()
        val items = getBottomNavigationData().getItems()
        val overflow = items.size > tabIds.size
        tabIds.forEachIndexed { index, tabId ->
            val tab = findViewById<ViewGroup>(tabId) ?: return@forEachIndexed
            val isMoreTab = overflow && index == tabIds.size - 1
            val item = items.getOrNull(index)
            when {
                isMoreTab -> bindTab(tab, getString(R.string.bottom_navigation_more), android.R.drawable.ic_menu_more) {
                    showMoreItems()
                }
                item != null -> bindTab(tab, item.title, item.icon) { onNavigationItemSelected(item) }
                else -> tab.visibility = View.GONE
            }
        }
        updateSelectedTab()
        runAndClear()
    }

    /**
     * Shows the item's view and hides the others, creating the view on first use.
     */
    open fun onNavigationItemSelected(item: BottomNavigationItem) {
        val frame = findViewById<FrameLayout>(R.id.bottom_navigation_frame) ?: return
        val view = createItemView(item)
        if (view.parent == null) {
            frame.addView(view)
        }
        for (i in 0 until frame.childCount) {
            val child = frame.getChildAt(i)
            child.visibility = if (child === view) View.VISIBLE else View.GONE
        }
        selectedItemId = item.getMenuItemId()
        title = item.title
        updateSelectedTab()
        item.ga?.let { SHBAnalyticsTracker.sendScreenWithTitle(screenName = it) }
    }

    /**
     * Back goes to the previous screen of the shown item's navigation; from its first screen, back from any
     * other item goes to the home item first.
     */
    override fun onBackPressed() {
        val frame = findViewById<FrameLayout>(R.id.bottom_navigation_frame)
        val shown = frame?.let { f -> (0 until f.childCount).map { f.getChildAt(it) }.firstOrNull { it.visibility == View.VISIBLE } }
        val host = ((shown as? ViewGroup)?.getChildAt(0) as? FragmentContainerView)?.getFragment<Fragment?>() as? NavHostFragment
        if (host?.navController?.popBackStack() == true) return
        val home = getBottomNavigationData().getItems().firstOrNull { it.getMenuItemId() == getHomeItemId() }
        if (home != null && selectedItemId != null && selectedItemId != home.getMenuItemId()) {
            onNavigationItemSelected(home)
        } else {
            super.onBackPressed()
        }
    }

    private fun bindTab(tab: ViewGroup, title: String, icon: Int, onClick: () -> Unit) {
        tab.findViewById<TextView>(R.id.bottom_navigation_item_title)?.text = title
        tab.findViewById<ImageView>(R.id.bottom_navigation_item_icon)?.setImageResource(icon)
        tab.contentDescription = title
        tab.setOnClickListener { onClick() }
        tab.visibility = View.VISIBLE
    }

    /**
     * Opens the sheet listing the items; a choice there is shown like a tab's, and a reorder made
     * there binds the tabs again in the new order when the sheet closes.
     */
    private fun showMoreItems() {
        BottomNavigationSheetFragment().apply {
            selectedItemId = this@BottomNavigationActivity.selectedItemId
            itemSelectedCallback = { onNavigationItemSelected(it) }
            dismissCallback = { setupBottomNavigation() }
        }.show(supportFragmentManager, BottomNavigationSheetFragment::class.java.name)
    }

    /**
     * Marks the tab of the selected item; an item listed under the fifth tab marks that tab.
     */
    private fun updateSelectedTab() {
        val items = getBottomNavigationData().getItems()
        val index = items.indexOfFirst { it.getMenuItemId() == selectedItemId }
        val selectedTab = if (index < 0) -1 else index.coerceAtMost(tabIds.size - 1)
        tabIds.forEachIndexed { i, tabId -> findViewById<View>(tabId)?.isSelected = i == selectedTab }
    }
}
