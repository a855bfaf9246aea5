package com.ex.huigou.util.view;

import android.content.Context;
import android.content.SharedPreferences;

import com.ex.huigou.base.baseclass.BaseApplication;

public class SPUtils {
    private final SharedPreferences sp;

    private SPUtils(String name) {
        sp = BaseApplication.getBaseApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(String name) {
        return new SPUtils(name);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }
}
