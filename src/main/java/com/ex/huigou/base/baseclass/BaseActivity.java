/*
 * Activity base with shared setup for the app's screens. onCreate can make the status bar
 * transparent, locks portrait orientation and registers a user-update receiver, and onDestroy
 * unregisters it; a logout event closes the screen. Start, stop and memory callbacks are forwarded
 * to Glide, and onResume can open a search dialog from clipboard text. requestPermission asks only
 * for permissions not yet granted and reports through OnPermissionsCallback; a denial shows a
 * dialog that either fails or retries, and a retry opens the app's settings page when the system
 * will no longer prompt. The static helpers send and receive the user-update broadcast under one
 * shared action name.
 */
package com.ex.huigou.base.baseclass;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.ex.huigou.module.main.model.entitiy.EventBean;
import com.ex.huigou.module.search.SmartSearchDialogFragment;
import com.ex.huigou.util.Constants;
import com.ex.huigou.util.HGUser;
import com.ex.huigou.util.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {

    /**
     * Ties onRequestPermissionsResult back to requestPermission; results carrying any other
     * request code are ignored here.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 111;
    /**
     * Replaced on every requestPermission call, so only the latest caller hears the outcome; null
     * until the first call.
     */
    private OnPermissionsCallback onPermissionsCallback;
    private HGUser.UserUpdateBroadcastReceiver mUserUpdateBroadcastReceiver;
    //是否搜索跳转
    public boolean isOpenSearchDialog = false;
    /**
     * Read in onCreate before super.onCreate, so a subclass has to set it before then, for example
     * in a field initializer.
     */
    public boolean isNeedFullScreen = true;//是否使用透明状态栏

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window flags are applied before super.onCreate, ahead of any content view being set.
        if (isNeedFullScreen){
            setStatusTransparent();
        }


        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        registerUserUpdateBroadcastReceiver();
    }



    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * 按泛型类型返回 findViewById 的结果
     */
    public <T extends View> T findViewByIdAuto(@IdRes int id) {
        // The return type is inferred from the caller, so a mismatched view type fails with
        // ClassCastException where the result is assigned.
        return super.findViewById(id);
    }

    /**
     * 返回键响应
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the back key on release is consumed, and only when onBackUp returns true;
        // everything else gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && onBackUp()) {
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * 返回 true 时拦截返回键
     */
    protected boolean onBackUp() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A failure in Glide teardown is swallowed so that the receiver below still gets
        // unregistered.
        try {
            Glide.with(this).onDestroy();
        }catch (Exception e){
        }
        // Clearing the field stops a second unregister, which Android rejects with
        // IllegalArgumentException.
        if (null != mUserUpdateBroadcastReceiver) {
            unregisterReceiver(mUserUpdateBroadcastReceiver);
            mUserUpdateBroadcastReceiver = null;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (isOpenSearchDialog) {
            doShowSearchDialog();
        }
    }

    /**
     * 跳转到搜索弹框
     */
    protected void doShowSearchDialog() {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData cd = cmb.getPrimaryClip();
        if (cd != null){
            // Only the first clip item is read.
            CharSequence clipText = cd.getItemAt(0).getText();
            // 剪贴板内容可能不是文本
            if (clipText == null) {
                return;
            }
            String text = clipText.toString();
            if (ValidateUtil.isNotEmpty(text)){
                // Non-empty text other than the fixed marker opens the search dialog with that
                // text and -1, then the clipboard is replaced with an empty plain-text clip so the
                // same text is not picked up again on the next resume.
                if (!text.equals("huigouso")) {
                    SmartSearchDialogFragment.show(getSupportFragmentManager(), text, -1);
                    cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText(null,""));
                    if (cmb.hasPrimaryClip()) {
                         cmb.getPrimaryClip().getItemAt(0).getText();
                    }
                }
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Glide's requests for this screen start and stop together with the activity.
        Glide.with(this).onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Glide.with(this).onStop();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passing on memory pressure lets Glide shrink its caches.
        Glide.get(this).onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).onLowMemory();
    }

    /**
     * 动态权限申请统一入口
     */
    public void requestPermission(String[] permissions, OnPermissionsCallback onPermissionsCallback) {
        // Stored first so that onRequestPermissionsResult and later retries report to this
        // callback.
        this.onPermissionsCallback = onPermissionsCallback;
        // Below Android 6.0 permissions are granted at install time, so the callback passes at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] notGranted = filterPermission(permissions);
            if (notGranted.length != 0) {
                ActivityCompat.requestPermissions(this, filterPermission(permissions), PERMISSIONS_REQUEST_CODE);
            } else {
                // When everything is already granted, onPermissionsPass runs right away with no
                // system dialog.
                onPermissionsCallback.onPermissionsPass();
            }
        } else {
            onPermissionsCallback.onPermissionsPass();
        }
    }

    /**
     * 重新申请授权
     */
    private void retryRequestPermission(String[] permissions) {
        // Only permissions still missing are considered. If any of them gets false from
        // shouldShowRequestPermissionRationale, the app's settings page opens and neither callback
        // method runs; otherwise the missing set goes back through requestPermission.
        String[] deniedPermissions = filterPermission(permissions);
        //用户勾选了不再询问,跳转到应用权限界面，提示手动添加权限
        for (String str : deniedPermissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean disabledCheck = shouldShowRequestPermissionRationale(str);
                if (!disabledCheck) {
                    //跳转到应用权限界面，提示手动添加权限
                    Intent localIntent = new Intent();
                    localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package URI points the settings screen at this app.
                    localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(localIntent);
                    return;
                }
            }
        }
        requestPermission(deniedPermissions, onPermissionsCallback);
    }


    /**
     * 获取没有授权的权限并且过滤
     */
    private String[] filterPermission(String[] permissions) {
        // Keeps input order; asking for camera and storage with camera already granted returns
        // only storage, and an all-granted or empty input gives an empty array, which
        // requestPermission treats as a pass.
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String str : permissions) {
            if (ContextCompat.checkSelfPermission(this, str) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(str);
            }
        }
        String[] strNeededPermission = new String[listPermissionsNeeded.size()];
        for (int i = 0; i < strNeededPermission.length; i++) {
            strNeededPermission[i] = listPermissionsNeeded.get(i);
        }
        return strNeededPermission;
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A single denied entry counts as failure; an empty grantResults array leaves
        // hasPermission true and passes.
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            boolean hasPermission = true;
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    hasPermission = false;
                    break;
                }
            }
            if (!hasPermission) {
                // The dialog cannot be cancelled, so one button must be chosen: negative reports
                // onPermissionsFail, positive retries with the permissions array from this result.
                new AlertDialog.Builder(this).setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        onPermissionsCallback.onPermissionsFail();
                    }
                }).setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        retryRequestPermission(permissions);
                    }
                }).setTitle("应用正常运行需要获取相应的权限！")
                        .setCancelable(false).show();
            } else {
                onPermissionsCallback.onPermissionsPass();
            }
        }
    }

    /**
     * Does nothing below Android 5.0; any exception, such as an unknown color id, is caught and
     * printed instead of reaching the caller.
     */
    public void setStatusBarColor(@ColorRes int color){
        try {
            // 需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(color));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setStatusTransparent(){
        Window window = getWindow();
        //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE draws content behind the status bar while
            // keeping the insets stable.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN));
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            WindowManager.LayoutParams lp = window.getAttributes();
            // On Android 9 and later, content is kept out of the display cutout area.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            window.setAttributes(lp);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Translucent status is cleared first because it would otherwise override the
            // transparent color set below.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN));
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 用户变动广播
     */
    public void registerUserUpdateBroadcastReceiver(){
        // An earlier receiver is removed first so repeated calls keep only one registered;
        // failures there are ignored.
        try{
            if(null != mUserUpdateBroadcastReceiver){
                unregisterReceiver(mUserUpdateBroadcastReceiver);
            }
        }catch (Exception e){
        }
        mUserUpdateBroadcastReceiver = new HGUser.UserUpdateBroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each broadcast is routed through onUserUpdate, so subclasses can override the
                // reaction.
                onUserUpdate(intent);
            }
        };
        HGUser.registerUserUpdateBroadcastReceiver(this, mUserUpdateBroadcastReceiver);
    }


    public void onUserUpdate(Intent intent){
        // Only a logout event closes the screen; a missing extra or any other type is ignored.
        EventBean eventBean = intent.getParcelableExtra(Constants.EVENT);
        if (eventBean!=null&&eventBean.type.equals(Constants.USER_LOGOUT)){
            finish();
        }
    }

    /**
     * Receives the outcome of requestPermission: pass when everything is granted, fail when the
     * user declines the retry.
     */
    public interface OnPermissionsCallback {
        void onPermissionsPass();

        void onPermissionsFail();
    }

    public static HGUser.UserUpdateBroadcastReceiver registerUserUpdateBroadcastReceiver(Context ctx, HGUser.UserUpdateBroadcastReceiver broadcastReceiver){
        // The action is HGUser's class name plus a fixed suffix, matching the one
        // sendUserInfoUpdateBroadcastReceiver uses; the same receiver is returned.
        ctx.registerReceiver(broadcastReceiver, new IntentFilter(HGUser.class.getName() + "_UserUpate"));
        return broadcastReceiver;
    }

    public static  void sendUserInfoUpdateBroadcastReceiver(Context ctx , EventBean bean){
        Intent intent = new Intent(HGUser.class.getName() + "_UserUpate");
        // The event travels under Constants.EVENT, the key onUserUpdate reads.
        intent.putExtra(Constants.EVENT,bean);
        ctx.sendBroadcast(intent);
    }
}
