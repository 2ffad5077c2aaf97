/*
 * Runs the sign-up screen: it checks the form fields locally, then posts signed form requests
 * through OkHttpUtils to send an SMS code, look up an invite code and create a consumer account.
 * The register button goes through the agreement check and then verifyInviteCode. With no invite
 * code, that method calls registerAccount directly. Otherwise it looks up the code, shows
 * showInviteConfirmDialog, and registers only if the user confirms the inviter. The send-code
 * button calls sendSmsCode; on success it disables that view and starts the shared countdown,
 * which re-enables it when it finishes. Every request first calls showLoading, and its callbacks
 * dismiss the dialog that field then holds.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.login.bean.MainBean;
import com.minelio.lvzhoupurse.login.bean.SendCodeBean;
import com.minelio.lvzhoupurse.secretkey.SuanniActiveActivity;
import com.minelio.lvzhoupurse.util.ConfirmDialog;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.StatusBarUtil3;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class RegisterAccountActivity extends BaseActivity {
    private RelativeLayout backLayout;
    private TextView titleView;
    private CheckBox agreementCheckBox;
    private LinearLayout registerLayout;
    private EditText usernameEdit, phoneEdit, passwordEdit, confirmPasswordEdit, invitationCodeEdit;
    /**
     * Read as the SMS code the user entered; its text must be non-empty before registering and is
     * sent as smsCode.
     */
    private TextView smsCodeView;
    private TextView sendCodeView;
    private Button registerButton;
    private TextView userAgreementView;
    /**
     * Built in initData, started only by a successful sendSmsCode response, and cancelled in
     * onDestroy.
     */
    private CountDownTimer codeTimer;
    /**
     * Replaced on every showLoading call; the request callbacks dismiss whichever instance the
     * field holds when they run.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.login_register;
    }

    @Override
    protected void initView() {
        StatusBarUtil3.setTransparentStatusBar(this);
        titleView = (TextView) findViewById(R.id.title_name);
        backLayout = (RelativeLayout) findViewById(R.id.back);
        registerLayout = (LinearLayout) findViewById(R.id.register_show);
        usernameEdit = (EditText) findViewById(R.id.register_username);
        passwordEdit = (EditText) findViewById(R.id.register_pass);
        confirmPasswordEdit = (EditText) findViewById(R.id.register_pass2);
        phoneEdit = (EditText) findViewById(R.id.register_phone);
        smsCodeView = (TextView) findViewById(R.id.register_message);
        invitationCodeEdit = (EditText) findViewById(R.id.register_invitation_code);
        sendCodeView = (TextView) findViewById(R.id.register_send_code);
        userAgreementView = (TextView) findViewById(R.id.register_user_agreement);
        registerButton = (Button) findViewById(R.id.register_register);
        agreementCheckBox = (CheckBox) findViewById(R.id.register_agreement);
        // The activity itself is the listener. Clicks are switched on by id in onMyClick, where
        // register_agreement falls to the default case; its colour change comes from the
        // checked-change listener set in initData.
        backLayout.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        agreementCheckBox.setOnClickListener(this);
        userAgreementView.setOnClickListener(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        confirmPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        titleView.setText("");
        // The countdown runs 5 × 60 × 1000 = 300000 ms and ticks every 1000 ms. Each tick shows
        // the remaining whole seconds, so 299500 ms left displays as "299s".
        codeTimer = new CountDownTimer(5 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeView.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Undoes the setEnabled(false) from sendSmsCode's success path and swaps the
                // seconds label for the resend text.
                sendCodeView.setEnabled(true);
                sendCodeView.setText("重新发送");
            }
        };
        // Only recolours the agreement link; the checked state itself is what onMyClick tests
        // before allowing registration.
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    userAgreementView.setTextColor(getResources().getColor(R.color.greenColor));
                else
                    userAgreementView.setTextColor(getResources().getColor(R.color.hintColor));
            }
        });
        usernameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the IME send or done actions, or to a hardware Enter key-down. The
                // event is null for plain IME actions, which is why it is checked before use.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {

                    // Length 0 to 32 lets empty and short names pass here, so this check only
                    // enforces the character set and the upper bound. The 6-character minimum is
                    // applied later in verifyInviteCode. For example, "ab#c" fails the pattern,
                    // and the field is cleared with a toast.
                    Pattern pattern = Pattern.compile("[a-zA-Z0-9@._]{0,32}");
                    Matcher matcher = pattern.matcher(usernameEdit.getText().toString());
                    if (!matcher.matches()) {
                        usernameEdit.setText("");
                        ToastUtil.show(RegisterAccountActivity.this, "您只能输入\n英文、数字、\"@\"、\"_\"、\".\"");
                    }
                }
                // Returning false leaves the editor action unconsumed, so the default handling for
                // the key still runs.
                return false;
            }
        });
    }

    @Override
    protected void initOther() {

    }

    @Override
    public void onMyClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.register_register:
                // Registration cannot start until the agreement box is ticked; otherwise only a
                // toast is shown.
                if (agreementCheckBox.isChecked()) {
                    verifyInviteCode();
                } else {
                    ToastUtil.show(this, "请同意用户协议与隐私条款");
                }
                break;
            case R.id.register_send_code:
                sendSmsCode();
                break;
            case R.id.register_user_agreement:
                Intent intent = new Intent(this, RegisterAgreementActivity.class);
                // The extra key and value are both "user". RegisterAgreementActivity reads that
                // value to pick the user-agreement title and page.
                intent.putExtra("user", "user");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 验证邀请码
     */
    private void verifyInviteCode() {
        // Despite its name, this method validates every form field in a fixed order and stops at
        // the first failure with a toast. For username and passwords, the empty, short and long
        // cases are checked before the pattern, so the pattern only decides the character set. For
        // example, "alice#01" has 8 characters, passes the length checks, fails the pattern, and
        // the username field is cleared.
        Pattern pattern = Pattern.compile("[a-zA-Z0-9@._]{6,32}");
        Matcher matcher = pattern.matcher(usernameEdit.getText().toString());
        // One 6-to-20 pattern is shared by the password and confirmation fields. Each field is
        // still checked separately before the two are compared for equality.
        Pattern pattern2 = Pattern.compile("[a-zA-Z0-9@._]{6,20}");
        Matcher matcher2 = pattern2.matcher(passwordEdit.getText().toString());
        Matcher matcher3 = pattern2.matcher(confirmPasswordEdit.getText().toString());
        if (usernameEdit.getText().toString().length() == 0) {
            ToastUtil.show(this, "请输入用户名");
            return;
        } else if (usernameEdit.getText().toString().length() < 6) {
            ToastUtil.show(this, "用户名不能小于6位");
            return;
        } else if (usernameEdit.getText().toString().length() > 32) {
            ToastUtil.show(this, "用户名不能超过32位");
            return;
        } else {
            if (!matcher.matches()) {
                ToastUtil.show(RegisterAccountActivity.this, "您只能输入\n英文、数字、\"@\"、\"_\"、\".\"");
                usernameEdit.setText("");
                return;
            }
        }
        if (passwordEdit.getText().toString().length() == 0) {
            ToastUtil.show(this, "请输入密码");
            return;
        } else if (passwordEdit.getText().toString().length() < 6) {
            ToastUtil.show(this, "密码不能小于6位");
            return;
        } else if (passwordEdit.getText().toString().length() > 20) {
            ToastUtil.show(this, "密码不能超过20位");
            return;
        } else {
            if (!matcher2.matches()) {
                ToastUtil.show(RegisterAccountActivity.this, "您只能输入\n英文、数字、\"@\"、\"_\"、\".\"");
                passwordEdit.setText("");
                return;
            }
        }
        if (confirmPasswordEdit.getText().toString().length() == 0) {
            ToastUtil.show(this, "请输入确认密码");
            return;
        } else if (confirmPasswordEdit.getText().toString().length() < 6) {
            ToastUtil.show(this, "确认密码不能小于6位");
            return;
        } else if (confirmPasswordEdit.getText().toString().length() > 20) {
            ToastUtil.show(this, "确认密码不能超过20位");
            return;
        } else {
            if (!matcher3.matches()) {
                ToastUtil.show(RegisterAccountActivity.this, "您只能输入\n英文、数字、\"@\"、\"_\"、\".\"");
                confirmPasswordEdit.setText("");
                return;
            }
        }
        if (!passwordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
            ToastUtil.show(this, "两次密码输入不一致");
            return;
        }
        // Phone and SMS code are only required to be non-empty; no format is checked here.
        if (phoneEdit.getText().toString().length() == 0) {
            ToastUtil.show(this, "请输入手机号");
            return;
        }
        if (smsCodeView.getText().toString().length() == 0) {
            ToastUtil.show(this, "请输入短信验证码");
            return;
        }
        // An empty invite code skips the lookup and registers with an empty promoteName.
        // registerAccount still posts the empty invite field as signCode.
        if (invitationCodeEdit.getText().toString().length() == 0) {
            registerAccount("");
            return;
        }
        // A non-empty code must be exactly 7 characters, so a 6- or 8-character code stops here
        // with a toast.
        if (invitationCodeEdit.getText().toString().length() != 7) {
            ToastUtil.show(this, "请输入正确的邀请码");
            return;
        }
        showLoading();
        Map<String, String> mParams = null;
        Map<String, String> headers = null;
        try {
            mParams = new HashMap<>();
            mParams.put("code", invitationCodeEdit.getText().toString());
            // The signature headers are computed from the same map that is posted as form params,
            // so any change to the params must happen before this call.
            headers = RequestSigner.sign(mParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Gson gson = new Gson();

        OkHttpUtils
                .post()
                .url("https://api.wallet.example/wallet/rebirth/getUserByCode")
                .headers(headers)
                .params(mParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.log("验证邀请码:" + "onError");
                        loadingDialog.dismiss();
                        ToastUtil.show(RegisterAccountActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        try {
                            Logger.log("验证邀请码:" + "    " + response);
                            MainBean mainBean = gson.fromJson(response, MainBean.class);
                            // The status is compared as the string "200". On success the dialog
                            // gets the inviter's user name from result. Any other status passes
                            // the server message through the same userName argument. A body that
                            // fails to parse lands in the catch and shows a generic toast.
                            if (mainBean.getStatus().equals("200")) {
                                showInviteConfirmDialog(mainBean.getStatus(), mainBean.getResult().getUserName());
                            } else {
                                showInviteConfirmDialog(mainBean.getStatus(), mainBean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(RegisterAccountActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    /**
     * 显示验证邀请人信息对话框
     */
    private void showInviteConfirmDialog(String status, final String userName) {
        // Confirming dismisses the dialog and registers with the inviter's name as promoteName;
        // cancelling only dismisses it, leaving the form as it was.
        if (status.equals("200")) {
            new ConfirmDialog(this, R.style.dialog, "当前邀请人：" + userName, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onClick(Dialog dialog, boolean ifConfirm) {
                    if (ifConfirm) {

                        dialog.dismiss();
                        registerAccount(userName);
                    } else {
                        dialog.dismiss();
                    }
                }
            }).setTitle("确认邀请人信息").show();
        } else {
            // Here userName holds the server's error message. Both buttons only dismiss the
            // dialog, so registration does not continue after a failed lookup.
            new ConfirmDialog(this, R.style.dialog,userName, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onClick(Dialog dialog, boolean ifConfirm) {
                    if (ifConfirm) {

                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                    }
                }
            }).setTitle("确认邀请人信息").show();
        }
    }

    /**
     * 注册账号
     */
    private void registerAccount(final String promoteName) {
        // Posts every form field plus the fixed role sign CONSUMER. signCode carries the raw
        // invite code, which is empty when the lookup was skipped.
        showLoading();
        Map<String, String> mParams = null;
        Map<String, String> headers = null;
        try {
            mParams = new HashMap<>();
            mParams.put("loginName", usernameEdit.getText().toString());
            mParams.put("password", passwordEdit.getText().toString());
            mParams.put("phone", phoneEdit.getText().toString());
            mParams.put("smsCode", smsCodeView.getText().toString());
            mParams.put("signCode", invitationCodeEdit.getText().toString());
            mParams.put("roleTypeSign", "CONSUMER");
            headers = RequestSigner.sign(mParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Gson gson = new Gson();

        OkHttpUtils
                .post()
                .url("https://api.wallet.example/reg/consumerReg")
                .headers(headers)
                .params(mParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.log("注册:onError");
                        loadingDialog.dismiss();
                        ToastUtil.show(RegisterAccountActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        try {
                            Logger.log("注册:onResponse    " + response);
                            MainBean mainBean = gson.fromJson(response, MainBean.class);
                            // On success, username and password go to the "login" preferences and
                            // promoteName goes to the "lzb" preferences. userId and roleType from
                            // the response are then passed, with the entered login name and phone,
                            // to SuanniActiveActivity, and finish removes this screen from the
                            // back stack.
                            if (mainBean.getStatus().equals("200")) {
                                PrefsHelper helper = new PrefsHelper(RegisterAccountActivity.this, "login");
                                helper.save(new PrefsHelper.PrefEntry("username", usernameEdit.getText().toString()));
                                helper.save(new PrefsHelper.PrefEntry("password", passwordEdit.getText().toString()));
                                PrefsHelper helper1 = new PrefsHelper(RegisterAccountActivity.this, "lzb");
                                helper1.save(new PrefsHelper.PrefEntry("promoteName", promoteName));
                                ToastUtil.show(RegisterAccountActivity.this, "注册成功");
                                Intent intent = new Intent(RegisterAccountActivity.this, SuanniActiveActivity.class);
                                intent.putExtra("userId", mainBean.getResult().getUserId());
                                intent.putExtra("roleType", mainBean.getResult().getRoleType());
                                intent.putExtra("loginName", usernameEdit.getText().toString());
                                intent.putExtra("mobile", phoneEdit.getText().toString());
                                startActivity(intent);
                                finish();
                            } else {
                                // Any non-200 status shows the server's message and leaves the
                                // form filled in for another try.
                                ToastUtil.show(RegisterAccountActivity.this, mainBean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(RegisterAccountActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    /**
     * 发送短信验证码
     */
    private void sendSmsCode() {
        // Only username and phone are required to request a code, and it is sent with the same
        // CONSUMER role sign as registration.
        if (usernameEdit.getText().toString().length() == 0) {
            ToastUtil.show(this, "请输入用户名");
            return;
        }
        if (phoneEdit.getText().toString().length() == 0) {
            ToastUtil.show(this, "请输入手机号");
            return;
        }
        showLoading();
        Map<String, String> mParams = null;
        Map<String, String> headers = null;
        try {
            mParams = new HashMap<>();
            mParams.put("loginName", usernameEdit.getText().toString());
            mParams.put("phone", phoneEdit.getText().toString());
            mParams.put("roleTypeSign", "CONSUMER");
            headers = RequestSigner.sign(mParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Gson gson = new Gson();
        OkHttpUtils
                .post()
                .url("https://api.wallet.example/reg/sendSmsCode")
                .headers(headers)
                .params(mParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        ToastUtil.show(RegisterAccountActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        try {
                            Logger.log("发送验证码" + "   " + response);
                            SendCodeBean sendCodeBean = gson.fromJson(response, SendCodeBean.class);
                            // The button is disabled only when the server reports status "200". A
                            // failed send leaves it enabled so the user can retry at once.
                            if (sendCodeBean.getStatus().equals("200")) {
                                sendCodeView.setEnabled(false);
                                codeTimer.start();
                                ToastUtil.show(RegisterAccountActivity.this, sendCodeBean.getMessage());
                            } else {
                                ToastUtil.show(RegisterAccountActivity.this, sendCodeBean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(RegisterAccountActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    /**
     * 显示加载对话框
     */
    private void showLoading() {
        // A new dialog is built on each call. Touches outside it do not close it, so it stays up
        // until a request callback dismisses it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so onTick and onFinish do not touch this activity's views after it
        // is destroyed.
        codeTimer.cancel();
    }
}
