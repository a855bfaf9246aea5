package com.ex.huigou.util.view;

import android.widget.Toast;

import com.ex.huigou.base.baseclass.BaseApplication;

public class ToastUtil {
    public static void toastShort(String msg) {
        Toast.makeText(BaseApplication.getBaseApplication(), msg, Toast.LENGTH_SHORT).show();
    }
}
