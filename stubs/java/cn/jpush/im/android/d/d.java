// Stand-in for the IM service's received-message log (JMessage IM library internals).
package cn.jpush.im.android.d;

import cn.jpush.im.android.c.b.g.ae;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class d {

    private static d instance;

    // type -> 已处理的服务器消息 id
    private final Map<Long, Set<Long>> handled = new HashMap<>();

    private d() {
    }

    public static synchronized d a() {
        if (instance == null) {
            instance = new d();
        }
        return instance;
    }

    /**
     * 该消息是否已处理过
     */
    public synchronized boolean a(long type, long serverMsgId) {
        Set<Long> ids = handled.get(type);
        return ids != null && ids.contains(serverMsgId);
    }

    /**
     * 记为已处理
     */
    public synchronized void b(long type, List<ae> msgs) {
        Set<Long> ids = handled.get(type);
        if (ids == null) {
            ids = new HashSet<>();
            handled.put(type, ids);
        }
        for (ae m : msgs) {
            ids.add(m.c());
        }
    }
}
