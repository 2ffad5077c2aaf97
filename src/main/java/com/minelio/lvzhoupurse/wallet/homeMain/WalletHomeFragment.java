/*
 * Drives the wallet home screen: it binds the page's views, and each time the page is shown it
 * sends three signed form POSTs whose JSON replies fill in the point balance, the coupon entry and
 * the RMB activation block. Every request builds a params map, passes it to RequestSigner for
 * headers, and handles the reply in a StringCallback by parsing with Gson or JSONObject and
 * comparing a string status with 200. The activation reply carries the shared state: it stores
 * cherryId in the "lzb" preferences and sets userType and cherryCode, which the transfer,
 * withdrawal and transaction-record taps later rely on. Taps that call the server first open a
 * loading dialog that the request's callbacks close, and the scan button asks for permissions
 * before opening the scanner.
 */
package com.minelio.lvzhoupurse.wallet.homeMain;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseFragment;
import com.minelio.lvzhoupurse.myset.center.UserRealNameActivity;
import com.minelio.lvzhoupurse.qrcode.CodeInvitationActivity;
import com.minelio.lvzhoupurse.qrcode.CodeReceiptActivity;
import com.minelio.lvzhoupurse.qrcode.CommonActivity;
import com.minelio.lvzhoupurse.rmb.AccountsActivity;
import com.minelio.lvzhoupurse.rmb.ActivationActivity;
import com.minelio.lvzhoupurse.rmb.PutForwardActivity;
import com.minelio.lvzhoupurse.rmb.bean.RMBIsActivationBean;
import com.minelio.lvzhoupurse.util.ConfirmDialog;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.minelio.lvzhoupurse.util.CipherUtil.ParamEncoder;
import com.minelio.lvzhoupurse.wallet.TransferHistory.TransactionRecordActivity;
import com.minelio.lvzhoupurse.wallet.accounts.ContributedActivity;
import com.minelio.lvzhoupurse.wallet.accounts.ShopExcitationActivity;
import com.minelio.lvzhoupurse.wallet.accounts.TransferAccountsActivity;
import com.minelio.lvzhoupurse.wallet.homeMain.bean.BalanceResponse;
import com.minelio.lvzhoupurse.wallet.homeMain.bean.CouponUser;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Serves as the click listener for every view registered in initView and as the permission-result
 * callback for the scan request; createView, initView, initData and onShow are hooks of
 * BaseFragment.
 */
public class WalletHomeFragment extends BaseFragment implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {
    /**
     * View references are bound once in initView; the network callbacks write into them later, so
     * initView must have run before any request's reply arrives.
     */
    private RelativeLayout rechargeLayout, exchangeLayout, transLayout, excitationLayout,
            contributedLayout, couponLayout, rmbContentLayout;

    private LinearLayout myCodeLayout, eosObtainLayout, activationLinearLayout, businessLinearLayout, homeBgLayout;

    private RelativeLayout backLayout, otherLayout, scanLayout;

    private TextView titleText, recordText, eosAccountText, eosMoneyText, eosTransMoneyText;

    private TextView rmbRechargeText, rmbExchangeText, transferAccountsText, rmbActivationText, activationMoneyText,
            activationNameText, couponNameText, couponPriceText;

