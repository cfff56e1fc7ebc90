/*
 * Implements the analytics DAOs by hand over a RoomDatabase. Each method wraps a read or write
 * helper in run, so it leaves the caller's thread except inside a transaction; read turns a cursor
 * into a list through a row mapper.
 */
package se.selvelor.android.analytics.database

import android.database.Cursor
import androidx.room.RoomDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs a DAO call on the IO dispatcher, or where it is when inside a transaction (as Room's suspend DAOs do). */
private suspend fun <T> RoomDatabase.run(block: () -> T): T =
    if (inTransaction()) block() else withContext(Dispatchers.IO) { block() }

/**
 * Steps the cursor until moveToNext is false and closes it through use; an empty result gives an
 * empty list.
 */
private fun <T> RoomDatabase.read(sql: String, args: Array<Any>?, row: (Cursor) -> T): List<T> =
    query(sql, args).use { c -> generateSequence { if (c.moveToNext()) row(c) else null }.toList() }

/**
 * Binds args in order to the ? marks; with no args the statement runs as is.
 */
private fun RoomDatabase.write(sql: String, vararg args: Any) =
    openHelper.writableDatabase.execSQL(sql, args)

/** The Room implementation of [AnalyticsEntryDao] over the table entry(id, payload, source). */
internal class AnalyticsEntryDao_Impl(private val db: RoomDatabase) : AnalyticsEntryDao {
    // Column order must follow the SELECTs below: id, payload, source.
    private fun entry(c: Cursor) = AnalyticsEntry(c.getString(0), c.getString(1), c.getInt(2))

    // Returns a list that is at most one row long, since (id, source) is the table's primary key.
    override suspend fun get(id: String, source: Int) =
        db.run { db.read("SELECT `id`, `payload`, `source` FROM `entry` WHERE `id` = ? AND `source` = ?", arrayOf(id, source), ::entry) }

    // INSERT OR FAIL stops at a duplicate (id, source), and the throw rolls back the whole batch,
    // so a list is stored whole or not at all.
    override suspend fun insert(entries: List<AnalyticsEntry>) =
        db.run { db.runInTransaction(Runnable { entries.forEach { db.write("INSERT OR FAIL INTO `entry` (`id`,`payload`,`source`) VALUES (?,?,?)", it.id, it.payload, it.source) } }) }

    override suspend fun dump() = db.run { db.read("SELECT `id`, `payload`, `source` FROM `entry`", null, ::entry) }

    override suspend fun clear(source: Int) = db.run { db.write("DELETE FROM `entry` WHERE `source` = ?", source) }

    override suspend fun clear() = db.run { db.write("DELETE FROM `entry`") }
}

/** The Room implementation of [AnalyticsVersionDao] over the table version(id, version, date, source, created, appId). */
internal class AnalyticsVersionDao_Impl(private val db: RoomDatabase) : AnalyticsVersionDao {
    private fun version(c: Cursor) =
        AnalyticsVersion(c.getInt(0), c.getString(1), c.getString(2), c.getInt(3), c.getString(4), c.getString(5))

    /**
     * Ids for the source, newest first: AUTOINCREMENT never reuses an id, so the highest id is the
     * latest insert; a source with no rows gives an empty list.
     */
    override suspend fun latest(source: Int) =
        db.run { db.read("SELECT `id` FROM `version` WHERE `source` = ? ORDER BY `id` DESC", arrayOf(source)) { it.getInt(0) } }

    override suspend fun version(versionNumber: Int) = db.run {
        db.read("SELECT `id`, `version`, `date`, `source`, `created`, `appId` FROM `version` WHERE `id` = ?", arrayOf(versionNumber), ::version)
    }

    override suspend fun dump() =
        db.run { db.read("SELECT `id`, `version`, `date`, `source`, `created`, `appId` FROM `version`", null, ::version) }

    /**
     * Leaves out id and created, so SQLite fills in the next id and the current timestamp.
     */
    override suspend fun insert(version: AnalyticsVersionCompanion) = db.run {
        db.write("INSERT OR FAIL INTO `version` (`version`,`date`,`source`,`appId`) VALUES (?,?,?,?)", version.version, version.date, version.source, version.appId)
    }

    override suspend fun clear(source: Int) = db.run { db.write("DELETE FROM `version` WHERE `source` = ?", source) }

    override suspend fun clear() = db.run { db.write("DELETE FROM `version`") }
}
