/*
 * Shows the groups held by PickableCache as a tappable list and returns the tapped item to the
 * caller under "RESULT_PICKED_ITEM" with RESULT_OK, then finishes. onCreate reads the intent
 * extras, points both allItems and items at the cached groups and calls rebuildList. rebuildList
 * clears the shared ModelListBuilder, adds an optional page heading and the rows from buildItems,
 * then hands the models to the adapter. When the searchable extra is set, search text goes through
 * ItemFilter, which narrows allItems into a new list, replaces items and rebuilds, so allItems
 * keeps the full set.
 */
package com.selvelor.android.resources.picker

import app.adapter.ListController
import android.app.Activity
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Filter
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selvelor.android.resources.BaseActionBarActivity2
import app.items.KeyValueItem
import app.items.LabelValueSection
import app.items.PageHeadingItem
import app.items.TextFieldItem
import app.divider.DividerDecoration
import layout.MarginTraits
import layout.Spacing
import view.model.SpecialTextModel
import app.pickable.PickableCache
import app.pickable.PickableItem
import app.pickable.PickableItemGroup
import app.message.IdRes
import app.message.MenuRes
import app.message.StringResources
import app.rows.LabelAmountValue
import app.rows.LabelTextValue
import app.rows.RowItem
import se.selvelor.android.analytics.SHBAnalyticsTracker
import app.utils.ModelListBuilder

class PickerActivity : BaseActionBarActivity2() {

    companion object

    /**
     * Compared with == against each item in buildItems to mark one row as selected, so the match
     * depends on PickableItem's equality.
     */
    private var preSelectedItem: PickableItem? = null
    private var pageHeader: String? = null
    private var noItemsText: String? = null
    private var searchable = false
    private var screenName: String? = null

    /**
     * The groups currently displayed: either allItems itself or a narrowed list from ItemFilter.
     */
    private var items = arrayListOf<PickableItemGroup>()
    private var allItems = arrayListOf<PickableItemGroup>()
    /**
     * Reused across rebuilds, so rebuildList must clear it first or every rebuild would append a
     * second copy of the rows.
     */
    private val listBuilder = ModelListBuilder(setOf(MarginTraits(Spacing.DEFAULT_MARGIN)))
    private var adapter = ListController()

    /**
     * Created on first access, which is the setContentView call in onCreate, with the adapter
     * already attached.
     */
    private val recyclerView by lazy {
        RecyclerView(this@PickerActivity).apply {
            this.adapter = this@PickerActivity.adapter
            layoutManager = LinearLayoutManager(this@PickerActivity)
            isNestedScrollingEnabled = true
            addItemDecoration(DividerDecoration(this@PickerActivity))
        }
    }

    /**
     * With an empty list only a heading is shown, holding noItemsText or an empty string if that
     * extra was absent.
     */
    private fun buildItems(items: ArrayList<PickableItemGroup>) {
        if (items.isEmpty()) {
            listBuilder.addModel(
                LabelValueSection(PageHeadingItem(noItemsText ?: ""))
            )
        } else {
            items.forEach { group ->
                if (group.label.isNotEmpty()) {
                    listBuilder.addModel(
                        TextFieldItem(title = group.label)
                    )
                }
                // Each item becomes one KeyValueItem, built from up to count label/value rows.
                group.pickableItems.forEach { item ->
                    val rowModels = mutableListOf<RowItem>()
                    (0 until item.count).forEach { i ->
                        if (item.label(i) != null || item.value(i) != null) {
                            // A currency selects the amount row type; without one the row is plain
                            // text.
                            if (item.currency(i) != null) {
                                rowModels.add(
                                    LabelAmountValue(
                                        label = item.label(i),
                                        value = item.value(i),
                                        currency = item.currency(i),
                                        labelContentDescription = item.labelContentDescription(this@PickerActivity, i),
                                        valueContentDescription = item.valueContentDescription(this@PickerActivity, i)
                                    )
                                )
                            } else {
                                rowModels.add(
                                    LabelTextValue(
                                        label = item.label(i),
                                        value = item.value(i),
                                        labelContentDescription = item.labelContentDescription(this@PickerActivity, i),
                                        valueContentDescription = item.valueContentDescription(this@PickerActivity, i)
                                    )
                                )
                            }
                        }
                    }
                    listBuilder.addModel(
                        KeyValueItem(
                            key = item.key?.let { KeyValueItem.Key(it) },
                            labelValueRows = rowModels,
                            enabled = true,
                            onClick = { _, _ ->
                                setResult(
                                    Activity.RESULT_OK,
                                    Intent().also { it.putExtra("RESULT_PICKED_ITEM", item) }
                                )
                                finish()
                            },
                            action = item.specialText?.let { SpecialTextModel(it) },
                            selected = preSelectedItem == item
                        )
                    )
                }
            }
        }
    }

