// Stand-in for the IM service's user store (JMessage IM library internals). No server: users are added with a(h).
package cn.jpush.im.android.d;

import cn.jpush.im.android.b.h;

import java.util.HashMap;
import java.util.Map;

public class k {

    private static k instance;

    private final Map<Long, h> users = new HashMap<>();

    private k() {
    }

    public static synchronized k a() {
        if (instance == null) {
            instance = new k();
        }
        return instance;
    }

    /**
     * 按 uid 取用户，没有返回 null
     */
    public synchronized h a(long uid) {
        return users.get(uid);
    }

    /**
     * 存入（或替换）一个用户
     */
    public synchronized void a(h user) {
        users.put(user.getUid(), user);
    }
}
