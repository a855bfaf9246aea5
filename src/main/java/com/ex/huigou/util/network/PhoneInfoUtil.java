package com.ex.huigou.util.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ex.huigou.util.ValidateUtil;

/**
 * 设备信息，随请求头发送
 */
public class PhoneInfoUtil {
    public static String PhoneBrand = Build.BRAND;
    public static String PhoneModel = Build.MODEL;
    public static String PhoneIMEI = "";
    // 系统不再提供真实 MAC 时返回的固定值
    public static String MAC = "02:00:00:00:00:00";

    /**
     * 取设备号并存入 PhoneIMEI；系统拒绝时用 ANDROID_ID
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        if (ValidateUtil.isEmpty(PhoneIMEI)) {
            String id = null;
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                id = tm.getDeviceId();
            } catch (Exception e) {
                // 没有权限或系统不允许
            }
            if (ValidateUtil.isEmpty(id)) {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            PhoneIMEI = id == null ? "" : id;
        }
        return PhoneIMEI;
    }

    /**
     * 是否安装了某个应用
     */
    public static boolean checkPackage(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
