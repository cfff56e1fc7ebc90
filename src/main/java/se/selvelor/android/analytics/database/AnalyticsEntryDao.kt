/*
 * Room queries over the entry table. The typed get overload converts an AnalyticsId to its string
 * and a source to its int before querying. Because id and source form the key, get returns an
 * empty list or a single row.
 */
package se.selvelor.android.analytics.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
internal interface AnalyticsEntryDao {

    @Query("SELECT * FROM ${AnalyticsEntry.ANALYTICS_ENTRY_TABLE_NAME} WHERE ${AnalyticsEntry.ANALYTICS_ENTRY_ID_FIELD} = :id AND ${AnalyticsEntry.ANALYTICS_ENTRY_SOURCE_FIELD} = :source;")
    suspend fun get(id: String, source: Int): List<AnalyticsEntry>

    suspend fun get(id: AnalyticsId, source: AnalyticsEntrySource) = get(id.getValue(), source.type)

    /**
     * A duplicate key throws rather than replacing the existing row.
     */
    @Insert(onConflict = OnConflictStrategy.FAIL)
    suspend fun insert(entries: List<AnalyticsEntry>)

    @Query("SELECT * FROM ${AnalyticsEntry.ANALYTICS_ENTRY_TABLE_NAME};")
    suspend fun dump(): List<AnalyticsEntry>

    @Query("DELETE FROM ${AnalyticsEntry.ANALYTICS_ENTRY_TABLE_NAME} WHERE ${AnalyticsEntry.ANALYTICS_ENTRY_SOURCE_FIELD} = :source;")
    suspend fun clear(source: Int)

    @Query("DELETE FROM ${AnalyticsEntry.ANALYTICS_ENTRY_TABLE_NAME};")
    suspend fun clear()
}
