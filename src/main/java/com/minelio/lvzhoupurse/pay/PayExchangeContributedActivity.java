/*
 * Runs the final payment step for either a buy-limit deposit or a points exchange, with a
 * countdown until the payment code expires and then a payment-password check. The launching Intent
 * supplies token, expireTime, type and amount, and the buyer's loginName comes from the "lzb"
 * preferences. initData fills the labels, and initListener asks the server for its current time;
 * that reply, compared with expireTime, sets the length of a CountDownTimer. Tapping pay opens a
 * bottom password dialog whose custom keyboard fills a PasswordEditText, and a full password is
 * sent with the token for checking. Success stops the timer and opens MainActivity, while back
 * paths ask for confirmation first.
 */
package com.minelio.lvzhoupurse.pay;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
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
import com.minelio.lvzhoupurse.pay.bean.ExchangePaymentBean;
import com.minelio.lvzhoupurse.util.CipherUtil;
import com.minelio.lvzhoupurse.util.ConfirmDialog;
import com.minelio.lvzhoupurse.util.CustomerKeyboard;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PasswordEditText;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.minelio.lvzhoupurse.util.widget.dialog.PasswordDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class PayExchangeContributedActivity extends BaseActivity implements CustomerKeyboard.KeyboardClickListener,PasswordEditText.PasswordFullListener{

    private RelativeLayout backLayout;
    private TextView titleView;

    private TextView expireTimeView,nameView,priceLabelView,priceView;
    private Button payButton;

    private String loginName;
    private String type,amount;
    /**
     * Static, so it is shared by every instance of this screen; initData overwrites it and the
     * server-time callback reads it to size the countdown.
     */
    private static String expireTime;
    private String token;
    /**
     * Server time as an epoch-millisecond string, taken from the getCurrentTime reply and passed
     * with expireTime to getRemainingMillis.
     */
    private String currentTime;
    /**
     * Stays null until the server-time reply succeeds, which is why every cancel call checks for
     * null first.
     */
    private CountDownTimer countDownTimer;
    /**
     * Replaced by each showLoadingDialog call, so a callback dismisses whichever dialog was
     * created last.
     */
    private LoadingDialog loadingDialog;
    private PasswordDialog passwordDialog;
    private PasswordEditText passwordEdit;
    private CustomerKeyboard keyboard;

    @Override
    protected int getLayoutId() {
        return R.layout.pay_exchange_contributed;
    }

    @Override
    protected void initView() {
        backLayout = (RelativeLayout) this.findViewById(R.id.back);
        titleView = (TextView) this.findViewById(R.id.title_name);
        expireTimeView = (TextView) this.findViewById(R.id.pay_exchange_expiretime);
        nameView = (TextView) this.findViewById(R.id.pay_exchange_name);
        priceLabelView = (TextView) this.findViewById(R.id.pay_exchange_price_text);
        priceView = (TextView) this.findViewById(R.id.pay_exchange_price);
        payButton = (Button) this.findViewById(R.id.pay_exchange);
        backLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleView.setText("等待付款");

        PrefsHelper prefsHelper = new PrefsHelper(PayExchangeContributedActivity.this, "lzb");
        //获取用户登录后保存的loginName(用户名)
        loginName = prefsHelper.getString("loginName");
        Intent intent = getIntent();
        token = intent.getStringExtra("token");
        expireTime = intent.getStringExtra("expireTime");
        type = intent.getStringExtra("type");
        amount = intent.getStringExtra("amount");

        // Only "buy-limit" gets the deposit label and money formatting; any other type is shown as
        // an exchange with the amount text unchanged.
        if(type.equals("buy-limit")){//缴入
            nameView.setText("缴入");
            priceLabelView.setText("应付金额");
            DecimalFormat format=new DecimalFormat("0.00");
            // The amount is parsed and shown with two decimals, for example "12.5" becomes "¥
            // 12.50".
            priceView.setText("¥ "+format.format(Double.valueOf(amount)));
        }else {//兑换
            nameView.setText("兑换");
            priceLabelView.setText("应付积分");
            priceView.setText(amount);
        }
    }

    @Override
    protected void initListener() {
        // The countdown is sized from the server's clock rather than the device's, so nothing
        // counts down until this request answers.
        requestCurrentTime();
    }

    @Override
    protected void initOther() {

    }

    @Override
    public void onMyClick(View v) {//重写方法用于实现点击功能
        // Both the back layout and the pay button are routed here through the click listeners set
        // in initView.
        switch (v.getId()) {
            case R.id.back:
                new ConfirmDialog(this, R.style.dialog, "退出将丢失信息，您确定要退出么？", new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                // A true confirm only closes the dialog so payment continues;
                                // false also ends the page and stops the countdown so it cannot
                                // tick on a finished screen.
                                if (confirm) {//点击确认后关闭对话框
                                    dialog.dismiss();
                                } else {//关闭对话框且结束当前页面
                                    dialog.dismiss();
                                    PayExchangeContributedActivity.this.finish();
                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                    }
                                }
                            }
                        }).setTitle("提示").setCancelText("确定取消").setConfirmText("继续支付").show();
                break;
            case R.id.pay_exchange:
                showPasswordDialog();
                break;
        }
    }

    //请求当前时间接口
    private void requestCurrentTime(){
        // Both callbacks below dismiss this dialog, so it closes on success, on a server error
        // status and on a network failure.
        showLoadingDialog();
        final Gson gson = new Gson();//实例化gson

        Map headers = null;//定义headers
        try {
            // No form fields are sent here; the empty map is signed only to produce the request
            // headers.
            Map params = new HashMap<String, String>();
            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }


        PostFormBuilder postFormBuilder = (PostFormBuilder) OkHttpUtils.post()
                .url("https://api.purse.example/gcpay/getCurrentTime");
        postFormBuilder
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {//请求发生错误时候的方法
                        loadingDialog.dismiss();
                        //请求超时
                        ToastUtil.show(PayExchangeContributedActivity.this, "请求超时，请重新请求！");
                    }
                    @Override
                    public void onResponse(String response, int id) {//请求结束时进行的操作
                        loadingDialog.dismiss();
                        try {
                            Logger.log("获取当前时间   "+response);

                            ExchangePaymentBean exchangePaymentBean=gson.fromJson(response,ExchangePaymentBean.class);

                            // The status is compared as the string "200"; any other value shows
                            // the server's message and leaves the countdown unstarted.
                            if(exchangePaymentBean.getStatus().equals("200")){
                                currentTime=exchangePaymentBean.getResult().getCurrentTime();
                                // A value that is not a number makes getRemainingMillis throw, and
                                // the catch below turns that into the generic error toast.
                                Long a=getRemainingMillis(currentTime,expireTime);//计算当前时间与二维码过期时间之间的差值
                                startCountdown(a);
                            }else{
                                //其他异常
                                ToastUtil.show(PayExchangeContributedActivity.this, exchangePaymentBean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(PayExchangeContributedActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    private void checkPayPassword(final String passwordCipher) {
        showLoadingDialog();

        final Gson gson = new Gson();//实例化gson

        Map headers = null;//定义headers
        Map params = null;
        try {
            //参数加密
            params = new HashMap<String, String>();
            // Each field is encrypted before RequestSigner.sign runs, so sign receives the same
            // encrypted values that are posted as form params.
            params.put("token", CipherUtil.ParamEncoder.encrypt(token));
            params.put("loginName", CipherUtil.ParamEncoder.encrypt(loginName));//用户登录名
            // The value handed over by onPasswordFull is encrypted again here like the other
            // fields before it is sent.
            params.put("paymentPassword", CipherUtil.ParamEncoder.encrypt(passwordCipher));//用户支付密码
            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }


        PostFormBuilder postFormBuilder = (PostFormBuilder) OkHttpUtils.post()
                .url("https://api.purse.example/gcpay/checkPaymentPassword");
        postFormBuilder
                .headers(headers)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {//请求发生错误时候的方法
                        loadingDialog.dismiss();
                        //请求超时
                        ToastUtil.show(PayExchangeContributedActivity.this, "请求超时，请重新请求！");
                    }
                    @Override
                    public void onResponse(String response, int id) {//请求结束时进行的操作
                        loadingDialog.dismiss();
                        try {
                            Logger.log("交易所买卖积分校验支付密码接口   "+response);
                            ExchangePaymentBean exchangePaymentBean=gson.fromJson(response,ExchangePaymentBean.class);

                            // On success the timer is cancelled before finishing, so onFinish can
                            // no longer touch this screen's views once MainActivity is open.
                            if(exchangePaymentBean.getStatus().equals("200")){
                                //密码校验成功
                                if(countDownTimer!=null){
                                    countDownTimer.cancel();
                                }
                                ToastUtil.show(PayExchangeContributedActivity.this, exchangePaymentBean.getMessage());
                                finish();
                                Intent intent=new Intent(PayExchangeContributedActivity.this, MainActivity.class);
                                startActivity(intent);
                            } else {
                                //其他异常
                                ToastUtil.show(PayExchangeContributedActivity.this, exchangePaymentBean.getMessage());
                            }
                        } catch (Exception e) {//如果接口返回值类与实体类对不上，就会进入此异常
                            e.printStackTrace();
                            ToastUtil.show(PayExchangeContributedActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    private void startCountdown(long a){
        // Ticks once a second; a zero or negative length makes CountDownTimer call onFinish at
        // once, which marks the code as expired right away.
        countDownTimer = new CountDownTimer(a, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //计算剩余的分钟和秒数
                Logger.log(millisUntilFinished+"");
                long l=millisUntilFinished;
                // The remaining time is split into days, hours, minutes and seconds; for example
                // 125000 ms gives day 0, hour 0, min 2, s 5, shown as "2分钟5秒".
                long day= l/(24*60*60*1000);
                long hour=(l/(60*60*1000)-day*24);
                long min=((l/(60*1000))-day*24*60-hour*60);
                long s=(l/1000-day*24*60*60-hour*60*60-min*60);
                expireTimeView.setText(min+"分钟"+s+"秒");
            }
            @Override
            public void onFinish() {
                // When time runs out, the pay button is greyed and disabled, so no password dialog
                // can open for an expired code.
                expireTimeView.setText("二维码已过期，请重新生成。");
                payButton.setBackground(getResources().getDrawable(R.drawable.button_light_background));
                payButton.setClickable(false);
                payButton.setEnabled(false);
            }
        };
        countDownTimer.start();
    }

    /**
     * 获取当前时间与指定日期之间的差
     */
    public static Long getRemainingMillis(String nowTime,String expireTime) {
        // Stays 0 if parsing fails, and a 0 countdown ends immediately.
        Long remainingMillis=0l;
        // Both epoch values are formatted to whole seconds and parsed back, which drops
        // milliseconds; for example now 1000500 and expire 1300000 become 1000000 and 1300000,
        // giving 300000 ms.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String now=simpleDateFormat.format(new Date(Long.valueOf(nowTime)));
        String endT=simpleDateFormat.format(new Date(Long.valueOf(expireTime)));
        Logger.log("当前时间："+now+"   结束时间："+endT);
        try {
            //日期格式化为long型时间戳对比
            Date date = (Date) simpleDateFormat.parseObject(now.toString());
            Date endDate = (Date) simpleDateFormat.parseObject(endT.toString());
            // A negative result means the expiry is already past.
            remainingMillis = endDate.getTime() - date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return remainingMillis;
    }

    /**
     * 显示支付密码对话框
     */
    private void showPasswordDialog() {
        // A fresh dialog is built on every pay tap and stored in passwordDialog, which
        // onPasswordFull later dismisses.
        passwordDialog = new PasswordDialog(this);
        passwordDialog.setLayout(R.layout.password_dialog_keyboard).setFullWidth().fromBottom().build().show();

        passwordEdit = (PasswordEditText) passwordDialog.findView(R.id.password_edit_text);
        keyboard = (CustomerKeyboard) passwordDialog.findView(R.id.custom_key_board);
        ImageView deleteIv = (ImageView) passwordDialog.findView(R.id.dialog_delete);

        // Key presses from the custom keyboard return to this activity through onKeyInput and
        // onKeyDelete.
        keyboard.setOnCustomerKeyboardClickListener(this);
        // The field is disabled so the system keyboard never opens. Digits arrive only through
        // onKeyInput and onKeyDelete from the custom keyboard.
        passwordEdit.setEnabled(false);
        // Once the field is full, the password reaches onPasswordFull.
        passwordEdit.setOnPasswordFullListener(this);
        deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭支付密码对话框
                passwordDialog.dismiss();
            }
        });
    }

    @Override
    public void onKeyInput(String number) {
        // Appends one digit from the custom keyboard to the password field.
        passwordEdit.addPassword(number);
    }

    @Override
    public void onKeyDelete() {
        passwordEdit.deletePassword();
    }

    @Override
    public void onPasswordFull(String passwordCipher) {
        // The dialog is closed before the check, so a failed check needs a new tap on pay to try
        // again.
        passwordDialog.dismiss();
        checkPayPassword(passwordCipher);
    }

    private void showLoadingDialog(){
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    /**
     * 按返回键时弹出退出确认对话框
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, so the page only closes through the confirm
        // dialog; other keys fall through to the default handling.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            new ConfirmDialog(this, R.style.dialog, "退出将丢失信息，您确定要退出么？", new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {//点击确认后关闭对话框
                                dialog.dismiss();
                            } else {//关闭对话框且结束当前页面
                                dialog.dismiss();
                                PayExchangeContributedActivity.this.finish();
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                            }
                        }
                    }).setTitle("提示").setCancelText("确定取消").setConfirmText("继续支付").show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops ticks on every way out, including a system-driven destroy that
        // skips the confirm dialog.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
