/*
 * Runs the last step of a withdrawal: it shows the masked card, the amount and the account
 * holder's details, then sends the withdrawal after the user enters a password and an SMS code.
 * Opening the screen calls requestConfirmInfo, which always ends by calling requestIdentification
 * unless its request fails; together they fill mobile2, identificationType, the phone view and the
 * name view. Tapping the code button chains requestValidatePwd into requestSendCheckCode, which
 * starts the shared countdown. Confirming the submit dialog chains requestIdentityAuth,
 * requestValidateCode and requestEnsureWithdraw, and each step calls the next only when the server
 * answers "200". A single loadingDialog field stays open across each chain and is closed by
 * whichever step ends it.
 */
package com.minelio.lvzhoupurse.rmb;

import android.app.Dialog;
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
import com.minelio.lvzhoupurse.MainActivity;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.application.MyApplication;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.rmb.bean.WithdrawCheckCodeInfoBean;
import com.minelio.lvzhoupurse.rmb.bean.WithdrawConfirmBean;
import com.minelio.lvzhoupurse.rmb.bean.WithdrawEnsureWithdrawBean;
import com.minelio.lvzhoupurse.rmb.bean.WithdrawIdentificationBean;
import com.minelio.lvzhoupurse.rmb.bean.WithdrawValidatePwdBean;
import com.minelio.lvzhoupurse.util.ConfirmDialog;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.minelio.lvzhoupurse.util.CipherUtil.ParamEncoder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * The back, code and submit views register this activity as their click listener in initView, and
 * onMyClick tells them apart by view id.
 */
public class PutForwardSubmitActivity extends BaseActivity {

    private RelativeLayout backButton;
    private TextView titleView;
    private TextView nameView;
    private TextView bankCardView;
    private TextView priceView;
    private EditText passwordInput;
    private EditText codeInput;
    private TextView codeButton;
    private TextView phoneView;
    private Button submitButton;

