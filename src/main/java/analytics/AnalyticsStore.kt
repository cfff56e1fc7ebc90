package analytics

import search.SearchItem

/** The analytics results logged in this process, for the debug log; clear() forgets them. */
interface AnalyticsStore {
    val entries: List<SearchItem.SearchResult>?
    fun clear()
}
