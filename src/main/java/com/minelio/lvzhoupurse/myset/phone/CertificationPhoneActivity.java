/*
 * Lets the user verify a phone number with two requests: a code request that posts the plain
 * phone, role type, status 1 and member id, signed by signParams and then RequestSigner, and a
 * submit request that posts member id, phone, status 3 and the typed code, each encrypted with
 * CipherUtil before RequestSigner signs them. Each request calls showLoadingDialog first and
 * dismisses that dialog in both callbacks. A successful code request disables the send label and
 * starts the countdown built in initData. A submit response that parses is passed on to
 * SuccessFailureActivity, and on status 200 the typed phone is also saved to the lzb preferences
 * as certificationMobile.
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
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import okhttp3.Call;

/**
 * 认证手机号：发送短信验证码并提交新手机号
 */


public class CertificationPhoneActivity extends BaseActivity {
    private RelativeLayout backLayout;
    private TextView titleText;
    private EditText phoneEditText;
    private EditText codeEditText;
    private Button confirmButton;
    private TextView sendCodeText;
    private TextView phoneLabelText;
    private TextView codeLabelText;
    /**
     * Created in initData, started only after a code request returns status 200, and cancelled in
     * onDestroy.
     */
    private CountDownTimer countDownTimer;    //倒计时
    /**
     * Replaced by a new dialog on every request; the callbacks dismiss whichever dialog was
     * created last.
     */
    private LoadingDialog loadingDialog;
    private PrefsHelper prefs;


    /**
     * Starts empty and is overwritten from the lzb preferences in initData; it is sent as memberId
     * in both requests.
     */
    private String userId="";   //会员编号
    /**
     * Read in initData and sent only with the code request.
     */
    private String roleType;    //角色类型

    @Override
    protected int getLayoutId() {
        return R.layout.home_certification_phone;
    }

    @Override
    protected void initView() {
        backLayout = (RelativeLayout) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title_name);
        phoneLabelText = (TextView) findViewById(R.id.certification_phone_text);
        phoneEditText = (EditText) findViewById(R.id.certification_phone_editText);
        codeLabelText = (TextView) findViewById(R.id.certification_yzm_text);
        codeEditText = (EditText) findViewById(R.id.certification_yzm_editText);
        sendCodeText = (TextView) findViewById(R.id.certification_yzm_send_code);
        confirmButton = (Button) findViewById(R.id.certification_confirm);
        //返回
        backLayout.setOnClickListener(this);
        //发送验证码
        sendCodeText.setOnClickListener(this);
        //下一步
        confirmButton.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        titleText.setText("认证手机号");
        // The lzb preferences supply roleType and userId here, and the same file receives
        // certificationMobile after a successful submit.
        prefs = new PrefsHelper(this,"lzb");
        roleType=prefs.getString("roleType");   //角色类型
        userId=prefs.getString("userId");       //会员编号
        Logger.log("roleType    "+roleType);

        /*
         * 按钮倒计时内容修改
         */
        countDownTimer = new CountDownTimer(300000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division turns the remaining milliseconds into whole seconds, e.g.
                // 125400 ms shows 125s.
                sendCodeText.setText(millisUntilFinished / 1000+"s");
            }

