/*
 * Runs a two-step payment in medical-insurance points for an order handed in by intent. The
 * contentType extra picks the branch: "PS001" or "PS001_MERGE" use the code in codeContent and the
 * suanni endpoints, "JY002" uses orderCode and the snExchange endpoints, and any other value sends
 * no request at all. At start an info request fills in the name, number and price; the pay button
 * opens a password sheet fed by a custom keyboard, and a full password sends the matching pay
 * request. A successful payment closes this screen and opens MainActivity.
 */
package com.minelio.lvzhoupurse.pay;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minelio.lvzhoupurse.MainActivity;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.pay.bean.MedicinePlanPoolBean;
import com.minelio.lvzhoupurse.util.ConfirmDialog;
import com.minelio.lvzhoupurse.util.CustomerKeyboard;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PasswordEditText;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.minelio.lvzhoupurse.util.CipherUtil.ParamEncoder;
import com.minelio.lvzhoupurse.util.widget.dialog.PasswordDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 医保积分支付类
 */
public class MedicinePlanSuanniPayActivity extends BaseActivity implements CustomerKeyboard.KeyboardClickListener, PasswordEditText.PasswordFullListener {

    private RelativeLayout backLayout;
    private TextView titleText;
    private TextView nameText;
    private TextView numberText;
    private TextView priceText;
    private Button payButton;
    /**
     * Order code for the PS001/PS001_MERGE branch, from the extra "codeContent"; it stays null in
     * the JY002 branch.
     */
    private String codeContent;
    /**
     * Branch selector, read once in initData; initListener and onPasswordFull both test it against
     * the same three literals.
     */
    private String contentType;
    private String userId;
    /**
     * Order code for the JY002 branch; the info request sends it as "orderCode", but the pay
     * request sends it under "codeContent".
     */
    private String orderCode;
    /**
     * Points to the most recently shown loading dialog. Every callback dismisses whatever this
     * field holds at that moment, because showLoading replaces it on each call.
     */
    private LoadingDialog loadingDialog;
    private PasswordDialog passwordDialog; // 输入密码对话框
    private CustomerKeyboard keyboard; // 自定义键盘
    private PasswordEditText passwordEdit; // 输入密码EditText

    @Override
    protected int getLayoutId() {
        return R.layout.medicine_plan_suanni_pay;
    }

    @Override
    protected void initView() {
        backLayout = (RelativeLayout) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title_name);
        nameText = (TextView) findViewById(R.id.plan_suanni_pay_name);
        numberText = (TextView) findViewById(R.id.plan_suanni_pay_number);
        priceText = (TextView) findViewById(R.id.plan_suanni_pay_price);
        payButton = (Button) findViewById(R.id.plan_suanni_pay);
        backLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void initListener() {
        // Needs contentType, which only initData assigns, so initData must have run first. For a
        // contentType outside the three known values no request is sent.
        showLoading();
        if (contentType.equals("PS001") || contentType.equals("PS001_MERGE")) {
            requestSuanniOrderInfo();
        } else if (contentType.equals("JY002")) {
            requestExchangeOrderInfo();
        }
    }

    @Override
    protected void initData() {
        // userId comes from the "lzb" preferences, not from the intent, and is used only, encoded,
        // in the two pay requests.
        PrefsHelper prefsHelper = new PrefsHelper(this, "lzb");
        userId = prefsHelper.getString("userId");
        contentType = getIntent().getStringExtra("contentType");
        if (contentType.equals("PS001") || contentType.equals("PS001_MERGE")) {
            titleText.setText("医保积分支付");
            codeContent = getIntent().getStringExtra("codeContent");
        } else if (contentType.equals("JY002")) {
            titleText.setText("医保积分兑换支付");
            orderCode = getIntent().getStringExtra("orderCode");
        }
    }

