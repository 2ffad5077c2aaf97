/*
 * Lets a user ask for account retrieval by entering the phone number bound to the account.
 * retrieveAccount checks the input, shows a loading dialog, builds an uppercase MD5 signature over
 * the phone number and system type plus a fixed trailing part, and posts these with headers from
 * RequestSigner. The StringCallback dismisses the dialog, parses the reply into
 * RetrieveAccountBean with Gson, shows its message, and closes the screen only when status is
 * "200". onDestroy cancels requests tagged with this activity and nulls loadingDialog, and both
 * callbacks return early on that null so no UI work runs after teardown.
 */
package com.minelio.lvzhoupurse.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.login.bean.RetrieveAccountBean;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 找回账号
 */
public class RetrieveAccountActivity extends BaseActivity {
    private RelativeLayout back;
    private TextView titleTv;
    private EditText phoneInput;//获取手机号
    private Button submit;  //提交
    /**
     * Created anew on each submit by showLoadingDialog and set to null in onDestroy, which the
     * callbacks check before touching the UI.
     */
    private LoadingDialog loadingDialog;//加载弹窗


    @Override
    protected int getLayoutId() {
        return R.layout.login_retrieve_account;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        titleTv = (TextView) findViewById(R.id.title_name);
        phoneInput = (EditText) findViewById(R.id.login_retrieve);
        submit = (Button) findViewById(R.id.login_retrieve_confirm);

        // Both clicks are handled by this activity and reach onMyClick, which routes them by view
        // id.
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void initData() {
        titleTv.setText("");
    }

    @Override
    public void onMyClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.login_retrieve_confirm:
                retrieveAccount();
                break;
        }
    }

    private void retrieveAccount() {
        // Empty input is rejected before the length check so it gets its own prompt instead of the
        // 11-digit message.
        if (phoneInput.getText().toString().length() == 0) {
            ToastUtil.show(this,"请输入账号已绑定的手机号");
            return;
        }

        //手机号不是11位，则返回错误提示
        if (phoneInput.getText().toString().length() != 11) {
            ToastUtil.show(this,"请输入11位手机号");
            return;
        }

        // Shown before signing and sending; dismissed by whichever callback fires, or by
        // onDestroy.
        showLoadingDialog();
        // The signed text lists the same fields as params, phone then sys_type, joined by "&" and
        // followed by a fixed part; for phone 13800000000 it starts "phone=13800000000&sys_type=".
        String sn = "phone=" + phoneInput.getText().toString() + "&sys_type=" + "example_mobilemall" + "&" + "SIGN_SECRET_PLACEHOLDER";
        String MD5Sn = "";
        try {
            MD5Sn = md5Hex(sn);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> params = null;
        Map<String, String> header = null;
        try {
            params = new HashMap<>();
            params.put("phone", phoneInput.getText().toString());
            params.put("sys_type", "example_mobilemall");
            params.put("sign", MD5Sn);
            // The headers are derived from the finished params map, so sign must already be in it.
            header = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Gson gson = new Gson();
        OkHttpUtils.post()
                .url("https://api.purse.example/members/open/request/consumerCertificate/getAccountByPhone")
                .tag(this)
                .headers(header)
                .params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Null here means onDestroy has run, so the callback stops before showing a toast
                // on a finished screen.
                if (loadingDialog == null) {
                    return;
                }
                loadingDialog.dismiss();
               ToastUtil.show(RetrieveAccountActivity.this,"请求超时，请重新请求！");
            }

            @Override
            public void onResponse(String response, int id) {
                if (loadingDialog == null) {
                    return;
                }
                loadingDialog.dismiss();
                try {
                    Logger.log("找回账号   " + response);
                    RetrieveAccountBean retrieveAccountBean = gson.fromJson(response, RetrieveAccountBean.class);
                    // Only status "200" counts as success: its message is shown and the screen
                    // closes; any other status shows the message and keeps the form open for
                    // another try.
                    if (retrieveAccountBean.getStatus().equals("200")) {
                        ToastUtil.show(RetrieveAccountActivity.this,retrieveAccountBean.getMessage());
                        finish();
                    } else {
                        ToastUtil.show(RetrieveAccountActivity.this,retrieveAccountBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(RetrieveAccountActivity.this,"数据请求异常，请稍后再试！");
                }
            }
        });
    }

    //显示弹框
    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog(this);
        // Touches outside do not dismiss it, so it stays up until a callback or onDestroy closes
        // it.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    //MD5摘要，输出大写十六进制
    public static String md5Hex(String content) throws Exception {
        MessageDigest mdInst = MessageDigest.getInstance("MD5");
        byte[] md = mdInst.digest(content.getBytes("UTF-8"));
        // MD5 gives 16 bytes, so the result is always 32 uppercase hex characters.
        return bytesToHex(md);
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps a negative byte into 0..255; byte -1 becomes "ff" rather than
            // "ffffffff".
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            // A single-digit value gets a leading zero so each byte yields exactly two characters;
            // 0x0A becomes "0A".
            if (hex.length() == 1) {
                sb.append("0");
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled before the dialog is cleared, so their callbacks find it
        // null or never fire.
        OkHttpUtils.getInstance().cancelTag(this);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        super.onDestroy();
    }
}
