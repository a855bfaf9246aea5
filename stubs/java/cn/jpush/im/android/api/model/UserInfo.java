// Stand-in for the IM service's user model (JMessage IM library).
package cn.jpush.im.android.api.model;

/**
 * 用户信息
 */
public class UserInfo {

    private final String userName;
    private final String appKey;
    private final String nickname;

    protected UserInfo(String userName, String appKey, String nickname) {
        this.userName = userName;
        this.appKey = appKey;
        this.nickname = nickname;
    }

    public String getUserName() {
        return userName;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * 有昵称用昵称，否则用用户名
     */
    public String getDisplayName() {
        // This skips the note name, which the library's version prefers over the nickname.
        if (nickname != null && nickname.length() > 0) {
            return nickname;
        }
        return userName;
    }
}
