package search

import analytics.AnalyticsStore
import androidx.lifecycle.ViewModel
import model.SearchItem

class SearchViewModel(private val analytics: AnalyticsStore) : ViewModel() {

    /**
     * Case-sensitive; an empty query keeps every event, and null events give null.
     */
    fun search(searchQuery: String) = analytics.getEvents()?.filter {
        // New SearchResult subtypes need a branch here to compile.
        when (it) {
            is SearchItem.SearchResult.Entry -> it.label.value.contains(searchQuery)
                    || it.text.contains(searchQuery)
            is SearchItem.SearchResult.Note -> it.label.value.contains(searchQuery)
            is SearchItem.SearchResult.Tag -> it.name.contains(searchQuery)
                    || it.text.contains(searchQuery)
        }
    }

    fun getEvents(): List<SearchItem.SearchResult>? = analytics.getEvents()

    fun clearEvents() {
        analytics.clear()
    }
}
