/*
 * Shows a payment screen whose labels, amounts and order ids depend on the contentType extra, then
 * sends the payment through one of several signed form posts. initData reads the intent, or for
 * JY001 asks the server, and fills the shared String fields such as dealId, cherryId and amount.
 * The pay methods later read those same fields, so a payment works only after they are set.
 * Tapping the integral row sets payMode and opens a password dialog whose custom keyboard feeds
 * digits into the field; when the field is full, onPasswordFull picks the endpoint by payMode. The
 * WeChat row checks the client and posts a pre-order request whose answer is passed on. Every
 * request is preceded by a loading dialog that both network callbacks dismiss.
 */
package com.minelio.lvzhoupurse.pay;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.h.a.a.f.c;
import com.h.a.a.f.f;
import com.minelio.lvzhoupurse.MainActivity;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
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
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also listens to the custom keyboard (onKeyInput, onKeyDelete) and to the password field filling
 * up (onPasswordFull); showPasswordDialog registers this activity for both.
 */
public class PayMethodActivity extends BaseActivity implements CustomerKeyboard.KeyboardClickListener, PasswordEditText.PasswordFullListener{

    /**
     * These layouts act as rows. initData shows or hides numberPayLayout, couponPayLayout,
     * reimbursementPriceLayout, suanniPayLayout and reimbursementFlagLayout according to
     * contentType.
     */
    private RelativeLayout backButton,weixinPayLayout,numberPayLayout,suanniPayLayout,
            reimbursementFlagLayout,reimbursementPriceLayout,couponPayLayout,
            quickPayLayout;
    /**
     * The ...Label views hold captions that initData rewrites per contentType, while the ...Text
     * views hold the values shown beside them.
     */
    private TextView titleText,shopNameText,payNumberText,shopPriceText,reimbursementPriceText,
            couponText,suanniPriceText,reimbursementFlagText,
            numberLabel,couponLabel,shopNameLabel,shopPriceLabel;
    /**
     * Each showLoading call replaces this field, and the network callbacks dismiss whichever
     * instance is current. showLoading must therefore run before a request is sent.
     */
    private LoadingDialog loadingDialog;

    private c wxApi;

    /**
     * Order state shared between initData, the JY001 server response and the pay methods. Every
     * pay request sends dealId, the password and integral requests also send cherryId, and
     * payWithPassword sends amount.
     */
    private String orderCode,contentType,dealId,cherryId,snstoreName,activateStatus,
            amountShow,amount,cartOrderCode,remarks,canReimbursementAmount,selfPaySncNum,showFlag,
            showMessage,consumerCoupon,couponDiscountAmount,vitaPolloOrderName;

    private PasswordDialog passwordDialog;
    private CustomerKeyboard keyboard;
    private PasswordEditText passwordEdit;
    /**
     * Chooses the endpoint in onPasswordFull: "1" calls payWithPassword and "2" calls
     * payWithIntegral. The empty default matches neither, so a full password then sends nothing.
     */
    private String payMode = "";
    /**
     * Formats with two fixed decimals for display, so 5.0 shows as "5.00" and 123.4 as "123.40".
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");

    private String eurl;
    /**
     * Created while the activity is constructed, using the no-argument Handler constructor, so it
     * runs on the looper of the thread that builds the activity.
     */
    private PaymentHandler paymentHandler = new PaymentHandler();

    @Override
    protected int getLayoutId() {
        return R.layout.pay_lzb_method;
    }

    @Override
    protected void initView() {
        backButton = (RelativeLayout) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title_name);
        numberPayLayout = (RelativeLayout) findViewById(R.id.method_number_pay);
        shopNameLabel = (TextView) findViewById(R.id.method_shopname);
        numberLabel = (TextView) findViewById(R.id.method_number);
        shopPriceLabel = (TextView) findViewById(R.id.method_shopprice);
        reimbursementPriceLayout = (RelativeLayout) findViewById(R.id.pay_method_reimbursement_price);
        suanniPayLayout = (RelativeLayout) findViewById(R.id.pay_method_suanni);
        reimbursementFlagLayout = (RelativeLayout) findViewById(R.id.pay_method_reimbursement_showFlag);
        couponPayLayout = (RelativeLayout) findViewById(R.id.method_coupon_pay);
        couponLabel = (TextView) findViewById(R.id.method_coupon);

        couponText = (TextView) findViewById(R.id.pay_method_coupon);

