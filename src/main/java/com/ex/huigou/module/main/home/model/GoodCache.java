/*
 * Room entity storing one cached goods result as JSON with its time, q and page.
 */
package com.ex.huigou.module.main.home.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity
public class GoodCache {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String json;
    public long time;
    public String q;
    public int page;
}
