/*
 * Shows the user settings screen and handles its two buttons, logout and cache clearing. SettingUi
 * looks up the views and sends button clicks back to onClick here. Profile fields are filled only
 * when a user is logged in. Logout asks the share SDK to revoke the WeChat authorization, signs
 * the local user out, broadcasts a logout event, opens the welcome screen, logs out of the chat
 * client, starts the chat service and closes this screen.
 */
package com.ex.huigou.module.main.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jpush.im.android.api.JMessageClient;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseActivity;
import com.ex.huigou.module.main.WelcomeActivity;
import com.ex.huigou.module.main.model.entitiy.EventBean;
import com.ex.huigou.server.ImService;
import com.ex.huigou.util.Constants;
import com.ex.huigou.util.DataCleanManager;
import com.ex.huigou.util.HGUser;
import com.ex.huigou.util.view.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 用户设置
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Built in onCreate after setContentView, because its fields look up views while it is
     * constructed.
     */
    SettingUi ui;

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ui = new SettingUi(this);
        ui.setBackAction(true);
        // With no logged-in user, the avatar, name, phone, version and cache size keep the values
        // from the layout.
        if (HGUser.isLogin())
            ui.setData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_logout:
                // The listener ignores every outcome, and the steps below run at once without
                // waiting for it.
                UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, int action, Throwable t) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {

                    }
                });
                // The local session is cleared before the logout broadcast goes out and before the
                // welcome screen starts.
                HGUser.signOut();
                // 广播
                HGUser.sendUserInfoUpdateBroadcastReceiver(new EventBean(Constants.USER_LOGOUT));
                WelcomeActivity.start(this);
                JMessageClient.logout();
                startService(new Intent(this, ImService.class));
                finish();
                break;

            case R.id.btn_clean:
                DataCleanManager.clearAllCache(this);
                try {
                    // Shows the size again after clearing, and the toast below appears either way.
                    ui.initCacheSize();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ToastUtil.toastShort("缓存清除完毕");
                break;
        }
    }
}
