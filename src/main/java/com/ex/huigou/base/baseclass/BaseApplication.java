package com.ex.huigou.base.baseclass;

import android.app.Application;

import com.ex.huigou.base.network.APIHttpClient;
import com.ex.huigou.util.HGUser;

/**
 * 应用入口，启动时初始化用户和网络缓存
 */
public class BaseApplication extends Application {

    private static BaseApplication baseApplication;

    public static BaseApplication getBaseApplication() {
        return baseApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        baseApplication = this;
        HGUser.appInitialization(this);
        APIHttpClient.appInitialization(this);
    }
}