        shopNameText = (TextView) findViewById(R.id.pay_method_shopname);
        payNumberText = (TextView) findViewById(R.id.pay_method_number);
        shopPriceText = (TextView) findViewById(R.id.pay_method_shopprice);
        quickPayLayout = (RelativeLayout) findViewById(R.id.pay_method_quick);
        weixinPayLayout = (RelativeLayout) findViewById(R.id.pay_method_weixin);

        reimbursementPriceText = (TextView) findViewById(R.id.pay_reimbursement_price);
        suanniPriceText = (TextView) findViewById(R.id.pay_method_suanni_price);
        reimbursementFlagText = (TextView) findViewById(R.id.pay_reimbursement_showFlag_text);

        // Only these three views get this activity as their click listener here; their taps are
        // handled in onMyClick.
        backButton.setOnClickListener(this);
        weixinPayLayout.setOnClickListener(this);
        suanniPayLayout.setOnClickListener(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // wxApi is built here, before any tap can reach the version check in onMyClick.
        wxApi = f.a(this, "YOUR_WECHAT_APP_ID");
        wxApi.a("YOUR_WECHAT_APP_ID");
        // The intent must carry contentType, since each branch calls equals on it. A value that
        // matches no branch leaves the layout defaults on screen and the order fields null.
        contentType = getIntent().getStringExtra("contentType");

        // JY001 takes only orderCode from the intent. The shop name, amount and ids fill in when
        // requestVirtualBuyConfirm answers.
        if (contentType.equals("JY001")) {
            titleText.setText("医保积分缴入支付");
            numberPayLayout.setVisibility(View.VISIBLE);
            shopNameLabel.setText("订单名称");
            shopPriceLabel.setText("订单金额");
            orderCode = getIntent().getStringExtra("orderCode");
            showLoading();
            requestVirtualBuyConfirm();
        } else if(contentType.equals("231201")){
            titleText.setText("选择支付方式");
            dealId = getIntent().getStringExtra("dealId");
            cherryId = getIntent().getStringExtra("cherryId");
            snstoreName = getIntent().getStringExtra("snstoreName");
            activateStatus = getIntent().getStringExtra("activateStatus");
            amountShow = getIntent().getStringExtra("amountShow");
            amount = getIntent().getStringExtra("amount");
            consumerCoupon = getIntent().getStringExtra("consumercoupon");
            couponDiscountAmount = getIntent().getStringExtra("couponDiscountAmount");
            vitaPolloOrderName = getIntent().getStringExtra("vitaPolloOrderName");
            shopNameText.setText(snstoreName);
            // A consumercoupon value of "1" means a government coupon applies. Its discount is
            // subtracted from amountShow, and amount is rebuilt from the result.
            if (consumerCoupon.equals("1")) {  //选择政府消费券抵用优惠
                numberPayLayout.setVisibility(View.VISIBLE);
                numberLabel.setText("订单金额");
                payNumberText.setText("¥ " + priceFormat.format(Double.valueOf(amountShow)));
                couponPayLayout.setVisibility(View.VISIBLE);
                couponLabel.setText("政府消费券");
                couponText.setText("-" + couponDiscountAmount);
                // subtractPrice keeps the decimal result exact: amountShow "12.5" less coupon "3"
                // gives 9.5.
                Double totalAmount = subtractPrice(Double.valueOf(amountShow), Double.valueOf(couponDiscountAmount));
                if (totalAmount >= 0) {
                    // Converts yuan to fen: 9.5 times 100 gives 950.0, stored as the string
                    // "950.0", which payWithPassword later cuts at the dot to "950".
                    amount = multiplyPrice(totalAmount,100.0).toString();
                    shopPriceText.setText("¥ " + priceFormat.format(totalAmount));
                    shopPriceText.setTextColor(getResources().getColor(R.color.redColor));
                } else {
                    // For example, a coupon of 3 on a price of 2.5 gives -0.5, so this branch sets
                    // amount to "0" and shows 0.00.
                    amount = "0";//本来总价为负数的，就全部转化为0元了
                    shopPriceText.setText("¥ 0.00");
                    shopPriceText.setTextColor(getResources().getColor(R.color.redColor));
                }
            } else { //未选择
                // Without a coupon, amount keeps the intent value and only amountShow is
                // displayed.
                shopPriceText.setText("¥ " + priceFormat.format(Double.valueOf(amountShow)));
            }
        }
        else if (contentType.equals("VINUXPAY001")) {
            titleText.setText("订单支付");
            dealId = getIntent().getStringExtra("dealId");
            cherryId = getIntent().getStringExtra("cherryId");
            activateStatus = getIntent().getStringExtra("activateStatus");
            amount = getIntent().getStringExtra("amount");
            orderCode = getIntent().getStringExtra("orderCode");
            remarks = getIntent().getStringExtra("remarks");
            canReimbursementAmount = getIntent().getStringExtra("canReimbursementAmount");
            selfPaySncNum = getIntent().getStringExtra("selfPaySncNum");
            showFlag = getIntent().getStringExtra("showFlag");
            showMessage = getIntent().getStringExtra("showMessage");
            vitaPolloOrderName = getIntent().getStringExtra("vitaPolloOrderName");
            numberPayLayout.setVisibility(View.VISIBLE);
            reimbursementPriceLayout.setVisibility(View.VISIBLE);
            suanniPayLayout.setVisibility(View.VISIBLE);
            shopNameLabel.setText("商品名称");
            shopPriceLabel.setText("商品金额");
            shopNameText.setText(remarks);
            payNumberText.setText(orderCode);
            reimbursementPriceText.setText("¥ " + priceFormat.format(Double.valueOf(canReimbursementAmount) / 100.00));
            suanniPriceText.setText("(自付：" + selfPaySncNum + ")");
            // amount and canReimbursementAmount arrive in fen and are shown in yuan: "12345" is
            // shown as "¥ 123.45".
            shopPriceText.setText("¥ " + priceFormat.format(Double.valueOf(amount) / 100.00));

            // A showFlag of "300" reveals the row holding the server-supplied showMessage; any
            // other value hides it.
            if (showFlag.equals("300")) {
                reimbursementFlagLayout.setVisibility(View.VISIBLE);
                reimbursementFlagText.setText(showMessage);
            } else {
                reimbursementFlagLayout.setVisibility(View.GONE);
            }

        } else if (contentType.equals("HIS002")) {
            titleText.setText("订单支付");
            dealId = getIntent().getStringExtra("dealId");
            cherryId = getIntent().getStringExtra("cherryId");
            activateStatus = getIntent().getStringExtra("activateStatus");
            amount = getIntent().getStringExtra("amount");
            orderCode = getIntent().getStringExtra("orderCode");
            remarks = getIntent().getStringExtra("remarks");
            canReimbursementAmount = getIntent().getStringExtra("canReimbursementAmount");
            selfPaySncNum = getIntent().getStringExtra("selfPaySncNum");
            showFlag = getIntent().getStringExtra("showFlag");
            showMessage = getIntent().getStringExtra("showMessage");
            vitaPolloOrderName = getIntent().getStringExtra("vitaPolloOrderName");
            numberPayLayout.setVisibility(View.VISIBLE);
            reimbursementPriceLayout.setVisibility(View.VISIBLE);
            suanniPayLayout.setVisibility(View.VISIBLE);
            shopNameLabel.setText("商品名称");
            shopPriceLabel.setText("商品金额");
            shopNameText.setText(remarks);
            payNumberText.setText(orderCode);
            reimbursementPriceText.setText("¥ " + priceFormat.format(Double.valueOf(canReimbursementAmount) / 100.00));
            suanniPriceText.setText("(自付：" + selfPaySncNum + ")");
            shopPriceText.setText("¥ " + priceFormat.format(Double.valueOf(amount) / 100.00));

            if (showFlag.equals("300")) {
                reimbursementFlagLayout.setVisibility(View.VISIBLE);
                reimbursementFlagText.setText(showMessage);
            } else {
                reimbursementFlagLayout.setVisibility(View.GONE);
            }

        } else if(contentType.equals("contributed")){
            titleText.setText("选择支付方式");
            dealId = getIntent().getStringExtra("dealId");
            cherryId = getIntent().getStringExtra("cherryId");
            snstoreName = getIntent().getStringExtra("productDesc");
            activateStatus = getIntent().getStringExtra("activateStatus");
            amountShow = getIntent().getStringExtra("integralNum");
            amount = getIntent().getStringExtra("amount");
            vitaPolloOrderName = getIntent().getStringExtra("vitaPolloOrderName");
            shopNameLabel.setText("商品信息");
            shopNameText.setText(snstoreName);
            numberPayLayout.setVisibility(View.VISIBLE);
            numberLabel.setText("购买数量");
            payNumberText.setText(amountShow);
            shopPriceText.setText("¥ " + priceFormat.format(Double.valueOf(amount) / 100.00));
        }
    }

