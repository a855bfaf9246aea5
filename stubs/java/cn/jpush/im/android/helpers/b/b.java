// Stand-in for the IM service's offline-message handler base (JMessage IM library internals).
package cn.jpush.im.android.helpers.b;

import cn.jpush.im.android.c.b.g.ae;
import cn.jpush.im.api.BasicCallback;

import java.util.List;

public abstract class b {

    /**
     * 收集一批消息
     */
    protected abstract void a(String key, List<ae> msgList, int from);

    /**
     * 处理一批消息，结果回调 callback
     */
    protected abstract void a(List<ae> msgList, BasicCallback callback);
}
