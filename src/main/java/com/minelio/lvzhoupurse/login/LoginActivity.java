/*
 * Runs the main login screen: SMS-code login by phone, requesting the code, face login, and links
 * to account login and shop registration. initData builds a five-minute countdown that drives the
 * send-code label; it starts only after the server accepts a code request and is cancelled in
 * onDestroy. loginWithCode posts the phone number and code and handles the reply the same way as
 * the account login, storing loginPhone that onStart later refills. Face login reads the username
 * that account login saved in the shared "login" preferences, then checkUserInfo posts an
 * MD5-signed query and opens VerifyLoginActivity only if the server returns a result. The md5Hex
 * and toHexString helpers produce that uppercase hex signature.
 */
package com.minelio.lvzhoupurse.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minelio.lvzhoupurse.MainActivity;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.baiduface.VerifyLoginActivity;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.login.bean.LoginUserInfo;
import com.minelio.lvzhoupurse.login.bean.MainBean;
import com.minelio.lvzhoupurse.login.bean.SendPhoneCodeBean;
import com.minelio.lvzhoupurse.login.certification.CertificationShopActivity;
import com.minelio.lvzhoupurse.myset.bean.BaiduFaceCheckBean;
import com.minelio.lvzhoupurse.secretkey.SuanniActiveActivity;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class LoginActivity extends BaseActivity {

    private EditText mPhoneEt;
    private EditText mYzmEt;
    private Button mLoginBt, mLoginAccountBt, mLoginFaceBt, registerShop;
    private TextView mSendCode;
    /**
     * Built once in initData, started only by a successful code request, and cancelled in
     * onDestroy.
     */
    private CountDownTimer downTimer;
    private LoadingDialog mProgressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.login_main;
    }

    @Override
    protected void initView() {
        mPhoneEt = (EditText) findViewById(R.id.user_phone);
        mYzmEt = (EditText) findViewById(R.id.user_yzm);
        mLoginBt = (Button) findViewById(R.id.user_login);
        mLoginAccountBt = (Button) findViewById(R.id.user_login_account);
        mLoginFaceBt = (Button) findViewById(R.id.user_login_face);
        mSendCode = (TextView) findViewById(R.id.user_send_code);
        registerShop = (Button) findViewById(R.id.register_shop);
        mSendCode.setOnClickListener(this);
        mLoginBt.setOnClickListener(this);
        mLoginAccountBt.setOnClickListener(this);
        mLoginFaceBt.setOnClickListener(this);
        registerShop.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // 1000 * 60 * 5 = 300000 ms in total, ticking every 1000 ms, so the label counts down
        // roughly from 300s before onFinish re-enables it.
        downTimer = new CountDownTimer(1000 * 60 * 5, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates: 125400 ms left shows "125s".
                mSendCode.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // Re-enabling here is the only way the send-code label becomes clickable again
                // after a successful request.
                mSendCode.setEnabled(true);
                mSendCode.setText("重新发送");
            }
        };
    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // loginPhone is written only after a status-200 SMS login, so the field is refilled with
        // the last phone number that logged in successfully.
        PrefsHelper prefsHelper = new PrefsHelper(LoginActivity.this, "login");
        String loginPhone = prefsHelper.getString("loginPhone");
        if (!TextUtils.isEmpty(loginPhone)) {
            mPhoneEt.setText(loginPhone);
        }
    }

    @Override
    public void onMyClick(View v)
    {
        switch (v.getId())
        {
            case R.id.user_login: //短信登陆
                loginWithCode();
                break;
            //短信验证码发送
            case R.id.user_send_code:
                // The same empty and 11-character checks are repeated in loginWithCode, so both
                // actions reject the same input.
                if (mPhoneEt.getText().toString().length() == 0) {
                    ToastUtil.show(this, "请输入手机号");
                    return;
                }
                if (mPhoneEt.getText().toString().length() != 11) {
                    ToastUtil.show(this, "请输入11位手机号");
                    return;
                }
                sendSmsCode();
                break;
            case R.id.user_login_account:
                startActivity(new Intent(this, LoginAccountActivity.class));
                break;
            case R.id.user_login_face: //刷脸登陆
                // Reads the username that LoginAccountActivity saves after a successful account
                // login; the face flow cannot start until that login has happened on this device.
                PrefsHelper loginPrefs = new PrefsHelper(this, "login");
                String userName = loginPrefs.getString("username");
                // Only a null value takes the else branch and its first-login hint.
                if(userName != null){
                    showLoadingDialog();
                    checkUserInfo(userName);
                }else {
                    ToastUtil.show(this,"首次登录请用手机号或者账号登录");
                }
                break;
            case R.id.register_shop:
                startActivity(new Intent(this, RegisterShopActivity.class));
                break;
        }
    }

    //手机短信登录
    private void loginWithCode()
    {
        if (mPhoneEt.getText().toString().length() == 0) {
            ToastUtil.show(LoginActivity.this, "请输入手机号");
            return;
        }
        if (mPhoneEt.getText().toString().length() != 11) {
            ToastUtil.show(LoginActivity.this, "请输入11位手机号");
            return;
        }
        if (mYzmEt.getText().toString().length() == 0) {
            ToastUtil.show(this, "请输入验证码");
            return;
        }
        showLoadingDialog();
        final Gson gson = new Gson();
        Map<String, String> headers = null;
        Map<String, String> params = null;
        try {
            params = new HashMap<>();
            params.put("phone", mPhoneEt.getText().toString());
            params.put("smsValidateCode", mYzmEt.getText().toString());
            // If signing throws, the trace is printed and the request is still sent, with headers
            // left null.
            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .post()
                .url("https://api.wallet.example/login/codeLogin")
                .headers(headers)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.log("手机短信登录:onError");
                        mProgressDialog.dismiss();
                        ToastUtil.show(LoginActivity.this, "登录失败！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response,id);
                    }

                    public void handleResponse(String response,int id){
                        // Dismisses the dialog before parsing, so it closes whatever the body
                        // contains.
                        mProgressDialog.dismiss();
                        try {
                            Logger.log("手机短信登录:  " + response);
                            MainBean mainBean = gson.fromJson(response, MainBean.class);
                            if (mainBean.getStatus().equals("200")) {
                                PrefsHelper loginPrefs = new PrefsHelper(LoginActivity.this, "login");
                                // Stores only the phone number, not the code; onStart uses it to
                                // refill the field next time.
                                PrefsHelper.PrefEntry loginPhone = new PrefsHelper.PrefEntry("loginPhone", mPhoneEt.getText().toString());
                                loginPrefs.save(loginPhone);
                                try {
                                    String userInfo = URLDecoder.decode(mainBean.getResult().getUserInfo(), "UTF-8");
                                    Logger.log("验证用户名是否已存在解密后： " + userInfo);
                                    LoginUserInfo loginUserInfo = gson.fromJson(userInfo, LoginUserInfo.class);
                                    // Same routing as account login: "0" saves the profile to
                                    // "lzb" and opens the privacy statement, "2" opens activation,
                                    // and anything else opens MainActivity.
                                    if (mainBean.getResult().getShouldStoreActivekeyFlage().equals("0")) {
                                        //登录成功后，保存用户信息并跳转隐私声明界面
                                        PrefsHelper prefsHelper = new PrefsHelper(LoginActivity.this, "lzb");
                                        PrefsHelper.PrefEntry certificationMobile = new PrefsHelper.PrefEntry("certificationMobile", loginUserInfo.getCertificationMobile());
                                        prefsHelper.save(certificationMobile);
                                        PrefsHelper.PrefEntry loginName = new PrefsHelper.PrefEntry("loginName", loginUserInfo.getLoginName());
                                        prefsHelper.save(loginName);
                                        PrefsHelper.PrefEntry nickname = new PrefsHelper.PrefEntry("nickname", loginUserInfo.getNickname());
                                        prefsHelper.save(nickname);
                                        PrefsHelper.PrefEntry roleType = new PrefsHelper.PrefEntry("roleType", loginUserInfo.getRoleType());
                                        prefsHelper.save(roleType);
                                        PrefsHelper.PrefEntry userId = new PrefsHelper.PrefEntry("userId", loginUserInfo.getUserId());
                                        prefsHelper.save(userId);
                                        PrefsHelper.PrefEntry userName = new PrefsHelper.PrefEntry("userName", loginUserInfo.getUserName());
                                        prefsHelper.save(userName);
                                        PrefsHelper.PrefEntry eosAccount = new PrefsHelper.PrefEntry("eosAccount", mainBean.getResult().getEosAccount());
                                        prefsHelper.save(eosAccount);
                                        // memberDay and appMessage are reset to "false" on each
                                        // login that takes this branch.
                                        PrefsHelper.PrefEntry memberDay = new PrefsHelper.PrefEntry("memberDay", "false");
                                        prefsHelper.save(memberDay);
                                        PrefsHelper.PrefEntry promoteName = new PrefsHelper.PrefEntry("promoteName", mainBean.getResult().getPromoteName());
                                        prefsHelper.save(promoteName);
                                        PrefsHelper.PrefEntry appMessage = new PrefsHelper.PrefEntry("appMessage", "false");
                                        prefsHelper.save(appMessage);
                                        /**
                                         * 激活标识
                                         */
                                        PrefsHelper.PrefEntry shouldStoreActivekeyFlage = new PrefsHelper.PrefEntry("shouldStoreActivekeyFlage", mainBean.getResult().getShouldStoreActivekeyFlage());
                                        prefsHelper.save(shouldStoreActivekeyFlage);

                                        Intent intent = new Intent(LoginActivity.this, UserPrivacyStateActivity.class);
                                        intent.putExtra("fromKey", "login");
                                        startActivity(intent);
                                    } else if (mainBean.getResult().getShouldStoreActivekeyFlage().equals("2")) {
                                        //激活隐私账号
                                        ToastUtil.show(LoginActivity.this, "请激活您的账号");
                                        // The activation screen gets the identity as extras;
                                        // nothing is written to "lzb" on this path.
                                        Intent intent = new Intent(LoginActivity.this, SuanniActiveActivity.class);
                                        intent.putExtra("userId", loginUserInfo.getUserId());
                                        intent.putExtra("roleType", loginUserInfo.getRoleType());
                                        intent.putExtra("loginName", loginUserInfo.getLoginName());
                                        intent.putExtra("mobile", loginUserInfo.getCertificationMobile());
                                        startActivity(intent);
                                    } else {
                                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtil.show(LoginActivity.this, "数据请求异常，请稍后再试！");
                                }
                            } else if (mainBean.getStatus().equals("499")) {
                                ToastUtil.show(LoginActivity.this, mainBean.getMessage());

                                Intent intent = new Intent(LoginActivity.this, CertificationShopActivity.class);
                                intent.putExtra("loginName", mainBean.getResult().getLoginName());
                                intent.putExtra("loginId", mainBean.getResult().getLoginId());
                                startActivity(intent);
                            } else {
                                ToastUtil.show(LoginActivity.this, mainBean.getMessage());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(LoginActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    //短信验证码
    private void sendSmsCode() {
        // Requests an SMS code for the entered phone number, with "from" fixed to "m". The
        // countdown starts only if the reply's status is "200".
        showLoadingDialog();
        Map<String, String> headers = null;
        Map<String, String> params = null;
        try {
            params = new HashMap<>();
            params.put("phone", mPhoneEt.getText().toString());
            params.put("from", "m");
            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final Gson gson = new Gson();
        OkHttpUtils
                .post()
                .url("https://api.wallet.example/login/loginValidatiteCode")
                .headers(headers)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mProgressDialog.dismiss();
                        // Transport errors close the dialog and show a timeout toast; the label
                        // stays enabled so the user can retry.
                        ToastUtil.show(LoginActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response,id);
                    }

                    public void handleResponse(String response,int id){
                        mProgressDialog.dismiss();
                        try {
                            Logger.log("短信登录验证码   " + response);
                            SendPhoneCodeBean sendPhoneCodeBean = gson.fromJson(response, SendPhoneCodeBean.class);
                            if (sendPhoneCodeBean.getStatus().equals("200")) {
                                // Disabling the label before starting the timer stops further taps
                                // from reaching onMyClick until onFinish runs five minutes later.
                                mSendCode.setEnabled(false);
                                downTimer.start();
                                ToastUtil.show(LoginActivity.this, sendPhoneCodeBean.getMessage());
                            } else {
                                ToastUtil.show(LoginActivity.this, sendPhoneCodeBean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(LoginActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    /**
     * 人脸识别登陆验证
     */
    private void checkUserInfo(String loginName){
        // Checks whether face login is set up for loginName. A sign is computed over the query and
        // sent along with the RequestSigner headers, and the server's result decides whether
        // VerifyLoginActivity opens.
        final Gson gson = new Gson();

        String appKey = "YOUR_APP_KEY";
        String user_loginName = loginName;
        String sys_type = "example_mobilemall";
        // Builds "appKey=K&loginName=N&sys_type=T&" followed directly by the secret; the fields
        // must stay in this order for the digest to be the same one.
        StringBuffer TokenApi = new StringBuffer();
        TokenApi.append("appKey=")
                .append(appKey)
                .append("&")
                .append("loginName=")
                .append(user_loginName)
                .append("&")
                .append("sys_type=")
                .append(sys_type)
                .append("&")
                .append("YOUR_SIGN_SECRET");

        String sign = "";
        try {
            // If hashing throws, sign stays an empty string and the request is still sent.
            sign = md5Hex(TokenApi.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> headers = null;
        Map<String, String> params = null;
        try {
            params = new HashMap<>();
            params.put("appKey", appKey);
            params.put("loginName", user_loginName);
            params.put("sys_type", sys_type);
            params.put("sign", sign);
            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .post()
                .url("https://api.wallet.example/members/open/request/user/certificate/check/faceToken")
                .headers(headers)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A transport error only closes the dialog; no message is shown.
                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response,id);
                    }

                    public void handleResponse(String response,int id){
                        mProgressDialog.dismiss();
                        try {
                            Logger.log("检查人脸是否验证    " + response);
                            BaiduFaceCheckBean bean = gson.fromJson(response,BaiduFaceCheckBean.class);
                            if (bean.getStatus().equals("200")){
                                // A status-200 reply with a null result means no face data is
                                // registered, so the user is told to set it up; any non-null
                                // result opens face verification.
                                if (bean.getResult() == null){
                                    ToastUtil.show(LoginActivity.this, "请先设置注册刷脸登录");
                                }else {
                                    Intent VerificationToLogin = new Intent(LoginActivity.this, VerifyLoginActivity.class);
                                    startActivity(VerificationToLogin);
                                }
                            }else {
                                ToastUtil.show(LoginActivity.this,bean.getMessage());
                            }
                        } catch (Exception e) {
                            // Parse failures here are only printed; the user sees nothing beyond
                            // the dialog closing.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Hashes the UTF-8 bytes of src with MD5 and returns the 16-byte digest as 32 uppercase hex
     * characters; it declares Exception because of the checked algorithm and encoding lookups.
     */
    public static String md5Hex(String src) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] bs = md5.digest(src.getBytes("UTF-8"));
        return toHexString(bs);
    }

    public static String toHexString(byte[] bs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bs.length; i++) {
            // Masking with 0xFF turns a negative byte into 0–255 before conversion: byte -1
            // becomes 255 and then "ff", which is appended as "FF".
            String s = Integer.toHexString(bs[i] & 0xFF);
            // Pads one-digit values so that each byte yields exactly two characters: byte 10 gives
            // "a", which is appended as "0A".
            if (s.length() == 1) {
                sb.append("0");
            }
            sb.append(s.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * 显示进度对话框
     */
    private void showLoadingDialog() {
        // A new dialog on each call; outside touches are disabled, so only the callbacks close it.
        mProgressDialog = new LoadingDialog(this);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截BACK键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            unregisterActivity();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Cancelling stops further ticks from updating mSendCode after the screen has been
        // destroyed.
        downTimer.cancel();
    }
}
