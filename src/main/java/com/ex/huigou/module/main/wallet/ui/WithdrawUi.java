/*
 * Drives the withdrawal form. setInfo enables the withdraw button only when the current user has
 * an alipay_binding. getMoney validates the typed amount before the caller submits it.
 */
package com.ex.huigou.module.main.wallet.ui;

import android.support.constraint.ConstraintLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseActivity;
import com.ex.huigou.base.baseclass.BaseUi;
import com.ex.huigou.util.HGUser;
import com.ex.huigou.util.ValidateUtil;

public class WithdrawUi extends BaseUi {
    TextView tv_type = findViewByIdAndSetClick(R.id.tv_type);
    TextView tv_name = findViewByIdAndSetClick(R.id.tv_name);
    TextView tv_ali_num = findViewByIdAndSetClick(R.id.tv_ali_num);
    TextView tv_user_money = findViewById(R.id.tv_user_money);
    EditText et_money = findViewById(R.id.et_money);
    ConstraintLayout cl_withdraw = findViewByIdAndSetClick(R.id.cl_withdraw);
    ImageView iv_help = findViewByIdAndSetClick(R.id.iv_help);

    public WithdrawUi(BaseActivity context) {
        super(context);
    }

    /**
     * With a binding, it shows the account and name and enables cl_withdraw. Without one, it
     * disables cl_withdraw, so no withdrawal can start until an account is bound. userMoney is
     * shown with a ￥ prefix, and only when it is non-empty.
     */
    public void setInfo(String userMoney) {
        if (ValidateUtil.isNotEmpty(HGUser.getCurrentUser().alipay_binding)) {
            tv_type.setText("更改");
            tv_ali_num.setText(HGUser.getCurrentUser().alipay_binding);
            tv_name.setText(HGUser.getCurrentUser().realname);
            cl_withdraw.setBackgroundResource(R.mipmap.bg_zhifutixian);
            cl_withdraw.setEnabled(true);
        } else {
            cl_withdraw.setBackgroundResource(R.drawable.bg_withdraw_btn_r25);
            cl_withdraw.setEnabled(false);
        }
        if (ValidateUtil.isNotEmpty(userMoney)) {
            tv_user_money.setText("￥" + userMoney);
        }
    }

    /**
     * Sets the text exactly as given, with no ￥ prefix, unlike setInfo.
     */
    public void setMoney(String allMoney) {
        tv_user_money.setText(allMoney);
    }

    /**
     * Returns the trimmed text unchanged when it parses to at least 1: "2.50" returns "2.50".
     * "0.5" shows a prompt and returns an empty string. Unparsable text such as "abc" is caught
     * and returns an empty string without any prompt.
     */
    public String getMoney() {
        String money = et_money.getText().toString().trim();
        if (ValidateUtil.isNotEmpty(money)) {
            try {
                // also rejects NaN
                if (!(Float.parseFloat(money) >= 1.00f)) {
                    showMsg("提现金额必须大于1");
                    return "";
                }
                return money;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showMsg("提现金额必须大于1");
        }
        return "";
    }
}
