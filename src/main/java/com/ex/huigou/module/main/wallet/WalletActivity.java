/*
 * Shows the user's wallet, loads it when the screen opens and loads it again when a money-update
 * event arrives. UserInfoTask fetches the wallet, stores it in info, saves the Alipay binding on
 * the user and fills the UI. The loading view shown in onCreate is hidden on success or on error.
 * Clicks open earnings, withdrawal records, the benefits page or, once info is set, the withdraw
 * screen with the current balance. WithdrawActivity broadcasts that event after a withdrawal.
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
import com.ex.huigou.module.main.model.entitiy.EventBean;
import com.ex.huigou.module.main.wallet.model.WalletModel;
import com.ex.huigou.module.main.wallet.model.entity.WalletInfo;
import com.ex.huigou.module.main.wallet.ui.WalletUi;
import com.ex.huigou.util.Constants;
import com.ex.huigou.util.HGUser;

/**
 * 我的钱包
 */

public class WalletActivity extends BaseActivity implements View.OnClickListener {
    WalletUi ui;
    /**
     * Holds the last wallet that loaded. It is replaced on each successful load and read by the
     * withdraw click.
     */
    WalletInfo info;

    public static void start(Context context) {
        Intent intent = new Intent(context, WalletActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        ui = new WalletUi(this);
        ui.setBackAction(true);
        ui.getLoadingView().show();
        isOpenSearchDialog = true;
        doWork();
    }

    public void doWork() {
        // Each call starts a new task. Only the first load from onCreate shows the loading view,
        // and reloads from events do not.
        new UserInfoTask().execute(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_shouyi:
                EarningsActivity.start(this);
                break;

            case R.id.cl_jilu:
                WithdrawalRecordActivity.start(this);
                break;

            case R.id.cl_tixian:
                // info is null before the wallet has loaded or after it failed; the tap does
                // nothing then.
                if (info != null) {
                    // Passes the balance as last loaded, and the withdraw screen works from that
                    // value.
                    WithdrawActivity.start(this, info.user_money);
                }
                break;

            case R.id.relativeLayout2:// 惠狗权益!
                BenefitsThatActivity.start(this);
                break;
        }
    }

    // 当提现，我们要更新界面
    @Override
    public void onUserUpdate(Intent intent) {
        super.onUserUpdate(intent);
        // Only an event of the money-update type starts a reload, and every other type is ignored
        // here.
        EventBean data = intent.getParcelableExtra(Constants.EVENT);
        if (data.type.equals(Constants.UPDATA_MONEY)) {
            doWork();
        }
    }

    class UserInfoTask extends BaseAsyncTask {
        @Override
        protected APIResponse doWorkBackground() throws Exception {
            return WalletModel.getUserWallet();
        }

        @Override
        protected void onSuccess(APIResponse response) {
            info = (WalletInfo) response.data;
            // Copies the binding onto the stored user as well as showing it on screen.
            HGUser.saveAlibinding(((WalletInfo) response.data).alipay_binding);
            ui.setData((WalletInfo) response.data);
            ui.getLoadingView().hide();
        }

        @Override
        protected void onError(@Nullable Exception e) {
            super.onError(e);
            ui.getLoadingView().hide();
        }
    }
}
