/*
 * Shows the splash screen for two seconds and then routes the user. A stored version of "2.0" in
 * the HGUser-named preferences leads to MainActivity, and any other value, including none, leads
 * to GuideActivity. Routing happens in a main-looper Handler that receives a single delayed START
 * message. Each route first clears the handler and then finishes this activity.
 */
package com.ex.huigou.module.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseActivity;
import com.ex.huigou.util.HGUser;
import com.ex.huigou.util.ValidateUtil;

/**
 *
 *     description : 加载页
 */

public class LoadingScreenActivity extends BaseActivity implements BaseActivity.OnPermissionsCallback{

    private SharedPreferences mSp;
    Handler mHandler;
    public static final int START = 0x8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isNeedFullScreen = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading_screen);

        mHandler = new Handler(getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == START){
                    mSp = getSharedPreferences(HGUser.class.getSimpleName(), Context.MODE_PRIVATE);
                    // The empty default stands for a first launch, which the outer else sends to
                    // the guide.
                    String version = mSp.getString("version","");
                    if(ValidateUtil.isNotEmpty(version)){
                        if(version.equals("2.0")){
                            // All three user-state branches end the same way: clear, start
                            // MainActivity, finish.
                            if(HGUser.getCurrentUser() != null){
                                if(HGUser.isLogin()){
                                    clear();
                                    //登录自动登录
                                    MainActivity.start(LoadingScreenActivity.this);
                                    finish();
                                }else {
                                    clear();
                                    MainActivity.start(LoadingScreenActivity.this);
                                    finish();
                                }
                            }else {
                                clear();
                                MainActivity.start(LoadingScreenActivity.this);
                                finish();
                            }
                        }else {
                            clear();
                            GuideActivity.start(LoadingScreenActivity.this);
                            finish();
                        }
                    }else {
                        clear();
                        GuideActivity.start(LoadingScreenActivity.this);
                        finish();
                    }


                }
            }
        };
        // A 2000 ms delay; if the activity is destroyed first, clear() drops the message, so no
        // navigation happens after destroy.
        mHandler.sendEmptyMessageDelayed(START,2000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clear();
    }
    /**
     * Removes every pending message and callback, then nulls the handler. The null check makes a
     * second call, such as a route followed by onDestroy, do nothing.
     */
    private void clear(){
        if(mHandler !=null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void onPermissionsFail() {

    }

    @Override
    public void onPermissionsPass() {

    }
}
