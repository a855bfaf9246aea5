// Stand-in for the IM service's conversation manager (JMessage IM library internals).
package cn.jpush.im.android.d;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.b.c;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class b_2 {

    private static b_2 instance;

    private final Map<String, c> singles = new HashMap<>();
    private final Map<Long, c> groups = new HashMap<>();
    // 按创建顺序
    private final List<c> all = new ArrayList<>();

    private b_2() {
    }

    public static synchronized b_2 a() {
        if (instance == null) {
            instance = new b_2();
        }
        return instance;
    }

    /**
     * 单聊会话，没有则创建
     */
    public synchronized c a(String userName, String appKey) {
        String key = userName + "\u0000" + appKey;
        c conversation = singles.get(key);
        if (conversation == null) {
            conversation = new c(userName, appKey, 0);
            singles.put(key, conversation);
            all.add(conversation);
        }
        return conversation;
    }

    /**
     * 群聊会话，没有则创建
     */
    public synchronized c a(long groupId) {
        c conversation = groups.get(groupId);
        if (conversation == null) {
            conversation = new c(null, null, groupId);
            groups.put(groupId, conversation);
            all.add(conversation);
        }
        return conversation;
    }

    /**
     * 全部会话（新列表）
     */
    public synchronized List<Conversation> b() {
        return new ArrayList<Conversation>(all);
    }
}
