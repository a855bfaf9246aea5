/*
 * Wraps the JMessageClient calls for login, logout and resetting unread counts. Both login
 * overloads return without calling the client when HGUser has no user in memory.
 */
package com.ex.huigou.util;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.api.BasicCallback;

import java.util.List;

public class JMessageUtil {
    /**
     * 登录
     */
    public static void login(BasicCallback callback) {
        if (HGUser.getCurrentUser() == null) {
            return;
        }
        // The IM account name is "m_" followed by the user's mobile phone, so "123" gives "m_123".
        String name = "m_" + HGUser.getCurrentUser().mobile_phone;
        String pwd = "YOUR_IM_PASSWORD";
        login(name, pwd, callback);
    }

    /**
     * 登录
     */
    public static void login(String name, String pwd, BasicCallback callback) {

        if (HGUser.getCurrentUser() == null) {
            return;
        }
        // LogUtil.d logs only in debug builds.
        LogUtil.d("imtest" , "name : " + name);
        JMessageClient.login(name, pwd, callback);
    }

    public static void logout() {
        JMessageClient.logout();
    }

    public static void resetUnread() {
        List<Conversation> conversationList = JMessageClient.getConversationList();
        // A null or empty list is skipped. Otherwise the unread count of each returned
        // conversation is set to 0.
        if (conversationList != null && conversationList.size() > 0) {
            for (int i = 0; i < conversationList.size(); i++) {
                conversationList.get(i).setUnReadMessageCnt(0);
            }
        }
    }
}
