/*
 * Shows one diagnosis record: it loads the record named by the intent's "recordId" and fills the
 * header with its date, disease name and nine progress bars. Then it builds a one-tab pager
 * holding the decoction fragment. initData shows a loading dialog and posts a delayed fetch on
 * handler. The fetch callback parses the response into fields and sends message 0, and handler
 * then builds the tabs from those fields. The title-bar drugstore button checks location
 * permissions before opening MedicineDrugstoreActivity. The back button and the back key both open
 * a confirmation dialog whose confirm path moves to DiagnoseIntelligenceActivity.
 */
package com.minelio.lvzhoupurse.diagnose.result;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.KeyEvent;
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
import com.minelio.lvzhoupurse.diagnose.callback.ResponseListener;
import com.minelio.lvzhoupurse.diagnose.history.bean.CaseBean;
import com.minelio.lvzhoupurse.diagnose.intelligence.DiagnoseIntelligenceActivity;
import com.minelio.lvzhoupurse.medicine.MedicineDrugstoreActivity;
import com.minelio.lvzhoupurse.util.BGAProgressBar;
import com.minelio.lvzhoupurse.util.ConfirmDialog;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PayDiagnosticDetailActivity extends BaseActivity {

    @BindView(R.id.refreshLayout)
    NestedScrollView refreshLayout;
    @BindView(R.id.tv_zl_detail_title)
    LinearLayout tvzldetailtitle;
    @BindView(R.id.headLayout)
    LinearLayout headLayout;
    @BindView(R.id.btn_fuyao_fankui)
    Button btnFuyaoFankui;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.title_add)
    RelativeLayout titleAdd;
    @BindView(R.id.title_other)
    RelativeLayout titleOther;
    private LoadingDialog loadingDialog;

    /**
     * Handles only message 0, which loadCaseData sends after a successful parse, so caseBean,
     * decoctionInfo and recordId are already set when the tabs are built here.
     */
    private WeakHandler handler = new WeakHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {

                // Each message 0 appends to the shared fragments and titles lists, and one load
                // sends one message. decoctionInfo stays null when the record has no decoction
                // entries; 3 and recordId are forwarded as they are.
                fragments.add(PayBoilMedicineFragment.newInstance(decoctionInfo, caseBean, 3, recordId));
                titles.add("中药饮片");
                // The adapter is set before setupWithViewPager, so TabLayout creates its tabs from
                // the adapter's titles.
                pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
                mViewPager.setAdapter(pagerAdapter);
                tabLayout.setSelectedTabIndicatorHeight(0);//设置指示器高度为0
                // The listener is registered before setupWithViewPager and the setCurrentItem
                // calls, so it already receives the selection events they cause.
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // The custom view is installed the first time a tab is styled, and later
                        // calls reuse it. The lookup relies on custom_tab_layout_text containing a
                        // TextView with id android.R.id.text1.
                        if (tab.getCustomView() == null) {
                            tab.setCustomView(R.layout.custom_tab_layout_text);
                        }
                        TextView textView = tab.getCustomView().findViewById(android.R.id.text1);
                        // A selected tab takes the TabLayout's text colours at 14sp bold;
                        // unselected keeps its colour but drops to 12sp normal weight.
                        textView.setTextColor(tabLayout.getTabTextColors());
                        textView.setTextSize(14);
                        textView.setTypeface(Typeface.DEFAULT_BOLD);
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        if (tab.getCustomView() == null) {
                            tab.setCustomView(R.layout.custom_tab_layout_text);
                        }
                        TextView textView = tab.getCustomView().findViewById(android.R.id.text1);
                        textView.setTextSize(12);
                        textView.setTypeface(Typeface.DEFAULT);
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });
                // Links tab selection and page swipes in both directions, which is what fires the
                // styling listener above.
                tabLayout.setupWithViewPager(mViewPager);
                //先选中第二个再切回第一个，使第一个标签应用选中样式
                mViewPager.setCurrentItem(1);
                mViewPager.setCurrentItem(0);

            }
        }
    };
    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.title_record)
    TextView title_record;
    /**
     * 疾病ID
     */
    private int diseaseId;
    /**
     * 疾病名称
     */
    private String diseaseName;
    /**
     * 诊断时间
     */
    private String diagnoseTime;
    private PrefsHelper preferenceHelper;
    private String recordId;
    private List<Fragment> fragments;
    private List<String> titles;
    private TabPagerAdapter pagerAdapter;
    private CaseBean.DiseaseBean decoctionInfo;//汤剂
    private CaseBean.DiseaseBean granuleInfo;//中药颗粒


    private CaseBean caseBean;
    private Unbinder unbinder;
    @BindView(R.id.tv_zl_detail_time)
    TextView tvZlDetailTime;
    @BindView(R.id.tv_zl_detail_name)
    TextView tvZlDetailName;
    @BindView(R.id.tv_zl_detail_result)
    TextView tvZlDetailResult;
    @BindView(R.id.result_pay_yangxu_new)
    BGAProgressBar resultPayYangxuNew;
    @BindView(R.id.result_pay_shizu_new)
    BGAProgressBar resultPayShizuNew;
    @BindView(R.id.result_pay_qixie_new)
    BGAProgressBar resultPayQixieNew;
    @BindView(R.id.result_pay_xueyu_new)
    BGAProgressBar resultPayXueyuNew;
    @BindView(R.id.result_pay_waixie_new)
    BGAProgressBar resultPayWaixieNew;
    @BindView(R.id.result_pay_changxie_new)
    BGAProgressBar resultPayChangxieNew;
    @BindView(R.id.result_pay_yinxu_new)
    BGAProgressBar resultPayYinxuNew;
    @BindView(R.id.result_pay_yangkang_new)
    BGAProgressBar resultPayYangkangNew;
    @BindView(R.id.result_pay_yinsheng_new)
    BGAProgressBar resultPayYinshengNew;
    @BindView(R.id.title_search)
    LinearLayout titleSearch;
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

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this);
        // Posted so the block runs after the view is attached and laid out, when its
        // CoordinatorLayout params and AppBarLayout.Behavior can be read.
        appBarLayout.post(new Runnable() {
            @Override
            public void run() {
                //Allow the appBarLayout to be dragged
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(AppBarLayout appBarLayout) {
                        // Returning true lets the app bar be dragged in every state, not only when
                        // a scrolling child allows it.
                        return true;
                    }
                });
            }
        });
        // title_record is reused as the "recommended drugstore" button; its click goes to
        // viewClick, which checks location permissions first.
        title_record.setVisibility(View.VISIBLE);
        title_record.setText("推荐药房");
        title_record.setTextColor(getResources().getColor(R.color.greenColor));
        title_record.setTextSize(14);
    }

    @Override
    protected void initData() {
        preferenceHelper = new PrefsHelper(PayDiagnosticDetailActivity.this, "lzb");
        // recordId is null when the extra is absent, and it is passed unchanged to the API and to
        // the fragment.
        recordId = getIntent().getStringExtra("recordId");
        // Relies on title_name having been bound in initView.
        title_name.setText("阅读方案");
        fragments = new ArrayList<>();
        titles = new ArrayList<>();

        showLoadingDialog();
        // The request starts only after a fixed 1000 ms, while the loading dialog is already
        // showing. It is posted on handler, so the cleanup in onDestroy cancels this pending load.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadCaseData();
            }
        }, 1000);
    }

    private void showLoadingDialog() {
        // Each call creates a new dialog, and the field keeps only the newest one for the later
        // dismiss calls.
        loadingDialog = new LoadingDialog(this);
        // Outside touches cannot close it. The success, error and catch paths below dismiss it,
        // and onDestroy dismisses it if it is still showing.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initOther() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.result_pay_diagnostic_detail;
    }

    private void loadCaseData() {
        // The listener receives either onSuccess with the parsed ApiResponse or onError;
        // isFromCache is not used here.
        DiagnoseApi.fetchMedicalRecord(recordId, new ResponseListener<ApiResponse<CaseBean>>() {
            @Override
            public void onSuccess(ApiResponse<CaseBean> caseBeanApiResponse, boolean isFromCache) {
                try {
                    // Dismissed before any parsing, so the non-200 branch and the success branch
                    // both close the dialog.
                    loadingDialog.dismiss();
                    int status = caseBeanApiResponse.getStatus();
                    // Only status 200 counts as success. Any other status shows the server's
                    // message and builds no tabs.
                    if (status == 200) {
                        // caseBean is kept in a field because handler passes it to the fragment
                        // later.
                        caseBean = caseBeanApiResponse.getResult();
                        if (caseBean != null) {
                            CaseBean.OasisHistoryInfo oasisHistoryInfo = caseBean.getOasisHistoryInfo();
                            if (oasisHistoryInfo != null) {
                                diseaseId = oasisHistoryInfo.getDiseaseId();
                                diseaseName = oasisHistoryInfo.getDiseaseName();
                                diagnoseTime = oasisHistoryInfo.getCdate();

                                // The same cdate value is also stored in diagnoseTime above,
                                // alongside diseaseId and diseaseName.
                                tvZlDetailTime.setText(oasisHistoryInfo.getCdate());
                                tvZlDetailName.setText(oasisHistoryInfo.getDiseaseName());

                                CaseBean.OasisHistoryInfo.ContributionObjBean contributionObj = oasisHistoryInfo.getContributionObj();
                                if (contributionObj != null) {
                                    //初始化展示九大因子
                                    DecimalFormat decimalFormat = new DecimalFormat("0");
                                    // DecimalFormat("0") rounds to a whole number using the
                                    // default HALF_EVEN mode. For example, 42.6 formats to "43",
                                    // becomes 43.0 and sets progress 43, while 42.5 gives "42".
                                    // Each bar reads its own DIA getter, so follow the code rather
                                    // than the getter order to map a bar to its value.
                                    resultPayYangxuNew.setProgress(Double.valueOf(decimalFormat.format(contributionObj.getDIA31())).intValue());
                                    resultPayShizuNew.setProgress(Double.valueOf(decimalFormat.format(contributionObj.getDIA71())).intValue());
                                    resultPayQixieNew.setProgress(Double.valueOf(decimalFormat.format(contributionObj.getDIA41())).intValue());
                                    resultPayXueyuNew.setProgress(Double.valueOf(decimalFormat.format(contributionObj.getDIA61())).intValue());
                                    resultPayWaixieNew.setProgress(Double.valueOf(decimalFormat.format(contributionObj.getDIA11())).intValue());
                                    resultPayChangxieNew.setProgress(Double.valueOf(decimalFormat.format(contributionObj.getDIA51())).intValue());
                                    resultPayYinxuNew.setProgress(Double.valueOf(decimalFormat.format(contributionObj.getDIA21())).intValue());
                                    resultPayYangkangNew.setProgress(Double.valueOf(decimalFormat.format(contributionObj.getDIA32())).intValue());
                                    resultPayYinshengNew.setProgress(Double.valueOf(decimalFormat.format(contributionObj.getDIA22())).intValue());
                                }
                            }

                        }

                        // Only the first decoction entry is used. A null or empty list leaves
                        // decoctionInfo unchanged, which on the first load means null.
                        if (caseBean.getHerbalDecoctionInfo() != null && !caseBean.getHerbalDecoctionInfo().isEmpty()) {
                            decoctionInfo = caseBean.getHerbalDecoctionInfo().get(0);
                            Log.e("xxx", "onSuccess1: " + decoctionInfo);
                        }
                        // The first granule entry is kept the same way.
                        if (caseBean.getHerbalGranuleInfo() != null && !caseBean.getHerbalGranuleInfo().isEmpty()) {
                            granuleInfo = caseBean.getHerbalGranuleInfo().get(0);
                            Log.e("xxx", "onSuccess2: " + granuleInfo);
                        }
                        // Hands tab building to handler. It runs after this callback returns,
                        // using the fields set above.
                        handler.sendEmptyMessage(0);

                    } else {
                        ToastUtil.show(PayDiagnosticDetailActivity.this, caseBeanApiResponse.getMessage());
                    }
                } catch (Exception exception) {
                    // Any exception thrown while handling the response ends here with a generic
                    // failure toast, and no tabs are built.
                    loadingDialog.dismiss();
                    ToastUtil.show(PayDiagnosticDetailActivity.this, "数据访问失败");
                }
            }

            @Override
            public void onError(Exception exception) {
                // Network or parse failures reported by DiagnoseApi close the loader and show the
                // same generic message.
                loadingDialog.dismiss();
                ToastUtil.show(PayDiagnosticDetailActivity.this, "数据访问失败");
            }
        });
    }

    /**
     * Both the back arrow and the drugstore text are routed through this one ButterKnife click
     * handler.
     */
    @OnClick({R.id.back, R.id.title_record})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                showExitDialog();
                break;
            case R.id.title_record:
                // The result is kept in the field so the request below asks only for the
                // permissions still missing.
                deniedPermissions = getDeniedPermissions(locationPermissions);
                if (deniedPermissions == null || deniedPermissions.isEmpty()) {
                    // With nothing to request, the drugstore page opens at once.
                    startActivity(new Intent(this, MedicineDrugstoreActivity.class));
                } else {
                    // The answer comes back to onRequestPermissionsResult with REQUEST_CODE, which
                    // opens the drugstore page or explains the refusal.
                    ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[deniedPermissions.size()]), REQUEST_CODE);
                }
                break;
        }

    }

    /**
     * 显示退出提示
     */
    private void showExitDialog() {
        // The dialog text asks whether to leave the reading-plan page. Its title, button labels
        // and display are chained onto the constructor.
        new ConfirmDialog(PayDiagnosticDetailActivity.this, R.style.dialog, "您是否退出查看阅读方案页面？", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // 确定退出 (confirm) leaves the page: it opens DiagnoseIntelligenceActivity and
                // finishes this one. 继续查看 only closes the dialog.
                if (!confirm) {
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    Intent intent = new Intent(PayDiagnosticDetailActivity.this, DiagnoseIntelligenceActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }).setTitle("提示").setConfirmText("确定退出").setCancelText("继续查看").show();
    }

    /**
     * Intercepts the hardware back key so it goes through the same exit confirmation as the back
     * arrow.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 是否触发按键为back键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 显示退出提示
            showExitDialog();
            // Returning true consumes the key, so the default back handling is not run for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMyClick(View view) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in initView.
        unbinder.unbind();
        // A null token clears both the delayed load runnable and any queued message 0, so tabs are
        // not built after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        // Closes a loader that is still open, for example when the page is left before the delayed
        // fetch finishes.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Holds the permissions found missing by the latest drugstore click.
     */
    private ArrayList<String> deniedPermissions;
    /**
     * Starts true and is set to false when a location request is refused.
     */
    private boolean locationGranted = true;
    /**
     * Coarse and fine location are checked and requested together.
     */
    protected String[] locationPermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Matches the request made in viewClick with the result delivered to
     * onRequestPermissionsResult.
     */
    protected static final int REQUEST_CODE = 0;

    /**
     * Builds a fresh list on each call and never returns null; an empty list means nothing needs
     * to be requested.
     */
    private ArrayList<String> getDeniedPermissions(String[] permission) {
        ArrayList<String> deniedPermissions = new ArrayList<>();
        for (int i = 0; i < permission.length; i++) {
            // A permission counts as denied when it is not granted, or when
            // shouldShowRequestPermissionRationale returns true for it.
            if ((ContextCompat.checkSelfPermission(this, permission[i]) != PackageManager.PERMISSION_GRANTED) || ActivityCompat.shouldShowRequestPermissionRationale(this, permission[i])) {
                deniedPermissions.add(permission[i]);
            }
        }
        return deniedPermissions;
    }

    /**
     * An empty array counts as not granted. Android delivers empty results when a permission
     * request is interrupted.
     */
    private boolean isAllGranted(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        // A single entry other than PERMISSION_GRANTED fails the whole request; for example,
        // granting coarse but refusing fine returns false.
        for (int n : grantResults) {
            if (n != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for any other request code are ignored.
        if (requestCode == REQUEST_CODE) {
            if (!isAllGranted(grantResults)) {
                // A partial or interrupted grant leads to the settings prompt, not the drugstore
                // page.
                showPermissionDialog();
                locationGranted = false;
            } else {
                startActivity(new Intent(this, MedicineDrugstoreActivity.class));
            }
        }
    }

    private void showPermissionDialog() {
        // The prompt says the location permission is missing and points the user to app settings
        // to enable it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("当前应用缺少定位权限。\n请点击 设置-权限管理-打开所需权限。");
        // "Cancel" only closes the dialog and does not ask again.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings();
            }
        });
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.show();
    }

    // 启动应用的设置
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI with this app's package name opens its own details page in system
        // settings.
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }

}
