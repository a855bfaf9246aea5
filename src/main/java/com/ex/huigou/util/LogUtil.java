/*
 * Forwards messages to android.util.Log only when BuildConfig.DEBUG is true, so release builds
 * drop every call. One-argument methods use the fixed tag "huigou" and two-argument methods use
 * the caller's tag. dClass has an empty body and drops its message in every build.
 */
package com.ex.huigou.util;

import android.util.Log;

import com.ex.huigou.BuildConfig;

public class LogUtil {
    /**
     * Tag for every one-argument method.
     */
    private final static String TAG = "huigou";

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private LogUtil() {
    }

    public static void v(String msg) {
        if (BuildConfig.DEBUG) {
            Log.v(TAG, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.v(tag, msg);
        }
    }

    public static void i(String msg) {
        if (BuildConfig.DEBUG) {
            Log.i(TAG, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void wtf(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.wtf(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.w(tag, msg);
        }
    }

    public static void d(String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void dClass(String msg) {
    }

    public static void d(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void e(String msg) {
        if (BuildConfig.DEBUG) {
            Log.e(TAG, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.e(tag, msg);
        }
    }
}
