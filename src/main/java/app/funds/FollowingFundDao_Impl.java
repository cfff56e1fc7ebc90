/*
 * Keeps the funds the user follows in table following_funds, one row per entity with its key and
 * its instrument type stored by enum name. add and remove run their SQL for each entity through
 * write inside one transaction. countFollowing and getFollowingFunds read the table back, turning
 * the stored name into an InstrumentType again.
 */
package app.funds;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import com.selvelor.android.resources.domain.enums.InstrumentType;
import com.selvelor.mobile.invest.funds.database.entities.FollowingFundEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Room implementation of {@link FollowingFundDao} over the table following_funds(key, type), written by hand in
 * the form Room generates (the DAO carries no Room annotations to generate it from).
 */
@SuppressWarnings("deprecation")
public final class FollowingFundDao_Impl extends FollowingFundDao {
  private final RoomDatabase __db;

  public FollowingFundDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public void add(FollowingFundEntity... item) {
    write("INSERT OR REPLACE INTO `following_funds` (`key`,`type`) VALUES (?,?)", item);
  }

  @Override
  public void remove(FollowingFundEntity... item) {
    write("DELETE FROM `following_funds` WHERE `key` = ?", item);
  }

  /**
   * All entities are written in one transaction. If any execSQL throws, endTransaction runs
   * without setTransactionSuccessful and the earlier rows roll back. An empty array commits
   * nothing.
   */
  private void write(String sql, FollowingFundEntity[] items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      for (FollowingFundEntity e : items) {
        // Bind values are chosen by the SQL's first word, so a statement passed here that takes
        // the key alone must begin with DELETE.
        Object[] args = sql.startsWith("DELETE") ? new Object[] {e.getKey()} : new Object[] {e.getKey(), e.getType().name()};
        __db.getOpenHelper().getWritableDatabase().execSQL(sql, args);
      }
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int countFollowing(String fundId) {
    try (Cursor c = __db.query("SELECT COUNT(*) FROM `following_funds` WHERE `key` = ?", new Object[] {fundId})) {
      return c.moveToFirst() ? c.getInt(0) : 0;
    }
  }

  @Override
  public List<FollowingFundEntity> getFollowingFunds() {
    List<FollowingFundEntity> result = new ArrayList<>();
    // InstrumentType.valueOf throws IllegalArgumentException for a stored type name that no
    // constant has.
    try (Cursor c = __db.query("SELECT `key`, `type` FROM `following_funds`", null)) {
      while (c.moveToNext()) result.add(new FollowingFundEntity(c.getString(0), InstrumentType.valueOf(c.getString(1))));
    }
    return result;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
