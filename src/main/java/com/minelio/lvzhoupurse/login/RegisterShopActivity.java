/*
 * Drives a sign-up form that collects a username, a password entered twice, a phone number, an SMS
 * code and a seven-character invite code, and registers the account through three signed form
 * POSTs. The send-code request starts a five-minute countdown on the send control. The register
 * button works only once the agreement box is ticked: it validates every field, posts just the
 * invite code, and shows the returned inviter name in a confirmation dialog. Confirming calls
 * register, which validates the same fields again and posts the full form; on success it stores
 * the credentials in preferences and opens the certification screen. All requests share the single
 * loadingDialog field, which showLoading replaces and the callbacks dismiss.
 */
package com.minelio.lvzhoupurse.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.login.bean.MainBean;
import com.minelio.lvzhoupurse.login.bean.SendCodeBean;
import com.minelio.lvzhoupurse.login.certification.CertificationShopActivity;
import com.minelio.lvzhoupurse.util.ConfirmDialog;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.StatusBarUtil3;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * 商家注册
 */
public class RegisterShopActivity extends BaseActivity {

    private TextView titleView;
    private RelativeLayout backLayout;
    private EditText usernameEdit;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private EditText phoneEdit;
    /**
     * Read as the SMS verification code, both when the fields are validated and when the
     * registration request is built.
     */
    private TextView smsCodeView;
    private EditText inviteCodeEdit;
    /**
     * Also serves as the countdown display: while the timer runs it is disabled and shows the
     * remaining seconds, and onFinish restores it.
     */
    private TextView sendCodeView;
    private TextView agreementView;
    private Button registerButton;
    private CheckBox agreementCheckBox;
    /**
     * Created in initData; the send-code callback starts it and onDestroy cancels it, so both
     * expect it to exist by then.
     */
    private CountDownTimer countDownTimer;
    /**
     * Holds whichever dialog showLoading created last; every network callback dismisses the one
     * stored here when its response or error arrives.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.login_shop_register;
    }

    @Override
    protected void initView() {

        StatusBarUtil3.setTransparentStatusBar(this);
        //顶部标题
        titleView = (TextView) findViewById(R.id.title_name);
        backLayout = (RelativeLayout) findViewById(R.id.back);
        usernameEdit = (EditText) findViewById(R.id.register_shop_username);
        passwordEdit = (EditText) findViewById(R.id.register_shop_pass);
        confirmPasswordEdit = (EditText) findViewById(R.id.register_shop_pass2);
        phoneEdit = (EditText) findViewById(R.id.register_shop_phone);
        smsCodeView = (TextView) findViewById(R.id.register_shop_message);
        inviteCodeEdit = (EditText) findViewById(R.id.register_shop_code);
        sendCodeView = (TextView) findViewById(R.id.register_shop_send_code);
        agreementView = (TextView) findViewById(R.id.register_shop_user_agreement);
        registerButton = (Button) findViewById(R.id.register_shop_register);
        agreementCheckBox = (CheckBox) findViewById(R.id.register_shop_agreement);

        // The agreement checkbox is registered for clicks, but onMyClick has no case for its id,
        // so its visible effect comes only from the checked-change listener set in initData.
        backLayout.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        agreementCheckBox.setOnClickListener(this);
        agreementView.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        //设置输入的密码为隐藏方式
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        confirmPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());

        titleView.setText("");

        // 5 * 60 * 1000 = 300000 ms in total with a 1000 ms tick, so another code can be requested
        // only after five minutes.
        countDownTimer = new CountDownTimer(5 * 60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates to whole seconds: 299400 ms remaining shows "299s",
                // and 999 ms shows "0s".
                sendCodeView.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Once a code has been sent, re-enabling here is the only way the send control
                // becomes clickable again.
                sendCodeView.setEnabled(true);
                sendCodeView.setText("重新发送");
            }
        };

        //监听同意和隐私协议复选框
        agreementCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The colour tracks the checkbox state only; registration itself reads isChecked()
                // at click time.
                if (isChecked) {
                    agreementView.setTextColor(getResources().getColor(R.color.greenColor));
                } else {
                    agreementView.setTextColor(getResources().getColor(R.color.hintColor));
                }
            }
        });

        //判断用户名是否符合规则
        usernameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Handles the send and done IME actions and a hardware Enter key-down; the null
                // check guards soft-keyboard actions that arrive without a KeyEvent.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {

                    // Allows zero to 32 characters, so an empty field passes here and the
                    // 6-character minimum is enforced only when registering. matches() requires
                    // the whole text to fit: "shop#1" fails on "#" and the field is cleared.
                    String reg = "[a-zA-Z0-9@._]{0,32}";
                    Pattern r = Pattern.compile(reg);
                    Matcher m = r.matcher(usernameEdit.getText().toString());
                    if (!m.matches()) {
                        usernameEdit.setText("");
                        ToastUtil.show(RegisterShopActivity.this, "您只能输入\n英文、数字、\"@\"、\"_\"、\".\"");
                    }
                }
                // Returning false leaves the action unconsumed, so the keyboard's default handling
                // still runs after the check.
                return false;
            }
        });
    }

    @Override
    protected void initOther() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onMyClick(View v) {
        // Dispatches by the clicked view's id; ids without a case, including the agreement
        // checkbox, do nothing here.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.register_shop_send_code://申请短信验证码
                sendSmsCode();
                break;
            case R.id.register_shop_register://立即注册
                // The agreement must be ticked before any network call is made; otherwise only a
                // toast is shown.
                if (agreementCheckBox.isChecked()) {
                    submitInviteCode();
                } else {
                    ToastUtil.show(this, "请同意用户协议与隐私条款");
                }
                break;
            case R.id.register_shop_user_agreement: {
                //用户注册协议和隐私条款
                Intent intent = new Intent(RegisterShopActivity.this, RegisterAgreementActivity.class);
                // Passes the fixed value "merchant" under the "user" extra for the agreement
                // screen to read.
                intent.putExtra("user", "merchant");
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * 验证邀请码
     */
    private void submitInviteCode() {

        //用户名，6-32位，由英文、数字、@、.、_组成
        String reg1 = "[a-zA-Z0-9@._]{6,32}";
        // The matchers are created up front but evaluated only when matches() is reached, after
        // the emptiness and length checks.
        Pattern p1 = Pattern.compile(reg1);
        Matcher m1 = p1.matcher(usernameEdit.getText().toString());

        //密码，6-20位，由英文、数字、@、.、_组成
        String regex = "[a-zA-Z0-9@._]{6,20}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(passwordEdit.getText().toString());
        Matcher m2 = p.matcher(confirmPasswordEdit.getText().toString());

        // The checks run in a fixed order and stop at the first failure, so the user sees one
        // message at a time. Length messages take precedence over the character-set message: "ab#"
        // reports the under-6 message, not the invalid-character hint.
        if (usernameEdit.getText().toString().length() == 0) {
            ToastUtil.show(RegisterShopActivity.this, "请输入用户名");
            return;
        }

        if (usernameEdit.getText().toString().length() < 6) {
            ToastUtil.show(RegisterShopActivity.this, "用户名不能小于6位");
            return;
        }

        if (usernameEdit.getText().toString().length() > 32) {
            ToastUtil.show(RegisterShopActivity.this, "用户名不能超过32位");
            return;
        }

        // Reached only for lengths 6 to 32, so a failure here means a disallowed character; the
        // field is cleared so the user retypes it.
        if (!m1.matches()) {
            ToastUtil.show(RegisterShopActivity.this, "您只能输入\n英文、数字、\"@\"、\"_\"、\".\"");
            usernameEdit.setText("");
            return;
        }

        if (passwordEdit.getText().toString().length() == 0) {
            ToastUtil.show(RegisterShopActivity.this, "请输入密码");
            return;
        }

        if (passwordEdit.getText().toString().length() < 6) {
            ToastUtil.show(RegisterShopActivity.this, "密码不能小于6位");
            return;
        }

        if (passwordEdit.getText().toString().length() > 20) {
            ToastUtil.show(RegisterShopActivity.this, "密码不能超过20位");
            return;
        }

        // The password length of 6 to 20 is already known here; "pass word1" fails on the space,
        // and the password field is cleared.
        if (!m.matches()) {
            ToastUtil.show(RegisterShopActivity.this, "您只能输入\n英文、数字、\"@\"、\"_\"、\".\"");
            passwordEdit.setText("");
            return;
        }
        if (confirmPasswordEdit.getText().toString().length() == 0) {
            ToastUtil.show(RegisterShopActivity.this, "请输入确认密码");
            return;
        }

        if (confirmPasswordEdit.getText().toString().length() < 6) {
            ToastUtil.show(RegisterShopActivity.this, "确认密码不能小于6位");
            return;
        }

        if (confirmPasswordEdit.getText().toString().length() > 20) {
            ToastUtil.show(RegisterShopActivity.this, "确认密码不能超过20位");
            return;
        }

        if (!m2.matches()) {
            ToastUtil.show(RegisterShopActivity.this, "您只能输入\n英文、数字、\"@\"、\"_\"、\".\"");
            confirmPasswordEdit.setText("");
            return;
        }

        // Compared only after both fields pass individually, so a mismatch is between two
        // well-formed passwords.
        if (!passwordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
            //两次密码不一致
            ToastUtil.show(this, "两次密码输入不一致");
            return;
        }

        // The phone number and SMS code are only checked for being non-empty; no format or length
        // rule applies to them.
        if (phoneEdit.getText().toString().length() == 0) {
            ToastUtil.show(RegisterShopActivity.this, "请输入手机号");
            return;
        }

        if (smsCodeView.getText().toString().length() == 0) {
            ToastUtil.show(RegisterShopActivity.this, "请输入短信验证码");
            return;
        }

        if (inviteCodeEdit.getText().toString().length() == 0) {
            ToastUtil.show(RegisterShopActivity.this, "请输入邀请码");
            return;
        }

        // The invite code must be exactly 7 characters; "ABC123" (6 characters) is rejected and no
        // request is sent.
        if (inviteCodeEdit.getText().toString().length() != 7) {
            ToastUtil.show(RegisterShopActivity.this, "请输入正确的邀请码");
            return;
        }

        // The loading dialog goes up only after every check passes, so an early return never
        // leaves it showing.
        showLoading();

        //参数签名
        Map<String, String> header = null;
        Map<String, String> param = null;

        try {
            param = new HashMap<String, String>();
            param.put("code", inviteCodeEdit.getText().toString());
            // Only the invite code is signed and sent at this step. If signing throws, the
            // exception is printed and the request is still built with header possibly null.
            header = RequestSigner.sign(param);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final Gson gson = new Gson();
        OkHttpUtils
                .post()
                .url("https://api.wallet.example/app/rebirth/getUserByCode")
                .headers(header)
                .params(param)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Logger.log("验证邀请码:onError");
                        // Dismissing on both the error and response paths keeps the dialog from
                        // outliving the request.
                        loadingDialog.dismiss();

                        ToastUtil.show(RegisterShopActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String json, int id) {

                        loadingDialog.dismiss();

                        try {
                            Logger.log("验证邀请码:    " + json);

                            // A malformed body, or a missing status that makes equals() throw,
                            // lands in the catch below and shows a generic error toast.
                            MainBean mainBean = gson.fromJson(json, MainBean.class);
                            // The status is compared as the string "200"; any other value is
                            // treated as failure.
                            if (mainBean.getStatus().equals("200")) {
                                //获取成功显示邀请人信息
                                showInviterDialog(mainBean.getStatus(), mainBean.getResult().getUserName());
                            } else {
                                // On failure the server's message is passed in the inviterName
                                // slot, so the dialog shows that message instead of a name.
                                showInviterDialog(mainBean.getStatus(), mainBean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(RegisterShopActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    /**
     * 显示邀请人dialog
     */
    private void showInviterDialog(String status, final String inviterName) {

        // The status decides what confirming does. With "200" the name is shown as the current
        // inviter and confirming starts registration; otherwise inviterName carries the server's
        // message and both buttons only close the dialog.
        if (status.equals("200")) {
            new ConfirmDialog(RegisterShopActivity.this, R.style.dialog, "当前邀请人：" + inviterName, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        dialog.dismiss();
                        // The confirmed inviter name is carried into register, which stores it
                        // after a successful sign-up.
                        register(inviterName);
                    } else {
                        dialog.dismiss();
                    }
                }
            }).setTitle("确认邀请人信息").show();
        } else {
            new ConfirmDialog(RegisterShopActivity.this, R.style.dialog, inviterName, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    // Both branches just close the dialog, so a failed lookup never leads to
                    // registration.
                    if (confirm) {
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                    }
                }
            }).setTitle("确认邀请人信息").show();
        }
    }

    /**
     * 注册
     */
    private void register(final String inviteName) {

        //用户名，6-32位，由英文、数字、@、.、_组成
        String reg1 = "[a-zA-Z0-9@._]{6,32}";
        // Repeats every check from submitInviteCode, because the fields are read again now, at
        // confirmation time, rather than reusing the values from the earlier lookup.
        Pattern p1 = Pattern.compile(reg1);
        Matcher m1 = p1.matcher(usernameEdit.getText().toString());

        //密码，6-20位，由英文、数字、@、.、_组成
        String regex = "[a-zA-Z0-9@._]{6,20}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(passwordEdit.getText().toString());
        //确认密码
        Matcher m2 = p.matcher(confirmPasswordEdit.getText().toString());

        if (usernameEdit.getText().toString().length() == 0) {
            ToastUtil.show(RegisterShopActivity.this, "请输入用户名");
            return;
        }

        if (usernameEdit.getText().toString().length() < 6) {
            ToastUtil.show(RegisterShopActivity.this, "用户名不能小于6位");
            return;
        }

        if (usernameEdit.getText().toString().length() > 32) {
            ToastUtil.show(RegisterShopActivity.this, "用户名不能超过32位");
            return;
        }

        if (!m1.matches()) {
            ToastUtil.show(RegisterShopActivity.this, "您只能输入\n英文、数字、\"@\"、\"_\"、\".\"");
            usernameEdit.setText("");
            return;
        }

        if (passwordEdit.getText().toString().length() == 0) {
            ToastUtil.show(RegisterShopActivity.this, "请输入密码");
            return;
        }

        if (passwordEdit.getText().toString().length() < 6) {
            ToastUtil.show(RegisterShopActivity.this, "密码不能小于6位");
            return;
        }

        if (passwordEdit.getText().toString().length() > 20) {
            ToastUtil.show(RegisterShopActivity.this, "密码不能超过20位");
            return;
        }

        if (!m.matches()) {
            ToastUtil.show(RegisterShopActivity.this, "您只能输入\n英文、数字、\"@\"、\"_\"、\".\"");
            passwordEdit.setText("");
            return;
        }

        if (confirmPasswordEdit.getText().toString().length() == 0) {
            ToastUtil.show(RegisterShopActivity.this, "请输入确认密码");
            return;
        }

        if (confirmPasswordEdit.getText().toString().length() < 6) {
            ToastUtil.show(RegisterShopActivity.this, "确认密码不能小于6位");
            return;
        }

        if (confirmPasswordEdit.getText().toString().length() > 20) {
            ToastUtil.show(RegisterShopActivity.this, "确认密码不能超过20位");
            return;
        }

        if (!m2.matches()) {
            ToastUtil.show(RegisterShopActivity.this, "您只能输入\n英文、数字、\"@\"、\"_\"、\".\"");
            confirmPasswordEdit.setText("");
            return;
        }


        if (!passwordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
            //两次密码不一致
            ToastUtil.show(this, "两次密码输入不一致");
            return;
        }

        if (phoneEdit.getText().toString().length() == 0) {
            ToastUtil.show(RegisterShopActivity.this, "请输入手机号");
            return;
        }

        if (smsCodeView.getText().toString().length() == 0) {
            ToastUtil.show(RegisterShopActivity.this, "请输入短信验证码");
            return;
        }

        if (inviteCodeEdit.getText().toString().length() == 0) {
            ToastUtil.show(RegisterShopActivity.this, "请输入邀请码");
            return;
        }

        if (inviteCodeEdit.getText().toString().length() != 7) {
            ToastUtil.show(RegisterShopActivity.this, "请输入正确的邀请码");
            return;
        }

        showLoading();

        //参数签名
        Map<String, String> header = null;
        Map<String, String> param = null;

        try {
            param = new HashMap<String, String>();
            // A fixed role value, the same one sent with the SMS code request, so both requests
            // describe the same kind of account.
            param.put("roleTypeSign", "LVZHOUSTORE");//角色类型标示
            param.put("loginName", usernameEdit.getText().toString());
            param.put("phone", phoneEdit.getText().toString());
            param.put("password", passwordEdit.getText().toString());
            // The SMS code goes under smsCode and the invite code under signCode.
            param.put("smsCode", smsCodeView.getText().toString());
            param.put("signCode", inviteCodeEdit.getText().toString());
            // The signature covers all six fields; if signing throws, the request still goes out
            // with whatever header holds.
            header = RequestSigner.sign(param);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final Gson gson = new Gson();
        OkHttpUtils
                .post()
                .url("https://api.wallet.example/shop/shopReg")
                .headers(header)
                .params(param)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Logger.log("注册:onError");
                        loadingDialog.dismiss();

                        ToastUtil.show(RegisterShopActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String json, int id) {

                        loadingDialog.dismiss();

                        try {
                            Logger.log("注册:onResponse    " + json);

                            MainBean mainBean = gson.fromJson(json, MainBean.class);
                            // Nothing is saved and no navigation happens unless the status is
                            // "200".
                            if (mainBean.getStatus().equals("200")) {
                                //保存账号和密码，用于登录
                                PrefsHelper lpHelper = new PrefsHelper(RegisterShopActivity.this, "login");
                                // Saved under the keys username and password in the "login"
                                // preference file.
                                lpHelper.save(new PrefsHelper.PrefEntry("username", usernameEdit.getText().toString()));
                                lpHelper.save(new PrefsHelper.PrefEntry("password", passwordEdit.getText().toString()));

                                PrefsHelper helper = new PrefsHelper(RegisterShopActivity.this, "lzb");
                                // The inviter name confirmed in the dialog is kept under
                                // promoteName in a separate "lzb" preference file.
                                helper.save(new PrefsHelper.PrefEntry("promoteName", inviteName));

                                //注册成功跳转到认证页面
                                Intent intent = new Intent(RegisterShopActivity.this, CertificationShopActivity.class);
                                // loginId comes from the server result, while loginName is taken
                                // from the form field.
                                intent.putExtra("loginId", mainBean.getResult().getUserId());
                                intent.putExtra("loginName", usernameEdit.getText().toString());
                                startActivity(intent);
                                // Finishing removes this form from the back stack, so Back from
                                // the certification screen does not return here.
                                finish();
                            } else {
                                // The server's message is shown and the form is left as is, so the
                                // user can correct it and retry.
                                ToastUtil.show(RegisterShopActivity.this, mainBean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(RegisterShopActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    /**
     * 发送短信验证码
     */
    private void sendSmsCode() {

        // Only emptiness and password equality are checked before a code is requested. Length and
        // character rules are applied later, at registration, so a code can be requested for a
        // username that registration would reject.
        if (usernameEdit.getText().toString().length() == 0) {
            ToastUtil.show(RegisterShopActivity.this, "请输入用户名");
            return;
        }

        if (passwordEdit.getText().toString().length() == 0) {
            ToastUtil.show(RegisterShopActivity.this, "请输入登录密码");
            return;
        }

        if (confirmPasswordEdit.getText().toString().length() == 0) {
            ToastUtil.show(RegisterShopActivity.this, "请输入登录密码");
            return;
        }

        if (!passwordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
            ToastUtil.show(RegisterShopActivity.this, "请确认输入的密码一致");
            return;
        }

        if (phoneEdit.getText().toString().length() == 0) {
            ToastUtil.show(RegisterShopActivity.this, "请输入手机号");
            return;
        }

        showLoading();

        //参数签名
        Map<String, String> header = null;
        Map<String, String> param = null;

        try {
            param = new HashMap<String, String>();
            param.put("loginName", usernameEdit.getText().toString());
            param.put("phone", phoneEdit.getText().toString());
            // The same fixed role value as in registration; the server receives the login name,
            // phone and role.
            param.put("roleTypeSign", "LVZHOUSTORE");

            header = RequestSigner.sign(param);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final Gson gson = new Gson();
        OkHttpUtils
                .post()
                .url("https://api.wallet.example/reg/sendSmsCode")
                .headers(header)
                .params(param)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        loadingDialog.dismiss();

                        ToastUtil.show(RegisterShopActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String json, int id) {

                        loadingDialog.dismiss();

                        try {
                            Logger.log("店铺注册发送短信验证码   " + json);

                            SendCodeBean sendCodeBean = gson.fromJson(json, SendCodeBean.class);
                            if (sendCodeBean.getStatus().equals("200")) {
                                // Disabled before the timer starts, so it cannot be tapped during
                                // the 300-second countdown; a failed status leaves it enabled for
                                // another attempt.
                                sendCodeView.setEnabled(false);
                                countDownTimer.start();
                                ToastUtil.show(RegisterShopActivity.this, sendCodeBean.getMessage());
                            } else {
                                ToastUtil.show(RegisterShopActivity.this, sendCodeBean.getMessage());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(RegisterShopActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    /**
     * 显示LoadingDialog
     */
    private void showLoading() {
        // A new dialog is created for each request and replaces the field; touching outside it
        // does not close it while the request runs.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the countdown, so onTick and onFinish no longer touch the views after the activity
        // is destroyed.
        countDownTimer.cancel();
    }
}
