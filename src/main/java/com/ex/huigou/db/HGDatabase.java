/*
 * Room database holding three cache tables, for menu, home and goods entities, at schema version
 * 1, handed out as one process-wide instance; the abstract DAO getters are implemented by
 * HGDatabase_Impl, which Room instantiates when build runs.
 */
package com.ex.huigou.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.ex.huigou.db.dao.GoodDao;
import com.ex.huigou.db.dao.HomeDao;
import com.ex.huigou.db.dao.MenuDao;
import com.ex.huigou.module.main.home.model.GoodCache;
import com.ex.huigou.module.main.home.model.HomeCache;
import com.ex.huigou.module.main.model.entitiy.MenuResponse;

@Database(entities = {MenuResponse.class, HomeCache.class, GoodCache.class}, version = 1, exportSchema = false)
public abstract class HGDatabase extends RoomDatabase {
    private static final String DB_NAME = "HGDatabase.db";
    private static volatile HGDatabase instance;

    // Synchronized, so concurrent first calls create only one database; later calls return that
    // same instance whatever context they pass.
    public static synchronized HGDatabase getInstance(Context context) {
        if (instance == null) {
            instance = create(context);
        }
        return instance;
    }

    private static HGDatabase create(final Context context) {
        return Room.databaseBuilder(context, HGDatabase.class, DB_NAME).build();
    }

    public abstract MenuDao getMenuDao();

    public abstract HomeDao getHomeDao();

    public abstract GoodDao getGoodDao();
}
