/*
 * Lets the user pick a city from a bundled address list, with a header row for the city found by
 * device location. A background thread reads the address.json asset into parallel per-province
 * lists of city and county names and codes. It then posts a task that flattens the cities, sorts
 * them with a Chinese collator and fills the RecyclerView: a current-location header, a
 * recent-cities header, then one row per city. Meanwhile an AMap location client maps each fix's
 * county adcode back through the same lists into currentCity and currentCode; the first success
 * after the list exists refreshes row 0 through the handler. Tapping a located city saves it to
 * preferences and the history table, sets result 1 and finishes.
 */
package com.minelio.lvzhoupurse.diagnose.address;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.base.WeakHandler;
import com.minelio.lvzhoupurse.diagnose.address.adapter.CityAdapter;
import com.minelio.lvzhoupurse.diagnose.address.db.DatabaseManager;
import com.minelio.lvzhoupurse.diagnose.address.db.SectionDecoration;
import com.minelio.lvzhoupurse.login.certification.bean.CodeProvinceBean;
import com.minelio.lvzhoupurse.diagnose.address.bean.HistoryAddress;
import com.minelio.lvzhoupurse.diagnose.address.bean.ItemCity;
import com.minelio.lvzhoupurse.diagnose.address.greendao.HistoryAddressDao;
import com.minelio.lvzhoupurse.diagnose.widget.IndexBar;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.ToastUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 城市切换
 */
public class CitySelectActivity extends BaseActivity {
    @BindView(R.id.back)
    RelativeLayout back;
    AMapLocationListener locationListener;
    private Context context;
    @BindView(R.id.title_name)
    TextView titleName;
    /**
     * 地址信息
     */
    private ArrayList<String> provinceNames = new ArrayList<>();
    /**
     * The province-level lists are parallel: cityNamesByProvince.get(i).get(j) pairs with
     * cityCodesByProvince.get(i).get(j), and the county lists add a third index k under the same
     * (i, j).
     */
    private ArrayList<ArrayList<String>> cityNamesByProvince = new ArrayList<>();
    /**
     * A city with no counties gets a single empty name here while its county code list stays
     * empty, so names and codes can differ in length at index k.
     */
    private ArrayList<ArrayList<ArrayList<String>>> countyNamesByCity = new ArrayList<>();
    private ArrayList<String> provinceCodes = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityCodesByProvince = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> countyCodesByCity = new ArrayList<>();

    /**
     * Starts from the saved "address" preference and is overwritten by every location callback;
     * "定位失败" is the marker string used when no city is known.
     */
    private String currentCity;
    private String currentCode;


    /**
     * Every city name from all provinces, sorted by the Chinese collator; its order sets the order
     * of the city rows.
     */
    private ArrayList<String> cityNames;
    /**
     * Every city as an ItemCity in JSON order; it feeds the IndexBar and supplies the code, pinyin
     * and tag for each sorted name.
     */
    private ArrayList<ItemCity> allCities;
    /**
     * The adapter's backing list: index 0 is the current-location header, index 1 the
     * recent-cities header, and city rows follow.
     */
    private ArrayList<ItemCity> displayCities;
    private HistoryAddressDao historyDao;
    private CityAdapter cityAdapter;

