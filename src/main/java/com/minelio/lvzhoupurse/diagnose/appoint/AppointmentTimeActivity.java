/*
 * Shows one doctor's profile and the bookable time slots for a chosen day. The doctor's details
 * and the day arrive as Intent extras. initListener fills the header from them and reads the user
 * id from preferences. initOther parses the day, shows it with its weekday, sets up a three-column
 * grid and posts a query with the patient id, date and doctor id. A successful reply fills in the
 * price and service place, keeps the model flag and service space id as strings, and hands the
 * slot list with those values to TimeSlotAdapter. A loading dialog covers the request and is
 * dismissed on both success and error.
 */
package com.minelio.lvzhoupurse.diagnose.appoint;

import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.minelio.lvzhoupurse.diagnose.appoint.adapter.TimeSlotAdapter;
import com.minelio.lvzhoupurse.diagnose.appoint.beans.AppointMTDoctorTimeList;
import com.minelio.lvzhoupurse.diagnose.appoint.beans.AppointMTDoctorTimeResult;
import com.minelio.lvzhoupurse.diagnose.callback.TypedCallback;
import com.minelio.lvzhoupurse.diagnose.widget.ExpandableTextView;
import com.minelio.lvzhoupurse.util.DensityUtil;
import com.minelio.lvzhoupurse.util.ImageLoader;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.GridSpacingDecoration;
import com.minelio.lvzhoupurse.util.StatusBarUtil3;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * 预约时间页面
 */

