/*
 * Shows the user's payment records as a paged list with pull-to-refresh and load-more, and opens a
 * detail screen for a tapped row. Pages of 15 come from a signed getOrderList request keyed by
 * userId and pageNo; each response is appended to recordList, and the adapter is told to redraw.
 * pageNo, requestSeq and pageLoading keep the paging consistent: refresh clears the list and
 * restarts at page 1, load-more advances the page unless a request is in flight, a failure rolls
 * the page back, and callbacks from superseded requests are ignored.
 */
package com.minelio.lvzhoupurse.medicine;

import android.content.Context;
import android.content.Intent;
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
import com.minelio.lvzhoupurse.medicine.adapter.MedicinePlanPoolAdapter;
import com.minelio.lvzhoupurse.medicine.bean.MedicinePlanRecordBean;
import com.minelio.lvzhoupurse.medicine.bean.MedicinePlanRecordList;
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

public class MedicinePlanPoolRecordActivity extends BaseActivity {
    private RelativeLayout backLayout;
    private TextView titleView;
    private XRecyclerView recyclerView;
    private MedicinePlanPoolAdapter adapter;
    private MedicinePlanRecordBean recordBean;
    private RelativeLayout noDataLayout;

    /**
     * Rows shown by the adapter, also read by position in the item click handler; refresh clears
     * it.
     */
    private List<MedicinePlanRecordList> recordList = new ArrayList<>();
    /**
     * Last page requested, starting at 1.
     */
    private int pageNo = 1;
    /**
     * Raised by every loadOrderPage call; each callback compares its captured copy with it, so
     * only the newest request's result is applied. For example, a refresh sent while page 3 is
     * pending makes seq 4 current, so page 3's late response is dropped instead of being appended
     * after the new page 1.
     */
    private int requestSeq = 0;
    /**
     * Set when a request is sent and cleared only by the current request's callback; loadNextPage
     * does nothing while it is set.
     */
    private boolean pageLoading = false;
    private LoadingDialog loadingDialog;
    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.medicine_plan_pool_record;
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.title_name);
        backLayout = findViewById(R.id.back);
        noDataLayout = findViewById(R.id.noData);
        recyclerView = findViewById(R.id.medicine_record_recycleView);
        backLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleView.setText("缴纳明细");
        PrefsHelper prefsHelper = new PrefsHelper(this, "lzb");
        userId = prefsHelper.getString("userId");

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        // The first page is requested before the adapter is set; the callback needs adapter
        // assigned by the time it runs.
        showLoading();
        loadOrderPage(pageNo);

        adapter = new MedicinePlanPoolAdapter(this, recordList);
        adapter.setListener(new MedicinePlanPoolAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(MedicinePlanPoolRecordActivity.this, MedicinePlanPoolRecordDetailActivity.class);
                // The detail screen reads these exact keys; saleName is the shop's name, as on the row.
                intent.putExtra("fixedAmount", recordList.get(position).getFixedAmount());
                intent.putExtra("saleName", recordList.get(position).getSaleName());
                intent.putExtra("rate", recordList.get(position).getRate());
                intent.putExtra("selfAccount", recordList.get(position).getSelfAccuont());
                intent.putExtra("poolAccount", recordList.get(position).getPoolAccuont());
                intent.putExtra("orderType", recordList.get(position).getOrderType());
                intent.putExtra("orderCode", recordList.get(position).getOrderCode());
                intent.putExtra("totalPrice", recordList.get(position).getTotalPrice());
                intent.putExtra("cdate", recordList.get(position).getCdate());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(noDataLayout);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh shows a new dialog and restarts at page 1; refreshComplete runs right
                // after the request is sent, so the pull header closes before the data arrives.
                showLoading();
                refreshList();
                recyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // The next page is requested one second after the gesture, and loadMoreComplete
                // runs once the request is sent, not when it returns. If a request is still in
                // flight, loadNextPage skips, and only the footer is reset.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {//延时一秒加载下一页
                        loadNextPage();
                        recyclerView.loadMoreComplete();//加载完毕
                    }
                }, 1000);
            }
        });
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
     * Requests one page of 15 records for userId. The parameter shadows the field, so the
     * callbacks reach the field through the outer instance.
     */
    private void loadOrderPage(int pageNo) {
        final Gson gson = new Gson();
        Map<String, String> paramsMap = null;
        Map<String, String> headerMap = null;
        try {
            paramsMap = new HashMap<>();
            paramsMap.put("userId", userId);
            paramsMap.put("pageNo", String.valueOf(pageNo));
            paramsMap.put("pageSize", String.valueOf(15));
            headerMap = RequestSigner.sign(paramsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The sequence number is taken and pageLoading is set just before sending, which ties this
        // request's callbacks to this call.
        final int seq = ++requestSeq;
        pageLoading = true;
        OkHttpUtils
                .post()
                .url("https://api.app.example/lzb/rebirth/getOrderList")
                .headers(headerMap)
                .params(paramsMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A stale failure neither clears pageLoading nor rolls back the page,
                        // because a newer request owns both.
                        if (seq != requestSeq) return;
                        pageLoading = false;
                        // Undoes the increment from loadNextPage, so the next load-more asks for
                        // the same page again; for example, a failed page 3 leaves pageNo at 2.
                        // Page 1 is never decremented.
                        if (MedicinePlanPoolRecordActivity.this.pageNo > 1) MedicinePlanPoolRecordActivity.this.pageNo--;
                        loadingDialog.dismiss();
                        ToastUtil.show(MedicinePlanPoolRecordActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (seq != requestSeq) return;
                        pageLoading = false;
                        loadingDialog.dismiss();
                        try {
                            Logger.log("TAG", "禾安代缴记录   " + response);
                            recordBean = gson.fromJson(response, MedicinePlanRecordBean.class);
                            // An empty page, including an empty first page, puts the footer into
                            // its no-more state; a null result or list throws and ends in the
                            // error toast.
                            if (recordBean.getResult().getResultList().size() == 0) {
                                recyclerView.setFootViewText("拼命加载中", "已经全部");
                                recyclerView.setNoMore(true);
                            } else {
                                // Pages are appended in arrival order, which matches page order
                                // because load-more waits for pageLoading to clear.
                                recordList.addAll(recordBean.getResult().getResultList());
                                adapter.notifyDataSetChanged();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(MedicinePlanPoolRecordActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    private void loadNextPage() {//加载下一页
            // The page number advances before the request and is rolled back if the request
            // fails.
            if (pageLoading) return;
            pageNo++;
            loadOrderPage(pageNo);
    }

    /**
     * Clears the rows and redraws before requesting page 1; the new request's sequence number
     * makes any older pending response be ignored.
     */
    private void refreshList() {//下拉刷新
        if (recordList != null) {
            recordList.clear();
        }
        pageNo = 1;
        adapter.notifyDataSetChanged();
        loadOrderPage(pageNo);
    }

    private void showLoading(){
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }
}
