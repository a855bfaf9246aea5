/*
 * Reports whether a service with the given class name is running. It scans every running service
 * that the ActivityManager of the application context returns.
 */
package com.ex.huigou.util;

import android.app.ActivityManager;
import android.content.Context;

import com.ex.huigou.base.baseclass.BaseApplication;

import java.util.List;

public class ServiceAliveUtils {

    private  ServiceAliveUtils(){}

    public static boolean isServiceAlive(String serviceName) {
        Context context = BaseApplication.getBaseApplication();
        boolean result = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // When there is no ActivityManager, the service is assumed to be alive.
        if (null == activityManager) return true;
        List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo serviceInfo : runningServices) {
            // Compares against the full class name, so serviceName must be fully qualified. The
            // loop keeps going after a match, but the result stays true.
            if (serviceName.equals(serviceInfo.service.getClassName())) {
                result = true;
            }
        }
        return result;
    }
}
