/*
 * Room entity storing one cached home response as JSON with its time.
 */
package com.ex.huigou.module.main.home.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity
public class HomeCache {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String json;
    public long time;
}
