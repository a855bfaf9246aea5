/*
 * Drives the login flows through Robolectric: the welcome screen's agreement checkbox gating both
 * login buttons, SMS-code login on LoginActivity, and Taobao authorisation through AuthActivity
 * for an account that is already bound and for one that must first bind a mobile. Each test
 * launches activities, waits on the main looper for server answers, then checks the activity
 * started next, the latest toast and what HGUser holds. The authorise helper acts for the user on
 * the authorisation page by calling the backend's confirm endpoint itself and handing the
 * resulting redirect to the WebView's client.
 */
package com.ex.huigou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ex.huigou.base.network.APIResponse;
import com.ex.huigou.module.login.LoginActivity;
import com.ex.huigou.module.main.DetailActivity;
import com.ex.huigou.module.main.MainActivity;
import com.ex.huigou.module.main.WelcomeActivity;
import com.ex.huigou.module.main.model.MainModel;
import com.ex.huigou.module.web.AuthActivity;
import com.ex.huigou.util.HGUser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    @Test
    public void welcomeNeedsTheAgreementBeforeEitherLogin() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        // Waiting for the loading view to go means the welcome data has been applied before the
        // mobile button's visibility is read.
        waitFor(() -> welcome.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        // the seed's sys-index flag is set, so mobile login is offered
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.btn_login_mobile).getVisibility());
        // With the box unchecked, both buttons are tried in turn; the agreement toast is the
        // latest one and neither started an activity.
        click(welcome, R.id.btn_login_mobile);
        click(welcome, R.id.btn_login_wx);
        assertEquals("请勾选协议", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // The agreement text opens DetailActivity even while the box is unchecked.
        click(welcome, R.id.textView);
        assertNotNull(started(DetailActivity.class));
        ((CheckBox) welcome.findViewById(R.id.cb)).setChecked(true);
        click(welcome, R.id.btn_login_mobile);
        Intent login = started(LoginActivity.class);
        assertEquals(LoginActivity.LOGIN_MOBILE, login.getIntExtra(LoginActivity.KEY_LOGIN_TYPE, 0));
    }

    @Test
    public void smsLoginCountsDownLogsInAndKeepsTheUser() throws Exception {
        String mobile = newMobile();
        LoginActivity activity = launch(LoginActivity.class);
        TextView getCode = activity.findViewById(R.id.tv_get_code);
        ((EditText) activity.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.et_sms_code)).setText("123456");
        // A typed code is refused until a code has been requested from this screen.
        click(activity, R.id.btn_login);
        assertEquals("请获取验证码", ShadowToast.getTextOfLatestToast());

        click(activity, R.id.tv_get_code);
        // Once a code is asked for, the button is disabled and counts down with a trailing "s"
        // until the clock has run out.
        waitFor(() -> !getCode.isEnabled() && getCode.getText().toString().endsWith("s"));
        String code = awaitSmsCode(mobile);
        // a wrong code is refused with the server's message, and the user may try again
        ((EditText) activity.findViewById(R.id.et_sms_code)).setText(code.equals("000000") ? "111111" : "000000");
        click(activity, R.id.btn_login);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(HGUser.isLogin());

        ((EditText) activity.findViewById(R.id.et_sms_code)).setText(code);
        click(activity, R.id.btn_login);
        // Login finishes on an asynchronous answer, so the test polls HGUser instead of asserting
        // at once.
        waitFor(HGUser::isLogin);
        assertNotNull(started(MainActivity.class));
        assertEquals(mobile, HGUser.getCurrentUser().mobile_phone);
        // The token is kept in private preferences named after the HGUser class, so it outlives
        // the in-memory user.
        SharedPreferences saved = RuntimeEnvironment.getApplication()
                .getSharedPreferences(HGUser.class.getName(), Context.MODE_PRIVATE);
        assertEquals(HGUser.getCurrentUser().access_token, saved.getString("access_token", ""));

        // Advancing the main looper clock by 61 seconds lets the countdown end and restores the
        // button's label and state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());
    }

    @Test
    public void boundTaobaoAccountLogsInThroughTheAuthorisationPage() throws Exception {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        ((CheckBox) welcome.findViewById(R.id.cb)).setChecked(true);
        click(welcome, R.id.btn_login_wx);
        // The second login button starts AuthActivity for a result with REQUEST_AUTH, and the
        // welcome screen stays open until that result is received.
        ShadowActivity.IntentForResult auth = shadowOf(welcome).getNextStartedActivityForResult();
        assertEquals(AuthActivity.class.getName(), auth.intent.getComponent().getClassName());
        assertEquals(WelcomeActivity.REQUEST_AUTH, auth.requestCode);
        assertFalse(welcome.isFinishing());

        // The account tb_seed_user is already bound to SEED_MOBILE, so its authorisation logs
        // straight in.
        Intent result = authorise(auth.intent, "tb_seed_user");
        shadowOf(welcome).receiveResult(auth.intent, Activity.RESULT_OK, result);
        waitFor(HGUser::isLogin);
        assertEquals(SEED_MOBILE, HGUser.getCurrentUser().mobile_phone);
        assertNotNull(started(MainActivity.class));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void unboundTaobaoAccountBindsAMobileInMode8() throws Exception {
        // An account built from a fresh mobile number is bound to nobody yet.
        String account = "tb_" + newMobile();
        String mobile = newMobile();
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        ((CheckBox) welcome.findViewById(R.id.cb)).setChecked(true);
        click(welcome, R.id.btn_login_wx);
        Intent authIntent = shadowOf(welcome).getNextStartedActivityForResult().intent;
        shadowOf(welcome).receiveResult(authIntent, Activity.RESULT_OK, authorise(authIntent, account));
        // An unbound account shows a toast and opens LoginActivity in LOGIN_WX mode to bind a
        // mobile, without logging in.
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        Intent bind = started(LoginActivity.class);
        assertEquals(LoginActivity.LOGIN_WX, bind.getIntExtra(LoginActivity.KEY_LOGIN_TYPE, 0));
        assertFalse(HGUser.isLogin());

        // Relaunching with the started intent keeps its login type, so this login binds the
        // account as well.
        LoginActivity login = launch(LoginActivity.class, bind);
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        click(login, R.id.tv_get_code);
        ((EditText) login.findViewById(R.id.et_sms_code)).setText(awaitSmsCode(mobile));
        click(login, R.id.btn_login);
        waitFor(HGUser::isLogin);
        assertEquals(mobile, HGUser.getCurrentUser().mobile_phone);
        // the Taobao account is bound now: the next authorisation logs in at once
        APIResponse again = MainModel.TBLogin(authorise(authIntent, account).getStringExtra("url"));
        assertEquals(200, again.code);
    }

    /** Opens AuthActivity, lets the stub's authorisation page redirect for the account, returns the result. */
    private Intent authorise(Intent authIntent, String account) throws Exception {
        AuthActivity activity = launch(AuthActivity.class, authIntent);
        WebView web = activity.findViewById(R.id.web_view);
        // The WebView must have loaded AUTH_URL first, since the redirect is only meaningful after
        // that page.
        assertEquals(AuthActivity.AUTH_URL, shadowOf(web).getLastLoadedUrl());
        // The redirect target is a query value, so it is URL-encoded to keep its own ? and &
        // inside the parameter.
        URL confirm = new URL("https://api.shop-service.example/oauth/confirm?account=" + account
                + "&redirect_uri=" + URLEncoder.encode(AuthActivity.REDIRECT_URL, "UTF-8"));
        HttpURLConnection con = (HttpURLConnection) confirm.openConnection();
        // Following is turned off so the 302 and its Location header can be read instead of the
        // target page.
        con.setInstanceFollowRedirects(false);
        assertEquals(302, con.getResponseCode());
        String redirect = con.getHeaderField("Location");
        // Handing the redirect to the client is what makes AuthActivity finish with RESULT_OK and
        // the redirect in its url extra.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertEquals(redirect, shadowOf(activity).getResultIntent().getStringExtra("url"));
        return shadowOf(activity).getResultIntent();
    }
}
