/*
 * Shows a paper document in a WebView after fetching it with a signed POST request. The intent
 * supplies recordId, thesisUrl and type; type picks the title, and thesisUrl and recordId are sent
 * as parameters with headers from RequestSigner. On status "200" the result is encoded and passed
 * as the query string of the bundled paper.html asset, which the WebView loads; any other status
 * shows the server's message. The window is flagged secure, and WebView databases, cache, history
 * and form data are cleared on destroy.
 */
package com.minelio.lvzhoupurse.diagnose.result;

import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.diagnose.result.bean.PayPaperBean;
import com.minelio.lvzhoupurse.util.CipherUtil;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class PayPaperActivity extends BaseActivity {

    private WebView webView;
    private RelativeLayout backButton; // 返回按钮
    private TextView titleText; // 标题文字
    private String recordId;
    private String thesisUrl;
    private String thesisName;
    private String type;
    private LoadingDialog loadingDialog;


    /**
     * FLAG_SECURE is set before the layout id is returned, so the window blocks screenshots of its
     * content from the start.
     */
    @Override
    protected int getLayoutId() {
        // 拒绝屏幕截图
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        return R.layout.result_pay_paper;
    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void initView() {
        backButton = (RelativeLayout) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title_name);
        webView = (WebView) findViewById(R.id.webView);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // All extras are read as strings. A type of "0" selects the topic-paper title, and any
        // other value selects the related-literature title.
        recordId = getIntent().getStringExtra("recordId");
        thesisUrl = getIntent().getStringExtra("thesisUrl");
        thesisName = getIntent().getStringExtra("thesisName");
        type = getIntent().getStringExtra("type");
        if (type.equals("0")) {
            titleText.setText("专题论文");
        } else {
            titleText.setText("相关文献");
        }

        Logger.log("recordId    " + recordId);
        Logger.log("thesisUrl    " + thesisUrl);

        WebSettings wst = webView.getSettings();
        wst.setJavaScriptEnabled(true);
        wst.setAllowFileAccess(true);
        wst.setAllowFileAccessFromFileURLs(true);
        wst.setAllowUniversalAccessFromFileURLs(false);
        wst.setBuiltInZoomControls(true);
        wst.setSupportZoom(true);
        wst.setDisplayZoomControls(false);// 不显示缩放按钮
    }

    @Override
    protected void initListener() {
        // The request starts from initListener and uses thesisUrl and recordId, so initData must
        // have filled those fields first.
        requestPaper();
    }

    @Override
    public void onMyClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            default:
                break;
        }
    }

    private void requestPaper() {
        // Each call creates a new dialog, and both callbacks dismiss the one currently stored in
        // loadingDialog.
        showLoadingDialog();

        final Gson gson = new Gson();
        Map<String, String> params = null;
        Map<String, String> headers = null;
        try {
            params = new HashMap<String, String>();
            params.put("key", thesisUrl);
            params.put("recordId", recordId);
            // The headers are computed from the same params map that is sent as the form body. If
            // building or signing throws, the exception is printed and the request is still built
            // afterwards.
            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringCallback callback = new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Any transport failure is reported to the user as a timeout message.
                loadingDialog.dismiss();
                ToastUtil.show(PayPaperActivity.this, "请求超时，请重新请求！");
            }

            @Override
            public void onResponse(String response, int id) {
                loadingDialog.dismiss();

                String data;
                try {
                    Logger.log("论文   " + response);
                    PayPaperBean payPaperBean = gson.fromJson(response, PayPaperBean.class);
                    // Only status "200" loads the paper; any other status shows the server's
                    // message instead.
                    if (payPaperBean.getStatus().equals("200")) {
                        // The result is encoded by CipherUtil.ParamEncoder and then appended after
                        // "?", so it reaches the asset page as its query string.
                        data = CipherUtil.ParamEncoder.encode(payPaperBean.getResult());
                        Logger.log("论文   " + data);
                        webView.loadUrl("file:///android_asset/paper.html?" + data);
                    } else {
                        ToastUtil.show(PayPaperActivity.this, payPaperBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(PayPaperActivity.this, "数据请求异常，请稍后再试！");
                }
            }
        };
        RequestCall request = OkHttpUtils.post().url("https://api.paper-service.example/doctor/api/thesis/getThesisPDFStreamAndroid").
                headers(headers).params(params).build();
        request.execute(callback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the WebView database files and clears its cache, history and form data, so data
        // from this viewing session is removed when the screen closes.
        deleteDatabase("webviewCache.db");
        deleteDatabase("webview.db");
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
    }

    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }
}
