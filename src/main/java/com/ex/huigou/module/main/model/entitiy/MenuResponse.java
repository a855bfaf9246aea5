package com.ex.huigou.module.main.model.entitiy;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Room table that caches a menu entry together with its raw json and a time value.
 */
@Entity
public class MenuResponse {
    /**
     * Room assigns the id when it is 0 on insert, so new rows should leave it unset.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String index_menu_title; //导航名称
    public String index_menu_classify_id;
    public String index_menu_is_boutique;
    public String json;
    public long time;
}
