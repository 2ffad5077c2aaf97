/*
 * Lists the user's records page by page in an XRecyclerView that supports pull-to-refresh and
 * load-more. Each signed POST asks for ten items for the patientId stored in preferences, and each
 * page up to the reported page count is appended to items, which feeds HistoryDataAdapter. The
 * field pageNo tracks the page last requested: refresh resets it to 1 and clears the list,
 * load-more increments it, and a failed request rolls it back. Tapping an item opens
 * NewDiagnosticDetailActivity with the item's id.
 */
package com.minelio.lvzhoupurse.diagnose.history;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.diagnose.history.adapter.HistoryDataAdapter;
import com.minelio.lvzhoupurse.diagnose.history.bean.HistoryDataBean;
import com.minelio.lvzhoupurse.doctorsadvice.NewDiagnosticDetailActivity;
import com.minelio.lvzhoupurse.util.DividerItemDecoration;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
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

public class NewDiagnosticHistoryActivity extends BaseActivity {

    /**
     * These fields are not private so that NewDiagnosticHistoryActivity_ViewBinding can assign
     * them. They are set by ButterKnife.bind in initView and nulled by unbind in onDestroy.
     */
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.xRecyclerView)
    XRecyclerView xRecyclerView;
    @BindView(R.id.noData)
    RelativeLayout noData;
    private Unbinder unbinder;
    private LoadingDialog loadingDialog;

    /**
     * One-based, and it holds the page most recently requested. The callbacks compare it with the
     * page they asked for.
     */
    private int pageNo = 1;
    private HistoryDataAdapter adapter;
    private String userId;
    /**
     * Passed to the adapter. refresh and loadPage change it and then call notifyDataSetChanged.
     */
    private List<HistoryDataBean.ResultBean.PageBean.ListBean> items = new ArrayList<>();
    private HistoryDataBean historyData;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_diagnostic_history;
    }

    @Override
    protected void initView() {

        StatusBarUtil3.setStatusBarColor(this, getResources().getColor(R.color.white));
        // Must run before back is used on the next line, because the field is null until bound.
        unbinder = ButterKnife.bind(this);
        back.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        titleName.setText("诊疗记录");
        // The id is read from the "lzb" preferences and sent as patientId.
        userId = new PrefsHelper(this, "lzb").getString("userId");


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1, R.drawable.divider_sample));
        // 开启下拉刷新和上拉加载更多
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        // 设置下拉加载动画
        xRecyclerView.setRefreshProgressStyle(22);
        // 设置上拉加载更多动画
        xRecyclerView.setLoadingMoreProgressStyle(7);
        // 设置下拉刷新箭头
        xRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // Called before loadPage because both request callbacks dismiss loadingDialog. The adapter
        // is created only after the request starts, and the response path relies on it being
        // assigned by then.
        showLoading();
        loadPage(pageNo);

        adapter = new HistoryDataAdapter(this, items);
        adapter.setOnItemClickListener(new HistoryDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, HistoryDataBean.ResultBean.PageBean.ListBean mItem) {
                Intent intent = new Intent(NewDiagnosticHistoryActivity.this, NewDiagnosticDetailActivity.class);
                // The int id is passed as a String extra under "reservationId".
                intent.putExtra("reservationId", Integer.toString(mItem.getId()));
                startActivity(intent);
            }
        });
        xRecyclerView.setAdapter(adapter);
        // noData takes the list's place while the adapter holds no items.
        xRecyclerView.setEmptyView(noData);

        //设置下拉刷新和上拉加载更多的监听
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // refreshComplete runs right after the request is started, not when it returns.
                // The header therefore collapses at once while the dialog covers the load.
                showLoading();
                refresh();
                xRecyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Waits 1000 ms before fetching. The null check stops work if onDestroy's unbind
                // has cleared the view during that wait.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (xRecyclerView == null) return;
                        loadNextPage();
                        xRecyclerView.loadMoreComplete();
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
    public void onMyClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    /**
     * The parameter shadows the field. The callbacks use the parameter for the page asked for and
     * NewDiagnosticHistoryActivity.this.pageNo for the current one.
     */
    private void loadPage(int pageNo) {
        //初始化数据
        final Gson gson = new Gson();
        Map<String, String> headers = null;
        Map<String, String> para = null;
        try {
            para = new HashMap<String, String>();
            para.put("patientId", userId);
            para.put("pageNo", String.valueOf(pageNo));
            // Page size is fixed at 10.
            para.put("pageSize", String.valueOf(10));
            /**
             * 请求数据
             */
            headers = RequestSigner.sign(para);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .post()
                .url("https://api.clinic.example/oasishospitals/reservation/customerCurrentRes")
                .headers(headers)
                .params(para)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {//请求出错
                        loadingDialog.dismiss();
                        // Rolls back only a load-more page whose number is still current. For
                        // example, a failed page 3 sets the field back to 2, so the next load-more
                        // asks for 3 again. If a refresh has meanwhile reset the field to 1, then
                        // 3 != 1 and the field is left alone.
                        if (pageNo > 1 && pageNo == NewDiagnosticHistoryActivity.this.pageNo) {
                            NewDiagnosticHistoryActivity.this.pageNo--;
                        }
                        ToastUtil.show(NewDiagnosticHistoryActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        try {
                            Logger.log("TAG", "消费者已支付预约列表   " + response);
                            historyData = gson.fromJson(response, HistoryDataBean.class);
                            // Here the status is compared as an int.
                            if (historyData.getStatus() == 200) {
                                // Appends only pages within the reported total. For example, with
                                // pages = 3, a request for page 4 shows the end text and calls
                                // setNoMore, which stops further load-more. With pages = 0, even
                                // page 1 ends the list.
                                if (pageNo <= Integer.valueOf(historyData.getResult().getPage().getPages())) {
                                    items.addAll(historyData.getResult().getPage().getList());
                                    adapter.notifyDataSetChanged();
                                } else {
                                    xRecyclerView.setFootViewText("拼命加载中", "已经全部");
                                    xRecyclerView.setNoMore(true);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(NewDiagnosticHistoryActivity.this, "数据请求异常，请稍后再试！");
                        }

                    }
                });
    }

    /**
     * Moves the field forward before the request, so the error handler can compare against it.
     */
    private void loadNextPage() {
        pageNo++;
        loadPage(pageNo);
    }

    /**
     * Empties the list and notifies the adapter first, so old rows vanish before page 1 arrives.
     */
    private void refresh() {
        if (null != items) items.clear();
        pageNo = 1;
        adapter.notifyDataSetChanged();
        loadPage(pageNo);
    }

    private void showLoading() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the bound views. The delayed load-more runnable checks xRecyclerView for null for
        // this reason.
        unbinder.unbind();
    }
}
