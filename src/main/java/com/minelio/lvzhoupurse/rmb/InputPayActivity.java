/*
 * Opens a bank payment page inside a WebView for a recharge identified by cherryId and dealId.
 * requestPayUrl posts both ids, encrypted and signed. On a 200 reply it posts the returned
 * jsonRequestData form field to the returned url in the WebView and installs a WebViewClient that
 * inspects each navigation. Reaching a fixed marker URL opens MainActivity and closes this screen.
 * The back button and the hardware back key both ask for confirmation before leaving, because the
 * dialog warns that exiting loses the entered information.
 */
package com.minelio.lvzhoupurse.rmb;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minelio.lvzhoupurse.MainActivity;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.util.ConfirmDialog;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.minelio.lvzhoupurse.util.CipherUtil.ParamEncoder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

import cmb.pb.a.a_2;

/**
 * 功能描述：招商银行支付界面
 */
public class InputPayActivity extends BaseActivity {

    private TextView titleView;
    private RelativeLayout backLayout;
    private WebView payWebView;
    private LoadingDialog loadingDialog;

    private String dealId;
    private String cherryId;

    @Override
    protected int getLayoutId() {
        return R.layout.rmb_recharge_input;
    }

    @Override
    protected void initView() {
        backLayout = (RelativeLayout)findViewById(R.id.back);
        titleView = (TextView)findViewById(R.id.title_name);
        payWebView = (WebView)findViewById(R.id.charge_input_webview);
        backLayout.setOnClickListener(this);
        // JavaScript is enabled and caching is off for the payment page; JsBridge is exposed to
        // page scripts under the name find_obj.
        payWebView.getSettings().setJavaScriptEnabled(true);
        payWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        payWebView.addJavascriptInterface(new JsBridge(),"find_obj");
    }

    @Override
    protected void initListener() {
        // The dialog is created before the request because both callbacks dismiss it;
        // requestPayUrl also needs the cherryId and dealId that initData reads.
        showLoading();
        requestPayUrl();

    }

    @Override
    protected void initData() {
        titleView.setText("招商银行一网通支付");
        // getStringExtra gives null for a missing extra, and that null is what requestPayUrl hands
        // to the encoder.
        cherryId = getIntent().getStringExtra("cherryId");
        dealId = getIntent().getStringExtra("dealId");
    }

    @Override
    protected void initOther() {

    }

    @Override
    public void onMyClick(View view) {
        switch(view.getId()) {
            case R.id.back:
                // In this dialog confirm means keep paying (the confirm text is 继续支付) and only
                // dismisses; the other button dismisses the dialog and finishes the activity.
                new ConfirmDialog(InputPayActivity.this,R.style.dialog, "退出将丢失信息，您确定要退出么？", new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                            finish();
                        }
                    }
                }).setTitle("提示").setCancelText("确定取消").setConfirmText("继续支付").show();
                break;
        }
    }
    //请求URL地址
    private void requestPayUrl(){

        // Posts both ids, each encrypted by ParamEncoder, with RequestSigner headers computed from
        // those params; the callback turns the reply into a form POST inside payWebView.
        Gson gson = new Gson();
        Map<String, String> jsonParams = null;
        Map<String, String> jsonHeader = null;
        try {
            jsonParams = new HashMap<>();
            jsonParams.put("cherryId", ParamEncoder.encrypt(cherryId));
            jsonParams.put("dealId", ParamEncoder.encrypt(dealId));
            jsonHeader = RequestSigner.sign(jsonParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        PostFormBuilder url = postFormBuilder.url("https://api.wallet.example/pay/apprecharge/eUserPay");
        url.headers(jsonHeader).params(jsonParams).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On a transport failure the dialog closes and a timeout toast shows; nothing is
                // loaded into the WebView.
                loadingDialog.dismiss();
                ToastUtil.show(InputPayActivity.this, "请求超时，请重新请求！");
            }

            public void handleResponse(String response, int id) {
                loadingDialog.dismiss();
                try {
                    Logger.log("充值:    "+response);
                    // status and message use optString, so missing values become empty strings.
                    // getJSONObject on result throws when result is absent, so such a reply shows
                    // the generic error toast instead of the server message.
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    String message = jsonObject.optString("message");
                    JSONObject result = jsonObject.getJSONObject("result");
                    String jsonRequestData = result.optString("jsonRequestData");
                    String url = result.optString("url");
                    // The body is one form field built from the raw string as received, with no
                    // URL encoding applied; for example, a value {"k":1} gives
                    // jsonRequestData={"k":1}.
                    String postbody = "jsonRequestData="+jsonRequestData;

                    if (status.equals("200")) {
                        // postUrl sends this body as a POST to the url given by the server;
                        // getBytes uses the platform default charset.
                        payWebView.postUrl(url,postbody.getBytes());
                        payWebView.setWebViewClient(new WebViewClient(){
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                a_2 client = new a_2(InputPayActivity.this);
                                // On the marker URL, MainActivity is started and this activity
                                // finishes; the return statement below still runs afterwards for
                                // the same URL.
                                if (url.equals("http://cmbnprm/")) {
                                    //商户处理
                                    Intent intent = new Intent(InputPayActivity.this,MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }

                                // The override returns true when either that call or the
                                // superclass returns true, and a true result tells the WebView not
                                // to load the URL itself.
                                return client.a(payWebView, url) || super.shouldOverrideUrlLoading(view, url);
                            }

                            @Override
                            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                super.onPageStarted(view, url, favicon);
                            }

                            @Override
                            public void onPageFinished(WebView view, String url) {
                                super.onPageFinished(view, url);
                            }
                        });
                    } else {
                        ToastUtil.show(InputPayActivity.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(InputPayActivity.this, "数据请求异常，请稍后再试！");
                }
            }
        });
    }
    /**
     * 功能描述:显示loading加载框
     */
    private void showLoading() {
        // Touches outside the dialog do not close it; the request callbacks are what dismiss it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);


        }
    };
    final class JsBridge {
    }
    private Runnable delayTask = new Runnable() {
        public void run() {
            handler.sendEmptyMessage(1);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a first back press opens the same confirmation as the back button and consumes the
        // event; held-key repeats and all other keys go to the superclass.
        if(keyCode== KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) {
            new ConfirmDialog(InputPayActivity.this,R.style.dialog, "退出将丢失信息，您确定要退出么？", new ConfirmDialog.ConfirmListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        finish();
                    }
                }
            }).setTitle("提示").setCancelText("确定取消").setConfirmText("继续支付").show();
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
}
