/*
 * Shows a paged, searchable list of doctors who can be booked on a chosen date, optionally
 * narrowed to the user's city. Start-up reads the saved user and address preferences, sets today's
 * date, builds the list and starts a single location request. When a location arrives, its city
 * name is shown. A background thread then maps the city code to a city id using a bundled JSON
 * asset and fetches the first page. Search, pull-to-refresh, date choice and return from the city
 * picker each clear the list, reset pageNo to 1 and call requestDoctorList, whose callback appends
 * rows or marks the end. Location service and permission checks run on every resume.
 */
package com.minelio.lvzhoupurse.diagnose.appoint;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.a.a.f.c;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.diagnose.address.CitySelectActivity;
import com.minelio.lvzhoupurse.diagnose.address.bean.HistoryAddress;
import com.minelio.lvzhoupurse.diagnose.address.db.DatabaseManager;
import com.minelio.lvzhoupurse.diagnose.address.greendao.HistoryAddressDao;
import com.minelio.lvzhoupurse.diagnose.appoint.adapter.DoctorAdapter;
import com.minelio.lvzhoupurse.diagnose.appoint.beans.AppointmentDoctorBean;
import com.minelio.lvzhoupurse.diagnose.appoint.beans.AppointmentDoctorList;
import com.minelio.lvzhoupurse.util.DividerItemDecoration;
import com.minelio.lvzhoupurse.medicine.bean.CityCodeBean;
import com.minelio.lvzhoupurse.util.ConfirmDialog;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;

/**
 * 预约医生列表
 */
public class DiagnoseMedical extends BaseActivity {