    @Override
    protected void initOther() {

    }
    /**
     * Subtracts through BigDecimal values built from each double's string form, so 0.3 minus 0.1
     * gives 0.2 instead of the 0.19999999999999998 that plain double arithmetic yields.
     */
    public static double subtractPrice(double v1,double v2){
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }
    /**
     * Multiplies the same way and returns a boxed Double, whose toString gives forms like "950.0"
     * that initData stores in amount.
     */
    public static Double multiplyPrice(Double v1, Double v2){
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    @Override
    public void onMyClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Confirm means continue paying and only closes the dialog; cancel closes it and
                // finishes the activity.
                new ConfirmDialog(this,R.style.dialog,"退出将丢失信息，您确定要退出么？", new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                            PayMethodActivity.this.finish();
                        }
                    }
                }).setTitle("提示").setCancelText("确定取消").setConfirmText("继续支付").show();
                break;
            case R.id.pay_method_weixin:
                //微信支付，先检查微信客户端支持的API版本
                boolean isPaySupported = wxApi.b() >= 570425345;
                // wxApi.b() must reach the fixed threshold before anything else runs. Below it, a
                // toast appears and the tap ends without a request.
                if (!isPaySupported) {
                    Toast.makeText(this, "请安装微信客户端或升级到最新版本", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The installed-package scan runs second. The loading dialog is shown only when
                // the scan passes, because payWithWeixin's callbacks are what dismiss it.
                if (isWeixinInstalled()) {
                    showLoading();
                    payWithWeixin();
                } else {
                    ToastUtil.show(PayMethodActivity.this, "请安装微信客户端或升级到最新版本");
                }
                break;
            case R.id.pay_method_suanni:
                // The mode is set before the dialog opens, so onPasswordFull routes the entered
                // password to payWithIntegral.
                payMode ="2";
                showPasswordDialog();
                break;
            case R.id.pay_method_quick:
                Toast.makeText(this, "敬请期待", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Fetches the JY001 order by posting the encoded orderCode with signed headers. On success it
     * overwrites the order fields that the pay methods read later.
     */
    private void requestVirtualBuyConfirm() {
        String url = "https://api.wallet.example/pay/transaction/reborn/virtualBuyPayConfirm";
        Gson gson = new Gson();
        Map<String,String> params=null;
        Map<String,String> headersourse=null;
        try{
            params=new HashMap<>();
            params.put("snOrderCode",ParamEncoder.encode(orderCode));
            // The headers are computed from the finished map, so every put must come before sign;
            // the same order holds in each request method.
            headersourse=RequestSigner.sign(params);


        }catch (Exception e){
            // A failure here only prints the stack trace, and the post below still runs with
            // whatever params and headers were set.
            e.printStackTrace();
        }
        OkHttpUtils.post()
                .url(url)
                .headers(headersourse)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    // Any transport failure closes the loading dialog and shows the timeout
                    // message.
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // 请求超时处理
                        loadingDialog.dismiss();
                        ToastUtil.show(PayMethodActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String value, int i) {
                        // The dialog is closed first, so it goes away whether or not parsing
                        // succeeds.
                        loadingDialog.dismiss();
                        Logger.log("缴入页面信息:    " + value);
                        try {
                            JSONObject result = new JSONObject(value);
                            String status = result.getString("status");
                            String msg = result.getString("message");
                            // This endpoint reports success with "00000", unlike the "200" that
                            // the pay endpoints return.
                            if (status.equals("00000")) {
                                snstoreName = result.getString("snstoreName");
                                cartOrderCode = result.getString("cartOrderCode");
                                amount = result.getString("amount");
                                activateStatus = result.getString("activateStatus");
                                cherryId = result.getString("cherryId");
                                dealId = result.getString("dealId");
                                shopNameText.setText(snstoreName);
                                payNumberText.setText(cartOrderCode);
                                // The amount in the response is in fen, so "2000" shows as "¥
                                // 20.00".
                                shopPriceText.setText("¥ " + priceFormat.format(Double.valueOf(amount) / 100.00));
                            } else {
                                ToastUtil.show(PayMethodActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Reached when the body is not JSON or lacks any key read above, since
                            // getString throws JSONException for a missing key.
                            ToastUtil.show(PayMethodActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    /**
     * Posts the encoded cherryId, dealId, password and amount to the password-pay endpoint; status
     * "200" marks success.
     */
    private void payWithPassword(String password) {
        showLoading();
        // Cuts amount at the first dot without rounding, so "950.0" becomes "950" and "12.7"
        // becomes "12". The field itself changes, so later calls see the cut value.
        if (amount.contains(".")) {
            int index = amount.indexOf(".");
            amount = amount.substring(0, index);
        }

        String url = "https://api.wallet.example/pay/baobei/goPayByPay";
        Gson gson = new Gson();
        Map<String,String> params=null;
        Map<String,String> headersourse=null;
        try{
            params=new HashMap<>();
            params.put("cherryId",ParamEncoder.encode(cherryId));
            params.put("dealId",ParamEncoder.encode(dealId));
            params.put("password",ParamEncoder.encode(password));
            params.put("amount",ParamEncoder.encode(amount));
            headersourse=RequestSigner.sign(params);

        }catch (Exception e){
            e.printStackTrace();
        }
        OkHttpUtils.post()
                .url(url)
                .headers(headersourse)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // 请求超时处理
                        loadingDialog.dismiss();
                        ToastUtil.show(PayMethodActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        loadingDialog.dismiss();
                        try {
                            Logger.log("付款接口-法币支付:    " + s);
                            JSONObject result = new JSONObject(s);
                            String status = result.getString("status");
                            String msg = result.getString("message");
                            if (status.equals("200")) {
                                // 支付成功，跳转至MainActivity
                                new PrefsHelper(PayMethodActivity.this, "lzb").save(new PrefsHelper.PrefEntry("rmbActivity", "rmbActivity"));
                                ToastUtil.show(PayMethodActivity.this, "支付成功");
                                Intent intent = new Intent(PayMethodActivity.this, MainActivity.class);
                                startActivity(intent);
                            } else {
                                ToastUtil.show(PayMethodActivity.this, msg);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(PayMethodActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    /**
     * Asks the server for a WeChat app pre-order for dealId and hands on the appPayRequest it
     * returns. The order name falls back to a fixed label when vitaPolloOrderName is null.
     */
    private void payWithWeixin() {
       String url="https://api.wallet.example/pay/goPayUmsWeChatPay";
        Gson gson = new Gson();
        Map<String,String> params=null;
        Map<String,String> headersourse=null;
        try{
            params=new HashMap<>();
            params.put("dealId",ParamEncoder.encode(dealId));
            if(vitaPolloOrderName==null){
                params.put("orderName","示例订单");
            }else{
                // Unlike dealId, orderName and payType are put in unencoded.
                params.put("orderName",vitaPolloOrderName);
            }
            params.put("payType","CHINAUMS_WX_APP_PREORDER");
            Logger.log("fdsaf"+params);
            headersourse=RequestSigner.sign(params);

        }catch (Exception e){
            e.printStackTrace();
        }
        OkHttpUtils.post()
                .url(url)
                .headers(headersourse)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // 请求超时处理
                        loadingDialog.dismiss();
                        ToastUtil.show(PayMethodActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        loadingDialog.dismiss();
                        Logger.log("微信支付:    " + s);
                        try {
                            JSONObject result = new JSONObject(s);
                            String status = result.getString("status");
                            String msg = result.getString("message");
                            if (status.equals("200")) {
                                // 微信支付接口成功返回
                                JSONObject obj = result.getJSONObject("result");
                                com.c.a.a.c payRequest = new com.c.a.a.c();
                                //渠道 01：微信
                                payRequest.b = "01";
                                JSONObject respStr = obj.getJSONObject("respStr");
                                JSONObject payInfo = respStr.getJSONObject("appPayRequest");
                                // The appPayRequest object is turned back into a JSON string
                                // before it is set on the request object.
                                payRequest.a = payInfo.toString();
                                com.c.a.a.b.a(PayMethodActivity.this).a(payRequest);
                            } else {
                                ToastUtil.show(PayMethodActivity.this, msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.show(PayMethodActivity.this, "数据请求异常，请稍后再试！");
                        }

                    }
                });
    }

    /**
     * Pays from integral by posting cherryId, the entered password as trandferPass, and dealId. No
     * amount is sent, and status "200" marks success.
     */
    private void payWithIntegral(String password) {
        showLoading();
        String url = "https://api.wallet.example/pay/baobei/goPayByEos";
        Gson gson = new Gson();
        Map<String,String> params=null;
        Map<String,String> headersourse=null;
        try{
            params=new HashMap<>();
            params.put("cherryId",ParamEncoder.encode(cherryId));
            params.put("trandferPass",ParamEncoder.encode(password));
            params.put("dealId",ParamEncoder.encode(dealId));
            headersourse=RequestSigner.sign(params);

        }catch (Exception e){
            e.printStackTrace();
        }
        OkHttpUtils.post()
                .url(url)
                .headers(headersourse)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // 请求超时处理
                        loadingDialog.dismiss();
                        ToastUtil.show(PayMethodActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        loadingDialog.dismiss();
                        Logger.log("付款接口-积分支付:    " + s);
                        try {
                            JSONObject result = new JSONObject(s);
                            String status = result.getString("status");
                            String msg = result.getString("message");
                            if (status.equals("200")) {
                                // 支付成功，跳转至MainActivity
                                new PrefsHelper(PayMethodActivity.this, "lzb").save(new PrefsHelper.PrefEntry("rmbActivity", "rmbActivity"));
                                // Here MainActivity opens before the success toast, the reverse of
                                // the order in payWithPassword; both save the same prefs flag
                                // first.
                                Intent intent = new Intent(PayMethodActivity.this, MainActivity.class);
                                startActivity(intent);
                                ToastUtil.show(PayMethodActivity.this, "支付成功");
                            } else {
                                ToastUtil.show(PayMethodActivity.this, msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(PayMethodActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    /**
     * passwordEdit is set by showPasswordDialog, which also registers this listener, so the field
     * exists whenever key callbacks arrive.
     */
    @Override
    public void onKeyInput(String digit) {
        passwordEdit.addPassword(digit);
    }

    @Override
    public void onKeyDelete() {
        passwordEdit.deletePassword();
    }

    /**
     * Called by the field once it is full. The dialog closes before the chosen request starts.
     */
    @Override
    public void onPasswordFull(String password) {
        passwordDialog.dismiss();
        if (payMode.equals("1")) {
            //法币支付
            payWithPassword(password);
        } else if(payMode.equals("2")) {
            //积分支付
            payWithIntegral(password);
        }
    }

    /**
     * 显示密码输入框
     */
    private void showPasswordDialog() {
        // Builds a new dialog on each call and replaces passwordDialog, passwordEdit and keyboard
        // with its views.
        passwordDialog = new PasswordDialog(this);
        passwordDialog.setLayout(R.layout.password_dialog_keyboard)
                .setFullWidth()
                .fromBottom()
                .setAnimation()
                .show();
        passwordEdit = (PasswordEditText) passwordDialog.findView(R.id.password_edit_text);
        keyboard = (CustomerKeyboard) passwordDialog.findView(R.id.custom_key_board);
        ImageView delete = (ImageView) passwordDialog.findView(R.id.dialog_delete);
        keyboard.setOnCustomerKeyboardClickListener(this);
        // With the field disabled, digits arrive only through the custom keyboard callbacks
        // onKeyInput and onKeyDelete, not through the system keyboard.
        passwordEdit.setEnabled(false);
        passwordEdit.setOnPasswordFullListener(this);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing through the delete icon drops the entry and sends no request.
                passwordDialog.dismiss();
            }
        });
    }

    /**
     * 判断微信客户端是否存在
     */
    public boolean isWeixinInstalled() {
        // Scans every installed package for "com.tencent.mm"; a null list or no match gives false.
        List<PackageInfo> infos = this.getPackageManager().getInstalledPackages(0);
        if (infos != null) {
            for (int i = 0; i < infos.size(); i++) {
                PackageInfo info = infos.get(i);
                if (info.packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Each call makes a new dialog. Touches outside it cannot close it while a request is running.
     */
    private void showLoading() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key shows the same confirm dialog as the back button and consumes the event.
        // Other keys still go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new ConfirmDialog(this,R.style.dialog,"退出将丢失信息，您确定要退出么？", new ConfirmDialog.ConfirmListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    // Same meaning as the back button: confirm keeps the user on this screen,
                    // cancel finishes it.
                    if (confirm) {
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        PayMethodActivity.this.finish();
                    }
                }
            }).setTitle("提示").setCancelText("确定取消").setConfirmText("继续支付").show();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * A message whose what is 1 opens PayEUserActivity with eurl and the message body; any other
     * what shows the generic error toast.
     */
    class PaymentHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // msg.obj must be a String, because it is cast directly.
                String responseBody = (String) msg.obj;
                Intent intent = new Intent(PayMethodActivity.this, PayEUserActivity.class);
                intent.putExtra("eurl", eurl);
                intent.putExtra("responseBody", responseBody);
                startActivity(intent);
            } else {
                ToastUtil.show(PayMethodActivity.this, "数据请求异常，请稍后再试！");
            }
        }
    }
}
