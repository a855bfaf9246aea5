/*
 * Binds the login layout's views and hands checked input to LoginActivity. Only the login button
 * and the get-code text are registered for clicks. Each getter trims the field's text; a blank
 * field shows a message and yields null, so the caller only has to test for empty.
 */
package com.ex.huigou.module.login;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseActivity;
import com.ex.huigou.base.baseclass.BaseUi;
import com.ex.huigou.util.ValidateUtil;
import com.ex.huigou.util.view.ToastUtil;

/**
 * 登录相关UI
 */
public class LoginUi extends BaseUi {
    EditText et_mobile;// 手机号
    EditText et_sms_code;// 验证码

    TextView tv_get_code;// 获取验证码
    Button btn_login;// 登录
    TextView tv_wx_tip;
    TextView tv_login_wx;//微信登录

    public LoginUi(BaseActivity act) {
        super(act);
        btn_login = findViewByIdAndSetClick(R.id.btn_login);

        et_mobile = findViewById(R.id.et_mobile);
        et_sms_code = findViewById(R.id.et_sms_code);

        tv_get_code = findViewByIdAndSetClick(R.id.tv_get_code);
    }

    //手机号校验
    public String getMobile() {
        // Trimming makes a field of only spaces count as blank.
        String mobile = et_mobile.getText().toString().trim();
        if (ValidateUtil.isEmpty(mobile)) {
            ToastUtil.toastShort("请输入手机号");
            return null;
        } else {
            return mobile;
        }
    }

    //校验码校验
    public String getCode() {
        String code = et_sms_code.getText().toString().trim();
        if (ValidateUtil.isEmpty(code)) {
            showMsg("请输入验证码");
            return null;
        } else {
            return code;
        }
    }
}
