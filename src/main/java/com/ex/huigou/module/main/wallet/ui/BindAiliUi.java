/*
 * Screen helper for binding a payment account: it pre-fills the user's mobile and real name and
 * hands validated form input to the caller. Each getter trims its field. When the field is empty,
 * the getter shows a prompt and returns an empty string, so callers must treat an empty result as
 * a reason not to proceed.
 */
package com.ex.huigou.module.main.wallet.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseActivity;
import com.ex.huigou.base.baseclass.BaseUi;
import com.ex.huigou.util.HGUser;
import com.ex.huigou.util.ValidateUtil;

public class BindAiliUi extends BaseUi {
    TextView tv_bind = findViewByIdAndSetClick(R.id.tv_bind);
    TextView tv_get = findViewByIdAndSetClick(R.id.tv_get);
    View iv_help = findViewByIdAndSetClick(R.id.v_help);

    EditText et_name = findViewById(R.id.et_name);
    EditText et_code = findViewById(R.id.et_code);
    EditText et_zhifubao_num  = findViewById(R.id.et_zhifubao_num );
    TextView et_mobile = findViewById(R.id.et_mobile);

    /**
     * Field initializers run after super(context) returns, so the views are already looked up by
     * the time this body runs. HGUser.getCurrentUser() must be non-null here. A stored realname
     * fills the name field only when it is non-empty.
     */
    public BindAiliUi(BaseActivity context) {
        super(context);
        et_mobile.setText(HGUser.getCurrentUser().mobile_phone);
        if (ValidateUtil.isNotEmpty(HGUser.getCurrentUser().realname)){
            et_name.setText(HGUser.getCurrentUser().realname);
        }
    }

    public String getName(){
        String name = et_name.getText().toString().trim();
        if(ValidateUtil.isEmpty(name)){
            showMsg("请输入支付宝认证的真实姓名");
            return "";
        }
        return name;
    }

    public String getAliNum(){
        String aliNum = et_zhifubao_num.getText().toString().trim();
        if(ValidateUtil.isEmpty(aliNum)){
            showMsg("请输入支付宝号");
            return "";
        }
        return aliNum;
    }

    public String getCode(){
        String code = et_code.getText().toString().trim();
        if(ValidateUtil.isEmpty(code)){
            showMsg("请输入短信验证码");
            return "";
        }
        return code;
    }


    /**
     * Lets the caller block tv_bind, for example while a bind request is in flight.
     */
    public void setBindEnable(boolean b){
        tv_bind.setEnabled(b);
    }

}
