package com.ex.huigou.server;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.ex.huigou.util.LogUtil;
import com.ex.huigou.util.ValidateUtil;

/**
 * 下载开屏广告图到 Glide 缓存，下次启动时使用；完成后自动停止
 */
public class AdService extends IntentService {

    public AdService() {
        super("AdService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        String url = intent == null ? null : intent.getStringExtra("url");
        if (ValidateUtil.isEmpty(url)) {
            return;
        }
        try {
            Glide.with(getApplicationContext()).downloadOnly().load(url).submit().get();
        } catch (Exception e) {
            LogUtil.e("广告图下载失败 " + e.getMessage());
        }
    }
}
