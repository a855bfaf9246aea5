/*
 * Implements MenuDao on a RoomDatabase with one insert adapter and two id-keyed adapters for
 * delete and update. The varargs and List overloads of each write share these adapters. Each bind
 * method copies the id, the three menu string columns, time and json into placeholders, binding
 * NULL for null strings. Every write runs its full batch in one transaction. getAllMenus maps each
 * row to a new MenuResponse, then closes the cursor and releases the pooled statement.
 */
package com.ex.huigou.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.ex.huigou.module.main.model.entitiy.MenuResponse;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class MenuDao_Impl implements MenuDao {
  private final RoomDatabase __db;

  /**
   * Used by both insert overloads, so the array path and the List path run the same SQL and
   * binding.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMenuResponse;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMenuResponse;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMenuResponse;

  public MenuDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMenuResponse = new EntityInsertionAdapter<MenuResponse>(__db) {
      @Override
      public String createQuery() {
        // nullif maps an id of 0 to NULL so a new menu gets a key chosen by SQLite. The six
        // placeholders map in order to id, index_menu_title, index_menu_is_boutique,
        // index_menu_classify_id, time and json.
        return "INSERT OR ABORT INTO `MenuResponse`(`id`,`index_menu_title`,`index_menu_is_boutique`,`index_menu_classify_id`,`time`,`json`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MenuResponse value) {
        // Bind positions must match the column order in createQuery. Swapping two string indexes
        // would store values in the wrong columns without any error.
        stmt.bindLong(1, value.id);
        if (value.index_menu_title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.index_menu_title);
        }
        if (value.index_menu_is_boutique == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.index_menu_is_boutique);
        }
        if (value.index_menu_classify_id == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.index_menu_classify_id);
        }
        stmt.bindLong(5, value.time);
        if (value.json == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.json);
        }
      }
    };
    this.__deletionAdapterOfMenuResponse = new EntityDeletionOrUpdateAdapter<MenuResponse>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so the other fields of the passed objects do not affect which row
        // is removed.
        return "DELETE FROM `MenuResponse` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MenuResponse value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfMenuResponse = new EntityDeletionOrUpdateAdapter<MenuResponse>(__db) {
      @Override
      public String createQuery() {
        // Seven placeholders: the six columns, then the id again for the WHERE clause.
        return "UPDATE OR ABORT `MenuResponse` SET `id` = ?,`index_menu_title` = ?,`index_menu_is_boutique` = ?,`index_menu_classify_id` = ?,`time` = ?,`json` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MenuResponse value) {
        stmt.bindLong(1, value.id);
        if (value.index_menu_title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.index_menu_title);
        }
        if (value.index_menu_is_boutique == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.index_menu_is_boutique);
        }
        if (value.index_menu_classify_id == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.index_menu_classify_id);
        }
        stmt.bindLong(5, value.time);
        if (value.json == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.json);
        }
        // WHERE gets the same id as SET, so each update rewrites the row with that id and leaves
        // the key as it is.
        stmt.bindLong(7, value.id);
      }
    };
  }

  @Override
  public void insert(MenuResponse... menuResponse) {
    // A duplicate id makes OR ABORT throw inside the try. setTransactionSuccessful is then
    // skipped, and endTransaction rolls back the rows already inserted from this batch.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMenuResponse.insert(menuResponse);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<MenuResponse> menuResponse) {
    __db.beginTransaction();
    try {
      // Takes the same path as the varargs form, iterating the List instead of an array.
      __insertionAdapterOfMenuResponse.insert(menuResponse);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(MenuResponse... menuResponse) {
    __db.beginTransaction();
    try {
      // Deletes one row per element by id. Elements whose id has no row are passed over.
      __deletionAdapterOfMenuResponse.handleMultiple(menuResponse);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(List<MenuResponse> menuResponse) {
    __db.beginTransaction();
    try {
      // Runs one delete per listed object, and an empty list runs no statement.
      __deletionAdapterOfMenuResponse.handleMultiple(menuResponse);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(MenuResponse... menuResponse) {
    __db.beginTransaction();
    try {
      // Runs the update statement once per element. Elements without a matching row are skipped
      // silently.
      __updateAdapterOfMenuResponse.handleMultiple(menuResponse);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(List<MenuResponse> menuResponse) {
    __db.beginTransaction();
    try {
      // Same adapter as the varargs update, so the whole List commits together or rolls back
      // together.
      __updateAdapterOfMenuResponse.handleMultiple(menuResponse);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MenuResponse> getAllMenus() {
    final String _sql = "SELECT * FROM MenuResponse";
    // Taken with 0 arguments since the query binds none, and returned to the pool in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are resolved by column name, so they do not depend on the table's column order. A
      // missing column throws IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIndexMenuTitle = _cursor.getColumnIndexOrThrow("index_menu_title");
      final int _cursorIndexOfIndexMenuIsBoutique = _cursor.getColumnIndexOrThrow("index_menu_is_boutique");
      final int _cursorIndexOfIndexMenuClassifyId = _cursor.getColumnIndexOrThrow("index_menu_classify_id");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfJson = _cursor.getColumnIndexOrThrow("json");
      // Capacity comes from the row count. An empty table yields an empty list, never null.
      final List<MenuResponse> _result = new ArrayList<MenuResponse>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MenuResponse _item;
        _item = new MenuResponse();
        // String fields come back as null where the column holds NULL, mirroring how the bind
        // methods store null fields.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.index_menu_title = _cursor.getString(_cursorIndexOfIndexMenuTitle);
        _item.index_menu_is_boutique = _cursor.getString(_cursorIndexOfIndexMenuIsBoutique);
        _item.index_menu_classify_id = _cursor.getString(_cursorIndexOfIndexMenuClassifyId);
        _item.time = _cursor.getLong(_cursorIndexOfTime);
        _item.json = _cursor.getString(_cursorIndexOfJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on both normal return and exception, so the cursor never stays open and the statement
      // always goes back to the pool.
      _cursor.close();
      _statement.release();
    }
  }
}
