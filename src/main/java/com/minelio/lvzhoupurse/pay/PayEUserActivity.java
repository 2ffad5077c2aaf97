/*
 * Shows a bank payment page in a WebView, rendering HTML and a base URL that arrive as intent
 * extras. Every navigation goes through a WebViewClient that watches the URL for a return marker;
 * when the marker appears, onPaymentReturn stores a preference entry, closes this screen and
 * reopens MainActivity with backFlag set. Back, from the title bar or the key, walks the web
 * history first and closes the activity only when no history is left.
 */
package com.minelio.lvzhoupurse.pay;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minelio.lvzhoupurse.MainActivity;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.util.PrefsHelper;

/**
 * 一网通支付
 */
public class PayEUserActivity extends BaseActivity {

    private RelativeLayout backLayout;
    private TextView titleText;
    private WebView webView;
    /**
     * Base URL from the extra "eurl"; relative links and resources in responseBody resolve against
     * it.
     */
    private String url;
    private String responseBody;

    @Override
    protected int getLayoutId() {
        return R.layout.pay_shop_payment;
    }

    @Override
    protected void initView() {
        backLayout = (RelativeLayout) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title_name);
        webView = (WebView) findViewById(R.id.pay_shop_webview);
        backLayout.setOnClickListener(this);
    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void initData() {
        titleText.setText("招商银行一网通支付");
        url = getIntent().getStringExtra("eurl");
        responseBody = getIntent().getStringExtra("responseBody");
    }

    @Override
    protected void initListener() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus();
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true); //使能设置缩放
        // The page body is the string passed in through the intent, loaded as text/html in utf-8,
        // not fetched from the URL.
        webView.loadDataWithBaseURL(url, responseBody, "text/html", "utf-8", "");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A fresh helper is built for every navigation. The marker check runs before the
                // helper sees the URL, so onPaymentReturn fires whatever the helper returns. The
                // default client is consulted only when the helper returns false.
                cmb.pb.a.a_2 client = new cmb.pb.a.a_2(PayEUserActivity.this);
                if (url.contains("http://cmbnprm/")) {
                    onPaymentReturn();
                }
                return client.a(webView, url) || super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    public void onMyClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Title-bar back behaves like the back key: it steps through the web history first
                // and finishes only when there is none.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    // 从银行支付页面返回
    public void onPaymentReturn() {
        PrefsHelper prefsHelper = new PrefsHelper(this, "lzb");
        // Writes an entry whose key and value are both "rmbActivity" into the "lzb" preferences
        // before leaving.
        prefsHelper.save(new PrefsHelper.PrefEntry("rmbActivity", "rmbActivity"));
        finish();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("backFlag", true);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the web history first. Otherwise back finishes the activity before the
        // key is passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
