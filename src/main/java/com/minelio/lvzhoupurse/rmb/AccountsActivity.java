/*
 * Runs a screen for transferring money to another account. The user fills in the payee, amount,
 * remark, an optional bound phone, a security password and an SMS code. Every request is a form
 * post to the wallet backend, with each field encrypted and headers signed. Requesting a code is
 * two chained calls: the password is checked first, and only on status "200" is the SMS sent,
 * which starts a five-minute countdown tracked by smsCounting. Submitting first looks up the
 * payee, shows a confirm dialog with the returned real name, and only on confirmation posts the
 * transfer with the amount in hundredths.
 */
package com.minelio.lvzhoupurse.rmb;

import android.app.Activity;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.rmb.bean.RMBAccountsBean;
import com.minelio.lvzhoupurse.rmb.bean.RMBSendCodeBean;
import com.minelio.lvzhoupurse.rmb.bean.WithdrawValidatePwdBean;
import com.minelio.lvzhoupurse.util.AmountInputFilter;
import com.minelio.lvzhoupurse.util.CipherUtil;
import com.minelio.lvzhoupurse.util.ConfirmDialog;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class AccountsActivity extends BaseActivity {

    private EditText payeeEdit;//收款账号编辑框
    private EditText moneyEdit;//转账金额编辑框
    private EditText remarkEdit;//备注编辑框
    private EditText phoneEdit;//绑定手机号编辑框
    private EditText passwordEdit;//安全密码编辑框
    private EditText codeEdit;//短信验证码编辑框
    private TextView sendCodeView;//发送验证码
    private TextView payeePhoneView;
    private Button submitButton;//提交按钮
    private RelativeLayout backLayout;//返回布局
    /**
     * Replaced by every showLoading call; the network callbacks dismiss whichever instance is
     * current at that moment.
     */
    private LoadingDialog loadingDialog;

    private TextView titleView;
    /**
     * Read from preferences in initData and sent, encrypted, with the password check, the code
     * request and the transfer.
     */
    private String cherryId;
    /**
     * Number the SMS code is sent to, taken from the intent's "phone" extra. It differs from
     * mobile, which is only displayed.
     */
    private String phone;
    private String mobile;
    private CountDownTimer smsTimer;
    /**
     * True from a successful code request until the countdown finishes or a later code request
     * fails. While it is set, updateSendCodeState keeps sending disabled whatever the fields hold.
     */
    private boolean smsCounting;

    @Override
    protected int getLayoutId() {
        return R.layout.rmb_accounts;
    }

    @Override
    protected void initOther() {

    }

    /**
     * The amount field gets AmountInputFilter here, in addition to the corrections its text
     * watcher makes in initListener.
     */
    @Override
    protected void initView() {
        backLayout = (RelativeLayout) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title_name);
        payeeEdit = (EditText) findViewById(R.id.accounts_username);
        moneyEdit = (EditText) findViewById(R.id.accounts_money);
        remarkEdit = (EditText) findViewById(R.id.accounts_remark);
        phoneEdit = (EditText) findViewById(R.id.accounts_phone);
        passwordEdit = (EditText) findViewById(R.id.accounts_password);
        codeEdit = (EditText) findViewById(R.id.accounts_yzm);
        payeePhoneView=(TextView) findViewById(R.id.accounts_phone_shou);
        sendCodeView=(TextView) findViewById(R.id.accounts_send_code);
        submitButton=(Button) findViewById(R.id.submission_accounts);

        // All three clicks are routed to onMyClick and dispatched by view id.
        backLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        moneyEdit.setFilters(new InputFilter[]{new AmountInputFilter()});
    }

    @Override
    protected void initData() {
        titleView.setText("转账");
        // The user id comes from the cherryId entry of the "lzb" preferences store.
        PrefsHelper prefsHelper=new PrefsHelper(this,"lzb");
        cherryId=prefsHelper.getString("cherryId");
        phone=getIntent().getStringExtra("phone");
        mobile=getIntent().getStringExtra("mobileStr");
        payeePhoneView.setText(mobile);
        // 5*60*1000 is 300000 ms, ticking once per second. onTick shows whole seconds by integer
        // division, so 4500 ms left displays "4s". onFinish clears smsCounting and re-enables
        // sending with the retry label.
        smsTimer=new CountDownTimer(5*60*1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeView.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                smsCounting = false;
                sendCodeView.setEnabled(true);
                sendCodeView.setText("重新发送");
            }
        };
    }

    @Override
    protected void initListener() {
        // Both actions start disabled. They become enabled only through updateSubmitState and
        // updateSendCodeState once a watcher fires after an edit.
        submitButton.setClickable(false);
        submitButton.setEnabled(false);
        sendCodeView.setEnabled(false);
        // Leaving the payee field runs the lookup in mode 2, which only validates the account and
        // hides the keyboard on success; no dialog is shown.
        payeeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    searchPayee(2);
                }
            }
        });
        payeeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitState();
                updateSendCodeState();
            }
        });
        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {//监听输入框的状态改变
                // Keeps at most two decimals. For "12.345" the dot is at index 2 and 6-1-2 = 3
                // digits follow, so the text is cut to "12.34" and the cursor moved to its end.
                if (charSequence.toString().contains(".")) {
                    if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                        charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + 2 + 1);
                        moneyEdit.setText(charSequence);
                        moneyEdit.setSelection(charSequence.length());
                    }
                }

                // A lone "." becomes "0.". substring(0) returns the whole trimmed string, so only
                // text that is exactly a dot matches.
                if (charSequence.toString().trim().substring(0).equals(".")) {
                    charSequence = "0" + charSequence;
                    moneyEdit.setText(charSequence);
                    moneyEdit.setSelection(2);
                }

                // Stops leading zeros on whole numbers: "05" is reset to "0", while "0.5" passes
                // because its second character is the dot. Each setText in this method triggers
                // the watcher again with the corrected text.
                if (charSequence.toString().startsWith("0")
                        && charSequence.toString().trim().length() > 1) {
                    if (!charSequence.toString().substring(1, 2).equals(".")) {
                        moneyEdit.setText(charSequence.subSequence(0, 1));
                        moneyEdit.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitState();
                updateSendCodeState();
            }
        });
        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitState();
                updateSendCodeState();
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitState();
                updateSendCodeState();
            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitState();
                updateSendCodeState();
            }
        });
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The code field feeds only the submit check; it has no effect on whether a code
                // can be requested.
                updateSubmitState();
            }
        });
    }

    /**
     * 判断发送验证码点击状态
     */
    private void updateSendCodeState() {
        // Sending needs payee, amount and password filled and no countdown running. The remark and
        // phone watchers call this too, but their text is not part of the condition.
        if (!payeeEdit.getText().toString().equals("") &&
                !moneyEdit.getText().toString().equals("") &&
                !passwordEdit.getText().toString().equals("") && !smsCounting) {
            sendCodeView.setClickable(true);
            sendCodeView.setEnabled(true);
            sendCodeView.setBackground(getResources().getDrawable(R.drawable.button_background));
        } else {
            sendCodeView.setBackground(getResources().getDrawable(R.drawable.button_light_background));
            sendCodeView.setClickable(false);
            sendCodeView.setEnabled(false);
        }
    }

    /**
     * 判断提交按钮点击状态
     */
    private void updateSubmitState() {
        // The bound phone and the remark are not required for the button; they are checked only at
        // submit time in onMyClick.
        if (!payeeEdit.getText().toString().equals("") &&
                !moneyEdit.getText().toString().equals("") &&
                !passwordEdit.getText().toString().equals("") &&
                !codeEdit.getText().toString().equals("")) {
            submitButton.setClickable(true);
            submitButton.setEnabled(true);
            submitButton.setBackground(getResources().getDrawable(R.drawable.button_background));
        } else {
            submitButton.setBackground(getResources().getDrawable(R.drawable.button_light_background));
            submitButton.setClickable(false);
            submitButton.setEnabled(false);
        }
    }


    @Override
    public void onMyClick(View view) {
        switch (view.getId()) {
            //返回按钮
            case R.id.back:
                finish();
                break;
            //发送验证码
            case R.id.accounts_send_code:
                verifyPasswordThenSendCode();
                break;
            //提交按钮
            case R.id.submission_accounts:
                // The phone is optional, and both checks are skipped when it is empty. When it is
                // filled, it must be exactly 11 characters and the remark must be non-empty before
                // the payee lookup starts.
                if (!phoneEdit.getText().toString().equals("")) {
                    if (11 < phoneEdit.getText().toString().length() || 11 > phoneEdit.getText().toString().length()) {
                        ToastUtil.show(this, "绑定手机号只能为11位数字");
                        return;
                    }
                    if ("".equals(remarkEdit.getText().toString())) {
                        ToastUtil.show(this, "请输入短信内容");
                        return;
                    }
                }
                // Mode 1 lookup: on success it opens the confirm dialog, which is the only path to
                // submitTransfer.
                searchPayee(1);
                break;
        }
    }

    /**
     * 先判断安全密码的正确性
     */
    private void verifyPasswordThenSendCode() {
        // On a "200" status the loading dialog opened here stays up through the chained
        // sendVerifyCode, whose callbacks dismiss it. Every other outcome dismisses it in this
        // method's callbacks.
        showLoading();
        Gson gson = new Gson();
        Map<String, String> headerMap = null;
        Map<String, String> maps = null;
        try {
            maps = new HashMap<>();
            maps.put("oldpwd", CipherUtil.ParamEncoder.encrypt(passwordEdit.getText().toString()));
            maps.put("cherryId", CipherUtil.ParamEncoder.encrypt(cherryId));
            // operateType is sent as the text "65", encrypted like every other field.
            // RequestSigner builds the headers from the already encrypted map.
            maps.put("operateType", CipherUtil.ParamEncoder.encrypt(String.valueOf(65)));
            headerMap = RequestSigner.sign(maps);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .post()
                .url("https://api.wallet.example/walletpay/appwithdraw/validatePwd")
                .headers(headerMap)
                .params(maps)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        ToastUtil.show(AccountsActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Logger.log("校验转账密码   " + response);
                            WithdrawValidatePwdBean bean = gson.fromJson(response, WithdrawValidatePwdBean.class);
                            // A response that parses to null only closes the loading dialog, with
                            // no message shown.
                            if (bean != null) {
                                if (bean.getStatus().equals("200")) {
                                    sendVerifyCode();
                                } else {
                                    loadingDialog.dismiss();
                                    ToastUtil.show(AccountsActivity.this, bean.getMessage());
                                }
                            } else {
                                loadingDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            loadingDialog.dismiss();
                            ToastUtil.show(AccountsActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    /**
     * 安全密码正确后发送验证码
     */
    private void sendVerifyCode() {
        // Runs only after the password check returned "200". The code goes to phone from the
        // intent, not to the bound phone typed in the form.
        Gson gson = new Gson();
        Map<String, String> headerMap = null;
        Map<String, String> maps = null;
        try {
            maps = new HashMap<>();
            maps.put("cherryId", CipherUtil.ParamEncoder.encrypt(cherryId));
            maps.put("mobile", CipherUtil.ParamEncoder.encrypt(phone));
            maps.put("flag", CipherUtil.ParamEncoder.encrypt("3"));
            headerMap = RequestSigner.sign(maps);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .post()
                .url("https://api.wallet.example/walletpay/appshift/sendCheckCodelzb")
                .headers(headerMap)
                .params(maps)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        ToastUtil.show(AccountsActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        try {
                            Logger.log("发送验证码   " + response);
                            RMBSendCodeBean bean = gson.fromJson(response, RMBSendCodeBean.class);
                            // On success the send button is locked and the countdown starts. Any
                            // other status cancels the timer and re-enables sending at once with
                            // the retry label. A null parse result throws inside the try and ends
                            // in the generic error toast.
                            if(bean.getStatus().equals("200")){
                                sendCodeView.setEnabled(false);
                                smsCounting = true;
                                smsTimer.start();
                                ToastUtil.show(AccountsActivity.this, bean.getMessage());
                            }else{
                                smsTimer.cancel();
                                smsCounting = false;
                                sendCodeView.setEnabled(true);
                                sendCodeView.setText("重新发送");
                                ToastUtil.show(AccountsActivity.this, bean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(AccountsActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    /**
     * 验证收款账号是否存在
     *
     * @param i 判断是点击事件还是失去焦点事件
     */
    private void searchPayee(int i) {
        showLoading();
        Gson gson = new Gson();
        Map<String, String> headerMap = null;
        Map<String, String> maps = null;
        try {
            maps = new HashMap<>();
            maps.put("payee", CipherUtil.ParamEncoder.encrypt(payeeEdit.getText().toString()));
            headerMap = RequestSigner.sign(maps);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .post()
                .url("https://api.wallet.example/walletpay/appshift/searchPayeeAccount")
                .headers(headerMap)
                .params(maps)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        ToastUtil.show(AccountsActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        try {
                            Logger.log("验证收款账号是否存在   " + response);
                            JSONObject obj = new JSONObject(response);
                            // Both keys are read before the status is checked, so a response
                            // lacking either one goes to the catch block's generic toast.
                            String status = obj.getString("status");
                            String message = obj.getString("message");
                            if (status.equals("200")) {
                                if (i == 1) {
                                    JSONObject result = obj.getJSONObject("result");
                                    String realName = result.getString("realName");
                                    showConfirmDialog(realName);
                                } else {
                                    // A successful mode-2 lookup hides the soft keyboard.
                                    InputMethodManager manager = ((InputMethodManager) AccountsActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE));
                                    manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                }
                            } else {
                                ToastUtil.show(AccountsActivity.this, message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(AccountsActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    /**
     * 提交转账信息
     */
    private void submitTransfer() {
        showLoading();
        // Converts yuan text to hundredths. "12.34" times 100 may give a double such as 1233.999…,
        // which DecimalFormat("0") rounds to the nearest integer, "1234". The field is non-empty
        // here because the submit button requires it.
        Double fen = Double.parseDouble(moneyEdit.getText().toString()) * 100;
        DecimalFormat df = new DecimalFormat("0");
        String amount = df.format(fen);
        Gson gson = new Gson();
        Map<String, String> headerMap = null;
        Map<String, String> maps = null;
        try {
            maps = new HashMap<>();
            maps.put("cherryId", CipherUtil.ParamEncoder.encrypt(cherryId));
            maps.put("payee", CipherUtil.ParamEncoder.encrypt(payeeEdit.getText().toString()));
            // shiftUserId and shiftUserType are sent as encrypted empty strings.
            maps.put("shiftUserId", CipherUtil.ParamEncoder.encrypt(""));
            maps.put("amount", CipherUtil.ParamEncoder.encrypt(amount));
            // The remark is sent with the WALLETAPP prefix, so an empty remark still sends the
            // prefix alone.
            maps.put("memo", CipherUtil.ParamEncoder.encrypt("WALLETAPP" + remarkEdit.getText().toString()));
            maps.put("mobile1", CipherUtil.ParamEncoder.encrypt(phoneEdit.getText().toString()));
            maps.put("shiftUserType", CipherUtil.ParamEncoder.encrypt(""));
            maps.put("checkCode", CipherUtil.ParamEncoder.encrypt(codeEdit.getText().toString()));
            headerMap = RequestSigner.sign(maps);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .post()
                .url("https://api.wallet.example/walletpay/appshift/shiftConfirm")
                .headers(headerMap)
                .params(maps)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        ToastUtil.show(AccountsActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        try {
                            Logger.log("确认转账:    " + response);
                            RMBAccountsBean maintenanceBean = gson.fromJson(response, RMBAccountsBean.class);
                            // Statuses "200" and "5000" both show the server message and close the
                            // screen.
                            if (maintenanceBean.getStatus().equals("200")) {
                                ToastUtil.show(AccountsActivity.this, maintenanceBean.getMessage());
                                finish();
                            } else if (maintenanceBean.getStatus().equals("5000")) {
                                ToastUtil.show(AccountsActivity.this, maintenanceBean.getMessage());
                                finish();
                            } else {
                                // For any other status, the countdown is reset so a new code can
                                // be requested, unless the message is exactly "验证码不正确". The screen
                                // stays, with what was entered, for another try.
                                if (!maintenanceBean.getMessage().equals("验证码不正确")) {
                                    smsTimer.cancel();
                                    sendCodeView.setEnabled(true);
                                    sendCodeView.setText("重新发送");
                                }
                                ToastUtil.show(AccountsActivity.this, maintenanceBean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(AccountsActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });

    }

    /**
     * 核对转账信息
     *
     * @param userName 户名名称
     */
    private void showConfirmDialog(final String userName) {
        // The dialog lists the payee account, the real name from the lookup and the amount as
        // typed, not the hundredths value that is sent.
        String message = "收款账号：" + payeeEdit.getText().toString() + "\n"
                + "收款人：" + userName + "\n"
                + "转账金额：" + moneyEdit.getText().toString();
        ConfirmDialog confirmDialog = new ConfirmDialog(this, R.style.dialog, message, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // Confirm starts the transfer request and then closes the dialog. Cancel only
                // closes it, leaving every field as entered.
                if (confirm) {
                    //确认
                    submitTransfer();
                    dialog.dismiss();
                } else {
                    //取消
                    dialog.dismiss();
                }
            }
        });
        confirmDialog.setTitle("确认转账信息").show();
    }

    private void showLoading() {
        // Each call creates a new dialog and overwrites the field, so only the latest one can be
        // dismissed through loadingDialog. Touches outside the dialog do not close it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from writing to sendCodeView after the activity is
        // destroyed.
        if (smsTimer != null) {
            smsTimer.cancel();
        }
    }


}