public class AppointmentTimeActivity extends BaseActivity {
    @BindView(R.id.back_image)
    ImageView backImage;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.appointment_times_image)
    CircleImageView appointmentTimesImage;
    @BindView(R.id.appointment_times_name)
    TextView appointmentTimesName;
    @BindView(R.id.appointment_times_visit)
    TextView appointmentTimesVisit;
    @BindView(R.id.appointment_times_occupation)
    TextView appointmentTimesOccupation;
    @BindView(R.id.appointment_times_address)
    TextView appointmentTimesAddress;
    @BindView(R.id.appointment_times_experience)
    TextView appointmentTimesExperience;
    @BindView(R.id.image_noData)
    ImageView imageNoData;
    /**
     * Both are filled only from a successful reply and passed on to TimeSlotAdapter; until then
     * they are null.
     */
    private String modelFlag;
    private String serviceSpaceId;
    private PrefsHelper prefs;
    private Unbinder unbinder;
    private String realName;
    private String title;
    private String hospital;
    private String hospitalDepartment;
    private String experience;
    private String patientCount;
    private String goodAt;
    private String userImage;
    private String doctorId;
    /**
     * The raw day from the "currentDate" extra, expected as yyyy-MM-dd because df parses it with
     * that pattern.
     */
    private String currentDate;
    private LoadingDialog loadingDialog;
    /**
     * displayDate is the header text (month, day and weekday); isoDate is the yyyy-MM-dd form sent
     * as the request's date and given to the adapter.
     */
    private String displayDate;
    private String isoDate;


    /**
     * Parses the incoming day. The pattern must match the extra's format, or parse throws and both
     * derived dates stay unset.
     */
    private DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    @BindView(R.id.appointment_times_money)
    TextView appointmentTimesMoney;
    @BindView(R.id.appointment_times_date)
    TextView appointmentTimesDate;
    @BindView(R.id.linearLayout2)
    LinearLayout linearLayout2;
    @BindView(R.id.expand_tv)
    ExpandableTextView expandTv;
    @BindView(R.id.relativeLayout1)
    RelativeLayout relativeLayout1;
    @BindView(R.id.xRecyclerView)
    XRecyclerView xRecyclerView;
    @BindView(R.id.appointment_addr)
    TextView appointmentAddr;
    @BindView(R.id.noData)
    RelativeLayout noData;
    private String userId;
    private TimeSlotAdapter adapter;
    /**
     * Backing list for the adapter; each successful reply appends to it rather than replacing it.
     */
    private List<AppointMTDoctorTimeList> bookTimes = new ArrayList<>();


    @Override
    public void onMyClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.appointment_doctor_times;
    }

    @Override
    protected void initView() {
        StatusBarUtil3.setStatusBarColor(this,
                getResources().getColor(R.color.greenColor));

        // Binds the @BindView fields; the header views used in initData and initListener stay null
        // until this has run.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        titleName.setText("预约时间");
    }

    @Override
    protected void initListener() {
        // userId is later sent as patientId, and doctorId is sent as doctorId, so
        // requestDoctorTimes depends on this method having run.
        prefs = new PrefsHelper(this, "lzb");
        userId = prefs.getString("userId");

        realName = getIntent().getStringExtra("realName");
        title = getIntent().getStringExtra("title");
        hospital = getIntent().getStringExtra("hospital");
        hospitalDepartment = getIntent().getStringExtra("hospitalDepartment");
        experience = getIntent().getStringExtra("experience");
        patientCount = getIntent().getStringExtra("patientCount");
        goodAt = getIntent().getStringExtra("goodAt");
        userImage = getIntent().getStringExtra("userImage");
        doctorId = getIntent().getStringExtra("doctorId");
        currentDate = getIntent().getStringExtra("currentDate");

        appointmentTimesName.setText(realName);
        appointmentTimesOccupation.setText(title);
        appointmentTimesAddress.setText(hospital + "  |  " + hospitalDepartment);
        appointmentTimesExperience.setText("经验值：" + experience);
        appointmentTimesVisit.setText("已诊：" + patientCount + "人");
        expandTv.setText(goodAt);

        ImageLoader.loadImage(this, userImage, appointmentTimesImage);
    }

    @Override
    protected void initOther() {
        // Both derived strings are built from the same parsed Date, so the header and the request
        // refer to one day when parsing succeeds.
        currentDate = getIntent().getStringExtra("currentDate");
        Log.e("date", "date: " + currentDate);
        Date date = null;
        try {
            date = df.parse(currentDate);
            displayDate = formatDisplayDate(date);
            isoDate = formatIsoDate(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        appointmentTimesDate.setText(displayDate);
        // Three slots per row, with two 10 dp gaps converted to pixels for the decoration.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.addItemDecoration(new GridSpacingDecoration(DensityUtil.dp2px(10.0F), DensityUtil.dp2px(10.0F)));
        // Pull-to-refresh and load-more are both off, because the slots come from a single request
        // and are not paged.
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingMoreEnabled(false);

        // The dialog must exist before the request starts, because both callbacks call
        // loadingDialog.dismiss() without a null check.
        showLoading();
        requestDoctorTimes(isoDate);
    }

    @OnClick({R.id.back_image})
    public void onViewsClick(View view) {
        switch (view.getId()) {
            case R.id.back_image:
                finish();
                break;
        }
    }

    /**
     * Posts form parameters and lets TypedCallback turn the body into an ApiResponse of
     * AppointMTDoctorTimeResult; date is the isoDate string.
     */
    private void requestDoctorTimes(final String date) {
        Gson gson = new Gson();
        OkHttpUtils.post()
                .url("https://api.example/hospitals/booking/queryReservationDetails.vhtml")
                .addParams("patientId", userId)
                .addParams("date", date)
                .addParams("doctorId", doctorId)
                .build()
                .execute(new TypedCallback<ApiResponse<AppointMTDoctorTimeResult>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure or timeout ends here: the dialog closes, a retry
                        // message is shown, and no adapter is set.
                        Logger.log("可预约医师详情:onError");
                        loadingDialog.dismiss();
                        ToastUtil.show(AppointmentTimeActivity.this, "请求超时，请重新请求！");

                    }

                    @Override
                    public void onResponse(ApiResponse<AppointMTDoctorTimeResult> response, int i) {
                        handleResponse((ApiResponse<AppointMTDoctorTimeResult>) response,i);

                     }
                    public void handleResponse(ApiResponse<AppointMTDoctorTimeResult> response, int i) {
                        // The dialog is dismissed first, so every outcome below, including an
                        // exception, closes it.
                        loadingDialog.dismiss();
                        try {
                            Logger.log("TAG", "可预约医师详情:onResponse    " + response + "");
                            // Only status 200 is treated as success; any other status shows the
                            // server's message and leaves the list untouched.
                            if (response.getStatus() == 200) {
                                appointmentTimesMoney.setText("¥" + response.getResult().getReferPrice());
                                appointmentAddr.setText(response.getResult().getServiceSpaceName());

                                // Both values are turned into text, so true becomes "true" and 12
                                // becomes "12", because the adapter takes strings.
                                modelFlag = Boolean.toString(response.getResult().getModel());
                                serviceSpaceId = Integer.toString(response.getResult().getServiceSpaceId());

                                // A null result or a null slot list throws inside this block and
                                // falls to the catch, which shows a generic error toast.
                                bookTimes.addAll(response.getResult().getBookTimes());
                                // A new adapter is created on each success, wrapping the same
                                // bookTimes list.
                                adapter = new TimeSlotAdapter(AppointmentTimeActivity.this, bookTimes, doctorId, serviceSpaceId, modelFlag, isoDate);
                                xRecyclerView.setAdapter(adapter);
                                // The list shows noData when the adapter has no items.
                                xRecyclerView.setEmptyView(noData);
                            } else {
                                ToastUtil.show(AppointmentTimeActivity.this, response.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(AppointmentTimeActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }

                });
    }

    /**
     * @param date 传入的时间
     * @return 格式化后的“12月16日 星期日”
     */
    private String formatDisplayDate(Date date) {
        // format1 gives the month-and-day header text; format2 produces the yyyy年MM月dd日 string
        // whose fixed positions getWeekdayName slices.
        SimpleDateFormat format1 = new SimpleDateFormat("MM月dd日");
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy年MM月dd日");
        String today = format1.format(date);

        String apidate = format2.format(date);
        String week = getWeekdayName(apidate);
        StringBuilder builder = new StringBuilder();
        builder.append(today).append(" ").append(week);
        return builder.toString();
    }

    private String formatIsoDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Takes text laid out as yyyy年MM月dd日: the year is at characters 0 to 3, the month at 5 to 6
     * and the day at 8 to 9, with each one-character separator skipped. Shorter or differently
     * laid out text makes substring or parseInt throw.
     */
    public static String getWeekdayName(String dateTime) {
        int year = Integer.parseInt(dateTime.substring(0, 4));
        int month = Integer.parseInt(dateTime.substring(5, 7));
        int day = Integer.parseInt(dateTime.substring(8, 10));

        // The Calendar starts at the current time and only the year, month and day are
        // overwritten; the time of day does not change the weekday.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // Calendar months are zero-based, so month 12 becomes 11, which is December.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, day);
        String weekName = "";
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, in the order of the cases; an
        // unmatched value would leave the empty string.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case 1:
                weekName = "星期日";
                break;
            case 2:
                weekName = "星期一";
                break;
            case 3:
                weekName = "星期二";
                break;
            case 4:
                weekName = "星期三";
                break;
            case 5:
                weekName = "星期四";
                break;
            case 6:
                weekName = "星期五";
                break;
            case 7:
                weekName = "星期六";
                break;
        }
        return weekName;

    }

    private void showLoading() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the views bound in initView.
        unbinder.unbind();
    }
}
