/*
 * Shows a paged list of nearby pharmacy shops. The list loads only after a one-shot AMap location
 * fix arrives. The location listener stores the city, city code and coordinates, then starts a
 * background thread that reads the cityCode.json asset, maps the city code to a server city id and
 * calls loadShops. loadShops posts signed paging parameters and appends each returned page to the
 * one shopList that every adapter instance wraps. Search, the two sort tabs, pull-to-refresh and
 * load-more all steer it through the shared pageNo, orderType and shopName fields. Tapping a shop
 * offers a route in an external map app, and the permission and settings dialogs can stop the
 * activity.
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
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationClientOption.AMapLocationProtocol;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.medicine.adapter.MedicineShopCommodityAdapter;
import com.minelio.lvzhoupurse.medicine.bean.CityCodeBean;
import com.minelio.lvzhoupurse.medicine.bean.MedicineShopBean;
import com.minelio.lvzhoupurse.medicine.bean.MedicineShopResultList;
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

/**
 * Implements BaseActivity's layout and init hooks, and uses onMyClick for the back button and the
 * two sort tabs that initView registers.
 */
public class MedicineShopActivity extends BaseActivity {

    private TextView titleView, recordView;
    private RelativeLayout backButton, noDataView, allCommodityLayout, intelligenceLayout;
    private ImageView allCommodityImg, intelligenceImg;
    private TextView allCommodityText, intelligenceText;
    private EditText searchEdit;
    private XRecyclerView recyclerView;
    private LoadingDialog loadingDialog;

    private LinearLayout searchLayout;
    private MedicineShopCommodityAdapter adapter;
    /**
     * The single backing list for every adapter created here; it is only cleared in place and
     * never reassigned, so a new adapter and the response handler always work on the same items.
     */
    private List<MedicineShopResultList> shopList = new ArrayList<>();
    /**
     * The most recently parsed response; each handleResponse call overwrites it.
     */
    private MedicineShopBean shopBean;
    /**
     * Current 1-based page; loadNextPage increments it, onError rolls a failed later page back,
     * and search, tab switches and refresh reset it to 1.
     */
    private int pageNo = 1;
    /**
     * Sent as the orderType parameter: "rate" for the first tab, which starts highlighted, and
     * "distance" for the second.
     */
    private String orderType = "rate";
    /**
     * Sent as the shopName parameter; search sets it from the search box, and tab switches and
     * refresh set it back to empty.
     */
    private String shopName = "";

