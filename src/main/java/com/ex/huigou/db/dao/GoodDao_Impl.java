/*
 * Implements GoodDao on a RoomDatabase. The constructor builds one insert adapter and two id-keyed
 * adapters, one for delete and one for update; each pairs an SQL statement with a bind method that
 * copies GoodCache fields into its placeholders. Each write method runs its whole batch in one
 * transaction. findByKeyAndPage builds its query on each call and reads at most one row into a new
 * GoodCache. It then closes the cursor and releases the pooled statement.
 */
package com.ex.huigou.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.ex.huigou.module.main.home.model.GoodCache;

@SuppressWarnings("unchecked")
public class GoodDao_Impl implements GoodDao {
  /**
   * The constructor builds every adapter on this same database, and every transaction below runs
   * on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfGoodCache;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfGoodCache;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfGoodCache;

  public GoodDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGoodCache = new EntityInsertionAdapter<GoodCache>(__db) {
      @Override
      public String createQuery() {
        // nullif stores an id of 0 as NULL, so an object that was never saved gets its key from
        // SQLite. OR ABORT makes a duplicate key fail the statement, and through insertGoods it
        // fails the whole batch.
        return "INSERT OR ABORT INTO `GoodCache`(`json`,`q`,`id`,`time`,`page`) VALUES (?,?,nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GoodCache value) {
        // Placeholder indexes follow the column list: json 1, q 2, id 3, time 4, page 5. Null
        // strings go through bindNull because bindString rejects null.
        if (value.json == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.json);
        }
        if (value.q == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.q);
        }
        stmt.bindLong(3, value.id);
        stmt.bindLong(4, value.time);
        stmt.bindLong(5, value.page);
      }
    };
    this.__deletionAdapterOfGoodCache = new EntityDeletionOrUpdateAdapter<GoodCache>(__db) {
      @Override
      public String createQuery() {
        // Only the id picks the row. The other fields of the passed object are ignored, and an id
        // with no row deletes nothing.
        return "DELETE FROM `GoodCache` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GoodCache value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfGoodCache = new EntityDeletionOrUpdateAdapter<GoodCache>(__db) {
      @Override
      public String createQuery() {
        // The id is bound both in SET and in WHERE with the same value, so the key never changes
        // and the row is found by its current id.
        return "UPDATE OR ABORT `GoodCache` SET `json` = ?,`q` = ?,`id` = ?,`time` = ?,`page` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GoodCache value) {
        if (value.json == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.json);
        }
        if (value.q == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.q);
        }
        stmt.bindLong(3, value.id);
        stmt.bindLong(4, value.time);
        stmt.bindLong(5, value.page);
        // Index 6 feeds the WHERE clause. Left unbound it would be NULL, which matches no row.
        stmt.bindLong(6, value.id);
      }
    };
  }

  @Override
  public void insertGoods(GoodCache... goods) {
    // endTransaction in finally commits only if setTransactionSuccessful was reached. An exception
    // on any element therefore rolls back every row of the batch.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGoodCache.insert(goods);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteGoods(GoodCache... goods) {
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the delete statement once for each object.
      __deletionAdapterOfGoodCache.handleMultiple(goods);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(GoodCache... goods) {
    __db.beginTransaction();
    try {
      __updateAdapterOfGoodCache.handleMultiple(goods);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public GoodCache findByKeyAndPage(String q, int page) {
    final String _sql = "SELECT * FROM goodcache WHERE page = ? AND q = ?";
    // Taken from Room's statement pool with an argument count of 2, and given back by release in
    // finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // The SQL lists page before q, so page takes index 1 and q index 2, the reverse of the
    // method's parameter order.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, page);
    _argIndex = 2;
    if (q == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, q);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once, and a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfJson = _cursor.getColumnIndexOrThrow("json");
      final int _cursorIndexOfQ = _cursor.getColumnIndexOrThrow("q");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfPage = _cursor.getColumnIndexOrThrow("page");
      final GoodCache _result;
      // Only the first matching row is read. If several rows share q and page, the query does not
      // fix which one comes first. With no match the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new GoodCache();
        _result.json = _cursor.getString(_cursorIndexOfJson);
        _result.q = _cursor.getString(_cursorIndexOfQ);
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.time = _cursor.getLong(_cursorIndexOfTime);
        _result.page = _cursor.getInt(_cursorIndexOfPage);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on both return and exception, so the cursor is always closed and the statement always
      // goes back to the pool.
      _cursor.close();
      _statement.release();
    }
  }
}