    private PrefsHelper preferences;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.indexBar)
    IndexBar indexBar;
    @BindView(R.id.tvSideBarHint)
    TextView tvSideBarHint;
    private Unbinder unbinder;


    /**
     * Counts successful fixes since the last failure; only the value 1 triggers a header refresh,
     * so a refresh happens once per run of successes.
     */
    private int locateAttempts;
    private String adCode;
    private boolean locationSuccess;

    private LoadingDialog loadingDialog;
    /**
     * Set at the end of setupList; the location callback checks it because row 0 and cityAdapter
     * do not exist before then.
     */
    private boolean cityListReady;

    /**
     * Message 0 copies the latest location result into header row 0 and redraws only that row; it
     * needs setupList to have run.
     */
    private WeakHandler handler = new WeakHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                displayCities.get(0).setCity(currentCity);
                // The code is looked up again by city name instead of using currentCode;
                // getCityCode gives an empty string when the name is not found.
                displayCities.get(0).setIdCode(getCityCode(currentCity));
                displayCities.get(0).setLocationed(locationSuccess);
                cityAdapter.notifyItemChanged(0);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_select;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        back.setOnClickListener(this);
        // The "lzb" preferences hold the "address" and "code" keys read here and written when a
        // city is chosen.
        preferences = new PrefsHelper(CitySelectActivity.this, "lzb");
        historyDao = DatabaseManager.getInstance().getDao().getHistoryAddressDao();
        currentCity = preferences.getString("address");
        currentCode = preferences.getString("code");
        titleName.setText("选择城市");
        displayCities = new ArrayList<>();
        // The dialog is shown before the loader thread starts, so it covers the asset parse.
        showLoading();
        initLocation();
        startLocation();
        // Assigned before the loader thread starts because that thread's chain reaches setupList,
        // which hands context to CityAdapter.
        context = this;
        new Thread(loadAddressRunnable).start();

    }


    /**
     * Runs on the UI thread from the delayed task in buildCityList, after displayCities has been
     * filled.
     */
    private void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        cityAdapter = new CityAdapter(context, displayCities);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SectionDecoration(this));
        mRecyclerView.setAdapter(cityAdapter);
        cityAdapter.setListener(new CityAdapter.CitySelectListener() {
            @Override
            public void onCitySelected(ItemCity city, boolean heartRL) {

                if (heartRL) {
                    // Schedules message 0 for 1500 ms later, so row 0 is rewritten from whatever
                    // currentCity and locationSuccess hold at that time.
                    handler.sendEmptyMessageDelayed(0, 1500);
                } else {
                    // A null item, or one not flagged as located, is not saved; the user only gets
                    // a toast asking to locate again.
                    if (city != null && city.isLocationed()) {
                        //保存当前选择的城市 和编码
                        preferences.save(new PrefsHelper.PrefEntry("address", city.getCity()));
                        preferences.save(new PrefsHelper.PrefEntry("code", city.getIdCode()));
                        preferences.save(new PrefsHelper.PrefEntry("addressorcode", "0"));
                        //保存历史
                        saveHistory(city.getCity(), city.getIdCode());
                        Intent intent = new Intent();
                        // The chosen city travels through the preferences saved above; the result
                        // intent carries no extras.
                        setResult(1, intent);
                        finish();
                    } else {
                        ToastUtil.show(context, "请重新定位");
                    }
                }
            }
        });

        // The IndexBar shares the list's layout manager, and tvSideBarHint is its overlay.
        indexBar.setOverlayView(tvSideBarHint).setNeedRealIndex(true)
                .setLayoutManager(layoutManager)//设置RecyclerView的LayoutManager
                .setIndexHeight(30);//tag高度

        cityListReady = true;

    }

    /**
     * 保存历史
     */
    private void saveHistory(String cityName, String cityCode) {
        // Keeps at most three history records. For example, with A, B, C stored newest first and
        // new city D, C is deleted and D inserted, giving D, A, B; if D is already stored, its old
        // record is removed first.
        if (TextUtils.isEmpty(cityName)) {
            return;
        }

        // The failure marker is never stored as history.
        if (cityName.equals("定位失败")) {
            return;
        }

        // 点击添加当前城市到记录
        List<HistoryAddress> addresses = historyDao.queryBuilder()
                .where(HistoryAddressDao.Properties.CityName.eq(cityName))
                .build()
                .list();
        if (!addresses.isEmpty()) {
            // 历史地址存在,删除原来记录
            for (HistoryAddress addr : addresses) {
                // Only the first returned record with this name is deleted.
                if (addr.getCityName().equals(cityName)) {
                    historyDao.delete(addr);
                    break;
                }
            }
        }

        // 判断保存次数
        List<HistoryAddress> addressers = historyDao.queryBuilder()
                .orderDesc(HistoryAddressDao.Properties.TimeStamp)
                .build()
                .list();

        if (addressers.size() >= 3) {

            // Deletes from index 2 to the end of the newest-first list, leaving the two newest so
            // the insert below brings the count to three.
            for (int j = addressers.size() - 1; j >= 2; j--) {
                historyDao.delete(addressers.get(j));
            }
        }

        HistoryAddress addr = new HistoryAddress();
        addr.setAddressorcode("0");
        addr.setCityCode(cityCode);
        addr.setCityName(cityName);
        addr.setTimeStamp(new Date().getTime());
        historyDao.insertOrReplace(addr);
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void onMyClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    /**
     * 建立全国的城市信息
     */
    private void buildCityList(final ArrayList<ArrayList<String>> cityNames, final ArrayList<ArrayList<String>> cityCodes) {

        // The parameter cityNames shadows this field, so inside the task the field is reached as
        // CitySelectActivity.this.cityNames.
        this.cityNames = new ArrayList<>();

        // This method is called from the loader thread; posting to the decor view runs the body on
        // the UI thread, 200 ms later, because it touches views.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {

                allCities = new ArrayList<>();

                for (int i = 0; i < cityNames.size(); i++) {

                    for (int j = 0; j < cityNames.get(i).size(); j++) {
                        //添加所有具体地址的信息
                        ItemCity city = new ItemCity(cityNames.get(i).get(j).toString(), cityCodes.get(i).get(j).toString(), CityAdapter.TYPE_CITY);

                        allCities.add(city);

                        //添加所有的地址名
                        CitySelectActivity.this.cityNames.add(cityNames.get(i).get(j).toString());

                    }
                }

                // The loop below copies pinyin and index tag from these same allCities objects
                // after this call.
                indexBar.getDataHelper().setSourceDatas(allCities);

                Collator instance = Collator.getInstance(Locale.CHINA);

                Collections.sort(CitySelectActivity.this.cityNames, instance);

                displayCities.clear();
                // With no saved city, the header shows the failure marker with an empty code.
                if (TextUtils.isEmpty(currentCity)) {
                    currentCity = "定位失败";
                    currentCode = "";
                }
                ItemCity city = new ItemCity(currentCity, currentCode, CityAdapter.TYPE_HEADER_TOP);
                city.setLocationed(locationSuccess);
                city.setBaseIndexTag("当前定位城市");
                displayCities.add(city);
                ItemCity item = new ItemCity("", "", CityAdapter.TYPE_HEADER);
                item.setBaseIndexTag("最近访问城市");
                displayCities.add(item);

                // For each sorted name, every flattened city is scanned for equal names. A name
                // that appears twice in the JSON is in cityNames twice and matches twice each
                // time, so it yields four rows.
                for (int i = 0; i < CitySelectActivity.this.cityNames.size(); i++) {

                    for (int j = 0; j < CitySelectActivity.this.allCities.size(); j++) {
                        if (CitySelectActivity.this.cityNames.get(i).equals(CitySelectActivity.this.allCities.get(j).getCity())) {
                            //显示的城市列表
                            ItemCity cityItem = new ItemCity(CityAdapter.TYPE_CITY);
                            cityItem.setCity(CitySelectActivity.this.cityNames.get(i));
                            cityItem.setIdCode(allCities.get(j).getIdCode());
                            // "重庆" gets a fixed pinyin and tag C instead of the values copied from
                            // allCities.
                            if (CitySelectActivity.this.cityNames.get(i).equals("重庆")) {
                                cityItem.setBaseIndexPinyin("CHONGQING");
                                cityItem.setBaseIndexTag("C");
                            } else if (CitySelectActivity.this.cityNames.get(i).equals("省直辖县级行政区划") || CitySelectActivity.this.cityNames.get(i).equals("自治区直辖县级行政区划")) {
                                // Both placeholder names get no row, and break also ends the scan
                                // of allCities for that name.
                                break;
                            } else {
                                cityItem.setBaseIndexPinyin(allCities.get(j).getBaseIndexPinyin());
                                cityItem.setBaseIndexTag(allCities.get(j).getBaseIndexTag());
                            }
                            displayCities.add(cityItem);
                        }
                    }
                }

                setupList();

                // The IndexBar gets the final display list, headers included, only after the
                // adapter is attached.
                indexBar.setDatas(displayCities).invalidate();//数据源搞定后，再刷新IndexBar
            }
        }, 200);

        loadingDialog.dismiss();
    }

    Runnable loadAddressRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on a plain thread started in initData, so the asset read and parsing stay off
            // the UI thread.
            loadAddressJson();
        }
    };

    private void loadAddressJson() {
        String json = "";
        StringBuilder sb = new StringBuilder();
        AssetManager assetManager = getAssets();
        // Lines are joined without their newlines. On an IOException the builder keeps what was
        // read so far, and parsing goes ahead on that text.
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open("address.json")))) {
            String line;
            while ((line = bf.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        json = sb.toString();

        ArrayList<CodeProvinceBean> provinces = parseProvinces(json);

        for (int i = 0; i < provinces.size(); i++) {

            ArrayList<String> cityNames = new ArrayList<>();
            ArrayList<String> cityCodes = new ArrayList<>();
            ArrayList<ArrayList<String>> countyCitys = new ArrayList<>();
            ArrayList<ArrayList<String>> countyCityCodes = new ArrayList<>();

            String province = provinces.get(i).getName();
            String provinceCode = provinces.get(i).getId();
            provinceNames.add(province);
            provinceCodes.add(provinceCode);

            for (int j = 0; j < provinces.get(i).getCity().size(); j++) {

                String cityName = (provinces.get(i).getCity().get(j)).getName();
                String code = provinces.get(i).getCity().get(j).getId();
                cityNames.add(cityName);
                cityCodes.add(code);
                ArrayList<String> countyNames = new ArrayList<>();
                ArrayList<String> countyCodes = new ArrayList<>();
                // A missing or empty county list becomes one empty name, so the county-name list
                // for every city has at least one entry.
                if (provinces.get(i).getCity().get(j).getCounty() == null || provinces.get(i).getCity().get(j).getCounty().size() == 0) {
                    countyNames.add("");
                } else {
                    for (int k = 0; k < provinces.get(i).getCity().get(j).getCounty().size(); k++) {
                        String countyName = provinces.get(i).getCity().get(j).getCounty().get(k).getName();
                        String countyCode = provinces.get(i).getCity().get(j).getCounty().get(k).getId();

                        countyNames.add(countyName);
                        countyCodes.add(countyCode);
                    }
                }
                countyCitys.add(countyNames);
                countyCityCodes.add(countyCodes);
            }
            // All four lists for one province are appended under the activity's monitor.
            // getCityNameByCounty and getCityCodeByCounty take the same lock, so a location
            // callback never sees a province only partly added.
            synchronized (this) {
                cityNamesByProvince.add(cityNames);
                cityCodesByProvince.add(cityCodes);
                countyNamesByCity.add(countyCitys);
                countyCodesByCity.add(countyCityCodes);
            }
        }
        // The field lists are passed, not copies, and buildCityList reads them later on the UI
        // thread.
        buildCityList(cityNamesByProvince, cityCodesByProvince);
    }

    /**
     * 通过地址找到对应的代码
     *
     * @param cityName 地址名称
     */
    public String getCityCode(String cityName) {
        // Linear search by exact name; the first match in province order wins, and an empty string
        // means not found.
        for (int i = 0; i < cityNamesByProvince.size(); i++) {

            for (int j = 0; j < cityNamesByProvince.get(i).size(); j++) {
                if (cityNamesByProvince.get(i).get(j).toString().equals(cityName)) {
                    return cityCodesByProvince.get(i).get(j).toString();
                }
            }
        }
        return "";
    }

    /**
     * Each array element is turned into a CodeProvinceBean by Gson. Any exception, including a
     * null from optJSONObject for an element that is not an object, ends parsing and returns the
     * provinces read so far.
     */
    public ArrayList<CodeProvinceBean> parseProvinces(String jsonString) {
        ArrayList<CodeProvinceBean> provinces = new ArrayList<>();
        try {
            JSONArray jsonProvinces = new JSONArray(jsonString);
            Gson gson = new Gson();
            for (int i = 0; i < jsonProvinces.length(); i++) {
                JSONObject jsonProvince = jsonProvinces.optJSONObject(i);
                provinces.add(gson.fromJson(jsonProvince.toString(), CodeProvinceBean.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return provinces;
    }

    /**
     * locationListener is set by the instance initializer during construction, so it is non-null
     * when registered here.
     */
    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(this.getApplicationContext());

        // 设置定位参数
        locationOption = createLocationOption();

        locationClient.setLocationOption(locationOption);

        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    /**
     * The option is applied again on each call; onResume also calls this after the client has been
     * created in initData.
     */
    private void startLocation() {
        // 设置定位参数
        locationClient.setLocationOption(locationOption);

        // 启动定位
        locationClient.startLocation();
    }

    private void stopLocation() {

        // 停止定位
        locationClient.stopLocation();
    }

    private void destroyLocation() {
        // The null check makes repeated calls harmless once the client has been released and
        // nulled.
        if (null != locationClient) {
            stopLocation();
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    private AMapLocationClientOption locationOption = null;
    private AMapLocationClient locationClient = null;

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption createLocationOption() {
        // Continuous high-accuracy updates every 1000 ms with address data, a 30000 ms HTTP
        // timeout and cached locations allowed; setLocationProtocol is static, so it applies to
        // every client, not just this option.
        AMapLocationClientOption locationOption = new AMapLocationClientOption();

        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setGpsFirst(false);
        locationOption.setHttpTimeOut(30000);
        locationOption.setInterval(1000);
        locationOption.setNeedAddress(true);
        locationOption.setOnceLocation(false);
        locationOption.setOnceLocationLatest(false);
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        locationOption.setSensorEnable(false);
        locationOption.setWifiScan(true);
        locationOption.setLocationCacheEnable(true);
        locationOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return locationOption;
    }


    {

        // Instance initializer, run at construction before any lifecycle method, so the listener
        // exists before initLocation registers it.
        locationListener = new AMapLocationListener() {

            @Override
            public void onLocationChanged(AMapLocation location) {

                if (location != null) {
                    StringBuffer sb = new StringBuffer();
                    Logger.log("定位      " + location.getErrorCode());
                    Log.e("addr", "onLocationChanged:xxxxx " + location.getErrorCode());
                    if (location.getErrorCode() == 0) {

                        // The county adcode from a successful fix is the key mapped back to a city
                        // below; the city name from location.getCity is overwritten two lines
                        // later.
                        adCode = location.getAdCode();

                        currentCity = location.getCity();
                        locationSuccess = true;

                        // The match is a substring test: any county code that contains adCode
                        // counts, and the first such county in province order supplies both the
                        // city name and the code.
                        currentCity = getCityNameByCounty(adCode);
                        currentCode = getCityCodeByCounty(adCode);
                        locateAttempts++;
                        // getCityNameByCounty returns the marker when no county matches; the code
                        // from getCityCodeByCounty is then cleared and the run of successes
                        // restarts.
                        if (currentCity.equals("定位失败")) {
                            locationSuccess = false;
                            currentCode = "";
                            locateAttempts = 0;
                        }
                        // Before the list is ready no message is sent; buildCityList reads
                        // currentCity and locationSuccess directly when it builds row 0.
                        if (locateAttempts == 1 && cityListReady) {
                            handler.sendEmptyMessage(0);
                        }
                        Log.e("addr", "onLocationChanged:地位成功 " + currentCity);
                    } else {
                        // Any error code ends the run of successes, so the next good fix will
                        // refresh row 0 again.
                        locateAttempts = 0;
                        locationSuccess = false;
                        adCode = "定位失败";

                        currentCity = "定位失败";
                        currentCode = "";
                        ToastUtil.show(CitySelectActivity.this, "定位失败");
                    }

                } else {
                    locateAttempts = 0;
                    locationSuccess = false;
                    currentCity = "定位失败";
                    currentCode = "";
                    ToastUtil.show(CitySelectActivity.this, "定位失败");
                }
            }
        };

    }

    /**
     * The outer loop counts over county lists and the middle loop over city codes; both come from
     * the same parallel province lists.
     */
    public synchronized String getCityNameByCounty(String countyCode) {
        for (int i = 0; i < countyCodesByCity.size(); i++) {
            for (int j = 0; j < cityCodesByProvince.get(i).size(); j++) {
                for (int k = 0; k < countyCodesByCity.get(i).get(j).size(); k++) {
                    if (countyCodesByCity.get(i).get(j).get(k).toString().contains(countyCode)) {
                        return cityNamesByProvince.get(i).get(j).toString();
                    }
                }
            }
        }
        return "定位失败";
    }

    /**
     * Same search as getCityNameByCounty but returns the city code, or "失败" when no county
     * matches.
     */
    public synchronized String getCityCodeByCounty(String countyCode) {
        for (int i = 0; i < countyCodesByCity.size(); i++) {
            for (int j = 0; j < cityCodesByProvince.get(i).size(); j++) {
                for (int k = 0; k < countyCodesByCity.get(i).get(j).size(); k++) {
                    if (countyCodesByCity.get(i).get(j).get(k).toString().contains(countyCode)) {
                        return cityCodesByProvince.get(i).get(j).toString();
                    }
                }
            }
        }
        return "失败";
    }

    private void showLoading() {
        // One dialog instance is reused across calls.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The dialog is dismissed first, then the location client is released, the views unbound
        // and pending handler messages cancelled, so a delayed message 0 cannot touch the list
        // after the views are unbound.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        destroyLocation();

        unbinder.unbind();

        handler.cancelAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("进入onResume");
        // permissionGranted starts true, so a resume asks for whichever location permissions are
        // still missing; after a refusal it is false, and later resumes only restart location.
        if (permissionGranted) {
            requestPermissions(locationPermissions);
        } else {
            startLocation();
        }
    }

    /**************************************************权限******************************************/

    protected String[] locationPermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    private boolean permissionGranted = true;

    private void requestPermissions(String... permissions) {
        List<String> deniedPermissions = getDeniedPermissions(permissions);
        if (deniedPermissions != null && deniedPermissions.size() > 0) {
            // Request code 0 is the one onRequestPermissionsResult checks.
            ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[deniedPermissions.size()]), 0);
        }
    }

    /**
     * 获取权限集中需要申请权限的列表
     */
    private List<String> getDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            // A permission is requested again when it is not granted, or when the system says a
            // rationale should be shown.
            if (ContextCompat.checkSelfPermission(this,
                    permission) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.shouldShowRequestPermissionRationale(
                            this, permission)) {
                needRequestPermissionList.add(permission);
            }
        }
        return needRequestPermissionList;
    }

    /**
     * 检测是否所有的权限都已经授权
     */
    private boolean allGranted(int[] grantResults) {
        // An empty results array yields true.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            if (!allGranted(grantResults)) {
                showPermissionDialog();
                permissionGranted = false;
            } else {
                ToastUtil.show(this, "权限开启成功， 请刷新页面");
            }
        }
    }

    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("当前应用缺少必要权限。\n" + "请点击 设置-权限-打开所需权限。");
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.setPositiveButton("设置",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings();
                    }
                });
        builder.setCancelable(false);
        builder.show();
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI opens this app's own details page in system settings.
        Uri uri = Uri.parse("package" + ":" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }

}