    /**
     * Created in initLocation, restarted on each failed fix, stopped after the first good fix and
     * destroyed in onDestroy.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;//l'attribut de position
    /**
     * Filled by the location listener; longitude and latitude hold a double's decimal text and
     * stay empty until a fix arrives, which navigateToShop checks; cityId is resolved from
     * cityList.
     */
    private String  city = "",cityId="", currentCityCode = "", longitude = "", latitude = "", street = "";
    /**
     * Parsed from the cityCode.json asset in loadCityCodes; empty until then, which disables the
     * name-matching fallback in loadShops.
     */
    private ArrayList<CityCodeBean> cityList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        //c'est le layout
        return R.layout.medicine_shop_commodity;
    }

    @Override
    protected void initView() {
        //d'initier
        this.titleView = (TextView) findViewById(R.id.title_name);
        this.backButton = (RelativeLayout) findViewById(R.id.back);
        this.noDataView = (RelativeLayout) findViewById(R.id.noData);
        this.searchLayout = (LinearLayout) findViewById(R.id.title_search);
        this.recordView = (TextView) findViewById(R.id.title_record);
        this.searchEdit = (EditText) findViewById(R.id.title_search_name);
        this.allCommodityLayout = (RelativeLayout) findViewById(R.id.shop_commodity_all);
        this.intelligenceLayout = (RelativeLayout) findViewById(R.id.shop_commodity_intelligence);
        this.allCommodityText = (TextView) findViewById(R.id.shop_commodity_all_text);
        this.intelligenceText = (TextView) findViewById(R.id.shop_commodity_intelligence_text);
        this.allCommodityImg = (ImageView) findViewById(R.id.shop_commodity_all_img);
        this.intelligenceImg = (ImageView) findViewById(R.id.shop_commodity_intelligence_img);
        this.recyclerView = (XRecyclerView) findViewById(R.id.shop_commodity_intelligence_recycleView);
        // The activity itself receives clicks for these three views; onMyClick switches on their
        // ids.
        this.backButton.setOnClickListener(this);
        this.allCommodityLayout.setOnClickListener(this);
        this.intelligenceLayout.setOnClickListener(this);
        // Builds the location client here because startLocating in initData calls it without a
        // null check.
        initLocation();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void initData() {
        this.titleView.setVisibility(View.GONE);
        this.searchLayout.setVisibility(View.VISIBLE);
        this.recordView.setVisibility(View.VISIBLE);
        // Highlights the first tab to match orderType's default "rate".
        this.allCommodityText.setTextColor(getResources().getColor(R.color.greenColor));
        this.allCommodityImg.setVisibility(View.VISIBLE);
        this.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts only to the keyboard's search action, and hides the keyboard through the
                // currently focused window.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(MedicineShopActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // After a permission denial, searching does nothing, since no location is
                    // available to send.
                    if (locationAllowed == true) {
                        shopName = searchEdit.getText().toString();
                        if (shopList != null) {
                            shopList.clear();
                        }
                        pageNo = 1;
                        // Re-enables load-more, which a previous last page may have switched off.
                        recyclerView.setNoMore(false);
                        showLoading();
                        // loadShops is asynchronous, so the new adapter attached below is the one
                        // the response handler notifies, because it reads the adapter field when
                        // the response arrives.
                        loadShops(pageNo);
                        adapter = new MedicineShopCommodityAdapter(MedicineShopActivity.this, shopList);
                        recyclerView.setAdapter(adapter);
                        adapter.setListener(new MedicineShopCommodityAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // position indexes shopList directly, since every adapter wraps
                                // that same list.
                                String latitude = shopList.get(position).getLatitude();
                                String logitude = shopList.get(position).getLogitude();
                                String shopName = shopList.get(position).getShopName();
                                navigateToShop(latitude, logitude, shopName);
                            }
                        });
                    }
                }
                // Returning false leaves the editor's default action handling in place.
                return false;
            }
        });

        InputMethodManager manager = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        // The fix arrives later in locationListener, which triggers the first page load; until
        // then the list stays empty.
        startLocating();

        adapter = new MedicineShopCommodityAdapter(this, shopList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // noDataView shows whenever the list is empty, including before the first load and after
        // an empty first page.
        recyclerView.setEmptyView(noDataView);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                showLoading();
                reloadShops();
                recyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Waits 1000 ms, then asks for the next page; loadMoreComplete runs once the
                // request is sent, not when the data arrives.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        loadNextPage();
                        recyclerView.loadMoreComplete();
                    }
                }, 1000);
            }
        });
        // Every adapter replacement in this class registers the same click handler again, because
        // the listener belongs to the adapter instance.
        adapter.setListener(new MedicineShopCommodityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String latitude = shopList.get(position).getLatitude();
                String logitude = shopList.get(position).getLogitude();
                String shopName = shopList.get(position).getShopName();
                navigateToShop(latitude, logitude, shopName);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on API 23+ with a target of 23+ on every resume. If neither location provider is
        // on, it asks the user to enable location. Otherwise it requests missing permissions only
        // while locationAllowed is still true, so no request repeats after a denial.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                if (isLocationEnabled(this) == false) {
                    showLocationServiceDialog();
                } else if (locationAllowed == true) {
                    requestPermissions(permissions);
                }
            }
        }
    }

    /**
     * Back closes the activity. Each tab resets the highlights, marks itself, and when location is
     * allowed clears the search and reloads page 1 in its own order.
     */
    @Override
    public void onMyClick(View v) {
        switch (v.getId()){
//          Régler l'activité de retour
            case R.id.back:
                finish();
                break;
            case R.id.shop_commodity_all:
                // Both tabs go grey and unmarked first, then the chosen tab is highlighted again.
                resetSortTabs();
                allCommodityText.setTextColor(getResources().getColor(R.color.greenColor));
                allCommodityImg.setVisibility(View.VISIBLE);
                // The highlight changes even when location is denied, but the list is then left as
                // it was.
                if (locationAllowed == true) {
                    if (shopList != null) {
                        shopList.clear();
                    }
                    recyclerView.setNoMore(false);
                    pageNo = 1;
                    shopName = "";
                    searchEdit.setText("");
                    orderType = "rate";
                    showLoading();
                    loadShops(pageNo);
                    adapter = new MedicineShopCommodityAdapter(this, shopList);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    adapter.setListener(new MedicineShopCommodityAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            String latitude = shopList.get(position).getLatitude();
                            String logitude = shopList.get(position).getLogitude();
                            String shopName = shopList.get(position).getShopName();
                            navigateToShop(latitude, logitude, shopName);
                        }
                    });
                }
                break;
            case R.id.shop_commodity_intelligence:
                resetSortTabs();
                intelligenceText.setTextColor(getResources().getColor(R.color.greenColor));
                intelligenceImg.setVisibility(View.VISIBLE);
                if (locationAllowed == true) {
                    if (shopList != null) {
                        shopList.clear();
                    }
                    recyclerView.setNoMore(false);
                    pageNo = 1;
                    shopName = "";
                    searchEdit.setText("");
                    orderType = "distance";
                    // Notifying before the request shows the cleared list at once instead of the
                    // old order's rows.
                    adapter.notifyDataSetChanged();
                    showLoading();
                    loadShops(pageNo);
                    adapter = new MedicineShopCommodityAdapter(this, shopList);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    adapter.setListener(new MedicineShopCommodityAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            String latitude = shopList.get(position).getLatitude();
                            String logitude = shopList.get(position).getLogitude();
                            String shopName = shopList.get(position).getShopName();
                            navigateToShop(latitude, logitude, shopName);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

//    Requête de la liste des boutiques
    private void loadShops(final int pageNo) {
        // Fallback when the code lookup found no cityId: the first cityList entry whose name
        // occurs inside the located city string wins; for example, a located city "Xcity" matches
        // an entry named "X".
        if ((cityId == null || cityId.equals("")) && cityList.size() != 0) {
            for (int i = 0; i < cityList.size(); i++) {
                if (city.contains(cityList.get(i).getName())) {
                    cityId = cityList.get(i).getId();
                    break;
                }
            }
        }
        final String url= "https://api.pharmacy.example/shop/getSnShopList";
        // Fixed page size of 15 items, sent along with the page number.
        final int pageSize = 15;
        Gson gson = new Gson();
        Map<String, String> params = null;
        Map<String, String> headers = null;
        try {
            params = new HashMap<>();
            params.put("shopName",shopName);
            params.put("orderType",orderType);
            params.put("pageNo",String.valueOf(pageNo));
            params.put("pageSize",String.valueOf(pageSize));
            params.put("cityCode",cityId);
            params.put("longitude",longitude);
            params.put("latitude",latitude);
            // The headers come from the finished parameter map, so every param has to be put
            // before this call.
            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .post()
                .url(url)
                .headers(headers)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Closes the dialog that the caller's showLoading opened.
                        loadingDialog.dismiss();
                        // Rolls back only when the failed request was for a later page and is
                        // still the latest one. Example: load-more moves the field from 2 to 3 and
                        // page 3 fails, so the field goes back to 2 and the next load-more asks
                        // for 3 again. If a reset set the field to 1 in the meantime, 3 ≠ 1 and
                        // nothing changes.
                        if (pageNo > 1 && pageNo == MedicineShopActivity.this.pageNo) {
                            MedicineShopActivity.this.pageNo--;
                        }
                        ToastUtil.show(MedicineShopActivity.this,"请求超时，请重新请求！");
                    }

                    // Success means status "200". A non-null result pageNo means a page of items,
                    // which is appended and shown; a null one means the server returned no page.
                    public void handleResponse(String response, int id) {
                        loadingDialog.dismiss();
                        try {
                            Logger.log("TAG","青禾店铺列表   "+response);
                            shopBean = gson.fromJson(response,MedicineShopBean.class);
                            if (shopBean.getStatus().equals("200")) {
                                if (shopBean.getResult().getPageNo() != null) {
                                    shopList.addAll(shopBean.getResult().getResultList());
                                    adapter.notifyDataSetChanged();
                                    // Ends paging once this page reaches totalPage. For example,
                                    // totalPage "2" on page 2 with 22 items listed switches the
                                    // footer to its finished text and turns off load-more. A
                                    // non-numeric totalPage throws and ends in the catch below.
                                    if (pageNo >= Integer.valueOf(shopBean.getResult().getTotalPage())) {
                                        // With 10 or fewer items listed, the footer is left as it
                                        // is even on the last page.
                                        if (shopList.size() > 10) {
                                            recyclerView.setFootViewText("拼命加载中","加载完成");
                                            recyclerView.setNoMore(true);
                                        }
                                    }
                                } else {
                                    // With no page data, a later page marks the end of the list,
                                    // while page 1 empties the list so the empty view appears.
                                    if (pageNo > 1) {
                                        recyclerView.setFootViewText("拼命加载中","加载完成");
                                        recyclerView.setNoMore(true);
                                    } else {
                                        if (shopList != null) {
                                            shopList.clear();
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                // Any non-200 status shows the server's own message.
                                ToastUtil.show(MedicineShopActivity.this,shopBean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(MedicineShopActivity.this,"数据请求异常，请稍后再试！");
                        }
                    }
                });
    }
    private void loadNextPage() {
        // Advances the shared page before the request, so onError can roll it back if this page
        // fails.
        pageNo++;
        loadShops(pageNo);
    }

    /**
     * Pull-to-refresh reload: keeps the current orderType, but drops the search text and restarts
     * from page 1.
     */
    private void reloadShops() {
        if (shopList != null) {
            shopList.clear();
        }
        pageNo = 1;
        shopName = "";
        searchEdit.setText("");
        adapter.notifyDataSetChanged();
        loadShops(pageNo);
    }

    /**
     * Greys both tab labels and hides both markers; callers then re-highlight the selected tab.
     */
    private void resetSortTabs() {
        allCommodityText.setTextColor(getResources().getColor(R.color.blackLightColor));
        intelligenceText.setTextColor(getResources().getColor(R.color.blackLightColor));
        allCommodityImg.setVisibility(View.GONE);
        intelligenceImg.setVisibility(View.GONE);
    }


    /**
     * Wires the client to the option built below and to locationListener; it does not start
     * locating.
     */
    private void initLocation() {
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = createLocationOption();
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(locationListener);
    }

    /**
     * Sets a one-shot fix in high-accuracy mode, without GPS-first and without cached fixes, with
     * a 30000 ms HTTP timeout and address lookup turned on. setLocationProtocol is static, so
     * HTTPS applies to every client in the process.
     */
    private AMapLocationClientOption createLocationOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationMode.Hight_Accuracy);
        option.setGpsFirst(false);
        option.setHttpTimeOut(30000);
        option.setInterval(2000);
        option.setNeedAddress(true);
        option.setOnceLocation(true);
        option.setOnceLocationLatest(false);
        AMapLocationClientOption.setLocationProtocol(AMapLocationProtocol.HTTPS);
        option.setSensorEnable(false);
        option.setWifiScan(true);
        option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        option.setLocationCacheEnable(false);
        return option;
    }

    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if(amapLocation != null) {
                StringBuffer sb = new StringBuffer();
                if(amapLocation.getErrorCode() == 0){
                    city = amapLocation.getCity();
                    currentCityCode = amapLocation.getCityCode();
                    longitude = amapLocation.getLongitude()+"";
                    latitude = amapLocation.getLatitude()+"";
                    street = amapLocation.getStreet();
                    Logger.log("定位成功     " + currentCityCode + "   " + city + "   " + amapLocation.getLocationType());
                    locationAllowed = true;
                    stopLocating();
                    // The title area shows the located city name.
                    recordView.setText(city);
                    showLoading();
                    // The asset is read off the main thread, so loadShops is first called from
                    // that thread.
                    new Thread(cityCodeLoader).start();
                } else {
                    startLocating();
                }
            }
        }
    };

    Runnable cityCodeLoader = new Runnable() {
        @Override
        public void run() {
            loadCityCodes();
        }
    };
    /**
     * Joins the asset's lines without separators into one JSON string. An IO error leaves whatever
     * was read so far, and a failed parse then yields an empty cityList. A successful fix is
     * needed first because currentCityCode is matched here.
     */
    private void loadCityCodes() {
        StringBuilder builder = new StringBuilder();
        AssetManager assetManager = getAssets();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(assetManager.open("cityCode.json")))) {
            String line;
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        cityList = parseCityList(builder.toString());
        for (int i = 0; i < cityList.size(); i++) {
            // An exact city-code match sets cityId; the first match wins, and with no match cityId
            // stays empty for the name fallback in loadShops.
            if (currentCityCode.equals(cityList.get(i).getCitycode())) {
                cityId = cityList.get(i).getId();
                break;
            }
        }
        // Loads the page held in the field, which is still 1 unless the user paged first.
        loadShops(pageNo);
    }

    /**
     * Turns each array element into a CityCodeBean. Any exception, such as a non-object element or
     * invalid JSON, stops the loop and returns the entries parsed before it.
     */
    public ArrayList<CityCodeBean> parseCityList(String jsonData) {
        ArrayList<CityCodeBean> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonData);
            Gson gson = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {
                CityCodeBean codeBean = gson.fromJson(jsonArray.optJSONObject(i).toString(), CityCodeBean.class);
                list.add(codeBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

//    Méthode de demande d'autorisation de localisation
    private boolean locationAllowed = true;
    /**
     * Both location permissions are checked and requested together. locationAllowed above starts
     * true, becomes true again on each good fix, and becomes false when a permission result
     * reports a denial.
     */
    protected String[] permissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

//    Déterminé si le terminal prend en charge la demande d'autorisation
    private void requestPermissions(String... permissions) {
        // Calls the activity's requestPermissions(String[], int) by reflection with request code
        // 0, which onRequestPermissionsResult expects. Only missing permissions are requested, and
        // any Throwable is silently dropped.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                List<String> deniedPermissions = getDeniedPermissions(permissions);
                if (deniedPermissions != null && deniedPermissions.size() > 0) {
                    String[] array = deniedPermissions.toArray(new String[deniedPermissions.size()]);
                    Method method = getClass().getMethod("requestPermissions", new Class[]{
                            String[].class,
                            Integer.TYPE
                    });
                    method.invoke(this, new Object[]{array, 0});
                }
            }
        } catch (Throwable e) {

        }
    }

