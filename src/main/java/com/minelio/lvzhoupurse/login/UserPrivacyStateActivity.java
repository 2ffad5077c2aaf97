/*
 * Shows the privacy terms from a bundled HTML asset in a WebView, with a bottom bar where the user
 * must tick an agreement box before Next opens MainActivity. initData reads the "user" and
 * "fromKey" extras, hides that bar when opened from launch, and ties the box's checked state to
 * the text colour. initOther sets up the WebView and loads the asset, and onMyClick handles back
 * and Next.
 */
package com.minelio.lvzhoupurse.login;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minelio.lvzhoupurse.MainActivity;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.util.ToastUtil;

/**
 * 隐私条款
 */

public class UserPrivacyStateActivity extends BaseActivity {

    private RelativeLayout backButton;
    private TextView titleView;
    private WebView webView;
    private LinearLayout bottomLayout;
    private Button nextButton;
    private TextView contentView;
    private CheckBox agreeCheckBox;

    private String userName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_privacy;
    }

    @Override
    protected void initView() {
        backButton = (RelativeLayout) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title_name);
        webView = (WebView) findViewById(R.id.webView);
        bottomLayout = (LinearLayout) findViewById(R.id.userPrivacy_bottom);
        contentView = (TextView) findViewById(R.id.userPrivacy_content);
        nextButton = (Button) findViewById(R.id.userPrivacy_next);
        agreeCheckBox = (CheckBox) findViewById(R.id.userPrivacy_checkButton);

        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        agreeCheckBox.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        userName = getIntent().getStringExtra("user");
        titleView.setText("隐私条款");
        // A "launch" value hides the bottom bar, leaving the terms read-only; any other value
        // keeps the agreement controls visible.
        if (getIntent().getStringExtra("fromKey").equals("launch")) {
            bottomLayout.setVisibility(View.GONE);
        }

        // The colour follows the box: green when checked, hint colour when unchecked, so the user
        // sees the agreement state.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    contentView.setTextColor(getResources().getColor(R.color.greenColor));
                } else {
                    contentView.setTextColor(getResources().getColor(R.color.hintColor));
                }
            }
        });

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initOther() {
        webView.getSettings().setJavaScriptEnabled(true);
        // Links tapped inside the page load in this same WebView instead of leaving the app;
        // returning true marks the URL as handled here.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl("file:///android_asset/yinsixieyi.html");
    }


    @Override
    public void onMyClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.userPrivacy_next:
                // Next only proceeds when the box is checked; otherwise a toast asks for agreement
                // and the screen stays.
                if (agreeCheckBox.isChecked()) {
                    ToastUtil.show(this, "登录成功");
                    startActivity(new Intent(this, MainActivity.class));
                    // Finishing removes this screen from the back stack, so pressing back in
                    // MainActivity does not return here.
                    finish();
                } else {
                    ToastUtil.show(this, "请同意当前隐私条款");
                }
                break;
        }
    }
}
