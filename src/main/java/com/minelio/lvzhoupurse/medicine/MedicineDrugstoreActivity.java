/*
 * Lists nearby pharmacies for the device's city, lets the user filter them by name and page
 * through them, and opens Amap routing to a tapped entry. initView builds the location client and
 * shows a loading dialog, and initData must run after it because initData starts that client. A
 * successful one-shot fix stores the coordinates and city code. A background thread then maps that
 * code to an id from a bundled JSON asset and issues the first page request. Each page response is
 * appended to one shared list that the recycler adapter shows, with pageNo tracking the last page
 * asked for. onResume and the permission callback gate searching through locationPermitted.
 */
package com.minelio.lvzhoupurse.medicine;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.medicine.adapter.DrugstoreAdapter;
import com.minelio.lvzhoupurse.medicine.bean.CityCodeBean;
import com.minelio.lvzhoupurse.medicine.bean.MedicineDrugstoreResult;
import com.minelio.lvzhoupurse.util.ConfirmDialog;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class MedicineDrugstoreActivity extends BaseActivity{
    private TextView titleName;
    private RelativeLayout backLayout;
    private RelativeLayout noDataLayout;
    private LinearLayout searchLayout;
    private TextView recordText;
    private EditText searchEdit;
    private RelativeLayout catalogLayout;
    private RelativeLayout explainLayout;
    private XRecyclerView recyclerView;

    /**
     * Filled from the asset on the city lookup thread and searched there only, for the entry
     * matching the fix's city code.
     */
    private ArrayList<CityCodeBean> cityList;//城市编码列表

    /**
     * Searches, refreshes and page loads all clear or append to this one instance and then notify
     * the adapter that was built over it.
     */
    private List<MedicineDrugstoreResult.ResultBean.MedicineDrugstore> drugstores = new ArrayList<>();
    private DrugstoreAdapter adapter;
    /**
     * Holds the most recently parsed response and is read only inside the response callback that
     * set it.
     */
    private MedicineDrugstoreResult result;

    /**
     * Last page requested: 1 after a search or refresh, advanced by loadNextPage and stepped back
     * by the error callback.
     */
    private int pageNo = 1;
    /**
     * Name filter sent with every request. The empty string means no filter, and pull-to-refresh
     * restores it.
     */
    private String keyword = "";
    private LoadingDialog loadingDialog;


    /**
     * Created in initView and set back to null by releaseLocationClient.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private String city = "";
    /**
     * Id looked up from the asset by cityCode and sent to the server under the key cityCode. It
     * stays empty when no entry matches.
     */
    private String cityId = "";
    private String cityCode = "";
    /**
     * Both stay 0.0 until the first successful fix, and navigateTo treats that pair as having no
     * current position.
     */
    private double latitude;
    private double longitude;
    /**
     * Street of the last fix, used as the start name in the route URI.
     */
    private String street;

    //需要申请的所有权限
    protected String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                                                  Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Starts true, is set false when a permission request comes back denied, and is set true again
     * on a successful fix. While it is false, onResume stops re-requesting permissions and the
     * search key does nothing.
     */
    private boolean locationPermitted = true;

    private String pendingText = "";

    @Override
    protected int getLayoutId() {
        return R.layout.medicine_hospital_commodity;
    }

    @Override
    protected void initView() {
        titleName = findViewById(R.id.title_name);
        backLayout = findViewById(R.id.back);
        noDataLayout = findViewById(R.id.noData);
        searchLayout = findViewById(R.id.title_search);
        recordText = findViewById(R.id.title_record);
        searchEdit = findViewById(R.id.title_search_name);
        catalogLayout = findViewById(R.id.hospital_catalog);
        explainLayout = findViewById(R.id.hospital_explain);
        recyclerView = findViewById(R.id.hospital_commodity_intelligence_recycleView);

        backLayout.setOnClickListener(this);
        catalogLayout.setOnClickListener(this);
        explainLayout.setOnClickListener(this);

        // The dialog exists before any request, so the response and error callbacks that dismiss
        // it always have one to dismiss.
        showProgressDialog();
        // Builds the client that startLocation in initData uses, so this step must come before
        // initData.
        initLocation();
    }

    @Override
    protected void initData() {

        titleName.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
        recordText.setVisibility(View.VISIBLE);
        searchEdit.setHint("请输入药房名称");
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key starts a query; other editor actions fall straight through
                // to the return below.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if(locationPermitted){
                        keyword = searchEdit.getText().toString();
                        // Resets to a fresh first page: the shared list is cleared, paging
                        // restarts at 1, and the load-more footer that an earlier full load may
                        // have switched off is turned back on.
                        if(drugstores != null)
                            drugstores.clear();
                        pageNo = 1;
                        recyclerView.setNoMore(false);
                        showProgressDialog();
                        loadDrugstores(pageNo);

                        // A new adapter is attached over the same list with its own click
                        // listener, which reads the coordinates of the tapped entry just like the
                        // listener set further down in initData.
                        adapter = new DrugstoreAdapter(MedicineDrugstoreActivity.this, drugstores);
                        recyclerView.setAdapter(adapter);
                        adapter.setOnItemClickListener(new DrugstoreAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                double latitude = drugstores.get(position).getLatitude();
                                double longitude = drugstores.get(position).getLongitude();
                                String name = drugstores.get(position).getName();

                                navigateTo(Double.toString(latitude), Double.toString(longitude), name);
                            }
                        });
                    }
                }
                // Returning false leaves the key event to the default editor handling.
                return false;
            }
        });

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        // Asks for a single fix. The listener triggers the first page load, so nothing is fetched
        // until location succeeds.
        startLocation();

        adapter = new DrugstoreAdapter(this, drugstores);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new DrugstoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                double latitude = drugstores.get(position).getLatitude();
                double longitude = drugstores.get(position).getLongitude();
                String name = drugstores.get(position).getName();

                navigateTo(Double.toString(latitude), Double.toString(longitude), name);
            }
        });
        //添加空视图
        recyclerView.setEmptyView(noDataLayout);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {//下拉刷新
                showProgressDialog();
                refreshList();
                // Marks the pull gesture finished at once, while the request is still in flight
                // and the loading dialog covers it.
                recyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {//上拉加载更多
                showProgressDialog();
                Handler handler = new Handler();
                // Waits 1000 ms before advancing the page, then ends the footer animation as soon
                // as the request is sent rather than when it returns.
                handler.postDelayed(new Runnable() {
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
    protected void onResume() {
        super.onResume();
        // Runtime checks apply only on Marshmallow or later with a target SDK of at least that
        // level; older setups skip both the service dialog and the permission request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            // A disabled location service takes priority: the dialog is shown and permissions are
            // not requested on this resume.
            if (!isLocationEnabled(this)) {
                showLocationServiceDialog();
            } else {
                if (locationPermitted) {
                    // Runs on every resume while permitted and does nothing when no permission is
                    // missing. After a denial it is skipped until a fix succeeds.
                    requestMissingPermissions(permissions);
                }
            }
        }
    }

    @Override
    public void onMyClick(View view) {
        // Handles the three views that initView registered with this activity as their click
        // listener.
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.hospital_catalog:
                startActivity(new Intent(this,MedicineHospitalCatalogActivity.class));
                break;
            case R.id.hospital_explain:
                startActivity(new Intent(this,MedicineHospitalExplainActivity.class));
                break;
        }
    }

    //加载第pageNo页药房列表数据
    private void loadDrugstores(int pageNo){
        // Posts one page request with the current keyword, coordinates and city id at 15 items per
        // page. The parameter shadows the field, so the callbacks compare against the page this
        // call was for. Results are appended and never replace the list, so callers clear
        // drugstores first when they want a fresh page 1.
        final Gson gson = new Gson();
        Map<String, String> params = null;
        Map<String, String> headers = null;
        try {
            params = new HashMap<>();
            params.put("name", keyword);
            params.put("pageNo", String.valueOf(pageNo));
            params.put("pageSize", String.valueOf(15));
            params.put("longitude", Double.toString(longitude));
            params.put("latitude", Double.toString(latitude));
            params.put("cityCode", cityId);

            Logger.log("TAG","searchs   "+keyword);
            Logger.log("TAG","pageNo   "+String.valueOf(pageNo));
            Logger.log("TAG","pageSize   "+String.valueOf(15));
            Logger.log("TAG","cityCode   "+cityId);

            // Headers are derived from the finished map, so every parameter is put before this
            // call.
            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.post().url("https://api.medicine.example/union/getPharmacyList").headers(headers).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                // Rolls back a failed load-more so the next pull retries the same page. Example:
                // loadNextPage sets the field to 2, page 2 fails, and the field returns to 1. The
                // equality check leaves the field alone if a search or refresh has reset it in the
                // meantime, and page 1 is never rolled back.
                if (pageNo > 1 && MedicineDrugstoreActivity.this.pageNo == pageNo) {
                    MedicineDrugstoreActivity.this.pageNo = pageNo - 1;
                }
                ToastUtil.show(MedicineDrugstoreActivity.this, "数据请求异常，请稍后再试！");
            }

            @Override
            public void onResponse(String response, int id) {
                loadingDialog.dismiss();
                try {
                    Logger.log("TAG","示例医院列表   "+response);
                    result = gson.fromJson(response, MedicineDrugstoreResult.class);

                    // Status is compared as the string 200. Any other status shows the server's
                    // message and leaves the list as it was.
                    if(result.getStatus().equals("200")){
                        if(result.getResult().getTotalPage() != null){
                            drugstores.addAll(result.getResult().getList());
                            adapter.notifyDataSetChanged();
                            // Example: totalPage is 3, page 3 arrives and the list holds 40 rows,
                            // so the footer shows the finished text and load-more stops. With 7 or
                            // fewer rows in total the footer is never marked finished, even on the
                            // last page.
                            if (pageNo >= Integer.valueOf(result.getResult().getTotalPage()) && drugstores.size() > 7) {//数据全部加载完毕
                                recyclerView.setFootViewText("拼命加载中", "加载完成");
                                recyclerView.setNoMore(true);
                            }
                        }else{
                            // A missing totalPage on a later page means the end was reached. On
                            // page 1 it means no results, so the list is emptied and the empty
                            // view appears.
                            if (pageNo > 1) {
                                recyclerView.setFootViewText("拼命加载中", "加载完成");
                                recyclerView.setNoMore(true);
                            }else{
                                if(drugstores != null)
                                    drugstores.clear();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }else{
                        ToastUtil.show(MedicineDrugstoreActivity.this, result.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(MedicineDrugstoreActivity.this, "数据请求异常，请稍后再试！");
                }
            }
        });

    }

    //加载下一页数据
    private void loadNextPage() {
        // The field advances before the request and is stepped back if the request fails.
        pageNo += 1;
        loadDrugstores(pageNo);
    }

    //下拉刷新，重新加载第一页数据
    private void refreshList() {
        // Pull-to-refresh also drops the name filter and clears the search box, so it always
        // reloads the unfiltered first page.
        if(drugstores != null)
            drugstores.clear();
        pageNo = 1;
        keyword = "";
        searchEdit.setText("");
        adapter.notifyDataSetChanged();
        loadDrugstores(pageNo);
    }

    private void initLocation() {
        // Created with the application context and released in onDestroy through
        // releaseLocationClient.
        locationClient = new AMapLocationClient(getApplicationContext());
        // 初始化AMapLocationClientOption对象
        locationOption = createLocationOption();

        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    // 配置定位参数
    private AMapLocationClientOption createLocationOption() {
        // Requests a single high-accuracy fix with address lookup. The address is what supplies
        // the city, city code and street that the rest of the screen reads.
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否优先返回GPS定位结果
        locationOption.setGpsFirst(false);
        // 定位请求超时时间，单位毫秒
        locationOption.setHttpTimeOut(30000);
        // 设置定位间隔,单位毫秒
        locationOption.setInterval(2000);
        // 设置返回地址信息
        locationOption.setNeedAddress(true);
        // 设置单次定位
        locationOption.setOnceLocation(true);
        // 设置是否获取最近的高精度定位结果
        locationOption.setOnceLocationLatest(false);
        // 设置定位协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
        // 设置是否返回传感器信息
        locationOption.setSensorEnable(false);
        // 设置是否扫描WIFI
        locationOption.setWifiScan(true);
        // 设置是否开启缓存
        locationOption.setLocationCacheEnable(false);
        //设置语言
        locationOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);

        return locationOption;
    }

    //读取城市编码并请求药房列表
    Runnable cityLoader = new Runnable() {
        @Override
        public void run() {
            // Runs on the plain Thread started by the location listener, so the asset read and
            // JSON parsing happen off the UI thread.
            loadCityCodes();
        }
    };

    private void loadCityCodes() {

        // Reads the whole bundled asset, joining lines with no separators. It then takes the id of
        // the first entry whose citycode equals the fix's city code and starts the page request.
        // If the asset cannot be read the list parses empty, cityId keeps its old value, and the
        // request is still sent.
        StringBuilder jsonCode = new StringBuilder();
        AssetManager assetManager = getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open("cityCode.json")))) {
            String line;
            while ((line = bf.readLine()) != null) {
                jsonCode.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        cityList = parseCityList(jsonCode.toString());
        for(int i = 0; i < cityList.size(); i++){
            if(cityCode.equals(cityList.get(i).getCitycode())){
                cityId = cityList.get(i).getId();
                break;
            }
        }
        // Uses the pageNo field, which is 1 unless a load-more ran before the fix arrived.
        loadDrugstores(pageNo);
    }

    public ArrayList<CityCodeBean> parseCityList(String json) {
        // Converts each array element with Gson. The first failure, such as invalid JSON or a
        // non-object element, ends the loop, and the entries parsed so far are returned, possibly
        // none.
        ArrayList<CityCodeBean> lists = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            JSONObject jsonObject;
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                jsonObject = array.optJSONObject(i);
                CityCodeBean cityCodeBean = gson.fromJson(jsonObject.toString(), CityCodeBean.class);
                lists.add(cityCodeBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lists;
    }

    AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                StringBuffer sb = new StringBuffer();
                //errCode等于0代表定位成功，其他的为定位失败
                if (aMapLocation.getErrorCode() == 0) {
                    // On success the fix is stored before anything reads it. The coordinates feed
                    // the requests and the route start point, and the street names that start.
                    city = aMapLocation.getCity();//城市名称
                    cityCode = aMapLocation.getCityCode();//城市编码
                    latitude = aMapLocation.getLatitude();//纬度
                    longitude = aMapLocation.getLongitude();//经度
                    street = aMapLocation.getStreet();//街道

                    Logger.log("定位成功     "+cityCode+"   "+city);
                    locationPermitted = true;
                    stopLocation();

                    recordText.setText(city);
                    // The city lookup and first page request run on a new thread each time a fix
                    // succeeds.
                    new Thread(cityLoader).start();
                } else {
                    //定位失败时重新定位
                    Logger.log("定位失败，错误码  "+aMapLocation.getErrorCode());
                    // Any error code retries at once with the same options and keeps retrying
                    // until a fix succeeds. The loading dialog stays up meanwhile, since nothing
                    // dismisses it before a request returns.
                    startLocation();
                }
            }
        }
    };

    /**
     * 申请尚未获得的权限
     */
    private void requestMissingPermissions(String... permissions) {
        // Requests only the permissions that getDeniedPermissions reports, calling
        // requestPermissions by reflection with request code 0, the code that
        // onRequestPermissionsResult checks. Any failure, including a reflection error, is
        // swallowed and nothing is requested.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                List<String> missingPermissions = getDeniedPermissions(permissions);
                if (missingPermissions != null && missingPermissions.size() > 0) {
                    String[] array = missingPermissions.toArray(new String[missingPermissions.size()]);
                    Method method = getClass().getMethod("requestPermissions",new Class[]{String[].class, int.class});
                    method.invoke(this, array, 0);
                }
            }
        } catch (Throwable e) {
        }
    }

    // 判断定位是否开启
    public static boolean isLocationEnabled(Context context) {
        // True when either the GPS or the network provider is enabled; with both off, onResume
        // shows the service dialog.
        LocationManager manager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
        boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkProvider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || networkProvider;
    }

    // 获取权限集中需要申请的权限
    private List<String> getDeniedPermissions(String[] permissions) {
        // A permission counts as missing when it is not granted or when the rationale check
        // returns true, so a permission declined once is asked for again. Both checks go through
        // reflection, and an error stops the loop and returns what was gathered so far.
        List<String> missingPermissions = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            try {
                for (String permission : permissions) {
                    Method method = getClass().getMethod("checkSelfPermission", new Class[]{String.class});
                    Method method1 = getClass().getMethod("shouldShowRequestPermissionRationale",new Class[]{String.class});
                    int checkPermission = (Integer) method.invoke(this, permission);
                    if (checkPermission != PackageManager.PERMISSION_GRANTED
                            || (Boolean) method1.invoke(this, permission)) {
                        missingPermissions.add(permission);
                    }
                }
            } catch (Throwable e) {

            }
        }
        return missingPermissions;
    }

    /**
     * 检测是否所有的权限都已经授权
     */
    private boolean allGranted(int[] grantResults) {
        // An empty result array returns true, so no dialog is shown for it.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取权限结果后触发
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 0, the one requestMissingPermissions uses, is handled. Any denial in
        // the batch shows the settings dialog and blocks further requests and searches.
        if (requestCode == 0 && !allGranted(grantResults)) {
            showLocationPermissionDialog();
            locationPermitted = false;
        }
    }

    private void showLocationPermissionDialog() {
        // Confirming opens this app's details page in settings; cancelling finishes the activity.
        new ConfirmDialog(this, R.style.dialog, "当前应用缺少定位权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。",
                new ConfirmDialog.ConfirmListener() {

                    @Override
                    public void onClick(Dialog dialog, boolean isConfirm) {
                        if (isConfirm) {
                            dialog.dismiss();
                            openAppSettings();
                        } else {
                            dialog.dismiss();
                            finish();
                        }
                    }
                }).setTitle("提示").setConfirmText("设置").setCancelText("取消").show();
    }

    private void showLocationServiceDialog() {
        // Confirming opens the system location settings; cancelling finishes the activity.
        new ConfirmDialog(this, R.style.dialog, "当前应用缺少定位服务。\n\n请到\"设置\"中打开定位服务。",
                new ConfirmDialog.ConfirmListener() {

                    @Override
                    public void onClick(Dialog dialog, boolean isConfirm) {
                        if (isConfirm) {
                            dialog.dismiss();
                            openLocationSettings();
                        } else {
                            dialog.dismiss();
                            finish();
                        }
                    }
                }).setTitle("提示").setConfirmText("设置").setCancelText("取消").show();
    }

    /**
     *  启动到app details界面
     */
    private void openAppSettings() {
        // Opens this app's details page. If no activity handles it, the same intent is retried as
        // the general settings screen, and a second failure is only logged.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setAction(Settings.ACTION_SETTINGS);
            try {
                startActivity(intent);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     *  启动到位置信息设置
     */
    private void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK starts the settings screen in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Same fallback as openAppSettings when the location source screen is not available.
            intent.setAction(Settings.ACTION_SETTINGS);
            try {
                startActivity(intent);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     *  启动定位
     */
    private void startLocation() {
        // Reapplies the option every time, so the retry after a failed fix uses the same settings.
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     *  停止定位
     */
    private void stopLocation() {
        locationClient.stopLocation();
    }

    /**
     *  销毁定位客户端
     */
    private void releaseLocationClient() {
        // The null check makes a second call harmless, because both fields are cleared once the
        // client is destroyed.
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }


    // 检测应用是否安装
    private boolean isAppInstalled(String url) {
        // An app counts as installed when the package manager knows its package.
        try {
            // The argument is used as a package name. Flags 0 ask for no extra details, since the
            // lookup only tests whether the package exists.
            getPackageManager().getPackageInfo(url, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //启动导航
    private void navigateTo(final String latitude, final String longitude, final String name) {
        // Needs non-null destination strings and a current fix; fields of exactly 0 for both
        // latitude and longitude count as no fix.
        if(latitude != null && longitude != null && (this.latitude != 0 || this.longitude != 0)){
            // Only the Amap app is checked for. Without it the user gets a toast and no route
            // opens.
            boolean amapInstalled = isAppInstalled("com.autonavi.minimap");//高德
            if (amapInstalled) {
                new ConfirmDialog(this, R.style.dialog, "是否开启高德导航？",
                        new ConfirmDialog.ConfirmListener() {

                            @Override
                            public void onClick(Dialog dialog, boolean isConfirm) {
                                if (isConfirm) {
                                    openAmapRoute(latitude, longitude, name);
                                    dialog.dismiss();
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        }).setTitle("提示").show();
            } else {
                ToastUtil.show(this, "没有安装高德地图客户端");
            }
        }else{
            ToastUtil.show(this, "获取导航信息失败");
        }
    }

    //高德导航
    /**
     * 启动高德App进行路线规划，起点为当前位置
     * @param dlatitude 终点纬度
     * @param dlongitude 终点经度
     * @param poiname 终点名称
     */
    private void openAmapRoute(String dlatitude, String dlongitude, String poiname) {
        // Builds an amapuri route request from the current fix, named by the URL-encoded street,
        // to the tapped pharmacy. The destination strings are parsed back with Double.valueOf, so
        // a non-numeric string throws here.
        StringBuffer stringBuffer = new StringBuffer("amapuri://route/plan/?sid=");
        stringBuffer.append("&slat=").append(latitude)
                .append("&slon=").append(longitude)
                .append("&sname=").append(Uri.encode(street))
                .append("&dlat=").append(Double.valueOf(dlatitude))
                .append("&dlon=").append(Double.valueOf(dlongitude))
                .append("&dname=").append(Uri.encode(poiname))
                .append("&dev=").append(0)
                .append("&t=").append(0);
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(stringBuffer.toString()));
        // Restricts intent resolution to the Amap package, so the URI goes only to that app.
        intent.setPackage("com.autonavi.minimap");
        startActivity(intent);
    }

    // 显示进度框
    private void showProgressDialog() {
        // Dismisses any earlier dialog first, so overlapping loads leave only one visible and the
        // field always refers to the one on screen.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client after the base class teardown.
        releaseLocationClient();
    }
}