//    Déterminé si le service de localisation est ouvert
    public static boolean isLocationEnabled(Context context) {
        // Returns true when either the GPS or the network provider is enabled.
        LocationManager locationManager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }
        return false;
    }

    private List<String> getDeniedPermissions(String[] permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        // A permission counts as denied when it is not granted, or when the platform says a
        // rationale should be shown. Both checks go through reflection, an exception ends the loop
        // with the list so far, and below API 23 the list is always empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            try {
                for (String permission : permissions) {
                    Method method_checkSelfPermission = getClass().getMethod("checkSelfPermission", new Class[]{String.class});
                    Method method_shouldShowRequestPermissionRationale = getClass().getMethod("shouldShowRequestPermissionRationale", new Class[]{String.class});
                    if ((Integer) method_checkSelfPermission.invoke(this, new Object[]{permission}) != PackageManager.PERMISSION_GRANTED
                            || (Boolean) method_shouldShowRequestPermissionRationale.invoke(this, new Object[]{permission})) {
                        deniedPermissions.add(permission);
                    }
                }
            } catch (Throwable e) {
            }
        }
        return deniedPermissions;
    }

    /**
     * Stops at the first non-granted result; an empty array gives true.
     */
    private boolean allGranted(int[] grantResults) {
        boolean allGranted = true;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        return allGranted;
    }


    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Any denied result for request code 0 shows the settings dialog and clears
        // locationAllowed, which blocks search, tab reloads and later requests in onResume. An
        // empty result array counts as granted here.
        if (requestCode == 0) {
            boolean allGranted = allGranted(grantResults);
            if (allGranted == false) {
                showPermissionDeniedDialog();
                locationAllowed = false;
            }
        }
    }

    private void showPermissionDeniedDialog() {
        // Confirm opens this app's settings page; cancel closes the activity, since the list
        // cannot load without location.
        new ConfirmDialog(MedicineShopActivity.this, R.style.dialog, "当前应用缺少定位权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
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
        // Confirm opens the location-source settings; cancel closes the activity.
        new ConfirmDialog(MedicineShopActivity.this, R.style.dialog, "当前应用缺少定位服务。\n\n请到\"设置\"中打开定位服务。", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.dismiss();
                    openLocationSettings();
                } else {
                    dialog.dismiss();
                    finish();
                }
            }
        }).setTitle("提示").setConfirmText("设置").setCancelText("取消").show();
    }

    private void openAppSettings() {
        // Tries this package's details screen first, then falls back to the general settings
        // screen if no activity handles it; a second failure is only logged.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setAction(Settings.ACTION_SETTINGS);
            try {
                startActivity(intent);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    private void openLocationSettings() {
        // Starts as a new task and uses the same fallback to general settings as openAppSettings.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setAction(Settings.ACTION_SETTINGS);
            try {
                startActivity(intent);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    private void startLocating() {
        // Reapplies the stored option before each start, including the retries from the location
        // listener.
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    private void stopLocating() {
        locationClient.stopLocation();
    }

    /**
     * The null check makes repeated calls harmless; the client and its option are both dropped.
     */
    private void releaseLocation() {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    private void navigateToShop(final String latitude, final String longitude, final String shopName) {
        // Shop coordinates and the device's own position, the route origin, must not be empty.
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude) || this.latitude.equals("") || this.longitude.equals("")) {
            ToastUtil.show(MedicineShopActivity.this,"获取导航信息失败");
            return;
        }

        // The route dialog is offered only when the map app's package is installed; otherwise a
        // toast says it is missing.
        if (isAppInstalled("com.autonavi.minimap") == true) {
            new ConfirmDialog(MedicineShopActivity.this, R.style.dialog, "是否开启高德导航？", new ConfirmDialog.ConfirmListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        // Routes from the device's own fix to the shop's coordinates.
                        launchAmapRoute(latitude, longitude, shopName);
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                    }
                }
            }).setTitle("提示").show();
        } else {
            ToastUtil.show(MedicineShopActivity.this,"没有安装高德地图客户端");
        }
    }

    private boolean isAppInstalled(String pkName) {
        // An app counts as installed when the package manager knows its package.
        try {
            // Flags 0 request no extra package details; only whether the lookup throws matters.
            getPackageManager().getPackageInfo(pkName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void launchAmapRoute(String latitude, String longitude, String name) {
        // Builds a route URI from the device's fix and street name to the shop's coordinates and
        // name, with both names URI-encoded. For example, a device at 30.1,120.2 gives
        // "&slat=30.1&slon=120.2". Double.valueOf parses each coordinate string.
        StringBuffer stringBuffer = new StringBuffer("amapuri://route/plan/?").append("sid=")
                .append("&slat=").append(Double.valueOf(this.latitude))
                .append("&slon=").append(Double.valueOf(this.longitude))
                .append("&sname=").append(Uri.encode(street))
                .append("&dlat=").append(Double.valueOf(latitude))
                .append("&dlon=").append(Double.valueOf(longitude))
                .append("&dname=").append(Uri.encode(name))
                .append("&dev=").append(0)
                .append("&t=").append(0);

        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(stringBuffer.toString()));
        // Limits the intent to the map app, whose installation navigateToShop already checked.
        intent.setPackage("com.autonavi.minimap");
        startActivity(intent);
    }

    private void showLoading() {
        // Each call closes the previous dialog and creates a new one, which the response handlers
        // dismiss.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = new LoadingDialog(MedicineShopActivity.this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the location client after the base class has finished its own cleanup.
        releaseLocation();
    }
}