    @BindView(R.id.appointmentre_recyclerView)
    XRecyclerView appointmentreRecyclerView;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.image_noData)
    ImageView imageNoData;
    @BindView(R.id.noData)
    RelativeLayout noData;
    @BindView(R.id.appointment_search)
    EditText appointmentSearch;
    @BindView(R.id.appointment_date)
    TextView appointmentDate;
    @BindView(R.id.appointment_date_search)
    RelativeLayout appointmentDateSearch;
    @BindView(R.id.appointment_ll1)
    LinearLayout appointmentLl1;
    @BindView(R.id.appointmentre_rl2)
    RelativeLayout appointmentreRl2;

    /**
     * Created in initRecyclerView over doctorList; every reload clears that same list in place, so
     * the adapter never needs a new list reference.
     */
    private DoctorAdapter adapter;
    /**
     * Backing list shared with the adapter and the item-click handler; rows are only added in
     * requestDoctorList's success branch.
     */
    private List<AppointmentDoctorList> doctorList= new ArrayList<>();

    private AppointmentDoctorBean doctorBean;
    /**
     * One-based number of the most recently requested page; loadNextPage raises it before sending
     * and onError lowers it again when that latest page fails.
     */
    private int pageNo = 1;
    /**
     * Sent as the doctorName parameter; refreshed from the search box on search and refresh, and
     * starts empty.
     */
    private String doctorName = "";
    protected String[] locationPermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Starts true; set to false after a denied permission result so onResume stops prompting
     * again, and set back to true after a successful location result.
     */
    private boolean permissionAllowed = true;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private String city = "";
    private String locationText = "";
    /**
     * City code from the last successful location result, matched against the citycode of each
     * asset entry in loadCityCodes.
     */
    private String cityCode="";
    /**
     * Chosen day, sent to the booking screen as currentDate in the same yyyy-MM-dd form as
     * searchDate.
     */
    private Date selectedDate;
    /**
     * Built once in initDatePicker; its selection callback rewrites selectedDate, searchDate and
     * the date label, then reloads page one.
     */
    private c datePicker;
    private String address="";
    private ArrayList<CityCodeBean> cityCodes;
    private String userId;
    /**
     * City id sent as a location filter; loaded from the "code" preference, then replaced by the
     * asset id that matches the located city code.
     */
    private String cityId="";
    private PrefsHelper prefs;
    /**
     * Chooses the filter: "0" sends cityId as the city parameter, "1" sends it as the county
     * parameter, and anything else, null or empty sends neither.
     */
    private String addressOrCode="";
    /**
     * Replaced on each showLoadingDialog call; both request callbacks dismiss whichever dialog was
     * created most recently.
     */
    private LoadingDialog loadingDialog;
    /**
     * Request date in yyyy-MM-dd form, kept in step with the label text whenever the date changes.
     */
    private String searchDate;
    private Unbinder unbinder;
    /**
     * Delays load-more work; its pending callbacks are removed in onDestroy so loadNextPage cannot
     * run afterwards.
     */
    private Handler loadMoreHandler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.home_medical;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Same "lzb" preference file that the address click writes and that onActivityResult
        // rereads after the city picker closes.
        prefs=new PrefsHelper(this,"lzb");
        userId = prefs.getString("userId");
        address=prefs.getString("address");
        cityId=prefs.getString("code");
        addressOrCode=prefs.getString("addressorcode");

        Log.e("adr", "initView: address"+address);
        Log.e("adr", "initView: code"+cityId);
        Log.e("adr", "initView: addressorcode"+addressOrCode);


        Date currentDate = new Date(System.currentTimeMillis()); // 获取当前日期
        selectedDate=currentDate;
        // The display label and the request date both come from the same Date, so the list and the
        // label always describe one day.
        searchDate=formatSearchDate(currentDate);
        Logger.log("currentDate   "+selectedDate);
        Logger.log("searchDate   "+searchDate);
        Logger.log("getTime(dDate)   "+formatDateWithWeekday(currentDate));
        appointmentDate.setText(formatDateWithWeekday(currentDate));
        //日期选择器
        initDatePicker();
        // Also shows the loading dialog and starts location; the first page is only requested
        // after a location result comes back.
        initRecyclerView();

    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void initView() {
        // Views must be bound here. initLocationClient must also run before initRecyclerView calls
        // startLocation, because otherwise locationClient would still be null.
        unbinder= ButterKnife.bind(this);
        initLocationClient();
    }


    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // Vertical list with pull-to-refresh and load-more both on; the empty view replaces the
        // list whenever doctorList has no rows.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        appointmentreRecyclerView.setLayoutManager(manager);
        //设置分隔线
        appointmentreRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1, R.drawable.divider_sample));
        //设置上拉下拉动画效果
        appointmentreRecyclerView.setPullRefreshEnabled(true);
        appointmentreRecyclerView.setLoadingMoreEnabled(true);
        appointmentreRecyclerView.setRefreshProgressStyle(22);
        appointmentreRecyclerView.setLoadingMoreProgressStyle(7);
        appointmentreRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        showLoadingDialog();

        // Starts the chain location → cityCodeLoader → loadCityCodes → requestDoctorList, which
        // fills the first page and dismisses the dialog shown just above.
        startLocation();

        adapter = new DoctorAdapter(this,doctorList);
        appointmentreRecyclerView.setAdapter(adapter);
        appointmentreRecyclerView.setEmptyView(noData);

        // Load-more waits 1 * 1000 ms before loadNextPage, and refresh runs at once. Both end
        // their indicator as soon as the request is sent, not when the response arrives.
        appointmentreRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                loadMoreHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNextPage();
                        appointmentreRecyclerView.loadMoreComplete();
                    }
                }, 1 * 1000);
            }

            @Override
            public void onRefresh() {
                refreshList();
                appointmentreRecyclerView.refreshComplete();
            }
        });


        //设置点击事件
        /**
         * 详情页面跳转
         * */
        setItemClickListener();


        // Only the keyboard's search action triggers a reload. Returning false still lets the
        // editor perform its default handling for that action.
        appointmentSearch.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    showLoadingDialog();
                    // The search text is read at submit time, so later edits have no effect until
                    // the next search or refresh.
                    doctorName = appointmentSearch.getText().toString();
                    loadFirstPage();
                }

                return false;
            }
        });
    }

    /**
     * Clears rows and restarts at page 1 before requesting. A null addressOrCode and an empty one
     * both end in the unfiltered request, since an empty string matches neither "0" nor "1".
     */
    private void loadFirstPage() {
        pageNo = 1;
        doctorList.clear();
        adapter.notifyDataSetChanged();
        if(addressOrCode==null){
            requestDoctorList(pageNo,doctorName,"","");
        }else {
            if(addressOrCode.equals("0")){
                requestDoctorList(pageNo,doctorName,cityId,"");
            }else if(addressOrCode.equals("1")){
                requestDoctorList(pageNo,doctorName,"",cityId);
            }else {
                requestDoctorList(pageNo,doctorName,"","");
            }
        }
    }

    /**
     * Appends the following page with the same filter rules as loadFirstPage. For example, pageNo
     * 2 becomes 3 before the call, and a failure of page 3 brings it back to 2.
     */
    private void loadNextPage() {
        pageNo++;
        if(TextUtils.isEmpty(addressOrCode)){
            requestDoctorList(pageNo,doctorName,"","");
        }else {
            if(addressOrCode.equals("0")){
                requestDoctorList(pageNo,doctorName,cityId,"");
            }else if(addressOrCode.equals("1")){
                requestDoctorList(pageNo,doctorName,"",cityId);
            }else {
                requestDoctorList(pageNo,doctorName,"","");
            }
        }
    }


    /**
     * Same reset as loadFirstPage, but it rereads the search box first and shows no loading
     * dialog, so pull, date change and picker return all use the current text.
     */
    private void refreshList() {
        doctorName = appointmentSearch.getText().toString();
        if (doctorList != null) {
            doctorList.clear();
        }
        pageNo = 1;
        adapter.notifyDataSetChanged();
        if(TextUtils.isEmpty(addressOrCode)){
            Log.e("sss", "setData: 1");
            requestDoctorList(pageNo,doctorName,"","");
        }else {
            if(addressOrCode.equals("0")){
                requestDoctorList(pageNo,doctorName,cityId,"");
                Log.e("sss", "setData: 2");
            }else if(addressOrCode.equals("1")){
                Log.e("sss", "setData: 3");
                requestDoctorList(pageNo,doctorName,"",cityId);
            }else {
                Log.e("sss", "setData: 4");
                requestDoctorList(pageNo,doctorName,"","");
            }
        }
    }



    @Override
    @OnClick({R.id.back, R.id.tv_address, R.id.appointment_date_search})
    public void onMyClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_address:
                  // Before opening the picker, the shown city and current cityId are written to
                  // preferences and to history, so the picker can offer the current place as a
                  // recent choice.
                  address=tvAddress.getText().toString();
                  PrefsHelper prefsHelper=new PrefsHelper(this,"lzb");
                  prefsHelper.save(new PrefsHelper.PrefEntry("address",address));
                  prefsHelper.save(new PrefsHelper.PrefEntry("code",cityId));

                saveHistoryAddress(address, cityId);


                Intent intent = new Intent(this, CitySelectActivity.class);
                // Request code 1 is the only one onActivityResult reacts to.
                startActivityForResult(intent, 1);
                break;
            case R.id.appointment_date_search:
                datePicker.d();
                break;
        }
    }

    /*
    *存储搜索历史记录
    */
    private void saveHistoryAddress(String saveLocation, String cityCode) {
        // Skips empty names and the "定位失败" label, which onActivityResult shows when no address is
        // stored, so that label never becomes a history entry.
        if(TextUtils.isEmpty(saveLocation)) return;
        if(saveLocation.equals("定位失败")) return;
        HistoryAddressDao historyDao= DatabaseManager.getInstance().getDao().getHistoryAddressDao();
        List<HistoryAddress> histories=historyDao.queryBuilder()
                .where(HistoryAddressDao.Properties.CityName.eq(saveLocation))
                .build()
                .list();
        //存在相同的纪录，删除
        if(!histories.isEmpty()) {
            // The query already filters by name, so the first row matches and only one duplicate
            // is removed; the re-insert below then moves that name to the newest position.
            for (HistoryAddress history : histories) {
                if(history.getCityName().equals(saveLocation)) {
                    historyDao.delete(history);
                    break;
                }
            }
        }
        //控制数据库最多存放三条数据
        List<HistoryAddress> allHistories=historyDao.queryBuilder()
                .orderDesc(HistoryAddressDao.Properties.TimeStamp)
                .build()
                .list();
        // Keeps only the two newest rows before inserting, so at most three remain. For example,
        // four rows sorted newest first at indexes 0–3 lose indexes 3 and 2, and the insert brings
        // the count back to 3.
        if(allHistories.size()>=3){
            for (int i = allHistories.size()-1;i>=2;i--){
                historyDao.delete(allHistories.get(i));
            }
        }
        HistoryAddress history=new HistoryAddress();
        // Marked "0" so that, when chosen again, its code is sent through the city parameter.
        history.setAddressorcode("0");
        history.setCityCode(cityCode);
        history.setCityName(saveLocation);
        // Millisecond timestamp; the trimming step above sorts by it, newest first.
        history.setTimeStamp(new Date().getTime());
        historyDao.insertOrReplace(history);
    }

    private void initDatePicker() {



        Calendar calendar = Calendar.getInstance();
        // The selection callback recomputes both date strings from the picked Date, then reloads
        // the first page for that day.
        datePicker = new com.a.a.b.b(this, new com.a.a.d.g() {
            @Override
            public void a(Date date, View v) {//选中事件回调
                selectedDate=date;
                appointmentDate.setText(formatDateWithWeekday(date));
                searchDate=formatSearchDate(date);
                refreshList();
            }
        })
                .a(new boolean[]{true,true,true,false,false,false})//显示 年月日
                .b(false)
                .a(Color.DKGRAY)
                .a(calendar)
                .a((ViewGroup) null)
                .a(true)
                .a("年","月","日","","","")
                .a();
    }

    /**
     * Formats as yyyy年MM月dd日 and passes that exact string to getWeekdayName, whose fixed substring
     * offsets depend on that layout.
     */
    private String formatDateWithWeekday(Date date) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM月dd日");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf2.format(date)+" "+getWeekdayName(sdf2.format(date));
    }

    /**
     * yyyy-MM-dd form sent as the date request parameter and used for the booking screen's
     * currentDate.
     */
    private String formatSearchDate(Date date) {
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        return sdf2.format(date);
    }

    /**
     * 输入日期字符串，返回星期
     * @param dateTime 格式为yyyy年MM月dd日
     */
    public static String getWeekdayName(String dateTime) {
        // The offsets follow the yyyy年MM月dd日 layout: characters 0–3 are the year, index 4 is 年,
        // 5–6 are the month, 7 is 月, and 8–9 are the day. Any other layout misreads or throws
        // NumberFormatException.
        int year = Integer.parseInt(dateTime.substring(0, 4));
        int month = Integer.parseInt(dateTime.substring(5, 7));
        int day = Integer.parseInt(dateTime.substring(8, 10));
        // Only the date fields are set; the current time of day stays. Month is reduced by one
        // because Calendar months are zero-based.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        int weekday = 0;
        String weekdayName = "";
        weekday = calendar.get(Calendar.DAY_OF_WEEK);
        switch (weekday) {
            case Calendar.SUNDAY:
                weekdayName = "星期日";
                break;
            case Calendar.MONDAY:
                weekdayName = "星期一";
                break;
            case Calendar.TUESDAY:
                weekdayName = "星期二";
                break;
            case Calendar.WEDNESDAY:
                weekdayName = "星期三";
                break;
            case Calendar.THURSDAY:
                weekdayName = "星期四";
                break;
            case Calendar.FRIDAY:
                weekdayName = "星期五";
                break;
            case Calendar.SATURDAY:
                weekdayName = "星期六";
                break;
            // DAY_OF_WEEK always yields one of the seven cases, so the empty default name is only
            // returned if that ever changes.
            default:
                break;
        }
        return weekdayName;
    }

    /**
     *         详情页面跳转,这里实现
     * */
    private void setItemClickListener(){
        adapter.setOnItemClickListener(new DoctorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Only rows with status 5 open the booking screen; any other status just shows a
                // toast. Numbers are passed as strings, and the doctor id comes from loginId.
                if (doctorList.get(position).getStatus()==5){
                    Intent intent = new Intent(DiagnoseMedical.this,CalendarsActivity.class);
                    intent.putExtra("realName",doctorList.get(position).getRealName());
                    intent.putExtra("title",doctorList.get(position).getTitle());
                    intent.putExtra("hospital",doctorList.get(position).getHospital());
                    intent.putExtra("hospitalDepartment",doctorList.get(position).getHospitalDepartment());
                    intent.putExtra("experience",Double.toString(doctorList.get(position).getExperience()));
                    intent.putExtra("patientCount",Integer.toString(doctorList.get(position).getPatientCount()));
                    intent.putExtra("goodAt",doctorList.get(position).getGoodAt());
                    intent.putExtra("userImage", doctorList.get(position).getUserImage());
                    intent.putExtra("doctorId",Integer.toString(doctorList.get(position).getLoginId()));
                    intent.putExtra("currentDate",new SimpleDateFormat("yyyy-MM-dd").format(selectedDate));
                    startActivity(intent);
                } else {
                    ToastUtil.show(DiagnoseMedical.this,"不满足预约条件");
                }
            }
        });
    }


    /**
     * The province argument is sent as "city" and cityCode as "county", while "province" is always
     * sent empty; pages hold 10 rows.
     */
    private void requestDoctorList(final int page, String doctorName, String province,String cityCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("patientId",userId);
        params.put("doctorName",doctorName);
        params.put("date",searchDate);
        params.put("province","");
        params.put("city",province);
        params.put("pageNo",""+page);
        params.put("pageSize","10");
        // This Gson instance is captured by the callback and parses the response body.
        final Gson gson = new Gson();
        gson.toJson(params);

        OkHttpUtils
                .post()
                .url("https://api.clinic.example/oasishospitals/booking/customerbkdcList.vhtml")
                .addParams("patientId",userId)
                .addParams("doctorName",doctorName)
                .addParams("date",searchDate)
                .addParams("province","")
                .addParams("city",province)
                .addParams("county",cityCode)
                .addParams("pageNo",page+"")
                .addParams("pageSize","10")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        //网络请求失败
                        Logger.log("预约医师列表:onError"+e.getMessage());
                        loadingDialog.dismiss();
                        // Rolls back only when the failed page is still the latest one and beyond
                        // page 1. For example, pageNo 3 failing drops back to 2, so the next
                        // load-more asks for 3 again.
                        if (page > 1 && page == pageNo) {
                            pageNo--;
                        }
                        ToastUtil.show(DiagnoseMedical.this,"请求超时，请重新请求！"+e.getMessage());

                    }

                    @Override
                    public void onResponse(String s, int id) {
                        loadingDialog.dismiss();
                        try {


                            Logger.log("TAG", "预约医师列表:onResponse    " + s);

                            // A missing result, a malformed body or a non-numeric totalPage throws
                            // inside this try, and ends in the generic toast instead of a crash.
                            doctorBean = gson.fromJson(s, AppointmentDoctorBean.class);
//获取对象，判断是否错误
                            if (doctorBean.getStatus() == 200) {

                                // A page past totalPage adds no rows and shows the no-more footer.
                                // For example, with totalPage 2, a request for page 3 stops
                                // paging.
                                if (page > Integer.valueOf(doctorBean.getResult().getTotalPage())) {
                                    appointmentreRecyclerView.getDefaultFootView().setNoMoreHint("没有更多数据了！");
                                    appointmentreRecyclerView.setNoMore(true);

                                } else {
                                    doctorList.addAll(doctorBean.getResult().getDoctorList());
                                    adapter.notifyDataSetChanged();
                                }

                            } else {
                                ToastUtil.show(DiagnoseMedical.this, doctorBean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(DiagnoseMedical.this,"数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any delayed load-more still queued, then releases the location client and the view
        // bindings.
        loadMoreHandler.removeCallbacksAndMessages(null);
        locationClient.onDestroy();
        unbinder.unbind();
    }

    private void showLoadingDialog() {
        // A new dialog is made on each call; earlier instances are no longer referenced by
        // loadingDialog.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Matches the code used when the address row starts the picker. The picker's choice is
        // read back from preferences rather than from the returned Intent.
        if (requestCode == 1) {

            address=prefs.getString("address");
            cityId=prefs.getString("code");
            addressOrCode=prefs.getString("addressorcode");

            Log.e("sss", "address: "+address);
            Log.e("sss", "code: "+cityId);
            Log.e("sss", "addressorcode: "+addressOrCode);

            // A missing address shows the failure label, which saveHistoryAddress later refuses to
            // store.
            if(address==null){
                tvAddress.setText("定位失败");
            }else {
                tvAddress.setText(address);
            }
            refreshList();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        //定位服务未开启则提示开启，否则检测并申请定位权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && this.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            // On API 23+ with target 23+, a disabled location service is reported first.
            // Permissions are requested only when the service is on and no earlier denial was
            // recorded.
            if (!isLocationEnabled(DiagnoseMedical.this)) {
                showLocationServiceDialog();
            } else if (permissionAllowed) {
                requestPermissions(DiagnoseMedical.this.locationPermissions);
            }
        }

    }

    /**************************高德定位************************************/
    private void initLocationClient() {
        // Uses the application context. The listener and options set here are needed by
        // startLocation.
        locationClient = new AMapLocationClient(DiagnoseMedical.this.getApplicationContext());
        locationOption = createLocationOption();
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(locationListener);
    }

    //高德定位监听 locationListener
    AMapLocationListener locationListener = new AMapLocationListener() {
        // Error code 0 stores the city and code, stops locating, shows the city and starts the
        // city-code lookup thread. Any other code calls startLocation again, so requests repeat
        // until one succeeds.
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {

                StringBuffer sb = new StringBuffer();
                if (amapLocation.getErrorCode() == 0) {

                    city=amapLocation.getCity();//获取城市
                    cityCode=amapLocation.getCityCode();//获取城市编码

                    Logger.log("定位成功     "+cityCode+"   "+city);
                    permissionAllowed = true;
                     stopLocation();

                     tvAddress.setText(city);
                     //解析城市编码
                     new Thread(cityCodeLoader).start();


                } else {
                    Logger.log("定位失败，错误码  " + amapLocation.getErrorCode());
                    startLocation();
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
    /***********************根据城市编码、区域编码加载数据**************************************/
    private void loadCityCodes() {
        // Joins the asset's lines with no separator, which is harmless for JSON. On IOException
        // the text can be partial or empty, giving fewer or no entries, and cityId then keeps its
        // saved value.
        StringBuilder sb = new StringBuilder();
        try {
            AssetManager assetManager = getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open("cityCode.json")));
            String line;
            while ((line = bf.readLine()) != null) {
                sb.append(line);
            }
            bf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //加载市数据
        cityCodes = parseCityCodes(sb.toString());


        // The first entry whose citycode equals the located code sets cityId; later duplicates are
        // ignored.
        for(int i=0;i<cityCodes.size();i++){

            if(cityCode.equals(cityCodes.get(i).getCitycode())){
                cityId=cityCodes.get(i).getId();
                break;
            }
        }
        // Requests whatever page pageNo holds at this point, using the same filter rules as
        // loadFirstPage.
        if (TextUtils.isEmpty(addressOrCode)) {
            requestDoctorList(pageNo, doctorName, "", "");
        } else {
            if (addressOrCode.equals("0")) {
                requestDoctorList(pageNo, doctorName, cityId, "");
            } else if (addressOrCode.equals("1")) {
                requestDoctorList(pageNo, doctorName, "", cityId);
            } else {
                requestDoctorList(pageNo, doctorName, "", "");
            }
        }
    }

    public ArrayList<CityCodeBean> parseCityCodes(String cityCodes) {
        // On a parse error, it returns the entries read before the failure, or an empty list when
        // the text isn't a JSON array.
        ArrayList<CityCodeBean> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(cityCodes);
            Gson gson = new Gson();
            CityCodeBean cityBean;
            for (int i = 0; i < jsonArray.length(); i++) {
                cityBean = gson.fromJson(jsonArray.optJSONObject(i).toString(),
                        CityCodeBean.class);
                list.add(cityBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    private AMapLocationClientOption createLocationOption() {
        // Once-only mode gives one result per startLocation call, and the cache is off so each
        // result is fresh. The HTTP timeout is 30000 ms.
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setGpsFirst(false);
        locationOption.setHttpTimeOut(30000);
        locationOption.setInterval(2000);
        locationOption.setNeedAddress(true);
        locationOption.setOnceLocation(true);
        locationOption.setOnceLocationLatest(false);
        // Set through a static method on the option class rather than on this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
        locationOption.setSensorEnable(false);
        locationOption.setWifiScan(true);
        locationOption.setLocationCacheEnable(false);
        locationOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return locationOption;
    }
    /**
     * 动态申请定位权限,android6.0及以上版本使用定位权限要判断是否申请，低于6.0默认允许使用
     */
    private void requestPermissions(String... permissions) {
        // Android's requestPermissions(String[], int) is called by reflection, so it is not
        // confused with this private String... overload. Request code 0 is what
        // onRequestPermissionsResult checks; any Throwable ends silently with no prompt.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && DiagnoseMedical.this.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                List<String> requestList = filterUngrantedPermissions(permissions);
                if (requestList != null && requestList.size() > 0) {
                    String[] newPermissions = new String[requestList.size()];
                    for (int i = 0; i < newPermissions.length; i++) {
                        newPermissions[i] = requestList.get(i);
                    }
                    Method requestMethod = getClass().getMethod("requestPermissions", new Class[]{String[].class,
                            int.class});
                    requestMethod.invoke(DiagnoseMedical.this, newPermissions, 0);
                }
            }
        } catch (Throwable e) {

        }
    }
    //定位服务是否开启（GPS或网络定位）
    public static boolean isLocationEnabled(Context context) {
        // True when either the GPS or the network provider is on.
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }
    /**
     * 过滤出没有授权的权限
     */
    private List<String> filterUngrantedPermissions(String[] permissions) {
        // A permission is kept if it is not granted or if a rationale should be shown. Below API
        // 23 the list is empty, and a reflection failure stops the loop with a partial list.
        List<String> requestList = new ArrayList<String>();

        // 在23以前，在AndroidManifest.xml中配置的权限，都是授予的
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && DiagnoseMedical.this.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {

            try {
                for (String per : permissions) {
                    Method checkMethod = getClass().getMethod("checkSelfPermission", new Class[]{String.class});
                    Method shouldMethod = getClass().getMethod("shouldShowRequestPermissionRationale",
                            new Class[]{String.class});
                    int state = (Integer) checkMethod.invoke(DiagnoseMedical.this, per);
                    if (state != PackageManager.PERMISSION_GRANTED || (Boolean) shouldMethod.invoke(DiagnoseMedical.this, per)) {
                        requestList.add(per);
                    }
                }
            } catch (Throwable e) {

            }
        }
        return requestList;
    }
    /**
     * 用户没有授权处理
     *
     * @param grantResults
     * @return true代表用户已授权，false代表用户未授权
     */
    private boolean allGranted(int[] grantResults) {
        // An empty result array counts as granted, so a cancelled request shows no denial dialog.
        for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }
    /**
     * 动态权限申请结果
     *
     * @param requestCode
     *            请求时的整形值
     * @param permissions
     *            请求的权限列表
     * @param grantResults
     *            授权结果列表
     */
    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // On denial the dialog appears and further prompts on resume stop until a later successful
        // location result sets permissionAllowed again.
        if (requestCode == 0 && !allGranted(grantResults)) {
            showPermissionDeniedDialog();
            permissionAllowed = false;
        }
    }
    /**
     * "设置" opens this app's settings page; "取消" closes the activity, since the list cannot be
     * localized without permission.
     */
    private void showPermissionDeniedDialog() {
        new ConfirmDialog(DiagnoseMedical.this, R.style.dialog,"当前应用缺少定位权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。",
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                            openAppSettings();
                        } else {
                            dialog.dismiss();
                            DiagnoseMedical.this.finish();
                        }
                    }
                }).setTitle("提示").setConfirmText("设置").setCancelText("取消").show();
    }
    /**
     * Same choice as the permission dialog, but "设置" opens the system location settings.
     */
    private void showLocationServiceDialog() {
        new ConfirmDialog(DiagnoseMedical.this, R.style.dialog,"当前应用缺少定位服务。\n\n请到\"设置\"中打开定位服务。",
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                            openLocationSettings();
                        } else {
                            dialog.dismiss();
                            DiagnoseMedical.this.finish();
                        }
                    }
                }).setTitle("提示").setConfirmText("设置").setCancelText("取消").show();
    }
    /**
     * 打开应用设置
     */
    private void openAppSettings() {
        // Targets this app's own details page through a package: URI and falls back to the general
        // settings screen if no activity handles it.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + DiagnoseMedical.this.getPackageName());
        intent.setData(uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setAction(Settings.ACTION_SETTINGS);
            try {
                startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    private void openLocationSettings() {
        // Opens location source settings with NEW_TASK set, falling back to the general settings
        // screen.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setAction(Settings.ACTION_SETTINGS);
            try {
                startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    /**
     * 开始定位
     */
    private void startLocation() {
        // The option is applied again before each start, including the retries triggered by failed
        // location results.
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }
    /**
     * 停止定位
     */
    private void stopLocation() {
        // 停止定位
        locationClient.stopLocation();
    }


}
