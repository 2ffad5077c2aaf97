/*
 * Shows a paged list of service reminders from signed POST requests, opens a detail or payment
 * screen by each item's server type, and starts a video call with an item's doctor. Paging state
 * is shared by pageNo and items: initData loads page 1, loadNextPage advances pageNo, refreshList
 * clears and resets, and a failed load steps pageNo back. A detail click runs checkPermissions,
 * and onRequestPermissionsResult carries the permission chain on. Once the last permission is
 * held, requestSignature saves the server address and app id, and joinRoom joins room
 * doctorId-userId and opens LiveActivity on success.
 */
package com.minelio.lvzhoupurse.diagnose.servicereminder;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.huawei.rtc.HRTCEngine;
import com.huawei.rtc.models.HRTCUserInfo;
import com.huawei.rtc.models.HRTCVideoEncParam;
import com.huawei.rtc.utils.HRTCEnums;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.application.MyApplication;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.diagnose.servicereminder.adapter.ServiceReminderAdapter;
import com.minelio.lvzhoupurse.diagnose.servicereminder.bean.ServiceReminderListResponse;
import com.minelio.lvzhoupurse.doctorsadvice.DoctorsAdviceDetailActivity;
import com.minelio.lvzhoupurse.doctorsadvice.GoPayDiagnosticActivity;
import com.minelio.lvzhoupurse.hwrtc.activities.LiveActivity;
import com.minelio.lvzhoupurse.hwrtc.bean.SignatureResponse;
import com.minelio.lvzhoupurse.hwrtc.util.HrtcPrefs;
import com.minelio.lvzhoupurse.util.DividerItemDecoration;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.StatusBarUtil3;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 服务提醒
 */
