/*
 * Serves search over analytics store entries: a case-sensitive substring filter chosen per entry
 * kind, a live pass-through list, and clearing the store.
 */
package search

import analytics.AnalyticsStore
import androidx.lifecycle.ViewModel

class SearchViewModel(private val analytics: AnalyticsStore) : ViewModel() {

    /**
     * Null when the store has no entry list; an empty query matches every entry.
     */
    fun search(searchQuery: String) = analytics.entries?.filter {
        when (it) {
            is SearchItem.SearchResult.ActionEntry -> it.id.value.contains(searchQuery)
                    || it.data.contains(searchQuery)
            is SearchItem.SearchResult.ErrorEntry -> it.code.value.contains(searchQuery)
            is SearchItem.SearchResult.SyncEntry -> it.message.contains(searchQuery)
                    || it.extra.contains(searchQuery)
        }
    }

    val events: List<SearchItem.SearchResult>? get() = analytics.entries

    fun clearEvents() {
        analytics.clear()
    }
}
