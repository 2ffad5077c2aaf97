/*
 * Screen that fetches a charge plan for the logged-in user, shows its amount and terms, and lets
 * the user order it. initData reads user fields from the "lzb" preferences, shows a loading dialog
 * and posts chargePlanCheck. The response fills the text, stores the amount in chargeAmount and
 * enables or disables the pay button. Tapping pay posts chargePlanOrder with that amount and, on
 * status 200, opens PayMethodActivity with the order details as extras. Both requests share one
 * LoadingDialog, which is dismissed on every response or error.
 */
package com.minelio.lvzhoupurse.medicine;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.diagnose.pay.PayMethodActivity;
import com.minelio.lvzhoupurse.medicine.bean.ChargeOrderBean;
import com.minelio.lvzhoupurse.medicine.bean.ChargePlanBean;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;

import okhttp3.Call;

public class CompliancePlanActivity extends BaseActivity {

    private RelativeLayout backLayout;
    private TextView titleView;
    private TextView contentView;
    private Button payButton;

    private String userId, roleType, loginName;
    private LoadingDialog loadingDialog;
    /**
     * The plan amount with its decimal point moved two places right, e.g. "12.50" becomes 1250.0;
     * it stays 0 until a plan response parses.
     */
    private double chargeAmount;
    private TextView msgView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_compliance_plan;
    }

    @Override
    protected void initView() {
        // initView must run before initData, since initData sets text and listeners on these
        // views.
        backLayout = (RelativeLayout) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title_name);
        contentView = (TextView) findViewById(R.id.tv_content);
        payButton = (Button) findViewById(R.id.btn_true_pay);
        msgView = (TextView) findViewById(R.id.tv_msg);
    }

    @Override
    protected void initData() {
        titleView.setText("示例健康即刻达标计划");
        PrefsHelper helper = new PrefsHelper(this, "lzb");
        userId = helper.getString("userId");
        roleType = helper.getString("roleType");
        loginName = helper.getString("loginName");

        // The dialog must exist before queryChargePlan runs, because its callbacks dismiss it;
        // submitOrder later shows the same instance again.
        showLoading();
        queryChargePlan();

        // Both clicks go to onMyClick, which switches on the view id.
        backLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    @Override
    protected void initListener() {

    }

    // 请求默认充值计划接口
    private void queryChargePlan() {
        OkHttpUtils.post().url("https://api.health.example/api/chargePlanCheck")
                .addParams("buyerLoginName", loginName)
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // After a network failure the pay button is disabled, so no order can be placed
                // without a plan amount.
                payButton.setEnabled(false);
                loadingDialog.dismiss();
                ToastUtil.show(CompliancePlanActivity.this, "请求超时，请重新请求！");
            }

            @Override
            public void onResponse(String response, int id) {
                handleChargePlanResponse(response, id);
            }

            public void handleChargePlanResponse(String response, int id) {
                // The dialog is dismissed before parsing, so it closes even if parsing throws.
                loadingDialog.dismiss();
                Logger.log("TAG", "receivingGoods:" + response);
                try {
                    ChargePlanBean chargePlanBean = new Gson().fromJson(response, ChargePlanBean.class);
                    if (chargePlanBean.getStatus() == 200) {
                        contentView.setText("1.只要在即将就诊前通过示例健康App缴纳"
                                + chargePlanBean.getResult().getChargePlanAmount() + "元人民币，即刻就能享受70%的门诊费用报销，一年有效，每次就诊只需自付30%。");
                        // trim drops surrounding whitespace that would make the BigDecimal
                        // constructor throw; the decimal shift happens on the exact decimal before
                        // the double conversion. Example: "99" gives 9900.0.
                        chargeAmount = new BigDecimal(chargePlanBean.getResult().getChargePlanAmount().trim()).movePointRight(2).doubleValue();

                        // An allowCharge of exactly 1 enables paying; any other value disables the
                        // button and shows the server's forbidden note instead.
                        if (chargePlanBean.getResult().getAllowCharge() == 1) {
                            payButton.setEnabled(true);
                        } else {
                            payButton.setEnabled(false);
                            msgView.setText(chargePlanBean.getResult().getForbiddenNote());
                        }

                    } else {
                        // With a non-200 status the button state is left unchanged and only the
                        // server message is shown.
                        ToastUtil.show(CompliancePlanActivity.this, chargePlanBean.getMessage());
                    }
                } catch (Exception e) {
                    // A malformed body, a missing result or an unparsable amount ends up here and
                    // disables the button.
                    e.printStackTrace();
                    payButton.setEnabled(false);
                    ToastUtil.show(CompliancePlanActivity.this, "数据请求异常，请稍后再试！");
                }
            }
        });
    }

    @Override
    protected void initOther() {

    }

    @Override
    public void onMyClick(View view) {
        // Ids other than back and pay are ignored.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.btn_true_pay:
                submitOrder();
                break;
        }
    }

    // 显示加载提示
    private void showLoading() {
        loadingDialog = new LoadingDialog(CompliancePlanActivity.this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    /**
     * Reuses the dialog created in showLoading, so it relies on initData having run first.
     */
    private void submitOrder() {
        loadingDialog.show();
        // Double.toString sends the scaled amount with a trailing ".0", e.g. "1250.0".
        OkHttpUtils.post().url("https://api.health.example/api/chargePlanOrder")
                .addParams("buyerLoginName", loginName)
                .addParams("amount", Double.toString(chargeAmount))
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // An error only dismisses the dialog and shows a message; the pay button stays
                // enabled, so the user can retry.
                loadingDialog.dismiss();
                ToastUtil.show(CompliancePlanActivity.this, "请求超时，请重新请求！");
            }

            @Override
            public void onResponse(String response, int id) {
                handleOrderResponse(response, id);
            }

            public void handleOrderResponse(String response, int id) {
                loadingDialog.dismiss();
                Logger.log("TAG", "订单详情" + response);
                try {
                    ChargeOrderBean chargeOrderBean = new Gson().fromJson(response, ChargeOrderBean.class);
                    // Only a 200 status opens the payment screen; otherwise the server message is
                    // shown and the user stays on this screen.
                    if (chargeOrderBean.getStatus() == 200) {

                        Intent it = new Intent(CompliancePlanActivity.this, PayMethodActivity.class);
                        it.putExtra("vitaPolloOrderName", chargeOrderBean.getResult().getVitaPolloOrderName());
                        // 流水号
                        it.putExtra("journalCode", chargeOrderBean.getResult().getJournalCode());
                        // 支付总金额
                        it.putExtra("totalAmount", chargeOrderBean.getResult().getTotalAmount());
                        // 账户是否开通
                        it.putExtra("activateStatus", chargeOrderBean.getResult().getActivateStatus());
                        // 账户充值余额
                        it.putExtra("availableBalance", chargeOrderBean.getResult().getAvailableBalance());
                        // 樱桃账户ID
                        it.putExtra("cherryId", chargeOrderBean.getResult().getCherryId());
                        it.putExtra("dealId", chargeOrderBean.getResult().getDealId());
                        // 订单类型
                        it.putExtra("order_type", 1009);
                        // 错误码
                        it.putExtra("errorCode", chargeOrderBean.getResult().getErrorCode());
                        // 错误信息
                        it.putExtra("errorMsg", chargeOrderBean.getResult().getErrorMsg());
                        it.putExtra("isActive", chargeOrderBean.getResult().getIsActive());

                        startActivity(it);

                    } else {
                        ToastUtil.show(CompliancePlanActivity.this, chargeOrderBean.getMessage());
                    }
                } catch (Exception e) {
                    // Parsing failures show a generic message and leave the button as it was.
                    e.printStackTrace();
                    ToastUtil.show(CompliancePlanActivity.this, "数据请求异常，请稍后再试！");
                }
            }
        });
    }
}
