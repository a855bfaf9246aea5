// Stand-in for the push service interface (JPush Android). Keeps alias, tags and the stopped flag in
// the SharedPreferences file "JPushInterface" (keys "alias", "tags", "stopped").
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {

    private static final String PREFS = "JPushInterface";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    /**
     * @param sequence 本替身不用（没有结果回调）
     */
    public static void setAlias(Context context, int sequence, String alias) {
        // Only saved locally; JPush sends the alias to its server.
        prefs(context).edit().putString("alias", alias).apply();
    }

    /**
     * @param sequence 本替身不用（没有结果回调）
     */
    public static void setTags(Context context, int sequence, Set<String> tags) {
        prefs(context).edit().putStringSet("tags", tags == null ? null : new HashSet<>(tags)).apply();
    }
}
