/*
 * Collects an amount to pay the merchant behind a scanned code and creates a trade order for it.
 * The launching Intent supplies the code content, merchant name and rate, and the saved loginName
 * identifies the buyer; the views bound in initView must exist before initData and initListener
 * use them. A TextWatcher keeps the typed amount a valid number with at most two decimals and
 * enables the pay button only while text is present. Pressing pay scales the yuan amount to cents
 * and posts it to createDeal. When no coupons are usable it stores the returned orderCode and
 * opens PayMethodActivity; otherwise it hands the whole reply to PayLzbCouponActivity.
 */
package com.minelio.lvzhoupurse.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.pay.bean.PayShopBean;
import com.minelio.lvzhoupurse.util.CipherUtil;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

//支付页面，创建交易订单
public class PayLzbActivity extends BaseActivity {
    private RelativeLayout backLayout;//返回键
    private TextView titleView;//标题

    private TextView shopNameView,rateView,rmbLabelView;
    private EditText priceEdit;
    private CheckBox suanniPayCheckBox;
    private Button payButton;
    private RelativeLayout suanniPayLayout;

    private String loginName;

    /**
     * The empty default is replaced in initData by the Intent's "codeContent" extra, which
     * createOrder sends as the order's code content.
     */
    private String codeContent ="";//二维码内容
    /**
     * rate is shown as percentage text in initData and not used in any calculation here.
     */
    private String shopName,rate,contentType;
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.pay_lzb;
    }

    @Override
    protected void initView() {
        backLayout = (RelativeLayout) this.findViewById(R.id.back);
        titleView = (TextView) this.findViewById(R.id.title_name);
        shopNameView = (TextView) this.findViewById(R.id.pay_name);
        rateView = (TextView) this.findViewById(R.id.pay_proportion);
        rmbLabelView = (TextView) this.findViewById(R.id.pay_suannipay_rmb);
        priceEdit = (EditText) this.findViewById(R.id.pay_price);
        suanniPayCheckBox = (CheckBox) this.findViewById(R.id.pay_suannipay);
        suanniPayLayout = (RelativeLayout) this.findViewById(R.id.pay_suannipay_relativeLayout);
        payButton = (Button) this.findViewById(R.id.recharge_pay_price);
        backLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
        suanniPayCheckBox.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleView.setText("支付");

        PrefsHelper prefsHelper = new PrefsHelper(PayLzbActivity.this, "lzb");
        //获取用户登录后保存的loginName(用户名)
        loginName = prefsHelper.getString("loginName");
        Intent intent = getIntent();
        codeContent = intent.getStringExtra("codeContent");
        contentType = intent.getStringExtra("contentType");
        shopName = intent.getStringExtra("shopName");
        rate = intent.getStringExtra("rate");
        //获取二维码商户名称
        if (shopName != null && !shopName.equals("")) {
            shopNameView.setText(shopName);
        } else {
            shopNameView.setText("暂无店铺名称");
        }
        //获取二维码商户代缴比例
        rateView.setText("代缴比例"+rate+"%");
    }

    @Override
    protected void initListener() {
        // Focusing the field and asking for an always-visible soft input opens the keyboard as
        // soon as the page appears.
        priceEdit.setFocusable(true);
        priceEdit.setFocusableInTouchMode(true);
        priceEdit.requestFocus();
        //打开软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // The button starts disabled because the field starts empty; afterTextChanged enables it
        // once text is present.
        payButton.setClickable(false);
        payButton.setEnabled(false);

        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cuts input to two decimals, for example "12.345": the dot is at 2, 6 - 1 - 2 = 3
                // > 2, so the text becomes subSequence(0, 5) = "12.34".
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 2 + 1);
                        // setText runs this watcher again, but the rewritten text passes every
                        // check, so the re-entry ends after one pass.
                        priceEdit.setText(s);
                        priceEdit.setSelection(s.length());
                    }
                }
                // Only the whole text "." matches, and it becomes "0." with the cursor after the
                // dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    priceEdit.setText(s);
                    priceEdit.setSelection(2);
                }

                // A leading zero may only be followed by a dot: "05" is cut back to "0", while
                // "0.5" is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        priceEdit.setText(s.subSequence(0, 1));
                        priceEdit.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled exactly while the field has text, so onMyClick never
                // parses an empty string.
                if(!priceEdit.getText().toString().equals("")){
                    payButton.setClickable(true);
                    payButton.setEnabled(true);
                    payButton.setBackground(getResources().getDrawable(R.drawable.button_background));

                }else{
                    payButton.setBackground(getResources().getDrawable(R.drawable.button_light_background));
                    payButton.setClickable(false);
                    payButton.setEnabled(false);
                }
            }
        });

        priceEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                String s = textView.getText().toString();

                // Typing confirmed from the keyboard pads the amount to two decimals, for example
                // "5" becomes "5.00" and "5.5" becomes "5.50"; empty text only shows a toast.
                if(s != null && !"".equals(s)) {
                    Double d = Double.parseDouble(s);
                    // Locale.US makes the separator a dot, which Double.valueOf in onMyClick can
                    // parse.
                    DecimalFormat df = new DecimalFormat("########0.00", new DecimalFormatSymbols(Locale.US));
                    String formatted = df.format(d);
                    priceEdit.setText(formatted);
                }else{
                    ToastUtil.show(PayLzbActivity.this, "请您输入正确金额");
                }
                // Returning false leaves the editor action unconsumed, so the keyboard's default
                // handling still runs.
                return false;
            }
        });

        //根据checkbox选中状态显示或隐藏对应布局
        suanniPayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The extra layout's visibility follows the checkbox state, shown when checked and
                // removed from the layout when not.
                if (isChecked) {
                    suanniPayLayout.setVisibility(View.VISIBLE);
                } else {
                    suanniPayLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initOther() {

    }

    @Override
    public void onMyClick(View v) {//重写方法用于实现点击功能
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.recharge_pay_price:
                // The yuan text is turned into cents, for example "12.34" becomes 1234.0.
                Double amount=multiply2(Double.valueOf(priceEdit.getText().toString()),100d);
                // Inputs like "0" or "0.00" scale to 0.0 and are refused before any request is
                // made.
                if(amount==0d){
                    ToastUtil.show(PayLzbActivity.this,"您输入的金额不能是0元");
                }else{
                    showLoadingDialog();
                    createOrder(amount);//请求交易接口
                }
                break;
            default:
                break;
        }
    }

    /**
     * 两个double类型相乘
     */
    public static Double multiply2(Double v1, Double v2) {
        // Building each BigDecimal from the decimal string keeps a value like 0.29 × 100 at
        // exactly 29.0, whereas plain double multiplication can land just below it.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    //交易接口，创建订单
    private void createOrder(Double amount){
        // The "#" pattern prints a whole number, rounding half-even, so a scaled amount like
        // 1234.0 is sent as "1234".
        DecimalFormat df = new DecimalFormat( "#" );//金额取整数
        String amountString=df.format(amount);

        // These fields use ParamEncoder.encode, and the encoded values are what RequestSigner.sign
        // receives below.
        String qrCodeContentCipher = CipherUtil.ParamEncoder.encode(codeContent);//二维码内容
        String buyerLoginNameCipher = CipherUtil.ParamEncoder.encode(loginName);//买方用户登录名
        String acountCipher = CipherUtil.ParamEncoder.encode(amountString);//交易总金额,单位分
        final Gson gson = new Gson();//实例化gson

        Map headers = null;//定义headers
        Map params = null;
        try {
            //参数加密
            params = new HashMap<String, String>();
            params.put("qrCodeContent", qrCodeContentCipher);
            params.put("buyerLoginName", buyerLoginNameCipher);
            params.put("acount", acountCipher);
            //POST请求加密方法
            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }


        PostFormBuilder postFormBuilder = (PostFormBuilder) OkHttpUtils.post()
                .url("https://api.purse.example/wallet/order/createDeal");
        postFormBuilder
                .headers(headers)
                .params(params)
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {//请求发生错误时候的方法
                        loadingDialog.dismiss();
                        //请求超时
                        ToastUtil.show(PayLzbActivity.this, "请求超时，请重新请求！");
                    }
                    @Override
                    public void onResponse(String response, int id) {//请求结束时进行的操作
                        loadingDialog.dismiss();
                        try {
                            Logger.log("交易接口:    "+response);
                            PayShopBean payShopBean=gson.fromJson(response,PayShopBean.class);
                            // Any status other than "200" shows the server's message and leaves
                            // the user on this page.
                            if(payShopBean.getStatus().equals("200")){
                                // A null or empty coupon list skips coupon choice and goes
                                // straight to choosing a payment method.
                                if(payShopBean.getResult().getUserCanUseCoupons()==null||payShopBean.getResult().getUserCanUseCoupons().size()==0){//如果没有可用优惠券则直接跳转到支付方式页面
                                    //将orderCode放到本地
                                    PrefsHelper prefsHelper = new PrefsHelper(PayLzbActivity.this, "lzb");
                                    // The orderCode from the reply is saved under "orderCode" in
                                    // the same "lzb" preferences that hold loginName.
                                    PrefsHelper.PrefEntry orderCodePre = new PrefsHelper.PrefEntry("orderCode", payShopBean.getResult().getOrderCode());
                                    prefsHelper.save(orderCodePre);

                                    Intent intent = new Intent(PayLzbActivity.this, PayMethodActivity.class);
                                    intent.putExtra("contentType", "231201");
                                    // "0" is passed as the coupon value because this branch runs
                                    // only when there are no usable coupons.
                                    intent.putExtra("consumercoupon","0");
                                    intent.putExtra("dealId",payShopBean.getResult().getDealId());//交易id
                                    intent.putExtra("cherryId",payShopBean.getResult().getCherryId());
                                    intent.putExtra("snstoreName",payShopBean.getResult().getSnstoreName());//店铺名称
                                    intent.putExtra("availableBalance",payShopBean.getResult().getAvailableBalance());
                                    intent.putExtra("activateStatus",payShopBean.getResult().getActivateStatus());
                                    // amountShow carries the typed yuan text, while amount carries
                                    // cents as a Double string, for example "1234.0".
                                    intent.putExtra("amountShow",priceEdit.getText().toString());
                                    intent.putExtra("amount",String.valueOf(amount));
                                    intent.putExtra("vitaPolloOrderName","星河钱包订单");
                                    startActivity(intent);
                                }else{
                                    /**
                                     * 跳转到优惠券选择列表
                                     */
                                    Intent intent = new Intent(PayLzbActivity.this, PayLzbCouponActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("amountShow",priceEdit.getText().toString());//消费金额
                                    bundle.putString("amount",String.valueOf(amount));//交易总金额,单位分
                                    bundle.putString("xmlId",payShopBean.getResult().getXmlId());
                                    // The whole raw JSON reply travels as a Serializable String
                                    // under "data", along with the amounts and xmlId.
                                    bundle.putSerializable("data",response);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            } else {
                                //其他异常
                                ToastUtil.show(PayLzbActivity.this, payShopBean.getMessage());
                            }
                        } catch (Exception e) {//如果接口返回值类与实体类对不上，就会进入此异常
                            // A reply that does not match PayShopBean, or one missing its result,
                            // ends here with the generic error toast.
                            e.printStackTrace();
                            ToastUtil.show(PayLzbActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    private void showLoadingDialog(){
        // Replaced by each call; the createDeal callbacks dismiss whichever dialog was created
        // last.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }
}
