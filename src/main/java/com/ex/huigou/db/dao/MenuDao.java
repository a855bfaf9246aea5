/*
 * Declares the operations on MenuResponse rows, with each write offered for varargs and for a
 * List, plus a query that returns every stored menu.
 */
package com.ex.huigou.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.ex.huigou.module.main.model.entitiy.MenuResponse;

import java.util.List;

@Dao
public interface MenuDao {
    @Insert
    void insert(MenuResponse... menuResponse);

    @Insert
    void insert(List<MenuResponse> menuResponse);

    @Delete
    void delete(MenuResponse... menuResponse);

    /**
     * Removes only the rows whose ids match the listed objects, so it does not clear the table.
     */
    @Delete
    void deleteAll(List<MenuResponse> menuResponse);

    @Update
    void update(MenuResponse... menuResponse);

    @Update
    void update(List<MenuResponse> menuResponse);

    @Query("SELECT * FROM MenuResponse")
    List<MenuResponse> getAllMenus();
}
