/*
 * Shows the outpatient doctor-advice entries for the id passed in as the "keyword" extra, and
 * turns item actions into follow-up screens. Every onResume shows a loading dialog and, one second
 * later, reloads the whole list; the response replaces the list rather than appending to it.
 * Action 8 asks the server for a payment order and forwards its fields to the payment screen.
 * Actions 9 and 7 first need both location permissions, then open the hospital or order selection
 * screen with the item's ids. The last item's ids and the single loadingDialog field are shared by
 * the click listener, the callbacks and the lifecycle methods.
 */
package com.minelio.lvzhoupurse.doctorsadvice;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.ApiResponse;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.diagnose.callback.TypedCallback;
import com.minelio.lvzhoupurse.diagnose.pay.PayMethodActivity;
import com.minelio.lvzhoupurse.doctorsadvice.adapter.DoctorAdviceAdapter;
import com.minelio.lvzhoupurse.doctorsadvice.beans.AdviceOrderBean;
import com.minelio.lvzhoupurse.doctorsadvice.beans.DoctorAdviceBean;
import com.minelio.lvzhoupurse.util.DividerItemDecoration;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class DoctorsAdviceDetailActivity extends BaseActivity {

    private RelativeLayout backButton;
    private TextView titleView;
    private RelativeLayout noDataView;
    private XRecyclerView recyclerView;
    private DoctorAdviceAdapter adapter;
    private PrefsHelper prefs;

    private String userId;
    private LoadingDialog loadingDialog;

    /**
     * Rows shown by the adapter; each successful load clears the list and refills it with the
     * server's returnList.
     */
    private List<DoctorAdviceBean.ReturnListBean> adviceList = new ArrayList<>();

    private int pageNo = 1;
    /**
     * Replaced in initData by the intent's "keyword" extra, which may be null; loadAdviceDetail
     * treats null and empty alike and sends no request.
     */
    private String keyword = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctors_advice_detail;
    }

    @Override
    protected void initView() {
        backButton = (RelativeLayout) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title_name);
        noDataView = (RelativeLayout) findViewById(R.id.noData);
        recyclerView = (XRecyclerView) findViewById(R.id.network_order_recycleView);

        // The activity is its own click listener; onMyClick handles this back button.
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initOther() {
    }

    @Override
    protected void initData() {
        titleView.setText("医嘱详情（门诊）");
        prefs = new PrefsHelper(this, "lzb");
        userId = prefs.getString("userId");
        keyword = getIntent().getStringExtra("keyword");
        Log.e("keyword", "init: " + keyword);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1, R.drawable.divider_sample));
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerView.setFootViewText("拼命加载中", "已经全部");

        // Creates and configures the location client; its listener records each result in
        // locationSuccess.
        initLocation();
        adapter = new DoctorAdviceAdapter(this, adviceList);

        adapter.setListener(new DoctorAdviceAdapter.DoctorAdviceActionListener() {
            @Override
            public void onAction(int action, DoctorAdviceBean.ReturnListBean item, int position) {
                Log.e("xxxxx", "itemClick: " + item);
                // The current keyword is saved under "keyword" in the "lzb" preferences before any
                // action is handled.
                prefs.save(new PrefsHelper.PrefEntry("keyword",keyword));

                // The item's ids and type go into fields first, because the intents below read the
                // fields rather than the item.
                DoctorsAdviceDetailActivity.this.doctorAdviceId = item.getDoctorAdviceId();
                DoctorsAdviceDetailActivity.this.splitAdviceId = item.getId();
                DoctorsAdviceDetailActivity.this.adviceType = item.getType();

                // Action 8 pays by the item's order id; paying needs no location.
                if (action == 8) {
                    payOrder(item.getOrderId());
                    return;
                }
                // Actions 9 and 7 need both location permissions. If any is still denied, the
                // tapped action is dropped and a permission request is made instead.
                ArrayList<String> deniedPermissions = findDeniedPermissions(permissions);
                if (deniedPermissions == null || deniedPermissions.isEmpty()) {

                    if (action == 9) {
                        Intent intent = new Intent(DoctorsAdviceDetailActivity.this, HospitalSelectionActivity.class);
                        intent.putExtra("doctorAdviceId", Integer.toString(doctorAdviceId));
                        intent.putExtra("splitAdviceId", Integer.toString(splitAdviceId));
                        intent.putExtra("type", Integer.toString(adviceType));
                        // Advice type 3 sends order_type 1001; any other type sends 1002.
                        intent.putExtra("order_type", adviceType == 3 ? 1001 : 1002);
                        startActivity(intent);

                    } else if (action == 7) {
                        Intent intent = new Intent(DoctorsAdviceDetailActivity.this, ChooseOrderActivity.class);
                        intent.putExtra("doctorAdviceId", Integer.toString(doctorAdviceId));
                        intent.putExtra("splitAdviceId", Integer.toString(splitAdviceId));
                        intent.putExtra("type", Integer.toString(adviceType));
                        intent.putExtra("order_type", 1004);
                        startActivity(intent);
                    }

                } else {
                    // This local array holds only the denied permissions and hides the field of
                    // the same name; request code 0 matches the check in
                    // onRequestPermissionsResult.
                    String[] permissions = deniedPermissions.toArray(new String[0]);
                    ActivityCompat.requestPermissions(DoctorsAdviceDetailActivity.this,permissions, 0);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(noDataView);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                showLoadingDialog();
                refreshList();
                recyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        loadNextPage();
                        recyclerView.loadMoreComplete();
                    }
                }, 1000);
            }
        });
    }

    /**
     * Shows the dialog that onResume has already created, rather than building a new one.
     */
    private void payOrder(long orderCode) {
        loadingDialog.show();
        OkHttpUtils.post().url("https://api.clinic.example/hospitals/appcart/toPay")
                .addParams("orderCode", Long.toString(orderCode))
                .build()
                .execute(new TypedCallback<ApiResponse<AdviceOrderBean>>() {

                    @Override
                    public void onResponse(ApiResponse response, int i) {
                        handlePayResponse(response,i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        loadingDialog.dismiss();
                        ToastUtil.show(DoctorsAdviceDetailActivity.this,"请求超时，请重新请求！");
                    }


                    public void handlePayResponse(ApiResponse<AdviceOrderBean> response, int i) {
                        loadingDialog.dismiss();
                        // On status 200, every field of the returned order is passed to the
                        // payment screen with order_type 1003; any other status shows the server's
                        // message and stays on this screen.
                        if (response.getStatus() == 200) {
                            Intent intent = new Intent(DoctorsAdviceDetailActivity.this, PayMethodActivity.class);
                            intent.putExtra("vitaPolloOrderName", response.getResult().getVitaPolloOrderName());
                            intent.putExtra("journalCode", response.getResult().getJournalCode());
                            intent.putExtra("totalAmount", response.getResult().getTotalAmount());
                            intent.putExtra("activateStatus", response.getResult().getActivateStatus());
                            intent.putExtra("availableBalance", response.getResult().getAvailableBalance());
                            intent.putExtra("cherryId", response.getResult().getCherryId());
                            intent.putExtra("dealId", response.getResult().getDealId());
                            intent.putExtra("order_type", 1003);
                            intent.putExtra("errorCode", response.getResult().getErrorCode());
                            intent.putExtra("errorMsg", response.getResult().getErrorMsg());
                            intent.putExtra("isActive", response.getResult().getIsActive());
                            startActivity(intent);
                        } else {
                            ToastUtil.show(DoctorsAdviceDetailActivity.this,response.getMessage());
                        }

                    }
                });
    }

    @Override
    public void onMyClick(View view) {

        if (view.getId() == R.id.back) {
            onBackPressed();
        }
    }

    /**
     * Set to false when the detail request finishes, whether it succeeded or failed.
     */
    private boolean requesting = true;
    /**
     * Carries the delayed finish after a status 500 and the delayed reload posted in onResume.
     * Its pending callbacks are removed in
     * onDestroy.
     */
    private Handler handler = new Handler();

    /**
     * Sends keyword as the id parameter; an empty or null keyword closes the dialog, shows a toast
     * and sends nothing.
     */
    private void loadAdviceDetail(final int page) {
        Gson gson = new Gson();

        if (TextUtils.isEmpty(keyword)) {
            loadingDialog.dismiss();
            ToastUtil.show(this,"keyword" + "为空");
            return;
        }
        OkHttpUtils.post().url("https://api.clinic.example/hospitals/messagecenter/v2/doctorAdviceDetail")
                .addParams("id", keyword)
                .build()
                .execute(new TypedCallback<ApiResponse<DoctorAdviceBean>>() {
                    @Override
                    public void onResponse(ApiResponse response, int i) {
                        handleDetailResponse(response,i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        requesting = false;
                        loadingDialog.dismiss();
                        ToastUtil.show(DoctorsAdviceDetailActivity.this,"请求超时，请重新请求！");
                    }
                    public void handleDetailResponse(ApiResponse<DoctorAdviceBean> response, int i) {
                        Log.e("", "onResponse: " + response);
                        // Success and error both clear requesting and close the dialog before the
                        // status is checked.
                        requesting = false;
                        loadingDialog.dismiss();
                        if (response != null) {
                            try {
                                if (response.getStatus() == 200) {
                                    DoctorAdviceBean data = response.getResult();
                                    if (data!=null){
                                        // Clearing before addAll makes each reload replace the
                                        // rows instead of duplicating them; a null returnList
                                        // makes addAll throw, and the catch below turns that into
                                        // a toast.
                                        adviceList.clear();
                                        List<DoctorAdviceBean.ReturnListBean> returnList = data.getReturnList();
                                        adviceList.addAll(returnList);
                                        adapter.notifyDataSetChanged();
                                    }
                                } else if (response.getStatus() == 500) {
                                    ToastUtil.show(DoctorsAdviceDetailActivity.this,response.getMessage());
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 2000);
                                }
                            } catch (Exception e3) {
                                e3.printStackTrace();
                                adapter.notifyDataSetChanged();
                                ToastUtil.show(DoctorsAdviceDetailActivity.this,"数据请求异常，请稍后再试！");
                            }
                        }
                    }
                });
    }

    private void loadNextPage() {
        pageNo++;
        loadAdviceDetail(pageNo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new dialog is created on every resume, and loadAdviceDetail dismisses it when its
        // response or error arrives.
        showLoadingDialog();
        // Reloads one second after showing the dialog on every resume, including returns from the
        // payment or selection screens. It is posted on the shared handler, so onDestroy cancels
        // it.
        handler.postDelayed(
                new Runnable() {
                    public void run() {
                        loadAdviceDetail(0);
                    }
                }, 1000);
    }

    /**
     * Empties the shown rows at once, resets the page and reloads.
     */
    private void refreshList() {
        if (adviceList != null) {
            adviceList.clear();
        }
        pageNo = 1;
        adapter.notifyDataSetChanged();
        loadAdviceDetail(pageNo);
    }

    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private boolean locationSuccess;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;

    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = createLocationOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // A null location counts as a failure and shows a toast; a non-null one sets
            // locationSuccess from its error code alone.
            if (null != location) {

                StringBuffer sb = new StringBuffer();
                //errCode等于0代表定位成功，其他的为定位失败
                Logger.log("定位      " + location.getErrorCode());
                Log.e("addr", "onLocationChanged:xxxxx " + location.getErrorCode());
                if (location.getErrorCode() == 0) {
                    locationSuccess = true;

                } else {
                    locationSuccess = false;

                }
            } else {
                locationSuccess = false;
                ToastUtil.show(DoctorsAdviceDetailActivity.this,"定位失败");
            }
        }
    };

    /**
     * Builds options for repeated high-accuracy updates: one every 1000 ms, a 30 s network
     * timeout, address lookup and cached results on, and GPS not preferred.
     */
    private AMapLocationClientOption createLocationOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setGpsFirst(false);
        option.setHttpTimeOut(30000);
        option.setInterval(1000);
        option.setNeedAddress(true);
        option.setOnceLocation(false);
        option.setOnceLocationLatest(false);
        // setLocationProtocol is static, so HTTP applies to every location client in the process,
        // not only to this option.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        option.setSensorEnable(false);
        option.setWifiScan(true);
        option.setLocationCacheEnable(true);
        option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return option;
    }

    /**
     * Collects each permission that is not granted, or for which the system would show a
     * rationale; an empty list lets the caller go ahead.
     */
    private ArrayList<String> findDeniedPermissions(String[] permissions) {
        ArrayList<String> needRequestPermissionList = new ArrayList<>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                needRequestPermissionList.add(perm);
            }
        }
        return needRequestPermissionList;
    }

    protected String[] permissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * An empty grantResults, as when the request is cancelled, counts as not granted.
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // {GRANTED, DENIED} returns false at the second entry, while {GRANTED, GRANTED} reaches
        // this line and returns true.
        return grantResults.length > 0;
    }

    private boolean permissionGranted = true;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only request code 0, the one the item listener uses, is handled; a grant does not retry
        // the tapped action, so the user is told to refresh.
        if (requestCode == 0) {
            if (!allPermissionsGranted(grantResults)) {
                showPermissionDialog();
                permissionGranted = false;
            } else {
                ToastUtil.show(this,"权限开启成功， 请刷新页面");
            }
        }
    }

    private void showPermissionDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("提示");
        String message = "当前应用缺少定位权限。\n请点击 设置-权限管理-打开所需权限。";
        dialog.setMessage(message);
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        dialog.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                openAppSettings();
            }
        });
        // The dialog cannot be dismissed with back, so the user must pick Cancel or Settings.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI opens this app's own details page in system settings.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * Copied from the last item acted on and read when the selection intents are built.
     */
    private int adviceType;
    private int splitAdviceId;
    private int doctorAdviceId;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable and message on handler at once.
        handler.removeCallbacksAndMessages(null);
    }
}
