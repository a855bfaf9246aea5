/*
 * Concrete Room database behind HGDatabase: it supplies the SQLite open helper that creates, drops
 * and schema-checks the MenuResponse, HomeCache and GoodCache tables, an invalidation tracker over
 * those three tables, a bulk clear, and lazily built DAO objects. Room opens the file through
 * createOpenHelper, whose callback builds the tables on a new file and runs onOpen on each open.
 * Each DAO is built on first request and bound to this database.
 */
package com.ex.huigou.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.ex.huigou.db.dao.GoodDao;
import com.ex.huigou.db.dao.GoodDao_Impl;
import com.ex.huigou.db.dao.HomeDao;
import com.ex.huigou.db.dao.HomeDao_Impl;
import com.ex.huigou.db.dao.MenuDao;
import com.ex.huigou.db.dao.MenuDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("all")
public class HGDatabase_Impl extends HGDatabase {
  /**
   * Each DAO field is volatile so the double-checked getters below can read it without locking and
   * still see a fully constructed instance.
   */
  private volatile MenuDao _menuDao;

  private volatile HomeDao _homeDao;

  private volatile GoodDao _goodDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1; the two strings passed after the delegate are the identity hash and legacy
    // hash that RoomOpenHelper compares with the value kept in room_master_table when opening, so
    // the first must equal the hash written in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Builds the schema; IF NOT EXISTS makes a repeated run leave existing tables alone.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only id and time are NOT NULL and every TEXT column may hold null; these flags must
        // agree with the Column entries in validateMigration or the check there fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MenuResponse` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `index_menu_title` TEXT, `index_menu_is_boutique` TEXT, `index_menu_classify_id` TEXT, `time` INTEGER NOT NULL, `json` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HomeCache` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `json` TEXT, `time` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GoodCache` (`json` TEXT, `q` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER NOT NULL, `page` INTEGER NOT NULL)");
        // room_master_table keeps a single row with id 42 holding the schema hash; INSERT OR
        // REPLACE overwrites that row rather than adding another.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"7875f3ead34990c0c79d98f64fe6f977\")");
      }

      // Removes the three entity tables but leaves room_master_table, whose row createAllTables
      // later replaces.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `MenuResponse`");
        _db.execSQL("DROP TABLE IF EXISTS `HomeCache`");
        _db.execSQL("DROP TABLE IF EXISTS `GoodCache`");
      }

      // Forwards creation to callbacks registered on the builder; mCallbacks is null when none
      // were added, hence the check.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Stores the open connection for the RoomDatabase base class, then lets the invalidation
      // tracker set up its change tracking on it, before builder callbacks are notified.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Checks each table's live columns, foreign keys and indices against the expected layout and
      // throws IllegalStateException with both layouts on the first mismatch. In each Column the
      // boolean is NOT NULL and the last number is the primary-key position, e.g. 1 for id and 0
      // for every other column.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsMenuResponse = new HashMap<String, TableInfo.Column>(6);
        _columnsMenuResponse.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMenuResponse.put("index_menu_title", new TableInfo.Column("index_menu_title", "TEXT", false, 0));
        _columnsMenuResponse.put("index_menu_is_boutique", new TableInfo.Column("index_menu_is_boutique", "TEXT", false, 0));
        _columnsMenuResponse.put("index_menu_classify_id", new TableInfo.Column("index_menu_classify_id", "TEXT", false, 0));
        _columnsMenuResponse.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        _columnsMenuResponse.put("json", new TableInfo.Column("json", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMenuResponse = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMenuResponse = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMenuResponse = new TableInfo("MenuResponse", _columnsMenuResponse, _foreignKeysMenuResponse, _indicesMenuResponse);
        // TableInfo.read inspects the table actually present in the file; the maps are compared by
        // equals, so column order does not matter but names, types, nullability and key positions
        // must all agree.
        final TableInfo _existingMenuResponse = TableInfo.read(_db, "MenuResponse");
        if (! _infoMenuResponse.equals(_existingMenuResponse)) {
          throw new IllegalStateException("Migration didn't properly handle MenuResponse(com.ex.huigou.module.main.model.entitiy.MenuResponse).\n"
                  + " Expected:\n" + _infoMenuResponse + "\n"
                  + " Found:\n" + _existingMenuResponse);
        }
        final HashMap<String, TableInfo.Column> _columnsHomeCache = new HashMap<String, TableInfo.Column>(3);
        _columnsHomeCache.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsHomeCache.put("json", new TableInfo.Column("json", "TEXT", false, 0));
        _columnsHomeCache.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHomeCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHomeCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHomeCache = new TableInfo("HomeCache", _columnsHomeCache, _foreignKeysHomeCache, _indicesHomeCache);
        final TableInfo _existingHomeCache = TableInfo.read(_db, "HomeCache");
        if (! _infoHomeCache.equals(_existingHomeCache)) {
          throw new IllegalStateException("Migration didn't properly handle HomeCache(com.ex.huigou.module.main.home.model.HomeCache).\n"
                  + " Expected:\n" + _infoHomeCache + "\n"
                  + " Found:\n" + _existingHomeCache);
        }
        // GoodCache is checked the same way; page, like time, must be NOT NULL to match its CREATE
        // statement.
        final HashMap<String, TableInfo.Column> _columnsGoodCache = new HashMap<String, TableInfo.Column>(5);
        _columnsGoodCache.put("json", new TableInfo.Column("json", "TEXT", false, 0));
        _columnsGoodCache.put("q", new TableInfo.Column("q", "TEXT", false, 0));
        _columnsGoodCache.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsGoodCache.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        _columnsGoodCache.put("page", new TableInfo.Column("page", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGoodCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGoodCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGoodCache = new TableInfo("GoodCache", _columnsGoodCache, _foreignKeysGoodCache, _indicesGoodCache);
        final TableInfo _existingGoodCache = TableInfo.read(_db, "GoodCache");
        if (! _infoGoodCache.equals(_existingGoodCache)) {
          throw new IllegalStateException("Migration didn't properly handle GoodCache(com.ex.huigou.module.main.home.model.GoodCache).\n"
                  + " Expected:\n" + _infoGoodCache + "\n"
                  + " Found:\n" + _existingGoodCache);
        }
      }
    }, "7875f3ead34990c0c79d98f64fe6f977", "151fb1c54cca6575d6e0cb4e4786760d");
    // Wraps the callback in a helper configuration under the builder's database name and asks the
    // configured factory to produce the open helper Room will use.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Names the tables whose writes notify registered observers; a table left out here would never
   * trigger a notification.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "MenuResponse","HomeCache","GoodCache");
  }

  @Override
  public void clearAllTables() {
    // Throws when run on the main thread unless the builder allowed main-thread queries, because
    // the deletes and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes share one transaction so a failure leaves every table untouched;
      // endTransaction in finally rolls back when setTransactionSuccessful was not reached.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `MenuResponse`");
      _db.execSQL("DELETE FROM `HomeCache`");
      _db.execSQL("DELETE FROM `GoodCache`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint then moves logged pages into the main file, and VACUUM, which SQLite
      // refuses inside a transaction, runs only when no outer transaction is open, to shrink the
      // file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy init: the unlocked read serves the common case, and the second null check
   * under the lock stops two racing threads from each building a MenuDao_Impl.
   */
  @Override
  public MenuDao getMenuDao() {
    if (_menuDao != null) {
      return _menuDao;
    } else {
      synchronized(this) {
        if(_menuDao == null) {
          _menuDao = new MenuDao_Impl(this);
        }
        return _menuDao;
      }
    }
  }

  /**
   * Same locked single construction as getMenuDao, so at most one HomeDao_Impl exists per database
   * object.
   */
  @Override
  public HomeDao getHomeDao() {
    if (_homeDao != null) {
      return _homeDao;
    } else {
      synchronized(this) {
        if(_homeDao == null) {
          _homeDao = new HomeDao_Impl(this);
        }
        return _homeDao;
      }
    }
  }

  /**
   * Same pattern again; the GoodDao_Impl built here is bound to this database and reused for every
   * later call.
   */
  @Override
  public GoodDao getGoodDao() {
    if (_goodDao != null) {
      return _goodDao;
    } else {
      synchronized(this) {
        if(_goodDao == null) {
          _goodDao = new GoodDao_Impl(this);
        }
        return _goodDao;
      }
    }
  }
}
