/*
 * Keeps the signed-in user as a static object, mirrored in a private SharedPreferences file named
 * after this class. appInitialization must run first: it stores the Context that
 * saveCurrentUserForLocal, signOut and isBackground need, and it loads any saved fields.
 * saveCurrentUserForLocal copies a login response into memory and into the file. signOut ends the
 * IM session and clears both. The class also provides a user-update broadcast pair, a link
 * launcher for an external shopping app, and a check of running tasks.
 */
package com.ex.huigou.util;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.ex.huigou.base.baseclass.BaseApplication;
import com.ex.huigou.module.login.model.entity.LoginResponse;
import com.ex.huigou.module.main.model.entitiy.EventBean;
import com.ex.huigou.module.main.model.entitiy.ImInfo;
import com.ex.huigou.module.web.WebActivity;
import com.ex.huigou.util.network.PhoneInfoUtil;
import com.ex.huigou.util.view.SPUtils;
import com.ex.huigou.util.view.ToastUtil;

import java.util.List;

public class HGUser {
    /**
     * Set by appInitialization and required by every method here that reads preferences or running
     * tasks.
     */
    private static Context mContext;
    /**
     * Null until appInitialization or saveCurrentUserForLocal creates it, and null again after
     * signOut.
     */
    private static HGUser currentUser;

    public static HGUser getCurrentUser() {
        return currentUser;
    }

    /**
     * A user counts as logged in only if the object exists and its access token is non-empty. A
     * user loaded from an empty file gets "" and so reads as logged out.
     */
    public static boolean isLogin() {
        if (currentUser == null) {
            return false;
        } else if (ValidateUtil.isNotEmpty(currentUser.access_token))
            return true;
        else return false;
    }

    /**
     * Loads from the file only when no user is in memory, so a repeat call keeps the current
     * object. Missing string keys default to "" and a missing id defaults to -1.
     */
    public static void appInitialization(Context context) {
        HGUser.mContext = context;
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(HGUser.class.getName(), Context.MODE_PRIVATE);//application初始化
        if (currentUser == null) {
            // This local shadows the static field. It is published only after every field has been
            // read.
            HGUser currentUser = new HGUser();
            currentUser.access_token = sharedPreferences.getString("access_token", "");
            currentUser.refresh_token = sharedPreferences.getString("refresh_token", "");
            currentUser.username = sharedPreferences.getString("username", "");
            currentUser.realname = sharedPreferences.getString("realname", "");
            currentUser.nickname = sharedPreferences.getString("nickname", "");
            currentUser.user_money = sharedPreferences.getString("user_money", "");
            currentUser.id = sharedPreferences.getLong("id", -1);
            currentUser.head_portrait = sharedPreferences.getString("head_portrait", "");
            currentUser.mobile_phone = sharedPreferences.getString("mobile_phone", "");
            currentUser.alipay_binding = sharedPreferences.getString("alipay_binding", "");
            HGUser.currentUser = currentUser;
        }
    }

    /**
     * Requires a current user. The value is written through SPUtils under HGUser.class.getName(),
     * the same name that appInitialization reads.
     */
    public static void saveAlibinding(String bind) {
        HGUser.currentUser.alipay_binding = bind;

        SPUtils.getInstance(HGUser.class.getName()).put("alipay_binding", bind);


    }

    /**
     * A null response is ignored. Tokens are overwritten only when the response has non-empty
     * ones, so a response that carries only member data keeps the old tokens. Member fields are
     * always replaced, so member must be non-null.
     */
    public static void saveCurrentUserForLocal(@Nullable LoginResponse loginResponse) {
        if (loginResponse == null) {
            return;
        }
        if (currentUser == null) {
            currentUser = new HGUser();
        }

        if (ValidateUtil.isNotEmpty(loginResponse.access_token))
            currentUser.access_token = loginResponse.access_token;

        if (ValidateUtil.isNotEmpty(loginResponse.refresh_token))
            currentUser.refresh_token = loginResponse.refresh_token;

        currentUser.id = loginResponse.member.id;
        currentUser.username = loginResponse.member.username;
        currentUser.realname = loginResponse.member.realname;
        currentUser.nickname = loginResponse.member.nickname;
        currentUser.user_money = loginResponse.member.user_money;
        currentUser.head_portrait = loginResponse.member.head_portrait;
        currentUser.mobile_phone = loginResponse.member.mobile_phone;
        currentUser.alipay_binding = loginResponse.member.alipay_binding;

        //保存到本地
        SharedPreferences.Editor editor = mContext.getSharedPreferences(HGUser.class.getName(), Context.MODE_PRIVATE).edit();

        if (ValidateUtil.isNotEmpty(loginResponse.access_token))
            editor.putString("access_token", loginResponse.access_token);

        if (ValidateUtil.isNotEmpty(loginResponse.refresh_token))
            editor.putString("refresh_token", loginResponse.refresh_token);

        editor.putLong("id", loginResponse.member.id);
        editor.putString("username", loginResponse.member.username);
        editor.putString("realname", loginResponse.member.realname);
        editor.putString("nickname", loginResponse.member.nickname);
        editor.putString("user_money", loginResponse.member.user_money);
        editor.putString("head_portrait", loginResponse.member.head_portrait);
        editor.putString("mobile_phone", loginResponse.member.mobile_phone);
        editor.putString("alipay_binding", loginResponse.member.alipay_binding);
        // commit writes synchronously, whereas signOut uses apply.
        editor.commit();
    }

