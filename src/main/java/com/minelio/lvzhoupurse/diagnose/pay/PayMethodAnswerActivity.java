/*
 * Drives the payment screen for one order: it reads the order, amount and user ids from the
 * launching intent, shows the price, and offers a password pay, an EOS pay, a WeChat pay and a
 * phone quick-pay. Ids and the amount are encrypted with ParamEncoder and then turned into
 * space-separated binary strings by encodeBinary before every request. The password dialog's
 * keyboard fills a PasswordEditText, and a full password is routed by the shared payType field to
 * payByEos or payByPassword. The WeChat result comes back through an EventBus event handled in
 * isWx. Every successful path ends in navigateToResult, which opens the diagnostic detail page for
 * recordId.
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
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.application.MyApplication;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.base.BaseResponse;
import com.minelio.lvzhoupurse.diagnose.appoint.beans.LegalCurrency;
import com.minelio.lvzhoupurse.diagnose.appoint.beans.PointsBalance;
import com.minelio.lvzhoupurse.diagnose.callback.ObjectCallback;
import com.minelio.lvzhoupurse.diagnose.intelligence.DiagnoseIntelligenceActivity;
import com.minelio.lvzhoupurse.diagnose.pay.events.Events;
import com.minelio.lvzhoupurse.diagnose.result.PayDiagnosticDetailActivity;
import com.minelio.lvzhoupurse.diagnose.result.ResultInspectActivity;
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
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements the keyboard and password-full callbacks so that digits typed in the password dialog
 * go into passwordEditText, and a complete password starts the payment chosen by payType.
 */
public class PayMethodAnswerActivity extends BaseActivity implements CustomerKeyboard.KeyboardClickListener, PasswordEditText.PasswordFullListener {

    private LinearLayout payLookResultLayout;//已付款
    private String orderCode;//订单号
    private String amount;//需要支付的费用
    private String activateStatus;//激活状态
    /**
     * The plain ids come straight from the intent. The encrypted copies are filled only in
     * initData's nonzero-amount branch, and every request sends them through encodeBinary.
     */
    private String cherryId, encryptedCherryId;//用户ID
    private String dealId, encryptedDealId;//订单ID
    private String encryptedAmount;//加密的需要支付的费用
    private String storeName;//商户名
    private String recordId;//订单记录id
    private String totalAmount;//总金额
    private int isActive; //是否报销过
    private String integralPayNum;//积分支付数量
    private String selfPayLzcNum; //自付数量
    private String canGivenAmount;//可报销金额
    private String errorCode; // 错误码
    private String errorMsg; // 错误信息

    private RelativeLayout backLayout;//返回键

    private TextView titleText;//标题
    private TextView payMethodNameText;
    private TextView payMethodNumberText;
    private TextView payMethodPriceText;
    private TextView suanniPriceText;
    private TextView reimbursementPriceText;
    private TextView errorMsgText;

    private RelativeLayout suanniLayout;//EOS支付入口
    private RelativeLayout quickLayout;//微信支付入口
    private RelativeLayout reimbursementLayout;//可报销金额布局

    private Button polloButton;//确认支付按钮
    private Button lookResultButton;//查看结果

    private LinearLayout payAllLayout;//支付布局
    private LinearLayout errorMsgLayout; // 错误信息布局

    private DecimalFormat priceFormat = new DecimalFormat("0.00");//保留两位小数位的格式
    private DecimalFormat preciseFormat = new DecimalFormat("0.000000");//保留六位小数位

    private LoadingDialog loadingDialog;//加载进度条窗口
    private com.h.a.a.f.c wxApi;

    private MyApplication app;//该应用程序的全局变量

    private PasswordDialog passwordDialog;//密码输入键盘窗口
    private PasswordEditText passwordEditText;//输入的密码
    private CustomerKeyboard keyboard;//自定义的键盘

    /**
     * "1" means EOS pay after a password, "2" (the default) means password pay, and "3" means the
     * quick-pay entry. onMyClick sets it, and onMyClick and onPasswordFull both branch on it.
     */
    private String payType = "2";//支付方式
    /**
     * Written only by queryPayBalance: true when the balance check answers status "200", false on
     * any other status or on a network error.
     */
    private boolean payBalanceOk = false;//是否可以支付 true:可以 false:不可以
    /**
     * Set to false when the EOS balance query returns a status other than "200".
     */
    private boolean eosBalanceValid;//EOS账户余额是否有效

