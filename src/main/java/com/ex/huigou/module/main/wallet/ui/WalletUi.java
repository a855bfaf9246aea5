/*
 * Shows the wallet summary from a WalletInfo: balance, estimated earnings and the settled
 * estimate. The clickable layouts are obtained through findViewByIdAndSetClick, and this class
 * itself only fills text.
 */
package com.ex.huigou.module.main.wallet.ui;

import android.support.constraint.ConstraintLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseActivity;
import com.ex.huigou.base.baseclass.BaseUi;
import com.ex.huigou.module.main.wallet.model.entity.WalletInfo;
import com.ex.huigou.util.ValidateUtil;

public class WalletUi extends BaseUi {
    RelativeLayout relativeLayout2 = findViewByIdAndSetClick(R.id.relativeLayout2);
    ConstraintLayout cl_shouyi = findViewByIdAndSetClick(R.id.cl_shouyi);
    ConstraintLayout cl_jilu = findViewByIdAndSetClick(R.id.cl_jilu);
    ConstraintLayout cl_tixian = findViewByIdAndSetClick(R.id.cl_tixian);
    TextView tv_money = findViewById(R.id.tv_money);
    TextView tv_settlement  = findViewById(R.id.tv_settlement);
    TextView tv_forecast_earnings = findViewById(R.id.tv_forecast_earnings);


    public WalletUi(BaseActivity context) {
        super(context);
    }

    /**
     * data must be non-null. Each empty value is skipped, so that view keeps its previous text
     * instead of being blanked. EstimateMoney goes to tv_forecast_earnings and CloseEstimateMoney
     * to tv_settlement.
     */
    public void setData(WalletInfo data){
        if(ValidateUtil.isNotEmpty(data.user_money)){
            tv_money.setText(data.user_money);
        }
        if(ValidateUtil.isNotEmpty(data.EstimateMoney)){
            tv_forecast_earnings.setText(data.EstimateMoney);
        }
        if(ValidateUtil.isNotEmpty(data.CloseEstimateMoney)){
            tv_settlement.setText(data.CloseEstimateMoney);
        }
    }

}
