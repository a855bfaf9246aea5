/*
 * Lets the user withdraw an amount from a balance that the caller passes in as a string extra. The
 * balance is shown on each resume. After a successful withdrawal it is reduced locally by the
 * requested amount and shown again. A money-update event is then broadcast, and the wallet screen
 * reloads when it receives it. Help opens the benefits page, and the type row opens the binding
 * screen.
 */
package com.ex.huigou.module.main.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseActivity;
import com.ex.huigou.base.baseclass.BaseAsyncTask;
import com.ex.huigou.base.network.APIResponse;
import com.ex.huigou.module.main.model.entitiy.EventBean;
import com.ex.huigou.module.main.wallet.model.WalletModel;
import com.ex.huigou.module.main.wallet.ui.WithdrawUi;
import com.ex.huigou.util.Constants;
import com.ex.huigou.util.HGUser;
import com.ex.huigou.util.StringUtil;
import com.ex.huigou.util.ValidateUtil;

/**
 * 提现
 */

public class WithdrawActivity extends BaseActivity implements View.OnClickListener {
    WithdrawUi ui;
    /**
     * Extra key for the balance string. start is where it gets set.
     */
    public static final String MONEY_KEY = "MONEY_KEY";
    /**
     * amount is set from the input just before the task starts, and the task reads it on the
     * background thread.
     */
    String amount = "";
    String userMoney = "";

    public static void start(Context context, String userMoney) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        intent.putExtra(MONEY_KEY, userMoney);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        Intent intent = getIntent();

        userMoney = intent.getStringExtra(MONEY_KEY);
        ui = new WithdrawUi(this);
        ui.setBackAction(true);
        isOpenSearchDialog = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume as well as the first, so the info is drawn again after coming back
        // from another screen such as binding.
        ui.setInfo(userMoney);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_withdraw:
                amount = ui.getMoney();
                // An empty amount sends nothing, and no other check is made here before the
                // request.
                if (ValidateUtil.isNotEmpty(amount)) {
                    new WithdrawTask().execute(this);
                }
                break;

            case R.id.iv_help:
                BenefitsThatActivity.start(this);
                break;

            case R.id.tv_type:
                BindAiliActivity.start(this);
                break;
        }
    }

    class WithdrawTask extends BaseAsyncTask {
        @Override
        protected APIResponse doWorkBackground() throws Exception {
            return WalletModel.withdrawal(amount);
        }

        @Override
        protected void onSuccess(APIResponse response) {
            try {
                // The new balance is worked out locally instead of fetched. For example, "100.50"
                // minus "20" gives 80.5, which is passed to floatToString with 2. A value that
                // fails to parse skips the update, and the old balance stays on screen.
                String m = StringUtil.floatToString(Float.parseFloat(userMoney) - Float.parseFloat(amount), 2);
                userMoney = m;
                ui.setMoney(m);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Broadcast even when the local subtraction failed, so the wallet still reloads its
            // balance from the server.
            HGUser.sendUserInfoUpdateBroadcastReceiver(new EventBean(Constants.UPDATA_MONEY, null));
        }
    }
}
