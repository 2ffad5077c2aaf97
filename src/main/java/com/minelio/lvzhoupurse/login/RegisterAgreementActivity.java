/*
 * Shows one of three bundled HTML agreement pages in a WebView, chosen by the string extra named
 * "user". The value "user" selects the user service agreement, "yinsi" selects the privacy terms,
 * and any other value selects the merchant agreement. initData sets the matching title, and
 * initOther loads the page. Both read agreementType, so initOther relies on initData having run
 * first.
 */
package com.minelio.lvzhoupurse.login;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;

public class RegisterAgreementActivity extends BaseActivity {
    private RelativeLayout backLayout;
    private TextView titleView;
    private WebView agreementWebView;
    /**
     * Holds the intent extra that picks both the title and the asset page.
     */
    private String agreementType;
    @Override
    protected int getLayoutId() {
        return R.layout.login_agreement;
    }

    @Override
    protected void initView() {
        backLayout = (RelativeLayout) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title_name);
        agreementWebView = (WebView) findViewById(R.id.webView);
        backLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        agreementType = getIntent().getStringExtra("user");
        if (agreementType.equals("user")) {
            titleView.setText("用户服务协议");
        } else if (agreementType.equals("yinsi")) {
            titleView.setText("隐私条款");
        } else {
            titleView.setText("商户服务协议");
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initOther() {
        agreementWebView.getSettings().setJavaScriptEnabled(true);
        // Every link clicked inside the page is loaded in this same WebView, and returning true
        // marks the navigation as handled here.
        agreementWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        if (agreementType.equals("user")) {
            agreementWebView.loadUrl("file:///android_asset/user.html");
        } else if (agreementType.equals("yinsi")) {
            agreementWebView.loadUrl("file:///android_asset/yinsixieyi.html");
        } else {
            agreementWebView.loadUrl("file:///android_asset/merchant.html");
        }
    }

    @Override
    public void onMyClick(View v) {
        // The back bar is the only view registered with this listener, so its id is the only one
        // handled.
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
