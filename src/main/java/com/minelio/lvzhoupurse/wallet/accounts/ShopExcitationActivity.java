/*
 * Shows the shop's incentive rate and accumulated incentive total for the user id stored in the
 * "lzb" preferences, and lets the user open ShopExcitationModifyActivity to change the rate. On
 * start a loading dialog is shown and two signed POST requests run one after the other. The rate
 * query's response, whether it parses or not, starts the total query, and the total query's
 * callbacks close the dialog. Both requests send the userId read in initData. A rate returned by
 * the modify screen is written straight into the rate view, without querying the server again.
 */
package com.minelio.lvzhoupurse.wallet.accounts;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.minelio.lvzhoupurse.wallet.accounts.bean.ShopExcitationBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 店铺激励
 */
public class ShopExcitationActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.shop_excitation;
    }

    private RelativeLayout back;//返回
    private TextView titleView;//标题
    private TextView proportionView;//比例
    private Button updateButton;//修改
    private TextView totalView;//激励总额
    private Button lookButton;//查看激励详情
    /**
     * Created by showLoading and dismissed from the network callbacks, so it must exist before any
     * request below is sent.
     */
    private LoadingDialog loadingDialog;
    private String userId;

    @Override
    protected void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title_name);
        proportionView = (TextView) findViewById(R.id.shop_excitation_proportion);
        updateButton = (Button) findViewById(R.id.shop_excitation_update);
        totalView = (TextView) findViewById(R.id.shop_excitation_total);
        lookButton = (Button) findViewById(R.id.shop_excitation_look);
        back.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        lookButton.setOnClickListener(this);
    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void initData() {
        titleView.setText("激励");
        PrefsHelper prefsHelper = new PrefsHelper(this, "lzb");//创建操作xml对象
        userId = prefsHelper.getString("userId");//读取登录用户id
    }

    @Override
    protected void initListener() {
        // The dialog is created before the request because the callbacks dismiss loadingDialog;
        // the rate query's onError closes it, and otherwise accumulateGivenCoin does.
        showLoading();
        fetchShopRate();

    }

    @Override
    public void onMyClick(View view) {
        switch (view.getId()){
            case R.id.back://返回
                finish();
                break;
            case R.id.shop_excitation_update://修改比例
                // Request code 1 is the value onActivityResult matches to take the new rate back.
                startActivityForResult(new Intent(this, ShopExcitationModifyActivity.class), 1);
                break;
            default:
                break;
        }
    }

    /**
     * 店铺激励比例查询接口
     */
    private void fetchShopRate(){
        String url = "https://api.payment-host.example/shop/getShopRateById";
        Map<String, String> data = null;
        Map headers = null;
        try {
            data = new HashMap<>();
            data.put("loginId", userId);
            // The signature is computed over the same map that is posted as params, so any new
            // parameter must be put into data before this call.
            headers = RequestSigner.sign(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Gson gson = new Gson();
        OkHttpUtils.post()
                .url(url)
                .headers(headers)
                .params(data)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A failed rate query ends the chain here: the total query is never sent,
                        // so the dialog has to be closed now.
                        loadingDialog.dismiss();
                        ToastUtil.show(ShopExcitationActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String result, int i) {
                        try {
                            Logger.log("店铺指数查询接口:    " + result);
                            ShopExcitationBean bean = gson.fromJson(result, ShopExcitationBean.class);
                            // Status is compared as the string "200"; any other status shows the
                            // server's message, and a null status or result throws into the catch
                            // below.
                            if (bean.getStatus().equals("200")){
                                // The rate is shown with a percent sign, e.g. a rate of 5 displays
                                // as "5%".
                                proportionView.setText(bean.getResult().getRate() + "%");
                            }else {
                                ToastUtil.show(ShopExcitationActivity.this, bean.getMessage());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            ToastUtil.show(ShopExcitationActivity.this, "数据请求异常，请稍后再试！");
                        }
                        // Runs after success, a server error status and a parse failure alike, so
                        // the total is always requested once a rate response arrives; it is also
                        // what closes the dialog.
                        accumulateGivenCoin();

                    }
                });
    }

    /**
     * 奖励激励累计接口
     */
    private void accumulateGivenCoin(){
        String url = "https://api.payment-host.example/shop/accumulateGivenCoin";
        Map<String, String> data = null;
        Map headers = null;
        try {
            data = new HashMap<>();
            data.put("userId", userId);
            headers = RequestSigner.sign(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Gson gson = new Gson();
        OkHttpUtils.post()
                .url(url)
                .headers(headers)
                .params(data)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        loadingDialog.dismiss();
                        ToastUtil.show(ShopExcitationActivity.this, "请求超时，请重新请求！");

                    }

                    @Override
                    public void onResponse(String result, int i) {
                        // Dismissed before parsing so the dialog closes even when the code below
                        // throws.
                        loadingDialog.dismiss();
                        try {
                            Logger.log("奖励激励累计接口:    " + result);
                            ShopExcitationBean bean = gson.fromJson(result, ShopExcitationBean.class);
                            if (bean.getStatus().equals("200")){
                                // The same bean class as the rate query is used; here only the
                                // result's sum is read.
                                totalView.setText(bean.getResult().getSum());
                            }else {
                                ToastUtil.show(ShopExcitationActivity.this, bean.getMessage());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            ToastUtil.show(ShopExcitationActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled and resultCode is not checked; when the modify screen is
        // left without submitting, data is null and the shown rate stays as it was.
        switch (requestCode){//判断请求码，是哪个请求
            case 1:
                if (data != null){
                    String result = data.getStringExtra("modify");
                    // Shows the rate text exactly as the modify screen returned it, e.g. "7.5"
                    // becomes "7.5%".
                    proportionView.setText(result + "%");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 请求延迟
     */
    private void showLoading() {
        // Each call replaces the field with a new dialog, so only the latest one can be dismissed
        // by the callbacks.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }
}
