/*
 * Shows a paged, searchable list of hospitals near the device, fetched from a remote endpoint, and
 * passes a tapped hospital to the AMap app for route planning. Startup runs as one chain. initView
 * creates the location client and shows a loading dialog, and initData starts a one-shot fix. The
 * location listener then stores the coordinates and city code and starts a thread that maps that
 * code to a server city id from a bundled JSON asset, and that thread sends the first page
 * request. Search, pull-to-refresh and load-more all go through loadHospitals, which appends to
 * the shared hospitalList and reads the shared pageNo, searchName, cityId and coordinates.
 * onResume checks location services and runtime permissions; a denial clears permissionGranted,
 * which blocks searching until a later fix succeeds.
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
import com.minelio.lvzhoupurse.medicine.adapter.HospitalAdapter;
import com.minelio.lvzhoupurse.medicine.bean.CityCodeBean;
import com.minelio.lvzhoupurse.medicine.bean.MedicineHospitalBean;
import com.minelio.lvzhoupurse.medicine.bean.MedicineHospitalResultList;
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

public class MedicineHospitalActivity extends BaseActivity {

    private TextView titleName, recordText;
    private RelativeLayout backButton, noDataLayout, catalogLayout, explainLayout;
    private LinearLayout titleSearchLayout;
    private EditText searchEdit;
    private MedicineHospitalBean hospitalBean;
    private XRecyclerView recyclerView;
    private HospitalAdapter hospitalAdapter;
    /**
     * Every adapter in this class is built from this same instance, and the code only clears it
     * and appends to it, never reassigns it.
     */
    private List<MedicineHospitalResultList> hospitalList = new ArrayList<>();
    private LoadingDialog loadingDialog;
    /**
     * The last page requested, starting at 1. Search and refresh reset it to 1, load-more
     * increments it, and a failed request for a later page steps it back.
     */
    private int pageNo = 1;
    /**
     * Sent as the name filter; empty on the first load and after a pull-to-refresh.
     */
    private String searchName = "";
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    private double longitude;
    private double latitude;

    /**
     * Filled by a successful fix. city is shown in recordText, and cityCode is looked up in the
     * asset table to find cityId, the value actually sent to the server. cityId stays empty if no
     * row matches.
     */
    private String city = "";
    private String cityId = "";
    private String cityCode = "";
    private String street;

    private ArrayList<CityCodeBean> cityCodes;

    protected String[] locationPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,};
    /**
     * Starts true, is cleared when a permission request comes back with any denial, and is set
     * true again by a successful fix. The search action and the permission request in onResume
     * both depend on it.
     */
    private boolean permissionGranted = true;

    private String pendingKeyword = "";

    @Override
    protected int getLayoutId() {
        return R.layout.medicine_hospital_commodity;
    }

    @Override
    protected void initView() {
        titleName = (TextView) findViewById(R.id.title_name);
        backButton = (RelativeLayout) findViewById(R.id.back);
        noDataLayout = (RelativeLayout) findViewById(R.id.noData);
        titleSearchLayout = (LinearLayout) findViewById(R.id.title_search);
        recordText = (TextView) findViewById(R.id.title_record);
        searchEdit = (EditText) findViewById(R.id.title_search_name);
        catalogLayout = (RelativeLayout) findViewById(R.id.hospital_catalog);
        explainLayout = (RelativeLayout) findViewById(R.id.hospital_explain);
        recyclerView = (XRecyclerView) findViewById(R.id.hospital_commodity_intelligence_recycleView);

        backButton.setOnClickListener(this);
        catalogLayout.setOnClickListener(this);
        explainLayout.setOnClickListener(this);

        // The dialog stays up until the first page response or error dismisses it, which can only
        // happen after a location fix succeeds.
        showLoadingDialog();

        // This only builds and configures the client; the fix itself starts in initData.
        initLocation();
    }

    @Override
    protected void initData() {
        titleName.setVisibility(View.GONE);
        titleSearchLayout.setVisibility(View.VISIBLE);
        recordText.setVisibility(View.VISIBLE);

        searchEdit.setHint("请输入医院名称");

        // Runs a fresh search on the IME search action: it hides the keyboard, restarts paging at
        // page 1 with the typed name and rebinds a new adapter to the same list. It does nothing
        // while permissionGranted is false.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (permissionGranted) {
                        searchName = searchEdit.getText().toString();
                        if (hospitalList != null) {
                            hospitalList.clear();
                        }
                        pageNo = 1;
                        // Clears a "no more" footer left by an earlier query so load-more works
                        // again for the new one.
                        recyclerView.setNoMore(false);
                        showLoadingDialog();
                        loadHospitals(pageNo);
                        // The request above is asynchronous, so this adapter is bound before any
                        // results arrive; results are appended to hospitalList later.
                        hospitalAdapter = new HospitalAdapter(MedicineHospitalActivity.this, hospitalList);
                        recyclerView.setAdapter(hospitalAdapter);
                        hospitalAdapter.setOnItemClickListener(new HospitalAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                double itemLatitude = hospitalList.get(position).getLatitude();
                                double itemLongtitude = hospitalList.get(position).getLongitude();
                                String itemName = hospitalList.get(position).getName();
                                startNavigation(Double.toString(itemLatitude), Double.toString(itemLongtitude), itemName);
                            }
                        });
                    }
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        // 设置下拉刷新样式
        recyclerView.setRefreshProgressStyle(22);
        // 设置上拉加载样式
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // Starts the one-shot fix whose success callback leads to the first hospital request.
        startLocation();
        hospitalAdapter = new HospitalAdapter(MedicineHospitalActivity.this, hospitalList);
        recyclerView.setAdapter(hospitalAdapter);
        hospitalAdapter.notifyDataSetChanged();
        hospitalAdapter.setOnItemClickListener(new HospitalAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                double itemLatitude = hospitalList.get(position).getLatitude();
                double itemLongtitude = hospitalList.get(position).getLongitude();
                String itemName = hospitalList.get(position).getName();
                startNavigation(Double.toString(itemLatitude), Double.toString(itemLongtitude), itemName);
            }
        });

        // noDataLayout is shown while the adapter has no rows, which covers the time before the
        // first page arrives.
        recyclerView.setEmptyView(noDataLayout);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                showLoadingDialog();
                // resetSearch clears the search box and list and reloads page 1. refreshComplete
                // runs right away, so the pull indicator closes before the response arrives; the
                // loading dialog shows progress instead.
                resetSearch();
                recyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                //上拉加载
                showLoadingDialog();

                // After a 1000 ms delay, the next page is requested and the load-more footer is
                // closed at once; the response appends its rows later.
                new Handler().postDelayed(new Runnable() {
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
    protected void initListener() {

    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runtime checks only apply on API 23 and above when the app also targets 23 or higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            boolean isLocationEnabled = isLocationEnabled(this);
            // If both GPS and network providers are off, the settings dialog is shown and no
            // permission request is made on this resume.
            if (!isLocationEnabled) {
                showLocationServiceDialog();
                return;
            }
            // After a denial this stays false, so later resumes do not request permissions again
            // until a fix succeeds.
            if (permissionGranted) {
                requestPermissions(locationPermissions);
            }
        }
    }

    @Override
    public void onMyClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.hospital_catalog:
                startActivity(new Intent(MedicineHospitalActivity.this, MedicineHospitalCatalogActivity.class));
                break;
            case R.id.hospital_explain:
                startActivity(new Intent(MedicineHospitalActivity.this, MedicineHospitalExplainActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseLocationClient();
    }

    /**
     * Posts one page request built from the current coordinates, cityId, searchName and the given
     * page, signed with headers from RequestSigner. It appends the returned rows to hospitalList.
     * Paging state is settled in the callbacks: the "no more" footer is set, the list is cleared
     * on an empty first page, or pageNo is rolled back on a network error.
     */
    private void loadHospitals(final int page) {
        final Gson gson = new Gson();

        Map<String, String> params = null;

        Map<String, String> headers = null;

        //用put放入数据
        try {
            params = new HashMap<>();
            params.put("longitude", Double.toString(longitude));
            params.put("latitude", Double.toString(latitude));
            params.put("payType", "2");
            // cityId is still empty if the device city code had no match in the asset table.
            params.put("cityCode", cityId);
            params.put("name", searchName);
            params.put("pageNo", String.valueOf(page));
            // The page size is fixed at 15; the "no more" size check below is compared against
            // this.
            params.put("pageSize", String.valueOf(15));
            Logger.log("TAG","searchs   " + searchName);
            Logger.log("TAG","pageNo   " + String.valueOf(page));
            Logger.log("TAG","pageSize   " + String.valueOf(15));
            Logger.log("TAG","cityCode   " + cityId);

            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.post()
                .url("https://api.health-wallet.example/union/getHospitalList")
                .headers(headers)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // This dismisses whichever loading dialog is current, including one opened
                        // by a later call.
                        loadingDialog.dismiss();
                        try {
                            Logger.log("TAG","青禾医院列表   " + response);
                            hospitalBean = gson.fromJson(response, MedicineHospitalBean.class);

                            // status is compared as a string, and only "200" is treated as
                            // success. Any other status shows the server's message and leaves the
                            // list unchanged.
                            if (hospitalBean.getStatus().equals("200")) {
                                // A non-null totalPage means this page has rows. A null totalPage
                                // is handled below as an empty result.
                                if (hospitalBean.getResult().getTotalPage() != null) {
                                    hospitalList.addAll(hospitalBean.getResult().getResult());
                                    hospitalAdapter.notifyDataSetChanged();
                                    // Example: with totalPage "3", page 3 is the last page, so the
                                    // footer is set to no-more once the list holds more than 7
                                    // rows. A short single-page result of 5 rows never shows the
                                    // footer.
                                    if (page >= Integer.valueOf(hospitalBean.getResult().getTotalPage())) {
                                        if (hospitalList.size() > 7) {
                                            recyclerView.setFootViewText("拼命加载中", "加载完成");
                                            recyclerView.setNoMore(true);
                                        }
                                    }
                                } else {
                                    // An empty page after page 1 means paging has run out. An
                                    // empty first page clears the list so the empty view appears.
                                    if (page > 1) {
                                        recyclerView.setFootViewText("拼命加载中", "加载完成");
                                        recyclerView.setNoMore(true);
                                    } else {
                                        if (hospitalList != null) {
                                            hospitalList.clear();
                                        }
                                        hospitalAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                ToastUtil.show(MedicineHospitalActivity.this, hospitalBean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(MedicineHospitalActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        // This only rolls back if no later request has changed pageNo. Example:
                        // load-more raises pageNo to 3 and page 3 fails, so pageNo returns to 2
                        // and the next load-more asks for page 3 again. A failed page 1 is never
                        // decremented.
                        if (page > 1 && pageNo == page) {
                            pageNo--;
                        }
                        ToastUtil.show(MedicineHospitalActivity.this, "数据请求异常，请稍后再试！");
                    }
                });
    }

    /**
     * pageNo is incremented before the request; onError undoes the increment if that page fails.
     */
    private void loadNextPage() {
        pageNo++;
        //加载数据
        loadHospitals(pageNo);
    }

    /**
     * Drops the search filter as well as the rows, so a refresh always reloads the unfiltered page
     * 1.
     */
    private void resetSearch() {
        if (hospitalList != null) {
            hospitalList.clear();
        }
        //请求页数
        pageNo = 1;
        searchName = "";
        searchEdit.setText("");
        hospitalAdapter.notifyDataSetChanged();
        loadHospitals(pageNo);
    }

    /**
     * Must run before startLocation, which uses locationClient and locationOption.
     */
    private void initLocation() {
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = createLocationOption();
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(locationListener);
    }

    /**
     * On success, stores the fix and stops the client, then starts a background thread that
     * resolves cityId and requests page 1. On any non-zero error code it restarts the one-shot
     * location, so it keeps retrying until a fix arrives. A null location is ignored.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location != null) {
                StringBuffer sb = new StringBuffer();
                if (location.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    city = location.getCity();
                    cityCode = location.getCityCode();
                    //纬度
                    latitude = location.getLatitude();
                    //经度
                    longitude = location.getLongitude();
                    //获取当前地址所在的街道、名字
                    street = location.getStreet();

                    Logger.log("定位成功     " + cityCode + "   " + city);

                    // A successful fix shows location access works, so searching and permission
                    // requests are turned back on.
                    permissionGranted = true;
                    stopLocation();
                    recordText.setText(city);
                    // Asset reading and JSON parsing run off the UI thread. loadCityCodes also
                    // sends the first page request once cityId is known.
                    new Thread(cityLoaderTask).start();
                } else {
                    Logger.log("定位失败，错误码  " + location.getErrorCode());
                    startLocation();
                }
            }
        }
    };

    /**
     * Asks for a single high-accuracy fix without GPS priority and with address details, which the
     * listener needs for city, city code and street. It uses HTTPS with a 30000 ms HTTP timeout,
     * with caching and sensors off and Wi-Fi scanning on.
     */
    private AMapLocationClientOption createLocationOption() {
        AMapLocationClientOption aMapLocationClientOption = new AMapLocationClientOption();
        aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        aMapLocationClientOption.setGpsFirst(false);
        aMapLocationClientOption.setHttpTimeOut(30000);
        aMapLocationClientOption.setInterval(2000);
        aMapLocationClientOption.setNeedAddress(true);
        // With once-location on, the client reports one fix per start, which is why the listener
        // restarts it after a failure.
        aMapLocationClientOption.setOnceLocation(true);
        aMapLocationClientOption.setOnceLocationLatest(false);
        aMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
        aMapLocationClientOption.setSensorEnable(false);
        aMapLocationClientOption.setWifiScan(true);
        aMapLocationClientOption.setLocationCacheEnable(false);
        aMapLocationClientOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return aMapLocationClientOption;
    }

    Runnable cityLoaderTask = new Runnable() {
        @Override
        public void run() {
            loadCityCodes();
        }
    };

    /**
     * Reads all of cityCode.json line by line into one string, parses it into CityCodeBean rows,
     * and takes the id of the first row whose citycode equals the fix's cityCode. If reading
     * fails, the text is empty, parsing returns no rows, and cityId keeps its previous value.
     */
    private void loadCityCodes() {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager am = getAssets();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(am.open("cityCode.json")))) {
            String nextLine;
            while ((nextLine = reader.readLine()) != null) {
                stringBuilder.append(nextLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        cityCodes = parseCityList(stringBuilder.toString());

        // The search stops at the first match, so if codes repeat, the earliest row wins. After
        // the loop, page 1 is requested whether or not a match was found.
        for (int i = 0; i < cityCodes.size(); i++) {
            if (cityCode.equals(cityCodes.get(i).getCitycode())) {
                cityId = cityCodes.get(i).getId();
                break;
            }
        }
        //加载完城市code加载医院
        loadHospitals(pageNo);
    }

    /**
     * Converts a JSON array of objects into CityCodeBean instances with Gson. Any exception, such
     * as invalid text or a non-object element, ends the loop and returns the rows parsed so far,
     * possibly none.
     */
    public ArrayList<CityCodeBean> parseCityList(String json) {
        ArrayList<CityCodeBean> dataList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                CityCodeBean info = gson.fromJson(array.optJSONObject(i).toString(), CityCodeBean.class);
                dataList.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataList;
    }

    /**
     * Asks only for the given permissions that filterUngrantedPermissions keeps, with request code
     * 0, which onRequestPermissionsResult checks. The framework methods are looked up by
     * reflection, and any failure is swallowed, so nothing is requested.
     */
    private void requestPermissions(String... permission) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                List<String> permissions = filterUngrantedPermissions(permission);
                if (permissions != null && permissions.size() > 0) {
                    String[] permissionsArray = permissions.toArray(new String[permissions.size()]);
                    Method requestPermissionMethod = getClass().getMethod("requestPermissions", new Class[] { String[].class, int.class });
                    requestPermissionMethod.invoke(this, permissionsArray, 0);
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Returns true when either the GPS or the network location provider is enabled, and false only
     * when both are off.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetWorkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (isGpsProvider || isNetWorkProvider) {
            return true;
        }
        return false;
    }

    /**
     * Keeps a permission if it is not granted, or if the system says a rationale should be shown
     * for it. Any reflection failure stops the scan and returns whatever was collected so far.
     */
    private List<String> filterUngrantedPermissions(String[] permission) {
        List<String> needRequestPermissionList = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            try {
                for (String perm : permission) {
                    Method checkSelfMethod = getClass().getMethod("checkSelfPermission", String.class);
                    Method shouldShowRequestPermissionRationaleMethod = getClass().getMethod("shouldShowRequestPermissionRationale", String.class);
                    if ((Integer) checkSelfMethod.invoke(this, perm) != PackageManager.PERMISSION_GRANTED || (Boolean) shouldShowRequestPermissionRationaleMethod.invoke(this, perm)) {
                        needRequestPermissionList.add(perm);
                    }
                }
            } catch (Throwable e) {

            }
        }
        return needRequestPermissionList;
    }

    /**
     * An empty result array counts as all granted.
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0, used by requestPermissions, is handled. Any denied permission opens
        // the dialog and disables search until a fix succeeds.
        if (requestCode == 0) {
            if (!allPermissionsGranted(grantResults)) {
                showPermissionDeniedDialog();
                permissionGranted = false;
            }
        }
    }

    /**
     * Confirming opens the app's settings page; cancelling closes this screen.
     */
    private void showPermissionDeniedDialog() {
        new ConfirmDialog(this, R.style.dialog, "当前应用缺少定位权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。",
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean message) {
                        if (message == true) {
                            dialog.dismiss();
                            openAppSettings();
                        } else {
                            dialog.dismiss();
                            finish();
                        }
                    }
                }).setTitle("提示").setConfirmText("设置").setCancelText("取消").show();
    }

    /**
     * Confirming opens the location source settings; cancelling closes this screen.
     */
    private void showLocationServiceDialog() {
        new ConfirmDialog(this, R.style.dialog, "当前应用缺少定位服务。\n\n请到\"设置\"中打开定位服务。",
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean message) {
                        if (message == true) {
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
     * 打开App设置
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI targets this app's own details page.
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If no activity handles the details page, the same intent is retried with the general
            // settings action.
            intent.setAction(Settings.ACTION_SETTINGS);
            try {
                startActivity(intent);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 打开定位设置
     */
    private void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // If no activity handles location source settings, the code falls back to the general
        // settings screen below.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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
     * The option is applied again before each start, because the failure path in the listener
     * restarts the client through this method.
     */
    private void startLocation() {
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    private void stopLocation() {
        locationClient.stopLocation();
    }

    /**
     * Guarded by a null check and nulls both fields afterwards, so a second call does nothing.
     */
    private void releaseLocationClient() {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * 通过包名判断是否有某个应用
     *
     * @param packageName 包名
     * @return 是否安装
     */
    private boolean isAppInstalled(String packageName) {
        // An app counts as installed when the package manager knows its package.
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //开启
    private void startNavigation(final String lat, final String lon, final String name) {
        // The check uses the device's own coordinates, which stay 0 until a fix succeeds. The lat
        // and lon passed by the click listeners come from Double.toString and are never null
        // there.
        if (lat == null || lon == null || (latitude == 0 && longitude == 0)) {
            ToastUtil.show(MedicineHospitalActivity.this, "获取导航信息失败");
            return;
        }
        // Navigation is offered only when the AMap package is installed; confirming the dialog
        // launches the route plan.
        if (isAppInstalled("com.autonavi.minimap")) {
            new ConfirmDialog(this, R.style.dialog, "是否开启高德导航？", new ConfirmDialog.ConfirmListener() {
                @Override
                public void onClick(Dialog dialog, boolean message) {
                    if (message == true) {
                        launchAmapNavigation(lat, lon, name);
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                    }
                }
            }).setTitle("提示").show();
        } else {
            ToastUtil.show(MedicineHospitalActivity.this, "没有安装高德地图客户端");
        }
    }

    private void launchAmapNavigation(String lat, String lon, String name) {
        StringBuffer url = new StringBuffer();
        url.append("amapuri://route/plan/?sid=");//起点ID
        url.append("&slat=");//起点纬度
        url.append(latitude);
        url.append("&slon=");//起点经度
        url.append(longitude);
        url.append("&sname=");//起点名称
        url.append(street == null ? "" : Uri.encode(street));
        url.append("&dlat=");//终点纬度
        // Parsing the strings back to Double normalises them; a non-numeric string would throw
        // NumberFormatException here.
        url.append(Double.valueOf(lat));
        url.append("&dlon=");//终点经度
        url.append(Double.valueOf(lon));
        url.append("&dname=");//终点名称
        url.append(name == null ? "" : Uri.encode(name));
        url.append("&dev=");//坐标类型
        url.append(0);
        url.append("&t=");
        url.append(0);
        Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(url.toString()));
        // Setting the package makes only the AMap app receive the view intent; startActivity is
        // not guarded here.
        intent.setPackage("com.autonavi.minimap");
        startActivity(intent);
    }

    /**
     * Each call closes the previous dialog and creates a new one in the field. Responses dismiss
     * whichever dialog the field holds at that moment.
     */
    private void showLoadingDialog() {
        // Any earlier dialog is dismissed before the new one replaces it in the field, so only one
        // is left open.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = new LoadingDialog(MedicineHospitalActivity.this);
        loadingDialog.setCanceledOnTouchOutside(false);

        loadingDialog.show();
    }
}
