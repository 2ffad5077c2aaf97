/*
 * Shows the list of plans returned by the planList endpoint and passes the current plan number to
 * the row adapter. initData reads that number from the plan_no extra, sets up a vertical list with
 * pull-to-refresh and load-more both turned off, and sends a single signed request. The response's
 * results are appended to planList and the adapter is told to redraw; an empty result puts the
 * footer into its no-more state instead. The list is loaded once per creation of the screen;
 * nothing here reloads it.
 */
package com.minelio.lvzhoupurse.medicine;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.medicine.adapter.MedicinePlanPoolChangeAdapter;
import com.minelio.lvzhoupurse.medicine.bean.MedicinePlanpoolBean;
import com.minelio.lvzhoupurse.medicine.bean.MedicinePlanpoolResult;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MedicinePlanPoolChangeActivity extends BaseActivity {
    private RelativeLayout backLayout;
    private TextView titleView;
    private LinearLayout changeLayout;
    private XRecyclerView recyclerView;
    private MedicinePlanPoolChangeAdapter adapter;
    /**
     * Holds the last parsed planList response.
     */
    private MedicinePlanpoolBean planBean;
    /**
     * Rows for the adapter, filled once by loadPlanList.
     */
    private List<MedicinePlanpoolResult> planList = new ArrayList<>();

    /**
     * Overwritten in initData by the plan_no extra, which is null when the caller did not put it.
     */
    private String planNo = "LZB202001";
    private LoadingDialog loadingDialog;
    private String userId;


    @Override
    protected int getLayoutId() {
        return R.layout.medicine_plan_pool_change;
    }

    @Override
    protected void initView() {
        backLayout = findViewById(R.id.back);
        titleView = findViewById(R.id.title_name);
        recyclerView = findViewById(R.id.medicine_plan_pool_recycleView);

        // changeLayout is hidden in initData; back is the only view with a click listener on this
        // screen.
        changeLayout = findViewById(R.id.plan_pool_change);
        backLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleView.setText("禾安计划");
        changeLayout.setVisibility(View.GONE);
        PrefsHelper prefsHelper = new PrefsHelper(this, "lzb");
        userId = prefsHelper.getString("userId");
        planNo = getIntent().getStringExtra("plan_no");

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Both gestures are off; the list comes from one request that sends no page number.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);

        // The request is sent before the adapter is created; onResponse calls adapter, so the
        // assignment below must have happened by the time the response is handled.
        showLoading();
        loadPlanList();

        adapter = new MedicinePlanPoolChangeAdapter(this, planList, planNo);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initOther() {

    }

    @Override
    public void onMyClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Requests the plans. The params map stays empty: only the signature headers built from it are
     * sent, and the request carries no loginId, unlike the requests on the pool screen.
     */
    private void loadPlanList() {
        final Gson gson = new Gson();
        Map<String, String> paramsMap = null;
        Map<String, String> headerMap = null;
        try {
            paramsMap = new HashMap<>();
            headerMap = RequestSigner.sign(paramsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .post()
                .url("https://api.app.example/lzb/snMedicalPlan/planList")
                .headers(headerMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        ToastUtil.show(MedicinePlanPoolChangeActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        try {
                            Logger.log("TAG", "禾安计划   " + response);
                            planBean = gson.fromJson(response, MedicinePlanpoolBean.class);
                            // A null result list throws here and ends in the error toast; an empty
                            // one switches the footer to its final text and leaves the list
                            // unchanged.
                            if (planBean.getResult().size() == 0) {
                                recyclerView.setFootViewText("拼命加载中", "已经全部");
                                recyclerView.setNoMore(true);
                            } else {
                                // Appends rather than replaces; because this runs once per
                                // creation, the list holds a single response.
                                planList.addAll(planBean.getResult());
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(MedicinePlanPoolChangeActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    private void showLoading() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }
}