    /**
     * Re-created over the "lzb" store in several methods rather than reused; every read and the
     * cherryId write go through that same store name.
     */
    private PrefsHelper prefs;
    /**
     * loginName and roleType are loaded in initData and later encrypted into the activation check,
     * so initData must run before checkActivation.
     */
    private String loginName;
    private String roleType;
    /**
     * Stays empty until a successful activation reply sets it; the RMB transfer tap treats empty
     * as not activated and only shows a toast.
     */
    private String userType = "";
    /**
     * Empty until a successful activation reply; tapping the record entry before that sends an
     * empty string as the cherryCode extra.
     */
    private String cherryCode = "";
    /**
     * Replaced by showLoading on each transfer or withdrawal tap and dismissed in that request's
     * callbacks, which assume showLoading ran first.
     */
    private LoadingDialog loadingDialog;

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated with no parent container; the returned root becomes the fragment's view.
        View view = inflater.inflate(R.layout.home_wallet, null);
        return view;
    }

    @Override
    protected void initView(View root) {
        backLayout = (RelativeLayout) root.findViewById(R.id.back);
        titleText = (TextView) root.findViewById(R.id.title_name);
        recordText = (TextView) root.findViewById(R.id.title_record);
        scanLayout = (RelativeLayout) root.findViewById(R.id.title_scan);
        eosAccountText = (TextView) root.findViewById(R.id.eosAccount);//医保积分地址
        eosMoneyText = (TextView) root.findViewById(R.id.eosMoney);//eos余额
        eosTransMoneyText = (TextView) root.findViewById(R.id.eosTransMoney);//eos 折合人民币
        otherLayout = (RelativeLayout) root.findViewById(R.id.title_other);

        myCodeLayout = (LinearLayout) root.findViewById(R.id.sunni_mycode);//我的收款码
        eosObtainLayout = (LinearLayout) root.findViewById(R.id.eos_obtain);//邀请领取

        rmbContentLayout = (RelativeLayout) root.findViewById(R.id.rmbContent);

        rechargeLayout = (RelativeLayout) root.findViewById(R.id.sunni_recharge);//充值
        exchangeLayout = (RelativeLayout) root.findViewById(R.id.sunni_exchange);//兑现
        transLayout = (RelativeLayout) root.findViewById(R.id.sunni_trans);//转账
        excitationLayout = (RelativeLayout) root.findViewById(R.id.sunni_excitation);//购物激励
        contributedLayout = (RelativeLayout) root.findViewById(R.id.sunni_contributed);//贡献奖励

        transferAccountsText = (TextView) root.findViewById(R.id.wallet_transfer_accounts);//转转入口
        rmbRechargeText = (TextView) root.findViewById(R.id.rmb_recharge);//人民币充值
        rmbExchangeText = (TextView) root.findViewById(R.id.rmb_exchange);//人民币提现
        rmbActivationText = (TextView) root.findViewById(R.id.rmb_activation);//人民币激活
        activationMoneyText = (TextView) root.findViewById(R.id.rmb_activation_money);//人民币激活金额
        activationNameText = (TextView) root.findViewById(R.id.rmb_activation_name);//人民币账户名称
        activationLinearLayout = (LinearLayout) root.findViewById(R.id.rmb_activation_linearLayout);//激活
        businessLinearLayout = (LinearLayout) root.findViewById(R.id.rmb_business_linearLayout);//充值兑现

        couponLayout = (RelativeLayout) root.findViewById(R.id.wallet_coupon);//消费券入口
        couponNameText = (TextView) root.findViewById(R.id.wallet_coupon_name);//优惠券名称
        couponPriceText = (TextView) root.findViewById(R.id.wallet_coupon_price);//优惠券金额


        homeBgLayout = (LinearLayout) root.findViewById(R.id.home_bg);//首页背景

        // Every registered view routes to onClick, which switches on the view id; couponLayout,
        // the activation name and money views and homeBgLayout get no click listener and are only
        // shown, hidden or filled.
        scanLayout.setOnClickListener(this);
        otherLayout.setOnClickListener(this);
        transferAccountsText.setOnClickListener(this);
        rechargeLayout.setOnClickListener(this);
        exchangeLayout.setOnClickListener(this);
        transLayout.setOnClickListener(this);
        excitationLayout.setOnClickListener(this);
        contributedLayout.setOnClickListener(this);
        rmbRechargeText.setOnClickListener(this);
        rmbExchangeText.setOnClickListener(this);
        myCodeLayout.setOnClickListener(this);
        rmbActivationText.setOnClickListener(this);
        // onClick has no case for this id, so a plain tap has no effect; copying is the long-click
        // set in initData.
        eosAccountText.setOnClickListener(this);
        eosObtainLayout.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // Title bar setup: shows the record label and scan button and hides the back button.
        titleText.setText("首页");
        recordText.setVisibility(View.VISIBLE);
        recordText.setText("交易记录");
        scanLayout.setVisibility(View.VISIBLE);
        backLayout.setVisibility(View.GONE);

        // The RMB content block starts hidden, and no code in this class makes it visible again.
        rmbContentLayout.setVisibility(View.GONE);

        prefs = new PrefsHelper(activity, "lzb");
        // Shows the stored address straight from prefs; queryEosBalance reads the same key again
        // when the page is shown.
        eosAccountText.setText(prefs.getString("eosAccount"));

        loginName = prefs.getString("loginName");
        roleType = prefs.getString("roleType");


        // Only the role code 231201 shows the shopping-incentive entry and hides contribution
        // reward; any other value, including an empty string, shows contribution reward instead.
        if (roleType.equals("231201")) {
            excitationLayout.setVisibility(View.VISIBLE);
            contributedLayout.setVisibility(View.GONE);
        } else {
            excitationLayout.setVisibility(View.GONE);
            contributedLayout.setVisibility(View.VISIBLE);
        }


        //复制医保积分账户

        eosAccountText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(eosAccountText.getText().toString().trim());
                ToastUtil.show(getActivity(), "复制医保积分地址成功");
                return false;
            }
        });

    }

    @Override
    public void onShow() {
        // Each showing fires all three queries again; they run asynchronously and their replies
        // can arrive in any order, each touching only its own views, except the activation reply,
        // which also writes prefs and the userType and cherryCode fields.
        super.onShow();

        queryEosBalance();
        queryCoupons();
        checkActivation();
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    /**
     * 查询eos余额接口
     */
    private void queryEosBalance() {
        // If encoding or signing throws, the exception is only printed and the request below still
        // goes out with whatever params and headers were set by then.
        Map<String, String> params = null;
        Map<String, String> headersMap = null;
        final Gson gson = new Gson();

        prefs = new PrefsHelper(activity, "lzb");
        // The address is passed through ParamEncoder.encode before sending, and the empty check
        // below runs on the encoded value, not the raw prefs string.
        String eosAccount = ParamEncoder.encode(prefs.getString("eosAccount"));

        // An empty encoded address stops here with a re-login toast and no request.
        if (eosAccount.equals("") || eosAccount == null) {
            ToastUtil.show(getActivity(), "查询余额失败,请重新登陆");
            return;
        }

        try {
            params = new HashMap<String, String>();
            params.put("eosAcount", eosAccount);
            Logger.log("seString    " + eosAccount);
            // The headers are built from the finished params map, so every field is put before
            // signing.
            headersMap = RequestSigner.sign(params);

        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.post().url("https://api.wallet.example/app/eos/getBalance").headers(headersMap)
                .params(params).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Transport errors are only logged; the balance texts keep their previous values.
                Logger.log("eos查询余额:onError");
            }

            public void handleResponse(String response, int id) {
                try {
                    Logger.log("eos查询余额:   " + response);

                    BalanceResponse result = gson.fromJson(response, BalanceResponse.class);

                    // Status is compared as the string "200"; any other status toasts a generic
                    // failure, and a reply that Gson cannot map throws into the catch below.
                    if (result.getStatus().equals("200")) {
                        DecimalFormat decimalFormat = new DecimalFormat("0.000000");
                        // LZC is shown with exactly six decimals, e.g. 12.5 becomes "12.500000"; a
                        // non-numeric string makes Double.valueOf throw into the catch.
                        eosMoneyText.setText(decimalFormat.format(Double.valueOf(result.getResult().getLZC())));
                        DecimalFormat decimalFormat1 = new DecimalFormat("#,##0.00");
                        // CNY uses grouping and two decimals, e.g. 12345.678 becomes
                        // "≈CNY：12,345.68".
                        eosTransMoneyText.setText("≈CNY：" + decimalFormat1.format(Double.valueOf(result.getResult().getCNY())));

                    } else {
                        ToastUtil.show(getActivity(), "查询余额失败！");
                    }

                } catch (Exception e) {
                    // Any parse, number or null failure in the reply ends in the generic retry
                    // toast.
                    e.printStackTrace();
                    ToastUtil.show(getActivity(), "数据请求异常，请稍后再试！");
                }
            }
        });
    }

    /**
     * 查询消费者是否有可用消费券接口
     */
    private void queryCoupons() {
        Map<String, String> params = null;
        Map<String, String> headersMap = null;
        final Gson gson = new Gson();

        prefs = new PrefsHelper(activity, "lzb");
        // userId is sent as read from prefs, without the encoding or encryption the other queries
        // apply.
        String userId = prefs.getString("userId");

        try {
            params = new HashMap<String, String>();
            params.put("userId", userId);
            headersMap = RequestSigner.sign(params);

        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.post().url("https://api.wallet.example/app/order/userCouponTotal").headers(headersMap)
                .params(params).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors are only logged, so the coupon entry keeps its last visibility.
                Logger.log("查询消费者是否有可用消费券接口:onError");
            }

            public void handleResponse(String response, int id) {
                try {
                    Logger.log("查询消费者是否有可用消费券接口:   " + response);

                    CouponUser result = gson.fromJson(response, CouponUser.class);

                    if (result.getStatus().equals("200")) {
                        // haveCoupon "1" shows the entry with the coupon name and "¥" followed by
                        // the total amount exactly as the server sent it; any other value hides
                        // the entry.
                        if (result.getResult().getHaveCoupon().equals("1")) {
                            couponLayout.setVisibility(View.VISIBLE);
                            couponNameText.setText(result.getResult().getCouponName());
                            couponPriceText.setText("¥" + result.getResult().getCouponTotalAmount());
                        } else {
                            couponLayout.setVisibility(View.GONE);
                        }

                    } else {
                        // A non-200 status shows the server's own message text.
                        ToastUtil.show(getActivity(), result.getMessage());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(getActivity(), "数据请求异常，请稍后再试！");
                }
            }
        });
    }

    /**
     * 判断激活接口
     */
    private void checkActivation() {
        // Uses the loginName and roleType fields loaded by initData instead of re-reading prefs.
        Map<String, String> params = null;
        Map<String, String> headers = null;
        final Gson gson = new Gson();

        try {
            params = new HashMap<>();
            // Both values go through ParamEncoder.encrypt, unlike the encode call used by the
            // balance query.
            params.put("userName", ParamEncoder.encrypt(loginName));
            params.put("userType", ParamEncoder.encrypt(roleType));
            headers = RequestSigner.sign(params);

        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.post().url("https://api.wallet.example/pay/apinew/login/isActivate").headers(headers)
                .params(params).build().execute(new StringCallback() {
            // Transport errors are ignored, so the activation views keep whatever state the layout
            // or an earlier reply left.
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(final String result, int code) {
                try {

                    Logger.log("判断是否激活   " + result);
                    RMBIsActivationBean activationBean = gson.fromJson(result, RMBIsActivationBean.class);

                    //获取cherryId
                    prefs = new PrefsHelper(getActivity(), "lzb");
                    // cherryId is saved before the status check, so any reply whose result parses
                    // writes it, even a non-200 one; a missing result throws here and drops into
                    // the catch, which shows the not-activated state. requestTransferInfo and
                    // checkIdentityAuth read this key later.
                    prefs.save(new PrefsHelper.PrefEntry("cherryId", activationBean.getResult().getId()));

                    if (activationBean.getStatus().equals("200")) {

                        // These two fields gate the RMB transfer tap and feed the
                        // transaction-record screen.
                        userType = activationBean.getResult().getUserType();
                        cherryCode = activationBean.getResult().getCherryCode();//交易记录传参

                        DecimalFormat df = new DecimalFormat("#,##0.00");
                        // Dividend balance is shown with grouping and two decimals, e.g. 1000
                        // becomes "1,000.00".
                        activationMoneyText.setText(df.format(Double.valueOf(activationBean.getResult().getDividendBalance())));
                        // isAdded guards the getActivity().getResources() call because the reply
                        // can arrive after the fragment has been detached; the text itself is
                        // still set.
                        if (isAdded()) {
                            activationMoneyText.setTextColor(getActivity().getResources().getColor(R.color.blackLightColor));
                        }
                        activationNameText.setText(activationBean.getResult().getUsername());
                        activationNameText.setVisibility(View.VISIBLE);

                        // On success the activation prompt is swapped for the recharge and
                        // withdrawal row, and the account name is shown.
                        activationLinearLayout.setVisibility(View.GONE);

                        businessLinearLayout.setVisibility(View.VISIBLE);
                    } else {
                        // A non-200 reply shows the activate-first prompt in the hint colour and
                        // hides the business row and name; userType and cherryCode keep whatever
                        // an earlier success set.
                        activationMoneyText.setText("请先激活");
                        if (isAdded()) {
                            activationMoneyText.setTextColor(getActivity().getResources().getColor(R.color.hintColor));
                        }
                        activationLinearLayout.setVisibility(View.VISIBLE);
                        businessLinearLayout.setVisibility(View.GONE);
                        activationNameText.setVisibility(View.GONE);

                    }
                } catch (Exception e) {
                    // The catch repeats the not-activated layout, so a malformed reply looks the
                    // same as an unactivated account.
                    e.printStackTrace();
                    activationMoneyText.setText("请先激活");
                    if (isAdded()) {
                        activationMoneyText.setTextColor(getActivity().getResources().getColor(R.color.hintColor));
                    }
                    activationLinearLayout.setVisibility(View.VISIBLE);
                    businessLinearLayout.setVisibility(View.GONE);
                    activationNameText.setVisibility(View.GONE);

                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        // Ids without a case, such as the address text, fall through with no action.
        switch (v.getId()) {
            case R.id.title_other://交易记录
                // cherryCode is empty here unless the activation check has already succeeded.
                Intent intent = new Intent(getActivity(), TransactionRecordActivity.class);
                intent.putExtra("cherryCode", cherryCode);
                startActivity(intent);
                break;
            case R.id.title_scan://首页扫一扫
                Log.e("TAG", "onClick: ");
                // Mode 1 asks for camera and read-storage under request code 333, which
                // onRequestPermissionsResult matches to open the scanner.
                requestPermission(333, 1);
                break;
            case R.id.sunni_recharge://充值
                // Recharge and exchange only show the not-yet-open dialog.
                showNotOpenDialog();
                break;
            case R.id.sunni_exchange://体现
                showNotOpenDialog();
                break;
            case R.id.sunni_trans://转账
                startActivity(new Intent(getActivity(), TransferAccountsActivity.class));
                break;
            case R.id.sunni_excitation://购物激励
                startActivity(new Intent(getActivity(), ShopExcitationActivity.class));
                break;
            case R.id.sunni_contributed://贡献奖励
                startActivity(new Intent(getActivity(), ContributedActivity.class));
                break;
            case R.id.wallet_transfer_accounts://人民币转转
                // Needs a userType set by a successful activation check; the loading dialog is
                // opened first because requestTransferInfo's callbacks dismiss it.
                if (!userType.equals("")) {
                    showLoading();
                    requestTransferInfo();
                } else {
                    ToastUtil.show(getActivity(), "请先激活人民币账户！");
                }
                break;
            case R.id.rmb_recharge://人民币充值
                showNotOpenDialog();
                break;
            case R.id.rmb_exchange://人民币提现
                // showLoading must run before checkIdentityAuth because that request's callbacks
                // dismiss loadingDialog.
                showLoading();
                checkIdentityAuth();
                break;
            case R.id.rmb_activation://人民币激活
                startActivity(new Intent(getActivity(), ActivationActivity.class));
                break;
            case R.id.sunni_mycode:
                startActivity(new Intent(getActivity(), CodeReceiptActivity.class));
                break;
            case R.id.eos_obtain:
                startActivity(new Intent(getActivity(), CodeInvitationActivity.class));
                break;
        }
    }

    private void showNotOpenDialog() {
        // Confirm and cancel both just dismiss the dialog.
        ConfirmDialog dialog = new ConfirmDialog(getActivity(), R.style.dialog, "该功能暂未开放。。。", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }
        }).setTitle("提示");
        dialog.show();
    }

    /**
     * 转账信息请求
     */
    private void requestTransferInfo() {
        Map<String, String> params = null;
        Map<String, String> headers = null;

        prefs = new PrefsHelper(getActivity(), "lzb");
        // cherryId comes from the activation reply saved earlier; if none was saved, whatever
        // prefs returns for the key is encrypted and sent.
        String cherryId = prefs.getString("cherryId");

        Gson gson = new Gson();

        try {
            params = new HashMap<>();
            params.put("cherryId", ParamEncoder.encrypt(cherryId));
            headers = RequestSigner.sign(params);

        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.post().url("https://api.wallet.example/pay/appshift/getShiftInfo")
                .headers(headers)
                .params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Any transport failure closes the loading dialog and shows the timeout toast, not
                // only an actual timeout.
                loadingDialog.dismiss();
                ToastUtil.show(getActivity(), "请求超时，请重新请求！");
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(final String result, int code) {
                // Dismissing first closes the dialog for every reply, whether it parses or not.
                loadingDialog.dismiss();
                try {

                    Logger.log("转账详情   " + result);

                    JSONObject jsonObject = new JSONObject(result);

                    String status = jsonObject.optString("status");
                    String message = jsonObject.optString("message");
                    // getJSONObject throws when result is missing or not an object, even for
                    // non-200 replies, so such replies show the generic error toast instead of the
                    // server message.
                    JSONObject job = jsonObject.getJSONObject("result");

                    // optDouble yields NaN when shiftAmount is absent, and that NaN is passed on
                    // as the extra.
                    Double shiftAmount = job.optDouble("shiftAmount");
                    String shiftLoginName = job.optString("loginName");
                    String mobile = job.optString("mobile");
                    String mobileStr = job.optString("mobileStr");


                    // On 200 all four values go to AccountsActivity as extras, with mobile carried
                    // under the key "phone".
                    if (status.equals("200")) {

                        Intent intent = new Intent(getActivity(), AccountsActivity.class);
                        intent.putExtra("shiftAmount", shiftAmount);
                        intent.putExtra("loginName", shiftLoginName);
                        intent.putExtra("phone", mobile);
                        intent.putExtra("mobileStr", mobileStr);

                        startActivity(intent);
                    } else {
                        ToastUtil.show(getActivity(), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(getActivity(), "数据请求异常，请稍后再试！");
                }
            }

        });
    }

    /**
     * 身份认证判定
     */
    private void checkIdentityAuth() {
        Map<String, String> headers = null;
        Map<String, String> params = null;

        prefs = new PrefsHelper(getActivity(), "lzb");
        // Declared final so the callback can pass the unencrypted id on to the withdrawal screen.
        final String cherryId = prefs.getString("cherryId");

        try {
            params = new HashMap<>();
            // The server gets the encrypted cherryId under "userid", while PutForwardActivity
            // receives the raw value.
            params.put("userid", ParamEncoder.encrypt(cherryId));
            headers = RequestSigner.sign(params);

        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.post().url("https://api.wallet.example/pay/appwithdraw/isIdentityAuth")
                .headers(headers)
                .params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                ToastUtil.show(getActivity(), "请求超时，请重新请求！");
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(final String result, int code) {
                loadingDialog.dismiss();
                try {

                    Logger.log("判定身份认证接口   " + result);

                    JSONObject jsonObject = new JSONObject(result);

                    String status = jsonObject.optString("status");
                    String message = jsonObject.optString("message");
                    JSONObject job = jsonObject.getJSONObject("result");

                    String flag = job.optString("flag");

                    if (status.equals("200")) {
                        // Flag "0" opens the withdrawal screen; any other flag with status 200
                        // only closes the loading dialog.
                        if (flag.equals("0")) {//判定用户已认证
                            Intent intent = new Intent(getActivity(), PutForwardActivity.class);
                            intent.putExtra("userid", cherryId);
                            startActivity(intent);
                        }
                    } else {
                        // Only these two exact server messages lead to the real-name prompt; any
                        // other failure message is toasted as it came.
                        if (message.equals("未实名认证，是否前往进行实名认证？") || message.equals("返回信息中无真实姓名")) {
                            showRealNameDialog();
                        } else {
                            ToastUtil.show(getActivity(), message);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(getActivity(), "数据请求异常，请稍后再试！");
                }
            }
        });
    }


    /**
     * 实名认证提示弹窗
     */
    private void showRealNameDialog() {
        // Confirm dismisses and opens UserRealNameActivity, cancel only dismisses; the button
        // labels are set to 是 and 否.
        ConfirmDialog dialog = new ConfirmDialog(getActivity(), R.style.dialog, "未实名认证，是否进行实名认证", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.dismiss();
                    Intent intent = new Intent(getActivity(), UserRealNameActivity.class);
                    startActivity(intent);
                } else {
                    dialog.dismiss();
                }
            }
        }).setCancelText("否").setConfirmText("是").setTitle("提示");
        dialog.show();
    }

    /**
     * loading框构建
     */
    private void showLoading() {
        // Each call builds a new dialog and overwrites the field; touching outside does not close
        // it, so it stays until a request callback dismisses it.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

    }

    /**
     * 权限申请，mode 1：相机和读存储，mode 2：写存储
     */
    private void requestPermission(int requestCode, int mode) {
        Log.e("TAG", "requestPermission: requestCode=" + requestCode + ",mode=" + mode);
        // Mode 1 requests camera and read-storage, mode 2 write-storage; any other mode requests
        // nothing, and only mode 1 is used in this class.
        if (mode == 1) {
            requestCameraPermission(requestCode);
        } else if (mode == 2) {
            requestStoragePermission(requestCode);
        }
    }

    private void requestCameraPermission(int requestCode) {
        ActivityCompat.requestPermissions(getActivity(), new String[]{
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
    }

    private void requestStoragePermission(int requestCode) {
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.e("TAG", "onRequestPermissionsResult: requestCode=" + requestCode);
        // Only the first result is checked, which is CAMERA for the mode-1 array, so grantResults
        // of [GRANTED, DENIED] still opens CommonActivity with pageNumber "main" under request
        // code 273.
        if (requestCode == 333 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent simInKuBtn = new Intent(getActivity(), CommonActivity.class);
            simInKuBtn.putExtra("pageNumber", "main");
            startActivityForResult(simInKuBtn, 273);
        }
    }

    /**
     * Left empty; this screen loads its data in onShow instead.
     */
    @Override
    public void loadData() {

    }
}
