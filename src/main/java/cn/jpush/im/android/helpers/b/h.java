/*
 * Builds prompt messages for a batch of received records, grouped by conversation. The
 * three-argument a only collects each record's sender id into userNames. The two-argument a then
 * passes those ids to o.a with a callback whose gotResult, once it has one user info per id,
 * groups the records by conversation key and hands each group to sendOfflineMessages. collectOnly
 * picks the output: when off, each message goes to a_2 one at a time; when on, a conversation's
 * messages are posted together in one OfflineMessageEvent. Because userNames is shared by both
 * steps, ids must be collected before the dispatching call.
 */
package cn.jpush.im.android.helpers.b;

import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.c.b.g.ae;
import cn.jpush.im.android.common.a_2;
import cn.jpush.im.android.d.b_2;
import cn.jpush.im.android.d.k;
import cn.jpush.im.android.e.j;
import cn.jpush.im.android.e.o;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class h extends b {

    /**
     * Texts built once at class load by passing each literal through decode. Index 0 is passed to
     * a_2.a and to cn.jpush.im.android.e.d.a, 1 and 4 prefix values given to j.f and j.d, 2 is
     * appended to the display name in the prompt text, and 3 is appended to a sender id to form a
     * conversation key.
     */
    private static final String[] STRINGS;

    static {
        String[] strings = new String[5];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        STRINGS = strings;
    }

    private static final String TAG = h.class.getSimpleName();
    /**
     * Each sender id appears here only once, which matters because gotResult compares this set's
     * size with the number of user infos returned; records from users 5, 7 and 5 give {5, 7}, size
     * 2.
     */
    private Set<Long> userNames = new LinkedHashSet<>();
    /**
     * When true, messages are gathered per conversation and posted as one event, and the
     * early-completion check in the two-argument a is skipped.
     */
    private boolean collectOnly;

    public h(boolean collectOnly) {
        this.collectOnly = collectOnly;
    }

    /**
     * 按位置循环异或还原字符串
     */
    private static String decode(String string) {
        char[] chars = string.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key cycles every five characters: position 7 gives 7 % 5 = 2, so that character
            // is XORed with 83. Running the result through decode again gives back the input,
            // because XOR with the same key cancels out.
            switch (index % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 83;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 12;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * 生成并分发离线提示消息
     *
     * @param key 消息key
     * @param sendList 消息列表
     */
    private void sendOfflineMessages(String key, List<ae> sendList) {
        cn.jpush.im.android.b.c conversation = null;
        cn.jpush.im.android.b.h user = null;
        // The key comes from the grouping in gotResult: either a sender id followed by STRINGS[3],
        // or the bare number from m.v().
        String[] userinfo = key.split("");
        // More than one part means the key was built from a sender id, so the conversation is
        // found through that user's name and app key; a single part is parsed as a number and used
        // directly to look up the conversation, with users resolved per record below.
        if (userinfo.length > 1) {
            user = k.a().a(Long.parseLong(userinfo[0]));
            if (user != null) {
                conversation = b_2.a().a(user.getUserName(), user.getAppKey());
            }
        } else {
            conversation = b_2.a().a(Long.parseLong(userinfo[0]));
        }

        // With no conversation found, the whole group is skipped and no message is built or
        // posted.
        if (conversation != null) {
            List<Message> list = new ArrayList<>();
            for (ae m : sendList) {
                j.f(TAG, STRINGS[1] + m.c());
                // For a key that named no user, each record's own sender m.g() is looked up, so
                // one group can carry prompts for several users.
                if (userinfo.length <= 1) {
                    user = k.a().a(m.g());
                }
                String displayName = null;
                String userName = null;
                String appKey = null;
                // A user that is not found leaves all three values null, and the string
                // concatenation below then starts the prompt text with "null".
                if (user != null) {
                    displayName = user.getDisplayName();
                    userName = user.getUserName();
                    appKey = user.getAppKey();
                }
                // The prompt of type app_rprbs carries the record's m.x() and m.c() values along
                // with the resolved user name and app key.
                Message msg = conversation.a(new PromptContent(displayName + STRINGS[2],
                        PromptContent.PromptType.app_rprbs), "", userName, appKey, m.x(), m.c(), "");
                // Outside collectOnly mode list stays empty, so no event is posted for this
                // conversation.
                if (!collectOnly) {
                    a_2.a();
                    a_2.a(0, STRINGS[0], msg);
                } else {
                    list.add(msg);
                }
            }

            if (!list.isEmpty()) {
                EventBus.getDefault().post(new OfflineMessageEvent(conversation, list));
            }
        }
    }

    @Override
    protected final void a(String key, List<ae> msgList, int from) {
        // Only gathers sender ids; key and from are not used, and no message is built until the
        // two-argument a runs.
        for (ae m : msgList) {
            userNames.add(m.g());
        }
    }

    @Override
    protected final void a(final List<ae> msgList, final BasicCallback callback) {
        // msgList must hold at least one record, since its first entry is read. Outside
        // collectOnly mode, when d.a with 0L and the first record's c() returns true, the callback
        // is completed with code 0 at once and no user lookup or message takes place.
        if (!collectOnly && cn.jpush.im.android.d.d.a().a(0L, msgList.get(0).c())) {
            j.d(TAG, STRINGS[4] + msgList.get(0).c());
            cn.jpush.im.android.e.d.a(callback, 0, STRINGS[0]);
        } else {
            o.a(userNames, new GetUserInfoListCallback() {
                // messages[0] goes out with success code 0, messages[1] with failure code 871105.
                private final String[] messages = { decode(""), decode("") };

                /**
                 * 按位置循环异或还原字符串
                 */
                private String decode(String string) {
                    char[] chars = string.toCharArray();
                    for (int index = 0; index < chars.length; index++) {
                        int key;
                        // Same position-cycled XOR as the outer decode but with its own keys;
                        // position 3 uses 59, position 5 wraps back to 72.
                        switch (index % 5) {
                            case 0:
                                key = 72;
                                break;
                            case 1:
                                key = 116;
                                break;
                            case 2:
                                key = 82;
                                break;
                            case 3:
                                key = 59;
                                break;
                            default:
                                key = 48;
                                break;
                        }
                        chars[index] = (char) (chars[index] ^ key);
                    }
                    return new String(chars).intern();
                }

                @Override
                public final void gotResult(int responseCode, String responseMessage, List<UserInfo> userInfos) {
                    // Goes on only with a list holding exactly one entry per collected id, for
                    // example 2 ids and 2 infos; a null list or any count mismatch completes the
                    // callback with 871105 and sends nothing.
                    if (userInfos != null && userInfos.size() == userNames.size()) {
                        // 按会话分组后分发
                        Map<String, List<ae>> map = new HashMap<>();
                        for (ae m : msgList) {
                            // Records whose v() is 0 are keyed by sender id plus STRINGS[3],
                            // others by the number v(). Senders 5 and 7 with v() 0 form two
                            // groups, while two records with v() 42 share one group.
                            String id = (m.v() == 0) ? m.g() + STRINGS[3] : m.v() + "";
                            List<ae> subList = map.get(id);
                            subList = subList == null ? new ArrayList<ae>() : subList;
                            subList.add(m);
                            map.put(id, subList);
                        }

                        for (Map.Entry<String, List<ae>> entry : map.entrySet()) {
                            sendOfflineMessages(entry.getKey(), entry.getValue());
                            // Runs for every group after its dispatch, including groups skipped
                            // for lack of a conversation.
                            cn.jpush.im.android.d.d.a().b(0L, entry.getValue());
                        }

                        cn.jpush.im.android.e.d.a(callback, 0, messages[0]);
                    } else {
                        cn.jpush.im.android.e.d.a(callback, 871105, messages[1]);
                    }
                }
            });
        }
    }

    static boolean a(int code) {
        return code == 999;
    }
}
