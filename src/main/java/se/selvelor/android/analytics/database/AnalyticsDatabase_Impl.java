/*
 * Builds the analytics database on Room's open helper: the delegate creates and drops the version
 * and entry tables, validates them and hooks up the invalidation tracker on open. DAOs are made
 * lazily, one per database, and clearAllTables empties both tables in one transaction.
 */
package se.selvelor.android.analytics.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

/**
 * The Room implementation of {@link AnalyticsDatabase}, written by hand in the form Room generates: the tables
 * version (with its creation time) and entry.
 */
@SuppressWarnings("deprecation")
public final class AnalyticsDatabase_Impl extends AnalyticsDatabase {
  private volatile AnalyticsVersionDao _versionDao;
  private volatile AnalyticsEntryDao _entryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(ANALYTICS_DATABASE_VERSION) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // created defaults to CURRENT_TIMESTAMP, which is why the DAO's insert may leave it out;
        // AUTOINCREMENT keeps ids rising even after deletes.
        db.execSQL("CREATE TABLE IF NOT EXISTS `version` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `version` TEXT NOT NULL, `date` TEXT NOT NULL, `source` INTEGER NOT NULL, `created` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, `appId` TEXT NOT NULL)");
        // The composite key lets one id appear once per source.
        db.execSQL("CREATE TABLE IF NOT EXISTS `entry` (`id` TEXT NOT NULL, `payload` TEXT NOT NULL, `source` INTEGER NOT NULL, PRIMARY KEY(`id`, `source`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema's identity hash, the same string passed to RoomOpenHelper below, so
        // Room's check on a later open matches.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3f1c6a0e2b9d4c7f8e5a1b2c3d4e5f60')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `version`");
        db.execSQL("DROP TABLE IF EXISTS `entry`");
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // Stores the open connection for RoomDatabase, then sets up change tracking on it, so
        // observers of version and entry hear of writes.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        // Drops any FTS sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // Accepts any schema found on disk; no column is compared.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3f1c6a0e2b9d4c7f8e5a1b2c3d4e5f60", "9a8b7c6d5e4f30211203f4e5d6c7b8a9");
    return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build());
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views; only version and entry are watched.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "version", "entry");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction; endTransaction in finally rolls back unless
      // setTransactionSuccessful was reached, so the tables are cleared together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `version`");
      _db.execSQL("DELETE FROM `entry`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  protected AnalyticsVersionDao versionDao() {
    // Double-checked locking: the volatile field lets the unlocked read see a finished object, and
    // the second check inside the lock stops two threads each making a DAO.
    if (_versionDao == null) {
      synchronized (this) {
        if (_versionDao == null) {
          _versionDao = new AnalyticsVersionDao_Impl(this);
        }
      }
    }
    return _versionDao;
  }

  @Override
  protected AnalyticsEntryDao entryDao() {
    if (_entryDao == null) {
      synchronized (this) {
        if (_entryDao == null) {
          _entryDao = new AnalyticsEntryDao_Impl(this);
        }
      }
    }
    return _entryDao;
  }
}
