/*
 * Shows a month calendar of a doctor's bookable days and opens AppointmentTimeActivity for a
 * tapped day. initListener reads the doctor details and a start date from the intent and the user
 * id from preferences. initOther parses that date and calls loadMonth, which posts patient id,
 * date and doctor id. On a status-200 reply, loadMonth rebuilds the practice-place lists, the grid
 * cell labels and the CalendarAdapter. The arrow buttons reload the month before or after
 * selectedDate. The practice-place popup changes selectedSpaceIndex, which decides whose day list
 * the grid shows and which taps open a booking.
 */
package com.minelio.lvzhoupurse.diagnose.appoint;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.diagnose.appoint.adapter.CalendarAdapter;
import com.minelio.lvzhoupurse.diagnose.appoint.beans.AppointmentSelectionBean;
import com.minelio.lvzhoupurse.diagnose.appoint.beans.AppointmentSelectionList;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.StringUtils;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * 选择预约时间
 */
public class CalendarsActivity extends BaseActivity {

    private RelativeLayout backButton;
    private TextView titleName;
    private RelativeLayout selectLeft;
    private RelativeLayout selectRight;
    private TextView selectMonth;
    private RelativeLayout selectPracticeAddress;
    private TextView practiceText;
    private TextView addressText;
    private GridView gridView;
    /**
     * Doctor details read from the intent and passed on unchanged to AppointmentTimeActivity when
     * a day is tapped.
     */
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
     * Start date in yyyy-MM-dd form; when the intent has none, it becomes today's date.
     */
    private String currentDate;

    private AppointmentSelectionBean selectionBean;
    /**
     * Practice places from the last successful response; selectedSpaceIndex indexes this list and
     * the parallel spaceNames and spaceAddresses lists alike.
     */
    private ArrayList<AppointmentSelectionList> serviceSpaceList;

    //自定义对话框
    private LoadingDialog loadingDialog;

    //存储startWeek和totalDay
    private String startWeek;
    /**
     * startWeek holds the server's integer start weekday as a decimal string and is compared with
     * "0" to "6"; totalDay is the month's day count.
     */
    private int totalDay;

