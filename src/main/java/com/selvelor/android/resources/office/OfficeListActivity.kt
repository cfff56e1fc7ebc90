/*
 * Shows a searchable list of offices fetched from the server and opens a detail screen for the
 * tapped office. onCreate fetches with an empty criteria through searchBranches. Each successful
 * response replaces offices, and populateList then rebuilds the adapter and click handler. The
 * action-bar search view feeds typed text into searchQuery and searchBranches, so the list heading
 * reflects the search that was current when the response arrived. A tap stores the office in
 * SelectedOffice and then starts OfficeTabActivity.
 */
package com.selvelor.android.resources.office

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ListView

import androidx.appcompat.widget.SearchView

import app.adapter.GroupedListAdapter
import app.message.IdRes
import app.message.MenuRes
import app.message.StringResources
import app.network.RestClientWrapper
import app.rest.error.Result
import app.session2.SessionLinks
import com.selvelor.android.resources.BaseActionBarActivity2
import com.selvelor.android.resources.domain.LinkDTO
import com.selvelor.android.resources.office.domain.OfficeDetailsDTO
import com.selvelor.android.resources.office.domain.PagedOfficeDetailsDTO
import com.selvelor.android.resources.view.BackgroundState
import com.selvelor.android.resources.view.DeprecatedCenteredView
import com.selvelor.android.resources.view.MultiTextLayout
import selection.SelectedOffice
import progressdialog.UIManager

class OfficeListActivity : BaseActionBarActivity2() {

    class OfficeListNavigation(context: Context) :
        BaseActionBarActivity2.BaseLinkIntent(context, OfficeListActivity::class.java)

    /**
     * Built on first access in onCreate, after the base context is attached; this one instance
     * serves as the content view and is reused by every repopulation.
     */
    private val lazyListView: Lazy<ListView> = lazy { ListView(this) }
    /**
     * Stays null until the first successful response, and becomes null again if a successful
     * response carries no value.
     */
    private var offices: List<OfficeDetailsDTO>? = null
    private var adapter: OfficeListAdapter? = null
    /**
     * The last accepted search term, where empty means no filter; onQueryTextChange also compares
     * against it to detect that the user shortened the query.
     */
    private var searchQuery = ""

    /**
     * Runs after each successful fetch, replacing the adapter and reattaching the listener, so the
     * list always shows the latest offices under the heading for the current searchQuery.
     */
    private fun populateList() {
        adapter = OfficeListAdapter(this, offices, searchQuery)
        val listView: ListView = getListView()
        listView.onItemClickListener =
            AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
                val office = listView.adapter.getItem(position) as OfficeDetailsDTO?
                if (office != null) {
                    // SelectedOffice is set before startActivity, so the office is already stored
                    // when OfficeTabActivity is launched.
                    SelectedOffice.office = office
                    val intent = Intent(this@OfficeListActivity, OfficeTabActivity::class.java)
                    startActivity(intent)
                } else {
                    UIManager.showErrorDialog(
                        this@OfficeListActivity, null, getString(StringResources.officeSelectionError)
                    )
                }
            }
        listView.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupActionBar(false)
        setContentView(getListView(), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Starts the first fetch with the default empty criteria.
        searchBranches()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(MenuRes.searchMenu, menu)
        val searchManager = getSystemService(SEARCH_SERVICE) as SearchManager
        val searchView = menu.findItem(IdRes.search).actionView as SearchView
        searchView.maxWidth = android.R.attr.width
        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        // Opens the search field expanded instead of showing only the icon.
        searchView.isIconified = false
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Searches once at least three characters are entered; shortening the query clears the results
            override fun onQueryTextChange(query: String): Boolean {
                // With "ab" nothing happens. With "abc" it searches "abc". Deleting back to "ab"
                // gives 2 < 3, so it resets and fetches unfiltered. Deleting further to "a" gives
                // 1 < 0, which is false, so no new request is made.
                if (query.trim().length >= 3) {
                    searchQuery = query.trim()
                    searchBranches(searchQuery)
                } else if (query.trim().length < searchQuery.trim().length) {
                    searchQuery = ""
                    searchBranches()
                }
                return true
            }

            // Submitting only hides the keyboard, because results already load while typing.
            // Returning true marks the submit as handled.
            override fun onQueryTextSubmit(query: String): Boolean {
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    searchView.windowToken,
                    0
                )
                return true
            }
        })
        return super.onCreateOptionsMenu(menu)
    }

    private fun getListView(): ListView = lazyListView.value

    private inner class OfficeListAdapter(
        context: Context,
        offices: Collection<OfficeDetailsDTO>?,
        query: CharSequence?
    ) : GroupedListAdapter<OfficeDetailsDTO>(context) {
        /**
         * A recycled convertView is cast to DeprecatedCenteredView. Row text slot 0 gets the name
         * and slot 1 gets the address, and either is null when the item is null.
         */
        override fun createGroupItemView(index: Int, convertView: View?): View {
            val layout: MultiTextLayout = if (convertView != null) {
                convertView as DeprecatedCenteredView
            } else {
                DeprecatedCenteredView(getContext())
            }
            val branch = getGroupItem(index) as OfficeDetailsDTO?
            layout.setText(0, branch?.name)
            layout.setText(1, branch?.address)
            layout.setBackgroundState(BackgroundState.forPosition(this, index))
            return layout
        }

        /**
         * Declared before init because initializers run in order; moved below it, term would still
         * be null when addGroupItems uses it.
         */
        private val term = if (query.isNullOrEmpty()) {
            this@OfficeListActivity.getString(StringResources.officeListTitle)
        } else {
            "${this@OfficeListActivity.getString(StringResources.searchResultTitle)}  $query"
        }

        init {
            addGroupItems(offices, term)
        }
    }

    /**
     * Appends the URL-encoded criteria to the session's branches link; for example, "a b" becomes
     * criteria=a%20b. On failure the error is shown and the current list is left unchanged.
     */
    private fun searchBranches(criteria: String = "") {
        val linkToThis = SessionLinks.getLink("branches")
        val link = LinkDTO(linkToThis?.rel, "${linkToThis?.href}?criteria=${Uri.encode(criteria)}", linkToThis?.type, linkToThis?.data, linkToThis?.title, linkToThis?.disclaimer, null)
        RestClientWrapper.getGeneric(link, PagedOfficeDetailsDTO::class.java) { response: Result<PagedOfficeDetailsDTO?> ->
            if (response.isSuccess) {
                offices = response.value?.data
                populateList()
            } else {
                UIManager.showErrorFromResponse(this, response.exceptionOrNull())
            }
        }
    }

    companion object
}
