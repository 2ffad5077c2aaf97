/*
 * Shows one treatment record, fetched with the historyId and recordId from the launching intent.
 * initData opens a blocking loading dialog and calls DiagnoseApi.fetchCaseRecord. The success
 * callback fills the header texts and nine progress bars, keeps the first decoction and granule
 * entries, and then branches on the pay status. Status "1" posts message 0 to messageHandler,
 * which builds a one-tab pager around a BoilMedicineFragment for the decoction; any other status
 * hides the tabs and the feedback button and stops the app bar from being dragged. The feedback
 * button later forwards the stored record fields to AddMedicineActivity.
 */
package com.minelio.lvzhoupurse.diagnose.history;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.minelio.lvzhoupurse.diagnose.api.DiagnoseApi;
import com.minelio.lvzhoupurse.diagnose.history.bean.CaseBean;
import com.minelio.lvzhoupurse.diagnose.callback.ResponseListener;
import com.minelio.lvzhoupurse.util.BGAProgressBar;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 诊疗详情
 */
public class DiagnosticDetailActivity extends BaseActivity {
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.btn_fuyao_fankui)
    Button btnFuyaoFankui;
    @BindView(R.id.headLayout)
    LinearLayout headLayout;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    /**
     * Returned by ButterKnife.bind in initView and released in onDestroy.
     */
    private Unbinder unbinder;
    /**
     * Page and title lists for the pager; they are created in initData before the request starts,
     * and messageHandler appends to them.
     */
    private List<Fragment> fragments;
    private List<String> tabTitles;
    private TabPagerAdapter pagerAdapter;
    private PrefsHelper prefHelper;
    @BindView(R.id.refreshLayout)
    NestedScrollView refreshLayout;
    @BindView(R.id.result_pay_changxie_new)
    BGAProgressBar resultPayChangxieNew;
    @BindView(R.id.result_pay_qixie_new)
    BGAProgressBar resultPayQixieNew;
    @BindView(R.id.result_pay_shizu_new)
    BGAProgressBar resultPayShizuNew;
    @BindView(R.id.result_pay_text1)
    TextView resultPayText1;
    @BindView(R.id.result_pay_text2)
    TextView resultPayText2;
    @BindView(R.id.result_pay_text3)
    TextView resultPayText3;
    @BindView(R.id.result_pay_text4)
    TextView resultPayText4;
    @BindView(R.id.result_pay_text5)
    TextView resultPayText5;
    @BindView(R.id.result_pay_text6)
    TextView resultPayText6;
    @BindView(R.id.result_pay_text7)
    TextView resultPayText7;
    @BindView(R.id.result_pay_text8)
    TextView resultPayText8;
    @BindView(R.id.result_pay_text9)
    TextView resultPayText9;
    @BindView(R.id.result_pay_waixie_new)
    BGAProgressBar resultPayWaixieNew;
    @BindView(R.id.result_pay_xueyu_new)
    BGAProgressBar resultPayXueyuNew;
    @BindView(R.id.result_pay_yangkang_new)
    BGAProgressBar resultPayYangkangNew;
    @BindView(R.id.result_pay_yangxu_new)
    BGAProgressBar resultPayYangxuNew;
    @BindView(R.id.result_pay_yinsheng_new)
    BGAProgressBar resultPayYinshengNew;
    @BindView(R.id.result_pay_yinxu_new)
    BGAProgressBar resultPayYinxuNew;
    private String recordId;
    private String historyId;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.title_add)
    RelativeLayout titleAdd;
    @BindView(R.id.title_other)
    RelativeLayout titleOther;
    @BindView(R.id.title_record)
    TextView titleRecord;
    @BindView(R.id.title_search)
    LinearLayout titleSearch;
    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.tv_zl_detail_address)
    TextView tvZlDetailAddress;
    @BindView(R.id.tv_zl_detail_doctor)
    TextView tvZlDetailDoctor;
    @BindView(R.id.tv_zl_detail_name)
    TextView tvZlDetailName;
    @BindView(R.id.tv_zl_detail_result)
    TextView tvZlDetailResult;
    @BindView(R.id.tv_zl_detail_time)
    TextView tvZlDetailTime;
    private LoadingDialog loadingDialog;
    /**
     * Set by the fetch callback and read both there and in messageHandler, which passes it to the
     * fragment for its feedback list.
     */
    private CaseBean caseBean;
    /**
     * First entry of the decoction list, or null when that list is null or empty; the single tab
     * shows it.
     */
    private CaseBean.DiseaseBean herbalDecoction;
    private CaseBean.DiseaseBean herbalGranule;
    /**
     * diseaseName and recordDate stay null until a response with history info arrives, and the
     * feedback button checks them before launching.
     */
    private String diseaseName;
    private String recordDate;
    private int diseaseId;
    private String recordFrom;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diagnostic_detail;
    }

    @Override
    protected void initView() {

        // bind must run before anything touches the annotated fields.
        unbinder = ButterKnife.bind(this);

        // The post defers this until the app bar has been laid out inside its CoordinatorLayout,
        // when its LayoutParams carry the behavior being cast here.
        appBarLayout.post(new Runnable() {

            @Override
            public void run() {
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams())
                        .getBehavior();
                // Returning true lets the user drag the app bar by touching it directly; the
                // unpaid branch of loadCaseDetail later replaces this callback with one that
                // returns false.
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(AppBarLayout layout) {
                        return true;
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {
        prefHelper = new PrefsHelper(this, "lzb");
        historyId = getIntent().getStringExtra("historyId");
        recordId = getIntent().getStringExtra("recordId");
        recordFrom = getIntent().getStringExtra("recordFrom");
        title_name.setText("诊疗详情");
        // The lists must exist before loadCaseDetail runs, since the handler appends to them when
        // the response arrives.
        fragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        // The dialog is dismissed on every path of the request: success, a caught exception and
        // onError.
        showLoadingDialog();
        loadCaseDetail();

    }

    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog(this);
        // Outside taps cannot close the dialog, so the screen stays blocked until the request
        // finishes.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

    }

    /**
     * Only message 0 is handled, and it turns the fetched data into the tab pager; it is sent only
     * after the callback has stored caseBean and herbalDecoction, so it sees both.
     */
    private WeakHandler messageHandler = new WeakHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                //中药饮片
                fragments.add(BoilMedicineFragment.newInstance(herbalDecoction, caseBean, 3));
                tabTitles.add("中药饮片");
                pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
                mViewPager.setAdapter(pagerAdapter);
                // A zero-height indicator hides the underline, so the selected tab is marked by
                // its text style alone.
                tabLayout.setSelectedTabIndicatorHeight(0);
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // The custom view is inflated on first use; its layout must contain a
                        // TextView with id android.R.id.text1, or the lookup below returns null.
                        if (tab.getCustomView() == null) {
                            tab.setCustomView(R.layout.custom_tab_layout_text);
                        }
                        TextView textView = (TextView) tab.getCustomView().findViewById(android.R.id.text1);
                        textView.setTextColor(tabLayout.getTabTextColors());
                        // Selected tabs get bold 14 sp text, and unselected ones get regular 12 sp
                        // text.
                        textView.setTextSize(14);
                        textView.setTypeface(Typeface.DEFAULT_BOLD);
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        if (tab.getCustomView() == null) {
                            tab.setCustomView(R.layout.custom_tab_layout_text);
                        }
                        TextView textView = (TextView) tab.getCustomView().findViewById(android.R.id.text1);
                        textView.setTextSize(12);
                        textView.setTypeface(Typeface.DEFAULT);
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
                // Links the tabs to the pager so that tabs are created from the adapter's pages
                // and titles.
                tabLayout.setupWithViewPager(mViewPager);

                // The pager is moved to index 1 and back to 0; with a single page, both calls end
                // on the first page.
                mViewPager.setCurrentItem(1);
                mViewPager.setCurrentItem(0);
            }
        }
    };

    private void loadCaseDetail() {
        DiagnoseApi.fetchCaseRecord(historyId, recordId, new ResponseListener<ApiResponse<CaseBean>>() {
            @Override
            public void onSuccess(ApiResponse<CaseBean> response, boolean isFromCache) {
                try {
                    // Dismissed before any view work, whatever the status turns out to be.
                    loadingDialog.dismiss();
                    // Any status other than 200 only shows the server's message, and no views are
                    // filled.
                    if (response.getStatus() == 200) {
                        caseBean = response.getResult();

                        if (caseBean != null) {
                            CaseBean.OasisHistoryInfo info = caseBean.getOasisHistoryInfo();
                            if (info != null) {
                                // These three values feed the feedback button's intent.
                                diseaseId = info.getDiseaseId();
                                diseaseName = info.getDiseaseName();
                                recordDate =info.getCdate();
                                tvZlDetailTime.setText(info.getCdate());
                                tvZlDetailName.setText(info.getDiseaseName());
                                tvZlDetailDoctor.setText(info.getDoctorName());
                                tvZlDetailAddress.setText(info.getServiceSpaceName());
                                //气血津液体质贡献度
                                CaseBean.OasisHistoryInfo.ContributionObjBean objBean = info.getContributionObj();
                                if (objBean != null) {
                                    // The pattern "0" rounds to a whole number with half-even
                                    // rounding before the string is parsed back and truncated:
                                    // 37.6 gives "38", and 42.5 gives "42".
                                    DecimalFormat df = new DecimalFormat("0");
                                    resultPayYangxuNew.setProgress(Double.valueOf(df.format(objBean.getDIA31())).intValue());
                                    resultPayShizuNew.setProgress(Double.valueOf(df.format(objBean.getDIA71())).intValue());
                                    resultPayQixieNew.setProgress(Double.valueOf(df.format(objBean.getDIA41())).intValue());
                                    resultPayXueyuNew.setProgress(Double.valueOf(df.format(objBean.getDIA61())).intValue());
                                    resultPayWaixieNew.setProgress(Double.valueOf(df.format(objBean.getDIA11())).intValue());
                                    resultPayChangxieNew.setProgress(Double.valueOf(df.format(objBean.getDIA51())).intValue());
                                    resultPayYinxuNew.setProgress(Double.valueOf(df.format(objBean.getDIA21())).intValue());
                                    resultPayYangkangNew.setProgress(Double.valueOf(df.format(objBean.getDIA32())).intValue());
                                    resultPayYinshengNew.setProgress(Double.valueOf(df.format(objBean.getDIA22())).intValue());

                                }

                            }

                        }


                        // Only the first element of each list is used.
                        if (caseBean.getHerbalDecoctionInfo() != null && !caseBean.getHerbalDecoctionInfo().isEmpty()) {
                            herbalDecoction = caseBean.getHerbalDecoctionInfo().get(0);
                            Log.e("xxx", "onSuccess1: " + herbalDecoction);
                        }
                        if (caseBean.getHerbalGranuleInfo() != null && !caseBean.getHerbalGranuleInfo().isEmpty()) {
                            herbalGranule = caseBean.getHerbalGranuleInfo().get(0);
                        }
                        Log.e("xxx", "PayStatus=" + caseBean.getPayStatus() + "recordFrom=" + recordFrom);

                        // Only the exact string "1" opens the paid view with tabs and the feedback
                        // button; every other value takes the locked branch.
                        if (caseBean.getPayStatus().equals("1")) {

                            // Sent after herbalDecoction is assigned above, so the handler builds
                            // the tab from the current value.
                            messageHandler.sendEmptyMessage(0);
                            tabLayout.setVisibility(View.VISIBLE);
                            btnFuyaoFankui.setVisibility(View.VISIBLE);
                            // Nested scrolling follows the branch: on when the tabs are shown, off
                            // when only the header is shown.
                            refreshLayout.setNestedScrollingEnabled(true);

                        } else {

                            refreshLayout.setNestedScrollingEnabled(false);
                            tabLayout.setVisibility(View.GONE);
                            btnFuyaoFankui.setVisibility(View.GONE);
                            // The drag callback set in initView is swapped for one that refuses
                            // dragging, which keeps the app bar fixed.
                            AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
                            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                                @Override
                                public boolean canDrag(AppBarLayout layout) {
                                    return false;
                                }
                            });


                        }
                    } else {
                        ToastUtil.show(DiagnosticDetailActivity.this, response.getMessage());
                    }
                } catch (Exception e) {
                    loadingDialog.dismiss();
                    ToastUtil.show(DiagnosticDetailActivity.this, "数据访问失败");
                }

            }

            @Override
            public void onError(Exception e) {
                loadingDialog.dismiss();
                ToastUtil.show(DiagnosticDetailActivity.this, "数据访问失败");
            }
        });


    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initOther() {

    }

    @OnClick({R.id.back, R.id.btn_fuyao_fankui})
    public void viewClick(View view) {
        switch (view.getId()) {

            case R.id.btn_fuyao_fankui:
                // Both values come from the history info; without it, the tap does nothing.
                if (TextUtils.isEmpty(diseaseName)||TextUtils.isEmpty(recordDate)){
                  return;
                }
                Intent intent = new Intent(this, AddMedicineActivity.class);
                intent.putExtra("projectName",diseaseName);
                intent.putExtra("projectCreateDate",recordDate);
                intent.putExtra("recordId",recordId);
                // diseaseId is sent as a string; it is still 0, giving "0", if no history info was
                // received.
                intent.putExtra("diseaseId",Integer.toString(diseaseId));
                intent.putExtra("historyId", historyId);
                intent.putExtra("recordFrom", recordFrom);
                startActivity(intent);
                break;

            case R.id.back:

                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The views are unbound and pending handler messages dropped, so a late message 0 cannot
        // build fragments for a destroyed activity.
        unbinder.unbind();
        messageHandler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onMyClick(View v) {

    }

}
