/*
 * Runs the screen where the user picks how to pay for an order. initData reads the order from the
 * launching Intent, shows its amount and encodes its ids. When isActive is 0 it also asks the
 * server for the points balance, which decides whether points pay is offered. Clicks set
 * payMethod, which picks one of four server flows: points pay or password pay once the custom
 * keyboard fills the password dialog, a two-step quick pay that ends in PayEUserActivity, or a
 * WeChat preorder whose result arrives later as an EventBus event. Each request runs while the
 * shared loadingDialog is showing, and successful points, password and WeChat payments end in
 * navigateBack, which closes earlier screens chosen by orderType.
 */
package com.minelio.lvzhoupurse.diagnose.pay;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.h.a.a.f.c;
import com.h.a.a.f.f;
import com.minelio.lvzhoupurse.MainActivity;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.application.MyApplication;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.base.BaseResponse;
import com.minelio.lvzhoupurse.diagnose.appoint.AppointmentTimeActivity;
import com.minelio.lvzhoupurse.diagnose.appoint.CalendarsActivity;
import com.minelio.lvzhoupurse.diagnose.appoint.beans.PointsBalance;
import com.minelio.lvzhoupurse.diagnose.callback.ObjectCallback;
import com.minelio.lvzhoupurse.diagnose.lookupdoctor.ConfirmationInformationActivity;
import com.minelio.lvzhoupurse.diagnose.pay.events.Events;
import com.minelio.lvzhoupurse.doctorsadvice.AppointInformationConfirmationActivity;
import com.minelio.lvzhoupurse.doctorsadvice.ChooseOrderActivity;
import com.minelio.lvzhoupurse.doctorsadvice.CommitOrderDetailActivity;
import com.minelio.lvzhoupurse.doctorsadvice.DoctorsAdviceDetailActivity;
import com.minelio.lvzhoupurse.doctorsadvice.HospitalSelectionActivity;
import com.minelio.lvzhoupurse.doctorsadvice.SelectionAppointTimeActivity;
import com.minelio.lvzhoupurse.medicine.CompliancePlanActivity;
import com.minelio.lvzhoupurse.medicine.MedicinePlanPoolActivity;
import com.minelio.lvzhoupurse.myset.oders.OderListActivity;
import com.minelio.lvzhoupurse.myset.oders.OrderDetailsActivity;
import com.minelio.lvzhoupurse.pay.PayEUserActivity;
import com.minelio.lvzhoupurse.qrcode.CommonActivity;
import com.minelio.lvzhoupurse.qrcode.QRCodePayActivity;
import com.minelio.lvzhoupurse.util.ConfirmDialog;
import com.minelio.lvzhoupurse.util.CustomerKeyboard;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PasswordEditText;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.minelio.lvzhoupurse.util.CipherUtil.ParamEncoder;
import com.minelio.lvzhoupurse.util.widget.dialog.PasswordDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as listener for the custom keyboard and for the password field of each PasswordDialog it
 * opens, so key presses and the finished password come back into this activity.
 */
public class PayMethodActivity extends BaseActivity implements CustomerKeyboard.KeyboardClickListener, PasswordEditText.PasswordFullListener {
    private RelativeLayout backLayout;//返回
    private TextView titleName;
    private TextView orderNameView;
    private TextView orderNumberView;
    private TextView priceView;
    private TextView reimbursementPriceView;
    private TextView suanniPriceView;
    private RelativeLayout reimbursementLayout;
    private RelativeLayout suanniLayout;
    private RelativeLayout quickLayout;
    private Button payButton;
    private ImageView suanniCheckbox;
    private ImageView quickCheckbox;

