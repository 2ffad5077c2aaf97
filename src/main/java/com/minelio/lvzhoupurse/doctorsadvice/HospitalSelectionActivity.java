/*
 * Lists hospitals near the device for a doctor's advice and opens the next booking screen for the
 * one tapped. initData reads the intent extras, shows a loading dialog and starts AMap location.
 * The first successful fix is stored, location is stopped and a message with the fix count goes to
 * the handler, which calls loadHospitals. loadHospitals posts the coordinates with the advice ids,
 * appends the returned hospitals to the list the adapter shares, and stores the returned split id
 * that item clicks pass on. Pull-to-refresh clears the list and repeats the request, but only once
 * a fix exists.
 */
package com.minelio.lvzhoupurse.doctorsadvice;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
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
import com.minelio.lvzhoupurse.doctorsadvice.adapter.HospitalSelectionAdapter;
import com.minelio.lvzhoupurse.doctorsadvice.beans.HospitalAdviceBean;
import com.minelio.lvzhoupurse.util.DividerItemDecoration;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class HospitalSelectionActivity extends BaseActivity {

    private RelativeLayout backButton;
    private TextView titleText;
    private XRecyclerView recyclerView;
    private HospitalSelectionAdapter adapter;
    private RelativeLayout noDataLayout;
    private LoadingDialog loadingDialog;
    /**
     * The adapter is given this same list object, so loadHospitals and refreshList change it in
     * place and must call notifyDataSetChanged afterwards.
     */
    private List<HospitalAdviceBean.ListBean> hospitalList = new ArrayList<>();
    private int pageNum = 1;
    private PrefsHelper prefs;
    private String userId;
    private String doctorAdviceId;
    private String type;
    /**
     * Stays 0 until a response carries an adviceSplit. Item clicks send it on as a string, for
     * example "0" if the server never sent one.
     */
    private int adviceSplitId;
    /**
     * Falls back to 1001 when the extra is absent and is forwarded to the next screen unchanged.
     */
    private int orderType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hospital_selection;
    }

    @Override
    protected void initView() {
        backButton = (RelativeLayout) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title_name);
        noDataLayout = (RelativeLayout) findViewById(R.id.noData);
        recyclerView = (XRecyclerView) findViewById(R.id.network_order_recycleView);

        backButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleText.setText("选择角色");
        // The same "lzb" preferences file later receives the latitude and longitude of each
        // successful fix.
        prefs = new PrefsHelper(this, "lzb");
        userId = prefs.getString("userId");
        doctorAdviceId = getIntent().getStringExtra("doctorAdviceId");
        // Read from the intent and sent to the server. It is separate from the int adviceSplitId,
        // which comes back in the response.
        splitAdviceId = getIntent().getStringExtra("splitAdviceId");
        orderType = getIntent().getIntExtra("order_type", 1001);
        // type picks the next screen on item click and is also sent as a request parameter.
        type = getIntent().getStringExtra("type");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(this, 1, R.drawable.divider_sample);
        recyclerView.addItemDecoration(divider);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerView.setFootViewText("拼命加载中", "已经全部");
        // The dialog stays up through the wait for a fix, because only the request callbacks in
        // loadHospitals dismiss it.
        showLoading();
        initLocation();
        adapter = new HospitalSelectionAdapter(this, hospitalList);
        adapter.setListener(new HospitalSelectionAdapter.HospitalSelectionItemClickListener() {
            @Override
            public void onItemClick(View view, HospitalAdviceBean.ListBean item, int position) {
                Intent intent = null;
                // A type of "3" leads to choosing an appointment time; any other value goes
                // straight to the confirmation screen.
                if (type.equals("3")) {
                    intent = new Intent(HospitalSelectionActivity.this, SelectionAppointTimeActivity.class);

                } else {
                    intent = new Intent(HospitalSelectionActivity.this, AppointInformationConfirmationActivity.class);

                }
                // The hospital's int login id is sent as a string under the key "doctorId".
                intent.putExtra("doctorId", Integer.toString(item.getLoginId()));
                intent.putExtra("hospitalName",item.getMedicalInstName());
                intent.putExtra("hospitalAddress",item.getAddress());
                intent.putExtra("hospitalPhone",item.getServicePhone());
                intent.putExtra("imgUrl",item.getInstitutionsImageFull());
                // Uses the split id from the latest response, not the splitAdviceId this screen
                // received.
                intent.putExtra("adviceSplitId", Integer.toString(adviceSplitId));
                intent.putExtra("hospitalBean",item);
                intent.putExtra("order_type", orderType);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(noDataLayout);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Without a fix, loadHospitals could not read coordinates, so a refresh is only
                // ended and no request is made.
                if (location == null) {
                    recyclerView.refreshComplete();
                    return;
                }
                showLoading();
                refreshList();
                // The spinner ends as soon as the request is queued; the loading dialog covers the
                // rest of the wait.
                recyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // No further page is fetched; the footer is simply closed after 1000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.loadMoreComplete();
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
                finish();
                break;
        }
    }

    /**
     * Needs a non-null location. Only the location listener (through the handler) and the refresh
     * path call it, and both run only after a fix.
     */
    private void loadHospitals(int pageNum) {

        double longitude = location.getLongitude();
        double latitude = location.getLatitude();
        Map<String, String> paramsMap = null;
        // A failure while building or signing the map is only printed, and the request below is
        // still posted.
        try {
            Log.e("xxxx", "getOrderList:longitude= "+longitude+"latitude="+latitude);
            paramsMap = new HashMap<String,String>();
            paramsMap.put("longitude",Double.toString(longitude));
            paramsMap.put("latitude",Double.toString(latitude));
            paramsMap.put("doctorAdviceId",doctorAdviceId);
            paramsMap.put("splitAdviceId",splitAdviceId);
            paramsMap.put("type",type);
            paramsMap.put("keyword","");

            // Signing runs after every parameter has been put, so it sees the full map.
            RequestSigner.sign(paramsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.post()
                .url("https://api.health-service.example/hospitals/messagecenter/adviceGoodsLBSList")
                .params(paramsMap)
                .build()
                .execute(new TypedCallback<ApiResponse<HospitalAdviceBean>>() {
                    @Override
                    public void onResponse(ApiResponse<HospitalAdviceBean> response, int id) {
                        // The dialog is dismissed and locating reset on both the success and the
                        // error path.
                        loadingDialog.dismiss();
                        locating=false;
                        try {
                            Logger.log("TAG", "医院列表   "+response);
                            if (response != null && response.getResult() != null) {
                                List<HospitalAdviceBean.ListBean> list = response.getResult().getList();
                                HospitalAdviceBean.AdviceSplitBean adviceSplit = response.getResult().getAdviceSplit();
                                // When the response has no adviceSplit, the previous adviceSplitId
                                // is kept.
                                if(adviceSplit!=null){
                                    adviceSplitId=adviceSplit.getId();
                                    Logger.log("TAG", "adviceSplitId =  "+adviceSplitId);
                                }
                                // Results are appended, not swapped in, so a fresh list depends on
                                // refreshList clearing first. An empty or missing list leaves the
                                // current rows, and the empty view shows if there are none.
                                if (list != null && !list.isEmpty()) {
                                    hospitalList.addAll(list);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception thrown while reading the response ends in this toast
                            // and not in a crash.
                            ToastUtil.show(HospitalSelectionActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        locating=false;
                        ToastUtil.show(HospitalSelectionActivity.this, "请求超时，请重新请求！");
                    }
                });
    }

    /**
     * Clearing and notifying before the request removes the old rows at once; the new ones arrive
     * asynchronously in the callback.
     */
    private void refreshList() {
        if (hospitalList != null) {
            hospitalList.clear();
        }
        pageNum = 1;
        adapter.notifyDataSetChanged();
        loadHospitals(pageNum);
    }

    /**
     * Each call makes a new dialog and replaces the reference, so only the most recent dialog can
     * be dismissed later.
     */
    private void showLoading() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }


    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private AMapLocation location;
    private boolean locating;
    /**
     * Counts successful fixes. The handler only loads when the count is 1.
     */
    private int locationCount;

    private void initLocation() {
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = buildLocationOption();
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(locationListener);
        startLocation();
    }

    private void startLocation() {
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    private void stopLocation() {
        locationClient.stopLocation();
    }

    private void releaseLocation() {
        if (null != locationClient) {
            stopLocation();
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * Asks for continuous high-accuracy updates every 1000 ms with a 30000 ms HTTP timeout and
     * address lookup. The listener stops the client after the first good fix, so updates run only
     * until then.
     */
    private AMapLocationClientOption buildLocationOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setGpsFirst(false);
        option.setHttpTimeOut(30000);
        option.setInterval(1000);
        option.setNeedAddress(true);
        option.setOnceLocation(false);
        option.setOnceLocationLatest(false);
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        option.setSensorEnable(false);
        option.setWifiScan(true);
        option.setLocationCacheEnable(true);
        option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return option;
    }

    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (null != amapLocation) {
                StringBuffer sb = new StringBuffer();
                Logger.log("定位      " + amapLocation.getErrorCode());
                Log.e("addr", "onLocationChanged:xxxxx " + amapLocation.getErrorCode());
                if (amapLocation.getErrorCode() == 0) {
                    // The stored fix is also what lets a later pull-to-refresh run.
                    location = amapLocation;
                    prefs.save(new PrefsHelper.PrefEntry("latitude", amapLocation.getLatitude()));
                    prefs.save(new PrefsHelper.PrefEntry("longitude", amapLocation.getLongitude()));
                    locating = true;
                    locationCount += 1;
                    stopLocation();
                    // The message's what field carries the fix count, so a second fix would send 2
                    // and be ignored.
                    handler.sendEmptyMessage(locationCount);
                } else {
                    // A non-zero error code is skipped silently; the client keeps running and
                    // retries at the set interval.
                    locating = false;
                }
            } else {
                locating = false;
                ToastUtil.show(HospitalSelectionActivity.this, "定位失败");
            }
        }
    };
    private String splitAdviceId;

    @Override
    protected void onDestroy() {
        // releaseLocation stops and destroys the client, and clearing the handler drops any queued
        // fix message so loadHospitals does not run after the screen is gone.
        super.onDestroy();
        releaseLocation();
        handler.removeCallbacksAndMessages(null);
    }

    private WeakHandler handler = new WeakHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the first successful location fix loads the list
            if (msg.what == 1) {
                // pageNum is always 1 at this point; refreshList also resets it to 1.
                loadHospitals(pageNum);
            }
        }
    };
}