    /**
     * One label per grid cell, "0" upward, 35 or 42 entries depending on how many rows the month
     * needs.
     */
    private List<String> dayLabels;
    private PrefsHelper preferences;
    private String userId;
    private List<String> spaceNames;
    private List<String> spaceAddresses;
    private PopupWindow spacePopup;
    private ListView spaceListView;
    private ArrayAdapter<String> spaceAdapter;
    /**
     * Reset to 0 on every successful load, so the first practice place is selected after changing
     * month.
     */
    private int selectedSpaceIndex = 0;
    /**
     * Month currently shown; it is replaced only in a successful response, so the arrow buttons
     * step from the last month that actually loaded.
     */
    private Date selectedDate;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calendars;
    }

    @Override
    protected void initView() {
        backButton = (RelativeLayout) findViewById(R.id.back);
        titleName = (TextView) findViewById(R.id.title_name);
        selectLeft = (RelativeLayout) findViewById(R.id.select_left);
        selectRight = (RelativeLayout) findViewById(R.id.select_right);
        selectPracticeAddress = (RelativeLayout) findViewById(R.id.select_practice_address);
        selectMonth = (TextView) findViewById(R.id.select_month);
        practiceText = (TextView) findViewById(R.id.select_practice_text);
        addressText = (TextView) findViewById(R.id.select_address);
        gridView = (GridView) findViewById(R.id.select_gridView);

        backButton.setOnClickListener(this);
        selectLeft.setOnClickListener(this);
        selectRight.setOnClickListener(this);
        selectPracticeAddress.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleName.setText("选择时间");
    }

    @Override
    protected void initListener() {
        // userId is later sent as patientId in every loadMonth request.
        preferences = new PrefsHelper(this, "lzb");
        userId = preferences.getString("userId");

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

        // A missing or empty extra falls back to today's date formatted as yyyy-MM-dd, the same
        // form parseDate expects.
        if (StringUtils.isEmpty(currentDate)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            long timeStamp = System.currentTimeMillis();
            currentDate = simpleDateFormat.format(new Date(timeStamp));
        }
    }

    @Override
    protected void initOther() {
        // The dialog is dismissed by loadMonth's callback on both the error and the response path.
        showLoadingDialog();

        // A parse failure is only printed here; selectedDate is not set from currentDate in that
        // case.
        try {
            selectedDate = parseDate(currentDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadMonth(selectedDate);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shift the grid position by the weekday the month starts on to get the day of month
                if (startWeek.equals("0")) {
                    // Taken together the branches compute day = position + 1 - startWeek: with
                    // startWeek "3", a tap on cell 4 gives day 2, while cells before the first day
                    // give 0 or less.
                    position += 1;
                } else if (startWeek.equals("1")) {
                    position += 0;
                } else if (startWeek.equals("2")) {
                    position -= 1;
                } else if (startWeek.equals("3")) {
                    position -= 2;
                } else if (startWeek.equals("4")) {
                    position -= 3;
                } else if (startWeek.equals("5")) {
                    position -= 4;
                } else if (startWeek.equals("6")) {
                    position -= 5;
                } else {
                    // Any startWeek outside "0" to "6" maps every tap to 0.
                    position = 0;
                }

                // When the last response had no practice places, taps do nothing.
                if (serviceSpaceList.size() != 0) {
                    for (int i = 0; i < serviceSpaceList.get(selectedSpaceIndex).getDayList().size(); i++) {
                        // Only the selected place's day list is searched; the first entry whose
                        // date equals the computed day opens the booking screen, and the return
                        // ends the search.
                        if (serviceSpaceList.get(selectedSpaceIndex).getDayList().get(i).getDate() == position) {
                            Intent intent = new Intent(CalendarsActivity.this, AppointmentTimeActivity.class);
                            intent.putExtra("realName", realName);
                            intent.putExtra("title", title);
                            intent.putExtra("hospital", hospital);
                            intent.putExtra("hospitalDepartment", hospitalDepartment);
                            intent.putExtra("experience", experience);
                            intent.putExtra("patientCount", patientCount);
                            intent.putExtra("goodAt", goodAt);
                            intent.putExtra("userImage", userImage);
                            intent.putExtra("doctorId", doctorId);
                            DateFormat currentDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            Log.e("date", "date: " + serviceSpaceList.get(selectedSpaceIndex).getDayList().get(i).getTime());
                            // The entry's time is read as epoch milliseconds and reformatted to
                            // yyyy-MM-dd, the same currentDate form this activity reads from its
                            // own intent.
                            intent.putExtra("currentDate", currentDateFormat.format(new Date(serviceSpaceList.get(selectedSpaceIndex).getDayList().get(i).getTime())));

                            startActivity(intent);

                            return;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onMyClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.select_left:
                showLoadingDialog();
                // Calendar.add rolls over months and years: from a January date, -1 gives December
                // of the year before, and from day 31 into a 30-day month the day clamps to 30.
                Calendar leftCal = Calendar.getInstance();
                leftCal.setTime(selectedDate);
                leftCal.add(Calendar.MONTH, -1);
                Date previousMonth = leftCal.getTime();
                loadMonth(previousMonth);
                break;
            case R.id.select_right:
                showLoadingDialog();
                Calendar rightCal = Calendar.getInstance();
                rightCal.setTime(selectedDate);
                rightCal.add(Calendar.MONTH, 1);
                Date nextMonth = rightCal.getTime();
                loadMonth(nextMonth);
                break;
            case R.id.select_practice_address:
                // The popup is rebuilt on every tap from the current spaceNames, so it lists the
                // places of the latest loaded month; before any place list exists, spacePopup
                // stays null and nothing is shown.
                if (spaceNames != null) {
                    setupSpacePopup();
                }
                // The popup opens 10 pixels below the practice-address row and is not shown a
                // second time while it is already open.
                if (spacePopup != null && !spacePopup.isShowing()) {
                    spacePopup.showAsDropDown(selectPracticeAddress, 0, 10);
                }
                break;
        }
    }

    /**
     * Builds a fresh list popup of place names; its width is taken from selectPracticeAddress at
     * call time, so the popup matches the row it drops from.
     */
    private void setupSpacePopup() {
        spaceListView = new ListView(this);
        spaceAdapter = new ArrayAdapter<String>(this, R.layout.popup_text_item, spaceNames);
        spaceListView.setAdapter(spaceAdapter);
        spaceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a place rebuilds the grid adapter with the same month data but the new
                // index, so the grid shows that place's days and grid taps search its day list.
                selectedSpaceIndex = position;
                gridView.setAdapter(new CalendarAdapter(CalendarsActivity.this, dayLabels, startWeek, totalDay, selectedSpaceIndex, serviceSpaceList));
                practiceText.setText(spaceNames.get(position));
                addressText.setText(spaceAddresses.get(position));
                spacePopup.dismiss();
            }
        });
        // The true focus flag lets the popup take touches and the back key; with outside touch
        // enabled and a background set, a tap outside closes it.
        spacePopup = new PopupWindow(spaceListView, selectPracticeAddress.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        Drawable drawable = ContextCompat.getDrawable(CalendarsActivity.this, R.drawable.blue_fillet_rel);
        spacePopup.setBackgroundDrawable(drawable);

        spacePopup.setFocusable(true);
        spacePopup.setOutsideTouchable(true);

        spacePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                spacePopup.dismiss();
            }
        });
    }

    /**
     * Requests the month that contains date; the server receives the full yyyy-MM-dd string. The
     * call is asynchronous, and selectedDate changes only inside a status-200 response, so
     * repeated arrow taps before a reply all step from the same month.
     */
    private void loadMonth(final Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        final String dateString = format.format(date);
        Logger.log("当前月份    " + dateString);

        final Gson gson = new Gson();
        // The request carries userId as patientId, plus the formatted date and doctorId.
        OkHttpUtils.post().url("https://api.health.example/hospitals/booking/reservationMonth.vhtml")
                .addParams("patientId", userId)
                .addParams("date", dateString)
                .addParams("doctorId", doctorId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.log("医师执业日历:onError");
                        loadingDialog.dismiss();
                        ToastUtil.show(CalendarsActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The previous month's lists are emptied before parsing, whatever the
                        // outcome; after a non-200 or failing reply, serviceSpaceList is empty and
                        // grid taps find nothing.
                        if (spaceNames != null) {
                            spaceNames.clear();
                        }
                        if (spaceAddresses != null) {
                            spaceAddresses.clear();
                        }
                        if (serviceSpaceList != null)
                            serviceSpaceList.clear();
                        if (dayLabels != null)
                            dayLabels.clear();
                        // Dismisses whichever dialog the field holds at this point.
                        loadingDialog.dismiss();
                        try {
                            Logger.log("TAG", "医师执业日历:onResponse    " + response);
                            selectionBean = gson.fromJson(response, AppointmentSelectionBean.class);
                            // Only status 200 commits the new month and rebuilds the screen;
                            // otherwise the server's message is shown and selectedDate is left as
                            // it was.
                            if (selectionBean.getStatus() == 200) {
                                selectedDate = date;
                                selectedSpaceIndex = 0;
                                SimpleDateFormat format = new SimpleDateFormat("MM");
                                // The header shows the two-digit month number followed by 月, for
                                // example 03月 for March.
                                selectMonth.setText(format.format(date) + "月");

                                startWeek = Integer.toString(selectionBean.getResult().getStartWeek());
                                totalDay = selectionBean.getResult().getTotalDay();
                                serviceSpaceList = new ArrayList<>();
                                // With no places, spaceNames and spaceAddresses keep their
                                // earlier, already emptied lists, and placeholder texts are shown
                                // instead.
                                if (selectionBean.getResult().getServiceSpaceList().size() != 0) {
                                    spaceNames = new ArrayList<>();
                                    spaceAddresses = new ArrayList<>();
                                    for (int i = 0; i < selectionBean.getResult().getServiceSpaceList().size(); i++) {
                                        spaceNames.add(selectionBean.getResult().getServiceSpaceList().get(i).getServiceSpaceName());
                                        spaceAddresses.add(selectionBean.getResult().getServiceSpaceList().get(i).getAddress());
                                    }
                                    serviceSpaceList.addAll(selectionBean.getResult().getServiceSpaceList());
                                    // The first place is shown to match selectedSpaceIndex, which
                                    // was just reset to 0.
                                    practiceText.setText(selectionBean.getResult().getServiceSpaceList().get(0).getServiceSpaceName());
                                    addressText.setText(selectionBean.getResult().getServiceSpaceList().get(0).getAddress());
                                } else {
                                    practiceText.setText("暂无执业地点");
                                    addressText.setText("暂无执业地点地址");
                                }
                                dayLabels = new ArrayList<>();
                                // Six calendar rows when the month spills past five weeks, otherwise five
                                if (startWeek.equals("5") && totalDay == 31) {
                                    // With startWeek "5", day = position - 4, so day 31 falls on
                                    // cell 35, the 36th cell, which needs a sixth row.
                                    for (int i = 0; i < 42; i++) {
                                        dayLabels.add(i + "");
                                    }
                                } else if (startWeek.equals("6") && totalDay > 29) {
                                    for (int i = 0; i < 42; i++) {
                                        dayLabels.add(i + "");
                                    }
                                } else {
                                    // Every other case fits in five rows; for example, startWeek
                                    // "4" with 31 days ends on cell 34, the last of 35.
                                    for (int i = 0; i < 35; i++) {
                                        dayLabels.add(i + "");
                                    }
                                }

                                // The adapter receives the index and the place list itself, so the
                                // grid draws the days of the place at selectedSpaceIndex.
                                gridView.setAdapter(
                                        new CalendarAdapter(CalendarsActivity.this, dayLabels, startWeek, totalDay, selectedSpaceIndex, serviceSpaceList));
                            } else {
                                // A non-200 status leaves the previous month on screen and shows
                                // the server's message.
                                ToastUtil.show(CalendarsActivity.this, selectionBean.getMessage());
                            }
                        } catch (Exception e) {
                            // Malformed JSON or missing parts of the result land here and end with
                            // a generic error toast.
                            e.printStackTrace();
                            ToastUtil.show(CalendarsActivity.this, "数据请求异常，请稍后再试！");
                        }

                    }

                });
    }

    /**
     * Parses a yyyy-MM-dd string in the default time zone; text that does not start with that
     * pattern throws ParseException, and out-of-range fields roll over because SimpleDateFormat is
     * lenient by default.
     */
    public static Date parseDate(String dateString) throws Exception {
        DateFormat parser = new SimpleDateFormat("yyyy-MM-dd");
        Date parsedDate = parser.parse(dateString);
        return parsedDate;
    }

    /**
     * Each call creates a new dialog and replaces the field, so the request callback dismisses
     * whichever dialog the field holds when it runs.
     */
    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }
}
