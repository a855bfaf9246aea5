/*
 * Binds an Alipay account to the user after SMS verification. Tapping the get button starts the UI
 * countdown and requests an SMS, and the key that comes back is stored. Tapping bind reads the
 * name, account and code, and only when none of them is empty sends them together with that key.
 * The bind button stays disabled and the loading view stays up until the request ends. On success
 * the in-memory user is updated and the screen closes.
 */
package com.ex.huigou.module.main.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseActivity;
import com.ex.huigou.base.baseclass.BaseAsyncTask;
import com.ex.huigou.base.network.APIResponse;
import com.ex.huigou.module.login.model.entity.SmsResponse;
import com.ex.huigou.module.main.wallet.model.WalletModel;
import com.ex.huigou.module.main.wallet.ui.BindAiliUi;
import com.ex.huigou.util.HGUser;
import com.ex.huigou.util.ValidateUtil;

public class BindAiliActivity extends BaseActivity implements View.OnClickListener {
    BindAiliUi ui;
    /**
     * key is set only by a successful SmsTask and is sent by BindTask, so it is null until an SMS
     * request succeeds.
     */
    String key,mobile;
    private String aliNum;
    private String name;
    private String code;

    public static void start(Context context) {
        Intent intent = new Intent(context, BindAiliActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_aili);
        ui = new BindAiliUi(this);
        ui.setBackAction(true);
        isOpenSearchDialog = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_help:
                BenefitsThatActivity.start(this);
                break;
            case R.id.tv_bind:
                // A failed check gives no message, so the screen just stays as it is.
                if (checkMsg()) {
                    ui.setBindEnable(false);
                    ui.getLoadingView().show();
                    new BindTask().execute(this);
                }
                break;
            case R.id.tv_get:
                // The countdown starts before the SMS request, whatever that request's outcome.
                ui.startCountDownTimer(v);
                new SmsTask().execute(this);
                break;
        }
    }

    private boolean checkMsg() {
        name = ui.getName();
        // Checks stop at the first empty field, so the fields after it are not copied into their
        // members on that tap.
        if (ValidateUtil.isEmpty(name)) return false;
        aliNum = ui.getAliNum();
        if (ValidateUtil.isEmpty(aliNum)) return false;
        code = ui.getCode();
        if(ValidateUtil.isEmpty(code))return false;
        return true;
    }

    class SmsTask extends BaseAsyncTask {
        @Override
        protected APIResponse doWorkBackground() throws Exception {
            return WalletModel.getAliSms();
        }

        @Override
        protected void onSuccess(APIResponse response) {
            // Kept for BindTask, and each later successful request overwrites it.
            key = ((SmsResponse)response.data).sms_key;
        }
    }

    class BindTask extends BaseAsyncTask {
        @Override
        protected APIResponse doWorkBackground() throws Exception {
            // Sends the values that checkMsg stored on the main thread before the task started.
            return WalletModel.addAliPay(aliNum, name, key, code);
        }

        @Override
        protected void onSuccess(APIResponse response) {
            ui.getLoadingView().hide();
            // Only the string "1" counts as success. Any other value reports failure and keeps the
            // screen open.
            if (((String) response.data).equals("1")) {
                // Only the in-memory user is changed here, and nothing in this method saves it.
                HGUser.getCurrentUser().realname = name;
                HGUser.getCurrentUser().alipay_binding = aliNum;
                ui.showMsg("绑定成功");
                finish();
            } else {
                ui.showMsg("绑定失败");
            }

            // Re-enabled in both branches, and after a success the screen is already finishing.
            ui.setBindEnable(true);
        }
        @Override
        protected void onError(@Nullable Exception e) {
            super.onError(e);
            ui.getLoadingView().hide();
            ui.setBindEnable(true);
        }
    }
}
