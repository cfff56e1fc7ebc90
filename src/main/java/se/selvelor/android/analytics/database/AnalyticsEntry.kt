package se.selvelor.android.analytics.database

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * The id and the source together are the primary key, so one id can be stored under each source.
 */
@Entity(
    tableName = AnalyticsEntry.ANALYTICS_ENTRY_TABLE_NAME,
    primaryKeys = [AnalyticsEntry.ANALYTICS_ENTRY_ID_FIELD, AnalyticsEntry.ANALYTICS_ENTRY_SOURCE_FIELD]
)
data class AnalyticsEntry(
    @ColumnInfo(name = ANALYTICS_ENTRY_ID_FIELD)
    val id: String,
    @ColumnInfo(name = ANALYTICS_ENTRY_PAYLOAD_FIELD)
    val payload: String,
    @ColumnInfo(name = ANALYTICS_ENTRY_SOURCE_FIELD)
    val source: Int
) {

    /**
     * Stores the enum's type number in the source column.
     */
    constructor(
        id: String,
        payload: String,
        scope: AnalyticsEntrySource
    ) : this(id, payload, scope.type)

    companion object {

        const val ANALYTICS_ENTRY_TABLE_NAME = "entry"

        const val ANALYTICS_ENTRY_ID_FIELD = "id"

        const val ANALYTICS_ENTRY_SOURCE_FIELD = "source"

        const val ANALYTICS_ENTRY_PAYLOAD_FIELD = "payload"

    }

}
