// Stand-in for the IM service's callback helper (JMessage IM library internals).
package cn.jpush.im.android.e;

import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.api.BasicCallback;

public class d {

    /**
     * 在主线程回调，callback 可为 null
     */
    public static void a(final BasicCallback callback, final int code, final String msg) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(code, msg);
            }
        });
    }
}
