// Stand-in for the IM service's offline-message batch event (JMessage IM library).
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import java.util.ArrayList;
import java.util.List;

public class OfflineMessageEvent {

    private final Conversation conversation;
    private final List<Message> offlineMessageList;

    public OfflineMessageEvent(Conversation conversation, List<Message> offlineMessageList) {
        this.conversation = conversation;
        this.offlineMessageList = new ArrayList<>(offlineMessageList);
    }

    public Conversation getConversation() {
        return conversation;
    }

    public List<Message> getOfflineMessageList() {
        return new ArrayList<>(offlineMessageList);
    }
}
