/*
 * Lets the user pick a city from a sectioned, letter-indexed list and returns result code 1 once a
 * pick is stored. A background thread reads the province, city and county tree from the
 * address.json asset into parallel nested lists. setCityData then flattens the cities, sorts them
 * with a Chinese collator and, on the main thread after a 500 ms delay, feeds the city adapter,
 * the index bar and the decoration. A one-shot AMap location fills the located-city header by
 * matching its area code against county codes, and a failed fix closes the screen. Each pick,
 * whether from the list, the recent header or the located header, writes address, code and
 * addressorcode to the lzb preferences and records the city in the history table, whose newest
 * three rows fill the recent header.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.base.WeakHandler;
import com.minelio.lvzhoupurse.diagnose.address.adapter.CityNameAdapter;
import com.minelio.lvzhoupurse.login.certification.bean.CodeProvinceBean;
import com.minelio.lvzhoupurse.diagnose.address.bean.HistoryAddress;
import com.minelio.lvzhoupurse.diagnose.address.bean.MeiTuanBean;
import com.minelio.lvzhoupurse.diagnose.address.bean.MeituanHeaderBean;
import com.minelio.lvzhoupurse.diagnose.address.db.BaseItemAdapter;
import com.minelio.lvzhoupurse.diagnose.address.db.CommonViewHolder;
import com.minelio.lvzhoupurse.diagnose.address.db.DatabaseManager;
import com.minelio.lvzhoupurse.diagnose.address.db.HeaderFooterAdapter;
import com.minelio.lvzhoupurse.diagnose.address.db.ItemClickListener;
import com.minelio.lvzhoupurse.diagnose.address.greendao.HistoryAddressDao;
import com.minelio.lvzhoupurse.util.DividerItemDecoration;
import com.minelio.lvzhoupurse.diagnose.widget.IndexBar;
import com.minelio.lvzhoupurse.util.DensityUtil;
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

public class MeituanSelectCityActivity extends BaseActivity {


    private RelativeLayout backView;
    private TextView titleView;

    /**
     * Flattened city list, null until the first delayed setCityData pass, then refilled in
     * collator order; the list adapter and the item click handler both index into it, so they see
     * the sorted order.
     */
    private List<MeiTuanBean> cities;
    private List<MeiTuanBean> sortedCities;
    /**
     * Names only, copied from the beans and sorted with the collator; their order decides the
     * order in which sortedCities is rebuilt.
     */
    private List<String> cityNames;

    private RecyclerView recyclerView;
    private CityNameAdapter cityAdapter;
    private HeaderFooterAdapter sectionAdapter;
    private List<MeituanHeaderBean> headerBeans;
    /**
     * Side index entries: the two header beans first, then every sorted city, rebuilt on each
     * setCityData pass.
     */
    private List<com.mcxtzhang.indexlib.IndexBar.a.b> indexBarData;
    private IndexBar indexBar;
    private TextView sideBarHint;
    private com.mcxtzhang.indexlib.a.b indexDecoration;
    private LinearLayoutManager layoutManager;
    private Context context;

    private LoadingDialog loadingDialog;
    private PrefsHelper prefs;
    private HistoryAddressDao historyDao;

    /**
     * Parallel lists keyed by position: province i has its city names in
     * cityNamesByProvince.get(i) and codes at the same positions in cityCodesByProvince.get(i),
     * and city j of it has counties at countyNamesByCity.get(i).get(j); loadCityJson fills them
     * once and findCityName and findCityCode search them.
     */
    private ArrayList<String> provinceNames = new ArrayList<>();
    private ArrayList<String> provinceCodes = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityNamesByProvince = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityCodesByProvince = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> countyNamesByCity = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> countyCodesByCity = new ArrayList<>();
    private ArrayList<String> pendingNames = new ArrayList<>();
    private ArrayList<String> pendingCodes = new ArrayList<>();

    /**
     * Starts as the stored address from preferences and is replaced by the located city once a fix
     * arrives; the top header shows this value.
     */
    private String locatedCity = "";
    private String savedCode = "";
    private String savedAddressOrCode = "";

    /**
     * Area code of the last fix: empty until one arrives, or the text 定位失败 after a failed fix;
     * setCityData chooses the located header text from these three states.
     */
    private String locatedAdCode = "";
    /**
     * True only after a successful fix; the located header ignores taps while it is false.
     */
    private boolean locationSuccess;


    /**
     * Each message rebuilds the list and both headers through setCityData; messages come after a
     * successful fix once cities exists, and from the located header with a delay.
     */
    private WeakHandler uiHandler = new WeakHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setCityData(cityNamesByProvince, cityCodesByProvince);
        }
    };

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_meituan;
    }

    @Override
    protected void initView() {
        backView = (RelativeLayout) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title_name);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        // The layout manager is kept in a field because initListener hands the same instance to
        // the index bar.
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(this));
        backView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The lzb preferences hold the current selection under address, code and addressorcode;
        // every pick on this screen writes all three.
        prefs = new PrefsHelper(this, "lzb");
        historyDao = DatabaseManager.getInstance().getDao().getHistoryAddressDao();

        locatedCity = prefs.getString("address");
        savedCode = prefs.getString("code");
        savedAddressOrCode = prefs.getString("addressorcode");
        // Location starts before the city data loads, so a fix can arrive while cities is still
        // null; the listener then only records the result and the first delayed setCityData pass
        // reads it.
        initLocation();
        startLocation();

        context = this;
        titleView.setText("选择地址");
        indexBarData = new ArrayList<>();
        headerBeans = new ArrayList<>();
        List<String> locatinginfo = new ArrayList<>();
        locatinginfo.add("定位中");
        // Header 0 is the located city (index tag "定") and header 1 the recent cities ("近"). Their
        // order must match the addHeaderAt positions in initListener.
        headerBeans.add(new MeituanHeaderBean(locatinginfo, "当前定位城市", "定"));
        ArrayList<String> lastcities = new ArrayList<>();
        headerBeans.add(new MeituanHeaderBean(lastcities, "最近访问城市", "近"));

        // The header beans go in first so the index data starts with the 定 and 近 tags before any
        // city.
        indexBarData.addAll(headerBeans);
        // The dialog stays up until the loader's setCityData call dismisses it.
        showLoadingDialog();
        // The asset is parsed off the main thread; loadCityRunnable ends in setCityData, which
        // moves the view work back to the main thread.
        new Thread(loadCityRunnable).start();

    }


    @Override
    protected void initListener() {
        // Built with cities as it is at this point; setCityData later hands it the sorted list
        // through setData.
        cityAdapter = new CityNameAdapter(this, R.layout.meituan_item_select_city, cities);

        cityAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View convertView, Object model, int position) {
                // position indexes the sorted cities list that setCityData gave the adapter.
                prefs.save(new PrefsHelper.PrefEntry("address", cities.get(position).getCity()));
                prefs.save(new PrefsHelper.PrefEntry("code", cities.get(position).getIdCode()));
                prefs.save(new PrefsHelper.PrefEntry("addressorcode", "0"));

                saveHistoryAddress(cities.get(position).getCity(), cities.get(position).getIdCode());

                Intent intent = new Intent();
                // Result code 1 tells the caller a new city is in preferences; the intent carries
                // no extras.
                setResult(1, intent);
                finish();
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View convertView, Object model, int position) {
                return false;
            }
        });

        // Wraps the city adapter with two header rows; bindItem fills them, telling the grid
        // header from the top header by layout id.
        sectionAdapter = new HeaderFooterAdapter(cityAdapter) {
            @Override
            protected void bindItem(final CommonViewHolder holder, int position, int viewType, Object data) {
                if (viewType == R.layout.meituan_item_header) {
                    final MeituanHeaderBean headerBean = (MeituanHeaderBean) data;
                    RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rvCity);
                    // Recent cities render as a three-column grid; a tap stores the name and the
                    // code at the same position in headerBean's code list, so both lists must keep
                    // the same length.
                    recyclerView.setAdapter(new BaseItemAdapter<String>(context, R.layout.meituan_item_header_item,headerBean.getCityList()) {
                        @Override
                        public void convert(CommonViewHolder holder, final String model,final int position) {
                            holder.setText(R.id.tvName, model);
                           holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {
                                       prefs.save(new PrefsHelper.PrefEntry("address", model));
                                       prefs.save(new PrefsHelper.PrefEntry("code", headerBean.getCodeList().get(position)));
                                       prefs.save(new PrefsHelper.PrefEntry("addressorcode", "0"));

                                       saveHistoryAddress(model, headerBean.getCodeList().get(position));

                                       Intent intent = new Intent();
                                       setResult(1, intent);
                                       finish();

                                   }
                               });
                        }
                    });
                    recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                } else if (viewType == R.layout.meituan_item_header_top) {
                    final MeituanHeaderBean headerBean = (MeituanHeaderBean) data;
                    // When locatedCity holds 定位失败, the header shows 定位中 and asks uiHandler for a
                    // rebuild one second later.
                    if (locatedCity.equals("定位失败")) {
                        holder.setText(R.id.tvCurrent, "定位中");
                        uiHandler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        holder.setText(R.id.tvCurrent, locatedCity);
                    }

                    TextView reset = (TextView) holder.getView(R.id.tv_reset_location);
                    TextView tCurrent = (TextView) holder.getView(R.id.tvCurrent);
                    tCurrent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps do nothing until a fix has succeeded; the stored code is the
                            // one findCityCode gave for that fix, kept at index 0 of the header's
                            // code list.
                            if (locationSuccess) {
                                prefs.save(new PrefsHelper.PrefEntry("address", locatedCity));
                                prefs.save(new PrefsHelper.PrefEntry("code", headerBean.getCodeList().get(0)));
                                prefs.save(new PrefsHelper.PrefEntry("addressorcode", "0"));

                                saveHistoryAddress(locatedCity, headerBean.getCodeList().get(0));

                                Intent intent = new Intent();
                                setResult(1, intent);
                                finish();
                            }
                        }
                    });
                    reset.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reset does not restart the location client; it shows 定位中 and reruns
                            // setCityData after 1.5 s, which redraws from the last recorded fix.
                            holder.setText(R.id.tvCurrent, "定位中");
                            uiHandler.sendEmptyMessageDelayed(0, 1500);
                        }
                    });
                }
            }
        };

        // Positions 0 and 1 must follow headerBeans order: the top layout gets the located bean
        // and the grid layout gets the recent bean.
        sectionAdapter.addHeaderAt(0, R.layout.meituan_item_header_top, headerBeans.get(0));
        sectionAdapter.addHeaderAt(1, R.layout.meituan_item_header, headerBeans.get(1));
        recyclerView.setAdapter(sectionAdapter);

        // The last value passed is the adapter's header count minus the header beans, 2 − 2 = 0
        // here, because the header beans already sit at the front of indexBarData; the index bar
        // gets the same offset below.
        indexDecoration = new com.mcxtzhang.indexlib.a.b(this, indexBarData)
                .a((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics()))
                .b(context.getResources().getColor(R.color.color_f2f4f8))
                .d((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()))
                .c(context.getResources().getColor(R.color.color_ff666666))
                .e(sectionAdapter.getHeaderCount() - headerBeans.size());
        recyclerView.addItemDecoration(indexDecoration);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 1, DensityUtil.dp2px(1.0F), getResources().getColor(R.color.color_f2f4f8)));
        sideBarHint = (TextView) findViewById(R.id.tvSideBarHint);
        indexBar = (IndexBar) findViewById(R.id.indexBar);
        indexBar.setOverlayView(sideBarHint).setNeedRealIndex(true).setLayoutManager(layoutManager)
                .setHeaderViewCount(sectionAdapter.getHeaderCount() - headerBeans.size());

    }

    /**
     * Keeps at most four history rows: it removes a row with the same name, drops the oldest row
     * when four remain, then inserts the pick stamped with the current time. Example: with rows A,
     * B, C, D newest first, picking E removes D and gives E, A, B, C; picking B removes B, leaves
     * three rows, drops nothing and gives B, A, C, D. Empty names are ignored.
     */
    private void saveHistoryAddress(String cityname, String citycode) {
        if (TextUtils.isEmpty(cityname)) {
            return;
        }

        List<HistoryAddress> lastOne = historyDao.queryBuilder().where(HistoryAddressDao.Properties.CityName.eq(cityname)).build().list();
        // Only the first row with an equal name is deleted, even if the query returned several.
        if (!lastOne.isEmpty()) {
            for (HistoryAddress address : lastOne) {
                if (address.getCityName().equals(cityname)) {
                    historyDao.delete(address);
                    break;
                }
            }
        }
        // Newest first, so index 3 is the oldest of four rows.
        List<HistoryAddress> lastThree = historyDao.queryBuilder().orderDesc(HistoryAddressDao.Properties.TimeStamp).build().list();

        if (lastThree.size() == 4 ) {
            historyDao.delete(lastThree.get(3));
        }

        HistoryAddress historyInfo = new HistoryAddress();
        historyInfo.setAddressorcode("0");
        historyInfo.setCityCode(citycode);
        historyInfo.setCityName(cityname);
        historyInfo.setTimeStamp(new Date().getTime());
        historyDao.insertOrReplace(historyInfo);
    }

    @Override
    public void onMyClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }

    /**
     * Called from the loader thread and from uiHandler. It resets sortedCities and cityNames at
     * once, but the list building runs in a runnable posted to the decor view 500 ms later, which
     * runs on the main thread where adapters and views are touched. The loading dialog is
     * dismissed right after posting, before that runnable runs.
     */
    private void setCityData(final ArrayList<ArrayList<String>> namelists, final ArrayList<ArrayList<String>> codelists) {
        sortedCities = new ArrayList<>();
        cityNames = new ArrayList<>();
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {

                cities = new ArrayList<>();

                // Flattens province by province; the name and code at the same (i, j) become one
                // bean.
                for (int i = 0; i < namelists.size(); i++) {
                    for (int j = 0; j < namelists.get(i).size(); j++) {
                        MeiTuanBean meiTuanBean = new MeiTuanBean();
                        meiTuanBean.setCity(namelists.get(i).get(j).toString());
                        meiTuanBean.setIdCode(codelists.get(i).get(j).toString());

                        cityNames.add(namelists.get(i).get(j).toString());
                        cities.add(meiTuanBean);
                    }

                }

                // The unsorted beans are passed to the index bar's data helper before sorting; the
                // pinyin and tag copied below are read back from these same beans.
                indexBar.getDataHelper().setSourceDatas(cities);

                Collator collator = Collator.getInstance(Locale.CHINA);
                // A Locale.CHINA collator orders the Chinese names, so the list and the side index
                // follow collator order rather than code order.
                Collections.sort(cityNames, collator);

                // Rebuilds the beans in sorted-name order by scanning the unsorted list for each
                // name, which costs cities × cities comparisons; every bean whose name equals the
                // sorted name is copied.
                for (int i = 0; i < cityNames.size(); i++) {
                    for (int j = 0; j < cities.size(); j++) {
                        if (cityNames.get(i).equals(cities.get(j).getCity())) {
                            MeiTuanBean meiTuanBean = new MeiTuanBean();
                            meiTuanBean.setCity(cityNames.get(i));
                            meiTuanBean.setIdCode(cities.get(j).getIdCode());
                            // Chongqing is always indexed under "C"
                            if (cityNames.get(i).equals("重庆")) {
                                meiTuanBean.setBaseIndexPinyin("CHONGQING");
                                meiTuanBean.setBaseIndexTag("C");
                            } else {
                                meiTuanBean.setBaseIndexPinyin(cities.get(j).getBaseIndexPinyin());
                                meiTuanBean.setBaseIndexTag(cities.get(j).getBaseIndexTag());
                            }
                            sortedCities.add(meiTuanBean);
                        }
                    }
                }
                // cities is cleared and refilled rather than replaced, so setData and the item
                // click handler then share this one list object.
                cities.clear();
                cities.addAll(sortedCities);

                cityAdapter.setData(cities);
                sectionAdapter.notifyDataSetChanged();

                // The index data is rebuilt from scratch: header beans, then sorted cities. The
                // decoration gets the same list.
                indexBarData.clear();
                indexBarData.addAll(headerBeans);
                indexBarData.addAll(cities);
                indexBar.setDatas(indexBarData).invalidate();
                indexDecoration.a(indexBarData);


                MeituanHeaderBean headerdata = headerBeans.get(0);
                headerdata.getCityList().clear();

                // Three cases for the located header. A failed fix shows 定位失败 and keeps the
                // previous code list. No fix yet shows 定位中 with an empty code. Otherwise the area
                // code is matched against county codes: area code 110105 finds the first city
                // whose county codes contain 110105 and yields its name and code, or 失败 for both
                // when nothing matches.
                if (locatedAdCode.equals("定位失败")) {
                    headerdata.getCityList().clear();
                    headerdata.getCityList().add("定位失败");
                } else {
                    List<String> codes = new ArrayList<String>();
                    headerdata.getCityList().clear();
                    String locatedName = TextUtils.isEmpty(locatedAdCode) ? "定位中" : findCityName(locatedAdCode);
                    String locatedCode = TextUtils.isEmpty(locatedAdCode) ? "" : findCityCode(locatedAdCode);
                    codes.add(locatedCode);
                    headerdata.getCityList().add(locatedName);
                    headerdata.setCodeList(codes);
                }

                // History rows come newest first; at most three fill the recent header, so a
                // fourth stored row is never shown.
                List<HistoryAddress> lastOne = historyDao.queryBuilder().orderDesc(HistoryAddressDao.Properties.TimeStamp).build().list();
                MeituanHeaderBean headerdata2 = headerBeans.get(1);
                List<String> modeldata = new ArrayList<String>();
                List<String> codes = new ArrayList<String>();
                if (!lastOne.isEmpty()) {
                    for (int i = 0; i < (lastOne.size() >= 3 ? 3 : lastOne.size()); i++) {
                        Log.e("addr", "run: " + lastOne.get(i));
                        modeldata.add(lastOne.get(i).getCityName());
                        codes.add(lastOne.get(i).getCityCode());
                    }
                }

                headerdata2.setCityList(modeldata);
                headerdata2.setCodeList(codes);
                // Refreshes the two rows from adapter position 1, the recent header and the row
                // after it.
                sectionAdapter.notifyItemRangeChanged(1, 2);
            }
        }, 500);

        loadingDialog.dismiss();
    }


    Runnable loadCityRunnable = new Runnable() {
        @Override
        public void run() {
            loadCityJson();
        }
    };

    /**
     * Line breaks are dropped while reading, which JSON tolerates between tokens. On a read error
     * the text read so far is parsed anyway.
     */
    private void loadCityJson() {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = getAssets();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(assetManager.open("address.json")))) {
            String line;
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Fills the four nested lists in province, city, county order, then hands the city levels
        // to setCityData.
        ArrayList<CodeProvinceBean> data_json = parseCityJson(stringBuilder.toString());
        for (int i = 0; i < data_json.size(); i++) {
            ArrayList<String> province_AllCity_Name = new ArrayList<>();
            ArrayList<String> province_AllCity_Code = new ArrayList<>();
            ArrayList<ArrayList<String>> province_AllCounty_Name = new ArrayList<>();
            ArrayList<ArrayList<String>> province_AllCounty_Code = new ArrayList<>();
            String province_name = data_json.get(i).getName();
            String province_code = data_json.get(i).getId();
            provinceNames.add(province_name);
            provinceCodes.add(province_code);
            for (int c = 0; c < data_json.get(i).getCity().size(); c++) {
                String city_name = data_json.get(i).getCity().get(c).getName();
                String city_code = data_json.get(i).getCity().get(c).getId();
                province_AllCity_Name.add(city_name);
                province_AllCity_Code.add(city_code);
                ArrayList<String> city_AllCounty_Name = new ArrayList<>();
                ArrayList<String> city_AllCounty_Code = new ArrayList<>();
                // A city without counties gets one empty county name but no county code, so its
                // name and code lists differ in length and the code searches never match that
                // city.
                if (data_json.get(i).getCity().get(c).getCounty() == null || data_json.get(i).getCity().get(c).getCounty().size() == 0) {
                    city_AllCounty_Name.add("");
                } else {
                    for (int a = 0; a < data_json.get(i).getCity().get(c).getCounty().size(); a++) {
                        String county_name = data_json.get(i).getCity().get(c).getCounty().get(a).getName();
                        String county_code = data_json.get(i).getCity().get(c).getCounty().get(a).getId();
                        city_AllCounty_Name.add(county_name);
                        city_AllCounty_Code.add(county_code);
                    }
                }
                province_AllCounty_Name.add(city_AllCounty_Name);
                province_AllCounty_Code.add(city_AllCounty_Code);
            }
            cityNamesByProvince.add(province_AllCity_Name);
            cityCodesByProvince.add(province_AllCity_Code);
            countyNamesByCity.add(province_AllCounty_Name);
            countyCodesByCity.add(province_AllCounty_Code);
        }

        setCityData(cityNamesByProvince, cityCodesByProvince);
    }

    /**
     * Parses the top-level JSON array and maps each element with Gson to a CodeProvinceBean. Any
     * exception ends the loop and returns the provinces mapped so far, so empty or malformed text
     * yields a short or empty list and does not throw.
     */
    public ArrayList<CodeProvinceBean> parseCityJson(String cityJson) {
        ArrayList<CodeProvinceBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(cityJson);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                CodeProvinceBean provinceData = gson.fromJson(data.optJSONObject(i).toString(), CodeProvinceBean.class);
                detail.add(provinceData);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }


    /**
     * Both location permissions are requested together from onResume.
     */
    protected String[] locationPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Matched in onRequestPermissionsResult to recognise this screen's request.
     */
    private static final int PERMISSON_REQUESTCODE = 0;

    /**
     * Creates the client on the application context and attaches the option and the listener;
     * startLocation depends on this having run, since it uses locationClient.
     */
    private void initLocation() {
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = createLocationOption();

        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(locationListener);
    }


    /**
     * Applies the option again before starting; with once-location set, each start delivers one
     * fix to locationListener.
     */
    private void startLocation() {
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }


    /**
     * Releases the client and nulls both fields, so a repeated call does nothing.
     */
    private void destroyLocation() {
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * High-accuracy, one-shot location with addresses requested, which supplies the city and area
     * code that the listener reads; the network timeout is 30 000 ms and the interval 2 000 ms.
     * setLocationProtocol is a static call, not a setting on mOption.
     */
    private AMapLocationClientOption createLocationOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mOption.setGpsFirst(false);
        mOption.setHttpTimeOut(1000 * 30);
        mOption.setInterval(1000 * 2);
        mOption.setNeedAddress(true);
        mOption.setOnceLocation(true);
        mOption.setOnceLocationLatest(false);
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        mOption.setSensorEnable(false);
        mOption.setWifiScan(true);
        mOption.setLocationCacheEnable(true);
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return mOption;
    }

    // Returns the name of the city one of whose county codes contains the given code
    public String findCityName(String in) {
        for (int i = 0; i < provinceCodes.size(); i++) {
            for (int j = 0; j < cityCodesByProvince.get(i).size(); j++) {
                for (int k = 0; k < countyCodesByCity.get(i).get(j).size(); k++) {
                    if (countyCodesByCity.get(i).get(j).get(k).toString().contains(in)) {
                        return cityNamesByProvince.get(i).get(j).toString();
                    }

                }
            }
        }
        return "失败";
    }

    // Returns the code of the city one of whose county codes contains the given code
    public String findCityCode(String in) {
        for (int i = 0; i < provinceCodes.size(); i++) {
            for (int j = 0; j < cityCodesByProvince.get(i).size(); j++) {
                for (int k = 0; k < countyCodesByCity.get(i).get(j).size(); k++) {
                    if (countyCodesByCity.get(i).get(j).get(k).toString().contains(in)) {
                        return cityCodesByProvince.get(i).get(j).toString();
                    }

                }
            }
        }
        return "失败";
    }

    /**
     * A fix with error code 0 records the area code, city and success flag. It asks for a rebuild
     * only when cities already exists, which means after the first delayed setCityData pass;
     * before that, that pass reads the fields itself. Any other error code, or a null location,
     * shows a toast and closes the screen without setting a result.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {
                StringBuffer sb = new StringBuffer();
                Logger.log("定位      " + location.getErrorCode());
                if (location.getErrorCode() == 0) {
                    {
                        locatedAdCode = location.getAdCode();
                        locatedCity = location.getCity();
                        locationSuccess = true;
                        Log.e("addr", "onLocationChanged:定位成功 " + locatedCity);
                        if (cities != null) {
                            uiHandler.sendEmptyMessage(0);
                        }
                    }
                } else {
                    locationSuccess = false;
                    // Sets the failure marker that setCityData checks for the located header.
                    locatedAdCode = "定位失败";
                    ToastUtil.show(MeituanSelectCityActivity.this, "定位失败");
                    finish();
                }
            } else {
                ToastUtil.show(MeituanSelectCityActivity.this, "定位失败");
                finish();
            }
        }
    };

    /**
     * Touching outside does not close it, so it stays until setCityData dismisses it.
     */
    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void onDestroy() {
        // Releases the location client, then cancels uiHandler, the source of delayed rebuilds.
        super.onDestroy();
        destroyLocation();
        uiHandler.cancelAll();
    }

    /**
     * Starts true, so the first onResume asks for permissions; a denial sets it false, and later
     * resumes restart location instead of asking again.
     */
    private boolean permissionGranted = true;

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("进入onResume");
        if (permissionGranted) {
            requestPermissions(locationPermissions);
        } else {
            startLocation();
        }
    }

    private void requestPermissions(String... permission) {
        List<String> mPermissionList = filterDeniedPermissions(permission);
        if (mPermissionList != null && mPermissionList.size() > 0) {
            ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), PERMISSON_REQUESTCODE);
        }
    }

    /**
     * Collects permissions not yet granted, plus any for which the system says a rationale should
     * be shown; an empty list means nothing is requested.
     */
    private List<String> filterDeniedPermissions(String[] permission) {
        List<String> mPermissionList = new ArrayList<>();
        for (int i = 0; i < permission.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permission[i]) != PackageManager.PERMISSION_GRANTED || ActivityCompat.shouldShowRequestPermissionRationale(this, permission[i])) {
                mPermissionList.add(permission[i]);
            }
        }
        return mPermissionList;
    }

    /**
     * Returns true for an empty array, so a request that ends with no results counts as granted.
     */
    private boolean allGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * On any denial it shows the settings dialog and clears permissionGranted; on a full grant
     * only a toast asks for a refresh, because location was already started in initData.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSON_REQUESTCODE) {
            if (!allGranted(grantResults)) {
                showPermissionDialog();
                permissionGranted = false;
            } else {
                ToastUtil.show(this, "权限开启成功， 请刷新页面");
            }
        }
    }


    /**
     * The dialog cannot be cancelled by back or outside taps; 设置 opens the app details page and 取消
     * only closes the dialog.
     */
    private void showPermissionDialog() {
        AlertDialog mPermissionDialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("当前应用缺少必要权限。\n请点击 设置-权限-打开所需权限。")
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }
                )

                .setPositiveButton("设置",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                openAppSettings();
                            }
                        }
                ).setCancelable(false).show();
    }


    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI aims the details screen at this app.
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }
}
