package search

import com.selvelor.android.resources.analytics.domain.SpecificationStatusType
import se.selvelor.android.analytics.database.AnalyticsEntrySource
import java.util.Date

/** A line of the analytics debug log; SearchResult covers the logged results that can be searched. */
open class SearchItem {
    /** An analytics id as it was reported. */
    class Key(val value: String)

    sealed class SearchResult : SearchItem() {
        /** An id reported and sent with the payload stored for its source. */
        class ActionEntry(val id: Key, val type: AnalyticsEntrySource, val data: String, val date: Date) : SearchResult()

        /** An id reported that has no payload stored for the source. */
        class ErrorEntry(val code: Key, val level: AnalyticsEntrySource, val date: Date) : SearchResult()

        /** A specification answer from the bank: its status, the source and version, and the app id. */
        class SyncEntry(val status: SpecificationStatusType, val message: String, val extra: String, val date: Date) : SearchResult()
    }
}
