/*
 * Lets a patient pick a bookable time slot from one doctor for a chosen day, then moves on to a
 * confirmation screen. Doctor, hospital and order details arrive as intent extras. currentDate
 * starts at today and is the day shown; the previous and next buttons move it one day at a time.
 * For each day the slot list is cleared, a loading dialog is shown, and the slots are fetched by
 * POST and appended to bookTimes, the list the grid adapter displays. Tapping a slot sends the
 * day, the slot and the stored extras to AppointInformationConfirmationActivity.
 */
package com.minelio.lvzhoupurse.doctorsadvice;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.ApiResponse;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.diagnose.callback.TypedCallback;
import com.minelio.lvzhoupurse.doctorsadvice.adapter.AppointTimeAdapter;
import com.minelio.lvzhoupurse.doctorsadvice.beans.HospitalAdviceBean;
import com.minelio.lvzhoupurse.doctorsadvice.beans.HospitalAppointTime;
import com.minelio.lvzhoupurse.util.DensityUtil;
import com.minelio.lvzhoupurse.util.GridSpacingDecoration;
import com.minelio.lvzhoupurse.util.ImageLoader;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.StatusBarUtil3;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class SelectionAppointTimeActivity extends BaseActivity {

    @BindView(R.id.back_image)
    ImageView backImage;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.tv_appoint_hospital_name)
    TextView tv_appoint_hospital_name;
    @BindView(R.id.tv_appoint_hospital_address)
    TextView tv_appoint_hospital_address;
    @BindView(R.id.tv_appoint_hospital_phone)
    TextView tv_appoint_hospital_phone;
    @BindView(R.id.appointment_times_before)
    TextView appointment_times_before;
    @BindView(R.id.appointment_times_date)
    TextView appointment_times_date;
    @BindView(R.id.appointment_times_image)
    ImageView appointmentTimesImage;
    @BindView(R.id.relativeLayout1)
    RelativeLayout relativeLayout1;
    @BindView(R.id.xRecyclerView)
    XRecyclerView xRecyclerView;
    @BindView(R.id.image_noData)
    ImageView imageNoData;
    @BindView(R.id.noData)
    RelativeLayout noData;
    private Unbinder unbinder;



    private String doctorId;
    private String hospitalName;
    private String hospitalAddress;
    private String hospitalPhone;
    private AppointTimeAdapter appointAdapter;
    private String patientId;
    /**
     * Day in yyyy-MM-dd form. The date label and the request both use it, and a tapped slot
     * carries it to the next screen.
     */
    private String currentDate;
    /**
     * Used only to format today; the date helpers below build their own formats.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private String imgUrl;
    /**
     * Set to "true" or "false" from the last successful response; null until one arrives.
     */
    private String model;
    private PrefsHelper prefs;
    private String adviceSplitId;
    /**
     * Shared with appointAdapter. Loads append to it and day changes clear it, each followed by
     * notifyDataSetChanged.
     */
    private List<HospitalAppointTime.BookTimesBean> bookTimes = new ArrayList<HospitalAppointTime.BookTimesBean>();
    private int orderType;
    /**
     * Replaced on each showLoading call; the request callbacks dismiss whichever dialog this holds
     * at that moment.
     */
    private LoadingDialog loadingDialog;
    private HospitalAdviceBean.ListBean hospitalBean;

    @Override
    protected void initView() {
        StatusBarUtil3.setTransparentStatusBar(this);
        StatusBarUtil3.setStatusBarColor(this,getResources().getColor(R.color.greenColor));
        unbinder = ButterKnife.bind(this);

    }

    @Override
    protected void initData() {
        titleName.setText("预约时间");
    }

    @Override
    protected void initListener() {
        // Values read here are used later by initOther, by the request and by the slot click.
        prefs = new PrefsHelper(this, "lzb");
        patientId = prefs.getString("userId");
        doctorId = getIntent().getStringExtra("doctorId");
        hospitalName = getIntent().getStringExtra("hospitalName");
        hospitalAddress = getIntent().getStringExtra("hospitalAddress");
        hospitalPhone = getIntent().getStringExtra("hospitalPhone");
        // Falls back to 1001 when the extra is absent, and is only passed on to the confirmation
        // screen.
        orderType = getIntent().getIntExtra("order_type", 1001);
        imgUrl = getIntent().getStringExtra("imgUrl");
        adviceSplitId = getIntent().getStringExtra("adviceSplitId");
        hospitalBean = (HospitalAdviceBean.ListBean) getIntent().getSerializableExtra("hospitalBean");
    }

    @Override
    protected void initOther() {
        appointment_times_before.setText("<前一天");
        //组合地址
        tv_appoint_hospital_name.setText(hospitalName);
        // The first day shown is the device's current day.
        currentDate = dateFormat.format(new Date());
        // The address, phone, image and date label are filled only when a hospital bean came with
        // the intent; the slot list loads either way.
        if (hospitalBean != null) {

            tv_appoint_hospital_address.setText("地址：" + hospitalBean.getProvinceName() + "-" +
                    hospitalBean.getCityName() + "-" + hospitalBean.getDistrictName() + "-" +
                    hospitalBean.getAddress());
            tv_appoint_hospital_phone.setText("电话：" + hospitalPhone);
            ImageLoader.loadImage(this,imgUrl, appointmentTimesImage);

            // Splitting yyyy-MM-dd gives year, month and day, and month and day keep their leading
            // zero in the label.
            String[] timedata = currentDate.split("-");
            String month = timedata[1];
            String day = timedata[2];
            String weekDay = getWeekdayName(currentDate);
            appointment_times_date.setText(month + "月" + day + "日" + "  " + weekDay);

        }
        Logger.log("doctorId=" + doctorId);
        // Three slots per row, with 10 dp gaps converted to pixels.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        xRecyclerView.setLayoutManager(layoutManager);
        //设置间距
        xRecyclerView.addItemDecoration(new GridSpacingDecoration(DensityUtil.dp2px(10.0F), DensityUtil.dp2px(10.0F)));
        // Pull-to-refresh and load-more are off, so the day buttons are the only way to reload.
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingMoreEnabled(false);
        // The dialog must exist before loadAppointTimes, because both request callbacks dismiss
        // it.
        showLoading();
        // execute returns the result through a callback, so the adapter created below is in place
        // before handleResponse notifies it.
        loadAppointTimes(currentDate);
        appointAdapter = new AppointTimeAdapter(this, bookTimes);
        appointAdapter.setListener(new AppointTimeAdapter.OnTimeClickListener() {
            @Override
            public void onTimeClick(View view, HospitalAppointTime.BookTimesBean bean, int position) {
                Intent appoint_information_confirmation = new Intent(SelectionAppointTimeActivity.this, AppointInformationConfirmationActivity.class);
                appoint_information_confirmation.putExtra("doctorId", doctorId);
                // The reservation's int id is passed on as a string.
                appoint_information_confirmation.putExtra("reservationId", Integer.toString(bean.getReservation().getId()));
                // currentDate here is the day displayed when the slot was tapped.
                appoint_information_confirmation.putExtra("date", currentDate);
                appoint_information_confirmation.putExtra("time", bean.getTime());
                appoint_information_confirmation.putExtra("model", model);
                appoint_information_confirmation.putExtra("imgUrl", imgUrl);
                appoint_information_confirmation.putExtra("hospitalPhone", hospitalPhone);
                appoint_information_confirmation.putExtra("adviceSplitId", adviceSplitId);
                appoint_information_confirmation.putExtra("hospitalBean", hospitalBean);
                appoint_information_confirmation.putExtra("order_type", orderType);
                startActivity(appoint_information_confirmation);
            }
        });
        xRecyclerView.setAdapter(appointAdapter);
        // noData is shown instead of the grid while bookTimes is empty, which includes the time
        // between a clear and the next response.
        xRecyclerView.setEmptyView(noData);
    }

    @Override
    public void onMyClick(View v) {
    }

    @OnClick({R.id.back_image, R.id.appointment_times_before, R.id.appointment_times_after})
    public void onViewsClick(View view) {
        switch (view.getId()) {
            case R.id.back_image:
                finish();
                break;
            // Clearing before the request keeps the old day's slots from appearing under the new
            // day's label while the request runs.
            case R.id.appointment_times_before:
                showLoading();
                if (bookTimes != null) {
                    bookTimes.clear();
                    appointAdapter.notifyDataSetChanged();
                }
                // No limit is applied in either direction, so any day can be requested.
                currentDate = getPreviousDate(currentDate);
                String[] timedata1 = currentDate.split("-");
                String month1 = timedata1[1];
                String day1 = timedata1[2];
                String weekDay1 = getWeekdayName(currentDate);
                appointment_times_date.setText(month1 + "月" + day1 + "日" + "  " + weekDay1);
                loadAppointTimes(currentDate);
                break;
            // Same steps as the previous-day case, moving one day forward.
            case R.id.appointment_times_after:
                showLoading();
                if (bookTimes != null) {
                    bookTimes.clear();
                    appointAdapter.notifyDataSetChanged();
                }
                currentDate = getNextDate(currentDate);
                String[] timedata2 = currentDate.split("-");
                String month2 = timedata2[1];
                String day2 = timedata2[2];
                String weekDay2 = getWeekdayName(currentDate);
                appointment_times_date.setText(month2 + "月" + day2 + "日" + "  " + weekDay2);
                loadAppointTimes(currentDate);
                break;
        }

    }

    //根据日期来获取所有的预约号
    private void loadAppointTimes(final String date) {
        Gson gson = new Gson();
        Log.e("tx", "onReservationDetails:patientId=" + patientId + "date" + date + "doctorId" + doctorId);
        OkHttpUtils
                .post()
                .url("https://api.medbooking.example/oasishospitals/messagecenter/queryReservationPhysicalDetails")
                .addParams("patientId", patientId)
                .addParams("date", date)
                .addParams("doctorId", doctorId)
                .build()
                .execute(new TypedCallback<ApiResponse<HospitalAppointTime>>() {
                    // Forwards to handleResponse, which does the actual handling.
                    @Override
                    public void onResponse(ApiResponse<HospitalAppointTime> response, int id) {
                        handleResponse((ApiResponse) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.log("可预约医师详情:onError");
                        // Dismissing here keeps the dialog from staying up after a timeout or
                        // network failure; bookTimes stays empty, so noData shows.
                        loadingDialog.dismiss();
                        ToastUtil.show(SelectionAppointTimeActivity.this, "请求超时，请重新请求！");
                    }

                    public void handleResponse(ApiResponse<HospitalAppointTime> response, int id) {
                        // Dismissed first, so every path below, including the exception case,
                        // closes the dialog.
                        loadingDialog.dismiss();
                        try {
                            Logger.log("TAG","可预约医师详情:onResponse    " + response);
                            // Only status 200 counts as success; any other status shows the
                            // server's message and leaves the list unchanged.
                            if (response.getStatus() == 200) {
                                HospitalAppointTime result = response.getResult();
                                if (result != null) {
                                    model = Boolean.toString(result.isModel());
                                    // Appends rather than replaces, relying on callers to clear
                                    // bookTimes before each request. A null slot list throws here
                                    // and ends in the generic toast.
                                    bookTimes.addAll(result.getBookTimes());
                                    appointAdapter.notifyDataSetChanged();
                                }
                            } else {
                                ToastUtil.show(SelectionAppointTimeActivity.this, response.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(SelectionAppointTimeActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }

                });
    }

    /**
     * 根据年月日获取周几
     */
    public static String getWeekdayName(String time) {
        String str = "";
        // Expects yyyy-MM-dd: the fixed substrings read characters 0-3, 5-6 and 8-9, so a shorter
        // string throws.
        int year = Integer.parseInt(time.substring(0, 4));
        int month = Integer.parseInt(time.substring(5, 7));
        int day = Integer.parseInt(time.substring(8, 10));
        // Only year, month and day are overwritten; the time of day that getInstance carries does
        // not change the weekday.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        // Calendar months count from 0, hence the minus one.
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DATE, day);
        // 1~7 星期日 星期一 星期二 ...... 星期六
        switch (c.get(Calendar.DAY_OF_WEEK)) {
            case 1:
                str = "星期日";
                break;
            case 2:
                str = "星期一";
                break;
            case 3:
                str = "星期二";
                break;
            case 4:
                str = "星期三";
                break;
            case 5:
                str = "星期四";
                break;
            case 6:
                str = "星期五";
                break;
            case 7:
                str = "星期六";
                break;
            default:
                break;
        }
        return str;
    }

    /**
     * 获取某指定日期的上一天
     */
    public static String getPreviousDate(String time) {
        Calendar c = Calendar.getInstance();
        //指定一个日期
        Date d = null;
        try {
            // With the yy pattern, a year of more than two digits is read literally, so a
            // four-digit year parses unchanged.
            d = new SimpleDateFormat("yy-MM-dd").parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(d);
        //日期减1
        int day = c.get(Calendar.DATE);
        // Calendar is lenient by default, so setting day 0 on the first of a month rolls back to
        // the last day of the previous month, and into the previous year in January.
        c.set(Calendar.DATE, day - 1);
        // The result is always four-digit yyyy-MM-dd, the form getWeekdayName and the split in
        // onViewsClick need.
        String dayBefore = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        return dayBefore;
    }

    /**
     * 获取某指定日期的下一天
     */
    public static String getNextDate(String time) {
        Calendar c = Calendar.getInstance();
        //指定一个日期
        Date d = null;
        try {
            d = new SimpleDateFormat("yy-MM-dd").parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(d);
        //日期加1
        int day = c.get(Calendar.DATE);
        // A day past the end of the month rolls over to the first of the next month in the same
        // way.
        c.set(Calendar.DATE, day + 1);
        String dayNext = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        return dayNext;
    }

    private void showLoading() {
        // A new dialog on each call; the field then points at the newest one.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the view fields and click listeners set up by ButterKnife.bind in initView.
        unbinder.unbind();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_selection_appoint_time;
    }
}
