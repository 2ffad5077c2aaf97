/*
 * Shows the current user's record history as a paged, pull-to-refresh list fetched by signed POST
 * requests, and opens a detail screen for a tapped entry. lazyLoad reads the user id, sets up the
 * list view, shows a loading dialog, requests page 1, and attaches the adapter and its click
 * listener. A pull-to-refresh clears the list, advances loadGeneration and starts again at page 1.
 * A load-more advances pageNo after a one-second delay. Each response is appended to historyList
 * only if loadGeneration has not changed since its request was sent, so a page requested before a
 * refresh is not mixed into the refreshed list.
 */
package com.minelio.lvzhoupurse.doctorsadvice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.LazyFragment;
import com.minelio.lvzhoupurse.diagnose.history.DiagnosticDetailActivity;
import com.minelio.lvzhoupurse.diagnose.history.adapter.HistoryListAdapter;
import com.minelio.lvzhoupurse.diagnose.history.bean.HistoryBean;
import com.minelio.lvzhoupurse.diagnose.history.bean.HistoryList;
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

/**
 * @describe 历史记录列表
 */

public class IntelligentReasoningFt extends LazyFragment {
    @BindView(R.id.diagnostic_history_recycleView)
    XRecyclerView listView;
    @BindView(R.id.image_noData)
    ImageView imageNoData;
    @BindView(R.id.noData)
    RelativeLayout noData;


    private String userId;

    private HistoryListAdapter historyAdapter;

    /**
     * Filled in place and never replaced: it is passed to the adapter, read by position in the
     * click listener, and every change is followed by notifyDataSetChanged.
     */
    private List<HistoryList> historyList = new ArrayList<>();
    private LoadingDialog loadingDialog;
    /**
     * Pages are 1-based. Refresh resets this to 1, and load-more increments it before requesting;
     * a failed or non-200 load-more steps it back so that page is asked for again.
     */
    private int pageNo = 1;
    /**
     * Incremented only by refreshList. Each request keeps the value it saw when sent, and its
     * response is ignored once this has moved on.
     */
    private int loadGeneration;
    /**
     * Holds the most recently parsed response, overwritten by each request that is still current.
     */
    private HistoryBean historyBean;

    public static IntelligentReasoningFt newInstance() {
        IntelligentReasoningFt fragment = new IntelligentReasoningFt();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ft_intelligent_reasoning;
    }

    @Override
    protected void lazyLoad() {
        // Must be set before loadRecords runs, since it is sent as the userId parameter of every
        // request.
        userId = new PrefsHelper(getActivity(), "lzb").getString("userId");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayout.VERTICAL);
        listView.setLayoutManager(linearLayoutManager);
        listView.addItemDecoration(new DividerItemDecoration(getActivity(), 1,
                R.drawable.divider_sample));
        listView.setPullRefreshEnabled(true);
        listView.setLoadingMoreEnabled(true);
        listView.setRefreshProgressStyle(22);
        listView.setLoadingMoreProgressStyle(7);
        listView.setArrowImageView(R.drawable.iconfont_downgrey);
        showLoading();
        // The request runs asynchronously, so the adapter created just below exists before its
        // callback can append to historyList.
        loadRecords(pageNo);
        historyAdapter = new HistoryListAdapter(getActivity(), historyList);
        historyAdapter.setOnItemClickListener(new HistoryListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), DiagnosticDetailActivity.class);
                // The tapped position indexes historyList directly, and four fields of that entry
                // go to the detail screen as extras.
                intent.putExtra("historyId", historyList.get(position).getId());
                intent.putExtra("recordId", historyList.get(position).getRecordId());
                intent.putExtra("diseaseName", historyList.get(position).getDiseaseName());
                intent.putExtra("recordFrom", historyList.get(position).getRecordFrom());
                startActivity(intent);
            }
        });
        listView.setAdapter(historyAdapter);
        listView.setEmptyView(noData);
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                showLoading();
                refreshList();

                // Called right after the request starts, so the pull indicator stops while the
                // loading dialog stays up until the response.
                listView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Waits one second before asking for the next page. loadMoreComplete then follows
                // the start of the request, not its result.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        loadNextPage();
                        listView.loadMoreComplete();
                    }
                }, 1 * 1000);

            }
        });
    }

    /**
     * @describe 请求行诊列表
     */
    private void loadRecords(final int page) {
        final Gson gson = new Gson();
        // Captured at send time and compared in both callbacks to detect a refresh that happened
        // in between.
        final int generation = loadGeneration;
        Map headers = null;
        Map<String, String> params = null;
        try {
            params = new HashMap<String, String>();
            params.put("userId", userId);//当前系统用户ID
            params.put("pageNo", String.valueOf(page));//当前页数
            params.put("pageSize", String.valueOf(15));//每页条数
            // The signing headers are computed from the same params map that is posted, so they
            // must be built after all three parameters are put.
            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.post()
                .url("https://api.health-records.example/oasisdoctor/api/medicalrecord/getMedicalRecordList")
                .headers(headers)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // Dismissed before the generation check, so a stale response still closes
                        // the dialog.
                        loadingDialog.dismiss();
                        if (generation != loadGeneration) return;
                        try {
                            Logger.log("TAG", "历史记录列表   " + response);
                            historyBean = gson.fromJson(response, HistoryBean.class);
                            // The status is compared as a string. A status other than "200"
                            // appends nothing.
                            if (historyBean.getStatus().equals("200")) {
                                // pages is the total page count. With pages = 3, page 3 appends
                                // its list, while page 4 appends nothing and sets the footer to
                                // the no-more state.
                                if (page <= Integer.valueOf(historyBean.getResult().getPages())) {
                                    historyList.addAll(historyBean.getResult().getList());
                                    historyAdapter.notifyDataSetChanged();
                                } else {
                                    listView.setFootViewText("拼命加载中", "已经全部");
                                    listView.setNoMore(true);
                                }
                            } else if (page > 1 && page == pageNo) {
                                // Only a load-more page that is still the current one steps back.
                                // If pageNo is 3 and page 3 fails, pageNo becomes 2, and the next
                                // load-more asks for 3 again.
                                pageNo--;
                            }
                        } catch (Exception e) {
                            // Covers malformed JSON or missing fields in the response. Unlike the
                            // branches above, pageNo is not stepped back here.
                            e.printStackTrace();
                            ToastUtil.show(getActivity(), "数据请求异常，请稍后再试！");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        // The generation check keeps a failure from before a refresh from changing
                        // the reset pageNo. If a refresh set pageNo to 1 and an old page 2 request
                        // then fails, pageNo stays 1.
                        if (generation == loadGeneration && page > 1 && page == pageNo) {
                            pageNo--;
                        }
                        ToastUtil.show(getActivity(), "请求超时，请重新请求！");
                    }
                });
    }

    private void loadNextPage() {
        // pageNo is incremented before the request so the callbacks can match their page against
        // it.
        ++pageNo;
        loadRecords(pageNo);
    }

    private void refreshList() {
        // Clearing the list, bumping the generation and resetting the page all happen before the
        // new request. That way the list empties at once and any late responses are discarded.
        if (historyList != null)
            historyList.clear();
        loadGeneration++;
        pageNo = 1;
        historyAdapter.notifyDataSetChanged();
        loadRecords(pageNo);
    }

    private void showLoading() {
        // Each call replaces the field with a new dialog, and the callbacks dismiss whichever
        // dialog the field holds when the response arrives.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }
}
