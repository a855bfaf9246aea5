// Stand-in for the IM service's conversation model (JMessage IM library).
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话：单聊（userName + appKey，groupId 为 0）或群聊（groupId）
 */
public class Conversation {

    private final String userName;
    private final String appKey;
    private final long groupId;
    private final List<Message> messages = new ArrayList<>();
    private int unReadMsgCnt;

    protected Conversation(String userName, String appKey, long groupId) {
        this.userName = userName;
        this.appKey = appKey;
        this.groupId = groupId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAppKey() {
        return appKey;
    }

    public long getGroupId() {
        return groupId;
    }

    public synchronized void setUnReadMessageCnt(int count) {
        unReadMsgCnt = count;
    }

    public synchronized int getUnReadMsgCnt() {
        return unReadMsgCnt;
    }

    /**
     * 会话内的消息（副本）
     */
    public synchronized List<Message> getMessages() {
        return new ArrayList<>(messages);
    }

    /**
     * 新消息入会话，未读数加一
     */
    protected synchronized void addMessage(Message message) {
        messages.add(message);
        unReadMsgCnt++;
    }
}
