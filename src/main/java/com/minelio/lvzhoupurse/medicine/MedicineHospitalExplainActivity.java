/*
 * Shows the reimbursement rules page in a WebView under a fixed title, reusing the agreement
 * layout; the back control finishes the activity.
 */
package com.minelio.lvzhoupurse.medicine;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;

public class MedicineHospitalExplainActivity extends BaseActivity{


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
        titleView.setText("报销规则说明");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initOther() {
        //启用JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        //加上下面这段代码之后，页面跳转的时候仍然用当前的webView载入要跳转的页面。
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl("https://order.shop-app.example/ftl/lvLookRuleH5");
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
