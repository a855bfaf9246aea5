// Stand-in for the IM service's message model (JMessage IM library).
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.PromptContent;

/**
 * 消息
 */
public class Message {

    private final Conversation conversation;
    private final PromptContent content;
    private final String fromUserName;
    private final String fromAppKey;
    private final long createTime;
    private final long serverMessageId;

    public Message(Conversation conversation, PromptContent content, String fromUserName, String fromAppKey,
                   long createTime, long serverMessageId) {
        this.conversation = conversation;
        this.content = content;
        this.fromUserName = fromUserName;
        this.fromAppKey = fromAppKey;
        this.createTime = createTime;
        this.serverMessageId = serverMessageId;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public PromptContent getContent() {
        return content;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public String getFromAppKey() {
        return fromAppKey;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getServerMessageId() {
        return serverMessageId;
    }
}
