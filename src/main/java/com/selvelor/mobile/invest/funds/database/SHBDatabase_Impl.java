/*
 * Room database implementation for a single table, following_funds, with a non-null text key as
 * primary key and a non-null text type. createOpenHelper supplies callbacks for schema version 3
 * that create, drop and validate that table, and connects each open to the invalidation tracker.
 * followingFundDao lazily creates one shared DAO. clearAllTables deletes every row inside a
 * transaction and then checkpoints and vacuums the database file. No auto-migrations are declared,
 * and the only type converters are those the DAO reports.
 */
package com.selvelor.mobile.invest.funds.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.funds.FollowingFundDao;
import app.funds.FollowingFundDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("deprecation")
public final class SHBDatabase_Impl extends SHBDatabase {
  /**
   * volatile lets the double-checked lazy set-up in followingFundDao publish a fully built DAO to
   * other threads.
   */
  private volatile FollowingFundDao _followingFundDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 3 is the schema version; Room compares it with the version stored on disk to decide whether
    // migrations must run.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `following_funds` (`key` TEXT NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`key`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The row with fixed id 42 holds the identity hash, which Room checks on open to catch a
        // database written with a different schema.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5cc8edc7ecd1b468b68eaa605c041b09')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `following_funds`");
        // Registered callbacks are told after the table is dropped, so they can react to the data
        // lost in a destructive migration.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // The handle is stored before the tracker is set up, so the tracker and later queries work
        // on this open database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // Expected shape: key is primary-key column 1 and type is not part of the key (0); both
        // are non-null TEXT with no default.
        final HashMap<String, TableInfo.Column> _columnsFollowingFunds = new HashMap<String, TableInfo.Column>(2);
        _columnsFollowingFunds.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFollowingFunds.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFollowingFunds = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFollowingFunds = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFollowingFunds = new TableInfo("following_funds", _columnsFollowingFunds, _foreignKeysFollowingFunds, _indicesFollowingFunds);
        final TableInfo _existingFollowingFunds = TableInfo.read(db, "following_funds");
        // Any difference from the table read from disk, such as an extra column or a different
        // nullability, fails validation with a message that shows what was expected and what was
        // found.
        if (!_infoFollowingFunds.equals(_existingFollowingFunds)) {
          return new RoomOpenHelper.ValidationResult(false, "following_funds(com.selvelor.mobile.invest.funds.database.entities.FollowingFundEntity).\n"
                  + " Expected:\n" + _infoFollowingFunds + "\n"
                  + " Found:\n" + _existingFollowingFunds);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5cc8edc7ecd1b468b68eaa605c041b09", "eb372b19c1634d34df5eb1b0184cc647");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views are listed; only following_funds is tracked, so observers are
    // notified of writes to that table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "following_funds");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the delete, checkpoint and vacuum below block
    // on disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `following_funds`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction ends so that WAL content is flushed into the
      // main file; VACUUM runs only when no outer transaction is open, since SQLite can't vacuum
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(FollowingFundDao.class, FollowingFundDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // An empty list, matching the empty set of auto-migration specs above.
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public FollowingFundDao followingFundDao() {
    // Once the DAO exists it is returned without locking; the second null check under the lock
    // stops two threads from each creating one.
    if (_followingFundDao != null) {
      return _followingFundDao;
    } else {
      synchronized(this) {
        if(_followingFundDao == null) {
          _followingFundDao = new FollowingFundDao_Impl(this);
        }
        return _followingFundDao;
      }
    }
  }
}
