/*
 * Shows the 老客优选 user agreement from an HTML file bundled in the app's assets, in a WebView that
 * reuses the agreement layout; the back control finishes the activity.
 */
package com.minelio.lvzhoupurse.medicine;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;

public class MedicineNetworkAgreementActivity extends BaseActivity{


    private RelativeLayout backLayout;
    private TextView titleView;
    private WebView webView;
    @Override
    protected int getLayoutId() {
        return R.layout.login_agreement;
    }

    @Override
    protected void initView() {
        backLayout = (RelativeLayout) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title_name);
        webView = (WebView)findViewById(R.id.webView);

        backLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleView.setText("老客优选用户协议");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initOther() {
        // JavaScript is enabled before the page loads so that scripts in the bundled file can run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/laoke.html");
    }

    @Override
    public void onMyClick(View view) {
        // Only the back control is handled.
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
}