    //表单要传递的参数
    private String payUrl;
    /**
     * Filled from the first quick-pay response in requestEUserPay and posted by submitEPayForm, so
     * the second request depends on the first having stored them.
     */
    private String requestData;


    @Override
    protected int getLayoutId() {
        return R.layout.result_pay_method;
    }

    @Override
    protected void initView() {
        //初始化EventBus
        EventBus.getDefault().register(this);
        registerWx();
        backLayout = (RelativeLayout) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title_name);
        reimbursementPriceText = (TextView) findViewById(R.id.pay_reimbursement_price);
        payMethodNameText = (TextView) findViewById(R.id.pay_method_name);
        payMethodNumberText = (TextView) findViewById(R.id.pay_method_number);
        payMethodPriceText = (TextView) findViewById(R.id.pay_method_price);
        suanniPriceText = (TextView) findViewById(R.id.pay_method_suanni_price);
        reimbursementLayout = (RelativeLayout) findViewById(R.id.pay_method_reimbursement_price);
        suanniLayout = (RelativeLayout) findViewById(R.id.pay_method_suanni);
        quickLayout = (RelativeLayout) findViewById(R.id.pay_method_quick);
        polloButton = (Button) findViewById(R.id.pay_method_pollo);
        payAllLayout = (LinearLayout) findViewById(R.id.pay_all);
        payLookResultLayout = (LinearLayout) findViewById(R.id.pay_look_result_ll);
        lookResultButton = (Button) findViewById(R.id.pay_look_result);
        errorMsgText = (TextView) findViewById(R.id.tv_error_msg);
        errorMsgLayout = (LinearLayout) findViewById(R.id.ll_error_msg);

