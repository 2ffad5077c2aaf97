/*
 * Shows the user's medicine plan and the fund pool's figures on one screen, and links to the
 * payment records, plan change, reimbursement and compliance screens. Each time the activity
 * starts, onStart shows a loading dialog and sends two independent signed POST requests,
 * checkThePlan and getPoolStatistics, both keyed by the userId read from preferences in initData.
 * Each callback parses its response into MedicinePlanPoolBean with Gson and fills its own views
 * only when the status is "200". The two requests share one dialog, so whichever callback runs
 * first dismisses it. The plan request also replaces planNo, which the change button forwards to
 * the next screen.
 */
package com.minelio.lvzhoupurse.medicine;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.pay.bean.MedicinePlanPoolBean;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.ProductProgressBar;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class MedicinePlanPoolActivity extends BaseActivity {
    private RelativeLayout backLayout;
    private TextView titleView;
    private TextView poolNameView;
    private TextView balanceView;
    private TextView depositView;
    private TextView exchangeView;
    private TextView numberView;
    private TextView moneyView;
    private TextView snView;
    private TextView medicalView;
    private LinearLayout achieveLayout;
    private ProductProgressBar progressBar;
    private Button detailedButton;
    private Button changeButton;
    private Button reimbursementButton;
    private Button compliancePlanButton;

    /**
     * Holds the last parsed checkThePlan response; it is replaced on every response that parses.
     */
    private MedicinePlanPoolBean planPoolBean;

    /**
     * Plan number handed to the change screen; it starts with this fixed value and is overwritten
     * by the plan_no of each "200" checkThePlan response.
     */
    private String planNo = "LZB202001";
    /**
     * Shared by both requests: showLoading replaces it, and each callback dismisses whichever
     * instance it points to when the callback runs.
     */
    private LoadingDialog loadingDialog;
    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.medicine_plan_pool;
    }

    @Override
    protected void initView() {
        backLayout = findViewById(R.id.back);
        titleView = findViewById(R.id.title_name);
        poolNameView = findViewById(R.id.plan_pool_name);
        balanceView = findViewById(R.id.plan_pool_balance);
        depositView = findViewById(R.id.plan_pool_deposit);
        exchangeView = findViewById(R.id.plan_pool_exchange);
        numberView = findViewById(R.id.plan_pool_number);
        progressBar = findViewById(R.id.plan_pool_progress);

        snView = findViewById(R.id.plan_pool_sn);
        moneyView = findViewById(R.id.plan_pool_money);
        achieveLayout = findViewById(R.id.plan_pool_lin_achieve);
        medicalView = findViewById(R.id.plan_pool_medical);
        compliancePlanButton = findViewById(R.id.btn_yijiandabiao);
        detailedButton = findViewById(R.id.plan_pool_detailed);
        changeButton = findViewById(R.id.plan_pool_change);
        reimbursementButton = findViewById(R.id.plan_pool_reimbursement);

        backLayout.setOnClickListener(this);
        detailedButton.setOnClickListener(this);
        changeButton.setOnClickListener(this);
        reimbursementButton.setOnClickListener(this);
        compliancePlanButton.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        // Runs on every start, including a return from a child screen, so the plan and pool
        // figures are fetched again each time the screen comes back.
        super.onStart();
        showLoading();
        loadPlanInfo();
        loadPoolInfo();
    }

    @Override
    protected void initData() {
        titleView.setText("禾安资金池");
        // The compliance button starts hidden; onMyClick still routes its click to
        // CompliancePlanActivity.
        compliancePlanButton.setVisibility(View.GONE);
        // The "lzb" store is the same one the other screens of this package read userId from.
        PrefsHelper prefsHelper = new PrefsHelper(this, "lzb");
        // loadPlanInfo and loadPoolInfo send this value as loginId.
        userId = prefsHelper.getString("userId");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initOther() {

    }

    @Override
    public void onMyClick(View v) {
        // Handles the clicks registered in initView; the back area closes only this screen.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_yijiandabiao:
                startActivity(new Intent(MedicinePlanPoolActivity.this, CompliancePlanActivity.class));
                break;
            case R.id.plan_pool_detailed:
                startActivity(new Intent(MedicinePlanPoolActivity.this, MedicinePlanPoolRecordActivity.class));
                break;
            case R.id.plan_pool_change:
                Intent intent = new Intent(MedicinePlanPoolActivity.this, MedicinePlanPoolChangeActivity.class);
                // planNo is null if a "200" response carried no plan_no; the extra is then left
                // out, and the change screen reads null from getStringExtra.
                if (planNo != null) {
                    intent.putExtra("plan_no", planNo);
                }
                startActivity(intent);
                break;
            case R.id.plan_pool_reimbursement:
                startActivity(new Intent(MedicinePlanPoolActivity.this, MedicinePlanStandardActivity.class));
                break;
        }
    }

    /**
     * Fetches the user's plan and fills the plan name, total money, progress bar and achieved
     * block. A non-200 status leaves those views unchanged and shows no message; a parse failure
     * or a missing field lands in the catch and shows the generic error toast.
     */
    private void loadPlanInfo() {
        final Gson gson = new Gson();
        Map<String, String> paramsMap = null;
        Map<String, String> headerMap = null;
        try {
            paramsMap = new HashMap<>();
            paramsMap.put("loginId", userId);
            // The headers are computed from the params map as it is at this call, so any param
            // must be put into the map before signing.
            headerMap = RequestSigner.sign(paramsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .post()
                .url("https://api.app.example/lzb/snMedicalPlan/checkThePlan")
                .headers(headerMap)
                .params(paramsMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure of either request dismisses the shared dialog, even while the
                        // other request is still pending.
                        loadingDialog.dismiss();
                        ToastUtil.show(MedicinePlanPoolActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        try {
                            Logger.log("禾安计划信息   " + response);
                            planPoolBean = gson.fromJson(response, MedicinePlanPoolBean.class);
                            if (planPoolBean.getStatus().equals("200")) {

                                // The plan number set here is the one the change button later puts
                                // into its intent.
                                planNo = planPoolBean.getResult().getPlan_no();
                                snView.setText(planPoolBean.getResult().getPlanName());
                                moneyView.setText(planPoolBean.getResult().getSum_money() + " 元");

                                // 进度超过 100 时按 100 显示
                                Float progressNumber = Float.valueOf(planPoolBean.getResult().getPlanProgressBar());
                                // A progress string that is null or not a number makes
                                // Float.valueOf throw, which sends control to the catch; for
                                // example "135.5" is drawn at 100 and "42.0" at 42.
                                if (progressNumber != null) {
                                    if (progressNumber > 100) {
                                        progressBar.setProgress(100.00f);
                                    } else {
                                        progressBar.setProgress(progressNumber);
                                    }
                                } else {
                                    progressBar.setProgress(Float.valueOf("0.00"));
                                }

                                // Result status "2" shows the achieved block with the clinic
                                // remaining amount and the reimbursement button. Any other value
                                // hides that block and the reimbursement button.
                                if (planPoolBean.getResult().getStatus().equals("2")) {
                                    achieveLayout.setVisibility(View.VISIBLE);
                                    reimbursementButton.setVisibility(View.VISIBLE);
                                    medicalView.setText(planPoolBean.getResult().getClinc_rest_amount() + " 元");
                                } else {
                                    achieveLayout.setVisibility(View.GONE);
                                    reimbursementButton.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            loadingDialog.dismiss();
                            e.printStackTrace();
                            ToastUtil.show(MedicinePlanPoolActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    /**
     * Fetches the pool statistics: fund name, balance, amount paid in, amount paid out and number
     * of members. Unlike loadPlanInfo, a non-200 status shows the server's message as a toast.
     */
    private void loadPoolInfo() {
        final Gson gson = new Gson();
        Map<String, String> paramsMap = null;
        Map<String, String> headerMap = null;
        try {
            paramsMap = new HashMap<>();
            paramsMap.put("loginId", userId);
            headerMap = RequestSigner.sign(paramsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .post()
                .url("https://api.app.example/lzb/rebirth/getPoolStatistics")
                .headers(headerMap)
                .params(paramsMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        ToastUtil.show(MedicinePlanPoolActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        try {
                            Logger.log("医保池信息   " + response);
                            MedicinePlanPoolBean poolBean = gson.fromJson(response, MedicinePlanPoolBean.class);
                            if (poolBean.getStatus().equals("200")) {
                                poolNameView.setText(poolBean.getResult().getFundName());
                                // The pool values are shown as returned, without the " 元" suffix
                                // that the plan amounts get.
                                balanceView.setText(poolBean.getResult().getFundAmount());
                                depositView.setText(poolBean.getResult().getInAmount());
                                exchangeView.setText(poolBean.getResult().getOutAmount());
                                numberView.setText(poolBean.getResult().getFundPeople());
                            } else {
                                ToastUtil.show(MedicinePlanPoolActivity.this, poolBean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(MedicinePlanPoolActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    /**
     * Creates a new dialog on each call. Touches outside do not cancel it, so it stays until a
     * request callback or the next call dismisses it.
     */
    private void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

}
