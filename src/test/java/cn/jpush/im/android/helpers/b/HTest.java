/*
 * Robolectric test that passes batches of ae records to handler h. It checks the result codes, the
 * events delivered to a JMessageClient receiver, and the unread count of conversation 5. The runs
 * cover a first batch, the same batch again, a batch under h(true), and a batch whose sender id
 * was never given to k.
 */
package cn.jpush.im.android.helpers.b;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.c.b.g.ae;
import cn.jpush.im.android.d.b_2;
import cn.jpush.im.android.d.k;
import cn.jpush.im.api.BasicCallback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The offline-message handler h, on the messaging stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HTest {

    /**
     * Registered with JMessageClient so delivered events are kept in arrival order for the
     * assertions.
     */
    public static class Receiver {
        final List<Object> events = new ArrayList<>();

        public void onEvent(MessageEvent event) {
            events.add(event);
        }

        public void onEvent(OfflineMessageEvent event) {
            events.add(event);
        }
    }

    /**
     * Calls the handler's two a methods in order, then idles the main looper so callbacks posted
     * there have run before the collected codes are returned.
     */
    private static List<Integer> run(h handler, List<ae> batch) {
        List<Integer> codes = new ArrayList<>();
        handler.a("5", batch, 0);
        handler.a(batch, new BasicCallback() {
            @Override
            public void gotResult(int code, String message) {
                codes.add(code);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return codes;
    }

    @Test
    public void offlineBatchBecomesPromptMessagesOnce() {
        // Records with ids 31 and 32 are passed to k before any batch runs; the last batch uses id
        // 99, which never is.
        k.a().a(new cn.jpush.im.android.b.h(31, "bob", "key", "Bobby"));
        k.a().a(new cn.jpush.im.android.b.h(32, "amy", "key", ""));
        Receiver receiver = new Receiver();
        JMessageClient.registerEventReceiver(receiver);
        List<ae> batch = Arrays.asList(new ae(7001, 31, 5, 1000), new ae(7002, 32, 5, 1001));

        // The run yields a single code, 0, and two events, one per record, and both records count
        // as unread in conversation 5.
        assertEquals(Arrays.asList(0), run(new h(false), batch));
        assertEquals(2, receiver.events.size());
        MessageEvent first = (MessageEvent) receiver.events.get(0);
        assertEquals(7001, first.getMessage().getServerMessageId());
        Conversation group = b_2.a().a(5L);
        assertEquals(2, group.getUnReadMsgCnt());

        // the same batch again is known: answered, nothing new
        assertEquals(Arrays.asList(0), run(new h(false), batch));
        assertEquals(2, receiver.events.size());

        // collecting only: one offline event holding the batch
        List<ae> next = Arrays.asList(new ae(7003, 31, 5, 1002), new ae(7004, 31, 5, 1003));
        // The third event is a single OfflineMessageEvent that holds both records of this batch.
        assertEquals(Arrays.asList(0), run(new h(true), next));
        assertEquals(3, receiver.events.size());
        assertEquals(2, ((OfflineMessageEvent) receiver.events.get(2)).getOfflineMessageList().size());

        // a sender the IM client does not know fails the batch
        assertEquals(Arrays.asList(871105), run(new h(false), Arrays.asList(new ae(7005, 99, 5, 1004))));
        JMessageClient.unRegisterEventReceiver(receiver);
    }
}
