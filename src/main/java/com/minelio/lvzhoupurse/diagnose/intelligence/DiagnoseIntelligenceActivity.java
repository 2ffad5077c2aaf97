/*
 * Shows a three-column grid of diseases fetched once from a signed POST request, and lets the user
 * open the answer flow for a disease. initView finds the views, and initData configures the grid,
 * starts loading and attaches the adapter. The adapter shares the `results` list, so the response
 * handler appends parsed entries there and calls notifyDataSetChanged to show them. A loading
 * dialog is shown before the request, and both the error and response callbacks dismiss it.
 * Tapping an item uses that entry's status to decide between starting AnswerCaseActivity and
 * showing a toast.
 */
package com.minelio.lvzhoupurse.diagnose.intelligence;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.diagnose.intelligence.adapter.DiagnosisAdapter;
import com.minelio.lvzhoupurse.diagnose.intelligence.answer.AnswerCaseActivity;
import com.minelio.lvzhoupurse.diagnose.intelligence.bean.DiagnosisFragmentBean;
import com.minelio.lvzhoupurse.diagnose.intelligence.bean.DiagnosisFragmentResult;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.StatusBarUtil3;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 智能诊断
 */
public class DiagnoseIntelligenceActivity extends BaseActivity {
    private RelativeLayout backLayout;
    private XRecyclerView recyclerView;
    private DiagnosisAdapter adapter;
    /**
     * Created by showLoadingDialog and dismissed in both request callbacks, so it must be shown
     * before loadDiseaseList starts the request.
     */
    private LoadingDialog loadingDialog;
    private DiagnosisFragmentBean diagnosisBean;
    /**
     * The same list instance is passed to DiagnosisAdapter, which holds it without copying, so
     * entries added here are what the grid displays.
     */
    private List<DiagnosisFragmentResult> results = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.home_diagnosis;
    }

    @Override
    protected void initView() {
        StatusBarUtil3.setStatusBarColor(this, getResources().getColor(R.color.greenColordoctor));
        backLayout = (RelativeLayout) findViewById(R.id.back);
        recyclerView = (XRecyclerView) findViewById(R.id.home_diagnosis_recycleView);

        backLayout.setOnClickListener(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        //设置3列
        GridLayoutManager manager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        //设置下拉刷新和上拉加载
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        //调用接口
        showLoadingDialog();
        loadDiseaseList();
        //设置适配器
        adapter = new DiagnosisAdapter(this, results);
        adapter.setOnItemClickListener(new DiagnosisAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A status of "0" marks an available disease; any other status only shows the
                // not-available toast. `position` indexes `results` directly because the adapter
                // displays that same list.
                if (results.get(position).getStatus().equals("0")) {
                    Intent intent = new Intent(DiagnoseIntelligenceActivity.this, AnswerCaseActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("diseaseId", results.get(position).getId());
                    // The disease id and Chinese name come from the tapped entry, while userType
                    // is always "1" from this screen.
                    bundle.putString("userType", "1");
                    bundle.putString("cnName", results.get(position).getCnName());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    ToastUtil.show(DiagnoseIntelligenceActivity.this, "该疾病暂未开通！");
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initOther() {

    }

    @Override
    public void onMyClick(View v) {
        // Only the back button is handled, and it closes this screen.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }


    /**
     * 疾病列表
     */
    private void loadDiseaseList() {
        String url = "https://api.clinic.example/qingchuandoctor/api/disease/diseaseIndexWithMoney";
        Gson gson = new Gson();
        Map<String, String> headers = null;
        HashMap<String, String> root = null;
        // The parameter map is empty, and the same instance is passed to RequestSigner.sign and
        // then posted as params, so the signed headers are built from the exact params sent. If
        // signing throws, the stack trace is printed and the request is still built with whatever
        // `headers` holds.
        try {
            root = new HashMap<>();
            headers = RequestSigner.sign(root);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .post()
                .url(url)
                .headers(headers)
                .params(root)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request dismisses the dialog and shows a timeout message
                        // without changing the list.
                        loadingDialog.dismiss();
                        ToastUtil.show(DiagnoseIntelligenceActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        try {
                            Logger.log("TAG", "疾病列表   " + response);
                            diagnosisBean = gson.fromJson(response, DiagnosisFragmentBean.class);
                            // An empty result leaves the grid unchanged. A parse failure or a
                            // missing result list throws into the catch, which shows a generic
                            // error toast instead.
                            if (diagnosisBean.getResult().size() != 0) {
                                results.addAll(diagnosisBean.getResult());
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(DiagnoseIntelligenceActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    /**
     * 展示对话框
     */
    private void showLoadingDialog() {
        // A new dialog is created on each call, and touches outside it cannot close it, so it
        // stays up until a request callback dismisses it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }
}