            @Override
            public void onFinish() {
                // Undoes the setEnabled(false) done when the code was sent, so the user can ask
                // for another code.
                sendCodeText.setEnabled(true);
                sendCodeText.setText("重新发送");
            }
        };
    }

    @Override
    protected void initListener() {
        // Starts disabled because both fields are empty at launch; the watchers below enable it
        // once both fields have text.
        confirmButton.setClickable(false);
        confirmButton.setEnabled(false);

        /*
         * 判断手机号不为空的监听
         */
        phoneEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers check both fields, so the button follows the pair whichever field
                // changes; e.g. a filled phone with an empty code keeps it disabled on the light
                // background.
                if (phoneEditText.getText().toString().equals("") || codeEditText.getText().toString().equals("")) {
                    confirmButton.setBackground(getResources().getDrawable(R.drawable.button_light_background));
                    confirmButton.setClickable(false);
                    confirmButton.setEnabled(false);
                } else {
                    confirmButton.setClickable(true);
                    confirmButton.setEnabled(true);
                    confirmButton.setBackground(getResources().getDrawable(R.drawable.button_background));
                }

            }
        });

        /*
         * 判断验证码不为空的监听
         */
        codeEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the phone watcher, evaluated again when the code field changes.
                if (phoneEditText.getText().toString().equals("") || codeEditText.getText().toString().equals("")) {
                    confirmButton.setBackground(getResources().getDrawable(R.drawable.button_light_background));
                    confirmButton.setClickable(false);
                    confirmButton.setEnabled(false);
                } else {
                    confirmButton.setClickable(true);
                    confirmButton.setEnabled(true);
                    confirmButton.setBackground(getResources().getDrawable(R.drawable.button_background));
                }
            }
        });

    }

    @Override
    protected void initOther() {

    }

    @Override
    public void onMyClick(View v) {
        int id = v.getId();
        // Each branch matches one of the three views that initView gave this activity as click
        // listener.
        if (id == R.id.back) {
            //返回
            finish();
        } else if (id == R.id.certification_yzm_send_code) {
            //发送验证码
            sendVerificationCode();

        } else if (id == R.id.certification_confirm) {
            //下一步提交按钮
            submitPhoneChange();
        }

    }


    /**
     * 提交新手机号接口
     * 然后跳转到成功/失败跳页面
     */

    private void submitPhoneChange() {
        // Checks run in order: empty phone, then a length other than 11, then an empty code. The
        // first failure shows a toast and returns before any dialog or request. Only the character
        // count is checked, so any 11-character entry passes.
        if (phoneEditText.getText().toString().length() == 0) {
            ToastUtil.show(this, "请输入手机号");
            return;
        }

        if (phoneEditText.getText().toString().length() != 11) {
            ToastUtil.show(this, "请输入正确的手机号");
            return;


        }
        if (codeEditText.getText().toString().length() == 0) {
            ToastUtil.show(this, "请输入短信验证码");
            return;
        }

        // Shown before the request is built and dismissed in both onError and onResponse.
        showLoadingDialog();
        final Gson gson = new Gson();

        Map<String, String> headers = null;
        Map<String, String> params = null;
        try {
            params = new HashMap<String, String>();
            // Every value, including the fixed status 3, goes through
            // CipherUtil.ParamEncoder.encrypt. The code request instead sends plain values with an
            // MD5 sign.
            params.put("memberId", CipherUtil.ParamEncoder.encrypt(userId));
            params.put("phone", CipherUtil.ParamEncoder.encrypt(phoneEditText.getText().toString()));
            params.put("status",CipherUtil.ParamEncoder.encrypt("3"));
            params.put("code",CipherUtil.ParamEncoder.encrypt(codeEditText.getText().toString()));
            // Headers are computed from the already encrypted params, so they must be built after
            // all four puts.
            headers=RequestSigner.sign(params);


        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.post()
                .url("https://api.purse.example/pay/appUpdateMobile")
                .headers(headers)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Logger.log("认证手机号:onError");
                        loadingDialog.dismiss();
                        ToastUtil.show(CertificationPhoneActivity.this, "请求超时，请重新请求！");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        try {
                            Logger.log("修改手机号：    "+response);
                            // Any exception while parsing or reading the bean lands in the catch
                            // below, which shows a generic toast and does not navigate.
                            final ModificationNewPhoneBean bean = gson.fromJson(response, ModificationNewPhoneBean.class);
                            // Only status 200 stores certificationMobile. The phone field is read
                            // again here, so the stored value is whatever the field holds when the
                            // response arrives.
                            if (bean.getStatus().equals("200")) {
                              new PrefsHelper(CertificationPhoneActivity.this,"lzb")
                                      .save(new PrefsHelper.PrefEntry("certificationMobile",phoneEditText.getText().toString()));

                            }


                            // Success and failure both open SuccessFailureActivity, passing the
                            // server status and message as extras.
                            Intent intent=new Intent(CertificationPhoneActivity.this,SuccessFailureActivity.class);
                            intent.putExtra("status",bean.getStatus());
                            intent.putExtra("message",bean.getMessage());
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(CertificationPhoneActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });


    }




    /**
     * 发送验证码
     */

    private void sendVerificationCode() {
        // Same phone checks as submitPhoneChange, without the code check, because the code has not
        // been sent yet.
        if (phoneEditText.getText().toString().length() == 0) {
            ToastUtil.show(this, "请输入手机号");
            return;
        }

        if (phoneEditText.getText().toString().length() != 11) {
            ToastUtil.show(this, "请输入正确的手机号");
            return;

        }

        showLoadingDialog();
        final Gson gson = new Gson();

        Map<String, String> headers = null;
        Map<String, String> params = null;
        try {
            params = new HashMap<String, String>();
            params.put("phone", phoneEditText.getText().toString());
            params.put("roleType", roleType);
            params.put("status", "1");
            params.put("memberId", userId);
            // signParams copies these four entries and adds sys_type and an MD5 sign;
            // RequestSigner then signs that larger map.
            params = signParams(params, "YOUR_SYS_TYPE", "YOUR_SIGN_KEY");
            headers = RequestSigner.sign(params);

        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.post()
                .url("https://api.purse.example/members/consumerCertificateValidateCode")
                .headers(headers)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        loadingDialog.dismiss();
                        ToastUtil.show(CertificationPhoneActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        try {
                            Logger.log("发送验证码   "+response);
                            SendPhoneBean bean = gson.fromJson(response, SendPhoneBean.class);

                            // Only status 200 disables the send label and starts the countdown;
                            // any other status just shows the server message and leaves the label
                            // clickable.
                            if (bean.getStatus().equals("200")) {
                                sendCodeText.setEnabled(false);
                                countDownTimer.start();
                                ToastUtil.show(CertificationPhoneActivity.this, bean.getMessage());
                            } else {
                                ToastUtil.show(CertificationPhoneActivity.this, bean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(CertificationPhoneActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }


    /**
     * 参数签名：按 key=value 排序拼接后加密钥做 MD5，追加 sys_type 与 sign
     */
    public static Map<String, String> signParams(Map<String, String> params, String systype, String apkey) {

        // LinkedHashMap keeps the input entries in iteration order, followed by sys_type and sign,
        // and the result becomes the posted form fields.
        Map<String, String> result = new LinkedHashMap<String, String>();

        try {
            Set<Entry<String, String>> set = params.entrySet();
            Iterator<Entry<String, String>> iter = set.iterator();
            List<String> values = new ArrayList<String>();
            Entry<String, String> entry;
            while (iter.hasNext()) {
                entry = iter.next();
                result.put(entry.getKey(), entry.getValue());
                values.add(entry.getKey() + "=" + entry.getValue());
            }
            // sys_type is part of the signed string, but it is added to result only after the sign
            // is computed.
            values.add("sys_type=" + systype);
            String[] temp = values.toArray(new String[0]);
            // Sorting the key=value strings makes the sign independent of the input map's order.
            // E.g. phone=1 and memberId=7 with sys_type=a give memberId=7&phone=1&sys_type=a&, and
            // apkey is appended after the trailing &.
            Arrays.sort(temp);
            StringBuffer sb = new StringBuffer();

            for (String v : temp) {
                sb.append(v + "&");
            }

            String signParams = sb.toString();
            String sign = md5(signParams + apkey);
            result.put("sys_type", systype);
            result.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String md5(String str) throws Exception {
        byte[] digest = null;
        StringBuilder sb = new StringBuilder();
        // The input is encoded as UTF-8 before hashing, and the 16-byte digest becomes a
        // 32-character hex string.
        digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
        sb.append(bytesToHex(digest));
        return sb.toString();
    }

    public static String bytesToHex(byte[] source) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < source.length; i++) {
            // Masking with 0xFF maps negative bytes to 0-255; a byte of 0x0A gives a, which is
            // padded and uppercased to 0A, while -1 gives FF.
            String hex = Integer.toHexString(0xFF & source[i]);
            if (hex.length() == 1) {
                builder.append("0");

            }
            builder.append(hex.toUpperCase());
        }
        return builder.toString();
    }

    private void showLoadingDialog() {
        // A new dialog is built on each call and stored in the field that the request callbacks
        // dismiss.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any pending ticks from updating sendCodeText after the activity is
        // destroyed.
        countDownTimer.cancel();

    }
}