    @Override
    public void onMyClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // The dialog's confirm text is "继续支付". A true confirm only dismisses the dialog
                // and keeps the page, while a false one dismisses it and finishes the activity.
                new ConfirmDialog(MedicinePlanSuanniPayActivity.this, R.style.dialog, "退出将丢失信息，您确定要退出么？", new ConfirmDialog.ConfirmListener() {

                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                            finish();
                        }
                    }
                }).setTitle("提示").setCancelText("确定取消").setConfirmText("继续支付").show();
                break;
            case R.id.plan_suanni_pay: // 立即支付
                // Nothing is sent here; the payment request goes out later from onPasswordFull,
                // once the password is complete.
                showPasswordDialog();
                break;
        }
    }

    //请求兑换订单信息
    private void requestExchangeOrderInfo() {
        final Gson gson = new Gson();
        Map<String, String> header = null;
        Map<String, String> params = null;
        try {
            params = new HashMap<>();
            // Info requests send the order code as plain text; only the pay requests run each
            // value through ParamEncoder.
            params.put("orderCode", orderCode);
            // The headers are computed from the finished params map, so every parameter must be
            // put before this call.
            header = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "https://api.wallet.example/snExchange/orderInfo.vhtml";
        OkHttpUtils.post().url(url).headers(header).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                ToastUtil.show(MedicinePlanSuanniPayActivity.this, "请求超时，请重新请求！");
            }

            @Override
            public void onResponse(String response, int id) {
                // The dialog is dismissed before parsing, so the success, server-error and
                // parse-error paths all remove the spinner.
                loadingDialog.dismiss();
                try {
                    Logger.log("兑换支付页面信息   " + response);
                    // A parse failure or a missing field, such as a null result, falls into the
                    // catch below and shows the generic error toast.
                    MedicinePlanPoolBean bean = gson.fromJson(response, MedicinePlanPoolBean.class);
                    if (bean.getStatus().equals("200")) {
                        nameText.setText(bean.getResult().getOrderName()); //订单名称
                        numberText.setText(bean.getResult().getOrderCode()); //订单号
                        // The exchange branch always shows snPayCount with the points unit, unlike
                        // the suanni branch, which picks a unit from payType.
                        priceText.setText(bean.getResult().getSnPayCount()+" 医保积分"); //订单金额
                    } else {
                        ToastUtil.show(MedicinePlanSuanniPayActivity.this, bean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(MedicinePlanSuanniPayActivity.this, "数据请求异常，请稍后再试！");
                }
            }
        });
    }

    //请求兑换支付接口
    private void requestExchangePay(String transPass) {
        // Pay requests open their own loading dialog; the info request's dialog is dismissed in
        // its own callback.
        showLoading();
        final Gson gson = new Gson();
        Map<String, String> header = null;
        Map<String, String> params = null;
        try {
            params = new HashMap<>();
            // The JY002 order code goes out under "codeContent", the same key the suanni pay uses,
            // so both pay endpoints get the same parameter layout.
            params.put("codeContent", ParamEncoder.encode(orderCode));
            params.put("userId", ParamEncoder.encode(userId));
            params.put("contentType", ParamEncoder.encode(contentType));
            // The password from the custom keyboard is encoded like every other field before the
            // map is signed.
            params.put("transPass", ParamEncoder.encode(transPass));
            header = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "https://api.wallet.example/snExchange/exeSnExchangerTransfer.vhtml";
        OkHttpUtils.post().url(url).headers(header).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                ToastUtil.show(MedicinePlanSuanniPayActivity.this, "请求超时，请重新请求！");
            }

            @Override
            public void onResponse(String response, int id) {
                loadingDialog.dismiss();
                try {
                    Logger.log("兑换支付接口   " + response);
                    MedicinePlanPoolBean bean = gson.fromJson(response, MedicinePlanPoolBean.class);
                    if (bean.getStatus().equals("200")) {
                        ToastUtil.show(MedicinePlanSuanniPayActivity.this, "医保积分支付成功");
                        // finish() comes before startActivity, and both still take effect because
                        // finish only schedules the close of this activity.
                        finish();
                        Intent intent = new Intent(MedicinePlanSuanniPayActivity.this, MainActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtil.show(MedicinePlanSuanniPayActivity.this, bean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(MedicinePlanSuanniPayActivity.this, "数据请求异常，请稍后再试！");
                }

            }
        });
    }

    //请求医保积分订单信息
    private void requestSuanniOrderInfo() {
        final Gson gson = new Gson();
        Map<String, String> header = null;
        Map<String, String> params = null;
        try {
            params = new HashMap<>();
            params.put("orderCode", codeContent);
            params.put("contentType", contentType);
            header = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "https://api.wallet.example/suanni/orderInfo.vhtml";
        OkHttpUtils.post().url(url).headers(header).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                ToastUtil.show(MedicinePlanSuanniPayActivity.this, "请求超时，请重新请求！");
            }

            @Override
            public void onResponse(String response, int id) {
                loadingDialog.dismiss();
                try {
                    Logger.log("医保积分支付页面信息   " + response);
                    MedicinePlanPoolBean bean = gson.fromJson(response, MedicinePlanPoolBean.class);
                    if (bean.getStatus().equals("200")) {
                        nameText.setText(bean.getResult().getOrderName()); //订单名称
                        numberText.setText(bean.getResult().getOrderCode()); //订单号
                        // payType picks the unit: for an orderAmount of 120, "sn" shows "120 医保积分"
                        // and "cn" shows "120 元". Any other payType leaves the price text as it
                        // was.
                        if (bean.getResult().getPayType().equals("sn")) {
                            priceText.setText(bean.getResult().getOrderAmount() + " 医保积分"); //订单金额
                        } else if (bean.getResult().getPayType().equals("cn")) {
                            priceText.setText(bean.getResult().getOrderAmount() + " 元"); //订单金额
                        }
                    } else {
                        ToastUtil.show(MedicinePlanSuanniPayActivity.this, bean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(MedicinePlanSuanniPayActivity.this, "数据请求异常，请稍后再试！");
                }
            }
        });
    }

    //请求医保积分支付接口
    private void requestSuanniPay(String transPass) {
        showLoading();
        final Gson gson = new Gson();
        Map<String, String> header = null;
        Map<String, String> params = null;
        try {
            params = new HashMap<>();
            params.put("codeContent", ParamEncoder.encode(codeContent));
            params.put("userId", ParamEncoder.encode(userId));
            params.put("contentType", ParamEncoder.encode(contentType));
            params.put("transPass", ParamEncoder.encode(transPass));
            header = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "https://api.wallet.example/suanni/exeTransfer.vhtml";
        OkHttpUtils.post().url(url).headers(header).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                ToastUtil.show(MedicinePlanSuanniPayActivity.this, "请求超时，请重新请求！");
            }

            @Override
            public void onResponse(String response, int id) {
                loadingDialog.dismiss();
                try {
                    Logger.log("医保积分支付接口   " + response);
                    MedicinePlanPoolBean bean = gson.fromJson(response, MedicinePlanPoolBean.class);
                    if (bean.getStatus().equals("200")) {
                        ToastUtil.show(MedicinePlanSuanniPayActivity.this, "医保积分支付成功");
                        finish();
                        Intent intent = new Intent(MedicinePlanSuanniPayActivity.this, MainActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtil.show(MedicinePlanSuanniPayActivity.this, bean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(MedicinePlanSuanniPayActivity.this, "数据请求异常，请稍后再试！");
                }
            }
        });
    }

    // 显示输入密码的对话框
    private void showPasswordDialog() {
        // A new dialog is built on every pay tap and stored in the field, so onPasswordFull always
        // dismisses the latest one.
        passwordDialog = new PasswordDialog(this);
        passwordDialog.setLayout(R.layout.password_dialog_keyboard).setFullWidth().fromBottom().build().show();
        passwordEdit = (PasswordEditText) passwordDialog.findView(R.id.password_edit_text);
        keyboard = (CustomerKeyboard) passwordDialog.findView(R.id.custom_key_board);
        ImageView deleteText = (ImageView) passwordDialog.findView(R.id.dialog_delete);
        keyboard.setOnCustomerKeyboardClickListener(this);
        // The field is disabled so it takes no direct input; characters reach it only through
        // onKeyInput and onKeyDelete from the custom keyboard.
        passwordEdit.setEnabled(false);
        passwordEdit.setOnPasswordFullListener(this);
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the sheet drops what was typed, because the next pay tap builds a fresh
                // dialog and a fresh password field.
                passwordDialog.dismiss();
            }
        });
    }

    @Override
    public void onKeyInput(String a) {
        // The key value from the custom keyboard is appended here; PasswordEditText decides when
        // the password is full and then calls onPasswordFull.
        passwordEdit.addPassword(a);
    }

    @Override
    public void onKeyDelete() {
        passwordEdit.deletePassword();
    }

    @Override
    public void onPasswordFull(String transPass) {
        // The sheet closes first. The same contentType test used in initListener then picks the
        // pay endpoint, and for any other value nothing is sent.
        passwordDialog.dismiss();
        if (contentType.equals("PS001") || contentType.equals("PS001_MERGE")) {
            requestSuanniPay(transPass);
        } else if (contentType.equals("JY002")) {
            requestExchangePay(transPass);
        }
    }

    private void showLoading() {
        // Each call creates a new dialog rather than reusing one. Touches outside do not close it,
        // so it stays up until a callback dismisses it.
        loadingDialog = new LoadingDialog(MedicinePlanSuanniPayActivity.this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same exit confirmation as the title-bar back area in onMyClick.
            new ConfirmDialog(MedicinePlanSuanniPayActivity.this, R.style.dialog, "退出将丢失信息，您确定要退出么？", new ConfirmDialog.ConfirmListener() {

                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        finish();
                    }
                }
            }).setTitle("提示").setCancelText("确定取消").setConfirmText("继续支付").show();
            // 由对话框决定是否退出
            return true;
        }
        // Keys other than back keep the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
