/*
 * Implements HomeDao on a RoomDatabase. The constructor builds an insert adapter and id-keyed
 * delete and update adapters whose bind methods copy the id, json and time of a HomeCache into SQL
 * placeholders. Each write method wraps its whole varargs batch in one transaction. getAll turns
 * each row of the table into a new HomeCache in cursor order, then closes the cursor and returns
 * the pooled statement.
 */
package com.ex.huigou.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.ex.huigou.module.main.home.model.HomeCache;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class HomeDao_Impl implements HomeDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfHomeCache;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfHomeCache;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfHomeCache;

    public HomeDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfHomeCache = new EntityInsertionAdapter<HomeCache>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL so SQLite can assign the key, and any nonzero
                // id is stored as given. OR ABORT fails on a clash with an existing id.
                return "INSERT OR ABORT INTO `HomeCache`(`id`,`json`,`time`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HomeCache value) {
                // Placeholders follow the column list: id 1, json 2, time 3.
                stmt.bindLong(1, value.id);
                if (value.json == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.json);
                }
                stmt.bindLong(3, value.time);
            }
        };
        this.__deletionAdapterOfHomeCache = new EntityDeletionOrUpdateAdapter<HomeCache>(__db) {
            @Override
            public String createQuery() {
                // Rows are matched by id alone, so the json and time of the passed object play no
                // part.
                return "DELETE FROM `HomeCache` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HomeCache value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.__updateAdapterOfHomeCache = new EntityDeletionOrUpdateAdapter<HomeCache>(__db) {
            @Override
            public String createQuery() {
                // Binding the same id to SET and WHERE keeps the key unchanged. An object whose id
                // has no row updates nothing and raises no error.
                return "UPDATE OR ABORT `HomeCache` SET `id` = ?,`json` = ?,`time` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HomeCache value) {
                stmt.bindLong(1, value.id);
                if (value.json == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.json);
                }
                stmt.bindLong(3, value.time);
                stmt.bindLong(4, value.id);
            }
        };
    }

    @Override
    public void insert(HomeCache... homeCache) {
        // The commit happens only once setTransactionSuccessful runs. An exception on any element
        // rolls back the whole batch, and an empty array writes nothing.
        __db.beginTransaction();
        try {
            __insertionAdapterOfHomeCache.insert(homeCache);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(HomeCache... homeCache) {
        __db.beginTransaction();
        try {
            // Runs the delete statement once for each element, keyed by its id.
            __deletionAdapterOfHomeCache.handleMultiple(homeCache);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(HomeCache... homeCache) {
        __db.beginTransaction();
        try {
            __updateAdapterOfHomeCache.handleMultiple(homeCache);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<HomeCache> getAll() {
        final String _sql = "SELECT * FROM HomeCache";
        // The query binds no arguments, so the pooled statement is taken with a count of 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfJson = _cursor.getColumnIndexOrThrow("json");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            // Sized to the row count up front. An empty table gives an empty list rather than
            // null.
            final List<HomeCache> _result = new ArrayList<HomeCache>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row exactly once.
            while(_cursor.moveToNext()) {
                final HomeCache _item;
                _item = new HomeCache();
                // The id is read back with getInt, while the bind methods write it with bindLong.
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.json = _cursor.getString(_cursorIndexOfJson);
                _item.time = _cursor.getLong(_cursorIndexOfTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even if reading a row throws, so the cursor is closed and the statement goes
            // back to the pool.
            _cursor.close();
            _statement.release();
        }
    }
}
