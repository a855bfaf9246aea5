// Stand-in for the IM service's message dispatcher (JMessage IM library internals).
package cn.jpush.im.android.common;

import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.eventbus.EventBus;

public class a_2 {

    private static a_2 instance;

    private a_2() {
    }

    public static synchronized a_2 a() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /**
     * 作为新消息事件分发
     */
    public static void a(int what, String text, Message msg) {
        EventBus.getDefault().post(new MessageEvent(msg));
    }
}
