/*
 * Shows the signed-in patient's reservations as a paged list, loading 10 items per page from the
 * reservation endpoint. lazyLoad reads the user id, sets up the recycler view and adapter, and
 * requests page 1. Pull-to-refresh clears the list and starts again at page 1. Load-more waits a
 * second, then advances pageNo and requests the next page. pageNo, historyList and loadingDialog
 * are shared by these paths and by the network callbacks.
 */
package com.minelio.lvzhoupurse.doctorsadvice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.LazyFragment;
import com.minelio.lvzhoupurse.diagnose.history.adapter.HistoryDataAdapter;
import com.minelio.lvzhoupurse.diagnose.history.bean.HistoryDataBean;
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

public class DoctorInquiryFt extends LazyFragment {

    /**
     * Read from the "lzb" preferences in lazyLoad and sent as patientId with every page request.
     */
    private String userId;


    @BindView(R.id.xRecyclerView)
    XRecyclerView xRecyclerView;
    @BindView(R.id.noData)
    RelativeLayout noData;

    private HistoryDataAdapter adapter;
    /**
     * Accumulates rows across pages and is the list handed to the adapter, so an append followed
     * by notifyDataSetChanged updates the display; refreshList clears it before reloading.
     */
    private List<HistoryDataBean.ResultBean.PageBean.ListBean> historyList = new ArrayList<>();
    private LoadingDialog loadingDialog;
    private HistoryDataBean historyData;
    /**
     * Page last requested, starting at 1; loadNextPage increments it, refreshList resets it, and a
     * failed load-more steps it back.
     */
    private int pageNo=1;


    /**
     * Attaches an empty argument bundle; nothing is read from it.
     */
    public static DoctorInquiryFt newInstance() {
        DoctorInquiryFt fragment = new DoctorInquiryFt();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ft_doctor_inquiry;
    }

    @Override
    protected void lazyLoad() {
        PrefsHelper prefs = new PrefsHelper(getActivity(), "lzb");
        userId = prefs.getString("userId");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1, R.drawable.divider_sample));
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setRefreshProgressStyle(22);
        xRecyclerView.setLoadingMoreProgressStyle(7);
        xRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        showLoadingDialog();
        // The first page is requested with the loading dialog already showing; both response paths
        // dismiss it.
        loadPage(pageNo);

        adapter=new HistoryDataAdapter(getActivity(),historyList);
        adapter.setOnItemClickListener(new HistoryDataAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(View view , int viewType, HistoryDataBean.ResultBean.PageBean.ListBean bean){
                Intent intent=new Intent(getActivity(),NewDiagnosticDetailActivity.class);
                // The detail screen gets the reservation id as a decimal string, so id 42 is sent
                // as "42".
                intent.putExtra("reservationId",Integer.toString(bean.getId()));
                startActivity(intent);
            }
        });

        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setEmptyView(noData);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                showLoadingDialog();
                refreshList();
                // refreshComplete runs right after the request is started, so the pull header
                // closes before the new page arrives.
                xRecyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        loadNextPage();
                        xRecyclerView.loadMoreComplete();
                    }
                }, 1000);            }
        });
    }

    private void loadPage(final int page){
        Gson gson = new Gson();
        Map<String, String> headers=null;
        Map<String, String> params=null;

        try {
            params=new HashMap<>();
            params.put("patientId",userId);
            params.put("pageNo",String.valueOf(page));
            params.put("pageSize",String.valueOf(10));
            // Signing runs only after all three params are in the map, so the headers are derived
            // from the same values sent in the body.
            headers=RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.post().url("https://api.clinic.example/hospitals/reservation/customerCurrentRes")
                .headers(headers)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int i) {
                        handleResponse(response,i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        loadingDialog.dismiss();
                        // Only a failed load-more of the current page rolls pageNo back, so the
                        // next load-more asks for that page again: a failure on page 3 leaves
                        // pageNo at 2, and the retry requests 3. Page 1 is never rolled back, and
                        // neither is a stale page whose pageNo a refresh has since reset.
                        if (page > 1 && page == pageNo) {
                            pageNo--;
                        }
                        ToastUtil.show(getActivity(),"请求超时，请重新请求！");
                    }
                    public void handleResponse(String response, int i) {
                        loadingDialog.dismiss();
                        // A JSON parse failure, or a missing result or page object, falls into the
                        // catch, which shows a generic error toast; a non-200 status only closes
                        // the dialog.
                        try {
                            Logger.log("TAG", "消费者已支付预约列表   " + response);
                            historyData = gson.fromJson(response, HistoryDataBean.class);
                            if (historyData.getStatus() == 200) {
                                // A page past the server's page count ends paging instead of
                                // appending: with pages 3, a request for page 4 sets the "all
                                // loaded" footer and turns off further load-more.
                                if (page<=Integer.valueOf(historyData.getResult().getPage().getPages())){
                                    historyList.addAll(historyData.getResult().getPage().getList());
                                    adapter.notifyDataSetChanged();
                                }else {
                                    xRecyclerView.setFootViewText("拼命加载中", "已经全部");
                                    xRecyclerView.setNoMore(true);
                                }
                            }
                        } catch (Exception e3) {
                            e3.printStackTrace();
                            ToastUtil.show(getActivity(),"数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    private void loadNextPage() {
        pageNo++;
        loadPage(pageNo);
    }


    /**
     * Clearing and notifying before the request empties the visible list at once; rows return when
     * page 1 arrives.
     */
    private void refreshList() {
        if (historyList != null) {
            historyList.clear();
        }
        pageNo=1;
        adapter.notifyDataSetChanged();
        loadPage(pageNo);
    }

    /**
     * Each call builds a new dialog and replaces the field, so later dismiss calls reach only the
     * most recent one.
     */
    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }
}
