/*
 * Shows the before-and-after comparison of nine scores that follows a questionnaire for one
 * disease, and lets the user order paid access to the full plan. The data path starts with intent
 * extras and a stored user id read in initData. requestPlan sends them in a signed POST and fills
 * the labels and the nine new/old progress-bar pairs from the reply. That reply also stores
 * recordId, which is the only state requestPayOrder needs; the pay button does nothing but toast
 * until it is set. A successful order reply is copied into extras for PayMethodAnswerActivity, and
 * both the back control and the back key ask for confirmation before finishing.
 */
package com.minelio.lvzhoupurse.diagnose.result;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.diagnose.pay.PayMethodAnswerActivity;
import com.minelio.lvzhoupurse.diagnose.result.bean.ResultInpectNewBean;
import com.minelio.lvzhoupurse.diagnose.result.bean.ResultInpectPayBean;
import com.minelio.lvzhoupurse.util.BGAProgressBar;
import com.minelio.lvzhoupurse.util.ConfirmDialog;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Fields hold the view references from initView, the request inputs from initData, and the state
 * carried from the plan reply to the pay order (planResult, recordId).
 */
public class ResultInspectActivity extends BaseActivity {
    private RelativeLayout backLayout;
    private TextView titleName;
    private BGAProgressBar newYangxuBar;
    private BGAProgressBar newShizuBar;
    private BGAProgressBar newQixieBar;
    private BGAProgressBar newXueyuBar;
    private BGAProgressBar newWaixieBar;
    private BGAProgressBar newChangxieBar;
    private BGAProgressBar newYinxuBar;
    private BGAProgressBar newYangkangBar;
    private BGAProgressBar newYinshengBar;
    private BGAProgressBar oldYangxuBar;
    private BGAProgressBar oldShizuBar;
    private BGAProgressBar oldQixieBar;
    private BGAProgressBar oldXueyuBar;
    private BGAProgressBar oldWaixieBar;
    private BGAProgressBar oldChangxieBar;
    private BGAProgressBar oldYinxuBar;
    private BGAProgressBar oldYangkangBar;
    private BGAProgressBar oldYinshengBar;
    private TextView betterText;
    private TextView unusualText;
    private Button payButton;
    /**
     * diseaseId and quesAndAns are copied from the launching intent and sent unchanged to the plan
     * endpoint.
     */
    private String diseaseId;
    private String quesAndAns;
    private ResultInpectNewBean planResult;
    /**
     * Sent to the plan endpoint under the key "flag", not "userType".
     */
    private String userType;
    private String userId;
    private String cnName;
    private PrefsHelper prefs;
    /**
     * Stays null until a plan reply with status "200" arrives; requestPayOrder checks it before
     * sending anything.
     */
    private String recordId;
    /**
     * Replaced by every showLoading call; the callbacks dismiss whichever instance is stored when
     * they run.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.result_inspect_new;
    }

    @Override
    protected void initView() {
        backLayout = findViewById(R.id.back);
        titleName = findViewById(R.id.title_name);
        newYangxuBar = findViewById(R.id.result_pay_yangxu_new);
        newShizuBar = findViewById(R.id.result_pay_shizu_new);
        newQixieBar = findViewById(R.id.result_pay_qixie_new);
        newXueyuBar = findViewById(R.id.result_pay_xueyu_new);
        newWaixieBar = findViewById(R.id.result_pay_waixie_new);
        newChangxieBar = findViewById(R.id.result_pay_changxie_new);
        newYinxuBar = findViewById(R.id.result_pay_yinxu_new);
        newYangkangBar = findViewById(R.id.result_pay_yangkang_new);
        newYinshengBar = findViewById(R.id.result_pay_yinsheng_new);

        oldYangxuBar = findViewById(R.id.result_pay_yangxu_old);
        oldShizuBar = findViewById(R.id.result_pay_shizu_old);
        oldQixieBar = findViewById(R.id.result_pay_qixie_old);
        oldXueyuBar = findViewById(R.id.result_pay_xueyu_old);
        oldWaixieBar = findViewById(R.id.result_pay_waixie_old);
        oldChangxieBar = findViewById(R.id.result_pay_changxie_old);
        oldYinxuBar = findViewById(R.id.result_pay_yinxu_old);
        oldYangkangBar = findViewById(R.id.result_pay_yangkang_old);
        oldYinshengBar = findViewById(R.id.result_pay_yinsheng_old);

        betterText = findViewById(R.id.result_insect_better);
        unusualText = findViewById(R.id.result_insect_unusual);
        payButton = findViewById(R.id.result_payment);
        // The activity itself is the listener for both views; onMyClick below tells them apart by
        // view id.
        backLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // All four extras are read as strings; a key that is absent leaves its field null, and
        // that null then goes into the request parameters.
        Bundle bundle = getIntent().getExtras();
        diseaseId = bundle.getString("diseaseId");
        quesAndAns = bundle.getString("quesAndAns");
        userType = bundle.getString("userType");
        cnName = bundle.getString("cnName");
        prefs = new PrefsHelper(this, "lzb");
        // The "lzb" preferences must already hold "userId" for the plan request to carry a user.
        userId = prefs.getString("userId");
    }

    @Override
    protected void initListener() {
        // Runs after initData has filled cnName and the request fields, because requestPlan reads
        // them straight away.
        titleName.setText(cnName+"分析结果");
        requestPlan();
    }

    @Override
    protected void initOther() {

    }

    @Override
    public void onMyClick(View view) {
        // Only the back control and the pay button are handled; clicks on any other view fall
        // through and are ignored.
        switch (view.getId()) {
            case R.id.back:
                showExitDialog();
                break;
            case R.id.result_payment:
                requestPayOrder();
                break;
        }
    }

    /**
     * 请求获得调理方案
     */
    private void requestPlan() {
        // The dialog shown here is dismissed in both onError and onResponse, so each request path
        // closes it exactly once.
        showLoading();
        Gson gson = new Gson();
        Map<String, String> params = null;
        Map<String, String> headers = null;
        try {
            params = new HashMap<>();
            params.put("diseaseId", diseaseId);
            params.put("quesAndAns", quesAndAns);
            // recordFrom is the fixed value "1" here and also in requestPayOrder.
            params.put("recordFrom", "1");
            params.put("userId", userId);
            params.put("flag", userType);

            Logger.log("recordFrom:    " + "1");
            Logger.log("flag:    " + userType);
            Logger.log("diseaseId:    " + diseaseId);

            Logger.log("quesAndAns:    " + quesAndAns);
            Logger.log("userId:    " + userId);


            // The headers are built from the finished map, so any new parameter has to be put into
            // params before this call.
            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.post()
                .url("https://api.service.example/doctor/api/disease/getPlan")
                .headers(headers)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a transport failure the old views and recordId are left as they were,
                        // and only a timeout toast is shown.
                        loadingDialog.dismiss();
                        ToastUtil.show(ResultInspectActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        try {
                            Logger.log("TAG", "疾病检查结果   " + response);
                            // A reply that cannot be parsed, or one missing status, result or
                            // contribution, throws inside this try and ends in the generic toast
                            // below.
                            planResult = gson.fromJson(response, ResultInpectNewBean.class);
                            // The status is compared as the string "200". Any other value shows
                            // the server message and leaves recordId unchanged.
                            if (planResult.getStatus().equals("200")) {
                                // Storing recordId here is what lets the pay button send an order
                                // later.
                                recordId = planResult.getResult().getRecordId();
                                // The fee is joined into the button text as it arrives, with no
                                // formatting applied.
                                payButton.setText("付费"+planResult.getResult().getChargeFee()+"元继续阅读");
                                betterText.setText("有"+planResult.getResult().getContribution().getBetterCount()+"项数据已经明显好转，请继续努力，您的健康指日可待；");
                                unusualText.setText("有"+planResult.getResult().getContribution().getUnusualCount()+"项数据出现异常，请及时联系医生获取帮助！");

                                // The pattern "0" rounds to a whole number using DecimalFormat's
                                // default half-even mode. For example, 66.6 gives "67", 72.5 gives
                                // "72" and 73.5 gives "74". Each string is then parsed back into a
                                // Double and cut to an int for setProgress.
                                DecimalFormat decimalFormat = new DecimalFormat("0");
                                // Each bar pair takes the new and old value of one DIA entry; the
                                // pairing of bar fields to DIA getters is fixed line by line
                                // below.
                                newYangxuBar.setProgress(Double.valueOf(decimalFormat.format(planResult.getResult().getContribution().getDIA31().getNewValue())).intValue());
                                oldYangxuBar.setProgress(Double.valueOf(decimalFormat.format(planResult.getResult().getContribution().getDIA31().getOldValue())).intValue());

                                newShizuBar.setProgress(Double.valueOf(decimalFormat.format(planResult.getResult().getContribution().getDIA71().getNewValue())).intValue());
                                oldShizuBar.setProgress(Double.valueOf(decimalFormat.format(planResult.getResult().getContribution().getDIA71().getOldValue())).intValue());

                                newQixieBar.setProgress(Double.valueOf(decimalFormat.format(planResult.getResult().getContribution().getDIA41().getNewValue())).intValue());
                                oldQixieBar.setProgress(Double.valueOf(decimalFormat.format(planResult.getResult().getContribution().getDIA41().getOldValue())).intValue());

                                newXueyuBar.setProgress(Double.valueOf(decimalFormat.format(planResult.getResult().getContribution().getDIA61().getNewValue())).intValue());
                                oldXueyuBar.setProgress(Double.valueOf(decimalFormat.format(planResult.getResult().getContribution().getDIA61().getOldValue())).intValue());

                                newWaixieBar.setProgress(Double.valueOf(decimalFormat.format(planResult.getResult().getContribution().getDIA11().getNewValue())).intValue());
                                oldWaixieBar.setProgress(Double.valueOf(decimalFormat.format(planResult.getResult().getContribution().getDIA11().getOldValue())).intValue());

                                newChangxieBar.setProgress(Double.valueOf(decimalFormat.format(planResult.getResult().getContribution().getDIA51().getNewValue())).intValue());
                                oldChangxieBar.setProgress(Double.valueOf(decimalFormat.format(planResult.getResult().getContribution().getDIA51().getOldValue())).intValue());

                                newYinxuBar.setProgress(Double.valueOf(decimalFormat.format(planResult.getResult().getContribution().getDIA21().getNewValue())).intValue());
                                oldYinxuBar.setProgress(Double.valueOf(decimalFormat.format(planResult.getResult().getContribution().getDIA21().getOldValue())).intValue());

                                newYangkangBar.setProgress(Double.valueOf(decimalFormat.format(planResult.getResult().getContribution().getDIA32().getNewValue())).intValue());
                                oldYangkangBar.setProgress(Double.valueOf(decimalFormat.format(planResult.getResult().getContribution().getDIA32().getOldValue())).intValue());

                                newYinshengBar.setProgress(Double.valueOf(decimalFormat.format(planResult.getResult().getContribution().getDIA22().getNewValue())).intValue());
                                oldYinshengBar.setProgress(Double.valueOf(decimalFormat.format(planResult.getResult().getContribution().getDIA22().getOldValue())).intValue());

                            } else {
                                // If planResult itself came back null, this line throws, and the
                                // catch below shows the generic toast instead.
                                ToastUtil.show(ResultInspectActivity.this, planResult.getMessage());
                            }
                        } catch (Exception e) {
                            // Every failure inside the parsing block, including a null pointer
                            // partway through the bar updates, lands here. Bars already set keep
                            // their new values.
                            e.printStackTrace();
                            ToastUtil.show(ResultInspectActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    /**
     * 获取支付订单
     */
    private void requestPayOrder() {
        // Without a successful plan reply there is no record to pay for, so the method returns
        // before showing the loading dialog.
        if (recordId == null) {
            ToastUtil.show(ResultInspectActivity.this, "数据请求异常，请稍后再试！");
            return;
        }
        // The loading dialog is shown only after the guard above, so an early return never leaves
        // a dialog that nothing dismisses.
        showLoading();
        Gson gson = new Gson();
        Map<String, String> params = null;
        Map<String, String> headers = null;
        try {
            params = new HashMap<>();
            // Sends whatever recordId the last successful plan response left. The method returns
            // above without a request when it is not set.
            params.put("recordId", recordId);
            params.put("recordFrom", "1");


            // The signature covers only recordId and recordFrom; no user id is sent with this
            // request.
            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.post()
                .url("https://api.service.example/doctor/api/orderInfo/medicalPayOrder")
                .headers(headers)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed order request leaves the user on this screen, so tapping pay
                        // again sends a fresh request.
                        loadingDialog.dismiss();
                        ToastUtil.show(ResultInspectActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        try {
                            Logger.log("TAG", "智能医生下单   " + response);
                            // The reply is parsed into its own local bean; planResult and recordId
                            // are not touched by it.
                            ResultInpectPayBean resultInpectPayBean = gson.fromJson(response, ResultInpectPayBean.class);
                            // Only status "200" opens the payment screen; any other status shows
                            // the server message and keeps the user here.
                            if (resultInpectPayBean.getStatus().equals("200")) {
                                Intent intent = new Intent(ResultInspectActivity.this, PayMethodAnswerActivity.class);
                                intent.putExtra("dealId", resultInpectPayBean.getResult().getDealId());
                                intent.putExtra("cherryId", resultInpectPayBean.getResult().getCherryId());
                                intent.putExtra("availableBalance", resultInpectPayBean.getResult().getAvailableBalance());
                                intent.putExtra("activateStatus", resultInpectPayBean.getResult().getActivateStatus());
                                intent.putExtra("errorCode", resultInpectPayBean.getResult().getErrorCode());
                                intent.putExtra("errorMsg", resultInpectPayBean.getResult().getErrorMsg());
                                // This extra is always the fixed literal, whatever the reply
                                // holds.
                                intent.putExtra("vitaPolloOrderName", "示例商户订单");
                                intent.putExtra("amount", resultInpectPayBean.getResult().getTotalAmount());
                                intent.putExtra("orderCode", resultInpectPayBean.getResult().getOrderNoCodes());
                                // Extra keys do not always match getter names (amount from
                                // getTotalAmount, orderCode from getOrderNoCodes, storeName from
                                // getVitaPolloOrderName). The receiving activity reads these key
                                // strings, so rename both sides together.
                                intent.putExtra("storeName", resultInpectPayBean.getResult().getVitaPolloOrderName());
                                // The recordId from the plan reply is passed along, so the payment
                                // screen refers to the same record that this order was made for.
                                intent.putExtra("recordId", recordId);
                                // getIsActive returns a string and is parsed to an int. A null or
                                // non-numeric value throws NumberFormatException, which ends in
                                // the generic toast below, and no screen is opened.
                                intent.putExtra("isActive", Integer.parseInt(resultInpectPayBean.getResult().getIsActive()));
                                intent.putExtra("integralPayNum", resultInpectPayBean.getResult().getIntegralPayNum());
                                intent.putExtra("selfPayLzcNum", resultInpectPayBean.getResult().getSelfPayLzcNum());
                                intent.putExtra("canGivenAmunt", resultInpectPayBean.getResult().getCanGivenAmunt());
                                startActivity(intent);
                            } else {
                                ToastUtil.show(ResultInspectActivity.this, resultInpectPayBean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(ResultInspectActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    /**
     * 请求数据弹窗
     */
    private void showLoading() {
        // A new dialog is created on every call rather than reused, and it is stored in the field
        // the callbacks dismiss.
        loadingDialog = new LoadingDialog(this);
        // The dialog stays on screen until a callback dismisses it, so the user cannot tap outside
        // to skip the wait.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    /**
     * 退出询诊弹窗
     */
    private void showExitDialog() {
        // The back control and the hardware back key both lead here, so they behave the same way.
        new ConfirmDialog(this, R.style.dialog, "退出后无法阅读方案", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // 确定退出 (confirm) closes the dialog and finishes the activity; 继续查看 just closes
                // the dialog and the result stays on screen.
                if (!confirm) {
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    ResultInspectActivity.this.finish();
                }
            }
        }).setConfirmText("确定退出").setCancelText("继续查看").setTitle("提示").show();
    }

    /**
     * 重写按回退按钮事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press comes through this override without calling super; only the back key is
        // acted on, and it shows the confirmation dialog instead of finishing at once.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                showExitDialog();
                break;
        }
        // False is returned for every key, including back after the dialog is shown.
        return false;
    }
}
