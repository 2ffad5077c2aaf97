/*
 * Builds the "我的" settings tab: it inflates a layout, binds its rows, and fills them from values
 * stored under the "lzb" preferences name. Taps on most rows are handled in one onClick switch
 * that opens other screens, dials support or copies the support email. Several signed POST
 * requests refresh state in the background: avatar, real-name status, update red dot, voice switch
 * and face-login switch. Their callbacks write into shared fields (headImgUrl, idNumber, realName,
 * userRealNameBean, the switches), which onClick reads later. onResume and the click handlers use
 * localStore and roleType, so initData has to have run before they do.
 */
package com.minelio.lvzhoupurse.myset;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ch.ielse.view.SwitchView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.baiduface.RegActivity;
import com.minelio.lvzhoupurse.base.BaseFragment;
import com.minelio.lvzhoupurse.doctorsadvice.ShippingAddressActivity;
import com.minelio.lvzhoupurse.myset.associated.AssociatedUserActivity;
import com.minelio.lvzhoupurse.myset.bean.AppUpdateBean;
import com.minelio.lvzhoupurse.myset.bean.BaiduFaceCheckBean;
import com.minelio.lvzhoupurse.myset.bean.HeadImgBean;
import com.minelio.lvzhoupurse.myset.bean.UserRealNameBean;
import com.minelio.lvzhoupurse.myset.center.MySetUpAboutActivity;
import com.minelio.lvzhoupurse.myset.center.PersonalCenterActivity;
import com.minelio.lvzhoupurse.myset.center.UserRealNameActivity;
import com.minelio.lvzhoupurse.myset.center.UserRealNameYesActivity;
import com.minelio.lvzhoupurse.myset.contacts.ContactsActivity;
import com.minelio.lvzhoupurse.myset.oders.OderListActivity;
import com.minelio.lvzhoupurse.myset.phone.CertificationPhoneActivity;
import com.minelio.lvzhoupurse.myset.phone.ModificationPhoneActivity;
import com.minelio.lvzhoupurse.myset.phone.MysetModifyPayment;
import com.minelio.lvzhoupurse.myset.update.UpdateAppHttpHelper;
import com.minelio.lvzhoupurse.util.ConfirmDialog;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MysetFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Replaced by a new instance on every showLoadingDialog call; each callback dismisses
     * whichever instance the field holds at that moment.
     */
    private LoadingDialog loadingDialog;
    /**
     * Created in initData and then read by onResume, onClick and the response handlers, so none of
     * those may run before initData.
     */
    private PrefsHelper localStore;
    private String userId;
    private String roleType;
    /**
     * Stored as the strings "0" or "1"; setVoiceSwitch writes the value back after the server
     * accepts a change, so initData restores the last confirmed state.
     */
    private String switchStatus;
    private String loginName;
    /**
     * Stays "" if the package lookup in initData fails, and is then sent as the version in both
     * update checks.
     */
    private String appVersion = "";
    /**
     * Set only by a real-name response with a non-empty id card, and never cleared back to "" by
     * this class.
     */
    private String idNumber = "";//用户身份证号码（有则已认证，没有未认证）
    private String realName = "";
    /**
     * After onResume this holds the masked form, such as "123****8901", and that masked value is
     * what onClick passes to the modify screen.
     */
    private String certificationMobile;//认证后手机号
    /**
     * Set to "" again whenever the avatar request returns a non-200 status.
     */
    private String headImgUrl = "";//头像URL
    private HeadImgBean headImgBean;
    /**
     * Stays null until the first real-name response parses; onClick treats null as "no data yet"
     * and shows an error toast.
     */
    private UserRealNameBean userRealNameBean;

    private RelativeLayout backLayout;
    private TextView titleView;

    private RelativeLayout personalCenterLayout;//个人中心
    private TextView usernameView;//用户名
    private TextView suanniNumberView;//算你账号
    private SimpleDraweeView portraitView;//算你账号头像
    private RelativeLayout modifyPaymentPasswordLayout;//修改支付密码
    private RelativeLayout contactsLayout;//通讯录
    private RelativeLayout aboutUsLayout;//关于我们
    private RelativeLayout checkUpdateLayout;//检测更新
    private ImageView checkUpdateRedImage;//红点
    private RelativeLayout aboutVoiceLayout;//关于语音
    private SwitchView voiceSwitch;//语音开关
    private SwitchView faceLoginSwitch;//人脸登录开关
    private RelativeLayout associatedUserLayout;//关联用户
    private RelativeLayout certificationPhoneLayout;//认证手机号
    private TextView certificationPhoneNumberView;//认证手机
    private RelativeLayout userRealNameLayout;//实名认证
    private TextView userRealNameTestView;
    private RelativeLayout serviceTelephoneLayout;//客服电话rl
    private TextView serviceTelephoneView;//客服电话
    private RelativeLayout serviceMailboxLayout;//客服邮箱rl
    private TextView serviceMailboxView;//客服邮箱
    private RelativeLayout addressManagerLayout;//收货地址管理
    private RelativeLayout myOrderLayout;//我的订单

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflating with a null parent means the layout parameters declared on the layout's root
        // element are not applied here.
        View myset = inflater.inflate(R.layout.home_myset, null);
        return myset;
    }

    @Override
    protected void initView(View view) {

        // Each ID must exist in home_myset; onClick tells the rows apart by these same IDs.
        backLayout = view.findViewById(R.id.back);
        titleView = view.findViewById(R.id.title_name);
        personalCenterLayout = view.findViewById(R.id.myset_personal_center);
        usernameView = view.findViewById(R.id.myset_username);
        suanniNumberView = view.findViewById(R.id.myset_suanni_number);
        portraitView = view.findViewById(R.id.myset_portrait);
        modifyPaymentPasswordLayout = view.findViewById(R.id.modify_payment_poassword);
        contactsLayout = view.findViewById(R.id.top_contacts);
        aboutUsLayout = view.findViewById(R.id.about_us);
        checkUpdateLayout = view.findViewById(R.id.check_update);
        checkUpdateRedImage = view.findViewById(R.id.check_update_red);
        aboutVoiceLayout = view.findViewById(R.id.about_voice);
        voiceSwitch = view.findViewById(R.id.about_switchView);
        faceLoginSwitch = view.findViewById(R.id.about_switchfacelogin);
        associatedUserLayout = view.findViewById(R.id.associated_user);
        certificationPhoneLayout = view.findViewById(R.id.certification_phone);
        certificationPhoneNumberView = view.findViewById(R.id.certification_phone_number);
        userRealNameLayout = view.findViewById(R.id.user_real_name);
        userRealNameTestView = view.findViewById(R.id.user_real_name_test);
        serviceTelephoneLayout = view.findViewById(R.id.service_telephone_numbers_rl);
        serviceTelephoneView = view.findViewById(R.id.service_telephone_numbers);
        serviceMailboxLayout = view.findViewById(R.id.service_mailbox_rl);
        serviceMailboxView = view.findViewById(R.id.service_mailbox);
        addressManagerLayout = view.findViewById(R.id.address_manager);
        myOrderLayout = view.findViewById(R.id.my_order);
        //注册监听
        personalCenterLayout.setOnClickListener(this);
        modifyPaymentPasswordLayout.setOnClickListener(this);
        contactsLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        checkUpdateLayout.setOnClickListener(this);
        associatedUserLayout.setOnClickListener(this);
        certificationPhoneLayout.setOnClickListener(this);
        userRealNameLayout.setOnClickListener(this);
        serviceTelephoneLayout.setOnClickListener(this);
        serviceMailboxLayout.setOnClickListener(this);
        addressManagerLayout.setOnClickListener(this);
        myOrderLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // INVISIBLE rather than GONE, so the hidden back control still takes up its space in the
        // shared title bar.
        backLayout.setVisibility(View.INVISIBLE);
        titleView.setText("我的");
        // Every key read here ("nickname", "eosAccount", "userId" and the rest) must be written
        // under the same "lzb" name elsewhere for these views to show anything.
        localStore = new PrefsHelper(getActivity(), "lzb");
        usernameView.setText(localStore.getString("nickname"));
        suanniNumberView.setText(localStore.getString("eosAccount"));
        //userId
        userId = localStore.getString("userId");
        loginName = localStore.getString("loginName");
        roleType = localStore.getString("roleType");
        switchStatus = localStore.getString("switchStatus");
        certificationMobile = localStore.getString("certificationMobile");
        //版本信息检测
        try {
            // The version name is later sent as "version" to the update endpoint. If the lookup
            // throws NameNotFoundException, the error is only printed and appVersion stays "".
            PackageManager manager = getActivity().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            appVersion = info.versionName; // 版本名
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //角色为231201时显示关于语音，否则显示实名认证和关联用户
        if (roleType.equals("231201")) {
            aboutVoiceLayout.setVisibility(View.VISIBLE);
            userRealNameLayout.setVisibility(View.GONE);
            associatedUserLayout.setVisibility(View.GONE);
        } else {
            aboutVoiceLayout.setVisibility(View.GONE);
            userRealNameLayout.setVisibility(View.VISIBLE);
            associatedUserLayout.setVisibility(View.VISIBLE);
        }
        // Only the exact strings "0" and "1" change the switch; null or any other value leaves the
        // layout's default state.
        if (switchStatus != null) {
            if (switchStatus.equals("0")) {
                voiceSwitch.setOpened(false);
            } else if (switchStatus.equals("1")) {
                voiceSwitch.setOpened(true);
            }
        }
    }

    @Override
    public void loadData() {
        // The update check runs once here, only to decide the red dot; the full update dialog runs
        // only from the check_update row.
        checkAppUpdate();
        //语音开关监听
        voiceSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voiceSwitch.isOpened()) {
                    setVoiceSwitch("1");
                } else {
                    setVoiceSwitch("0");
                }
            }
        });
        //人脸登录开关监听
        faceLoginSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean opened = faceLoginSwitch.isOpened();
                Logger.log("fdsafdsa" + opened);
                if (opened) {
                    checkFaceLogin(true);
                } else {
                    faceLoginSwitch.setOpened(true);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadHeadImage();
        // The real-name request runs only for this role, so for other roles userRealNameBean stays
        // null.
        if (roleType.equals("780126")) {
            loadRealNameInfo();
        }
        // Passes false so a resume only syncs the switch to the server state and never opens the
        // registration screen.
        checkFaceLogin(false);
        // Reread on every resume, so a number certified on another screen shows up when returning
        // here.
        certificationMobile = localStore.getString("certificationMobile");
        if (certificationMobile != null) {
            // Keeps the first 3 and the last 4 of 11 characters, so the value must be at least 11
            // long. For example, "12345678901" becomes "123****8901".
            certificationMobile = certificationMobile.substring(0, 3) + "****"
                    + certificationMobile.substring(7, 11);
            certificationPhoneNumberView.setText(certificationMobile);
        } else {
            certificationPhoneNumberView.setText("未认证");
            certificationPhoneNumberView.setTextColor(getResources().getColor(R.color.redColor));
        }

    }

    @Override
    public void onClick(View v) {
        Intent it;
        switch (v.getId()) {
            case R.id.myset_personal_center://个人中心
                it = new Intent(getActivity(), PersonalCenterActivity.class);
                // May be "" if the avatar request has not succeeded yet.
                it.putExtra("headImgUrl", headImgUrl);
                startActivity(it);
                break;
            case R.id.modify_payment_poassword://修改支付密码
                it = new Intent(getActivity(), MysetModifyPayment.class);
                it.putExtra("eosAccount", localStore.getString("eosAccount"));
                startActivity(it);
                break;
            case R.id.top_contacts://通讯录
                it = new Intent(getActivity(), ContactsActivity.class);
                startActivity(it);
                break;
            case R.id.about_us://关于我们
                it = new Intent(getActivity(), MySetUpAboutActivity.class);
                startActivity(it);
                break;
            case R.id.check_update://检查更新
                // The update library is given this folder on external storage for the downloaded
                // APK.
                String apkPath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/lzbao/lzbaoapk";
                // These are the same three parameters that checkAppUpdate sends, so both checks
                // ask the server the same question.
                Map<String, String> params = new HashMap<>();
                params.put("version", String.valueOf(appVersion));
                params.put("systemType", "Android");
                params.put("appType", "gzfund");
                new UpdateAppManager.Builder()
                        .a(getActivity())
                        .a(new UpdateAppHttpHelper())
                        .c("https://api.purse-service.example/lzb/checkUpdatePurse")
                        .a(true)
                        .a(params)
                        .b(R.drawable.icon_update)
                        .a(getResources().getColor(
                                R.color.greenColor))
                        .a(apkPath)
                        .o()
                        .l()
                        .a(new UpdateCallback() {

                            @Override
                            protected UpdateAppBean a(String json) {
                                UpdateAppBean updateAppBean = new UpdateAppBean();
                                try {
                                    Logger.log("更新：  " + json);
                                    JSONObject jsonObject = new JSONObject(json)
                                            .getJSONObject("result");
                                    updateAppBean
                                            .setUpdate(
                                                    jsonObject.optString("update"))
                                            .setNewVersion(
                                                    jsonObject.optString("new_version"))
                                            .setApkFileUrl(
                                                    jsonObject.optString("apk_file_url"))
                                            .setUpdateLog(
                                                    jsonObject.optString("update_log"))
                                            .setTargetSize(
                                                    jsonObject.optString("target_size"));
                                    updateAppBean.setConstraint(true);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                return updateAppBean;
                            }

                            @Override
                            public void b() {
                                // Opens a fresh loading dialog; the a() override below dismisses
                                // it through the same field.
                                showLoadingDialog();
                            }

                            @Override
                            public void a() {
                                loadingDialog.dismiss();
                            }

                            @Override
                            public void b(String message) {
                                // Shows the "already the latest version" toast whatever message
                                // arrives; the message is only logged.
                                Logger.log("error   " + "       " + message);
                                Toast.makeText(MysetFragment.this.getActivity(), "您使用的已经是最新版本", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            case R.id.associated_user://关联用户
                it = new Intent(getActivity(), AssociatedUserActivity.class);
                startActivity(it);
                break;
            case R.id.certification_phone://认证手机号
                // A non-null number means the user is already certified, so the modify screen
                // receives the masked value stored by onResume. A null number opens the certify
                // screen instead.
                if (certificationMobile != null) {
                    Intent intent = new Intent(getActivity(), ModificationPhoneActivity.class);
                    intent.putExtra("certificationMobile", certificationMobile);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), CertificationPhoneActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.user_real_name://用户实名
                // There are three outcomes: no real-name data yet shows a toast, an empty id card
                // opens the certify flow, and a stored id card opens the certified view with id
                // and name.
                if (userRealNameBean == null) {
                    ToastUtil.show(getActivity(), "数据请求异常，请稍后再试！");
                } else {
                    if (idNumber == null || idNumber.equals("")) {
                        Intent intent = new Intent(getActivity(), UserRealNameActivity.class);
                        startActivity(intent);
                    } else {
                        it = new Intent(getActivity(), UserRealNameYesActivity.class);
                        it.putExtra("idNumber", idNumber);
                        it.putExtra("name", realName);
                        startActivity(it);
                    }
                }
                break;
            case R.id.service_telephone_numbers_rl://客服电话
                // Both support rows ask for confirmation first, through ConfirmDialog.
                showDialPhoneDialog();
                break;
            case R.id.service_mailbox_rl://客服邮箱
                showCopyEmailDialog();
                break;
            case R.id.address_manager://收货地址管理
                it = new Intent(getActivity(), ShippingAddressActivity.class);
                it.putExtra("goType", 1);
                startActivity(it);
                break;
            case R.id.my_order://我的订单
                it = new Intent(getActivity(), OderListActivity.class);
                startActivity(it);
                break;
            default:
                break;
        }
    }

    /**
     * 设置语音开关
     *
     * @param status 语音开还是关
     */
    private void setVoiceSwitch(final String status) {
        // The loading dialog stays up until a callback dismisses it, on error, on response or on a
        // parse failure.
        showLoadingDialog();
        Gson gson = new Gson();
        //OkhttpUtils上传参数
        Map<String, String> params = null;
        Map headers = null;
        try {
            params = new HashMap<>();
            params.put("loginId", userId);
            params.put("switchStatus", status);
            params.put("operationType", "set");
            // If building or signing throws, the exception is only printed, and the request still
            // goes out with whatever params and headers exist at that point.
            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.post().url("https://api.purse-service.example/shop/voiceSwitch")
                .headers(headers).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                Logger.log("TAG", "获取语音状态   " + e);
                // Rolls the switch back to the state before the tap. If status is "1", "1".equals
                // gives true and the negation sets it off; if status is "0", it sets it on.
                voiceSwitch.setOpened(!"1".equals(status));
                ToastUtil.show(getActivity(), "请求超时，请重新请求！");
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(String response, int id) {
                loadingDialog.dismiss();
                try {
                    Logger.log("TAG", "获取语音状态   " + response);
                    JSONObject object = new JSONObject(response);
                    // The status is compared as a string. Only on "200" is the new value saved to
                    // preferences; any other status rolls the switch back and shows a toast.
                    if (object.optString("status").equals("200")) {
                        localStore.save(new PrefsHelper.PrefEntry("switchStatus", status));
                    } else {
                        voiceSwitch.setOpened(!"1".equals(status));
                        ToastUtil.show(getActivity(), "数据请求异常，请稍后再试！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Malformed JSON is handled the same way as a rejected request: the switch
                    // returns to its previous state.
                    voiceSwitch.setOpened(!"1".equals(status));
                }
            }
        });

    }

    /**
     * 显示是否复制邮箱dialog
     */
    private void showCopyEmailDialog() {
        new ConfirmDialog(getActivity(), R.style.dialog, "是否要复制客服邮箱？", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onClick(Dialog dialog, boolean is) {
                // The boolean is true when the user confirms; both branches dismiss the dialog.
                if (is) {
                    dialog.dismiss();
                    // 复制内容到剪切板
                    ClipboardManager cm = (ClipboardManager) getActivity()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies whatever text the mailbox view shows. This class never sets that
                    // text, so it comes from the layout.
                    cm.setText(serviceMailboxView.getText().toString());
                    ToastUtil.show(getActivity(), "复制客服邮箱成功");
                } else {
                    dialog.dismiss();
                }
            }
        }).setTitle("提示").show();
    }

    /**
     * 显示拨打客服电话dialog
     */
    private void showDialPhoneDialog() {
        new ConfirmDialog(getActivity(), R.style.dialog, "是否要拨打客服电话？", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onClick(Dialog dialog, boolean is) {
                if (is) {
                    dialog.dismiss();
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed. The number is the text in the layout's phone view.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + serviceTelephoneView.getText().toString());
                    intent.setData(data);
                    MysetFragment.this.startActivity(intent);
                } else {
                    dialog.dismiss();
                }
            }
        }).setTitle("提示").show();
    }

    /**
     * 加载自定义的加载框
     */
    private void showLoadingDialog() {
        // Each call builds a new dialog and overwrites the field, so only the latest one can be
        // dismissed through loadingDialog.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }


    /**
     * 加载用户头像URL
     */
    private void loadHeadImage() {
        // Fetches the avatar URL for userId. On success it shows the image and saves the URL under
        // "loginHeadImgUrl"; network errors are ignored, so the current image stays.
        Gson gson = new Gson();
        //OkhttpUtils上传参数
        Map<String, String> params = null;
        Map headers = null;
        try {
            params = new HashMap<>();
            params.put("loginId", userId);
            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.post().url("https://api.purse-service.example/login/getHeadImg")
                .headers(headers).params(params).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(String response, int id) {
                try {
                    Logger.log("获取头像   " + response);
                    // A "200" status sets the Fresco view from the URL string and keeps the URL
                    // for the personal-center intent. Any other status clears headImgUrl but
                    // leaves the image shown. A null result or status throws and is only printed.
                    headImgBean = gson.fromJson(response, HeadImgBean.class);
                    if (headImgBean.getStatus().equals("200")) {
                        portraitView.setImageURI(headImgBean.getResult().getHeadImgUrl());
                        headImgUrl = headImgBean.getResult().getHeadImgUrl();
                        localStore.save(new PrefsHelper.PrefEntry("loginHeadImgUrl", headImgUrl));
                    } else {
                        headImgUrl = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取用户实名认证信息是否认证
     */
    private void loadRealNameInfo() {
        // Asks the server for the user's id card and real name. The response decides the label on
        // the real-name row and fills the fields that onClick hands to the certified screen.
        Gson gson = new Gson();
        //OkhttpUtils上传参数
        Map<String, String> params = null;
        Map headers = null;
        try {
            params = new HashMap<>();
            params.put("userId", userId);
            Logger.log("userId    " + userId);
            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.post().url("https://api.purse-service.example/user/getUserInfoById")
                .headers(headers).params(params).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show(getActivity(), "请求超时，请重新请求！");
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(String response, int id) {
                try {
                    Logger.log("获取实名认证信息   " + response);
                    // Assigned before the status check, so a parsed non-200 response still makes
                    // userRealNameBean non-null. After that, onClick treats it as loaded data with
                    // an empty idNumber.
                    userRealNameBean = gson.fromJson(response, UserRealNameBean.class);
                    if (userRealNameBean.getStatus().equals("200")) {
                        // A null or "" id card marks the user as uncertified, in red. Otherwise
                        // the label turns green and the id card and name are kept for onClick.
                        if (userRealNameBean.getResult().getIdCard() == null || userRealNameBean.getResult().getIdCard().equals("")) {
                            userRealNameTestView.setText("未认证");
                            userRealNameTestView.setTextColor(getResources().getColor(R.color.redColor));
                        } else {
                            userRealNameTestView.setText("已认证");
                            userRealNameTestView.setTextColor(getResources().getColor(R.color.greenColor));
                            idNumber = userRealNameBean.getResult().getIdCard();
                            realName = userRealNameBean.getResult().getRealName();
                        }
                    } else {
                        // Shows the server's own message from the response, rather than a fixed
                        // text.
                        ToastUtil.show(getActivity(), userRealNameBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 检查app更新
     */
    private void checkAppUpdate() {
        // Posts the same version, systemType and appType as the manual check, and uses the answer
        // only to show or hide the red dot on the update row.
        Gson gson = new Gson();
        //OkhttpUtils上传参数
        Map<String, String> params = null;
        Map headers = null;
        try {
            params = new HashMap<>();
            params.put("version", appVersion);
            params.put("systemType", "Android");
            params.put("appType", "gzfund");
            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.post().url("https://api.purse-service.example/lzb/checkUpdatePurse")
                .headers(headers).params(params).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(String response, int id) {
                try {
                    Logger.log("app更新   " + response);
                    AppUpdateBean bean = gson.fromJson(response, AppUpdateBean.class);
                    // The value must be exactly "Yes", case-sensitive, to show the dot; any other
                    // value hides it. A non-200 status or a network error leaves the dot as it
                    // was.
                    if (bean.getStatus().equals("200")) {
                        if (bean.getResult().getUpdate().equals("Yes")) {
                            checkUpdateRedImage.setVisibility(View.VISIBLE);
                        } else {
                            checkUpdateRedImage.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 查询人脸登录是否已开启并同步开关状态；
     * 未开启时，openRegistration为true则进入人脸注册界面
     */
    private void checkFaceLogin(boolean openRegistration) {
        Gson gson = new Gson();

        // The string to sign is appKey, loginName and sys_type as key=value pairs joined by "&" in
        // this fixed order, followed by the secret with no key name, in the shape
        // "appKey=K&loginName=L&sys_type=S&SECRET". The order must match what the server rebuilds,
        // or the sign will not match.
        String str = new StringBuffer().append("appKey=")
                .append("YOUR_APP_KEY").append("&")
                .append("loginName=")
                .append(loginName).append("&")
                .append("sys_type=")
                .append("demo_mobilemall").append("&")
                .append("YOUR_APP_SECRET").toString();

        String sign = "";
        try {
            // Produces 32 upper-case hex characters; if hashing throws, sign stays "" and is still
            // sent.
            sign = md5Hex(str);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> params = null;
        Map headers = null;
        try {
            params = new HashMap<>();
            params.put("appKey", "YOUR_APP_KEY");
            params.put("loginName", loginName);
            params.put("sys_type", "demo_mobilemall");
            params.put("sign", sign);
            // The sign is already in params when RequestSigner runs, so the header signature also
            // covers it.
            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.post().url("https://api.purse-service.example/members/open/request/user/certificate/check/faceToken")
                .headers(headers).params(params).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(String response, int id) {
                try {
                    Logger.log("检查人脸是否验证   " + response);
                    BaiduFaceCheckBean bean = gson.fromJson(response, BaiduFaceCheckBean.class);
                    // There are four outcomes: "200" with a null result opens registration when
                    // openRegistration is true and otherwise switches face login off. A non-null
                    // result switches it on. A non-200 status switches it off, and a network error
                    // leaves it unchanged.
                    if (bean.getStatus().equals("200")) {//接口调用成功
                        if (bean.getResult() == null) {//说明人脸验证关闭了，进入人脸登入认证界面
                            if (openRegistration) {
                                Intent intent = new Intent(getActivity(), RegActivity.class);
                                MysetFragment.this.startActivity(intent);
                            } else {
                                faceLoginSwitch.setOpened(false);
                            }
                        } else {
                            faceLoginSwitch.setOpened(true);
                        }
                    } else {
                        faceLoginSwitch.setOpened(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * md5加密;
     */
    public static String md5Hex(String aValue) throws Exception {
        // Hashes the UTF-8 bytes, so non-ASCII login names give the same digest on every device.
        // MD5 always yields 16 bytes, which become 32 hex characters.
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] digest = md5.digest(aValue.getBytes("UTF-8"));
        return toHex(digest);
    }

    public static String toHex(byte[] digest) {
        StringBuilder hexString = new StringBuilder();
        String shaHex;
        for (int i = 0, len = digest.length; i < len; i++) {
            // Masking with 0xFF stops sign extension: byte -1 becomes 255, giving "ff" instead of
            // "ffffffff".
            shaHex = Integer.toHexString(digest[i] & 0xFF);
            // Pads single-digit values so every byte takes two characters; for example, byte 10
            // gives "a", which is written as "0A".
            if (shaHex.length() == 1) {
                hexString.append("0");
            }
            hexString.append(shaHex.toUpperCase());
        }
        return hexString.toString();
    }
}
