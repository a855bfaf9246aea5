// Stand-in for the IM service's internal user (JMessage IM library internals).
package cn.jpush.im.android.b;

import cn.jpush.im.android.api.model.UserInfo;

public class h extends UserInfo {

    private final long uid;

    public h(long uid, String userName, String appKey, String nickname) {
        super(userName, appKey, nickname);
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }
}
