package com.ex.huigou.module.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseActivity;
import com.ex.huigou.base.baseclass.BaseUi;

/**
 * 淘宝授权：授权页跳到回调地址后，把整个地址以 "url" 返回
 */
public class AuthActivity extends BaseActivity {

    public static final String REDIRECT_URL = "https://api.shop-service.example/oauth/callback";
    public static final String AUTH_URL = "https://api.shop-service.example/oauth/authorize?response_type=code"
            + "&client_id=huigou&redirect_uri=https%3A%2F%2Fapi.shop-service.example%2Foauth%2Fcallback";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        BaseUi ui = new BaseUi(this);
        ui.setBackAction(true);
        ui.setTitle("淘宝授权");
        WebView web_view = findViewByIdAuto(R.id.web_view);
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return onRedirect(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (!onRedirect(url)) {
                    super.onPageStarted(view, url, favicon);
                }
            }
        });
        web_view.loadUrl(AUTH_URL);
    }

    private boolean onRedirect(String url) {
        if (url == null || !url.startsWith(REDIRECT_URL) || isFinishing()) {
            return false;
        }
        setResult(RESULT_OK, new Intent().putExtra("url", url));
        finish();
        return true;
    }
}
