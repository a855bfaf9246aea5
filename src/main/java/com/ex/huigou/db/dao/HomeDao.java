/*
 * Declares batch insert, delete and update of HomeCache rows, and a query that returns every
 * stored row.
 */
package com.ex.huigou.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.ex.huigou.module.main.home.model.HomeCache;

import java.util.List;

@Dao
public interface HomeDao {
    @Insert
    void insert(HomeCache... homeCache);

    @Delete
    void delete(HomeCache... homeCache);

    @Update
    void update(HomeCache... homeCache);

    /**
     * Gives back an empty list, not null, when the table has no rows.
     */
    @Query("SELECT * FROM HomeCache")
    List<HomeCache> getAll();
}
