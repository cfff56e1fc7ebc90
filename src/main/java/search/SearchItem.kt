package search

/** A line of the analytics debug log; SearchResult covers the logged results that can be searched. */
open class SearchItem {
    sealed class SearchResult : SearchItem()
}
