/*
 * Drives phone-number registration for a consumer account: the user requests an SMS code, may
 * enter an invitation code, and then submits. Clicks go through onMyClick to sendSmsCode,
 * checkInvitationCode or register, and each of these posts a form signed by RequestSigner and
 * parses the JSON reply with Gson. A non-empty invitation code is first resolved to the inviter's
 * name and confirmed in a dialog before register runs with that name; with no code, register runs
 * with an empty string. A successful registration stores the phone number and inviter name in
 * preferences and then opens SuanniActiveActivity. The request callbacks share the loadingDialog
 * and countDownTimer fields.
 */
package com.minelio.lvzhoupurse.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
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

import okhttp3.Call;

public class RegisterPhoneActivity extends BaseActivity {
    private TextView titleText;
    private RelativeLayout backLayout;

    private EditText phoneEdit, messageEdit, invitationCodeEdit;
    private TextView sendCodeText, userRegisterText;
    private TextView userAgreementText;
    /**
     * Registration only proceeds while this box is checked, and its state also sets the colour of
     * userAgreementText.
     */
    private CheckBox agreementCheckBox;//用户协议
    private Button registerButton;

    /**
     * Created in initData, started by a successful sendSmsCode reply, and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * Replaced by each showLoadingDialog call, so a callback dismisses whichever dialog the field
     * holds when that callback runs.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.login_register_phone;
    }

    @Override
    protected void initView() {
        StatusBarUtil3.setTransparentStatusBar(this);
        // titleText and backLayout come from the shared title bar, whose back id is handled in
        // onMyClick.
        titleText = (TextView)findViewById(R.id.title_name);
        backLayout = (RelativeLayout)findViewById(R.id.back);

        phoneEdit = (EditText) findViewById(R.id.register_phone_phone);
        messageEdit = (EditText) findViewById(R.id.register_phone_message);
        invitationCodeEdit = (EditText) findViewById(R.id.register_phone_invitation_code);
        sendCodeText = (TextView) findViewById(R.id.register_phone_send_code);
        userRegisterText = (TextView) findViewById(R.id.register_user_register);
        userAgreementText = (TextView) findViewById(R.id.register_phone_user_agreement);
        agreementCheckBox = (CheckBox) findViewById(R.id.register_phone_agreement);
        registerButton = (Button) findViewById(R.id.register_phone_register);

        backLayout.setOnClickListener(this);
        sendCodeText.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        // The checkbox id has no case in onMyClick, so a click on it only toggles it and fires the
        // checked-change listener set in initData.
        agreementCheckBox.setOnClickListener(this);
        userAgreementText.setOnClickListener(this);
        userRegisterText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleText.setText("");

        //发送验证码倒计时
        countDownTimer = new CountDownTimer(300000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 299500 ms left shows as "299s".
                sendCodeText.setText(millisUntilFinished/1000+"s");
            }

            @Override
            public void onFinish() {
                // Re-enables the send-code view that sendSmsCode disabled, so the user can request
                // a new code.
                sendCodeText.setEnabled(true);
                sendCodeText.setText("重新发送");
            }
        };
        //协议
        agreementCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    userAgreementText.setTextColor(getResources().getColor(R.color.greenColor));
                }else {
                    userAgreementText.setTextColor(getResources().getColor(R.color.hintColor));
                }
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initOther() {

    }

    @Override
    public void onMyClick(View view) {
        // Branches on the clicked view's id. Ids with no case here, such as the agreement
        // checkbox, do nothing.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.register_phone_send_code:
                sendSmsCode();//发送短信验证码
                break;
            case R.id.register_phone_register:
                // Checks the agreement first. An empty invitation code skips the inviter lookup
                // and registers with an empty inviter name, while any other text goes through the
                // lookup and confirmation dialog.
                if (agreementCheckBox.isChecked()) {//勾选协议
                    if (invitationCodeEdit.getText().toString().equals("")) {//邀请码为空
                        register("");
                    }else {//有邀请码
                        checkInvitationCode();
                    }
                }else {
                    ToastUtil.show(this, "请同意用户协议与隐私条款");
                }
                break;
            case R.id.register_user_register:
                startActivity(new Intent(this, RegisterAccountActivity.class));
                break;
            case R.id.register_phone_user_agreement:
                Intent intent = new Intent(this, RegisterAgreementActivity.class);
                intent.putExtra("user", "user");
                startActivity(intent);
                break;
        }
    }

    /*
     * 通过邀请码获取邀请人信息
     */
    private void checkInvitationCode() {
        // The same phone-length checks as sendSmsCode, plus a required SMS code, run before the
        // lookup because a confirmed inviter leads straight into register.
        if (phoneEdit.getText().toString().length() == 0) {
            ToastUtil.show(this, "请输入手机号");
            return;
        }
        if (phoneEdit.getText().toString().length() != 11) {
            ToastUtil.show(this, "请输入11位手机号");
            return;
        }
        if (messageEdit.getText().toString().length() == 0) {
            ToastUtil.show(this, "请输入短信验证码");
            return;
        }
        // Shown before the request and dismissed in both onError and onResponse.
        showLoadingDialog();

        //网络请求
        Map<String, String> mapHeader = null;
        Map<String, String> mapParams = null;
        try {
            mapParams = new HashMap<>();
            mapParams.put("code", invitationCodeEdit.getText().toString());
            // The signed header map is built from the same parameters that are posted. If building
            // them throws, the exception is only printed and the request is still sent.
            mapHeader = RequestSigner.sign(mapParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Gson gson = new Gson();
        OkHttpUtils
                .post()
                .url("https://api.wallet.example/lzb/rebirth/getUserByCode")
                .headers(mapHeader)
                .params(mapParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.log("验证邀请码:onError");
                        loadingDialog.dismiss();
                        ToastUtil.show(RegisterPhoneActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        loadingDialog.dismiss();

                        try {
                            Logger.log("验证邀请码:    " + response);

                            // A malformed reply or a null status throws inside this try and ends
                            // in the generic error toast.
                            MainBean bean = gson.fromJson(response, MainBean.class);
                            if (bean.getStatus().equals("200")) {
                                // On status "200" the dialog shows the inviter's user name; any
                                // other status passes the server message in the same argument.
                                showInviteDialog(bean.getStatus(), bean.getResult().getUserName());
                            }else {
                                showInviteDialog(bean.getStatus(), bean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(RegisterPhoneActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    /**
     * The second argument holds the inviter's name when status is "200" and an error message
     * otherwise. Only the "200" dialog's confirm button goes on to register.
     */
    private void showInviteDialog(String status, final String username) {

        if (status.equals("200")) {
            new ConfirmDialog(this, R.style.dialog, "当前邀请人：" + username, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {

                    if (confirm) {
                        dialog.dismiss();
                        // The confirmed inviter name becomes invitePhone in register and is stored
                        // as promoteName when registration succeeds.
                        register(username);//注册
                    }else {
                        dialog.dismiss();
                    }

                }
            }).setTitle("确认邀请人信息").show();
        }else {
            // The message alone is the dialog text here, and both buttons only dismiss it, so the
            // user stays on this screen.
            new ConfirmDialog(this, R.style.dialog, username,
                    new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                dialog.dismiss();
                            }else {
                                dialog.dismiss();
                            }

                        }
                    }).setTitle("确认邀请人信息").show();
        }
    }

    /*
     * 注册方法
     */
    private void register(final String invitePhone) {
        showLoadingDialog();

        //网络请求
        Map<String, String> mapHeader = null;
        Map<String, String> mapParams = null;
        try {
            mapParams = new HashMap<>();
            // loginName and password are sent empty, because this screen registers by phone number
            // and SMS code only.
            mapParams.put("loginName", "");
            mapParams.put("password", "");
            mapParams.put("phone", phoneEdit.getText().toString());
            mapParams.put("smsCode", messageEdit.getText().toString());
            mapParams.put("roleTypeSign", "CONSUMER");//消费者:CONSUMER
            // The raw invitation code is sent as signCode, separate from the resolved inviter name
            // held in invitePhone.
            mapParams.put("signCode", invitationCodeEdit.getText().toString());
            mapHeader = RequestSigner.sign(mapParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Gson gson = new Gson();
        OkHttpUtils
                .post()
                .url("https://api.wallet.example/reg/consumerReg")
                .headers(mapHeader)
                .params(mapParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.log("注册:onError");
                        loadingDialog.dismiss();
                        ToastUtil.show(RegisterPhoneActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        loadingDialog.dismiss();

                        try {
                            Logger.log("注册:onResponse    " + response);

                            MainBean bean = gson.fromJson(response, MainBean.class);
                            // Only status "200" counts as success; other statuses show the server
                            // message and leave the form as it is.
                            if (bean.getStatus().equals("200")) {

                                PrefsHelper prefsHelper = new PrefsHelper(RegisterPhoneActivity.this, "login");
                                // Stores the phone number under the "login" preference group and
                                // the inviter name under the "lzb" group. With no invitation code
                                // the stored promoteName is the empty string.
                                prefsHelper.save(new PrefsHelper.PrefEntry("loginPhone", phoneEdit.getText().toString()));
                                PrefsHelper prefs = new PrefsHelper(RegisterPhoneActivity.this, "lzb");
                                prefs.save(new PrefsHelper.PrefEntry("promoteName", invitePhone));

                                ToastUtil.show(RegisterPhoneActivity.this, "注册成功");
                                // Hands the new account's userId, roleType and loginName from the
                                // reply, plus the entered phone number, to the next screen. finish
                                // then removes this screen from the back stack.
                                Intent intent = new Intent(RegisterPhoneActivity.this, SuanniActiveActivity.class);
                                intent.putExtra("userId", bean.getResult().getUserId());
                                intent.putExtra("roleType", bean.getResult().getRoleType());
                                intent.putExtra("loginName", bean.getResult().getLoginName());
                                intent.putExtra("mobile", phoneEdit.getText().toString());
                                startActivity(intent);
                                finish();
                            }else {
                                ToastUtil.show(RegisterPhoneActivity.this, bean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(RegisterPhoneActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    /**
     * 短信验证码
     */
    private void sendSmsCode() {
        // Only checks that the number has exactly 11 characters; it does not check which
        // characters they are.
        if (phoneEdit.getText().toString().length() == 0) {
            ToastUtil.show(this, "请输入手机号");
            return;
        }
        if (phoneEdit.getText().toString().length() != 11) {
            ToastUtil.show(this, "请输入11位手机号");
            return;
        }
        showLoadingDialog();

        //网络请求
        Map<String, String> mapHeader = null;
        Map<String, String> mapParams = null;
        try {
            mapParams = new HashMap<>();
            mapParams.put("phone", phoneEdit.getText().toString());
            // Asks for a code for the consumer role, matching the roleTypeSign that register
            // sends.
            mapParams.put("roleTypeSign", "CONSUMER");//消费者:CONSUMER
            mapHeader = RequestSigner.sign(mapParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Gson gson = new Gson();
        OkHttpUtils
                .post()
                .url("https://api.wallet.example/reg/sendSmsCode")
                .headers(mapHeader)
                .params(mapParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        ToastUtil.show(RegisterPhoneActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        loadingDialog.dismiss();

                        try {
                            Logger.log("发送验证码   " + response);

                            SendCodeBean bean = gson.fromJson(response, SendCodeBean.class);
                            if (bean.getStatus().equals("200")) {
                                // The view is disabled and the countdown starts only when the
                                // server accepts the request, so a failed request leaves the user
                                // free to retry at once.
                                sendCodeText.setEnabled(false);
                                countDownTimer.start();

                                // The server's message is shown whether the request succeeds or
                                // not.
                                ToastUtil.show(RegisterPhoneActivity.this, bean.getMessage());
                            }else {
                                ToastUtil.show(RegisterPhoneActivity.this, bean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(RegisterPhoneActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    private void showLoadingDialog() {
        // Touching outside the dialog does not close it, so the user cannot leave it while a
        // request is running; the request callbacks dismiss it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any countdown still running, so onTick does not keep updating sendCodeText after
        // the activity is destroyed.
        countDownTimer.cancel();
    }
}
