/*
 * Runs the welcome screen. On create and on each new intent it fetches a system index and shows or
 * hides the mobile login button from one of its flags, and the loading view is hidden however that
 * call ends. Both login buttons require the agreement checkbox. The second button starts
 * AuthActivity for a result, and TBLoginTask then posts the returned url. Success saves the user
 * and opens MainActivity, while error code 4001 continues in LoginActivity with the same url.
 */
package com.ex.huigou.module.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.login.LoginService;
import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseActivity;
import com.ex.huigou.base.baseclass.BaseAsyncTask;
import com.ex.huigou.base.network.APIResponse;
import com.ex.huigou.module.login.LoginActivity;
import com.ex.huigou.module.login.model.LoginModel;
import com.ex.huigou.module.login.model.entity.LoginResponse;
import com.ex.huigou.module.login.model.entity.SysIndexResponse;
import com.ex.huigou.module.main.model.MainModel;
import com.ex.huigou.module.web.AuthActivity;
import com.ex.huigou.util.HGUser;
import com.ex.huigou.util.ValidateUtil;
import com.ex.huigou.util.view.SPUtils;
import com.ex.huigou.util.view.ToastUtil;
import com.umeng.socialize.UMShareAPI;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code that onActivityResult matches to pick out the AuthActivity result.
	 */
	public final static int REQUEST_AUTH = 4;

	WelcomeUi ui;

	/**
	 * Raw url from AuthActivity; authUrl below is the copy that TBLoginTask sends and hands on to
	 * LoginActivity.
	 */
	String url;
	private String authUrl;

	public static void start(Context context) {
		context.startActivity(new Intent(context, WelcomeActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);

		ui = new WelcomeUi(this);

		LoginService loginService = MemberSDK.getService(LoginService.class);

		// The same check also runs from onNewIntent, so a reused instance refreshes the button.
		doCheck();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login_mobile:
			if (ui.getIsCheck()) {
				// Moving on requires the agreement checkbox; mobile login finishes this screen, Taobao
				// authorisation returns to it with the result.
				LoginActivity.start(this, LoginActivity.LOGIN_MOBILE, null);
				finish();
			} else {
				ToastUtil.toastShort("请勾选协议");
			}
			break;
		case R.id.btn_login_wx:
			if (ui.getIsCheck()) {
				Intent intent = new Intent(this, AuthActivity.class);
				startActivityForResult(intent, REQUEST_AUTH);
			} else {
				ToastUtil.toastShort("请勾选协议");
			}
			break;

		// Opens DetailActivity without requiring the checkbox.
		case R.id.textView:
			Intent intent = new Intent(this, DetailActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UMShareAPI.get(this).release();
	}

	class CheckTask extends BaseAsyncTask {
		@Override
		protected APIResponse doWorkBackground() throws Exception {
			return LoginModel.getSysIndex();
		}

		@Override
		protected void onSuccess(APIResponse response) {
			// The flag is stored under key isOpen in the "check" preferences as received, empty or
			// not, replacing any earlier value.
			SPUtils.getInstance("check").put("isOpen", ((SysIndexResponse) response.data).app_ios_version_open);
			// Mobile login is shown only when the server sends a version flag
			if (ValidateUtil.isEmpty(((SysIndexResponse) response.data).app_ios_version_open)) {
				ui.setMobileEnable(false);
			} else {
				ui.setMobileEnable(true);
			}
			// Each of the three outcomes hides the loading view, so the screen does not stay
			// covered.
			ui.getLoadingView().hide();
		}

		@Override
		protected void onAPIError(APIResponse response) {
			super.onAPIError(response);
			ui.getLoadingView().hide();
		}

		@Override
		protected void onError(@Nullable Exception e) {
			super.onError(e);
			ui.getLoadingView().hide();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case REQUEST_AUTH:

			// On any other result code the screen stays as it is, and data is read only for
			// RESULT_OK.
			if (resultCode == RESULT_OK) {
				url = data.getStringExtra("url");
				// Regex replacement whose "\/" stands for a plain "/", so the url is sent unchanged.
				authUrl = url.replaceAll("/", "\\/");
				new TBLoginTask().execute(this);
			}
			break;
		}
	}

	class TBLoginTask extends BaseAsyncTask {

		@Override
		protected APIResponse doWorkBackground() throws Exception {
			return MainModel.TBLogin(authUrl);
		}

		@Override
		protected void onSuccess(APIResponse response) {
			// The user is saved before MainActivity starts, and this screen finishes so Back does
			// not return to it.
			HGUser.saveCurrentUserForLocal((LoginResponse) response.data);
			MainActivity.start(WelcomeActivity.this);
			finish();
		}

		@Override
		protected void onAPIError(APIResponse response) {
			super.onAPIError(response);
			// Code 4001 opens LoginActivity in LOGIN_WX mode with the same authUrl; other API
			// errors get only the base handling.
			if (response.code == 4001) {
				LoginActivity.start(WelcomeActivity.this, LoginActivity.LOGIN_WX, authUrl);
			}
		}
	}

	public void doCheck() {
		new CheckTask().execute(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		doCheck();
	}
}
