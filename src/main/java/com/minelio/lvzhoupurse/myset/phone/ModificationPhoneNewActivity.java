/*
 * Lets the user change their phone number by entering a new number, requesting an SMS code for it
 * and then submitting the number with that code. initData reads roleType and userId from the "lzb"
 * preferences and builds a 300-second resend countdown. initListener keeps the confirm button
 * disabled until both fields hold text. Clicks reach onMyClick, which calls sendVerifyCode or
 * submitNewPhone. sendVerifyCode signs its plain parameters with buildSignedParams plus
 * RequestSigner headers, and starts the countdown on status "200". submitNewPhone encodes each
 * value with CipherUtil, saves the number as certificationMobile on "200", and always opens
 * SuccessFailureActivity with the returned status and message.
 */
package com.minelio.lvzhoupurse.myset.phone;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.myset.bean.ModificationNewPhoneBean;
import com.minelio.lvzhoupurse.myset.bean.SendPhoneBean;
import com.minelio.lvzhoupurse.util.CipherUtil;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 修改手机号-认证页面
 */
public class ModificationPhoneNewActivity extends BaseActivity {

    private RelativeLayout backButton;
    private TextView titleText;
    private TextView phoneLabel;
    private EditText phoneEdit;
    private TextView codeLabel;
    private EditText codeEdit;
    private TextView sendCodeButton;
    private Button confirmButton;

    /**
     * Opened on the "lzb" preferences file; roleType and userId read through it in initData are
     * sent with both requests.
     */
    private PrefsHelper preferences;
    private LoadingDialog loadingDialog;
    /**
     * Created in initData, started only after a code is sent successfully, and cancelled in
     * onDestroy, so those paths expect initData to have run first.
     */
    private CountDownTimer countDownTimer;
    private String roleType;
    private String userId="";

    @Override
    protected int getLayoutId() {
        return R.layout.home_certification_phone;
    }

    @Override
    protected void initView() {

        backButton = (RelativeLayout) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title_name);
        phoneLabel = (TextView) findViewById(R.id.certification_phone_text);
        phoneEdit = (EditText) findViewById(R.id.certification_phone_editText);
        codeLabel = (TextView) findViewById(R.id.certification_yzm_text);
        codeEdit = (EditText) findViewById(R.id.certification_yzm_editText);
        sendCodeButton = (TextView) findViewById(R.id.certification_yzm_send_code);
        confirmButton = (Button) findViewById(R.id.certification_confirm);


        backButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void initData() {

        titleText.setText("修改手机号");
        phoneLabel.setText("新手机号");
        phoneEdit.setHint("请输入新手机号");
        confirmButton.setText("确认修改");

        preferences = new PrefsHelper(this, "lzb");
        roleType = preferences.getString("roleType");
        userId = preferences.getString("userId");

        // 300000 ms total with 1000 ms ticks gives a 300-second resend lock. onTick shows whole
        // seconds by integer division, so 299999 ms left shows "299s".
        countDownTimer = new CountDownTimer(300000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeButton.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // Re-enables the send button that the successful send response disabled, and
                // switches its text to the resend label.
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText("重新发送");
            }
        };

    }

    @Override
    protected void initListener() {
        // Confirm starts disabled. The two watchers below re-check both fields after every edit,
        // so the fields can be filled in either order.
        confirmButton.setClickable(false);
        confirmButton.setEnabled(false);
        phoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The text is not trimmed, so a field holding only spaces counts as filled and
                // enables confirm.
                if (!phoneEdit.getText().toString().equals("") && !codeEdit.getText().toString().equals("")) {
                    confirmButton.setClickable(true);
                    confirmButton.setEnabled(true);
                    confirmButton.setBackground(getResources().getDrawable(R.drawable.button_background));
                } else {
                    confirmButton.setBackground(getResources().getDrawable(R.drawable.button_light_background));
                    confirmButton.setClickable(false);
                    confirmButton.setEnabled(false);
                }
            }
        });
        codeEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!phoneEdit.getText().toString().equals("") && !codeEdit.getText().toString().equals("")) {
                    confirmButton.setClickable(true);
                    confirmButton.setEnabled(true);
                    confirmButton.setBackground(getResources().getDrawable(R.drawable.button_background));
                } else {
                    confirmButton.setBackground(getResources().getDrawable(R.drawable.button_light_background));
                    confirmButton.setClickable(false);
                    confirmButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onMyClick(View v) {
        // Back closes the screen. The other two ids start the send-code or the submit request.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.certification_yzm_send_code:
                sendVerifyCode();
                break;
            case R.id.certification_confirm:
                submitNewPhone();
                break;
            default:
                break;
        }
    }

    private void submitNewPhone() {
        // Checks run in order: phone empty, phone length not exactly 11 characters (digits are not
        // checked), code empty. The first failure shows its toast and no request is sent.
        if (phoneEdit.getText().toString().length() == 0) {
            ToastUtil.show(this, "请输入手机号");
        } else if (phoneEdit.getText().toString().length() != 11){
            ToastUtil.show(this, "请输入正确的手机号");
        } else if (codeEdit.getText().toString().length() == 0){
            ToastUtil.show(this, "请输入短信验证码");
        } else {

            // The dialog shows before the request, and each callback dismisses it.
            showLoadingDialog();
            final Gson gson = new Gson();
            Map<String, String> params = null;
            Map<String, String> headers = null;
            try {

{
                // 获取简要参数名和参数值
                params = new HashMap<>();

                // Every value goes through CipherUtil.ParamEncoder.encode, unlike in
                // sendVerifyCode. status is the fixed "3" that the code request also sends.
                params.put("memberId", CipherUtil.ParamEncoder.encode(userId));
                params.put("phone", CipherUtil.ParamEncoder.encode(phoneEdit.getText().toString()));
                params.put("status", CipherUtil.ParamEncoder.encode("3"));
                params.put("code", CipherUtil.ParamEncoder.encode(codeEdit.getText().toString()));


                                // Headers come from the already encoded map, so they match the
                                // values actually posted.
                                headers = RequestSigner.sign(params);

    }
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkHttpUtils.post()
                    .url("https://api.wallet.example/gcpay/appUpdateMobile")
                    .headers(headers)
                    .params(params)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Any transport failure is reported to the user as a timeout.
                            Logger.log("修改手机号:onError");
                            loadingDialog.dismiss();

                            ToastUtil.show(ModificationPhoneNewActivity.this, "请求超时，请重新请求！");
                        }

                        @Override
                        public void onResponse(String response, int id) {

                            // Dismissed before parsing, so a parse exception still clears the
                            // dialog.
                            loadingDialog.dismiss();

                            try {
                                Logger.log("修改手机号：    " +  response);

                                ModificationNewPhoneBean bean = gson.fromJson(response, ModificationNewPhoneBean.class);

                                // Only a "200" status stores the number, read from the field at
                                // response time, under certificationMobile in the same "lzb" file.
                                if (bean.getStatus().equals("200")) {
                                    new PrefsHelper(ModificationPhoneNewActivity.this, "lzb")
                                            .save(new PrefsHelper.PrefEntry("certificationMobile", phoneEdit.getText().toString()));
                                }

                                // The result screen opens for any parsed status, success or not.
                                // This activity stays open underneath it.
                                Intent intent = new Intent(ModificationPhoneNewActivity.this, SuccessFailureActivity.class);
                                intent.putExtra("status", bean.getStatus());
                                intent.putExtra("message", bean.getMessage());
                                startActivity(intent);

                            } catch (Exception e) {
                                e.printStackTrace();

                                // A malformed body or a null status ends up here and shows only
                                // the generic error toast.
                                ToastUtil.show(ModificationPhoneNewActivity.this, "数据请求异常，请稍后再试！");

                            }
                        }
                    });
        }
    }

    private void sendVerifyCode() {
        // Uses the same phone checks as submitNewPhone. The code field is not needed yet.
        if (phoneEdit.getText().toString().length() == 0) {
            ToastUtil.show(this, "请输入手机号");
        } else if (phoneEdit.getText().toString().length() != 11){
            ToastUtil.show(this, "请输入正确的手机号");
        } else {

            showLoadingDialog();
            final Gson gson = new Gson();
            Map<String, String> params = null;
            Map<String, String> headers = null;
            try {

{
                params = new HashMap<>();
                // Values stay unencoded here, and roleType is included. buildSignedParams then
                // adds sys_type and sign.
                params.put("phone", phoneEdit.getText().toString());
                params.put("roleType", roleType);
                params.put("status", "3");
                params.put("memberId", userId);

                params = buildSignedParams(params, "YOUR_SYS_TYPE", "YOUR_APP_KEY");

                // Headers are built from the map returned by buildSignedParams, which already
                // contains sign.
                headers = RequestSigner.sign(params);

    }
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkHttpUtils.post()
                    .url("https://api.wallet.example/members/consumerCertificateValidateCode")
                    .headers(headers)
                    .params(params)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {

                            loadingDialog.dismiss();

                            ToastUtil.show(ModificationPhoneNewActivity.this, "请求超时，请重新请求！");
                        }

                        @Override
                        public void onResponse(String response, int id) {

                            loadingDialog.dismiss();

                            try {
                                Logger.log("发送验证码   " +  response);

                                SendPhoneBean sendPhoneBean = gson.fromJson(response, SendPhoneBean.class);

                                // The send button is disabled before the countdown starts, so the
                                // user cannot request another code until onFinish. The server
                                // message is shown on success and on failure.
                                if (sendPhoneBean.getStatus().equals("200")) {
                                    sendCodeButton.setEnabled(false);
                                    countDownTimer.start();
                                    ToastUtil.show(ModificationPhoneNewActivity.this, sendPhoneBean.getMessage());
                                } else {
                                    ToastUtil.show(ModificationPhoneNewActivity.this, sendPhoneBean.getMessage());
                                }

                            } catch (Exception e) {
                                e.printStackTrace();

                                ToastUtil.show(ModificationPhoneNewActivity.this, "数据请求异常，请稍后再试！");

                            }
                        }
                    });
        }
    }

    /**
     * 根据map拼接签名
     *
     */
    public static Map<String, String> buildSignedParams(Map<String, String> params, String sysType, String appkey) {
        // A LinkedHashMap keeps the copied entries in the input's iteration order, followed by
        // sys_type and then sign last.
        Map<String, String> signedParams = new LinkedHashMap<String, String>();
        try {
            Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
            // Holds "key=value" strings for the signature. A null value appears as the text
            // "null".
            List<String> reParam = new ArrayList<>();
            while (it.hasNext()) {
                Map.Entry<String, String> en = it.next();
                signedParams.put(en.getKey(), en.getValue());
                reParam.add(en.getKey() + "=" + en.getValue());
            }

            // sys_type is part of the signed string but goes into the output map only after
            // signing.
            reParam.add("sys_type="+sysType);


            String[] array = reParam.toArray(new String[0]);
            // Whole "key=value" strings are sorted, not keys. "a=1" sorts before "ab=2" because
            // '=' is lower than 'b'.
            Arrays.sort(array);
            StringBuffer buffer = new StringBuffer();
            for (String p : array) {
                // Every pair, including the last one, is followed by "&", and the app key is
                // appended right after it. For example, phone=1, status=3, sys_type=x and key K
                // give "phone=1&status=3&sys_type=x&K".
                buffer.append(p + "&");
            }
            String rawSign = buffer + appkey;
            String sign = md5(rawSign);


            signedParams.put("sys_type", sysType);
            signedParams.put("sign", sign);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return signedParams;
    }

    public static String md5(String data) throws Exception {
        // MD5 over the UTF-8 bytes gives 16 bytes, which bytesToHex turns into 32 characters.
        java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
        byte[] array = md.digest(data.getBytes("UTF-8"));
        return bytesToHex(array);
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps a signed byte into 0–255, so byte -1 becomes "ff". A
            // one-digit result is padded, so 0x0A becomes "0A". All output is uppercase.
            String s = Integer.toHexString(bytes[i] & 0xFF);
            if (s.length() == 1) {
                sb.append("0");
            }
            sb.append(s.toUpperCase());
        }
        return sb.toString();
    }

    private void showLoadingDialog() {
        // Each request creates a new dialog and stores it in loadingDialog, and the callbacks
        // dismiss that one. Tapping outside does not close it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating the send button after the activity is
        // destroyed.
        countDownTimer.cancel();
    }
}