    /**
     * Used on submit, so the keyboard is dismissed through the search view's window token before
     * the same filtering that typing triggers.
     */
    private fun hideKeyboardAndFilter(query: String, view: SearchView?): Boolean {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
        return filterItems(query)
    }

    /**
     * Order matters: clear, then the heading, then the items, so the heading always stays first
     * and filtering never drops it.
     */
    private fun rebuildList() {
        listBuilder.clearModels()

        if (!TextUtils.isEmpty(pageHeader)) {
            listBuilder.addModel(PageHeadingItem(pageHeader ?: ""))
        }
        buildItems(items)

        adapter.setModels(listBuilder.buildModels(), true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate so they are set before any later step uses them,
        // including onCreateOptionsMenu reading searchable.
        screenName = intent.getStringExtra("EXTRA_SCREEN_NAME")
        searchable = intent.getBooleanExtra("EXTRA_SEARCHABLE", false)
        noItemsText = intent.getStringExtra("EXTRA_NO_ITEMS_TO_SHOW_TEXT")
        pageHeader = intent.getStringExtra("EXTRA_PAGE_HEADER")
        preSelectedItem = intent.getParcelableExtra("EXTRA_PRE_PICKED_ITEM")

        super.onCreate(savedInstanceState)

        title = intent.getStringExtra(Intent.EXTRA_TITLE)
        setRefreshVisible(false)
        // Both lists start as the same object, so the first build shows every cached group.
        allItems = PickableCache.groups
        items = allItems
        setContentView(recyclerView)

        SHBAnalyticsTracker.sendScreenWithTitle(screenName)

        rebuildList()

        // Keeps the soft keyboard closed when the screen opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Without the searchable extra no search menu is inflated and the list can't be filtered.
        if (searchable) {
            menuInflater.inflate(MenuRes.menu_search, menu)

            // Associate searchable configuration with the SearchView
            val searchView = menu.findItem(IdRes.action_search).actionView as? SearchView
            searchView?.apply {
                val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
                queryHint = getString(StringResources.search_hint)
                setSearchableInfo(searchManager.getSearchableInfo(componentName))
                setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    // Every text change re-filters; returning true marks the change as handled.
                    override fun onQueryTextChange(query: String): Boolean {
                        return filterItems(query)
                    }

                    override fun onQueryTextSubmit(query: String): Boolean {
                        return hideKeyboardAndFilter(query, this@apply)
                    }
                })
                addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener{
                    override fun onViewAttachedToWindow(view: View) {
                    }

                    override fun onViewDetachedFromWindow(view: View) {
                    }

                })
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * A single instance, so each new query goes through the same Filter.
     */
    private var filter = ItemFilter()

    private fun filterItems(filter: String): Boolean {
        // The parameter shadows the field, so this.filter is needed to reach the ItemFilter.
        this.filter.filter(filter)
        return true
    }

    private inner class ItemFilter : Filter() {
        /**
         * A non-empty query builds fresh groups that keep their label but hold only items whose
         * matches returns true, and groups left with none are dropped; a group of three with one
         * match becomes a group of one. An empty query returns allItems itself, restoring the full
         * list.
         */
        override fun performFiltering(constraint: CharSequence): Filter.FilterResults {
            val results = Filter.FilterResults()

            if (constraint.isNotEmpty()) {
                val filtered = allItems.fold(arrayListOf<PickableItemGroup>()) { filtered, group ->
                    val filteredItems = group.pickableItems.filterTo(arrayListOf()) { item ->
                        item.matches(constraint)
                    }

                        if (filteredItems.isNotEmpty()) {
                            filtered.add(PickableItemGroup(filteredItems, group.label))
                        }
                    filtered
                }

                results.apply {
                    values = filtered
                    count = filtered.size
                }
            } else {
                results.apply {
                    values = allItems
                    count = allItems.size
                }
            }
            return results
        }

        /**
         * Runs with the result of performFiltering, replacing the displayed groups and rebuilding
         * the whole list.
         */
        override fun publishResults(charSequence: CharSequence, results: Filter.FilterResults) {
            items = results.values as ArrayList<PickableItemGroup>
            rebuildList()
        }
    }
}