public class ServiceReminderListActivity extends BaseActivity {

    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.title_name)
    TextView titleName;
    /**
     * Set as the list's empty view in initData, so noData is shown while the adapter has no rows.
     */
    @BindView(R.id.xRecyclerView)
    XRecyclerView xRecyclerView;
    @BindView(R.id.noData)
    RelativeLayout noData;

    /**
     * Returned by ButterKnife.bind in initView and released in onDestroy, which sets the four
     * bound view fields back to null.
     */
    private Unbinder binding;
    /**
     * Replaced by a new dialog on every showLoadingDialog call; the request callbacks show or
     * dismiss whichever instance is current at that moment.
     */
    private LoadingDialog loadingDialog;
    /**
     * Holds the last parsed page response and is overwritten by every page that parses.
     */
    private ServiceReminderListResponse response;
    private ServiceReminderAdapter adapter;
    /**
     * Shared with the adapter: each loaded page is appended here, refreshList clears it, and
     * notifyDataSetChanged redraws from it.
     */
    private List<ServiceReminderListResponse.Result.RegisterInfo> items = new ArrayList<>();
    /**
     * One-based number of the last page asked for.
     */
    private int pageNo = 1;

    /**
     * Preferences where requestSignature stores the server address and app id from a successful
     * signature response.
     */
    private SharedPreferences prefs;
    private HRTCEngine hrtcEngine;
    /**
     * The four identity values below are read from the "lzb" preferences in initData; joinRoom
     * takes the display name from them.
     */
    private String userId;
    private String loginName;
    private String nickname;
    private String userName;
    /**
     * Kept as a field and cleared by joinRoom before each join, so it holds exactly one entry per
     * call.
     */
    private List<HRTCVideoEncParam> encParams = new ArrayList<>();

    /**
     * Set true only by checkPermissions or by the results callback when the last permission is
     * held; once true, detail clicks go straight to requestSignature.
     */
    private  boolean permissionGranted = false;
    /**
     * Kept from the detail click so the permission callback, which gets no item, can still build
     * the room id.
     */
    private String doctorId;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_reminder_list;
    }

    @Override
    protected void initView() {
        StatusBarUtil3.setStatusBarColor(this, this.getResources().getColor(R.color.white));//设置状态栏颜色
        // Binding has to come first: the view fields are null until bind fills them, and the next
        // line uses back.
        binding = ButterKnife.bind(this);
        back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleName.setText("服务提醒");
        prefs = HrtcPrefs.getPrefs(getApplicationContext());
        PrefsHelper lzb = new PrefsHelper(this, "lzb");
        userId = lzb.getString("userId");
        loginName = lzb.getString("loginName");
        nickname = lzb.getString("nickname");
        userName = lzb.getString("userName");

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1, R.drawable.divider_sample));
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setRefreshProgressStyle(22);
        xRecyclerView.setLoadingMoreProgressStyle(7);
        xRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // The first page is requested here; the adapter is built below around the same items list
        // that the response appends to.
        showLoadingDialog();
        loadPage(pageNo);
        adapter = new ServiceReminderAdapter(this, items);
        adapter.setOnItemClickListener(new ServiceReminderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ServiceReminderListResponse.Result.RegisterInfo items) {
                // Server types 30 and 31 open the detail screen, and 20 opens the payment screen
                // with the keyword passed as recordId; any other type does nothing.
                if (items.getServerType() == 30 || items.getServerType() == 31) {
                    Intent intent = new Intent(ServiceReminderListActivity.this, DoctorsAdviceDetailActivity.class);
                    intent.putExtra("keyword", items.getKeyword());
                    startActivity(intent);
                } else if (items.getServerType() == 20) {
                    Intent intent = new Intent(ServiceReminderListActivity.this, GoPayDiagnosticActivity.class);
                    intent.putExtra("recordId", items.getKeyword());
                    startActivity(intent);
                }
            }
        });
        adapter.setOnDetailClickListener(new ServiceReminderAdapter.OnDetailClickListener() {
            @Override
            public void onDetailClick(View view, int position, ServiceReminderListResponse.Result.RegisterInfo items) {
                // The first click stores doctorId and checks permissions; if a dialog is needed,
                // onRequestPermissionsResult starts the call later with that stored id.
                if (!permissionGranted) {
                    doctorId = items.getDoctorId();
                    checkPermissions();
                    // permissions were already granted, so no result callback will start the call
                    if (permissionGranted) {
                        // The room id joins the two ids with a dash, e.g. doctor "d7" and user
                        // "u3" give "d7-u3".
                        requestSignature(userId, doctorId + "-" + userId);
                    }
                } else {
                    // Here the item's doctor id is used directly and the doctorId field is left
                    // unchanged.
                    requestSignature(userId, items.getDoctorId() + "-" + userId);
                }

            }
        });
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setEmptyView(noData);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                showLoadingDialog();
                refreshList();
                xRecyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // The next page is requested one second later; the null check returns early once
                // onDestroy has unbound the views and cleared xRecyclerView.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (xRecyclerView == null) return;
                        loadNextPage();
                        xRecyclerView.loadMoreComplete();
                    }
                }, 1000);
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initOther() {

    }

    @Override
    public void onMyClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    /**
     * Shows the current dialog and posts userId and roomId; status 200 saves the settings and
     * calls joinRoom, which dismisses the dialog, while any other status shows the server's
     * message.
     */
    private void requestSignature(final String userId, final String roomId) {
        Log.e("ssss", "roomId: " + roomId);
        loadingDialog.show();
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", userId);
        param.put("roomId", roomId);
        String URL = "https://api.clinic.example/video/getSignature";
        OkHttpUtils.post().url(URL).params(param).build().execute(new StringCallback() {
            public void onResponse(String object, int id) {
                parseResponse(object, id);
            }

            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                ToastUtil.show(ServiceReminderListActivity.this, "请求超时，请重新请求！");
            }

            public void parseResponse(String response, int id) {
                Log.e("ssss", "onResponse: " + response);
                // A body that fails to parse, or a status-200 reply without a result, lands in the
                // catch, which dismisses the dialog and shows a generic error.
                try {
                    Gson gson = new Gson();
                    final SignatureResponse signatureResponse = gson.fromJson(response, SignatureResponse.class);
                    if (signatureResponse.getStatus() == 200) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("pref_server_addr", signatureResponse.getResult().getDomain());
                        editor.putString("pref_app_id", signatureResponse.getResult().getAppid());
                        // commit writes synchronously, so both values are stored before joinRoom
                        // runs.
                        editor.commit();
                        joinRoom(roomId, signatureResponse);
                    } else {
                        loadingDialog.dismiss();
                        ToastUtil.show(ServiceReminderListActivity.this, signatureResponse.getMessage());
                    }
                } catch (Exception e) {
                    loadingDialog.dismiss();
                    e.printStackTrace();
                    ToastUtil.show(ServiceReminderListActivity.this, "数据请求异常，请稍后再试！");
                }
            }
        });
    }


    /**
     * The parameter shadows the field and is final, so both callbacks see the page this request
     * asked for even if the field has moved on.
     */
    private void loadPage(final int pageNo) {
        final Gson gson = new Gson();
        Map<String, String> headers = null;
        Map<String, String> para = null;
        try {
            para = new HashMap<>();
            para.put("userId", userId);
            para.put("pageNo", String.valueOf(pageNo));
            para.put("pageSize", String.valueOf(10));
            // Signing uses the same parameter map that is posted; if it throws, headers stays null
            // and the request is still sent.
            headers = RequestSigner.sign(para);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.post().url("https://api.clinic.example/hospitals/servicereminder/serviceReminderList").headers(headers).params(para).build().execute(new StringCallback() {
            @Override
            public void onResponse(String o, int i) {
                parseResponse(o, i);
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                // Steps back only when the failed page is above 1 and still the latest asked for;
                // e.g. page 3 fails after loadNextPage, the field returns to 2, and the next
                // load-more asks for 3 again.
                if (pageNo > 1 && pageNo == ServiceReminderListActivity.this.pageNo) {
                    ServiceReminderListActivity.this.pageNo--;
                }
                loadingDialog.dismiss();
                ToastUtil.show(ServiceReminderListActivity.this, "请求超时，请重新请求！");
            }


            public void parseResponse(String s, int i) {
                // Dismissed before parsing, so the dialog closes on every reply, whatever the
                // status.
                loadingDialog.dismiss();
                try {
                    Logger.log("TAG", "历史记录列表   " + s);
                    response = gson.fromJson(s, ServiceReminderListResponse.class);
                    if (response.getStatus() == 200) {
                        // pages comes as a string and is parsed to an int; e.g. pages "3": page 3
                        // is appended, while page 4 shows the all-loaded footer and stops
                        // load-more. A status other than 200 changes nothing.
                        if (pageNo <= Integer.valueOf(response.getResult().getPages())) {
                            items.addAll(response.getResult().getList());
                            adapter.notifyDataSetChanged();
                        } else {
                            xRecyclerView.setFootViewText("拼命加载中", "已经全部");
                            xRecyclerView.setNoMore(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(ServiceReminderListActivity.this, "数据请求异常，请稍后再试！");
                }
            }
        });
    }

    private void loadNextPage() {
        // The field is advanced before the request, so pageNo holds the last page asked for,
        // until a failed request moves it back.
        pageNo++;
        loadPage(pageNo);
    }

    /**
     * The list is emptied and redrawn before page 1 is asked for again, so old rows do not stay
     * under the new ones.
     */
    private void refreshList() {
        if (items != null) {
            items.clear();
        }
        pageNo = 1;
        adapter.notifyDataSetChanged();
        loadPage(pageNo);
    }

    /**
     * Each call creates a new dialog that a touch outside cannot close and stores it in the field.
     */
    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this the bound view fields are null; a second unbind throws.
        binding.unbind();
    }


    //加入房间
    private void joinRoom(String roomId, SignatureResponse response) {
        // Display name order: nickname, then userName, then loginName, each taken only if
        // non-empty.
        String userName = "";
        if (!TextUtils.isEmpty(nickname)) {
            userName = nickname;
        } else if (!TextUtils.isEmpty(this.userName)) {
            userName = this.userName;
        } else {
            userName = loginName;
        }
        hrtcEngine = ((MyApplication) getApplication()).getHrtcEngine();
        // The role is carried as an ordinal so it fits an int extra, and it is turned back into
        // the enum with values()[role] below.
        int role = HRTCUserInfo.HRTCRoleType.HRTC_ROLE_TYPE_JOINER.ordinal();
        HRTCEnums.HRTCStreamType streamType = HRTCEnums.HRTCStreamType.HRTC_STREAM_TYPE_HD;
        // encParams is a field, so it is cleared before each join adds its HD entry.
        encParams.clear();
        encParams.add(new HRTCVideoEncParam(streamType));
        Logger.log("joinRoom");
        hrtcEngine.setVideoEncParam(4800, encParams);
        HRTCUserInfo userInfo = new HRTCUserInfo();
        userInfo.setUserId(userId);
        userInfo.setUserName(userName);
        userInfo.setRole(HRTCUserInfo.HRTCRoleType.values()[role]);
        userInfo.setSignature(response.getResult().getSignature());
        userInfo.setCtime(response.getResult().getCtime());
        ((MyApplication) getApplication()).resetHrtc();//重置hrtc
        int ret = hrtcEngine.joinRoom(userInfo, roomId, HRTCEnums.HRTCMediaType.HRTC_MEDIA_TYPE_VIDEO);
        // A non-zero return means the join failed: the dialog closes and the engine leaves the
        // room. Zero opens LiveActivity.
        if (ret != 0) {
            Toast.makeText(this, "进入房间失败！！！", Toast.LENGTH_SHORT).show();
            loadingDialog.dismiss();
            hrtcEngine.leaveRoom();
        } else {
            loadingDialog.dismiss();
            // Copies this activity's launching intent, extras included, then adds the role, room
            // and user id and retargets it at LiveActivity.
            Intent intent = new Intent(this.getIntent());
            intent.putExtra("role", role);
            intent.putExtra("channelid", roomId);
            intent.putExtra("userid", userId);
            intent.setClass(ServiceReminderListActivity.this, LiveActivity.class);
            startActivity(intent);
        }
    }


    //视频对话所需要的运行时权限
    private void checkPermissions() {
        // Below Android M no runtime request is needed, so the flag is set at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Checks camera, microphone, write storage and read storage in that order and asks
            // only for the first one missing, with codes 200 to 203 in the same order; the flag is
            // set only when all four are held.
            if (ContextCompat.checkSelfPermission(ServiceReminderListActivity.this,
                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(ServiceReminderListActivity.this,
                        Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            permissionGranted = true;
                        } else {
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    203);
                        }
                    } else {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                202);
                    }
                } else {
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                            201);
                }
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA},
                        200);
            }
        } else {
            permissionGranted = true;
        }
    }


    //权限申请结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // No runtime requests are made below M, so there is nothing to go on with.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        // A denial or an empty result (a cancelled dialog) does nothing, the flag stays false, and
        // the next detail click starts the chain again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Each case checks the permissions that come after the one just granted, in the same
            // order, and asks for the next missing one or starts the call.
            switch (requestCode) {
                case 200://申请相机权限
                    if (ContextCompat.checkSelfPermission(ServiceReminderListActivity.this,
                            Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            if (ContextCompat.checkSelfPermission(this,
                                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                permissionGranted = true;
                                requestSignature(userId, doctorId + "-" + userId);
                            } else {
                                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                        203);
                            }
                        } else {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    202);
                        }
                    } else {
                        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                                201);
                    }
                    break;
                case 201: //申请录音权限
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            permissionGranted = true;
                            requestSignature(userId, doctorId + "-" + userId);
                        } else {
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    203);
                        }
                    } else {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                202);
                    }
                    break;
                case 202://申请读写文件的权限
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        permissionGranted = true;
                        requestSignature(userId, doctorId + "-" + userId);
                    } else {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                203);
                    }
                    break;
                // Read storage is last in the order, so granting it ends the chain and starts the
                // call.
                case 203:
                    permissionGranted = true;
                    requestSignature(userId, doctorId + "-" + userId);
                    break;
                default:
                    // Codes outside 200 to 203 go to the base activity.
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;
            }
        }
    }

}
