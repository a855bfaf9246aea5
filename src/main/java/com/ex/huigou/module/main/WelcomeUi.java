/*
 * Looks up the welcome screen's views: the two login controls and the text link get click handling
 * through findViewByIdAndSetClick. The checkbox only reports its state for the agreement check,
 * and the mobile button can be shown or removed.
 */
package com.ex.huigou.module.main;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseActivity;
import com.ex.huigou.base.baseclass.BaseUi;

public class WelcomeUi extends BaseUi {

	TextView btn_login_mobile;

	Button btn_login_wx;

	CheckBox cb;

	public WelcomeUi(BaseActivity activity) {
		super(activity);

		this.btn_login_mobile = findViewByIdAndSetClick(R.id.btn_login_mobile);
		this.btn_login_wx = findViewByIdAndSetClick(R.id.btn_login_wx);
		this.cb = findViewById(R.id.cb);
		this.textView = findViewByIdAndSetClick(R.id.textView);
	}

	TextView textView;

	public boolean getIsCheck() {
		return this.cb.isChecked();
	}

	public void setMobileEnable(boolean enable) {
		// GONE takes the button out of the layout entirely, so the views around it close up.
		btn_login_mobile.setVisibility(enable ? View.VISIBLE : View.GONE);
	}
}
