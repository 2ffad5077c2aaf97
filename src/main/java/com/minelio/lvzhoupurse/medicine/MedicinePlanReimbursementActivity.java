/*
 * Lists the reimbursement records of one plan period in a pull-to-refresh, paged list. initData
 * reads the period bounds and balance from the Intent and the account from preferences. fetchPage
 * then posts a signed request for one page of 15 records and appends the results to dataList,
 * which the adapter displays. Refresh clears the list and restarts at page 1, while load-more
 * advances pageNum. pageNum and requestGeneration are shared between these triggers and the async
 * callbacks: the generation lets replies from before a refresh be dropped, and a failed load-more
 * steps pageNum back.
 */
package com.minelio.lvzhoupurse.medicine;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.medicine.adapter.MedicineReimbursementDetailsAdapter;
import com.minelio.lvzhoupurse.medicine.bean.MedicinePlanReimbursementBean;
import com.minelio.lvzhoupurse.medicine.bean.MedicinePlanReimbursementList;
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

public class MedicinePlanReimbursementActivity extends BaseActivity {

    private TextView titleText, moneyText;
    private RelativeLayout backButton, noDataView;
    private XRecyclerView recyclerView;
    private MedicineReimbursementDetailsAdapter adapter;
    private MedicinePlanReimbursementBean bean;
    /**
     * The adapter holds this same list, so appending here and then calling notifyDataSetChanged is
     * how new rows appear.
     */
    private List<MedicinePlanReimbursementList> dataList = new ArrayList<>();

    private String beginTime,endTime,eosAccount,balance;
    /**
     * This is the last page requested, starting at 1.
     */
    private int pageNum = 1;
    /**
     * Incremented on every refresh. Each request captures the value when it is sent, so replies
     * that arrive after a newer refresh can be recognised and ignored.
     */
    private int requestGeneration;
    /**
     * Replaced on each showProgressDialog call; the callbacks dismiss whichever dialog the field
     * holds when they run.
     */
    private LoadingDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.medicine_reimbursement_list;
    }

    @Override
    protected void initView() {
        titleText = (TextView) findViewById(R.id.title_name);
        backButton = (RelativeLayout) findViewById(R.id.back);
        noDataView = (RelativeLayout) findViewById(R.id.noData);
        recyclerView = (XRecyclerView) findViewById(R.id.reimbursement_recycleView);
        moneyText = (TextView) findViewById(R.id.medicine_reimbursement_money);

        backButton.setOnClickListener(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        titleText.setText("报销详情");
        // The account id stored in the "lzb" preferences is sent as the "serch" parameter.
        eosAccount = new PrefsHelper(this, "lzb").getString("eosAccount");
        beginTime = getIntent().getStringExtra("beginTime");
        endTime = getIntent().getStringExtra("endTime");
        balance = getIntent().getStringExtra("balance");
        // Balance is the amount the calling screen passes for the period, shown as received after
        // a yuan sign.
        moneyText.setText("¥ "+balance);


        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        showProgressDialog();
        // The first request is sent before the adapter is assigned below; its reply is handled in
        // a callback that runs later.
        fetchPage(pageNum);

        adapter = new MedicineReimbursementDetailsAdapter(this, dataList);
        recyclerView.setAdapter(adapter);
        // While dataList is empty, the noData view is shown in place of the list.
        recyclerView.setEmptyView(noDataView);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                showProgressDialog();
                // refreshComplete runs straight away without waiting for the reply; the progress
                // dialog covers the wait instead.
                reloadFirstPage();
                recyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Load-more waits one second, asks for the next page, and closes the footer
                // indicator without waiting for the reply.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        loadNextPage();
                        recyclerView.loadMoreComplete();
                    }
                }, 1000);
            }
        });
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

    private void fetchPage(int pageNum) {
        Gson gson = new Gson();
        // The generation is captured now and compared with the field when the reply arrives; a
        // refresh in between makes the two values differ.
        final int generation = requestGeneration;
        Map<String,String> params = null;
        Map<String,String> headers = null;

        try {
            params = new HashMap<>();
            params.put("serch", eosAccount);
            params.put("pageNum", String.valueOf(pageNum));
            // The page size is fixed at 15 records, and pageNum counts from 1.
            params.put("pageSize", String.valueOf(15));
            params.put("beginTime", beginTime);
            params.put("endTime", endTime);
            headers = RequestSigner.sign(params);

        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.post()
                .url("https://api.wallet.example/app/snMedicalPlan/getReimbursedData")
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
                        progressDialog.dismiss();
                        // Only the latest load-more is rolled back: the generation must match, the
                        // page must be beyond 1, and the field must still be at the failed page.
                        // For example, with pages 1 to 3 loaded, load-more sets the field to 4; if
                        // that call fails, the field returns to 3 and the next load-more asks for
                        // page 4 again. A failed first page is never stepped back.
                        if (generation == requestGeneration && pageNum > 1
                                && pageNum == MedicinePlanReimbursementActivity.this.pageNum) {
                            MedicinePlanReimbursementActivity.this.pageNum--;
                        }
                        ToastUtil.show(MedicinePlanReimbursementActivity.this,"请求超时，请重新请求！");
                    }

                    public void parseResponse(String s, int i) {

                        // The dialog is dismissed before the generation check, so it closes even
                        // for a stale reply.
                        progressDialog.dismiss();
                        if (generation != requestGeneration) {
                            return;
                        }
                        try {
                            Logger.log("TAG","报销详情   "+s);
                            bean = gson.fromJson(s, MedicinePlanReimbursementBean.class);
                            if (bean.getStatus().equals("200")){
                                // An empty page marks the list as finished, which stops further
                                // load-more; a non-200 status does the same.
                                if (bean.getResult().getList().size() == 0) {
                                    recyclerView.setFootViewText("拼命加载中","已经全部");
                                    recyclerView.setNoMore(true);
                                }else {
                                    dataList.addAll(bean.getResult().getList());
                                    adapter.notifyDataSetChanged();
                                }

                            }else {
                                recyclerView.setFootViewText("拼命加载中","已经全部");
                                recyclerView.setNoMore(true);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(MedicinePlanReimbursementActivity.this,"数据请求异常，请稍后再试！");
                        }

                    }
                });

    }

    /**
     * Advances the field before fetching; a failed request steps it back.
     */
    private void loadNextPage() {
        pageNum++;
        // The page is passed by value, so this request's callbacks compare their own page with
        // whatever the field holds later.
        fetchPage(pageNum);
    }

    private void reloadFirstPage() {
        if (dataList != null) {
            dataList.clear();
        }

        pageNum = 1;
        // Incrementing the generation makes replies to requests sent before this refresh be
        // ignored, so they cannot append old pages to the cleared list.
        requestGeneration++;
        // Notifying before the new request empties the visible list at once, rather than only
        // after the reply.
        adapter.notifyDataSetChanged();
        fetchPage(pageNum);

    }

    private void showProgressDialog(){
        // A new dialog is created on every call and cannot be dismissed by touching outside it.
        progressDialog = new LoadingDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }
}
