/*
 * Runs the screen that withdraws wallet balance to a bank card. initData copies the card, fee and
 * amount extras into string fields, and updateBankView renders them. initListener relies on those
 * fields already being set: it loads the balance and, when no card extras arrived, fetches the
 * first bound card. Each accepted amount edit calls validateAmount, and on success
 * fetchWithdrawFee, which rewrites amount, poundage and feeValid. Choosing a card hands all of
 * that state to ChooseBankActivity and finishes; submitting re-checks the amount before opening
 * PutForwardSubmitActivity. Every request puts its values through ParamEncoder and passes the map
 * to RequestSigner to build its headers.
 */
package com.minelio.lvzhoupurse.rmb;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.rmb.bean.WithdrawAmountBean;
import com.minelio.lvzhoupurse.rmb.bean.WithdrawWithdrawFeeBean;
import com.minelio.lvzhoupurse.rmb.bean.WithdrawZhanghaoBean;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.minelio.lvzhoupurse.util.CipherUtil.ParamEncoder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 提现页面
 */
public class PutForwardActivity extends BaseActivity {
    private RelativeLayout backLayout;//返回标记
    private TextView titleText;//提现标识   
    private TextView bankChoiceText;//银行选择文本
    private RelativeLayout bankShowLayout;//银行选择布局
    private ImageView bankThumbImage;//银行logo
    private TextView bankNameText;//银行名称
    private TextView cardLastText;//卡尾号
    private TextView serviceChargeText;//服务费
    private EditText priceEdit;//提现金额输入框
    private TextView balanceText;//可提现余额
    private TextView balanceAllText;//全部提现
    private Button submitButton;//提交按钮
    private LoadingDialog loadingDialog;//加载弹出框
    private LinearLayout linearLayoutPutForward;  //整个布局
    private RelativeLayout bankLayout;   //银行选择布局

    /**
     * Sent in every request, under the key userid, cherryId or userId depending on the endpoint.
     */
    private String userId;//用户Id 
    private boolean hasLoaded = false;

    /**
     * Fields default to "", but initData overwrites them with getStringExtra, which yields null
     * for a missing extra; the null checks in updateBankView and initListener depend on that.
     */
    private String bankName = "";//银行名
    private String cardCode = "";//银行卡号
    private String logo = "";    //银行logo
    /**
     * Holds the selected card's id: fetchBankCards stores the first card's getId() here.
     */
    private String bindStatus = "";  //绑定银行卡标识
    /**
     * Holds the formatted fee after a successful fee request, or the server's error message after
     * a failed one.
     */
    private String poundage = "";    //手续费
    /**
     * String flag "true" or "false" written by fetchWithdrawFee; updateBankView compares it only
     * with "false".
     */
    private String feeValid = "";    //额度是否可提现
    /**
     * Raw edit-box text in most paths; validateAmount and fetchMaxWithdrawAmount store a
     * two-decimal form, e.g. "12.5" becomes "12.50".
     */
    private String amount = "";   //提现金额
    /**
     * Never reassigned in the shown code, so every amount check, fee query and max-amount query
     * sends "0".
     */
    private String withdrawType = "0";   //提现类型

    @Override
    protected int getLayoutId() {
        return R.layout.rmb_put_forward;
    }

    @Override
    protected void initView() {
        // The casts must match the view types in rmb_put_forward, or they throw ClassCastException
        // at startup.
        backLayout = (RelativeLayout) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title_name);
        bankChoiceText = (TextView) findViewById(R.id.put_forward_bank_choice);
        bankShowLayout = (RelativeLayout) findViewById(R.id.put_forward_bank_show);
        bankThumbImage = (ImageView) findViewById(R.id.put_forward_bank_thumb);
        bankNameText = (TextView) findViewById(R.id.put_forward_bank_name);
        cardLastText = (TextView) findViewById(R.id.put_forward_bank_cardlast);
        serviceChargeText = (TextView) findViewById(R.id.put_forward_servicecharge);
        priceEdit = (EditText) findViewById(R.id.put_forward_price);
        balanceText = (TextView) findViewById(R.id.put_forward_balance);
        balanceAllText = (TextView) findViewById(R.id.put_forward_balance_all);
        submitButton = (Button) findViewById(R.id.submission_put_forward);
        linearLayoutPutForward = (LinearLayout) findViewById(R.id.linearLayout_put_forward);
        bankLayout = (RelativeLayout) findViewById(R.id.put_forward_bank);

