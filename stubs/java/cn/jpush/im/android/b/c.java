// Stand-in for the IM service's internal conversation (JMessage IM library internals).
package cn.jpush.im.android.b;

import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

public class c extends Conversation {

    public c(String userName, String appKey, long groupId) {
        super(userName, appKey, groupId);
    }

    /**
     * 在本会话生成一条消息并计入未读
     *
     * @param s1 本替身不用
     * @param s2 本替身不用
     */
    public Message a(PromptContent content, String s1, String fromUser, String appKey, long createTime,
                     long serverMsgId, String s2) {
        Message message = new Message(this, content, fromUser, appKey, createTime, serverMsgId);
        addMessage(message);
        return message;
    }
}
