// Stand-in for the IM service's logger (JMessage IM library internals).
package cn.jpush.im.android.e;

import android.util.Log;

public class j {

    public static void f(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