    private String orderName;
    private String journalCode;
    /**
     * Raw amount string from the Intent: divided by 100 for display, and cut at its first dot
     * before it is encoded.
     */
    private String totalAmount;
    private String activateStatus;
    private String cherryId;
    private String dealId;
    private String payOrderName;
    /**
     * Encoded once in initData and reused by every request; encodeToBinary is applied on top at
     * each send.
     */
    private String encodedDealId;
    private String encodedCherryId;
    private String encodedAmount;
    /**
     * Both filled from the first quick-pay response and read by startEUserPay as target URL and
     * request body.
     */
    private String eUrl;
    private String jsonRequestData;
    /**
     * Two decimals for money amounts; six decimals for the points self-pay figure, so 3.2 shows as
     * 3.200000.
     */
    private DecimalFormat moneyFormat = new DecimalFormat("0.00");
    private DecimalFormat selfPayFormat = new DecimalFormat("0.000000");
    /**
     * Stays "2" until a row is clicked, so pressing pay without choosing anything opens the
     * password dialog for password pay.
     */
    private String payMethod = "2";//1为积分支付，2为密码支付，3为快捷支付
    private PasswordDialog payDialog;
    private CustomerKeyboard customerKeyboard;
    private PasswordEditText passwordEditText;
    /**
     * Replaced on each showLoading call; callbacks dismiss whichever instance is current, so
     * showLoading has to run before any request whose callback dismisses it.
     */
    private LoadingDialog loadingDialog;
    private c wxApi;
    /**
     * Only the value "300" makes initData show errorMsg in the error row.
     */
    private String errorCode;
    private String errorMsg;
    private TextView errorMsgView;
    /**
     * 0, which is also the default when the extra is missing, enables the balance query; any other
     * value hides the points and reimbursement rows.
     */
    private int isActive;
    /**
     * False until a 200 balance response shows enough points; the points row click is allowed only
     * when it is true.
     */
    private boolean hasEnoughPoints;
    private LinearLayout errorMsgLayout;
    private MyApplication myApplication;
    private int type;
    /**
     * Defaults to 1000 when the extra is absent; it selects the navigateBack branch, and the value
     * 1009 hides the reimbursement row.
     */
    private int orderType;
    /**
     * Opened on the "lzb" prefs; navigateBack reads "keyword" from it for order type 1004.
     */
    private PrefsHelper prefsHelper;
    private double selfPayAmount;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_method;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so isWx can receive WeChat pay results
        // while the screen exists.
        EventBus.getDefault().register(this);
        initWxApi();
        backLayout = findViewById(R.id.back);
        titleName = findViewById(R.id.title_name);

        orderNameView = findViewById(R.id.pay_method_name);
        orderNumberView = findViewById(R.id.pay_method_number);
        priceView = findViewById(R.id.pay_method_price);
        reimbursementPriceView = findViewById(R.id.pay_reimbursement_price);
        suanniPriceView = findViewById(R.id.pay_method_suanni_price);

        reimbursementLayout = findViewById(R.id.pay_method_reimbursement_price);
        suanniLayout = findViewById(R.id.pay_method_suanni);
        quickLayout = findViewById(R.id.pay_method_quick);
        payButton = findViewById(R.id.pay_method_pollo);

        suanniCheckbox = findViewById(R.id.pay_checkbox_suanni);

        quickCheckbox = findViewById(R.id.pay_checkbox_quick);

        errorMsgView = findViewById(R.id.tv_error_msg);
        errorMsgLayout = findViewById(R.id.ll_error_msg);

        backLayout.setOnClickListener(this);
        suanniLayout.setOnClickListener(this);
        quickLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (myApplication == null) {
            // The cast to MyApplication lets navigateBack close other screens by their simple
            // class names.
            myApplication = (MyApplication) getApplication();
        }
        prefsHelper = new PrefsHelper(this, "lzb");
        titleName.setText("选择支付方式");
        orderName = getIntent().getStringExtra("vitaPolloOrderName");
        journalCode = getIntent().getStringExtra("journalCode");
        totalAmount = getIntent().getStringExtra("totalAmount");
        activateStatus = getIntent().getStringExtra("activateStatus");
        cherryId = getIntent().getStringExtra("cherryId");
        dealId = getIntent().getStringExtra("dealId");
        // Read from a key spelled with a lowercase p, separate from the key that fills orderName;
        // this value is only used as the WeChat order name.
        payOrderName = getIntent().getStringExtra("vitapolloOrderName");
        errorCode = getIntent().getStringExtra("errorCode");
        errorMsg = getIntent().getStringExtra("errorMsg");
        isActive = getIntent().getIntExtra("isActive", 0);
        type = getIntent().getIntExtra("type", 0);
        orderType = getIntent().getIntExtra("order_type", 1000);

