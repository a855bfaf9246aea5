package com.ex.huigou.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ex.huigou.module.main.model.entitiy.EventBean;
import com.ex.huigou.util.Constants;
import com.ex.huigou.util.HGUser;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;

/**
 * 登录后监听新消息，每条新消息发出未读广播；没有登录用户时停止监听并结束
 */
public class ImService extends Service {

    private boolean isListening;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (HGUser.isLogin()) {
            if (!isListening) {
                JMessageClient.registerEventReceiver(this);
                isListening = true;
            }
            return START_STICKY;
        }
        stopSelf();
        return START_NOT_STICKY;
    }

    /**
     * 新消息
     */
    public void onEventMainThread(MessageEvent event) {
        HGUser.sendUserInfoUpdateBroadcastReceiver(new EventBean(Constants.NOTICE_MSG_UN_READ));
    }

    @Override
    public void onDestroy() {
        if (isListening) {
            JMessageClient.unRegisterEventReceiver(this);
            isListening = false;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
