/*
 * Lets the user decide whether to apply a consumer coupon to a pending order, then confirms that
 * choice with the server before moving on to choosing a payment method. Order details arrive as
 * Intent extras, including the order JSON. When that JSON lists exactly one usable coupon, the
 * coupon is preselected. Otherwise the use button stays disabled until
 * PayLzbCouponConsumerActivity returns a pick through onActivityResult. Both buttons call
 * requestCouponConfirm, which posts signed form params. On status "200" it saves the order code
 * and opens PayMethodActivity. The chosen coupon's number and discount amount are shared fields:
 * initData or onActivityResult writes them and requestCouponConfirm reads them.
 */
package com.minelio.lvzhoupurse.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.pay.bean.PayShopBean;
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
 * Describe:消费券页面
 * <p/>
 */
public class PayLzbCouponActivity extends BaseActivity {

    private RelativeLayout backLayout;
    private TextView titleName;

    private TextView amountText;//交易金额
    private TextView balanceText;//消费券额度
    private TextView consumerText;//消费额度
    private Button noButton;//不使用消费券
    private Button yesButton;//使用消费券

    private RelativeLayout consumerClickLayout;  //消费券选择

    private String userId;
    /**
     * Starts empty and is then set from the "xmlId" extra; it is sent as the order id with every
     * confirm request.
     */
    private String xmlId = "";   //掌贝订单号
    /**
     * couponNo and couponDiscountAmount stay empty until a coupon is preselected or picked. They
     * are sent only when type is 1, which needs the use button enabled, and that happens only
     * after one of them was set.
     */
    private String couponNo = "";   //消费券号
    private String couponDiscountAmount = ""; //消费券用于折扣的金额
    private String amount;  //交易金额
    private String amountShow; //带单位的交易金额
    /**
     * Raw PayShopBean JSON as received; it is parsed here and also handed unchanged to the picker,
     * so both screens read the same coupon list.
     */
    private String data;


    @Override
    protected int getLayoutId() {
        return R.layout.pay_lzb_coupon;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void initView() {
        backLayout = (RelativeLayout) findViewById(R.id.back);
        titleName = (TextView) findViewById(R.id.title_name);
        amountText = (TextView) findViewById(R.id.pay_coupon_amount);
        balanceText = (TextView) findViewById(R.id.pay_coupon_balance);
        consumerText = (TextView) findViewById(R.id.pay_coupon_consumer);
        noButton = (Button) findViewById(R.id.pay_coupon_no);
        yesButton = (Button) findViewById(R.id.pay_coupon_yes);
        consumerClickLayout = (RelativeLayout) findViewById(R.id.pay_coupon_consumer_click);

        //点击事件
        backLayout.setOnClickListener(this);
        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);
        consumerClickLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleName.setText("使用消费券");
        // userId comes from the "lzb" preferences file, the same one the confirm callback writes
        // the order code into.
        PrefsHelper prefsHelper = new PrefsHelper(this, "lzb");
        userId = prefsHelper.getString("userId");

        final Bundle bundle = getIntent().getExtras();
        amountShow = bundle.getString("amountShow");
        amount = bundle.getString("amount");
        xmlId = bundle.getString("xmlId");
        // The JSON is carried as a Serializable extra holding a String, so it is read back with
        // getSerializable and cast.
        data = (String) bundle.getSerializable("data");

        amountText.setText("¥" + amountShow);

        Gson gson = new Gson();
        PayShopBean payShopBean = gson.fromJson(data, PayShopBean.class);
        // The branch depends on the coupon count. With exactly one coupon, that coupon's values
        // fill the fields and the button is enabled. With 0 or, say, 3 coupons, the button stays
        // disabled until the user picks one from the list.
        if (payShopBean.getResult().getUserCanUseCoupons().size() == 1) {/*消费券可用数量为1*/
            String couponBalanceStr = payShopBean.getResult().getUserCanUseCoupons().get(0).getCouponBalance();  //消费券余额
            couponDiscountAmount = payShopBean.getResult().getUserCanUseCoupons().get(0).getCouponDiscountAmount();  //消费券用于折扣的金额
            couponNo = payShopBean.getResult().getUserCanUseCoupons().get(0).getCouponNo();  //消费券编号
            balanceText.setText(couponBalanceStr + "元");
            consumerText.setText("-" + couponDiscountAmount + "元");

            yesButton.setClickable(true);
            yesButton.setEnabled(true);
            // Only the enabled state swaps in this background; the disabled branch keeps whatever
            // the layout defines.
            yesButton.setBackground(getResources().getDrawable(R.drawable.button_background));

        } else {  //没有可用的消费券或者是可用的消费券数量大于1
            yesButton.setClickable(false);
            yesButton.setEnabled(false);
        }
    }


    @Override
    public void onMyClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.pay_coupon_no:
                // Type 0 confirms without coupon params, even if a coupon was preselected.
                requestCouponConfirm(0);
                break;

            case R.id.pay_coupon_yes:
                // Type 1 sends the coupon currently held in couponNo and couponDiscountAmount.
                requestCouponConfirm(1);
                break;

