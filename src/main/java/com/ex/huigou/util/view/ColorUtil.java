package com.ex.huigou.util.view;

import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;

import com.ex.huigou.base.baseclass.BaseApplication;

public class ColorUtil {
    public static int getColorFromRes(@ColorRes int colorRes) {
        return ContextCompat.getColor(BaseApplication.getBaseApplication(), colorRes);
    }
}
