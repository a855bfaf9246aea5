/*
 * Runs the phone-number login screen. The user first asks for an SMS code, and the server answers
 * with a key; login then sends mobile, code and key together. The two inner tasks read and write
 * the activity's mobile, code, key and url fields, so the code request has to succeed first: login
 * will not start while key is empty. Each task field stays non-null while that request runs, which
 * blocks a second one, and every callback clears it. When started as LOGIN_WX, the extra string
 * becomes url and login goes through MainModel.TBLogin instead; on success the user is saved and
 * the main screen replaces this one.
 */
package com.ex.huigou.module.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.view.View;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseActivity;
import com.ex.huigou.base.baseclass.BaseAsyncTask;
import com.ex.huigou.base.network.APIResponse;
import com.ex.huigou.module.login.model.LoginModel;
import com.ex.huigou.module.login.model.entity.LoginResponse;
import com.ex.huigou.module.login.model.entity.SmsResponse;
import com.ex.huigou.module.main.MainActivity;
import com.ex.huigou.module.main.model.MainModel;
import com.ex.huigou.util.HGUser;
import com.ex.huigou.util.ValidateUtil;
import com.ex.huigou.util.view.ToastUtil;
import com.umeng.socialize.UMShareAPI;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private LoginUi ui;

    private String url; //用于淘宝登录

    private String mobile;
    String code;
    /**
     * Set only by a successful SMS-code request. Until then the login button only shows a toast.
     */
    private String key;


    /**
     * Non-null while an SMS-code request runs; onClick ignores further taps until a callback
     * resets it.
     */
    private GetSmsCodeTask getSmsTask;
    private MobileLoginTask mobileLoginTask;
    // 登录方式
    public
    @LoginType
    int loginType;
    public static final int LOGIN_MOBILE = 32;
    public static final int LOGIN_WX = 8;


    public static final String KEY_LOGIN_TYPE = "KEY_LOGIN_TYPE";
    public static final String KEY_WX = "KEY_WX";

    @IntDef({LOGIN_MOBILE, LOGIN_WX,})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginType {
    }

    /**
     * @param loginType 登录方式
     */
    public static void start(Context mContext, int loginType, String wxBeanStr) {
        // onCreate reads loginType back with default 0, which matches neither constant.
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.putExtra(KEY_LOGIN_TYPE, loginType);
        intent.putExtra(KEY_WX, wxBeanStr);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ui = new LoginUi(this);
        ui.setBackAction(true);
        loginType = getIntent().getIntExtra(KEY_LOGIN_TYPE, 0);
        // For any other type url stays null, so MobileLoginTask uses plain mobile login.
        if (loginType == LOGIN_WX) {
            url = getIntent().getStringExtra(KEY_WX);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code: // 获取验证码
                // getMobile shows its own message and returns null when the field is blank, so
                // this check just stops.
                mobile = ui.getMobile();
                if (ValidateUtil.isEmpty(mobile)) return;
                if (getSmsTask == null) {
                    getSmsTask = new GetSmsCodeTask();
                    getSmsTask.execute(LoginActivity.this);
                    // The countdown starts only together with a new request, so a tap during a
                    // running request restarts neither.
                    ui.startCountDownTimer(v);
                }
                break;
            case R.id.btn_login: // 登录
                code = ui.getCode();
                mobile = ui.getMobile();
                // Both getters run before these checks, so a blank code and a blank mobile each
                // show their own message.
                if (ValidateUtil.isEmpty(code)) return;
                if (ValidateUtil.isEmpty(mobile)) return;
                if (ValidateUtil.isEmpty(key)) {
                    ToastUtil.toastShort("请获取验证码");
                    return;
                }
                if (mobileLoginTask == null) {
                    // The loading view is hidden again in each of the three task callbacks.
                    ui.getLoadingView().show();
                    mobileLoginTask = new MobileLoginTask();
                    mobileLoginTask.execute(LoginActivity.this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI instance tied to this activity and stops the countdown before
        // the fields are cleared.
        UMShareAPI.get(this).release();
        ui.stopCountDownTimer();
        getSmsTask = null;
        mobile = null;
        code = null;
        mobileLoginTask = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed to UMShareAPI.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 登录信息
     */
    class MobileLoginTask extends BaseAsyncTask {
        @Override
        protected APIResponse doWorkBackground() throws Exception {
            // Plain login sends null auth values, which LoginModel turns into empty strings.
            if (ValidateUtil.isEmpty(url)) {
                return LoginModel.mobileLogin(mobile, code, key, null, null);
            } else {
                return MainModel.TBLogin(url, mobile, code, key);//有链接是需进行淘宝授权登录
            }
        }

        @Override
        protected void onSuccess(APIResponse response) {
            ui.getLoadingView().hide();
            mobileLoginTask = null;
            // The cast matches the LoginResponse type LoginModel asks Gson to parse into.
            LoginResponse loginResponse = (LoginResponse) response.data;
            HGUser.saveCurrentUserForLocal(loginResponse);
            MainActivity.start(LoginActivity.this);
            // Finishing removes the login screen so Back from the main screen does not return to
            // it.
            LoginActivity.this.finish();
        }

        @Override
        protected void onAPIError(APIResponse response) {
            super.onAPIError(response);
            ui.getLoadingView().hide();
            mobileLoginTask = null;
        }

        @Override
        protected void onError(@Nullable Exception e) {
            super.onError(e);
            ui.getLoadingView().hide();
            mobileLoginTask = null;
        }
    }

    /**
     * 获取验证码
     */
    class GetSmsCodeTask extends BaseAsyncTask {
        @Override
        protected APIResponse doWorkBackground() throws Exception {
            return LoginModel.getSmsCode(mobile);
        }

        @Override
        protected void onSuccess(APIResponse response) {
            SmsResponse smsResponse = (SmsResponse) response.data;
            // On success the key is replaced. On failure it keeps its earlier value, which may
            // still be null.
            key = smsResponse.sms_key;
            getSmsTask = null;
        }

        @Override
        protected void onAPIError(APIResponse response) {
            super.onAPIError(response);
            getSmsTask = null;
        }

        @Override
        protected void onError(@Nullable Exception e) {
            super.onError(e);
            getSmsTask = null;
        }
    }
}
