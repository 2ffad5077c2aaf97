/*
 * Shows the user's reimbursement plan periods in a list fetched once when the screen opens;
 * pull-to-refresh and load-more are off, so there is no paging. initData reads the user id from
 * preferences, starts fetchPlanData and attaches the adapter. Tapping an item opens
 * MedicinePlanReimbursementActivity for that period. The request callbacks append the returned
 * periods to dataList, which the adapter shares, and dismiss the progress dialog whether the
 * request succeeds or fails.
 */
package com.minelio.lvzhoupurse.medicine;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.medicine.adapter.MedicineReimbursementPlanAdapter;
import com.minelio.lvzhoupurse.medicine.bean.MedicinePlanStandardBean;
import com.minelio.lvzhoupurse.medicine.bean.MedicinePlanStandardResult;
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

public class MedicinePlanStandardActivity extends BaseActivity {

    private TextView titleText;
    private RelativeLayout backButton,noDataView;
    private XRecyclerView recyclerView;
    private MedicineReimbursementPlanAdapter adapter;
    private MedicinePlanStandardBean bean;
    /**
     * The adapter shows this list, and the click handler indexes it by the tapped position.
     */
    private List<MedicinePlanStandardResult> dataList = new ArrayList<>();

    private String userId;
    private LoadingDialog progressDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.medicine_reimbursement_plan_list;
    }

    @Override
    protected void initView() {
        titleText = (TextView) findViewById(R.id.title_name);
        backButton = (RelativeLayout) findViewById(R.id.back);
        noDataView = (RelativeLayout) findViewById(R.id.noData);
        recyclerView = (XRecyclerView) findViewById(R.id.reimbursement_plan_recycleView);

        backButton.setOnClickListener(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        titleText.setText("报销计划");
        // The login id comes from the "lzb" preferences and is the only request parameter.
        userId = new PrefsHelper(this, "lzb").getString("userId");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The request carries no paging parameters, so both gestures are turned off and the list
        // is filled from a single response.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);

        showProgressDialog();
        // The reply is handled in a callback that runs later, after the adapter below has been
        // assigned.
        fetchPlanData();

        adapter = new MedicineReimbursementPlanAdapter(this, dataList);
        adapter.setListener(new MedicineReimbursementPlanAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A plan period opens its reimbursements; balance is the money the period gives.
                Intent intent = new Intent(MedicinePlanStandardActivity.this, MedicinePlanReimbursementActivity.class);
                // These three extras use the keys that MedicinePlanReimbursementActivity reads:
                // beginTime, endTime and balance. There, the two period bounds become its request
                // filters.
                intent.putExtra("beginTime", dataList.get(position).getBeginTime());
                intent.putExtra("endTime", dataList.get(position).getEndTime());
                intent.putExtra("balance", dataList.get(position).getGivenMoney());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        // If there are no periods, the noData view replaces the list.
        recyclerView.setEmptyView(noDataView);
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

    private void fetchPlanData() {
        Gson gson = new Gson();
        Map<String,String> params = null;
        Map<String,String> headers = null;

        try {
            params = new HashMap<>();
            params.put("loginId", userId);
            // If signing throws, the request is still posted with the params map already built and
            // the headers left null.
            headers = RequestSigner.sign(params);

        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.post()
                .url("https://api.wallet.example/app/snMedicalPlan/getPlanData")
                .headers(headers)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure, only the dialog is dismissed and a toast shown;
                        // the list stays as it was, and nothing retries.
                        progressDialog.dismiss();
                        ToastUtil.show(MedicinePlanStandardActivity.this,"请求超时，请重新请求！");
                    }

                    public void parseResponse(String s, int i) {
                        progressDialog.dismiss();
                        try {
                            Logger.log("TAG","达标报销计划   "+s);
                            bean = gson.fromJson(s, MedicinePlanStandardBean.class);
                            // The status is compared as the string "200". Any other status, like
                            // an empty result, puts the footer into its finished state.
                            if (bean.getStatus().equals("200")){
                                if (bean.getResult().size() == 0) {
                                    recyclerView.setFootViewText("拼命加载中","已经全部");
                                    recyclerView.setNoMore(true);
                                }else {
                                    // Results are appended rather than replacing the list's
                                    // contents.
                                    dataList.addAll(bean.getResult());
                                    adapter.notifyDataSetChanged();
                                }

                            }else {
                                recyclerView.setFootViewText("拼命加载中","已经全部");
                                recyclerView.setNoMore(true);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(MedicinePlanStandardActivity.this,"数据请求异常，请稍后再试！");
                        }

                    }
                });

    }

    private void showProgressDialog(){
        // Each call makes a fresh dialog that ignores outside touches, shows it at once, and
        // stores it for the callbacks to dismiss.
        progressDialog = new LoadingDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }
}
