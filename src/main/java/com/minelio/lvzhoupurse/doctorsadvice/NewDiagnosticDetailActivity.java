/*
 * Shows the details of one reservation. initData reads the patient id from preferences and the
 * reservation id from the launching intent, shows a loading dialog and posts both ids to a
 * reservation-info endpoint. A status-200 reply with a non-null result fills the header text
 * views, joins the diagnosis names and shows or hides the record link, then sends message 0 to the
 * handler. The handler builds a two-tab pager from the stored detailData. onDestroy cancels
 * requests tagged with the activity, closes the dialog, unbinds the views and drops any pending
 * handler messages.
 */
package com.minelio.lvzhoupurse.doctorsadvice;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.ApiResponse;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.base.TabPagerAdapter;
import com.minelio.lvzhoupurse.base.WeakHandler;
import com.minelio.lvzhoupurse.diagnose.callback.TypedCallback;
import com.minelio.lvzhoupurse.diagnose.history.DiagnosticDetailActivity;
import com.minelio.lvzhoupurse.doctorsadvice.beans.DiagnosticDetailData;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class NewDiagnosticDetailActivity extends BaseActivity {

    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.tv_appoint_detail_time)
    TextView tvAppointDetailTime;
    @BindView(R.id.tv_appoint_detail_doctor)
    TextView tvAppointDetailDoctor;
    @BindView(R.id.tv_appoint_detail_address)
    TextView tvAppointDetailAddress;
    @BindView(R.id.tv_appoint_detail_result)
    TextView tvAppointDetailResult;
    @BindView(R.id.tv_appoint_hospital)
    TextView tv_appoint_hospital;
    @BindView(R.id.headLayout)
    LinearLayout headLayout;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.refreshLayout)
    NestedScrollView refreshLayout;
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_record)
    TextView titleRecord;

    private Unbinder unbinder;
    private String reservationId;
    private String patientId;
    private List<Fragment> fragments;
    private List<String> titles;
    private TabPagerAdapter pagerAdapter;
    private LoadingDialog loadingDialog;
    private DiagnosticDetailData detailData;
    private String recordId;

    /**
     * Message 0 is sent only after detailData has been stored, and it relies on fragments and
     * titles created in initData. Each message 0 appends two more fragments and titles, so sending
     * it twice would duplicate the tabs.
     */
    private WeakHandler handler = new WeakHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                fragments.add(MedicalAdviceFt.newInstance(detailData));
                fragments.add(RecordListFt.newInstance(detailData));
                titles.add("医嘱");
                titles.add("记录");

                pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
                mViewPager.setAdapter(pagerAdapter);

                tabLayout.setSelectedTabIndicatorHeight(0);
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // Tabs created by setupWithViewPager start without a custom view, so each
                        // callback attaches the layout on first use. That layout must contain
                        // android.R.id.text1, or the cast result is null and the styling calls
                        // throw.
                        if (tab.getCustomView() == null) {
                            tab.setCustomView(R.layout.custom_tab_layout_text);
                        }
                        TextView textView = (TextView) (tab.getCustomView()).findViewById(android.R.id.text1);
                        //默认已选中
                        textView.setTextColor(tabLayout.getTabTextColors());
                        textView.setTextSize(14F);
                        textView.setTypeface(Typeface.DEFAULT_BOLD);
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        if (tab.getCustomView() == null) {
                            tab.setCustomView(R.layout.custom_tab_layout_text);
                        }
                        TextView textView = (TextView) (tab.getCustomView()).findViewById(android.R.id.text1);
                        // An unselected tab keeps its colour; it only drops to 12sp and normal
                        // weight, against 14sp bold when selected.
                        textView.setTextSize(12F);
                        textView.setTypeface(Typeface.DEFAULT);
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });


                // The listener is added before the pager is linked, so the tabs this call creates
                // already pass through its callbacks.
                tabLayout.setupWithViewPager(mViewPager);
                // Moving to page 1 and back to 0 makes a real selection change in each direction.
                // Tab 1 is then unselected and tab 0 selected, so both receive the custom view and
                // their styling.
                mViewPager.setCurrentItem(1);
                mViewPager.setCurrentItem(0);

            }
        }
    };

    @Override
    protected void initListener() {

    }

    @Override
    protected void initOther() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_diagnostic_detail;
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this);
        // Posting defers the lookup until the view has been laid out inside its CoordinatorLayout.
        // The cast assumes the parent is a CoordinatorLayout whose behavior is
        // AppBarLayout.Behavior.
        appBarLayout.post(new Runnable() {
            @Override
            public void run() {
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(AppBarLayout appBarLayout) {
                        return true;
                    }//始终允许拖动 appBarLayout
                });
            }
        });

    }

    @Override
    protected void initData() {
        titleName.setText("诊疗详情");
        // Reads "userId" from the "lzb" preferences; it is sent to the server as the patientId
        // parameter.
        patientId = new PrefsHelper(this, "lzb").getString("userId");
        reservationId = getIntent().getStringExtra("reservationId");
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        // The dialog is created before the request because both callbacks call
        // loadingDialog.dismiss() without a null check.
        showLoading();
        loadDetail();
    }

    private void loadDetail() {
        OkHttpUtils.post().url("https://api.health-service.example/oasishospitals/reservation/getAllReservationInfo")
                .addParams("reservationId", reservationId).addParams("patientId", patientId).tag(NewDiagnosticDetailActivity.this)
                .build().execute(new TypedCallback<ApiResponse<DiagnosticDetailData>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A call cancelled through cancelTag in onDestroy ends here silently; only other
                // failures show the timeout toast.
                loadingDialog.dismiss();
                if (call != null && call.isCanceled()) {
                    return;
                }
                ToastUtil.show(NewDiagnosticDetailActivity.this, "请求超时，请重新请求！");
            }

            @Override
            public void onResponse(ApiResponse<DiagnosticDetailData> apiResponse, int id) {
                loadingDialog.dismiss();
                try {
                    Logger.log("TAG", "消费者已支付预约列表   " + apiResponse);
                    // Only status 200 with a non-null result fills the screen. Any other status, a
                    // null result or an exception thrown while rendering all end in the same error
                    // toast.
                    if (apiResponse.getStatus() == 200) {
                        detailData = apiResponse.getResult();
                        if (detailData != null) {
                            tvAppointDetailTime.setText(detailData.getReservationTime());
                            tvAppointDetailDoctor.setText(detailData.getDoctorName());
                            tvAppointDetailAddress.setText(detailData.getServiceSpaceAddress());
                            tv_appoint_hospital.setText(detailData.getServiceSpaceName());

                            StringBuilder stringBuilder = new StringBuilder();
                            List<DiagnosticDetailData.DiagnoseValueBean> diagnoseValue = detailData.getDiagnoseValue();
                            // A null or empty list shows the placeholder text. Otherwise the names
                            // are joined with a full-width comma and no trailing separator, e.g.
                            // [A, B, C] gives "A，B，C".
                            if (diagnoseValue == null || diagnoseValue.isEmpty()) {
                                tvAppointDetailResult.setText("暂无诊断意见");
                            } else {
                                for (int i = 0; i < diagnoseValue.size(); i++) {
                                    stringBuilder.append(diagnoseValue.get(i).getDiagnoseName());
                                    if (i < diagnoseValue.size() - 1) {
                                        stringBuilder.append("，");
                                    }
                                }
                                tvAppointDetailResult.setText(stringBuilder);
                            }

                            List<String> recordIds = detailData.getRecordIds();
                            // Only the first record id is kept for the link. Without one the link
                            // is GONE, so it cannot be tapped.
                            if (recordIds != null && !recordIds.isEmpty()) {
                                recordId = recordIds.get(0);
                                Log.e("recordId", "onResponse: " + recordId);
                                titleRecord.setText("智能推理结果");
                                titleRecord.setTextColor(Color.parseColor("#2ECE70"));
                                titleRecord.setTextSize(13);
                                titleRecord.setVisibility(View.VISIBLE);
                            } else {
                                titleRecord.setVisibility(View.GONE);
                            }

                            // The tabs are built only after the header views have been filled, and
                            // only on this success path.
                            handler.sendEmptyMessage(0);
                        } else {
                            ToastUtil.show(NewDiagnosticDetailActivity.this, "数据请求异常，请稍后再试！");
                        }
                    } else {
                        ToastUtil.show(NewDiagnosticDetailActivity.this, "数据请求异常，请稍后再试！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(NewDiagnosticDetailActivity.this, "数据请求异常，请稍后再试！");
                }
            }
        });
    }

    private void showLoading() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    public void onMyClick(View v) {


    }

    /**
     * Called by the binding class's debounced listeners for both views.
     */
    @OnClick({R.id.back, R.id.title_record})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.title_record:
                Intent intent = new Intent(this, DiagnosticDetailActivity.class);
                // recordId holds the first entry of getRecordIds from the last successful
                // response.
                intent.putExtra("recordId", recordId);
                intent.putExtra("recordFrom", "0");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the tag(this) set in loadDetail, so an in-flight detail request is cancelled and
        // its onError returns early.
        OkHttpUtils.getInstance().cancelTag(this);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        unbinder.unbind();
        // A null token removes every pending callback and message, including a queued message 0.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