        // The activity itself is the listener for all five views; the branching by view id happens
        // in onMyClick.
        backLayout.setOnClickListener(this);
        suanniLayout.setOnClickListener(this);
        quickLayout.setOnClickListener(this);
        polloButton.setOnClickListener(this);
        lookResultButton.setOnClickListener(this);
    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void initData() {
        // Fetched once here because navigateToResult calls app.finishActivity.
        if (app == null) {
            app = (MyApplication) getApplication();
        }
        orderCode = getIntent().getStringExtra("orderCode");
        amount = getIntent().getStringExtra("amount");//要支付的费用

        activateStatus = getIntent().getStringExtra("activateStatus");//激活状态
        cherryId = getIntent().getStringExtra("cherryId");//用户id
        dealId = getIntent().getStringExtra("dealId");//订单id
        storeName = getIntent().getStringExtra("storeName");//商户名
        recordId = getIntent().getStringExtra("recordId");//订单记录id

        totalAmount = getIntent().getStringExtra("totalAmount");//总金额
        isActive = getIntent().getIntExtra("isActive", 0);//是否报销过
        integralPayNum = getIntent().getStringExtra("integralPayNum");//积分支付数量
        selfPayLzcNum = getIntent().getStringExtra("selfPayLzcNum"); //自付数量
        canGivenAmount = getIntent().getStringExtra("canGivenAmunt");//可报销金额
        errorCode = getIntent().getStringExtra("errorCode"); // 错误码
        errorMsg = getIntent().getStringExtra("errorMsg"); // 错误信息

        payMethodNameText.setText(storeName);
        payMethodNumberText.setText(orderCode);
        // The amount extra is in cents, so "12345" is shown as "¥ 123.45" after dividing by 100
        // and formatting to two decimals.
        if (!TextUtils.isEmpty(amount)) {
            payMethodPriceText.setText("¥ " + priceFormat.format(Double.valueOf(amount) / 100));
        }


        // A zero amount hides the pay layout and shows only the look-result button. Because of
        // this, the pay entries that need the encrypted ids are not reachable when the encrypted
        // fields were never set.
        if (Double.valueOf(amount) == 0) {//要支付的费用
            titleText.setText("支付");
            payAllLayout.setVisibility(View.GONE);
            payLookResultLayout.setVisibility(View.VISIBLE);
        } else {
            titleText.setText("选择支付方式");
            encryptedDealId = ParamEncoder.encode(dealId);
            encryptedCherryId = ParamEncoder.encode(cherryId);
            // Only the integer part of the amount is encrypted. For example, "1250.5" is cut at
            // the dot and encoded as "1250".
            if (amount.contains(".")) {
                encryptedAmount = ParamEncoder.encode(amount.substring(0, amount.indexOf(".")));
            } else
                encryptedAmount = ParamEncoder.encode(amount);
        }
        // The error panel is shown only for error code "300", and it displays the message passed
        // in the intent as it is.
        if (!TextUtils.isEmpty(errorCode) && errorCode.equals("300")) {
            errorMsgText.setText(errorMsg);
            errorMsgLayout.setVisibility(View.VISIBLE);
        }

        // isActive == 0 marks an order that has not been reimbursed yet. Only then is the
        // reimbursable amount shown and the balance chain started.
        if (isActive == 0) {//未报销时显示可报销金额
            reimbursementLayout.setVisibility(View.VISIBLE);
            // Unlike amount, canGivenAmount is formatted without dividing by 100, so "88.5" shows
            // as "¥ 88.50".
            reimbursementPriceText.setText("¥ " + priceFormat.format(Double.valueOf(canGivenAmount)));
            // For a nonzero amount this starts queryEosBalance, which in turn calls
            // queryPayBalance when it gets a response.
            if (Double.valueOf(amount) != 0.0) {
                queryEosBalance();
            }

        }

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onMyClick(View view) {
        // Routes each click by view id. The back view asks for confirmation first instead of
        // leaving right away.
        switch (view.getId()) {
            case R.id.back:
                showExitDialog();
                break;
            case R.id.pay_method_suanni:
                payType = "1";
                showPasswordDialog();
                break;
            case R.id.pay_method_quick:
                // Choosing quick-pay starts the WeChat pre-order at once. It also leaves payType
                // at "3", so a later confirm-button press takes the requestEUserPay path.
                payType = "3";//手机快捷支付e宝
                requestWeChatPay();
                break;
            case R.id.pay_method_pollo:
                // The confirm button acts only for payType "2" (it opens the password dialog) or
                // "3" (it starts the two-step quick-pay); for "1" it does nothing.
                if (payType.equals("2")){
                    showPasswordDialog();
                }else if (payType.equals("3")){
                    showLoading();
                    requestEUserPay();//这里的支付是手机快捷支付e宝
                }

                break;
            case R.id.pay_look_result:
                navigateToResult();
                break;
            default:

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so the activity stops receiving WxPay events
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 查询支付余额是否不足
     */
    private void queryPayBalance() {
        // The loading dialog shown here is dismissed in both callbacks.
        showLoading();
        final Gson gson = new Gson();
        String url = "https://api.wallet.example/walletpay/baobei/getPayBalance";
        OkHttpUtils.post()
                .url(url)
                .addParams("cherryId", encodeBinary(encryptedCherryId.toCharArray()))
                .addParams("amount", encodeBinary(encryptedAmount.toCharArray()))
                .addParams("dealId", encodeBinary(encryptedDealId.toCharArray()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String s, int i) {
                        loadingDialog.dismiss();
                        Log.e("pay", "onResponsexx: " + s);
                        try {
                            LegalCurrency legalCurrency = gson.fromJson(s, LegalCurrency.class);
                            // Set to true first and then reset to false unless the status is
                            // exactly "200". A response that Gson cannot parse leaves the flag
                            // unchanged and shows a toast.
                            payBalanceOk = true;
                            if (!legalCurrency.getStatus().equals("200")) {
                                payBalanceOk = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(PayMethodAnswerActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Any network failure counts as an insufficient or unknown balance.
                        payBalanceOk = false;
                        loadingDialog.dismiss();
                        ToastUtil.show(PayMethodAnswerActivity.this, "请求超时，请重新请求！");
                    }
                });
    }
    /**
     * 密码支付
     */
    private void payByPassword(final String password) {
        showLoading();
        // The raw password is encrypted with ParamEncoder and then sent through encodeBinary, like
        // the ids.
        String contentTemp = ParamEncoder.encode(password);
        String url = "https://api.wallet.example/walletpay/baobei/goPayByPay";
        OkHttpUtils.post()
                .url(url)
                .addParams("cherryId", encodeBinary(encryptedCherryId.toCharArray()))
                .addParams("dealId", encodeBinary(encryptedDealId.toCharArray()))
                .addParams("password", encodeBinary(contentTemp.toCharArray()))
                .addParams("amount", encodeBinary(encryptedAmount.toCharArray()))
                .build()
                .execute(new ObjectCallback() {
                    @Override
                    public void onResponse(Object o, int i) {

                        // ObjectCallback with no type argument delivers a BaseResponse whose data
                        // is not used; only the status and message matter here.
                        BaseResponse<Object> baseResponse = (BaseResponse<Object>) o;
                        loadingDialog.dismiss();
                        try {
                            // Status "200" shows the server message and leaves for the result
                            // page. Any other status shows the message and keeps the user on this
                            // screen so they can retry.
                            if (baseResponse.getStatus().equals("200")) {
                                ToastUtil.show(PayMethodAnswerActivity.this, baseResponse.getMessage());
                                navigateToResult();
                            } else {
                                ToastUtil.show(PayMethodAnswerActivity.this, baseResponse.getMessage());
                            }
                        } catch (Exception e) {
                            ToastUtil.show(PayMethodAnswerActivity.this, "支付失败");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        loadingDialog.dismiss();
                        ToastUtil.show(PayMethodAnswerActivity.this, "请求超时，请重新请求！");
                    }
                });
    }
    /**
     * 使用eos支付
     */
    private void payByEos(final String password) {
        showLoading();
        String contentTemp = ParamEncoder.encode(password);
        new Gson();
        // Unlike payByPassword, this request sends no amount, and it sends the password under the
        // parameter name "trandferPass".
        String url = "https://api.wallet.example/gcpay/doctor/app/goPayByEos";
        OkHttpUtils.post()
                .url(url)
                .addParams("cherryId", encodeBinary(encryptedCherryId.toCharArray()))
                .addParams("trandferPass", encodeBinary(contentTemp.toCharArray()))
                .addParams("dealId", encodeBinary(encryptedDealId.toCharArray()))
                .build()
                .execute(new ObjectCallback() {
                    @Override
                    public void onResponse(Object o, int i) {

                        BaseResponse<Object> baseResponse = (BaseResponse<Object>) o;
                        loadingDialog.dismiss();
                        try {
                            if (baseResponse.getStatus().equals("200")) {
                                ToastUtil.show(PayMethodAnswerActivity.this, baseResponse.getMessage());
                                navigateToResult();
                            } else {
                                ToastUtil.show(PayMethodAnswerActivity.this, baseResponse.getMessage());
                            }
                        } catch (Exception e) {
                            ToastUtil.show(PayMethodAnswerActivity.this, "支付失败");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        loadingDialog.dismiss();
                        ToastUtil.show(PayMethodAnswerActivity.this, "请求超时，请重新请求！");
                    }
                });
    }



    /**
     * 手机快捷支付E付接口
     */
    private void requestEUserPay() {
        // First step of the quick-pay. The caller has already shown the loading dialog, and it
        // stays up until the second step finishes or either step fails.
        String url = "https://api.wallet.example/walletpay/transaction/reborn/eUserPay";
        OkHttpUtils.post()
                .url(url)
                .addParams("dealId", encodeBinary(encryptedDealId.toCharArray()))
                .addParams("cherryId", encodeBinary(encryptedCherryId.toCharArray()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            Logger.log("手机快捷支付E宝:    " + s);
                            JSONObject jsonObject = new JSONObject(s);
                            String resultStatus = jsonObject.optString("result_status");
                            // Stores the form target and payload in fields so that submitEPayForm
                            // can post them.
                            payUrl = jsonObject.optString("url");
                            requestData = jsonObject.optString("jsonRequestData");
                            // Only result_status "0" moves on to the second step. Any other value,
                            // or a body that is not JSON, dismisses the loading dialog and shows a
                            // toast.
                            if (resultStatus.equals("0")) {
                                submitEPayForm();
                            } else {
                                loadingDialog.dismiss();
                                ToastUtil.show(PayMethodAnswerActivity.this, "对不起，请求失败");
                            }
                        } catch (Exception e) {
                            loadingDialog.dismiss();
                            e.printStackTrace();
                            ToastUtil.show(PayMethodAnswerActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        loadingDialog.dismiss();
                        ToastUtil.show(PayMethodAnswerActivity.this, "请求超时，请重新请求！");
                    }
                });
    }



    /**
     * 提交PayForm
     */
    private void submitEPayForm() {
        // Posts the jsonRequestData string exactly as received, without ParamEncoder or
        // encodeBinary, to the URL the first step returned.
        OkHttpUtils.post()
                .url(payUrl)
                .addParams("jsonRequestData", requestData)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String s, int i) {
                        loadingDialog.dismiss();
                        try {
                            Logger.log("手机快捷支付E宝第二部:    " + s);
                            // Hands the form URL and the raw response body to PayEUserActivity.
                            // This activity is not finished, so it is still there when the user
                            // comes back.
                            Intent intent = new Intent(PayMethodAnswerActivity.this, PayEUserActivity.class);
                            intent.putExtra("eurl", payUrl);
                            intent.putExtra("responseBody", s);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(PayMethodAnswerActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        loadingDialog.dismiss();
                        ToastUtil.show(PayMethodAnswerActivity.this, "请求超时，请重新请求！");
                    }
                });
    }



    /**
     * 请键盘密码弹出窗
     */
    private void showPasswordDialog() {
        // A new dialog and keyboard are built on every call, so a password typed earlier is not
        // carried over.
        passwordDialog = new PasswordDialog(this);
        passwordDialog
                .setLayout(R.layout.password_dialog_keyboard)
                .setFullWidth()
                .fromBottom()
                .build()
                .show();
        passwordEditText = (PasswordEditText) passwordDialog.findView(R.id.password_edit_text);
        keyboard = (CustomerKeyboard) passwordDialog.findView(R.id.custom_key_board);
        ImageView mCancelImage = (ImageView) passwordDialog.findView(R.id.dialog_delete);
        keyboard.setOnCustomerKeyboardClickListener(this);
        // The field is disabled, so digits arrive only through onKeyInput and onKeyDelete from
        // the custom keyboard.
        passwordEditText.setEnabled(false);
        passwordEditText.setOnPasswordFullListener(this);
        // Closing the dialog with the delete icon sends nothing; no payment request goes out until
        // onPasswordFull fires.
        mCancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordDialog.dismiss();
            }
        });
    }

    @Override
    public void onKeyInput(String number) {
        // Each custom-keyboard digit is appended to the password field, which reports through
        // onPasswordFull once it is full.
        passwordEditText.addPassword(number);
    }

    @Override
    public void onKeyDelete() {
        passwordEditText.deletePassword();
    }

    @Override
    public void onPasswordFull(String psw) {
        // Dismisses the keyboard before the request, then sends the password to EOS pay for
        // payType "1" or to password pay for "2". Any other payType drops the password without
        // sending it.
        passwordDialog.dismiss();
        if (payType.equals("1")){
            payByEos(psw);
        }else if (payType.equals("2")){
            payByPassword(psw);
        }


    }

    /**
     * 注册微信支付
     */
    private void registerWx() {
        wxApi = com.h.a.a.f.f.a(this, null);
        wxApi.a("YOUR_WX_APP_ID");
    }

    /**
     * 请求微信支付
     */
    private void requestWeChatPay() {
        // dealId goes through the usual encryption and binary encoding, while payType and
        // orderName are sent as plain constants.
        Map<String, String> params = null;
        try {
            params = new HashMap<>();
            params.put("dealId", encodeBinary(encryptedDealId.toCharArray()));
            params.put("payType", "CHINAUMS_WX_APP_PREORDER");
            params.put("orderName", "示例订单");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On the success path this loading dialog stays open; isWx dismisses it when the payment
        // result event arrives.
        showLoading();
        OkHttpUtils.post()
                .url("https://api.wallet.example/gcpay/goPayUmsWeChatPay")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String flag = jsonObject.getString("status");
                            String message = jsonObject.getString("message");
                            // On status "200" the "lzb" preferences get rmbActivity = "answer" and
                            // the current recordId. Then the appPayRequest object nested under
                            // result.respStr is serialized to a string and passed on with the
                            // constant "01".
                            if (flag.equals("200")) {
                                PrefsHelper prefsHelper = new PrefsHelper(PayMethodAnswerActivity.this, "lzb");
                                prefsHelper.save(new PrefsHelper.PrefEntry("rmbActivity", "answer"));
                                prefsHelper.save(new PrefsHelper.PrefEntry("recordId", recordId));
                                JSONObject result = jsonObject.getJSONObject("result");
                                com.c.a.a.c payRequest = new com.c.a.a.c();
                                payRequest.b = "01";
                                payRequest.a = result.getJSONObject("respStr").getJSONObject("appPayRequest").toString();
                                com.c.a.a.b.a(PayMethodAnswerActivity.this).a(payRequest);
                            } else {
                                // A non-"200" status shows the server's message. A missing field
                                // or a malformed body falls through to the generic failure toast.
                                loadingDialog.dismiss();
                                ToastUtil.show(PayMethodAnswerActivity.this, message);
                            }
                        } catch (Exception e) {
                            loadingDialog.dismiss();
                            ToastUtil.show(PayMethodAnswerActivity.this, "支付失败");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        loadingDialog.dismiss();
                        ToastUtil.show(PayMethodAnswerActivity.this, "支付失败");
                    }
                });
    }

    /**
     * 接受微信支付状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isWx(Events.WxPay wxPay) {
        loadingDialog.dismiss();
        if (wxPay.errCode == 0) {
            ToastUtil.show(this, "支付成功");
            navigateToResult();
            finish();
        } else {
            ToastUtil.show(this, "支付失败");
        }

    }

    // 把每个字符转成二进制串，以空格分隔
    private String encodeBinary(char[] chars) {
        // Appends the binary form of each char code followed by a space. For example, "A" (65)
        // becomes "1000001 " and "12" becomes "110001 110010 ". An empty array gives "".
        String result = "";
        for (int i = 0; i < chars.length; i++) {
            result += Integer.toBinaryString(chars[i]) + " ";
        }
        return result;
    }

    /**
     * 退出弹出窗
     */
    private void showExitDialog() {
        // The confirm button is labeled "continue paying" and only closes the dialog. The cancel
        // button, labeled "confirm cancel", leaves for DiagnoseIntelligenceActivity and finishes
        // this screen.
        new ConfirmDialog(this, R.style.dialog, " 退出后无法获取阅读方案", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    Intent intent = new Intent(PayMethodAnswerActivity.this, DiagnoseIntelligenceActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }).setTitle("提示").setCancelText("确定取消").setConfirmText("继续支付").show();
    }

    /**
     * 关闭诊断结果页并打开诊断详情页
     */
    public void navigateToResult() {
        // Closes the inspection result screen by its simple class name, then opens the detail page
        // with recordId and finishes this activity, so back does not return to payment.
        app.finishActivity(ResultInspectActivity.class.getSimpleName());
        //跳转到诊断详情页面，并把recordId传过去
        Intent intent = new Intent(this, PayDiagnosticDetailActivity.class);
        intent.putExtra("recordId", recordId);
        startActivity(intent);
        finish();
    }

    private void showLoading() {
        // The dialog is created once and reused. The isShowing check stops a second show when
        // chained requests call this back to back.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if(!loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }

    /**
     * 获取EOS余额
     */
    private void queryEosBalance() {
        // Starts the balance chain. The success callback always goes on to queryPayBalance,
        // whatever the status.
        Log.e("getEosBalance", "getEosBalance:cherryId= " + cherryId + "----dealId=" + dealId);
        showLoading();
        String url = "https://api.wallet.example/walletpay/baobei/getEosBalance";
        OkHttpUtils.post()
                .url(url)
                .addParams("cherryId", encodeBinary(encryptedCherryId.toCharArray()))
                .addParams("dealId", encodeBinary(encryptedDealId.toCharArray()))
                .build()
                .execute(new ObjectCallback(PointsBalance.class) {

                    @Override
                    public void onResponse(Object o, int i) {
                        BaseResponse<PointsBalance> baseResponse = (BaseResponse<PointsBalance>) o;
                        Log.e("pay", "getEosBalance: " + baseResponse);
                        try {
                            // Status "200" shows the self-paid EOS figure to six decimals; for
                            // example, "1.5" becomes "（自付：1.500000）".
                            if (baseResponse.getStatus().equals("200")) {
                                loadingDialog.dismiss();
                                PointsBalance data = baseResponse.getData();
                                suanniPriceText.setText("（自付：" + preciseFormat.format(Double.valueOf(data.getSelfPaySncNum())) + "）");
                            } else {
                                loadingDialog.dismiss();
                                eosBalanceValid = false;
                                ToastUtil.show(PayMethodAnswerActivity.this, baseResponse.getMessage());
                            }
                            // Called after either branch, so the pay-balance check runs even when
                            // the EOS query reports an error. Its showLoading call reopens the
                            // dialog that was just dismissed.
                            queryPayBalance();
                        } catch (Exception e) {
                            loadingDialog.dismiss();
                            e.printStackTrace();
                            ToastUtil.show(PayMethodAnswerActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        loadingDialog.dismiss();
                        ToastUtil.show(PayMethodAnswerActivity.this, "获取积分余额失败");
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key itself and never calls super, so back never closes the screen
        // directly; leaving happens only through the exit dialog's cancel button.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            showExitDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }



}
