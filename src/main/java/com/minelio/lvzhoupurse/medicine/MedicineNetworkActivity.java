/*
 * Lists entries fetched page by page for the logged-in user from a signed POST endpoint, with
 * pull-to-refresh, scroll-to-end paging and a header button that opens the record screen. Every
 * onStart clears the list, resets to page 1, binds a new NetworkAdapter over resultList and
 * registers the loading listener. requestOrders bumps requestGen and sets requestPending. Its
 * callbacks ignore replies from superseded requests, clear the pending flag, and then either
 * append a page or stop further loading. loadNextPage refuses to start while a request is pending.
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
import com.minelio.lvzhoupurse.medicine.adapter.NetworkAdapter;
import com.minelio.lvzhoupurse.medicine.bean.MedicineNetworkBean;
import com.minelio.lvzhoupurse.medicine.bean.MedicineNetworkList;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.minelio.lvzhoupurse.util.CipherUtil.ParamEncoder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 网络购物平台
 */
public class MedicineNetworkActivity extends BaseActivity{


    private RelativeLayout backLayout;
    private TextView titleView;
    private TextView recordView;

    private RelativeLayout emptyView;

    private XRecyclerView recyclerView;
    private NetworkAdapter adapter;

    /**
     * Read from the "lzb" preferences in initData and sent, encoded, as loginId.
     */
    private String userId;

    private LoadingDialog loadingDialog;
    /**
     * Shared with the adapter; pages are appended here and then announced with
     * notifyDataSetChanged.
     */
    private List<MedicineNetworkList> resultList = new ArrayList<>();

    /**
     * 1-based page counter; loadNextPage advances it and onError rolls it back.
     */
    private int pageNum = 1;
    private MedicineNetworkBean bean;
    /**
     * Incremented by each requestOrders call; only the callbacks of the latest request act.
     */
    private int requestGen;
    /**
     * True from sending a request until the latest request's callback runs; it stops loadNextPage
     * from fetching two pages at once.
     */
    private boolean requestPending;

    @Override
    protected int getLayoutId() {
        return R.layout.medicine_network_shop;
    }

    @Override
    protected void initView() {
        backLayout = (RelativeLayout)findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title_name);
        recordView =(TextView)findViewById(R.id.title_record);

        emptyView = (RelativeLayout)findViewById(R.id.noData);
        
        recyclerView = (XRecyclerView)findViewById(R.id.network_recycleView);

        backLayout.setOnClickListener(this);
        recordView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleView.setText("网络购物平台");
        recordView.setText("网络订单");
        recordView.setVisibility(View.VISIBLE);

        PrefsHelper prefsHelper = new PrefsHelper(this, "lzb");
        userId = prefsHelper.getString("userId");

        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Footer texts for the loading and the no-more states of load-more.
        recyclerView.setFootViewText("拼命加载中", "已经全部");
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void onStart() {
        // Runs on every onStart, including on return from MedicineNetworkOrderActivity, so the
        // list restarts from page 1 each time the screen becomes visible.
        super.onStart();
        //请求数据
        if (resultList != null) {
            resultList.clear();
        }
        pageNum = 1;
        showLoadingDialog();
        requestOrders(pageNum);

        //适配数据
        adapter = new NetworkAdapter(MedicineNetworkActivity.this, resultList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        //无数据
        recyclerView.setEmptyView(emptyView);

        // 满屏以后加载更多的方法
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {  //下拉刷新
                showLoadingDialog();
                reload();
                recyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {  // 加载更多
                // No dialog is shown here. loadNextPage runs after one second and returns without
                // requesting if a reply is still pending. loadMoreComplete resets the footer
                // either way.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        loadNextPage();
                        recyclerView.loadMoreComplete();
                    }
                }, 1000); // 请求等待的时间是1000
            }
        });
    }

    @Override
    public void onMyClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            // Opens the record screen; on return, onStart reloads the list.
            case R.id.title_record:
                Intent intent = new Intent(MedicineNetworkActivity.this,MedicineNetworkOrderActivity.class);
                startActivity(intent);
                break;
        }
    }


    //请求列表接口
    private void requestOrders(final int pageNum) {
        final Gson gson = new Gson();
        Map<String, String> params = null;
        Map<String, String> headers = null;
        try {
            params = new HashMap<>();
            // The user id goes through ParamEncoder before it is sent, alongside the 1-based
            // pageNum and a page size of 15.
            params.put("loginId", ParamEncoder.encode(userId));
            params.put("pageNum", pageNum + "");
            params.put("pageSize", "15");

            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Taken after the params are built. A later call, from a refresh or the next page, raises
        // requestGen and makes this request's callbacks return early.
        final int gen = ++requestGen;
        requestPending = true;
        OkHttpUtils.post().url("https://api.shop-app.example/suanni/checkOutTradeStatus.vhtml")
                .headers(headers)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (gen != requestGen) {
                            return;
                        }
                        requestPending = false;
                        // Undoes the advance made by loadNextPage so the failed page is requested
                        // again. A failure on page 3 sets pageNum back to 2, and the next
                        // load-more asks for 3 again; page 1 is never rolled back.
                        if (pageNum > 1) {
                            MedicineNetworkActivity.this.pageNum = pageNum - 1;
                        }
                        loadingDialog.dismiss();
                        ToastUtil.show(MedicineNetworkActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (gen != requestGen) {
                            return;
                        }
                        requestPending = false;
                        loadingDialog.dismiss();
                        try {
                            Logger.log("TAG", "老客商品列表:  " + response);

                            bean = gson.fromJson(response, MedicineNetworkBean.class);
                            // pages is parsed from text. When it is below the requested page, for
                            // example pages "2" and pageNum 3, nothing is appended and load-more
                            // is turned off.
                            if (Integer.valueOf(bean.getResult().getPages()) < pageNum) {
                                recyclerView.setNoMore(true);
                            } else {
                                resultList.addAll(bean.getResult().getList());
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            // A parse failure or a missing result ends here with a generic error
                            // toast.
                            e.printStackTrace();
                            ToastUtil.show(MedicineNetworkActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    //加载更多
    private void loadNextPage() {
        // A page is still in flight, so the counter is left unchanged and no request is sent.
        if (requestPending) {
            return;
        }
        pageNum++;
        requestOrders(pageNum);
    }

    //重新加载
    private void reload() {
        // Clears the list and restarts from page 1; requestOrders raises requestGen, so any page
        // still in flight is ignored when it returns.
        if (resultList != null) {
            resultList.clear();
        }
        adapter.notifyDataSetChanged();
        pageNum = 1;
        requestOrders(pageNum);
    }

    //加载动画
    private void showLoadingDialog() {
        // Creates a fresh dialog on each call and stores it in loadingDialog for the callbacks to
        // dismiss.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

}