        // All four clickable views point at this activity, and their clicks are told apart by id
        // in the switch in onMyClick.
        backLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        balanceAllText.setOnClickListener(this);
        bankLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleText.setText("提现");//标题
        Intent intent = getIntent();
        // These are the same keys onMyClick writes for ChooseBankActivity, so the two screens can
        // pass the state back and forth under one naming scheme.
        userId = intent.getStringExtra("userid");
        bankName = getIntent().getStringExtra("bankName");
        cardCode = getIntent().getStringExtra("cardCode");
        logo = getIntent().getStringExtra("logo");
        bindStatus = getIntent().getStringExtra("binded");
        poundage = getIntent().getStringExtra("poundage");
        feeValid = getIntent().getStringExtra("poundageTrue");
        amount = getIntent().getStringExtra("amount");
        Logger.log("userid   " + userId);
        Logger.log("bankName   " + bankName);
        Logger.log("logo   " + logo);
        Logger.log("cardCode   " + cardCode);
        Logger.log("binded   " + bindStatus);
        Logger.log("poundage   " + poundage);
        Logger.log("poundageTrue   " + feeValid);
        Logger.log("amount   " + amount);

        //更新银行卡信息布局
        updateBankView();

    }


    /**
     * Redraws the amount, fee line, submit button and card block from the fields alone, so it can
     * be called again after fetchBankCards fills them in; any exception is only printed.
     */
    private void updateBankView() {

        try {
            // Restores a previously entered amount and puts the cursor after its last character.
            if (amount != null) {
                priceEdit.setText(amount);
                priceEdit.setSelection(amount.length());
            }
            //手续费
            if (feeValid != null) {

                // A stored "false" replaces the fee line with the insufficient-balance message;
                // any other non-null value shows the stored fee, but only when amount is also
                // present.
                if (feeValid.equals("false")) {
                    serviceChargeText.setText("账户可提现余额不足");
                } else {
                    if (amount != null && poundage != null) {

                        serviceChargeText.setText("资金次日到账，提现手续费" + poundage + "元");
                    }
                }

            }

            // The submit button is enabled only when the box has text and cardCode is non-null;
            // afterTextChanged applies the same rule, so the two must stay in step. An empty
            // cardCode still enables it, and the submit handler then asks for a card.
            if (priceEdit.getText().toString().equals("") || cardCode == null) {//没有输入提现金额或未选择银行卡
                submitButton.setBackground(getResources().getDrawable(R.drawable.button_light_background));
                submitButton.setClickable(false);
                submitButton.setEnabled(false);
            } else {
                submitButton.setClickable(true);
                submitButton.setEnabled(true);
                submitButton.setBackground(getResources().getDrawable(R.drawable.button_background));
            }


            // The card block is shown only when all three card fields are non-null; otherwise the
            // choose-card prompt stays visible.
            if (cardCode != null && logo != null && bankName != null) {//有银行卡信息
                bankChoiceText.setVisibility(View.GONE);
                bankShowLayout.setVisibility(View.VISIBLE);
                bankNameText.setText(bankName);
                // Shows only the last four digits, e.g. a code ending in 7890 shows as （7890）;
                // codes of four characters or fewer are shown whole.
                if (cardCode.length() == 0 || cardCode.length() <= 4) {
                    cardLastText.setText("（" + cardCode + "）");
                } else {
                    String sub = cardCode.substring(cardCode.length() - 4, cardCode.length());
                    cardLastText.setText("（" + sub + "）");
                }

                //logo
                if (logo.contains("zhongguogongshang")) {//中国工商银行
                    bankThumbImage.setBackgroundResource(R.drawable.mall_bank_gongshang);
                } else if (logo.contains("zhongguojiansheyinhang")) {//中国建设银行
                    bankThumbImage.setBackgroundResource(R.drawable.mall_bank_jianshe);
                } else if (logo.contains("nongyeyinhang")) {//中国农业银行
                    bankThumbImage.setBackgroundResource(R.drawable.mall_bank_nongye);
                } else if (logo.contains("zhongguoyinhang")) {//中国银行
                    bankThumbImage.setBackgroundResource(R.drawable.mall_bank_zhongguo);
                } else if (logo.contains("pufayinhang")) {//浦发银行
                    bankThumbImage.setBackgroundResource(R.drawable.mall_bank_pufa);
                } else if (logo.contains("guangdayinhang")) {//光大银行
                    bankThumbImage.setBackgroundResource(R.drawable.mall_bank_guangda);
                } else if (logo.contains("pinganyinhang")) {//平安银行
                    bankThumbImage.setBackgroundResource(R.drawable.mall_bank_pingan);
                } else if (logo.contains("xingyeyinhang")) {//兴业银行
                    bankThumbImage.setBackgroundResource(R.drawable.mall_bank_xingye);
                } else if (logo.contains("zhongguoyouzhengchuxuyinhang")) {//中国邮政储蓄银行
                    bankThumbImage.setBackgroundResource(R.drawable.mall_bank_youzheng);
                } else if (logo.contains("zhongxinyinhang")) {//中信银行
                    bankThumbImage.setBackgroundResource(R.drawable.mall_bank_zhongxin);
                } else if (logo.contains("huaxiayinhang")) {//华夏银行
                    bankThumbImage.setBackgroundResource(R.drawable.mall_bank_huaxia);
                } else if (logo.contains("zhaoshangyinhang")) {//招商银行
                    bankThumbImage.setBackgroundResource(R.drawable.mall_bank_zhaoshang);
                } else if (logo.contains("guangfayinhang")) {//广发银行
                    bankThumbImage.setBackgroundResource(R.drawable.mall_bank_guangfa);
                } else if (logo.contains("dongyayinhang")) {//东亚银行
                    bankThumbImage.setBackgroundResource(R.drawable.mall_bank_dongya);
                } else if (logo.contains("jiaotongyinhang")) {//交通银行
                    bankThumbImage.setBackgroundResource(R.drawable.mall_bank_jiaotong);
                } else if (logo.contains("minshengyinhang")) {//民生银行
                    bankThumbImage.setBackgroundResource(R.drawable.mall_bank_minsheng);
                } else if (logo.contains("zhongguorenminyinhang")) { //中国人民银行
                    bankThumbImage.setBackgroundResource(R.drawable.mall_bank_renmin);
                }

            } else {
                // Without full card data the user sees the choose-card prompt instead of card
                // details.
                bankChoiceText.setVisibility(View.VISIBLE);
                bankShowLayout.setVisibility(View.GONE);

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initListener() {

        // The dialog opened here is dismissed by the fetchBalance handler, or by fetchBankCards
        // when that runs too, since both close the same field.
        showLoading();//加载进度条
        fetchBalance();//获取账户余额

        // The card list is fetched only when all three card extras were absent, i.e. nothing was
        // chosen on the card screen.
        if (cardCode == null && logo == null && bankName == null) {//判断是否选择银行卡
            fetchBankCards(); //获取银行卡
        }


        priceEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Cuts input to two decimals: for "12.345" the dot is at index 2 and 6-1-2 = 3 >
                // 2, so the text becomes subSequence(0, 5) = "12.34". setText re-enters this
                // watcher, and the shorter text no longer matches, so the re-entry stops.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        //保留小数点后两位含.
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 2 + 1);

                        priceEdit.setText(s);
                        //设置光标在末尾
                        priceEdit.setSelection(s.length());
                    }
                }
                // substring(0) is the whole trimmed text, so this fires only when the box holds a
                // lone "."; it becomes "0." with the cursor after the dot.
                if (s.toString().trim().substring(0).equals(".")) {//首位为.
                    s = "0" + s;
                    priceEdit.setText(s);
                    priceEdit.setSelection(2);
                }

                // A leading zero not followed by a dot is cut back to "0", e.g. "05" becomes "0"
                // while "0.5" is kept; the return skips the rest of this call after the nested
                // setText.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {//除了0.xx  其他首位为0
                    if (!s.toString().substring(1, 2).equals(".")) {
                        priceEdit.setText(s.subSequence(0, 1));
                        priceEdit.setSelection(1);
                        return;
                    }
                }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs after every change, including the nested ones caused by setText above, and
                // keeps the button state in step with the box.
                if (priceEdit.getText().toString().equals("") || cardCode == null) {//没有输入提现金额或未选择银行卡
                    submitButton.setBackground(getResources().getDrawable(R.drawable.button_light_background));
                    submitButton.setClickable(false);
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setClickable(true);
                    submitButton.setEnabled(true);
                    submitButton.setBackground(getResources().getDrawable(R.drawable.button_background));
                }

                // Every edit that leaves a value of at least 1 sends one chkAmount request, so
                // typing "100" sends three, for 1, 10 and 100. "0." parses to 0.0 and only gets
                // the toast. Clearing the box resets the fee line and amount.
                if (priceEdit.getText().toString() != null && !"".equals(priceEdit.getText().toString())) {
                    Double sumd = Double.valueOf(priceEdit.getText().toString());
                    if (sumd < 1) {
                        ToastUtil.show(PutForwardActivity.this, "提现金额需要大于1元");
                    } else {
                        validateAmount(priceEdit.getText().toString());
                    }
                } else {
                    serviceChargeText.setText("资金次日到账，提现手续费0.00元");
                    amount = "";
                }
            }
        });
    }

    @Override
    public void onMyClick(View v) {
        // Dispatches the clicks registered in initView by view id.
        switch (v.getId()) {
            case R.id.back://返回
                finish();
                break;
            // Fills the box with the server's maximum. The setText in that handler re-runs the
            // text watcher, so a fee request follows on its own.
            case R.id.put_forward_balance_all://提现全部金额
                showLoading();//加载动画
                fetchMaxWithdrawAmount();//获取最大额度
                break;
            case R.id.put_forward_bank: //选择银行卡
                // This instance finishes right after starting ChooseBankActivity, so the typed
                // amount and all card and fee state survive only through these extras.
                amount = priceEdit.getText().toString();
                Intent intent2 = new Intent(PutForwardActivity.this, ChooseBankActivity.class);
                intent2.putExtra("userid", userId);
                intent2.putExtra("bankName", bankName);
                intent2.putExtra("cardCode", cardCode);
                intent2.putExtra("logo", logo);
                intent2.putExtra("binded", bindStatus);
                intent2.putExtra("poundage", poundage);
                intent2.putExtra("poundageTrue", feeValid);
                intent2.putExtra("amount", amount);
                startActivity(intent2);
                finish();
                break;
            case R.id.submission_put_forward://提交按钮
                // The amount is taken from the box again here, not from the field, so what is sent
                // is exactly what is displayed.
                amount = priceEdit.getText().toString();
                if (amount != null && !"".equals(amount)) {

                    Double sumd = Double.valueOf(amount);
                    // Same lower bound of 1 as the text watcher. A non-numeric value would throw
                    // NumberFormatException here, but the watcher's trimming keeps the box to
                    // digits and one dot.
                    if (sumd < 1) {
                        ToastUtil.show(PutForwardActivity.this, "提现金额需要大于1元");
                    } else {
                        // An empty card code stops submission with the choose-card prompt before
                        // any request is made.
                        if (!cardCode.equals("")) {
                            showLoading();
                            Gson gson = new Gson();
                            Map<String, String> headerParams = null;
                            Map<String, String> params = null;
                            try {
                                // Same three parameters and endpoint as validateAmount, so the
                                // server checks the amount once more at submit time.
                                params = new HashMap<>();
                                params.put("amount1", ParamEncoder.encode(amount));
                                params.put("userid", ParamEncoder.encode(userId));
                                params.put("withdrawType", ParamEncoder.encode(withdrawType));

                                // RequestSigner.sign receives the filled params map and its result
                                // becomes the request headers, so all parameters are put before
                                // this call.
                                headerParams = RequestSigner.sign(params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            OkHttpUtils
                                    .post()
                                    .url("https://api.wallet.example/pay/appwithdraw/chkAmount")
                                    .headers(headerParams)
                                    .params(params)
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onResponse(String response, int id) {
                                            handleResponse(response, id);
                                        }

                                        @Override
                                        public void onError(Call call, Exception e, int id) {

                                            // Dismisses the dialog from showLoading so that a
                                            // failed request does not leave the screen blocked.
                                            loadingDialog.dismiss();
                                            ToastUtil.show(PutForwardActivity.this, "请求超时，请重新请求！");

                                        }

                                        public void handleResponse(String responseString, int id) {
                                            loadingDialog.dismiss();
                                            try {
                                                Logger.log("校验金额的正确性接口:    " + responseString);

                                                WithdrawZhanghaoBean verifyAmountBean = gson.fromJson(responseString, WithdrawZhanghaoBean.class);

                                                // Status is compared as the string "200"; any other
                                                // value shows the server's message and stays on this
                                                // screen.
                                                if (verifyAmountBean.getStatus().equals("200")) {
                                                    // The submit screen receives the fee and card id
                                                    // stored by the earlier fee and card requests, along
                                                    // with the amount just checked.
                                                    Intent intent = new Intent(PutForwardActivity.this, PutForwardSubmitActivity.class);
                                                    intent.putExtra("userid", userId);
                                                    intent.putExtra("amount", amount);
                                                    intent.putExtra("cardCode", cardCode);
                                                    intent.putExtra("binded", bindStatus);
                                                    intent.putExtra("withdrawType", withdrawType);//提现钱包类型
                                                    intent.putExtra("poundage", poundage);
                                                    startActivity(intent);
                                                } else {
                                                    ToastUtil.show(PutForwardActivity.this, verifyAmountBean.getMessage());
                                                }

                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                                ToastUtil.show(PutForwardActivity.this, "数据请求异常，请稍后再试！");
                                            }
                                        }
                                    });


                        } else {
                            ToastUtil.show(PutForwardActivity.this, "请选择银行卡");
                        }
                    }
                } else {
                    ToastUtil.show(PutForwardActivity.this, "请您正确输入金额");
                }

                break;
        }

    }

    @Override
    protected void initOther() {

    }


    /**
     * 获取可提现余额
     */
    private void fetchBalance() {


        // The Gson instance is captured by the callback below and used only to parse the response.
        Gson gson = new Gson();
        Map<String, String> headerParams = null;
        Map<String, String> params = null;
        try {
            params = new HashMap<>();
            params.put("cherryId", ParamEncoder.encode(userId));

            // The map holds the user id under the key cherryId, the same key fetchWithdrawFee
            // uses.
            headerParams =
                    RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }


        OkHttpUtils
                .post()
                .url("https://api.wallet.example/pay/appwithdraw/getWithdrawInfo")
                .headers(headerParams)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                        loadingDialog.dismiss();
                        ToastUtil.show(PutForwardActivity.this, "请求超时，请重新请求！");

                    }

                    // This handler dismisses the dialog opened in initListener.
                    public void handleResponse(String responseString, int id) {
                        loadingDialog.dismiss();
                        try {

                            Logger.log("获取账号信息:    " + responseString);

                            WithdrawZhanghaoBean verifyAmountBean = gson.fromJson(responseString, WithdrawZhanghaoBean.class);

                            if (verifyAmountBean.getStatus().equals("200")) {
                                // The withdrawable balance is shown as the server sent it, with a
                                // "¥ " prefix and no reformatting.
                                balanceText.setText("¥ " + verifyAmountBean.getResult().getWithdrawAble());
                            } else {
                                ToastUtil.show(PutForwardActivity.this, verifyAmountBean.getMessage());
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            ToastUtil.show(PutForwardActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });

    }


    /**
     * 获取银行卡列表
     */
    public void fetchBankCards() {

        // Fills the card fields from the first card the server returns, then re-renders via
        // updateBankView.
        Gson gson = new Gson();
        Map<String, String> headerParams = null;
        Map<String, String> params = null;
        try {
            params = new HashMap<>();

            params.put("userid", ParamEncoder.encode(userId));


            headerParams =
                    RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }


        OkHttpUtils
                .post()
                .url("https://api.wallet.example/pay/appwithdraw/withdrawBank")
                .headers(headerParams)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                        loadingDialog.dismiss();
                        ToastUtil.show(PutForwardActivity.this, "请求超时，请重新请求！");

                    }

                    public void handleResponse(String responseString, int id) {
                        loadingDialog.dismiss();
                        try {
                            Logger.log("银行卡列表   " + responseString);
                            // The response is parsed twice: as a JSONObject for status, message
                            // and the id-to-logo map, and through Gson for the card list.
                            JSONObject jsonObject = new JSONObject(responseString);
                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");
                            // imgMap is read before the status check, so a response without
                            // result.imgMap throws even for a non-200 status and lands in the
                            // catch, which shows the choose-card prompt.
                            JSONObject imgMap = jsonObject.getJSONObject("result").getJSONObject("imgMap");

                            if (status.equals("200")) {

                                WithdrawAmountBean cardBean = gson.fromJson(responseString, WithdrawAmountBean.class);


                                if (cardBean != null) {

                                    // Only the first card in the list is used; an empty list
                                    // throws and ends in the catch block.
                                    bankName = cardBean.getResult().getCardInfoList().get(0).getBankName();
                                    cardCode = cardBean.getResult().getCardInfoList().get(0).getCardCode();
                                    bindStatus = cardBean.getResult().getCardInfoList().get(0).getId();

                                    // imgMap is copied into a plain map and then searched for the
                                    // key equal to the first card's id; with no such key, logo
                                    // keeps its earlier value.
                                    Map<String, String> map1 = new HashMap<>();
                                    Iterator iterator = imgMap.keys();
                                    while (iterator.hasNext()) {
                                        String key = (String) iterator.next();
                                        String value = imgMap.getString(key);
                                        map1.put(key, value);
                                    }

                                    Iterator<String> it = map1.keySet().iterator();
                                    while (it.hasNext()) {
                                        String key = it.next();
                                        if (key.equals(cardBean.getResult().getCardInfoList().get(0).getId())) {
                                            logo = map1.get(key);
                                        }
                                    }

                                    // Redraws with the new card, which also enables the submit
                                    // button if an amount is already typed.
                                    updateBankView();
                                } else {

                                    bankChoiceText.setVisibility(View.VISIBLE);
                                    bankShowLayout.setVisibility(View.GONE);
                                }

                            } else {
                                bankChoiceText.setVisibility(View.VISIBLE);
                                bankShowLayout.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            bankChoiceText.setVisibility(View.VISIBLE);
                            bankShowLayout.setVisibility(View.GONE);
                        }

                    }

                });

    }


    /**
     * 校验金额的正确性
     */
    private void validateAmount(final String amount) {

        // The parameter amount shadows the field, which is why the success branch writes through
        // PutForwardActivity.this. This request neither opens nor closes the loading dialog.
        Gson gson = new Gson();
        Map<String, String> headerParams = null;
        Map<String, String> params = null;
        try {
            params = new HashMap<>();
            // Same keys as the submit request, so the typed value is checked the same way on every
            // qualifying edit.
            params.put("amount1", ParamEncoder.encode(amount));
            params.put("userid", ParamEncoder.encode(userId));
            params.put("withdrawType", ParamEncoder.encode(withdrawType));

            headerParams =
                    RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }


        OkHttpUtils
                .post()
                .url("https://api.wallet.example/pay/appwithdraw/chkAmount")
                .headers(headerParams)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                        // A failure only shows a toast; the fee line keeps its previous text.
                        ToastUtil.show(PutForwardActivity.this, "请求超时，请重新请求！");

                    }

                    public void handleResponse(String responseString, int id) {

                        try {
                            Logger.log("校验金额的正确性接口:    " + responseString);

                            WithdrawZhanghaoBean verifyAmountBean = gson.fromJson(responseString, WithdrawZhanghaoBean.class);

                            if (verifyAmountBean.getStatus().equals("200")) {
                                //提现
                                Double sumd = Double.parseDouble(amount);
                                // Locale.US symbols fix the decimal separator as a dot, e.g.
                                // "12.5" becomes "12.50"; values with more than two decimals are
                                // rounded by DecimalFormat's default HALF_EVEN mode.
                                DecimalFormat df = new DecimalFormat("########0.00", new DecimalFormatSymbols(Locale.US));
                                String sum = df.format(sumd);
                                PutForwardActivity.this.amount = sum;
                                // The fee request is sent only after the amount check succeeds; it
                                // reads the box text again rather than the formatted field.
                                fetchWithdrawFee();
                            } else {
                                ToastUtil.show(PutForwardActivity.this, verifyAmountBean.getMessage());
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            ToastUtil.show(PutForwardActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });

    }


    /**
     * 获取提现手续费
     */
    private void fetchWithdrawFee() {

        // Asks the server for the fee on the amount in the box, then stores the result in poundage
        // and feeValid for the submit and card screens.
        Gson gson = new Gson();
        Map<String, String> headerParams = null;
        Map<String, String> params = null;
        try {
            params = new HashMap<>();
            params.put("cherryId", ParamEncoder.encode(userId));
            // Yuan to fen, rounded to whole fen and sent via Double.toString. For example, "12.5"
            // is sent as "1250.0", including the ".0" suffix.
            params.put("withdrawAmount", ParamEncoder.encode(String.valueOf((double) Math.round(Double.valueOf(priceEdit.getText().toString().trim()) * 100))));//转换为分
            // The amount is converted to fen by the line above, and the returned fee is likewise
            // read as fen.
            params.put("withdrawType", ParamEncoder.encode(withdrawType));


            headerParams =
                    RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }


        OkHttpUtils
                .post()
                .url("https://api.wallet.example/pay/appwithdraw/getWithdrawFee")
                .headers(headerParams)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                        ToastUtil.show(PutForwardActivity.this, "请求超时，请重新请求！");

                    }

                    public void handleResponse(String responseString, int id) {

                        try {

                            Logger.log("获取提现手续费接口  " + responseString);

                            WithdrawWithdrawFeeBean feePutBean = gson.fromJson(responseString, WithdrawWithdrawFeeBean.class);

                            if (feePutBean.getStatus().equals("200")) {

                                // feeValid and poundage set here are forwarded unchanged when the
                                // user opens the card screen or submits.
                                feeValid = "true";
                                // The fee arrives in fen and is divided by 100, e.g. a fee of 250
                                // becomes 2.5, shown as "2.50".
                                Double sumd = Double.valueOf(feePutBean.getResult().getFee()) / 100;
                                DecimalFormat df = new DecimalFormat("########0.00");
                                String sum = df.format(sumd);

                                serviceChargeText.setText("资金次日到账，提现手续费" + sum + "元");
                                poundage = sum;

                            } else {
                                // On failure the server's message becomes both the fee line and
                                // poundage, and feeValid "false" makes updateBankView show the
                                // insufficient-balance text.
                                feeValid = "false";
                                serviceChargeText.setText(feePutBean.getMessage());
                                poundage = feePutBean.getMessage();
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            ToastUtil.show(PutForwardActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });

    }


    /**
     * 获取最大可提现金额
     */
    private void fetchMaxWithdrawAmount() {

        // Fetches the most the user can withdraw and writes it into the box; this endpoint takes
        // the user id under the key userId.
        Gson gson = new Gson();
        Map<String, String> headerParams = null;
        Map<String, String> params = null;
        try {
            params = new HashMap<>();
            params.put("userId", ParamEncoder.encode(userId));
            params.put("withdrawType", ParamEncoder.encode(withdrawType));


            headerParams =
                    RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .post()
                .url("https://api.wallet.example/pay/appwithdraw/getWithdrawTotal")
                .headers(headerParams)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                        loadingDialog.dismiss();
                        ToastUtil.show(PutForwardActivity.this, "请求超时，请重新请求！");

                    }

                    public void handleResponse(String responseString, int id) {
                        // Dismisses the dialog opened by the click handler for the withdraw-all
                        // text.
                        loadingDialog.dismiss();
                        try {

                            Logger.log("获取最大可提现金额接口  " + responseString);

                            WithdrawZhanghaoBean verifyAmountBean = gson.fromJson(responseString, WithdrawZhanghaoBean.class);

                            if (verifyAmountBean.getStatus().equals("200")) {
                                // The maximum is formatted to two decimals with a dot separator,
                                // e.g. "1000" becomes "1000.00".
                                Double sumd = Double.parseDouble(verifyAmountBean.getResult().getMaxWithdrawAmount());
                                DecimalFormat df = new DecimalFormat("########0.00", new DecimalFormatSymbols(Locale.US));
                                String sum = df.format(sumd);
                                // Setting the text triggers the text watcher, so a maximum of at
                                // least 1 then goes through validateAmount and the fee request
                                // like typed input.
                                priceEdit.setText(sum);
                                priceEdit.setSelection(sum.length());
                                PutForwardActivity.this.amount = sum;
                            } else {
                                ToastUtil.show(PutForwardActivity.this, verifyAmountBean.getMessage());

                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            ToastUtil.show(PutForwardActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });

    }


    /**
     * 展示加载对话框
     */
    private void showLoading() {
        // Each call makes a new dialog and replaces the field, so later dismiss calls act on the
        // most recent one. Touches outside it do not cancel it.
        loadingDialog = new LoadingDialog(PutForwardActivity.this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

    }

}
