/*
 * Shows the signed-in user's delivery addresses in a paged, pull-to-refresh list and opens the
 * add-address screen. Each time the screen becomes visible, onStart reads the user fields from the
 * "lzb" preferences, serialises them once into userInfoJson, resets paging and requests page 1.
 * loadAddressList posts a signed form request for one page of 15 rows, and its callback merges the
 * reply into addressList, which is handed to each new AddressAdapter. Refresh and load-more only
 * adjust pageNo before calling it. pageNo, addressList and loadingDialog are shared by all these
 * paths, and leaving through back posts an AddressEvent on the default EventBus.
 */
package com.minelio.lvzhoupurse.doctorsadvice;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.doctorsadvice.adapter.AddressAdapter;
import com.minelio.lvzhoupurse.doctorsadvice.beans.AddressEvent;
import com.minelio.lvzhoupurse.doctorsadvice.beans.ShippingAddressBean;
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

/**
 * 类描述：配送地址管理
 */
public class ShippingAddressActivity extends BaseActivity {

    //控件
    private RelativeLayout backLayout, noDataLayout; //返回
    private TextView titleText;// 标题
    private XRecyclerView addressRecycler;//地址列表
    private Button addButton;//添加地址

    //数据
    private ShippingAddressBean addressBean;//配送地址列表数据
    /**
     * The one list instance given to every AddressAdapter built in handleResponse; it is only
     * cleared and refilled, never reassigned, so an adapter sees new rows after
     * notifyDataSetChanged.
     */
    private List<ShippingAddressBean.ShippingAddressResult.ShippingAddressList> addressList = new ArrayList<>();
    private String roleType, loginName, userName, userId, certificationMobile;

    /**
     * Page most recently requested: loadNextPage steps it up, onStart and refresh reset it to 1,
     * and onError steps it back when a later page fails.
     */
    private int pageNo = 1;//刷新要用的页码
    private LoadingDialog loadingDialog;

    /**
     * Built once per onStart from requestParams; it is sent as the userInfo field of every page
     * request and is also passed to each adapter.
     */
    private String userInfoJson;

    /**
     * Kept as a field, so each onStart overwrites the same six keys instead of adding new ones.
     */
    private Map<String, String> requestParams = new HashMap<>();

    private AddressAdapter addressAdapter;
    /**
     * Read from the launching intent's goType extra, 0 when absent, and only passed on to
     * AddressAdapter.
     */
    private int goType;

    @Override
    protected int getLayoutId() {
        return R.layout.choice_order_address;
    }

    @Override
    protected void initView() {
        backLayout = (RelativeLayout) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title_name);
        noDataLayout = (RelativeLayout) findViewById(R.id.noData);

        addressRecycler = (XRecyclerView) findViewById(R.id.order_pharmacy_list);
        addButton = (Button) findViewById(R.id.order_pharmacy_add);

        backLayout.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleText.setText("地址管理");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reset on every start, including the return from the add screen, so the list reloads from
        // page 1 and picks up a newly saved address.
        addressList.clear();
        pageNo = 1;
        PrefsHelper helper = new PrefsHelper(ShippingAddressActivity.this, "lzb");

        certificationMobile = helper.getString("certificationMobile");
        loginName = helper.getString("loginName");
        userName = helper.getString("userName");
        userId = helper.getString("userId");
        roleType = helper.getString("roleType");

        goType = getIntent().getIntExtra("goType", 0);

        try {
            requestParams.put("certificationMobile", certificationMobile);
            requestParams.put("loginName", loginName);
            requestParams.put("userName", userName);
            requestParams.put("userId", userId);
            requestParams.put("roleType", roleType);
            // roleName is sent as the literal string "roleName", not as a stored preference.
            requestParams.put("roleName", "roleName");

        } catch (Exception e) {
            e.printStackTrace();
        }
        Gson gsonObj = new Gson();
        userInfoJson = gsonObj.toJson(requestParams);

        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
//        给RecyclerView设置layoutManager
        addressRecycler.setLayoutManager(mLayoutManager);
        addressRecycler.setPullRefreshEnabled(true);
        addressRecycler.setLoadingMoreEnabled(true);

        addressRecycler.setRefreshProgressStyle(22);
        addressRecycler.setLoadingMoreProgressStyle(7);
        addressRecycler.setArrowImageView(R.drawable.iconfont_downgrey);

        showLoadingDialog();
        loadAddressList(pageNo);

        addressRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // refresh data here
                showLoadingDialog();
                refreshAddressList();
                addressRecycler.refreshComplete();


            }

            @Override
            public void onLoadMore() {
                // load more data here
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // One second after load-more fires, pageNo is advanced and that page is
                        // requested.
                        loadNextPage();
                        addressRecycler.loadMoreComplete();
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onMyClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回
                onBackPressed();
                break;
            case R.id.order_pharmacy_add://添加
                Intent listIntent = new Intent(ShippingAddressActivity.this, ShippingAddressAddActivity.class);
                startActivity(listIntent);
                break;
        }
    }

    /**
     * Requests page sign at 15 rows per page and merges the reply into addressList. sign is final
     * so the callback can still compare it with pageNo when the reply arrives.
     */
    public void loadAddressList(final int sign) {
        final Gson gsonObj = new Gson();
        Map requestMap = new HashMap<>();
        try {
            requestMap.put("pageNo", "" + sign);
            requestMap.put("pageSize", "15");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String requestMapJson = gsonObj.toJson(requestMap);
        Map<String, String> params = null;
        Map<String, String> headers = null;
        try {
            params = new HashMap<>();
            params.put("userInfo", userInfoJson);
            params.put("requestMap", requestMapJson);

            // Headers are computed from params after both JSON fields have been put into it.
            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PostFormBuilder builder = OkHttpUtils.post()//
                .url("https://api.wallet.example/app/userAddress/getUserAddresses.vhtml");
        builder.headers(headers);
        builder.params(params).build()
                .execute(new StringCallback() {
                    public void onError(Call call, Exception e, int
                            id) {
                        loadingDialog.dismiss();
                        // Rolls back a failed later page so that the next load-more asks for it
                        // again. For example, with pageNo 3, if page 3 fails then pageNo becomes 2
                        // and loadNextPage requests 3 again. The sign == pageNo test ignores
                        // replies for pages that are no longer current, and page 1 is never rolled
                        // back.
                        if (sign > 1 && sign == pageNo) {
                            pageNo--;
                        }
                        ToastUtil.show(ShippingAddressActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    public void handleResponse(String response, int id) {
                        loadingDialog.dismiss();
                        try {
                            Logger.log("TAG", "地址列表   " + response);
                            // A page-1 reply replaces the list instead of appending to it.
                            if (sign == 1) {
                                addressList.clear();
                            }
                            addressBean = gsonObj.fromJson(response, ShippingAddressBean.class);
                            if (addressBean.getStatus().equals("200")) {
                                // An empty page under status 200 means nothing more is available:
                                // the footer switches to its no-more state and the rows stay as
                                // they are. The footer texts are set only when more than 10 rows
                                // are shown.
                                if (addressBean.getResult().getList().size() == 0) {
                                    if (addressList.size() > 10) {
                                        addressRecycler.setFootViewText("拼命加载中", "已经全部");
                                    }
                                    addressRecycler.getDefaultFootView().setNoMoreHint("");
                                    addressRecycler.setNoMore(true);
                                } else {
                                    addressList.addAll(addressBean.getResult().getList());
                                }
                                // A fresh adapter over the same list is installed after every 200
                                // reply, whether or not the page was empty, and noDataLayout is
                                // registered as the empty view.
                                addressAdapter = new AddressAdapter(ShippingAddressActivity.this, addressList, userInfoJson, goType);
                                addressRecycler.setAdapter(addressAdapter);
                                addressAdapter.notifyDataSetChanged();
                                addressRecycler.setEmptyView(noDataLayout);
                            } else if (addressBean.getStatus().equals("300")) {
                                if (addressList.size() > 10) {
                                    addressRecycler.setFootViewText("拼命加载中", "已经全部");
                                }
                                addressRecycler.getDefaultFootView().setNoMoreHint("");
                                addressRecycler.setNoMore(true);
                            }

                        } catch (Exception e) {
                            // A reply that fails to parse, or lacks a status so that equals
                            // throws, ends up here and shows a generic error toast.
                            e.printStackTrace();
                            ToastUtil.show(ShippingAddressActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    /**
     * Advances pageNo before the request, so onError can compare against it and roll it back.
     */
    private void loadNextPage() {
        pageNo++;
        loadAddressList(pageNo);

    }

    private void refreshAddressList() {
        if (addressList != null) {
            addressList.clear();
        }
        pageNo = 1;
        // the adapter only exists once a first page has been loaded
        if (addressAdapter != null) {
            addressAdapter.notifyDataSetChanged();
        }
        loadAddressList(pageNo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each call creates a new dialog and stores it in loadingDialog; callbacks dismiss whichever
     * dialog the field holds when they run.
     */
    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog(ShippingAddressActivity.this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posted before finishing on every back exit, including the title bar's back button, which
        // calls this method.
        EventBus.getDefault().post(new AddressEvent(1, null));
        finish();
    }

}