    /**
     * The IM logout runs first. Then memory and the whole preference file are cleared, so isLogin
     * turns false at once while the file is cleared asynchronously.
     */
    public static void signOut() {
        JMessageUtil.logout();
        currentUser = null;
        SharedPreferences sp = mContext.getSharedPreferences(HGUser.class.getName(), Context.MODE_PRIVATE);
        sp.edit().clear().apply();
    }

    //----------------广播-----------------//
    public static class UserUpdateBroadcastReceiver extends BroadcastReceiver {
        /**
         * The body is empty, so a registered instance reacts only if it is a subclass that
         * overrides this method.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * The action is this class's name plus "_UserUpate", the same string that
     * sendUserInfoUpdateBroadcastReceiver sends. The same receiver is returned so the caller can
     * unregister it later.
     */
    public static UserUpdateBroadcastReceiver registerUserUpdateBroadcastReceiver(Context context, UserUpdateBroadcastReceiver receiver) {
        context.registerReceiver(receiver, new IntentFilter(HGUser.class.getName() + "_UserUpate"));
        return receiver;
    }

    /**
     * Sent from the application context, so no Activity is needed.
     */
    public static void sendUserInfoUpdateBroadcastReceiver(EventBean eventBean) {
        Intent i = new Intent(HGUser.class.getName() + "_UserUpate");
        i.putExtra(Constants.EVENT, eventBean);
        BaseApplication.getBaseApplication().sendBroadcast(i);
    }

    //是否在运行
    public static boolean isBackground() {
        // Returns true when this app's package is the top or base activity of any task that isRun
        // lists.
        return isRun(mContext, "com.ex.huigou");
    }


    /**
     * When isWenlian is true, the url opens in WebActivity. When the app checked by
     * PhoneInfoUtil.checkPackage is not installed, a toast is shown and the url also opens in
     * WebActivity. Otherwise an empty url does nothing, and any other url is started as an
     * ACTION_VIEW intent.
     */
    public static void jumpToTaobao(String url, Context context, boolean isWenlian) {
        if (!isWenlian) {
            if (PhoneInfoUtil.checkPackage(BaseApplication.getBaseApplication(), "com.taobao.taobao")) {
                if (ValidateUtil.isNotEmpty(url)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    String taobaoUrl;
                    if (url.startsWith("http")) {
                        if (url.startsWith("https")) {
                            taobaoUrl = url.replace("https://", "taobao://");
                        } else {
                            if (url.startsWith("http:")) {
                                taobaoUrl = url.replace("http://", "taobao://");
                            } else {
                                // Reached for a url that starts with "http" but not with "https"
                                // or "http:", such as "httpx…". Such a url passes through
                                // unchanged.
                                taobaoUrl = url;
                            }
                        }
                        url = taobaoUrl;
                        Uri taoburi = Uri.parse(url);
                        // NEW_TASK lets a context that is not an Activity start the activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(taoburi);
                        context.startActivity(intent);
                    } else {
                        // A url without an http prefix, such as one already in the app scheme, is
                        // opened exactly as given.
                        Uri taoburi = Uri.parse(url);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(taoburi);
                        context.startActivity(intent);
                    }
                }
            } else {
                ToastUtil.toastShort("请下载安装淘宝app");
                WebActivity.gotoWeb(context, url);
            }
        } else {
            WebActivity.gotoWeb(context, url);
        }
    }

    //是否在运行
    public static boolean isRun(Context context, String packageName) {
        boolean isAppRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 100 tasks are checked, and the loop stops at the first match.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.topActivity.getPackageName().equals(packageName) || info.baseActivity.getPackageName().equals(packageName)) {
                isAppRunning = true;
                break;
            }
        }
        return isAppRunning;
    }

    public static void saveImInfo(ImInfo im) {
        // The store is named by the current username, so each user's IM name and password are kept
        // apart. A current user must exist.
        SPUtils sp = SPUtils.getInstance(HGUser.currentUser.username);
        sp.put("name", im.username);
        sp.put("pwd", im.password);
    }

    //----------------广播-----------------//

    //----------------属性-----------------//
    public String access_token;
    /**
     * Kept only when a response supplies a non-empty value.
     */
    public String refresh_token;
    /**
     * -1 when nothing has been saved.
     */
    public long id;
    public String username;//用户名
    public String realname;//真实姓名
    public String nickname;//昵称
    /**
     * Kept as a String, copied unchanged from the login response.
     */
    public String user_money;
    public String head_portrait;//头像
    public String mobile_phone;//手机号
    public String alipay_binding;//阿里账号
    //----------------属性-----------------//

}
