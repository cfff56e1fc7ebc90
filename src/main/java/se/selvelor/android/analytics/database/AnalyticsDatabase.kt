/*
 * Room database holding the version and entry tables, built once per process and reused by every
 * caller. Its suspend methods pass straight through to the two DAOs. insertEntries replaces
 * everything stored for one source inside a single transaction: entries and version rows are
 * cleared and then rewritten, so readers see either the old set or the new one. clear empties both
 * tables the same way.
 */
package se.selvelor.android.analytics.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import kotlinx.coroutines.runBlocking

@Database(
    entities = [AnalyticsVersion::class, AnalyticsEntry::class],
    version = AnalyticsDatabase.ANALYTICS_DATABASE_VERSION
)
internal abstract class AnalyticsDatabase : RoomDatabase() {

    companion object {
        const val ANALYTICS_DATABASE_VERSION = 2

        private const val ANALYTICS_DATABASE_NAME = "analytics_database"

        @Volatile
        private var instance: AnalyticsDatabase? = null

        fun getInstance(ctx: Context): AnalyticsDatabase {
            synchronized(this) {
                var database = instance

                if (database == null) {
                    // If ANALYTICS_DATABASE_VERSION changes and no migration is given, Room drops
                    // and recreates the tables, so stored analytics are lost.
                    database = Room.databaseBuilder(
                        ctx,
                        AnalyticsDatabase::class.java,
                        ANALYTICS_DATABASE_NAME
                    ).fallbackToDestructiveMigration().build()

                    instance = database
                }

                return database
            }
        }
    }

    protected abstract fun versionDao(): AnalyticsVersionDao

    protected abstract fun entryDao(): AnalyticsEntryDao

    suspend fun getEntry(id: AnalyticsId, source: AnalyticsEntrySource) = entryDao().get(id, source)

    suspend fun dumpEntries() = entryDao().dump()

    suspend fun dumpVersions() = versionDao().dump()

    suspend fun latestVersion(source: AnalyticsEntrySource) = versionDao().latestVersion(source)

    suspend fun insertEntries(
        version: AnalyticsVersionCompanion,
        entries: List<AnalyticsEntry>
    ) {
        // The DAO calls are run blocking inside a single Room transaction
        runInTransaction(Runnable {
            runBlocking {
                // The entry key is (id, source), and insert fails on conflict. That is why the
                // source is cleared first: a duplicate key, even within the list, aborts the
                // transaction and rolls back the clears.
                entryDao().clear(version.source)
                entryDao().insert(entries)

                versionDao().clear(version.source)
                versionDao().insert(version)
            }
        })
    }

    suspend fun clear() {
        runInTransaction(Runnable {
            runBlocking {
                versionDao().clear()
                entryDao().clear()
            }
        })
    }

}
