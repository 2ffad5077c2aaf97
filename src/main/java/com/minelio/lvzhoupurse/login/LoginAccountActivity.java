/*
 * Runs the account-and-password login screen and routes the user after the server answers.
 * initView wires the widgets and starts with the password masked. onStart refills both fields from
 * the "login" preferences, and onMyClick dispatches the taps. login() checks the fields, posts
 * them signed to the member login endpoint, and handleResponse branches on the returned status and
 * activation flag. A successful login writes the credentials to the "login" preferences and, for
 * flag "0", writes the profile to the "lzb" preferences before opening the next screen.
 */
package com.minelio.lvzhoupurse.login;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minelio.lvzhoupurse.MainActivity;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.login.bean.LoginUserInfo;
import com.minelio.lvzhoupurse.login.bean.MainBean;
import com.minelio.lvzhoupurse.login.certification.CertificationShopActivity;
import com.minelio.lvzhoupurse.secretkey.SuanniActiveActivity;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Each click on the registered views arrives through onMyClick, which BaseActivity is given as the
 * listener.
 */
public class LoginAccountActivity extends BaseActivity
{

    private TextView mTitleTv;
    private RelativeLayout mBackRl;
    private EditText mAccountEt;
    private EditText mPasswordEt;
    private TextView mRetrieveAccountTv, forget_password;
    private ImageView mShowPass;
    private Button mLoginBt;
    /**
     * Tracks the eye icon: 0 means the password is masked and 1 means it is shown in plain text;
     * each tap flips it.
     */
    private int passState = 0;
    /**
     * Replaced by every showLoadingDialog call, so the network callbacks dismiss whichever dialog
     * the most recent login opened.
     */
    private LoadingDialog mProgressDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.login_account;
    }

    @Override
    protected void initView() {
        mTitleTv = (TextView) findViewById(R.id.title_name);
        mBackRl = (RelativeLayout) findViewById(R.id.back);
        mAccountEt = (EditText) findViewById(R.id.account_username);
        mPasswordEt = (EditText) findViewById(R.id.account_password);
        mRetrieveAccountTv = (TextView) findViewById(R.id.retrieve_account);
        forget_password = (TextView) findViewById(R.id.forget_password);
        mLoginBt = (Button) findViewById(R.id.account_login);
        mShowPass = (ImageView) findViewById(R.id.account_show_pass);
        mBackRl.setOnClickListener(this);
        mRetrieveAccountTv.setOnClickListener(this);
        forget_password.setOnClickListener(this);
        mLoginBt.setOnClickListener(this);
        mShowPass.setOnClickListener(this);

        // Starts masked so the text matches passState's initial value of 0 and the closed-eye
        // state.
        mPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    protected void initData() {
        mTitleTv.setText("");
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
        // onStart runs each time the screen comes back to the foreground, so the fields are
        // refilled from the values saved after the last status-200 login; an empty stored value
        // leaves its field untouched.
        PrefsHelper loginPrefs = new PrefsHelper(LoginAccountActivity.this, "login");
        String userName = loginPrefs.getString("username");
        String password = loginPrefs.getString("password");
        if (!TextUtils.isEmpty(userName)) {
            mAccountEt.setText(userName);
        }
        if (!TextUtils.isEmpty(password)) {
            mPasswordEt.setText(password);
        }
    }

    @Override
    public void onMyClick(View v)
    {
        switch (v.getId())
        {
            case R.id.back:
                finish();
                break;
            case R.id.account_show_pass:
                // Swaps the transformation method and the icon together, so the icon always
                // matches what the field shows.
                if (0 == passState) {
                    passState = 1;
                    //显示密码
                    mPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mShowPass.setImageDrawable(getResources().getDrawable(R.drawable.icon_eye));
                    // Moves the cursor back to the end of the text after the transformation swap,
                    // so typing continues after the last character.
                    mPasswordEt.setSelection(mPasswordEt.getText().toString().length());
                } else {
                    passState = 0;
                    //隐藏密码
                    mPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mShowPass.setImageDrawable(getResources().getDrawable(R.drawable.icon_eye_un));
                    mPasswordEt.setSelection(mPasswordEt.getText().toString().length());
                }
                break;
            case R.id.retrieve_account: //找回账号
                startActivity(new Intent(this, RetrieveAccountActivity.class));
                break;
            case R.id.forget_password: //密码找回
                startActivity(new Intent(this, ForgetActivity.class));
                break;
            case R.id.account_login: //登陆
                login();
                break;
        }
    }

    /**
     * Validates locally, shows the loading dialog, then sends loginName and password as form
     * parameters with headers from RequestSigner built over the same map; the result arrives
     * asynchronously in the StringCallback below.
     */
    private void login()
    {
        // Both empty checks return before showLoadingDialog, so a rejected input never leaves a
        // dialog open.
        if (mAccountEt.getText().toString().length() == 0) {
            ToastUtil.show(LoginAccountActivity.this, "请输入用户名");
            return;
        }
        if (mPasswordEt.getText().toString().length() == 0) {
            ToastUtil.show(LoginAccountActivity.this, "请输入密码");
            return;
        }
        showLoadingDialog();
        final Gson gson = new Gson();
        Map<String, String> headers = null;
        Map<String, String> params = null;
        try {
            params = new HashMap<>();
            params.put("loginName", mAccountEt.getText().toString());
            params.put("password", mPasswordEt.getText().toString());
            // If anything in this block throws, the trace is printed and the request is still sent
            // with whatever maps were built; headers stays null when signing fails.
            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .post()
                .url("https://api.wallet.example/login/memberLogin")
                .headers(headers)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.log("验证用户名是否已存在:onError");
                        // On a transport error the dialog is closed and a fixed failure toast is
                        // shown; the response body is not examined.
                        mProgressDialog.dismiss();
                        ToastUtil.show(LoginAccountActivity.this, "登录失败！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response,id);
                    }

                    // Dismisses the dialog first, so it closes on every path, including a body
                    // that fails to parse.
                    public void handleResponse(String response, int id){
                        mProgressDialog.dismiss();
                        try {
                            Logger.log("验证用户名是否已存在:onResponse    " + response);
                            MainBean mainBean = gson.fromJson(response, MainBean.class);
                            // Status is compared as a string: "200" means logged in, "499" leads
                            // to shop certification, and any other value only shows the server's
                            // message. A missing status throws and lands in the outer catch.
                            if (mainBean.getStatus().equals("200")) {
                                //密码保存
                                PrefsHelper loginPrefs = new PrefsHelper(LoginAccountActivity.this, "login");
                                PrefsHelper.PrefEntry usernamePref = new PrefsHelper.PrefEntry("username", mAccountEt.getText().toString());
                                loginPrefs.save(usernamePref);
                                PrefsHelper.PrefEntry passwordPref = new PrefsHelper.PrefEntry("password", mPasswordEt.getText().toString());
                                loginPrefs.save(passwordPref);
                                try {
                                    // userInfo arrives URL-encoded; it is decoded as UTF-8 and the
                                    // resulting text is parsed by Gson as LoginUserInfo JSON.
                                    String userInfo = URLDecoder.decode(mainBean.getResult().getUserInfo(), "UTF-8");
                                    Logger.log("验证用户名是否已存在解密后： " + userInfo);
                                    LoginUserInfo buyUserInfo = gson.fromJson(userInfo, LoginUserInfo.class);
                                    // The activation flag picks the next screen: "0" saves the
                                    // profile and opens the privacy statement, "2" asks for
                                    // activation, and any other value opens MainActivity directly.
                                    if (mainBean.getResult().getShouldStoreActivekeyFlage().equals("0")) {
                                        //登录成功后，保存用户信息并跳转隐私声明界面
                                        PrefsHelper prefsHelper = new PrefsHelper(LoginAccountActivity.this, "lzb");
                                        PrefsHelper.PrefEntry certificationMobile = new PrefsHelper.PrefEntry("certificationMobile", buyUserInfo.getCertificationMobile());
                                        prefsHelper.save(certificationMobile);
                                        PrefsHelper.PrefEntry loginName = new PrefsHelper.PrefEntry("loginName", buyUserInfo.getLoginName());
                                        prefsHelper.save(loginName);
                                        PrefsHelper.PrefEntry nickname = new PrefsHelper.PrefEntry("nickname", buyUserInfo.getNickname());
                                        prefsHelper.save(nickname);
                                        PrefsHelper.PrefEntry roleType = new PrefsHelper.PrefEntry("roleType", buyUserInfo.getRoleType());
                                        prefsHelper.save(roleType);
                                        PrefsHelper.PrefEntry userId = new PrefsHelper.PrefEntry("userId", buyUserInfo.getUserId());
                                        prefsHelper.save(userId);
                                        PrefsHelper.PrefEntry userName = new PrefsHelper.PrefEntry("userName", buyUserInfo.getUserName());
                                        prefsHelper.save(userName);
                                        PrefsHelper.PrefEntry eosAccount = new PrefsHelper.PrefEntry("eosAccount", mainBean.getResult().getEosAccount());
                                        prefsHelper.save(eosAccount);
                                        // memberDay and appMessage are reset to "false" on every
                                        // login that reaches this branch.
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

                                        // fromKey "login" tells the privacy screen which flow
                                        // started it.
                                        Intent intent = new Intent(LoginAccountActivity.this, UserPrivacyStateActivity.class);
                                        intent.putExtra("fromKey", "login");
                                        startActivity(intent);
                                    } else if (mainBean.getResult().getShouldStoreActivekeyFlage().equals("2")) {
                                        //激活隐私账号
                                        ToastUtil.show(LoginAccountActivity.this, "请激活您的账号");

                                        // The "2" branch writes nothing to "lzb" and instead
                                        // passes userId, roleType, loginName and the certification
                                        // mobile as extras.
                                        Intent intent = new Intent(LoginAccountActivity.this, SuanniActiveActivity.class);
                                        intent.putExtra("userId", buyUserInfo.getUserId());
                                        intent.putExtra("roleType", buyUserInfo.getRoleType());
                                        intent.putExtra("loginName", buyUserInfo.getLoginName());
                                        intent.putExtra("mobile", buyUserInfo.getCertificationMobile());
                                        startActivity(intent);
                                    } else {
                                        startActivity(new Intent(LoginAccountActivity.this, MainActivity.class));
                                    }

                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            } else if (mainBean.getStatus().equals("499")) {
                                ToastUtil.show(LoginAccountActivity.this, mainBean.getMessage());
                                Intent intent = new Intent(LoginAccountActivity.this, CertificationShopActivity.class);
                                intent.putExtra("loginName", mainBean.getResult().getLoginName());
                                intent.putExtra("loginId", mainBean.getResult().getLoginId());
                                startActivity(intent);
                            } else {
                                ToastUtil.show(LoginAccountActivity.this, mainBean.getMessage());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(LoginAccountActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    /**
     * 显示进度对话框
     */
    private void showLoadingDialog() {
        // A new dialog is built on each call, and outside touches are disabled so it closes only
        // through dismiss in the callbacks.
        mProgressDialog = new LoadingDialog(this);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

}
