/*
 * Shows an external shop page in a WebView for the stored login name, opening app-scheme links in
 * other apps and keeping other navigation inside the view. initData reads loginName from the "lzb"
 * preferences. initOther uses it to build the page address, enables JavaScript, allows mixed
 * content on newer Android versions and loads the page. It then installs a WebViewClient that
 * intercepts URL loads. The title-bar back button and the hardware back key both step back through
 * WebView history before closing the activity.
 */
package com.minelio.lvzhoupurse.medicine;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;

/**
 * description:老客优选WebView显示页面
 */

public class MedicineNetworkShopActivity extends BaseActivity {

    private RelativeLayout backLayout ;
    private TextView titleView;
    private WebView webView;
    private String loginName;


    @Override
    protected int getLayoutId() {
        return R.layout.medicine_network_laoke_html;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        backLayout = (RelativeLayout) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title_name);
        webView = (WebView) findViewById(R.id.webView);


        backLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        PrefsHelper loginPrefsHelper = new PrefsHelper(this, "lzb");
        // initOther appends this name to the page address, so it must already be read when
        // initOther runs.
        loginName = loginPrefsHelper.getString("loginName");
        titleView.setText("老客优选");
    }

    @Override
    protected void initOther() {
        Logger.log("http://www.ilaoke.cn/index?ppid=ybf_"+loginName);
        WebSettings webSettings = webView.getSettings();
        //设置使用够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        //设置WebViewClient
        webView.setWebViewClient(new WebViewClient());

        // Strictly greater than LOLLIPOP (API 21), so this applies from API 22 upward.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
            //允许加载混合内容
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        //不阻止加载网络图片
        webView.getSettings().setBlockNetworkImage(false);
        //加载url
        webView.loadUrl("http://www.ilaoke.cn/index?ppid=ybf_"+loginName);

        //设置WebViewClient，使跳转淘宝页成为可能
        final WebViewClient webViewClient = new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false for a null URL lets the WebView handle the load itself.
                if(url == null){
                    return false;
                }

                try {
                    if(url.startsWith("tbopen://")){
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                }catch (Exception e){
                    // startActivity throws when no app matches; returning true then drops the link
                    // instead of loading an unknown scheme in the WebView.
                    return true;
                }
                // Every other URL is loaded in this same WebView, so it enters its back history.
                view.loadUrl(url);
                return true;
            }
        };

        webView.setWebViewClient(webViewClient);

    }

    @Override
    public void onMyClick(View v) {
        switch (v.getId()){
            case  R.id.back: //返回
                if(webView.canGoBack()){
                    webView.goBack();
                }else{
                    finish();
                }
                break;

        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks WebView history and consumes the key while there is history.
        if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
            webView.goBack();
            return true;
        }
        // With no history left the activity is finished, and the key is still passed on to the
        // superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


}
