/*
 * Runs an activation form for a wallet account. The user enters a nickname, a payment password
 * twice, an 11-digit phone number and an SMS code, then submits. Five text watchers keep the
 * submit button enabled only while every field is non-empty. Clicks are dispatched by view id
 * either to a send-code request or to local checks followed by the activation request. Both
 * requests put each form value through CipherUtil.ParamEncoder, derive headers with RequestSigner,
 * and post form data through OkHttpUtils. They share the loading dialog, the 300-second resend
 * timer and the cherryId read from preferences in initData.
 */
package com.minelio.lvzhoupurse.rmb;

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
import com.minelio.lvzhoupurse.rmb.bean.RMBActivationBean;
import com.minelio.lvzhoupurse.rmb.bean.RMBSendCodeBean;
import com.minelio.lvzhoupurse.util.CipherUtil;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Holds the form views plus three pieces of state that the network callbacks reach back into: the
 * current loading dialog, the resend countdown and the stored cherryId.
 */
public class ActivationActivity extends BaseActivity {
    private RelativeLayout backButton;
    private TextView titleView;

    /**
     * 激活
     */
    private EditText usernameInput, passwordInput, confirmPasswordInput, phoneInput, codeInput;
    private TextView sendCodeView;
    private Button submitButton;

    /**
     * Replaced by each showLoadingDialog call; every response and error path dismisses whatever
     * instance this field holds at that moment.
     */
    private LoadingDialog loadingDialog;
    /**
     * Built once in initData and started only after a send-code response with status 200; it is
     * cancelled on some activation failures and in onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * Read from the "lzb" preferences in initData and sent, encoded, with both the send-code and
     * activation requests.
     */
    private String cherryId;

    @Override
    protected int getLayoutId() {
        return R.layout.rmb_activation;
    }

    /**
     * Binds the views and registers this activity as click listener on back, submit and send-code;
     * initData and initListener use these references, so they depend on this having run first.
     */
    @Override
    protected void initView() {
        backButton = (RelativeLayout) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title_name);