            case R.id.pay_coupon_consumer_click:
                // The same JSON is passed on. Request code 1 is what onActivityResult checks for.
                Intent intent2 = new Intent(this,PayLzbCouponConsumerActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("data", data);
                intent2.putExtras(bundle2);
                startActivityForResult(intent2,1);
                break;

        }

    }

    /**
     * 掌贝支付或者消费券支付，带消费券参数，type为1带，type为0，不带
     * type：1带消费券支付，  type为0，不带消费券支付
     */
    private void requestCouponConfirm(final int type) {
        // The dialog is stored in loadingDialog so that both callbacks below can dismiss it.
        showLoadingDialog();
        final Gson gson = new Gson();
        Map<String, String> params;
        String url = "https://api.wallet.example/lzb/order/couponConfirm";
        params=null;
        Map<String,String> headerMap = null;
        try {
            params = new HashMap<>();
            params.put("userId", userId);
            params.put("xmlId", xmlId); //生成的掌贝订单号

            // With type 1 the request carries four params, userId, xmlId, couponNo and
            // couponDiscountAmount. With type 0 it carries only the first two.
            if (type==1){
                params.put("couponNo", couponNo);  // 消费券券号
                params.put("couponDiscountAmount", couponDiscountAmount);  // 消费券需要抵扣的金额
            }
            // The signature is computed from the params map, so it runs after every param has been
            // added; a param added later would not be covered by the headers.
            headerMap = RequestSigner.sign(params);  //通过拼接参数生成签名请求头
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        OkHttpUtils
                .post()
                .url(url)
                .headers(headerMap)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed call only dismisses the dialog and shows a toast; the user can
                        // press a button again.
                        loadingDialog.dismiss();
                        ToastUtil.show(PayLzbCouponActivity.this, "请求超时，请重新请求！");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        try {
                            Logger.log("交易接口:    " + response);
                            PayShopBean payShopNeedCodeBean = gson.fromJson(response, PayShopBean.class);
                            // Status is compared as the string "200". Any other value shows the
                            // server's message and stays on this screen.
                            if (payShopNeedCodeBean.getStatus().equals("200")) {
                                //保存订单号到sp
                                PrefsHelper prefsHelper = new PrefsHelper(PayLzbCouponActivity.this, "lzb");
                                // Stores the returned order code under "orderCode" in the "lzb"
                                // preferences file.
                                prefsHelper.save(new PrefsHelper.PrefEntry("orderCode", payShopNeedCodeBean.getResult().getOrderCode()));

                                Intent intent = new Intent(PayLzbCouponActivity.this, PayMethodActivity.class);
                                intent.putExtra("contentType", "231201");
                                intent.putExtra("vitaPolloOrderName", "共创绿洲订单");
                                // Converts type into "1" or "0", telling the next screen whether
                                // the coupon was applied.
                                intent.putExtra("consumercoupon", type+""); //判断是否使用消费券支付
                                intent.putExtra("dealId", payShopNeedCodeBean.getResult().getDealId());
                                intent.putExtra("cherryId", payShopNeedCodeBean.getResult().getCherryId());
                                intent.putExtra("snstoreName", payShopNeedCodeBean.getResult().getSnstoreName());
                                intent.putExtra("availableBalance", payShopNeedCodeBean.getResult().getAvailableBalance());  //掌贝余额
                                intent.putExtra("activateStatus", payShopNeedCodeBean.getResult().getActivateStatus());  //掌贝余额状态
                                intent.putExtra("amountShow", amountShow);  //带货币符号的订单金额
                                intent.putExtra("amount", amount);  //不带货币单位的订单金额
                                // Forwarded for both types. If a coupon was selected but the user
                                // pressed the "no" button, this still holds its amount.
                                intent.putExtra("couponDiscountAmount", couponDiscountAmount);  //不带货币单位，消费券支付金额

                                // This activity is not finished, so going back from the payment
                                // screen returns here.
                                startActivity(intent);

                            } else {
                                ToastUtil.show(PayLzbCouponActivity.this, payShopNeedCodeBean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(PayLzbCouponActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs request code 1 and the picker's result code 2. Leaving the picker with back sets
        // no result, so the current selection and button state stay as they were.
        if (requestCode==1&&resultCode==2){
            String couponBalance =  data.getStringExtra("couponBalance");
            couponDiscountAmount =  data.getStringExtra("couponDiscountAmount");
            couponNo =  data.getStringExtra("couponNo");

            balanceText.setText(couponBalance+"元");
            consumerText.setText("-" + couponDiscountAmount + "元");

            yesButton.setClickable(true);
            yesButton.setEnabled(true);
            yesButton.setBackground(getResources().getDrawable(R.drawable.button_background));
        }

    }

    //加载中的dialog
    private LoadingDialog loadingDialog;

    /**
     * Each request creates a new dialog and replaces the reference, so the callbacks dismiss the
     * latest one.
     */
    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog(PayLzbCouponActivity.this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }
}