        orderNameView.setText(orderName);
        orderNumberView.setText(journalCode);
        if (!TextUtils.isEmpty(totalAmount)) {
            // For example "12345" becomes 123.45 and shows as "¥ 123.45".
            priceView.setText("¥ " + moneyFormat.format(Double.valueOf(totalAmount) / 100));
        }

        orderNameView.setText(orderName);

        if (!TextUtils.isEmpty(errorCode) && errorCode.equals("300")) {
            errorMsgView.setText(errorMsg);
            errorMsgLayout.setVisibility(View.VISIBLE);
        }

        // Encoded once here so every request can reuse the encoded values.
        encodedDealId = ParamEncoder.encode(dealId); //编码处理（dealId）
        encodedCherryId = ParamEncoder.encode(cherryId);   // 编码处理（cherryId）

        // -- 金额去掉小数部分后编码
        if (!TextUtils.isEmpty(totalAmount) && totalAmount.contains(".")) {
            // For example "1500.75" is encoded as "1500"; an amount without a dot is encoded as it
            // stands.
            encodedAmount = ParamEncoder.encode(totalAmount.substring(0, totalAmount.indexOf(".")));//编码处理（amount）
        } else {
            encodedAmount = ParamEncoder.encode(totalAmount);//编码处理（amount）
        }
        //-- isActive 为 0 时查询积分余额，否则隐藏积分支付和报销项
        if (isActive == 0) {
            // This query is the only place where hasEnoughPoints can become true; when isActive is
            // nonzero it stays false.
            queryEosBalance();

        } else {
            suanniLayout.setVisibility(View.GONE);
            reimbursementLayout.setVisibility(View.GONE);
        }