        usernameInput = (EditText) findViewById(R.id.activation_username);
        passwordInput = (EditText) findViewById(R.id.activation_password);
        confirmPasswordInput = (EditText) findViewById(R.id.activation_password_again);
        phoneInput = (EditText) findViewById(R.id.activation_phone);
        codeInput = (EditText) findViewById(R.id.activation_yzm);
        sendCodeView = (TextView) findViewById(R.id.activation_send_code);
        submitButton = (Button) findViewById(R.id.submission_activation);

        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleView.setText("激活");
        cherryId = new PrefsHelper(this, "lzb").getString("cherryId");
        // Counts down 300 000 ms in 1 000 ms steps, so the send-code label shows the remaining
        // whole seconds and stays disabled for five minutes after a code is sent.
        countDownTimer = new CountDownTimer(300 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, e.g. 299 600 ms left shows as "299s".
                sendCodeView.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Undoes the disabling done when a code was sent, and relabels the view as a
                // resend button.
                sendCodeView.setEnabled(true);
                sendCodeView.setText("重新发送");
            }
        };
    }

    @Override
    protected void initListener() {
        // Submit starts disabled; only the watchers below can enable it, once all five fields hold
        // text.
        submitButton.setClickable(false);
        submitButton.setEnabled(false);
        // Each of the five watchers runs the same test over all fields rather than only its own,
        // so typing in any field re-evaluates the whole form; e.g. filling the code last enables
        // the button, and clearing the nickname afterwards disables it again.
        usernameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty means exactly the empty string, so a field holding only spaces counts as
                // filled, both here and in the submit checks.
                if (!usernameInput.getText().toString().equals("") && !passwordInput.getText().toString().equals("")
                        && !confirmPasswordInput.getText().toString().equals("") && !phoneInput.getText().toString().equals("")
                        && !codeInput.getText().toString().equals("")) {
                    submitButton.setClickable(true);
                    submitButton.setEnabled(true);
                    // The background changes together with enabling, so look and clickability stay
                    // in step; the else branch reverses all three.
                    submitButton.setBackground(getResources().getDrawable(R.drawable.button_background));
                } else {
                    submitButton.setBackground(getResources().getDrawable(R.drawable.button_light_background));
                    submitButton.setClickable(false);
                    submitButton.setEnabled(false);
                }
            }
        });

        // Same full-form test as the nickname watcher; changing one copy without the others would
        // make the button state depend on which field was edited last.
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!usernameInput.getText().toString().equals("") && !passwordInput.getText().toString().equals("")
                        && !confirmPasswordInput.getText().toString().equals("") && !phoneInput.getText().toString().equals("")
                        && !codeInput.getText().toString().equals("")) {
                    submitButton.setClickable(true);
                    submitButton.setEnabled(true);
                    submitButton.setBackground(getResources().getDrawable(R.drawable.button_background));
                } else {
                    submitButton.setBackground(getResources().getDrawable(R.drawable.button_light_background));
                    submitButton.setClickable(false);
                    submitButton.setEnabled(false);
                }
            }
        });

        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!usernameInput.getText().toString().equals("") && !passwordInput.getText().toString().equals("")
                        && !confirmPasswordInput.getText().toString().equals("") && !phoneInput.getText().toString().equals("")
                        && !codeInput.getText().toString().equals("")) {
                    submitButton.setClickable(true);
                    submitButton.setEnabled(true);
                    submitButton.setBackground(getResources().getDrawable(R.drawable.button_background));
                } else {
                    submitButton.setBackground(getResources().getDrawable(R.drawable.button_light_background));
                    submitButton.setClickable(false);
                    submitButton.setEnabled(false);
                }
            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!usernameInput.getText().toString().equals("") && !passwordInput.getText().toString().equals("")
                        && !confirmPasswordInput.getText().toString().equals("") && !phoneInput.getText().toString().equals("")
                        && !codeInput.getText().toString().equals("")) {
                    submitButton.setClickable(true);
                    submitButton.setEnabled(true);
                    submitButton.setBackground(getResources().getDrawable(R.drawable.button_background));
                } else {
                    submitButton.setBackground(getResources().getDrawable(R.drawable.button_light_background));
                    submitButton.setClickable(false);
                    submitButton.setEnabled(false);
                }
            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!usernameInput.getText().toString().equals("") && !passwordInput.getText().toString().equals("")
                        && !confirmPasswordInput.getText().toString().equals("") && !phoneInput.getText().toString().equals("")
                        && !codeInput.getText().toString().equals("")) {
                    submitButton.setClickable(true);
                    submitButton.setEnabled(true);
                    submitButton.setBackground(getResources().getDrawable(R.drawable.button_background));
                } else {
                    submitButton.setBackground(getResources().getDrawable(R.drawable.button_light_background));
                    submitButton.setClickable(false);
                    submitButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void initOther() {

    }

    /**
     * Branches on the id of the clicked view among the three registered in initView.
     */
    @Override
    public void onMyClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.activation_send_code:
                sendVerificationCode();
                break;
            // Checks run in order and stop at the first failure with a toast, so the user sees one
            // problem at a time; the dialog is shown and the request sent only when all of them
            // pass.
            case R.id.submission_activation:
                if ("".equals(usernameInput.getText().toString())) {
                    ToastUtil.show(this, "请输入账户昵称");
                    return;
                }

                if ("".equals(passwordInput.getText().toString())) {
                    ToastUtil.show(this, "请输入支付密码");
                    return;
                }

                if ("".equals(confirmPasswordInput.getText().toString())) {
                    ToastUtil.show(this, "请输入确认支付密码");
                    return;
                }

                // Reads the first password's length for the lower bound and the confirmation's
                // length for the upper. Because the next check demands that both match, a
                // 5-character password and a matching 20-character pair are both rejected, while 6
                // to 19 characters pass.
                if (passwordInput.length() < 6 || confirmPasswordInput.length() >= 20) {
                    ToastUtil.show(this, "密码长度应该大于6小于20");
                    return;
                }

                // Compared after the length check, so a short mismatched pair gets the length
                // message first.
                if (!passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                    ToastUtil.show(this, "请确认两次输入的密码一致");
                    return;
                }

                if ("".equals(phoneInput.getText().toString())) {
                    ToastUtil.show(this, "请输入绑定手机号");
                    return;
                }

                // Accepts only a length of exactly 11; only the character count is tested here,
                // not whether the characters are digits.
                if (11 < phoneInput.getText().toString().length() || 11 > phoneInput.getText().toString().length()) {
                    ToastUtil.show(this, "绑定手机号只能为11位数字");
                    return;
                }

                if ("".equals(codeInput.getText().toString())) {
                    ToastUtil.show(this, "请输入短信验证码");
                    return;
                }

                // The dialog is shown before the request so that the callbacks have an instance to
                // dismiss.
                showLoadingDialog();
                activate();

                break;
        }
    }

    /**
     * Needs only nickname and phone, so a code can be requested before the password fields are
     * filled; the nickname is checked but not sent.
     */
    private void sendVerificationCode() {
        if (usernameInput.getText().toString().length() == 0) {
            ToastUtil.show(this, "请输入用户名");
            return;
        }
        if (phoneInput.getText().toString().length() == 0) {
            ToastUtil.show(this, "请输入手机号");
            return;
        }

        // True only for a length of exactly 11; any other length falls to the else branch, which
        // shows a phone error without making a request.
        if (11 >= phoneInput.getText().toString().length() && 11 <= phoneInput.getText().toString().length()) {
            showLoadingDialog();

            final Gson gson = new Gson();
            Map<String, String> params = null;
            Map<String, String> headers = null;
            try {
                params = new HashMap<>();
                params.put("cherryId", CipherUtil.ParamEncoder.encode(cherryId));
                params.put("mobile", CipherUtil.ParamEncoder.encode(phoneInput.getText().toString()));
                // Sends the fixed flag value 4 through the same encoder as the other parameters.
                params.put("flag", CipherUtil.ParamEncoder.encode(String.valueOf(4)));

                // Headers are built from the finished map, so sign is called only after every
                // parameter has been put.
                headers = RequestSigner.sign(params);
            } catch (Exception e) {
                e.printStackTrace();
            }

            OkHttpUtils.post().
                    url("https://api.wallet.example/pay/apinew/sms/sendCode").
                    headers(headers).
                    params(params).
                    build().
                    execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            // StringCallback delivers the body as a String.
                            handleResponse(response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Dismisses the dialog on network failure so it does not stay on
                            // screen.
                            loadingDialog.dismiss();
                            ToastUtil.show(ActivationActivity.this, "请求超时，请重新请求！");
                        }

                        public void handleResponse(String response, int id) {
                            loadingDialog.dismiss();
                            try {
                                Logger.log("发送验证码   " + response);
                                RMBSendCodeBean rmbSendCodeBean = gson.fromJson(response, RMBSendCodeBean.class);
                                // Only status "200" disables the send label and starts the
                                // countdown; any other status just shows the server's message and
                                // leaves the label enabled for another try.
                                if (rmbSendCodeBean.getStatus().equals("200")) {
                                    sendCodeView.setEnabled(false);
                                    countDownTimer.start();
                                    ToastUtil.show(ActivationActivity.this, rmbSendCodeBean.getMessage());
                                } else {
                                    ToastUtil.show(ActivationActivity.this, rmbSendCodeBean.getMessage());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.show(ActivationActivity.this, "数据请求异常，请稍后再试！");
                            }
                        }
                    });
        } else {
            ToastUtil.show(this, "手机号错误");
        }
    }

    /**
     * Called from the submit branch only after every local check has passed and the dialog is
     * shown; the password is sent as an encoded field alongside the code, nickname, phone and
     * cherryId.
     */
    private void activate() {
        final Gson gson = new Gson();
        Map<String, String> params = null;
        Map<String, String> headers = null;
        try {
            params = new HashMap<>();
            params.put("cherryId", CipherUtil.ParamEncoder.encode(cherryId));
            params.put("checkCode", CipherUtil.ParamEncoder.encode(codeInput.getText().toString()));
            params.put("nickName", CipherUtil.ParamEncoder.encode(usernameInput.getText().toString()));
            params.put("password", CipherUtil.ParamEncoder.encode(passwordInput.getText().toString()));
            params.put("mobile", CipherUtil.ParamEncoder.encode(phoneInput.getText().toString()));

            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.post().
                url("https://api.wallet.example/pay/apinew/activate/activateForApp").
                headers(headers).
                params(params).
                build().
                execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        ToastUtil.show(ActivationActivity.this, "请求超时，请重新请求！");
                    }

                    public void handleResponse(String response, int id) {
                        loadingDialog.dismiss();
                        try {
                            Logger.log("激活:    " + response);
                            RMBActivationBean rmbActivationBean = gson.fromJson(response, RMBActivationBean.class);
                            // Status "200" closes the screen without showing any message.
                            if (rmbActivationBean.getStatus().equals("200")) {
                                finish();
                            } else if (rmbActivationBean.getMsg().equals("验证码不正确")) {
                                ToastUtil.show(ActivationActivity.this, rmbActivationBean.getMsg());
                            } else {
                                countDownTimer.cancel();
                                sendCodeView.setEnabled(true);
                                sendCodeView.setText("重新发送");
                                ToastUtil.show(ActivationActivity.this, rmbActivationBean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(ActivationActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    /**
     * Creates a new dialog on every call rather than reusing one, and stops outside touches from
     * closing it.
     */
    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls from touching views after the
        // activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

}
