/*
 * Lists the user's orders page by page in a pull-to-refresh XRecyclerView. initData reads the
 * stored user id, configures the list, requests page 1 and attaches an adapter backed by
 * orderList, which every successful response appends to. Pulling down calls refreshOrders, which
 * clears the list, resets pageNo to 1 and reloads. Pulling up waits one second, then loadNextPage
 * increments pageNo and requests that page. loadOrders posts the encrypted login id, the page
 * number and a page size of 15 with signed headers, and either appends the page or marks the list
 * as having no more data.
 */
package com.minelio.lvzhoupurse.medicine;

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
import com.minelio.lvzhoupurse.medicine.adapter.MedicineNetworkOrderAdapter;
import com.minelio.lvzhoupurse.medicine.bean.MedicineNetworkOrderBean;
import com.minelio.lvzhoupurse.medicine.bean.MedicineNetworkOrderList;
import com.minelio.lvzhoupurse.util.CipherUtil;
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
 * description：老客订单页面
 */

public class MedicineNetworkOrderActivity extends BaseActivity {

    private RelativeLayout backLayout,noDataLayout;
    private TextView titleView;
    private XRecyclerView recyclerView;
    private MedicineNetworkOrderAdapter orderAdapter;
    private MedicineNetworkOrderBean orderBean;
    private String loginId;
    private LoadingDialog loadingDialog;
    /**
     * Shared with the adapter by reference: responses append to it and only refreshOrders clears
     * it.
     */
    private List<MedicineNetworkOrderList> orderList = new ArrayList<>();

    /**
     * 1-based number of the most recently requested page; loadNextPage raises it, refreshOrders
     * resets it and a failed request may roll it back.
     */
    private int pageNo = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.medicine_network_shop_order;
    }

    @Override
    protected void initView() {
        backLayout = (RelativeLayout) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title_name);
        noDataLayout = (RelativeLayout) findViewById(R.id.noData);

        recyclerView = (XRecyclerView) findViewById(R.id.network_order_recycleView);

        backLayout.setOnClickListener(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        titleView.setText("订单列表");

        PrefsHelper registerForm = new PrefsHelper(this, "lzb");
        loginId = registerForm.getString("userId");

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(MedicineNetworkOrderActivity.this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        //设置刷新和加载更多
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setRefreshProgressStyle(22);//设置刷新样式
        recyclerView.setLoadingMoreProgressStyle(7);//设置加载更多样式

        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerView.setFootViewText("拼命加载中","已经全部");
        //加载数据
        showLoadingDialog();
        // The request completes asynchronously after initData has returned, so the adapter
        // assigned just below exists by the time onResponse uses it.
        loadOrders(pageNo);

        //为recyclerView设置适配器
        orderAdapter = new MedicineNetworkOrderAdapter(this,orderList);
        recyclerView.setAdapter(orderAdapter);
        // The no-data layout takes the list's place while orderList is empty.
        recyclerView.setEmptyView(noDataLayout);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                showLoadingDialog();
                refreshOrders();
                recyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                //上拉加載
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNextPage();
                        recyclerView.loadMoreComplete();
                    }
                },1000);
            }
        });
    }

    @Override
    protected void initOther() {

    }

    @Override
    public void onMyClick(View v) {
        switch (v.getId()){
            case R.id.back://返回
                finish();
                break;
        }
    }

    /**
     * Requests one page and appends its orders; page is passed in so the callbacks can compare it
     * with the current pageNo.
     */
    private void loadOrders(int page){
        Gson gson = new Gson();
        Map<String, String> headers = null;
        Map<String, String> params= null;

        //组装请求参数和请求头
        try{
            params = new HashMap<>();
            // Only loginId is encrypted; page number and size go as plain strings, and all three
            // are covered by the signature headers.
            params.put("loginId",CipherUtil.ParamEncoder.encrypt(loginId));
            params.put("pageNo",String.valueOf(page));
            params.put("pageSize", String.valueOf(15));
            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.post()
                .url("https://api.wallet-service.example/suanni/outTradeOrderList.vhtml")
                .headers(headers)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        // Rolls back only a failed later page that is still the latest request,
                        // e.g. pageNo 3 fails and becomes 2, so the next pull-up asks for page 3
                        // again. Page 1 is never rolled back.
                        if(page > 1 && page == pageNo){
                            pageNo--;
                        }
                        ToastUtil.show(MedicineNetworkOrderActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        try{
                            Logger.log("TAG","老客订单列表   "+response);
                            orderBean = gson.fromJson(response, MedicineNetworkOrderBean.class);

                            // pages comes as a string and is parsed here; a non-numeric value
                            // throws and ends in the catch below.
                            int allPage = Integer.valueOf(orderBean.getResult().getPages());
                            // A page past the reported count stops further loading and adds
                            // nothing, e.g. pages "2" with page 3 sets no-more, while page 2 is
                            // appended.
                            if(allPage < page){
                                recyclerView.setNoMore(true);
                            }else{
                                orderList.addAll(orderBean.getResult().getList());
                                orderAdapter.notifyDataSetChanged();
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                            ToastUtil.show(MedicineNetworkOrderActivity.this,"数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    //上拉加载下一页
    private void loadNextPage(){
        pageNo++;
        loadOrders(pageNo);
    }


    //列表刷新
    private void refreshOrders(){
        // Clearing and resetting pageNo before the request keeps a refresh from appending onto old
        // rows.
        if(orderList!=null){
            orderList.clear();
        }
        pageNo = 1;
        // Notified straight after clearing so the adapter does not keep positions for removed rows
        // while the new request is pending.
        orderAdapter.notifyDataSetChanged();
        loadOrders(pageNo);
    }

    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

}