        // This runs after the isActive branch, and for order types other than 1009 it shows the
        // reimbursement row only when isActive is 0.
        if (orderType == 1009) {
            reimbursementLayout.setVisibility(View.GONE);

        } else if (isActive == 0) {
            reimbursementLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initOther() {

    }

    @Override
    public void onMyClick(View v) {
        // The points row checks hasEnoughPoints and opens the password dialog itself. The quick
        // row starts WeChat pay at once and also sets payMethod to "3", so a later press on the
        // pay button runs the two-step quick pay instead.
        switch (v.getId()) {
            case R.id.back:
                showExitDialog();
                break;

            case R.id.pay_method_suanni:
                if (hasEnoughPoints) {
                    payMethod = "1";
                    showPasswordDialog();
                } else {
                    ToastUtil.show(this, "您账户积分不足!");
                }
                break;

            case R.id.pay_method_quick:
                payMethod = "3";
                payByWechat();
                break;
            // Routes by the last chosen method: "1" and "2" both open the password dialog and
            // onPasswordFull picks the endpoint, while "3" needs showLoading first because
            // payByEUser does not call it.
            case R.id.pay_method_pollo:
                if (payMethod.equals("1")) {
                    showPasswordDialog();
                } else if (payMethod.equals("2")) {
                    showPasswordDialog();

                } else if (payMethod.equals("3")) {
                    showLoading();
                    payByEUser();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView; without it the bus would keep delivering
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /***
     * 查询积分余额，以处理是否可以使用积分支付
     * */
    private void queryEosBalance() {
        // Sends the binary-encoded cherryId and dealId; the callback, built with
        // PointsBalance.class, is cast to BaseResponse<PointsBalance>, and its result sets
        // hasEnoughPoints and fills both price rows.
        showLoading();
        Log.e("pay", "getEosBalance:" + "cherryId= " + encodedCherryId + ",,dealId=" + encodedDealId);
        OkHttpUtils.post().url("https://api.healthpay.example/walletpay/baobei/getEosBalance")
                .addParams("cherryId", encodeToBinary(encodedCherryId.toCharArray()))
                .addParams("dealId", encodeToBinary(encodedDealId.toCharArray()))
                .build()
                .execute(new ObjectCallback(PointsBalance.class) {


                    @Override
                    public void onResponse(Object o, int i) {
                        handleBalanceResponse((BaseResponse<PointsBalance>) o, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        loadingDialog.dismiss();
                        // A failed request leaves points pay turned off.
                        hasEnoughPoints = false;
                        ToastUtil.show(PayMethodActivity.this, "获取积分余额失败");
                    }

                    public void handleBalanceResponse(BaseResponse<PointsBalance> response, int i) {
                        Log.e("pay", "getEosBalance: " + response);
                        loadingDialog.dismiss();
                        try {
                            if (response.getStatus().equals("200")) {
                                PointsBalance data = response.getData();
                                // For example a balance of "5" and a self-pay of "3.2" give 5.0 >=
                                // 3.2, so points pay is allowed; an equal balance also qualifies.
                                if (Double.valueOf(data.getSnBalanceNum()) >= Double.valueOf(data.getSelfPaySncNum())) {
                                    hasEnoughPoints = true;
                                } else {
                                    hasEnoughPoints = false;
                                }
                                // The reimbursable amount is shown divided by 100 with two
                                // decimals, like the total.
                                reimbursementPriceView.setText("¥ " + moneyFormat.format(Double.valueOf(data.getCanReimbursementAmount()) / 100));

                                Log.e("TAG", "SelfPaySncNum: " + data.getSelfPaySncNum());
                                Log.e("TAG", "SelfPaySncNum: " + data.getSelfPaySncNum());

                                selfPayAmount = Double.valueOf(data.getSelfPaySncNum());
                                suanniPriceView.setText("自付：" + selfPayFormat.format(Double.valueOf(data.getSelfPaySncNum())));
                            } else {
                                hasEnoughPoints = false;
                                ToastUtil.show(PayMethodActivity.this, response.getMessage());
                            }
                        } catch (Exception e) {
                            // Null data, a null status or non-numeric fields end up here with a
                            // toast; hasEnoughPoints keeps whatever value it held when the
                            // exception was thrown.
                            loadingDialog.dismiss();
                            e.printStackTrace();
                            ToastUtil.show(PayMethodActivity.this, "数据请求异常，请稍后再试！");
                        }

                    }
                });

    }

    /**
     * 使用积分进行密码支付
     */
    private void payByEos(String decryptPassword) {
        showLoading();
        // The plain password from the dialog is encoded with ParamEncoder and then turned into
        // binary like the ids; unlike payByPassword, no amount is sent.
        String password = ParamEncoder.encode(decryptPassword);
        Gson gson = new Gson();
        OkHttpUtils.post().url("https://api.healthpay.example/walletpay/baobei/goPayByEos")
                .addParams("cherryId", encodeToBinary(encodedCherryId.toCharArray()))
                .addParams("trandferPass", encodeToBinary(password.toCharArray()))
                .addParams("dealId", encodeToBinary(encodedDealId.toCharArray()))
                .build()
                .execute(new ObjectCallback() {
                    @Override
                    public void onResponse(Object o, int i) {

                        handlePayResponse((BaseResponse<Object>) o, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        loadingDialog.dismiss();
                        ToastUtil.show(PayMethodActivity.this, "请求超时，请重新请求！");
                    }

                    public void handlePayResponse(BaseResponse<Object> response, int i) {
                        loadingDialog.dismiss();
                        try {
                            // Only status "200" counts as paid and triggers navigateBack; any
                            // other status shows the server message and leaves the screen open for
                            // another try, and an exception shows a payment-failed toast.
                            if (response.getStatus().equals("200")) {
                                ToastUtil.show(PayMethodActivity.this, response.getMessage());
                                navigateBack();
                            } else {
                                ToastUtil.show(PayMethodActivity.this, response.getMessage());
                            }
                        } catch (Exception e) {
                            ToastUtil.show(PayMethodActivity.this, "支付失败");
                        }

                    }
                });
    }

    /**
     * 使用支付密码进行支付
     */
    private void payByPassword(String decryptPassword) {
        showLoading();
        String password = ParamEncoder.encode(decryptPassword);
        // Same flow as payByEos, but it uses the password-pay endpoint and also sends the
        // truncated amount.
        OkHttpUtils.post().url("https://api.healthpay.example/walletpay/baobei/goPayByPay")
                .addParams("cherryId", encodeToBinary(encodedCherryId.toCharArray()))
                .addParams("dealId", encodeToBinary(encodedDealId.toCharArray()))
                .addParams("password", encodeToBinary(password.toCharArray()))
                .addParams("amount", encodeToBinary(encodedAmount.toCharArray()))
                .build()
                .execute(new ObjectCallback() {
                    @Override
                    public void onResponse(Object o, int i) {

                        handlePayResponse((BaseResponse<Object>) o, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        loadingDialog.dismiss();
                        ToastUtil.show(PayMethodActivity.this, "请求超时，请重新请求！");
                    }

                    public void handlePayResponse(BaseResponse<Object> response, int i) {
                        loadingDialog.dismiss();
                        try {
                            if (response.getStatus().equals("200")) {
                                ToastUtil.show(PayMethodActivity.this, response.getMessage());
                                navigateBack();
                            } else {
                                ToastUtil.show(PayMethodActivity.this, response.getMessage());
                            }
                        } catch (Exception e) {
                            ToastUtil.show(PayMethodActivity.this, "支付失败");
                        }

                    }
                });
    }


    /**
     * 手机快捷支付（E宝）
     */
    private void payByEUser() {
        // Runs with the loading dialog already shown by onMyClick; the dialog stays up on success
        // because startEUserPay continues the flow and dismisses it.
        OkHttpUtils.post().url("https://api.healthpay.example/walletpay/transaction/reborn/eUserPay")
                .addParams("dealId", encodeToBinary(encodedDealId.toCharArray()))
                .addParams("cherryId", encodeToBinary(encodedCherryId.toCharArray()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int i) {
                        handleEUserResponse(response, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        loadingDialog.dismiss();
                        ToastUtil.show(PayMethodActivity.this, "请求超时，请重新请求！");
                    }

                    public void handleEUserResponse(String response, int i) {
                        try {
                            Logger.log("手机快捷支付E宝:    " + response);
                            JSONObject object = new JSONObject(response);
                            // optString returns an empty string for a missing key, so a response
                            // without result_status takes the failure branch; url and
                            // jsonRequestData are stored before the check.
                            String result_status = object.optString("result_status");
                            eUrl = object.optString("url");
                            jsonRequestData = object.optString("jsonRequestData");
                            if (result_status.equals("0")) {
                                startEUserPay();
                            } else {
                                loadingDialog.dismiss();
                                ToastUtil.show(PayMethodActivity.this, "对不起，请求失败");
                            }

                        } catch (Exception e) {
                            loadingDialog.dismiss();
                            e.printStackTrace();
                            ToastUtil.show(PayMethodActivity.this, "数据请求异常，请稍后再试！");
                        }

                    }
                });
    }

    /***
     * 提交快捷支付请求，并跳转到支付页面
     * */
    private void startEUserPay() {
        // Second step: posts the stored jsonRequestData as it is, without binary encoding, to the
        // URL the first step returned.
        OkHttpUtils.post().url(eUrl)
                .addParams("jsonRequestData", jsonRequestData)
                .build()
                .execute(new StringCallback() {


                    @Override
                    public void onResponse(String response, int i) {
                        handleEUserPayResponse(response, i);

                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        loadingDialog.dismiss();
                        ToastUtil.show(PayMethodActivity.this, "请求超时，请重新请求！");
                    }

                    public void handleEUserPayResponse(String response, int i) {
                        loadingDialog.dismiss();
                        try {
                            Logger.log("手机快捷支付E宝第二部:    " + response);
                            // The URL and the raw response go to PayEUserActivity; this activity
                            // stays open and navigateBack is not called on this path.
                            Intent intent = new Intent(PayMethodActivity.this, PayEUserActivity.class);
                            intent.putExtra("eurl", eUrl);
                            intent.putExtra("responseBody", response);
                            startActivity(intent);

                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(PayMethodActivity.this, "数据请求异常，请稍后再试！");
                        }

                    }
                });

    }


    /**
     * 调起安全键盘
     */
    private void showPasswordDialog() {
        // Builds a new dialog on each call and replaces the fields, so the keyboard callbacks
        // always work on the latest dialog.
        payDialog = new PasswordDialog(this);
        payDialog.setLayout(R.layout.password_dialog_keyboard)
                .setFullWidth()
                .fromBottom()
                .build()
                .show();
        passwordEditText = (PasswordEditText) payDialog.findView(R.id.password_edit_text);
        customerKeyboard = (CustomerKeyboard) payDialog.findView(R.id.custom_key_board);
        ImageView delete = (ImageView) payDialog.findView(R.id.dialog_delete);
        customerKeyboard.setOnCustomerKeyboardClickListener(this);
        // The field is disabled and is filled only through onKeyInput and onKeyDelete, which the
        // custom keyboard drives.
        passwordEditText.setEnabled(false);
        passwordEditText.setOnPasswordFullListener(this);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog through the delete icon sends nothing, and payMethod keeps
                // its value.
                payDialog.dismiss();
            }
        });
    }


    @Override
    public void onKeyInput(String s) {
        passwordEditText.addPassword(s);

    }

    @Override
    public void onKeyDelete() {
        passwordEditText.deletePassword();

    }

    @Override
    public void onPasswordFull(String s) {
        // Payment starts only once PasswordEditText reports the password full; payMethod "3" does
        // nothing here because quick pay never opens this dialog.
        payDialog.dismiss();
        if (payMethod.equals("1")) {
            payByEos(s);
        } else if (payMethod.equals("2")) {
            payByPassword(s);
        }
    }

    /**
     * 微信支付，注册微信appID
     */
    private void initWxApi() {
        wxApi = f.a(this, null);
        wxApi.a("YOUR_WX_APP_ID");
    }

    private void payByWechat() {
        Map<String, String> map = null;
        try {
            // dealId is binary-encoded as in the other requests, while payType and orderName go as
            // plain text; a null payOrderName falls back to the fixed default name.
            map = new HashMap<String, String>();
            map.put("dealId", encodeToBinary(encodedDealId.toCharArray()));
            map.put("payType", "CHINAUMS_WX_APP_PREORDER");
            if (payOrderName == null) {
                map.put("orderName", "悦康订单");
            } else {
                map.put("orderName", payOrderName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        showLoading();
        ((PostFormBuilder)OkHttpUtils.post().url("https://api.healthpay.example/gcpay/goPayUmsWeChatPay")).params(map)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int i) {
                        handleWechatResponse(response, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        loadingDialog.dismiss();
                        ToastUtil.show(PayMethodActivity.this, "请求超时，请重新请求！");
                    }

                    public void handleWechatResponse(String response, int i) {
                        loadingDialog.dismiss();
                        Logger.log("微信支付111111:    " + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // getString throws JSONException when status or message is missing,
                            // and the catch below turns that into a toast.
                            String status = object.getString("status");
                            String message = object.getString("message");
                            if (status.equals("200")) {
                                JSONObject result = object.getJSONObject("result");

                                // The appPayRequest object is turned back into a string and placed
                                // with the fixed "01" into payRequest before it is handed on; the
                                // payment outcome is not read here but arrives later through isWx.
                                com.c.a.a.c payRequest = new com.c.a.a.c();
                                payRequest.b = "01";
                                payRequest.a = result.getJSONObject("respStr").getJSONObject("appPayRequest").toString();
                                com.c.a.a.b.a(PayMethodActivity.this).a(payRequest);

                            } else {
                                ToastUtil.show(PayMethodActivity.this, message);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.show(PayMethodActivity.this, "数据请求异常，请稍后再试！");
                        }

                    }


                });

    }

    // -- 微信支付结果回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isWx(Events.WxPay wxPay) {
        // Runs on the main thread for each Events.WxPay posted on the bus; errCode 0 means success
        // and any other code shows a failure toast, while success closes the screens of the flow
        // through navigateBack and then finishes this one.
        loadingDialog.dismiss();
        if (wxPay.errCode == 0) {
            ToastUtil.show(PayMethodActivity.this, "支付成功");
            navigateBack();
            finish();
        } else {
            ToastUtil.show(PayMethodActivity.this, "支付失败");
        }
    }


    // 将每个字符转为二进制串，以空格分隔
    private String encodeToBinary(char[] str) {

        // Each char becomes its binary digits, without leading zeros, followed by a space: "A1"
        // (65, 49) gives "1000001 110001 ". An empty array gives "", and the trailing space is
        // kept.
        String binarySum = "";

        for (int i = 0; i < str.length; i++) {
            binarySum += Integer
                    .toBinaryString(str[i]) + " ";
        }

        return binarySum;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key opens the same exit dialog as the title-bar back button, instead
        // of calling super for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }


    private void showExitDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this, R.style.dialog, "退出将丢失信息，您确定要退出么？", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // The confirm button is labelled to continue paying, so confirming only dismisses
                // the dialog; the cancel button leaves through navigateBack.
                if (confirm) {
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    navigateBack();
                }
            }
        });

        dialog.setTitle("提示").setCancelText("确定取消").setConfirmText("继续支付").show();
    }


    /**
     * 根据订单类型关闭相关页面并返回
     */
    public void navigateBack() {
        // Each order type closes the screens of its own flow through MyApplication.finishActivity
        // by simple class name and then finishes this activity; 1000 also opens MainActivity, 1004
        // reopens DoctorsAdviceDetailActivity with the saved keyword, and 1008 reopens
        // OderListActivity. A value outside 1000 to 1009 matches no branch, and the screen stays
        // open.
        Log.e("xxxx", "backMinelio:" + "orderType= " + orderType);

        if (orderType == 1000) {
            myApplication.finishActivity(ConfirmationInformationActivity.class.getSimpleName());
            myApplication.finishActivity(AppointmentTimeActivity.class.getSimpleName());
            myApplication.finishActivity(CalendarsActivity.class.getSimpleName());
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else if (orderType == 1001) {
            myApplication.finishActivity(AppointInformationConfirmationActivity.class.getSimpleName());
            myApplication.finishActivity(SelectionAppointTimeActivity.class.getSimpleName());
            myApplication.finishActivity(HospitalSelectionActivity.class.getSimpleName());
            finish();
        } else if (orderType == 1002) {
            myApplication.finishActivity(AppointInformationConfirmationActivity.class.getSimpleName());
            myApplication.finishActivity(HospitalSelectionActivity.class.getSimpleName());
            finish();
        } else if (orderType == 1003) {
            finish();
        } else if (orderType == 1004) {
            myApplication.finishActivity(CommitOrderDetailActivity.class.getSimpleName());
            myApplication.finishActivity(ChooseOrderActivity.class.getSimpleName());
            Intent intent = new Intent(this, DoctorsAdviceDetailActivity.class);
            intent.putExtra("keyword", prefsHelper.getString("keyword"));
            startActivity(intent);
            finish();
        } else if (orderType == 1005) {
            myApplication.finishActivity(CommitOrderDetailActivity.class.getSimpleName());
            myApplication.finishActivity(ChooseOrderActivity.class.getSimpleName());
            finish();
        } else if (orderType == 1006) {
            finish();
        } else if (orderType == 1007) {
            myApplication.finishActivity(CommonActivity.class.getSimpleName());
            myApplication.finishActivity(QRCodePayActivity.class.getSimpleName());
            finish();
        } else if (orderType == 1008) {
            // The old order list and order details are closed before a fresh list is started.
            myApplication.finishActivity(OderListActivity.class.getSimpleName());


            myApplication.finishActivity(OrderDetailsActivity.class.getSimpleName());
            startActivity(new Intent(this, OderListActivity.class));
            finish();
        } else if (orderType == 1009) {
            myApplication.finishActivity(CompliancePlanActivity.class.getSimpleName());
            myApplication.finishActivity(MedicinePlanPoolActivity.class.getSimpleName());
            finish();
        }
    }

    private void showLoading() {
        // Each call creates a new dialog that a touch outside can't close, and it replaces the
        // field that all the callbacks dismiss.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

}
