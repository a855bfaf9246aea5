/*
 * Declares the operations on GoodCache rows: batch insert, delete and update, and a lookup of one
 * row by its q string and page number.
 */
package com.ex.huigou.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.ex.huigou.module.main.home.model.GoodCache;

@Dao
public interface GoodDao {
    @Insert
    void insertGoods(GoodCache... goods);

    @Delete
    void deleteGoods(GoodCache... goods);

    @Update
    void update(GoodCache... goods);

    /**
     * A call with a null q gets no row, because equality with NULL is never true in SQL.
     */
    @Query("SELECT * FROM goodcache WHERE page = :page AND q = :q")
    GoodCache findByKeyAndPage(String q, int page);
}
