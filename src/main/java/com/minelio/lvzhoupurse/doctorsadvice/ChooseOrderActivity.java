/*
 * Lists the places that can fill a doctor's advice, ordered for the user's current position, and
 * opens the order screen for the row the user taps. Location is started in initData. The first
 * good fix is stored in location and sent to the handler, which calls loadOrderList. That method
 * posts the coordinates, advice ids, type and keyword, then replaces hospitalAdviceList with the
 * reply. The search action and pull-to-refresh call the same loader. The loading dialog is shown
 * before each request and dismissed by the reply or the error callback. initView must run before
 * initData, because initData uses the views it finds.
 */
package com.minelio.lvzhoupurse.doctorsadvice;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.ApiResponse;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.base.WeakHandler;
import com.minelio.lvzhoupurse.diagnose.callback.TypedCallback;
import com.minelio.lvzhoupurse.doctorsadvice.adapter.HospitalAdviceAdapter;
import com.minelio.lvzhoupurse.doctorsadvice.beans.HospitalAdviceBean;
import com.minelio.lvzhoupurse.util.DividerItemDecoration;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ChooseOrderActivity extends BaseActivity {


    private RelativeLayout backLayout;//返回键
    private TextView titleName;//标题
    private LinearLayout appointmentLayout;
    private RelativeLayout noDataLayout;//无数据的显示
    private XRecyclerView recyclerView;

    private String doctorAdviceId;
    private String splitAdviceId;
    private String userId;//用户id
    private String type;

    private int pageNumber = 1;
    private List<HospitalAdviceBean.ListBean> hospitalAdviceList = new ArrayList<>();
    private HospitalAdviceAdapter adapter;
    private LoadingDialog loadingDialog;//数据加载

    private int orderType;
    /**
     * Taken from the adviceSplit of the latest successful reply and sent as the adviceSplitId
     * extra when a row is tapped. It stays 0 until a reply carries one, so the extra is then "0".
     * It differs from splitAdviceId, which comes from the intent and is sent in the request.
     */
    private int adviceSplitId;


    @Override
    protected void initListener() {
    }

    /**
     * searchInput is looked up here because initData attaches the editor-action listener to it.
     */
    @Override
    protected void initView() {
        backLayout = (RelativeLayout) findViewById(R.id.back);
        titleName = (TextView) findViewById(R.id.title_name);
        searchInput = (EditText) findViewById(R.id.appointment_search);
        appointmentLayout = (LinearLayout) findViewById(R.id.appointment_ll1);
        noDataLayout = (RelativeLayout) findViewById(R.id.noData);
        recyclerView = (XRecyclerView) findViewById(R.id.network_order_recycleView);
        backLayout.setOnClickListener(this);
        appointmentLayout.setVisibility(View.VISIBLE);

    }

    @Override
    protected void initData() {
        titleName.setText("选择角色");

        userId = new PrefsHelper(this, "lzb").getString("userId");

        doctorAdviceId = getIntent().getStringExtra("doctorAdviceId");
        splitAdviceId = getIntent().getStringExtra("splitAdviceId");
        // When the launching intent has no order_type, this falls back to 1004; the value is
        // passed on unchanged to CommitOrderDetailActivity.
        orderType = getIntent().getIntExtra("order_type",1004);
        type = getIntent().getStringExtra("type");

        // 设置列表
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1, R.drawable.divider_sample));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerView.setFootViewText("拼命加载中", "已经全部");

        // This first dialog stays up until the first fix has produced a reply or an error.
        showLoadingDialog();

        initLocation();

        adapter = new HospitalAdviceAdapter(this, hospitalAdviceList);
        // A tap forwards the advice id, the row's loginId as text under the key "insitutionId",
        // the latest adviceSplitId, the order type, and the whole row under "hab", which
        // CommitOrderDetailActivity reads back as a Serializable.
        adapter.setListener(new HospitalAdviceAdapter.HospitalAdviceItemClickListener() {
            @Override
            public void onItemClick(View view, HospitalAdviceBean.ListBean bean, int position) {
                Intent intent = new Intent(ChooseOrderActivity.this, CommitOrderDetailActivity.class);
                intent.putExtra("doctorAdviceId",doctorAdviceId);
                intent.putExtra("insitutionId",Integer.toString(bean.getLoginId()));
                intent.putExtra("adviceSplitId",Integer.toString(adviceSplitId));
                intent.putExtra("order_type", orderType);
                intent.putExtra("hab", bean);
                startActivity(intent);
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(noDataLayout);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                showLoadingDialog();
                refreshOrderList();
                // The refresh header is closed right away, before the network reply arrives, so
                // the dialog from showLoadingDialog is what covers the wait.
                recyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // new Handler() binds to the UI thread's looper, so loadMoreComplete runs there
                // after 1000 ms. No further page is requested.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.loadMoreComplete();
                    }
                }, 1000);

            }
        });


        //搜索监听
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query. Returning false leaves the
                // event unconsumed, so default handling of the action still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    showLoadingDialog();
                    keyword = searchInput.getText().toString();
                    loadOrderList(0);
                }
                return false;
            }
        });
    }

    @Override
    public void onMyClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    /**
     * Without a fix it returns, leaving the dialog up: the first fix loads with the saved keyword.
     * Each successful response replaces the shown rows rather than appending to them.
     */
    private void loadOrderList(int pageNo) {
        if (location == null) {
            return;
        }
        double longitude = location.getLongitude();
        double latitude = location.getLatitude();
        Log.e("xxxx", "getOrderList:longitude= " + longitude + "latitude=" + latitude);
        Map<String, String> params = null;
        try {
            params = new HashMap<String, String>();
            params.put("longitude", Double.toString(longitude));
            params.put("latitude", Double.toString(latitude));
            params.put("doctorAdviceId",doctorAdviceId);
            params.put("splitAdviceId",splitAdviceId);
            params.put("type",type);
            // This is empty until the first search, and later reloads reuse the last searched
            // text, so a pull-to-refresh keeps the current filter.
            params.put("keyword", keyword);
            RequestSigner.sign(params);

        } catch (Exception e) {
            e.printStackTrace();
        }
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.purse.example/oasishospitals/messagecenter/adviceGoodsLBSList");
        builder.params(params).build()
                .execute(new TypedCallback<ApiResponse<HospitalAdviceBean>>() {
                    @Override
                    public void onResponse(ApiResponse<HospitalAdviceBean> response, int id) {
                        handleResponse((ApiResponse<HospitalAdviceBean>)response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a failed request the dialog is closed and the user is told to retry;
                        // the rows shown before stay as they are.
                        loadingDialog.dismiss();
                        locationSuccess = false;
                        ToastUtil.show(ChooseOrderActivity.this,"请求超时，请重新请求！");
                    }

                    public void handleResponse(ApiResponse<HospitalAdviceBean> apiResponse, int id) {
                        // The dialog is dismissed first, so it closes whatever the outcome,
                        // including a null reply, which shows nothing more.
                        loadingDialog.dismiss();
                        locationSuccess = false;
                        try {
                            Logger.log("TAG","医院列表   "+apiResponse);

                            if (apiResponse != null) {
                                // Rows are replaced only when the status is 200 and a result is
                                // present. A 200 with no result shows the server message through
                                // the else branch.
                                if (apiResponse.getStatus() == 200 && apiResponse.getResult() != null) {
                                    List<HospitalAdviceBean.ListBean> list = apiResponse.getResult().getList();

                                    HospitalAdviceBean.AdviceSplitBean adviceSplit = apiResponse.getResult().getAdviceSplit();
                                    if(adviceSplit!=null){
                                        // Only a reply that carries adviceSplit updates the id;
                                        // otherwise the value from an earlier reply is kept.
                                        adviceSplitId = adviceSplit.getId();
                                        Logger.log("TAG","adviceSplitId =  "+adviceSplitId);
                                    }

                                    // The answer replaces the rows: a search that finds nothing
                                    // shows the empty view, not the previous pharmacies.
                                    hospitalAdviceList.clear();
                                    if (list != null) {
                                        hospitalAdviceList.addAll(list);
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    loadingDialog.dismiss();
                                    locationSuccess = false;
                                    ToastUtil.show(ChooseOrderActivity.this, apiResponse.message);
                                }
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            ToastUtil.show(ChooseOrderActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    /**
     * Clearing and notifying before the request empties the list at once, so old rows aren't shown
     * while the new ones are loading. pageNumber goes back to 1.
     */
    private void refreshOrderList() {

        if (hospitalAdviceList != null) {
            hospitalAdviceList.clear();
        }
        pageNumber = 1;
        adapter.notifyDataSetChanged();
        loadOrderList(pageNumber);
    }

    /**
     * 加载进度条
     */
    private void showLoadingDialog() {
        // Any previous dialog is dismissed before a new one replaces it, so the dismiss calls in
        // the callbacks act on the newest dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);//设置点击空白处，不关闭弹窗
        loadingDialog.show();
    }

    /**
     * msg.what carries locationSuccessCount. The first fix sends 1 and loads the list; a later fix
     * would send 2 or more and be ignored.
     */
    private WeakHandler handler = new WeakHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 只有第一次定位成功时加载列表
            if (msg.what == 1) {
                loadOrderList(pageNumber);
            }
        }
    };

    //定位
    EditText searchInput;//搜索框
    private AMapLocationClientOption locationOption;
    private AMapLocationClient locationClient;
    private boolean locationSuccess;//定位是否成功
    private AMapLocation location;
    /**
     * This counts successful fixes and is incremented before each message is sent, so its value
     * tells the handler whether this is the first fix.
     */
    private int locationSuccessCount;
    private String keyword = "";

    /**
     * The listener is attached before startLocation so that the first fix is delivered to it.
     */
    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = createLocationOption();
        locationClient.setLocationOption(locationOption);
        //设置定位监听
        locationClient.setLocationListener(locationListener);
        startLocation();
    }

    private void startLocation() {
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    //停止定位
    private void stopLocation() {
        locationClient.stopLocation();
    }

    /**
     * The null check makes repeated calls do nothing after the first, because the client is nulled
     * here.
     */
    private void destroyLocation() {
        if (null != locationClient) {
            stopLocation();
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * Asks for continuous high-accuracy fixes every 1000 ms with addresses and a 30000 ms HTTP
     * timeout, with Wi-Fi scanning and the location cache on. Polling stops anyway after the first
     * good fix.
     */
    private AMapLocationClientOption createLocationOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();

        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        option.setGpsFirst(false);

        option.setHttpTimeOut(30000);

        option.setInterval(1000);

        option.setNeedAddress(true);
        option.setOnceLocation(false);
        option.setOnceLocationLatest(false);

        // setLocationProtocol is a static method, so this setting is not held by this option
        // object alone.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);

        option.setSensorEnable(false);
        option.setWifiScan(true);

        option.setLocationCacheEnable(true);

        option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return option;
    }

    /**
     * 定位监听回调接口
     * 声明 option 位置监听，监听位置变化，监听获取坐标
     **/
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {

            // A null fix shows a toast. A non-null fix with a non-zero error code only clears
            // locationSuccess and waits for the next interval.
            if (loc != null) {
                StringBuffer sb = new StringBuffer();
                Logger.log("定位      " + loc.getErrorCode()); //0是定位成功的
                Log.e("addr", "onLocationChanged:xxxxx " + loc.getErrorCode());
                if (loc.getErrorCode() == 0) {//0是定位成功的
                    location = loc;
                    locationSuccess = true;
                    locationSuccessCount++;
                    // Location is stopped before the message is sent, so in the normal case only
                    // one fix reaches the handler.
                    stopLocation();
                    handler.sendEmptyMessage(locationSuccessCount);
                } else {//定位失败
                    locationSuccess = false;
                }
            } else {
                locationSuccess = false;
                ToastUtil.show(ChooseOrderActivity.this, "定位失败");
            }
        }
    };

    @Override
    protected void initOther() {

    }

    /**
     * 页面销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyLocation();
        // Dropping queued messages keeps a fix that arrived just before destruction from starting
        // loadOrderList on a finished screen.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hospital_selection;
    }
}
