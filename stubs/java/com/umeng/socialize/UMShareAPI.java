// Stand-in for the share service entry point (Umeng share). Nothing is ever authorised here.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

/**
 * A lazily created singleton. deleteOauth at once reports onStart, then onComplete with an empty
 * map; release and onActivityResult do nothing.
 */
public class UMShareAPI {

    // deleteOauth 回调里的 action
    private static final int ACTION_DELETE = 1;

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    /**
     * 每个应用一个实例
     */
    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * 本替身不持有页面，无需释放
     */
    public void release() {
    }

    /**
     * 本替身不会启动平台页面，没有结果要处理
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 取消授权：这里没有任何授权，直接完成
     */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
    }
}
