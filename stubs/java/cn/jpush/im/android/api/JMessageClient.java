// Stand-in for the IM service client (JMessage IM library). No server: sign-in only checks its input.
package cn.jpush.im.android.api;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.d.b_2;
import cn.jpush.im.android.e.d;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.api.BasicCallback;

import java.util.List;

public class JMessageClient {

    private static String myUserName;

    /**
     * 登录：用户名和密码都非空即成功，结果在主线程回调
     */
    public static void login(String name, String pwd, BasicCallback callback) {
        // Any non-empty name and password succeed here with no server call, while the real client
        // checks the credentials with its server.
        if (name == null || name.length() == 0 || pwd == null || pwd.length() == 0) {
            d.a(callback, 871301, "user name or password is empty");
            return;
        }
        synchronized (JMessageClient.class) {
            myUserName = name;
        }
        d.a(callback, 0, "Success");
    }

    public static synchronized void logout() {
        myUserName = null;
    }

    /**
     * 已有的会话（新列表，会话对象本身是共享的）
     */
    public static List<Conversation> getConversationList() {
        return b_2.a().b();
    }

    public static void registerEventReceiver(Object receiver) {
        EventBus.getDefault().register(receiver);
    }

    public static void unRegisterEventReceiver(Object receiver) {
        EventBus.getDefault().unregister(receiver);
    }
}
