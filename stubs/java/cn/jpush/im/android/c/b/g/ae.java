// Stand-in for the IM service's incoming message record (JMessage IM library internals).
package cn.jpush.im.android.c.b.g;

/**
 * 收到的一条消息记录
 */
public class ae {

    private final long serverMsgId;
    private final long senderUid;
    private final long groupId;
    private final long createTime;

    /**
     * @param groupId 群 id，0 为单聊
     */
    public ae(long serverMsgId, long senderUid, long groupId, long createTime) {
        this.serverMsgId = serverMsgId;
        this.senderUid = senderUid;
        this.groupId = groupId;
        this.createTime = createTime;
    }

    /** 服务器消息 id */
    public long c() {
        return serverMsgId;
    }

    /** 发送者 uid */
    public long g() {
        return senderUid;
    }

    /** 群 id，0 为单聊 */
    public long v() {
        return groupId;
    }

    /** 创建时间 */
    public long x() {
        return createTime;
    }
}
