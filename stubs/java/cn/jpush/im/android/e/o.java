// Stand-in for the IM service's user-info lookup (JMessage IM library internals). Looks users up in d.k only.
package cn.jpush.im.android.e;

import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.b.h;
import cn.jpush.im.android.d.k;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class o {

    /**
     * 查用户信息，在调用线程直接回调；有查不到的 uid 时返回非 0 码和查到的那部分
     */
    public static void a(Set<Long> uids, GetUserInfoListCallback callback) {
        List<UserInfo> found = new ArrayList<>();
        boolean missing = false;
        for (Long uid : new ArrayList<>(uids)) {
            h user = uid == null ? null : k.a().a(uid);
            if (user == null) {
                missing = true;
            } else {
                found.add(user);
            }
        }
        if (callback == null) {
            return;
        }
        if (missing) {
            callback.gotResult(871404, "user not found", found);
        } else {
            callback.gotResult(0, "Success", found);
        }
    }
}
