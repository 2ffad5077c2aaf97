/*
 * Shows the user's feedback records as a paged, pull-to-refresh list and opens the detail screen
 * for a tapped record. initData reads userId from preferences, configures the XRecyclerView and
 * requests page 1. loadRecords posts signed paging parameters and appends the parsed items to
 * dataList, which the adapter displays by reference. Refresh clears the list, resets pageNum to 1
 * and bumps refreshGeneration so late replies from older requests are dropped. Load-more advances
 * pageNum after a one-second delay, and a failed load-more steps it back.
 */
package com.minelio.lvzhoupurse.diagnose.feedback;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.diagnose.feedback.adapter.FeedbackAdapter;
import com.minelio.lvzhoupurse.diagnose.feedback.bean.FeedProblemList;
import com.minelio.lvzhoupurse.util.DividerItemDecoration;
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

public class MedicineFeedBackActivity extends BaseActivity {

    private LoadingDialog loadingDialog;

    private XRecyclerView recyclerView;
    private RelativeLayout noDataView;
    private FeedbackAdapter adapter;
    /**
     * The adapter holds this same list, so clearing or appending here followed by
     * notifyDataSetChanged is what changes the screen; item clicks also index into it.
     */
    private List<FeedProblemList.ResultBean.ListBean> dataList = new ArrayList<>();
    private FeedProblemList feedProblemList;
    /**
     * One-based page number. loadRecords puts it in the request, and onError decrements it when a
     * later page fails to load.
     */
    private int pageNum = 1;
    /** Incremented on each refresh so responses to requests made before it are ignored. */
    private int refreshGeneration = 0;

    private TextView titleView;
    private RelativeLayout backButton;
    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medicine_feed_back;
    }

    @Override
    protected void initView() {

        titleView =  (TextView) findViewById(R.id.title_name);
        backButton = (RelativeLayout) findViewById(R.id.back);
        noDataView = (RelativeLayout) findViewById(R.id.noData);
        recyclerView = (XRecyclerView) findViewById(R.id.diagnostic_history_recycleView);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleView.setText("反馈记录");
        // The "lzb" preferences file and its userId key are also read by the detail screen.
        PrefsHelper loginHelper = new PrefsHelper(this,"lzb");
        userId = loginHelper.getString("userId");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1, R.drawable.divider_sample));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        showLoading();
        // The reply arrives asynchronously, and its handler uses adapter, which is assigned just
        // below.
        loadRecords(pageNum);

        adapter = new FeedbackAdapter(this,dataList);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(noDataView);

        adapter.setOnItemClickListener(new FeedbackAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(MedicineFeedBackActivity.this,MedicineFeedBackDetailActivity.class);
                // The detail screen reads these three extras under exactly these keys.
                intent.putExtra("glareFeedbackId",dataList.get(position).getId());
                intent.putExtra("problemName",dataList.get(position).getCnName());
                intent.putExtra("problemTime",dataList.get(position).getCreateDate());
                startActivity(intent);
            }
        });

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The refresh spinner is stopped immediately rather than when the reply arrives;
                // the loading dialog covers the wait instead.
                showLoading();
                refreshRecords();
                recyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Waits 1000 ms before advancing the page, and loadMoreComplete runs once the
                // request is issued, not when it returns.
                new Handler().postDelayed(new Runnable() {
                    @Override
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
    protected void initListener() {

    }

    @Override
    public void onMyClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    private void loadRecords(final int page) {


        final Gson gson = new Gson();
        // Captured at request time so each callback can tell whether a refresh has started since
        // this request was made.
        final int generation = refreshGeneration;

        Map<String, String> params = null;
        Map<String, String> headerMap = null;

        // If building or signing the parameters throws, the trace is printed and the request is
        // still sent, with headerMap left null.
        try {
            params = new HashMap<String, String>();
            params.put("userId", userId);
            // Reads the field rather than the page argument; every caller passes pageNum itself,
            // so the two agree.
            params.put("pageNum", String.valueOf(pageNum));
            // Fixed page size of 15 items.
            params.put("pageSize", String.valueOf(15));
            headerMap =  RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }


        OkHttpUtils
                .post()
                .url("https://api.clinic.example/oasisdoctor/api/glare/selectGlareFeedbackAndUser")
                .headers(headerMap)
                .params(params)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Dismisses whichever dialog showLoading last created, even when this
                        // request came from load-more.
                        loadingDialog.dismiss();
                        // Roll back only when this request is still the latest: same generation,
                        // no later load-more has moved pageNum on, and never below page 1. For
                        // example, a failed page 3 sets pageNum back to 2, so the next load-more
                        // asks for page 3 again.
                        if (generation == refreshGeneration && page == pageNum && page > 1) {
                            pageNum--;
                        }
                        ToastUtil.show(MedicineFeedBackActivity.this,"请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        // A reply to a request made before the latest refresh would append old
                        // items to the cleared list, so it is discarded.
                        if (generation != refreshGeneration) {
                            return;
                        }
                        try {
                            Logger.log("TAG","历史记录列表   "+response);
                            feedProblemList = gson.fromJson(response, FeedProblemList.class);
                            // A non-200 status is ignored without any message.
                            if (feedProblemList.getStatus() == 200) {
                                // A page past the server's page count adds nothing and switches
                                // the footer to its no-more state. For example, with pages = 2 a
                                // request for page 3 ends paging.
                                if (page<=feedProblemList.getResult().getPages() ){
                                    dataList.addAll(feedProblemList.getResult().getList());
                                    adapter.notifyDataSetChanged();
                                }else {
                                    recyclerView.setFootViewText("拼命加载中", "已经全部");
                                    recyclerView.setNoMore(true);
                                }

                            }
                        } catch (Exception e) {
                            // A malformed body or a missing result object lands here and shows a
                            // generic error toast.
                            e.printStackTrace();
                            ToastUtil.show(MedicineFeedBackActivity.this,"数据请求异常，请稍后再试！");
                        }

                    }
                });
    }

    private void loadNextPage() {
        pageNum++;
        loadRecords(pageNum);
    }

    private void refreshRecords() {
        // Clearing the shared list empties the adapter's view of the data too.
        if (dataList != null)
            dataList.clear();
        pageNum = 1;
        // Incremented before the new request so that request captures the new value while
        // in-flight ones no longer match.
        refreshGeneration++;
        // Notified right away so the old rows vanish before the new page arrives.
        adapter.notifyDataSetChanged();
        loadRecords(pageNum);
    }



    private void showLoading() {
        // A new dialog replaces the field each time, and the callbacks dismiss only the current
        // one.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }


}
