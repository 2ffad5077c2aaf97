/*
 * Shows the detail of one stored record. The launching Intent supplies recordId and diseaseName,
 * and the name becomes the title. A signed POST then fetches the record's detail, and the JSON
 * reply fills two summary texts and nine pairs of progress bars, each pair holding a new and an
 * old value. loadDetail needs recordId from initData and the views found in initView, so both must
 * have run before initListener starts the request.
 */
package com.minelio.lvzhoupurse.diagnose.history;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.diagnose.history.bean.ResultInpectNewBean;
import com.minelio.lvzhoupurse.util.BGAProgressBar;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class HistoryDetailsActivity extends BaseActivity {
    private RelativeLayout back;
    private TextView titleName;
    /**
     * Bars come in new/old pairs. Each pair is filled from the getNewValue and getOldValue of one
     * getDIAxx() entry of the reply's contribution.
     */
    private BGAProgressBar newYangxu;
    private BGAProgressBar oldYangxu;
    private BGAProgressBar newShizu;
    private BGAProgressBar oldShizu;
    private BGAProgressBar newQixie;
    private BGAProgressBar oldQixie;
    private BGAProgressBar newXueyu;
    private BGAProgressBar oldXueyu;
    private BGAProgressBar newWaixie;
    private BGAProgressBar oldWaixie;
    private BGAProgressBar newChangxie;
    private BGAProgressBar oldChangxie;
    private BGAProgressBar newYinxu;
    private BGAProgressBar oldYinxu;
    private BGAProgressBar newYangkang;
    private BGAProgressBar oldYangkang;
    private BGAProgressBar newYinsheng;
    private BGAProgressBar oldYinsheng;
    private TextView betterText;//有项数据已经明显好转
    private TextView unusualText;//有项数据出现异常
    //新数据解析bean
    private ResultInpectNewBean resultBean;

    /**
     * Null when the Intent lacks the extra. It is then sent as a null request value.
     */
    private String recordId;
    private String diseaseName;
    /**
     * Created anew by each showLoading call. Both request callbacks dismiss it, so it must exist
     * before the request's callbacks run.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.result_inspect_new;
    }


    @Override
    protected void initView() {
        // Each cast must match the view type in result_inspect_new. A missing id yields null and a
        // mismatched type throws ClassCastException.
        back = (RelativeLayout) findViewById(R.id.back);
        titleName = (TextView) findViewById(R.id.title_name);
        newYangxu = (BGAProgressBar) findViewById(R.id.result_pay_yangxu_new);
        newShizu = (BGAProgressBar) findViewById(R.id.result_pay_shizu_new);
        newQixie = (BGAProgressBar) findViewById(R.id.result_pay_qixie_new);
        newXueyu = (BGAProgressBar) findViewById(R.id.result_pay_xueyu_new);
        newWaixie = (BGAProgressBar) findViewById(R.id.result_pay_waixie_new);
        newChangxie = (BGAProgressBar) findViewById(R.id.result_pay_changxie_new);
        newYinxu = (BGAProgressBar) findViewById(R.id.result_pay_yinxu_new);
        newYangkang = (BGAProgressBar) findViewById(R.id.result_pay_yangkang_new);
        newYinsheng = (BGAProgressBar) findViewById(R.id.result_pay_yinsheng_new);
        oldYangxu = (BGAProgressBar) findViewById(R.id.result_pay_yangxu_old);
        oldShizu = (BGAProgressBar) findViewById(R.id.result_pay_shizu_old);
        oldQixie = (BGAProgressBar) findViewById(R.id.result_pay_qixie_old);
        oldXueyu = (BGAProgressBar) findViewById(R.id.result_pay_xueyu_old);
        oldWaixie = (BGAProgressBar) findViewById(R.id.result_pay_waixie_old);
        oldChangxie = (BGAProgressBar) findViewById(R.id.result_pay_changxie_old);
        oldYinxu = (BGAProgressBar) findViewById(R.id.result_pay_yinxu_old);
        oldYangkang = (BGAProgressBar) findViewById(R.id.result_pay_yangkang_old);
        oldYinsheng = (BGAProgressBar) findViewById(R.id.result_pay_yinsheng_old);
        betterText = (TextView) findViewById(R.id.result_insect_better);
        unusualText = (TextView) findViewById(R.id.result_insect_unusual);
        // The activity itself is the listener. onMyClick finishes the screen when back is tapped.
        back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Both extras are null if the caller did not set them. A null title makes the TextView
        // show empty text.
        recordId = getIntent().getStringExtra("recordId");
        diseaseName = getIntent().getStringExtra("diseaseName");
        titleName.setText(diseaseName);

    }


    @Override
    protected void initListener() {
        //历史记录
        loadDetail();

    }

    @Override
    protected void initOther() {

    }

    @Override
    public void onMyClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Shows the dialog, signs the single recordId parameter into headers, and posts the request.
     * The reply is handled asynchronously in the callback below.
     */
    private void loadDetail() {
        showLoading();
        final Gson gson = new Gson();
        Map<String, String> headers = null;
        Map<String, String> params = null;
        // If RequestSigner.sign throws, the trace is printed, headers stays null, and the request
        // is still sent with the params already built.
        try {
            params = new HashMap<>();
            params.put("recordId", recordId);
            /**
             * 请求数据
             */
            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .post()
                .url("https://api.clinic.example/oasisdoctor/api/medicalrecord/getMedicalRecordDetail")
                .headers(headers)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {//请求出错
                        // Dismissed on both the error and success paths, so the dialog closes
                        // whatever the outcome.
                        loadingDialog.dismiss();
                        ToastUtil.show(HistoryDetailsActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        try {
                            Logger.log("TAG", "历史记录详情   " + response);
                            // An empty body parses to null and a missing nested object returns
                            // null. Either case throws inside this try, lands in the catch, and
                            // shows the generic toast.
                            resultBean = gson.fromJson(response, ResultInpectNewBean.class);
                            // Here the status is compared as the string "200". Any other status
                            // shows the server's own message instead.
                            if (resultBean.getStatus().equals("200")) {
                                betterText.setText("有"+resultBean.getResult().getContribution().getBetterCount() + "项数据已经明显好转，请继续努力，您的健康指日可待；");
                                unusualText.setText("有"+resultBean.getResult().getContribution().getUnusualCount() + "项数据出现异常，请及时联系医生获取帮助！");
                                // 不要小数点
                                DecimalFormat df1 = new DecimalFormat("0");
                                // The pairing of bars to DIA entries is fixed by these lines and
                                // does not follow the numeric order of the codes.
                                newYangxu.setProgress(Double.valueOf(df1.format(resultBean.getResult().getContribution().getDIA31().getNewValue())).intValue());
                                oldYangxu.setProgress(Double.valueOf(df1.format(resultBean.getResult().getContribution().getDIA31().getOldValue())).intValue());

                                newShizu.setProgress(Double.valueOf(df1.format(resultBean.getResult().getContribution().getDIA71().getNewValue())).intValue());
                                oldShizu.setProgress(Double.valueOf(df1.format(resultBean.getResult().getContribution().getDIA71().getOldValue())).intValue());

                                newQixie.setProgress(Double.valueOf(df1.format(resultBean.getResult().getContribution().getDIA41().getNewValue())).intValue());
                                oldQixie.setProgress(Double.valueOf(df1.format(resultBean.getResult().getContribution().getDIA41().getOldValue())).intValue());

                                newXueyu.setProgress(Double.valueOf(df1.format(resultBean.getResult().getContribution().getDIA61().getNewValue())).intValue());
                                oldXueyu.setProgress(Double.valueOf(df1.format(resultBean.getResult().getContribution().getDIA61().getOldValue())).intValue());

                                newWaixie.setProgress(Double.valueOf(df1.format(resultBean.getResult().getContribution().getDIA11().getNewValue())).intValue());
                                oldWaixie.setProgress(Double.valueOf(df1.format(resultBean.getResult().getContribution().getDIA11().getOldValue())).intValue());

                                newChangxie.setProgress(Double.valueOf(df1.format(resultBean.getResult().getContribution().getDIA51().getNewValue())).intValue());
                                oldChangxie.setProgress(Double.valueOf(df1.format(resultBean.getResult().getContribution().getDIA51().getOldValue())).intValue());

                                newYinxu.setProgress(Double.valueOf(df1.format(resultBean.getResult().getContribution().getDIA21().getNewValue())).intValue());
                                oldYinxu.setProgress(Double.valueOf(df1.format(resultBean.getResult().getContribution().getDIA21().getOldValue())).intValue());

                                newYangkang.setProgress(Double.valueOf(df1.format(resultBean.getResult().getContribution().getDIA32().getNewValue())).intValue());
                                oldYangkang.setProgress(Double.valueOf(df1.format(resultBean.getResult().getContribution().getDIA32().getOldValue())).intValue());

                                newYinsheng.setProgress(Double.valueOf(df1.format(resultBean.getResult().getContribution().getDIA22().getNewValue())).intValue());
                                oldYinsheng.setProgress(Double.valueOf(df1.format(resultBean.getResult().getContribution().getDIA22().getOldValue())).intValue());
                            } else {
                                ToastUtil.show(HistoryDetailsActivity.this, resultBean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Shown for any parsing or field-access failure in the success path.
                            ToastUtil.show(HistoryDetailsActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }


    /**
     * A touch outside does not close the dialog, so it stays until a request callback dismisses
     * it.
     */
    private void showLoading() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }
}
