/*
 * Room queries over the version table, which holds version rows per source. latestVersion reads in
 * two steps: latest lists the source's ids highest first, then version fetches the full row for
 * the first id. insert writes an AnalyticsVersionCompanion into the table mapped by
 * AnalyticsVersion.
 */
package se.selvelor.android.analytics.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
internal interface AnalyticsVersionDao {

    @Query("SELECT ${AnalyticsVersion.ANALYTICS_VERSION_ID_FIELD} FROM ${AnalyticsVersion.ANALYTICS_VERSION_TABLE_NAME} WHERE ${AnalyticsVersion.ANALYTICS_VERSION_SOURCE_FIELD} = :source ORDER BY ${AnalyticsVersion.ANALYTICS_VERSION_ID_FIELD} DESC;")
    suspend fun latest(source: Int): List<Int>

    @Query("SELECT * FROM ${AnalyticsVersion.ANALYTICS_VERSION_TABLE_NAME} WHERE ${AnalyticsVersion.ANALYTICS_VERSION_ID_FIELD} = :versionNumber;")
    suspend fun version(versionNumber: Int): List<AnalyticsVersion>

    @Query("SELECT * FROM ${AnalyticsVersion.ANALYTICS_VERSION_TABLE_NAME};")
    suspend fun dump(): List<AnalyticsVersion>

    @Insert(entity = AnalyticsVersion::class, onConflict = OnConflictStrategy.FAIL)
    suspend fun insert(version: AnalyticsVersionCompanion)

    @Query("DELETE FROM ${AnalyticsVersion.ANALYTICS_VERSION_TABLE_NAME} WHERE ${AnalyticsVersion.ANALYTICS_VERSION_SOURCE_FIELD} = :source")
    suspend fun clear(source: Int)

    @Query("DELETE FROM ${AnalyticsVersion.ANALYTICS_VERSION_TABLE_NAME};")
    suspend fun clear()

    suspend fun latestVersion(source: AnalyticsEntrySource): AnalyticsVersion? {
        // For example, with ids 3 and 5 stored for a source, latest gives [5, 3] and row 5 is
        // returned. With no rows, firstOrNull gives null, so the method returns null without
        // querying again.
        return latest(source.type).firstOrNull()?.let { version(it).first() }
    }
}