    /**
     * Fetched from getApplication in initData and used only to close PutForwardActivity when the
     * withdrawal answers with status "5000".
     */
    private MyApplication app;
    /**
     * Replaced by showLoadingDialog on every call, so each dismiss() in a callback closes
     * whichever dialog was opened last.
     */
    private LoadingDialog loadingDialog;
    private String amount = "";//金额
    private String cardCode = "";//卡号
    private String userId = "";
    /**
     * Read from the "binded" intent extra and sent as the cardId parameter of the withdrawal
     * request.
     */
    private String bindedFlag = "";
    private String poundage = "";//手续费
    private String withdrawType = "";//提现类型
    /**
     * Empty until requestIdentification gets a "200" response; it is sent as acctCreditType when
     * the withdrawal is submitted.
     */
    private String identificationType = "";//身份认证类型
    /**
     * Filled from the confirm-info response and sent as the mobile parameter when an SMS code is
     * requested, so it keeps its initial value until that response arrives.
     */
    private String mobile2 = "";
    /**
     * Created in initData and shared by the code-sending flow, which starts it, and by the
     * identity and withdrawal failure paths, which cancel it and re-enable the code button.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.rmb_put_forward_submit;
    }

    @Override
    protected void initView() {
        backButton = (RelativeLayout) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title_name);
        nameView = (TextView) findViewById(R.id.put_forward_name);
        bankCardView = (TextView) findViewById(R.id.put_forward_bankcard);
        priceView = (TextView) findViewById(R.id.put_forward_price);
        passwordInput = (EditText) findViewById(R.id.put_forward_password);
        phoneView = (TextView) findViewById(R.id.put_forward_phone);
        codeInput = (EditText) findViewById(R.id.put_forward_yzm);
        codeButton = (TextView) findViewById(R.id.put_forward_code);
        submitButton = (Button) findViewById(R.id.submission_put_forward);

        backButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void initData() {
        titleView.setText("提现");
        if (app == null) {
            app = (MyApplication) getApplication();
        }
        // getStringExtra returns null for a missing extra, so any of these fields can become null
        // here despite their initial values.
        userId = getIntent().getStringExtra("userid");
        amount = getIntent().getStringExtra("amount");
        cardCode = getIntent().getStringExtra("cardCode");
        bindedFlag = getIntent().getStringExtra("binded");
        withdrawType = getIntent().getStringExtra("withdrawType");
        poundage = getIntent().getStringExtra("poundage");

        if (cardCode != null) {
            // A code of four characters or fewer is shown as it is, because the substring calls
            // below need at least four characters to take the first and last four.
            if (cardCode.length() == 0 || cardCode.length() <= 4) {
                bankCardView.setText(cardCode);
            } else {
                String lastFour = cardCode.substring(cardCode.length() - 4, cardCode.length());
                String firstFour = cardCode.substring(0, 4);
                // For example, "1234567890123456" is shown as "1234********3456"; the middle is
                // always eight stars, whatever the real length.
                bankCardView.setText(firstFour + "********" + lastFour);
            }

        }
        priceView.setText(amount + "元");
        // Runs for 300000 ms (five minutes) and ticks once a second; it is only started after an
        // SMS code has been sent.
        countDownTimer = new CountDownTimer(300000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the milliseconds, so 59500 ms remaining shows as "59s".
                codeButton.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Re-enables the code button that requestSendCheckCode disabled, so a new code can
                // be requested.
                codeButton.setEnabled(true);
                codeButton.setText("重新发送");
            }
        };
    }

    @Override
    protected void initListener() {
        // Starts the confirm-info and identification requests as soon as listeners are set up;
        // their responses fill the phone number, the real name, mobile2 and identificationType.
        requestConfirmInfo();

        // Submit stays disabled until both the password and the SMS code fields hold text; the two
        // watchers below keep this in step.
        submitButton.setClickable(false);
        submitButton.setEnabled(false);
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher checks the other field too, so the button state is right whichever
                // field the user fills last or clears first.
                if (passwordInput.getText().toString().equals("")) {
                    submitButton
                            .setBackground(getResources().getDrawable(R.drawable.button_light_background));
                    submitButton.setClickable(false);
                    submitButton.setEnabled(false);
                } else {
                    if (!codeInput.getText().toString().equals("")) {
                        submitButton.setClickable(true);
                        submitButton.setEnabled(true);
                        submitButton.setBackground(getResources().getDrawable(R.drawable.button_background));
                    } else {
                        submitButton
                                .setBackground(getResources().getDrawable(R.drawable.button_light_background));
                        submitButton.setClickable(false);
                        submitButton.setEnabled(false);
                    }
                }
            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the password watcher: an empty code disables submit, and a non-empty
                // code enables it only if a password is also present.
                if (codeInput.getText().toString().equals("")) {
                    submitButton
                            .setBackground(getResources().getDrawable(R.drawable.button_light_background));
                    submitButton.setClickable(false);
                    submitButton.setEnabled(false);
                } else {
                    if (!passwordInput.getText().toString().equals("")) {
                        submitButton.setClickable(true);
                        submitButton.setEnabled(true);
                        submitButton.setBackground(getResources().getDrawable(R.drawable.button_background));
                    } else {
                        submitButton
                                .setBackground(getResources().getDrawable(R.drawable.button_light_background));
                        submitButton.setClickable(false);
                        submitButton.setEnabled(false);
                    }
                }
            }
        });
    }

    @Override
    public void onMyClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.put_forward_code:
                // A code is sent only after the entered password passes validation;
                // requestValidatePwd calls requestSendCheckCode on success.
                requestValidatePwd();
                break;
            case R.id.submission_put_forward:
                // Shows the amount and fee from the intent before anything is sent; cancelling
                // only closes the dialog.
                new ConfirmDialog(this, R.style.dialog,
                        "提现金额:" + amount + "\n提现手续费:" + poundage, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onClick(Dialog confirmDialog, boolean confirm) {
                        if (confirm) {
                            confirmDialog.dismiss();
                            showLoadingDialog();
                            // The loading dialog opened just before stays up through identity
                            // check, code check and withdrawal, and is closed by whichever step
                            // stops the chain.
                            requestIdentityAuth();
                        } else {
                            confirmDialog.dismiss();
                        }
                    }
                }).setTitle("是否提现").show();
                break;
        }
    }

    /**
     * Opens the loading dialog and posts the typed password with the user id; on "200" it hands
     * off to requestSendCheckCode without closing the dialog.
     */
    private void requestValidatePwd() {
        showLoadingDialog();
        final Gson gson = new Gson();
        //okHttp网络请求
        Map<String, String> map = null;
        Map<String, String> header = null;
        try {
            map = new HashMap<>();
            // Each value is encoded on its own with ParamEncoder before the whole map is passed to
            // RequestSigner.sign, and the returned map is sent as request headers.
            map.put("oldpwd", ParamEncoder.encode(passwordInput.getText().toString()));
            map.put("cherryId", ParamEncoder.encode(userId));
            map.put("operateType", ParamEncoder.encode(String.valueOf(64)));
            // RequestSigner.sign receives the finished map, so a parameter added after this call
            // would not be passed to it.
            header = RequestSigner.sign(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .post()
                .url("https://api.wallet.example/pay/appwithdraw/validatePwd")
                .headers(header)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {// 请求失败回调
                        loadingDialog.dismiss();
                        ToastUtil.show(PutForwardSubmitActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {// 请求成功回调
                        try {
                            Logger.log("校验提现密码   " + response);
                            WithdrawValidatePwdBean withdrawValidatePwdBean = gson
                                    .fromJson(response, WithdrawValidatePwdBean.class);
                            if (withdrawValidatePwdBean != null) {
                                // On "200" the dialog stays open; requestSendCheckCode closes it
                                // when its own request finishes.
                                if (withdrawValidatePwdBean.getStatus().equals("200")) {
                                    requestSendCheckCode();

                                } else {
                                    // Any other status ends the flow here and shows the server's
                                    // message.
                                    loadingDialog.dismiss();
                                    ToastUtil.show(PutForwardSubmitActivity.this,
                                            withdrawValidatePwdBean.getMessage());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            loadingDialog.dismiss();
                            ToastUtil.show(PutForwardSubmitActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    //发送短信验证码
    private void requestSendCheckCode() {
        // Asks the server to text a code to mobile2, the number stored from the confirm-info
        // response.
        final Gson gson = new Gson();
        //okHttp网络请求
        Map<String, String> map1 = null;
        Map<String, String> header = null;
        try {
            map1 = new HashMap<>();
            map1.put("mobile", ParamEncoder.encode(mobile2));
            map1.put("flag", ParamEncoder.encode(String.valueOf(3)));
            map1.put("cherryId", ParamEncoder.encode(userId));
            header = RequestSigner.sign(map1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .post()
                .url("https://api.wallet.example/pay/appshift/sendCheckCode")
                .headers(header)
                .params(map1)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {// 请求失败回调
                        loadingDialog.dismiss();
                        Logger.log("发送验证码error   " + e);
                        ToastUtil.show(PutForwardSubmitActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {// 请求成功回调
                        // Dismissed before parsing, so the dialog opened in requestValidatePwd
                        // closes on every response, including ones that fail to parse.
                        loadingDialog.dismiss();
                        try {
                            Logger.log("发送验证码   " + response);
                            WithdrawCheckCodeInfoBean withdrawCheckCodeInfoBean = gson
                                    .fromJson(response, WithdrawCheckCodeInfoBean.class);
                            if (withdrawCheckCodeInfoBean != null) {
                                if (withdrawCheckCodeInfoBean.getStatus().equals("200")) {

                                    // The countdown shows the seconds left on the code button, and
                                    // disabling the button blocks a second send until onFinish or
                                    // a failure path re-enables it.
                                    countDownTimer.start();
                                    codeButton.setEnabled(false);
                                    ToastUtil.show(PutForwardSubmitActivity.this, "发送验证码成功");
                                } else {
                                    // A non-"200" status leaves the button enabled and the timer
                                    // stopped, so the user can try again at once.
                                    ToastUtil.show(PutForwardSubmitActivity.this, "发送验证码失败");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(PutForwardSubmitActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    /**
     * First step after the submit dialog is confirmed; it runs with the loading dialog already
     * open and passes on to requestValidateCode only when result.flag is "0".
     */
    private void requestIdentityAuth() {
        final Gson gson = new Gson();
        //okHttp网络请求
        Map<String, String> map = null;
        Map<String, String> header = null;
        try {
            map = new HashMap<>();
            map.put("userid", ParamEncoder.encode(userId));
            header = RequestSigner.sign(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .post()
                .url("https://api.wallet.example/pay/appwithdraw/isIdentityAuth")
                .headers(header)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {// 请求失败回调
                        loadingDialog.dismiss();
                        ToastUtil.show(PutForwardSubmitActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {// 请求成功回调
                        try {
                            Logger.log("判定身份认证:    " + response);
                            // Read as a raw JSONObject; optString gives "" for a missing key, so a
                            // response without a status falls into the non-200 branch.
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.optString("status");
                            String message = jsonObject.optString("message");

                            if (status.equals("200")) {
                                // getJSONObject throws if "result" is missing or not an object, so
                                // that case lands in the catch.
                                JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                                String flag = jsonObject1.optString("flag");
                                // Only "0" goes on to check the SMS code, and the dialog stays
                                // open for that request.
                                if (flag.equals("0")) {
                                    requestValidateCode();
                                } else {
                                    loadingDialog.dismiss();
                                    // Stops the countdown and restores the code button so the user
                                    // is not left waiting on a timer for a withdrawal that cannot
                                    // go ahead.
                                    countDownTimer.cancel();
                                    codeButton.setEnabled(true);
                                    codeButton.setText("重新发送");
                                    ToastUtil.show(PutForwardSubmitActivity.this,
                                            "您还未真实身份认证，请到电脑端示例平台认证后再提现！");
                                }
                            } else {
                                // A non-200 status (not authenticated) ends the chain too.
                                loadingDialog.dismiss();
                                ToastUtil.show(PutForwardSubmitActivity.this, message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            loadingDialog.dismiss();
                            ToastUtil.show(PutForwardSubmitActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    /**
     * Posts the typed SMS code with the user id; on "200" it calls requestEnsureWithdraw and
     * leaves the loading dialog open.
     */
    private void requestValidateCode() {
        final Gson gson = new Gson();
        //okHttp网络请求
        Map<String, String> mapv = null;
        Map<String, String> header = null;
        try {
            mapv = new HashMap<>();
            // Reads the field when the request is built, so the code sent is whatever is in the
            // box after the confirm dialog.
            mapv.put("checkCode", ParamEncoder.encode(codeInput.getText().toString()));
            mapv.put("codeType", ParamEncoder.encode("3"));
            mapv.put("cherryId", ParamEncoder.encode(userId));
            header = RequestSigner.sign(mapv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .post()
                .url("https://api.wallet.example/pay/appwithdraw/validateCode1")
                .headers(header)
                .params(mapv)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {// 请求失败回调
                        loadingDialog.dismiss();

                        ToastUtil.show(PutForwardSubmitActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {// 请求成功回调
                        try {
                            Logger.log("校验提现验证:    " + response);
                            WithdrawValidatePwdBean withdrawValidatePwdBean = gson
                                    .fromJson(response, WithdrawValidatePwdBean.class);
                            if (withdrawValidatePwdBean != null) {
                                if (withdrawValidatePwdBean.getStatus().equals("200")) {
                                    requestEnsureWithdraw();
                                } else {
                                    loadingDialog.dismiss();
                                    // Every non-"200" status is shown as a wrong-code message
                                    // rather than the server's own message.
                                    ToastUtil.show(PutForwardSubmitActivity.this, "短信验证码输入有误");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            loadingDialog.dismiss();
                            ToastUtil.show(PutForwardSubmitActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    /**
     * Final step: converts the amount and posts the withdrawal with the card, type and credit type
     * gathered earlier, then routes on the status.
     */
    private void requestEnsureWithdraw() {
        final Gson gson = new Gson();
        //okHttp网络请求
        Double amountT = Double.parseDouble(amount);
        amountT = amountT * 100;//元转分
        // The "0" pattern formats with no fraction digits and rounds, so 28.999999999999996 is
        // sent as "29" and 1234.0 as "1234".
        DecimalFormat df = new DecimalFormat("0");
        String s = df.format(amountT);
        Map<String, String> map2 = null;
        Map<String, String> header = null;

        try {
            map2 = new HashMap<>();
            map2.put("userid", ParamEncoder.encode(userId));
            map2.put("amount", ParamEncoder.encode(s));
            map2.put("transType", ParamEncoder.encode(String.valueOf(1)));
            // Holds the value stored by requestIdentification, or its initial value if that
            // response never set it.
            map2.put("acctCreditType", ParamEncoder.encode(identificationType));
            map2.put("cardId", ParamEncoder.encode(bindedFlag));
            map2.put("withdrawType", ParamEncoder.encode(withdrawType));
            Logger.log("userid:    " + userId);
            Logger.log("amount:    " + s);
            Logger.log("acctCreditType:    " + identificationType);
            Logger.log("cardId:    " + bindedFlag);
            Logger.log("withdrawType:    " + withdrawType);

            header = RequestSigner.sign(map2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .post()
                .url("https://api.wallet.example/pay/appwithdraw/ensureWithdraw")
                .headers(header)
                .params(map2)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {// 请求失败回调
                        loadingDialog.dismiss();
                        ToastUtil.show(PutForwardSubmitActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {// 请求成功回调
                        // Closed on any response, before the status is checked, because this is
                        // the last request in the chain.
                        loadingDialog.dismiss();
                        try {
                            Logger.log("确认提现:    " + response);
                            WithdrawEnsureWithdrawBean withdrawEnsureWithdrawBean = gson
                                    .fromJson(response, WithdrawEnsureWithdrawBean.class);
                            // "200" shows the server's message, opens MainActivity and closes this
                            // screen.
                            if (withdrawEnsureWithdrawBean.getStatus().equals("200")) {
                                ToastUtil.show(PutForwardSubmitActivity.this,
                                        withdrawEnsureWithdrawBean.getMessage());
                                Intent intent = new Intent(PutForwardSubmitActivity.this,
                                        MainActivity.class);
                                startActivity(intent);
                                finish();
                            } else if (withdrawEnsureWithdrawBean.getStatus().equals("5000")) {
                                // Status "5000" closes PutForwardActivity through the
                                // application's finishActivity helper, looked up by its simple
                                // class name, and then closes this screen, with no message shown.
                                app.finishActivity(PutForwardActivity.class.getSimpleName());
                                finish();
                            } else {
                                // Any other status stops the countdown and re-enables the code
                                // button, so a new code can be requested right away, and shows the
                                // server's message.
                                countDownTimer.cancel();
                                codeButton.setEnabled(true);
                                codeButton.setText("重新发送");
                                ToastUtil.show(PutForwardSubmitActivity.this,
                                        withdrawEnsureWithdrawBean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(PutForwardSubmitActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    /**
     * Opens the loading dialog and fetches the phone number for display plus mobile2 for SMS
     * sending; requestIdentification, called from its response, is what closes the dialog.
     */
    private void requestConfirmInfo() {
        showLoadingDialog();
        final Gson gson = new Gson();
        Map<String, String> map = null;
        Map<String, String> header = null;
        try {
            map = new HashMap<>();
            map.put("userid", ParamEncoder.encode(userId));
            header = RequestSigner.sign(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .post()
                .url("https://api.wallet.example/pay/appwithdraw/confirm")
                .headers(header)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {// 请求失败回调
                        loadingDialog.dismiss();
                        ToastUtil.show(PutForwardSubmitActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {// 请求成功回调
                        try {
                            Logger.log("提现信息查询   " + response);
                            WithdrawConfirmBean withdrawConfirmBean = gson
                                    .fromJson(response, WithdrawConfirmBean.class);
                            if (withdrawConfirmBean.getStatus().equals("200")) {
                                // The visible number comes from getMobile, while the value later
                                // posted for SMS is getMobile2.
                                phoneView.setText(withdrawConfirmBean.getResult().getMobile());
                                mobile2 = withdrawConfirmBean.getResult().getMobile2();
                            } else {
                                ToastUtil.show(PutForwardSubmitActivity.this,
                                        withdrawConfirmBean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(PutForwardSubmitActivity.this, "数据请求异常，请稍后再试！");
                        }
                        // Sits after the try/catch, so identification is requested after a "200",
                        // after another status and after a parse failure; only a failed request
                        // (onError) skips it.
                        requestIdentification();
                    }
                });
    }

    /**
     * Fetches the real name for display and the identification type later sent with the
     * withdrawal; it closes the dialog opened by requestConfirmInfo.
     */
    private void requestIdentification() {
        final Gson gson = new Gson();
        //okHttp网络请求
        Map<String, String> map = null;
        Map<String, String> header = null;
        try {
            map = new HashMap<>();
            map.put("userid", ParamEncoder.encode(userId));
            header = RequestSigner.sign(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .post()
                .url("https://api.wallet.example/pay/appwithdraw/identification")
                .params(map)
                .headers(header)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {// 请求失败回调
                        loadingDialog.dismiss();
                        ToastUtil.show(PutForwardSubmitActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {// 请求成功回调
                        // Dismissed on every response, since this is the last of the two requests
                        // made when the screen opens.
                        loadingDialog.dismiss();
                        try {
                            Logger.log("获取真实姓名   " + response);
                            WithdrawIdentificationBean withdrawIdentificationBean = gson
                                    .fromJson(response, WithdrawIdentificationBean.class);
                            if (withdrawIdentificationBean.getStatus().equals("200")) {
                                // Stored for requestEnsureWithdraw, which sends it as
                                // acctCreditType.
                                identificationType = withdrawIdentificationBean.getResult().getAuthen()
                                        .getIdentificationType();

                                nameView
                                        .setText(withdrawIdentificationBean.getResult().getAuthen().getRealName());

                            } else {
                                ToastUtil.show(PutForwardSubmitActivity.this,
                                        withdrawIdentificationBean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(PutForwardSubmitActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    /**
     * Builds a new dialog each time instead of reusing the old one, and clicks outside it do not
     * close it, so only the request callbacks do.
     */
    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog(PutForwardSubmitActivity.this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from updating the code button after the
        // activity is gone.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
