/*
 * Shows one status tab of the user's orders as a paged, pull-to-refresh list and lets each order
 * be paid or confirmed as received. newInstance stores the order status in the arguments; lazyLoad
 * reads it with the user id and certification mobile from the "lzb" preferences and then builds
 * the list, whose first request starts at once. loadOrders fetches the page held in pageNo and
 * appends to or replaces orderList, which the AppointGoodsAdapter shares. Row actions either open
 * the pay screen through openPayPage or call confirmReceipt, whose success posts an OrderEvent
 * that makes every registered instance of this fragment reload from page 1.
 */
package com.minelio.lvzhoupurse.myset.oders;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.ApiResponse;
import com.minelio.lvzhoupurse.base.LazyFragment;
import com.minelio.lvzhoupurse.diagnose.callback.TypedCallback;
import com.minelio.lvzhoupurse.diagnose.pay.PayMethodActivity;
import com.minelio.lvzhoupurse.diagnose.pay.events.Events;
import com.minelio.lvzhoupurse.myset.oders.adapter.AppointGoodsAdapter;
import com.minelio.lvzhoupurse.myset.oders.response.OrderListResponse;
import com.minelio.lvzhoupurse.myset.oders.response.PayResponse;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppointOrderFt extends LazyFragment {

    private String userId;
    private String orderStatus;
    private String certificationMobile;
    /**
     * Page most recently requested; load-more raises it before requesting, errors and non-200
     * replies lower it again, and a refresh resets it to 1.
     */
    private int pageNo = 1;
    private List<OrderListResponse.OrderListResult.OrderItem> orderList = new ArrayList<>();
    private AppointGoodsAdapter orderAdapter;
    private LoadingDialog loadingDialog;
    private Map<String, String> params = new HashMap<>();

    @BindView(R.id.xRecyclerView)
    XRecyclerView xRecyclerView;
    @BindView(R.id.noData)
    RelativeLayout noData;

    public static AppointOrderFt newInstance(String orderStatus) {
        AppointOrderFt fragment = new AppointOrderFt();
        Bundle b = new Bundle();
        b.putString("orderStatus", orderStatus);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded so a repeated call never registers the same instance twice. onDestroy() undoes it under
        // the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Only an event with isPay true triggers a reload, and only once the adapter exists; by then
     * showLoading has already run, so loadingDialog is non-null here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshs(Events.OrderEvent event) {
        if (event.isPay && orderAdapter != null) {
            loadingDialog.show();
            refreshOrders();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ft_appoint_order;
    }


    @Override
    protected void lazyLoad() {
        // The status comes from the arguments set in newInstance and is sent as the "orderStatus"
        // parameter of every page request.
        orderStatus = getArguments().getString("orderStatus");
        PrefsHelper helper = new PrefsHelper(getContext(), "lzb");

        userId = helper.getString("userId");
        certificationMobile = helper.getString("certificationMobile");

        setupRecyclerView();
    }

    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        xRecyclerView.setLayoutManager(linearLayoutManager);
        //布局管理
        xRecyclerView.setPullRefreshEnabled(true); //开启下拉刷新
        xRecyclerView.setLoadingMoreEnabled(true); //开启上拉加载更多
        xRecyclerView.setRefreshProgressStyle(22); //刷新风格
        xRecyclerView.setLoadingMoreProgressStyle(7); //加载风格
        xRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        showLoading();
        // The first request runs before the adapter is created, but its response arrives
        // asynchronously, after orderAdapter is assigned below.
        loadOrders();

        orderAdapter = new AppointGoodsAdapter(getActivity(), orderList);
        xRecyclerView.setAdapter(orderAdapter);
        xRecyclerView.setEmptyView(noData);

        orderAdapter.setListener(new AppointGoodsAdapter.ActionListener() {
            @Override
            public void onAction(View view, int position, int action) {
                // Action 0 means pay and every other action value is treated as confirm receipt;
                // both look up the order number in orderList at the tapped position.
                if (action == 0) { // 去支付
                    openPayPage(orderList.get(position).getOrdersNo());
                } else { // 确认收货
                    confirmReceipt(orderList.get(position).getOrdersNo());
                }
            }
        });

        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // Load-more waits one second, then advances pageNo and requests that page;
                // loadMoreComplete ends the footer state without waiting for the response.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo++;
                        loadOrders();
                        xRecyclerView.loadMoreComplete();
                    }
                }, 1000);
            }

            @Override
            public void onRefresh() {
                // Refresh reopens the loading dialog and restarts from page 1, while
                // refreshComplete closes the pull header straight away.
                showLoading();
                refreshOrders();
                xRecyclerView.refreshComplete();
            }
        });
    }


    /**
     * 确认收货
     *
     * @param ordersNo 订单号
     */
    private void confirmReceipt(String ordersNo) {
        // A null or empty order number is rejected with a toast before any request is made.
        if (TextUtils.isEmpty(ordersNo)) {
            ToastUtil.show(getActivity(), "订单异常");
            return;
        }

        loadingDialog.show();
        OkHttpUtils.post()
                .url("https://api.wallet.example/lzb/signOrder")
                .addParams("ordersNo", ordersNo)
                .addParams("userId", userId)
                .build().execute(new TypedCallback<ApiResponse<Object>>() {
            @Override
            public void onResponse(ApiResponse<Object> response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                ToastUtil.show(AppointOrderFt.this.getActivity(), "请求超时，请重新请求！");
            }

            public void handleResponse(ApiResponse<Object> response, int id) {
                loadingDialog.dismiss();
                Logger.log("TAG", "receivingGoods:" + response);
                try {
                    // 确认收货
                    if (response.getStatus() == 200) {
                        // Success is announced through EventBus rather than by reloading directly;
                        // onRefreshs in this and any other registered instance then clears and
                        // reloads its list.
                        EventBus.getDefault().post(new Events.OrderEvent(true));
                    } else {
                        ToastUtil.show(AppointOrderFt.this.getContext(), response.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(AppointOrderFt.this.getContext(), "数据请求异常，请稍后再试！");
                }
            }
        });
    }


    /**
     * 打开支付页面
     *
     * @param ordersNo 订单号
     */
    private void openPayPage(String ordersNo) {
        if (TextUtils.isEmpty(ordersNo)) {
            ToastUtil.show(getActivity(), "订单异常");
            return;
        }

        loadingDialog.show();
        // The order number goes out as "orderNoCodes" together with the certification mobile read
        // in lazyLoad.
        OkHttpUtils.post()
                .url("https://admin.shop.example/open/api/pay/executeVitaOrderPay.vhtml")
                .addParams("orderNoCodes", ordersNo)
                .addParams("certificationMobile", certificationMobile)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                parseResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                ToastUtil.show(AppointOrderFt.this.getActivity(), "请求超时，请重新请求！");
            }

            public void parseResponse(String response, int id) {
                loadingDialog.dismiss();
                Logger.log("TAG", "订单详情" + response);
                try {
                    // 参数解析
                    PayResponse payResponse = new Gson().fromJson(response, PayResponse.class);
                    // On status 200 the pay result fields are copied one by one into extras for
                    // PayMethodActivity, along with a fixed order_type of 1008; any other status
                    // only shows the server message.
                    if (payResponse.getStatus() == 200) {
                        Intent intent = new Intent(AppointOrderFt.this.getActivity(), PayMethodActivity.class);
                        intent.putExtra("vitaPolloOrderName", payResponse.getResult().getVitaPolloOrderName());
                        intent.putExtra("journalCode", payResponse.getResult().getJournalCode());
                        intent.putExtra("totalAmount", payResponse.getResult().getTotalAmount());
                        intent.putExtra("activateStatus", payResponse.getResult().getActivateStatus());
                        intent.putExtra("availableBalance", payResponse.getResult().getAvailableBalance());
                        intent.putExtra("cherryId", payResponse.getResult().getCherryId());
                        intent.putExtra("dealId", payResponse.getResult().getDealId());
                        intent.putExtra("order_type", 1008);
                        intent.putExtra("errorCode", payResponse.getResult().getErrorCode());
                        intent.putExtra("errorMsg", payResponse.getResult().getErrorMsg());
                        intent.putExtra("isActive", payResponse.getResult().getIsActive());
                        AppointOrderFt.this.startActivity(intent);
                    } else {
                        ToastUtil.show(AppointOrderFt.this.getActivity(), payResponse.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(AppointOrderFt.this.getContext(), "数据请求异常，请稍后再试！");
                }
            }
        });
    }

    /**
     * 刷新数据
     */
    private void refreshOrders() {
        // Clearing in place keeps the adapter's shared list, and pageNo is set to 1 before
        // loadOrders so the request and parseResponse both treat it as the first page.
        if (orderList != null) {
            orderList.clear();
        }
        pageNo = 1;
        orderAdapter.notifyDataSetChanged();
        loadOrders();
    }


    /**
     * 加载数据
     */
    private void loadOrders() {
        final Gson gson = new Gson();
        Log.e("TAG", "orderStatus= " + orderStatus);

        // 将参数放入到Map集合
        Map<String, String> params = new HashMap<>();
        try {
            // The page number is sent as text and the page size is fixed at 15.
            params.put("pageNo", pageNo + "");
            params.put("pageSize", "15");
            params.put("orderStatus", orderStatus);
            params.put("userId", userId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 将请求的参数合并为json格式字符串
        String requestMap = gson.toJson(params);

        // 获取签名数据
        Map<String, String> header = null;
        Map<String, String> map = null;
        try {
            // The plain parameters are sent as one JSON string in the single form field
            // "requestMap", and only that one-entry map is signed into headers; for page 2 the
            // field holds the JSON of pageNo "2", pageSize "15", the order status and the user id.
            map = new HashMap<>();
            map.put("requestMap", requestMap);
            header = RequestSigner.sign(map);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 构建请求访问
        PostFormBuilder builder = OkHttpUtils.post()
                .url("https://api.wallet.example/lzb/getOrders");

        // 接口参数验签
        builder.headers(header);
        builder.params(map);
        builder.build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                parseResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed page above 1 is undone: a failed page 3 sets pageNo back to 2, so the
                // next load-more retries page 3.
                if (pageNo > 1) {
                    pageNo--;
                }
                loadingDialog.dismiss();
                ToastUtil.show(AppointOrderFt.this.getActivity(), "请求超时，请重新请求！");
            }

            public void parseResponse(String response, int id) {
                loadingDialog.dismiss();
                try {
                    Logger.log("TAG", "订单列表   " + response);

                    // 解析服务器返回的数据
                    if (pageNo == 1) {
                        orderList.clear();
                    }
                    OrderListResponse orderListResponse = gson.fromJson(response, OrderListResponse.class);
                    if (orderListResponse != null) {
                        // Here the status is compared as a string, and an empty page ends paging
                        // with a "no more" hint; a null status makes equals throw, which the catch
                        // below turns into a toast.
                        if (orderListResponse.getStatus().equals("200")) {
                            if (orderListResponse.getResult().getList().isEmpty()) {
                                xRecyclerView.getDefaultFootView().setNoMoreHint("没有更多数据了！");
                                xRecyclerView.setNoMore(true);
                            } else {
                                orderList.addAll(orderListResponse.getResult().getList());
                                orderAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A non-200 reply undoes the page advance, so pageNo again points at
                            // the last page that loaded.
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            ToastUtil.show(AppointOrderFt.this.getActivity(), orderListResponse.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(AppointOrderFt.this.getContext(), "数据请求异常，请稍后再试！");
                }
            }
        });
    }


    /**
     * 设置显示进度条
     */
    private void showLoading() {
        // Each call replaces the dialog reference, and later dismiss calls act on the newest
        // dialog.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

}
