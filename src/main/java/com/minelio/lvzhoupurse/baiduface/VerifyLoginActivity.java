/*
 * Runs a face-based login: it shows the remembered account, gets camera permission, starts a
 * liveness capture screen, and sends the captured head image to a face search. If the best match
 * scores at least 80, it posts a signed login request and stores the returned account details.
 * Control runs from onMyClick or onRequestPermissionsResult to FaceLivenessActivity with request
 * code 100, back through onActivityResult to searchFace, then to handleSearchSuccess or
 * handleSearchError, and on a good match to loginWithFace. Each call to showLoadingDialog replaces
 * the loadingDialog field, so every callback dismisses whichever dialog was shown last.
 */
package com.minelio.lvzhoupurse.baiduface;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.minelio.lvzhoupurse.MainActivity;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.baiduface.a.FaceSdkException;
import com.minelio.lvzhoupurse.baiduface.b.FaceSearchResponse;
import com.minelio.lvzhoupurse.baiduface.utils.ApiCallback;
import com.minelio.lvzhoupurse.baiduface.utils.FileUtils;
import com.minelio.lvzhoupurse.baiduface.utils.FaceSdkInitializer;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.login.bean.LoginUserInfo;
import com.minelio.lvzhoupurse.login.bean.MainBean;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸识别登录
 */

public class VerifyLoginActivity extends BaseActivity {

    private RelativeLayout backLayout;
    private TextView titleText;
    private TextView usernameText;
    private Button nextButton;
    private SimpleDraweeView headImage;
    private TextView reasonText;
    /**
     * Opened on the "login" preference file in initView; it supplies the displayed username, the
     * head image URL and the group id used by the face search.
     */
    private PrefsHelper prefs;
    /**
     * Set only after a RESULT_OK from the capture screen, to the path FileUtils gives for
     * head_tmp.jpg.
     */
    private String headImagePath;// 头像路径
    /**
     * Holds the most recently shown dialog; the search and login callbacks dismiss this reference,
     * so showLoadingDialog must run before either request starts.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void initListener() {

    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void initView() {
        // Initialises the face SDK with the application context, which outlives this activity,
        // before any capture can be launched from this screen.
        FaceSdkInitializer.init(getApplicationContext());
        backLayout = (RelativeLayout) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title_name);
        usernameText = (TextView) findViewById(R.id.face_login_username);
        nextButton = (Button) findViewById(R.id.face_login_next_btn);
        headImage = (SimpleDraweeView) findViewById(R.id.face_login_tou);
        reasonText = (TextView) findViewById(R.id.face_login_reason_result);
        prefs = new PrefsHelper(this, "login");
        // Each stored value is read twice; on a null the layout's default text or image stays in
        // place.
        if (prefs.getString("username") != null) {
            usernameText.setText(prefs.getString("username"));
        }
        if (prefs.getString("loginHeadImgUrl") != null) {
            headImage.setImageURI(prefs.getString("loginHeadImgUrl"));
        }


    }

    @Override
    protected void initData() {
        titleText.setText("当前账户");
        // Listeners are attached here and not in initListener, which is empty, so they depend on
        // initData running after initView has bound the views.
        setListeners();
    }

    @Override
    public void onMyClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.face_login_next_btn:
                // The trimmed username on screen is the only input checked; empty text stops the
                // flow before any permission prompt.
                String username = usernameText.getText().toString().trim();
                if (TextUtils.isEmpty(username)) {
                    Toast.makeText(VerifyLoginActivity.this, "用户名不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Without camera permission the request uses code 100 and capture resumes in
                // onRequestPermissionsResult; with permission, capture starts at once under the
                // same code 100 that onActivityResult checks.
                if (ContextCompat.checkSelfPermission(VerifyLoginActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(VerifyLoginActivity.this,
                            new String[]{Manifest.permission.CAMERA}, 100);
                } else {
                    Intent intent = new Intent(VerifyLoginActivity.this,
                            FaceLivenessActivity.class);
                    startActivityForResult(intent, 100);
                }
                break;
        }

    }

    private void setListeners() {
        nextButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK under code 100 goes on to a search; a cancelled capture leaves the screen
        // and status text unchanged.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            reasonText.setText("");
            // The image is read from a fixed file name, so each scan overwrites the previous one;
            // searchFace still checks that the file exists.
            headImagePath = FileUtils.getFilePath(this, "head_tmp.jpg");
            searchFace(headImagePath);
        }
    }

    /**
     * 在线人脸搜索
     *
     * @param headImagePath 头像路径
     */
    private void searchFace(String headImagePath) {
        if (TextUtils.isEmpty(headImagePath)) {
            Toast.makeText(VerifyLoginActivity.this, "人脸图片不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        // The search group is the userId stored in the "login" preferences, not the name typed on
        // screen.
        String groupId = prefs.getString("userId");
        String userId = usernameText.getText().toString().trim();

        File faceFile = new File(headImagePath);
        if (!faceFile.exists()) {
            Toast.makeText(VerifyLoginActivity.this, "人脸图片不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown before the asynchronous search and dismissed in both the result and the error
        // branch of the callback.
        showLoadingDialog();
        ApiCallback<FaceSearchResponse> callback = new ApiCallback<FaceSearchResponse>() {
            @Override
            public void onResult(final FaceSearchResponse user) {
                loadingDialog.dismiss();
                // A null response only closes the dialog, leaving the status text empty as
                // onActivityResult cleared it.
                if (user == null) {
                    return;
                }
                handleSearchSuccess(user);
            }

            @Override
            public void onError(final FaceSdkException error) {
                error.printStackTrace();
                loadingDialog.dismiss();
                handleSearchError(error);
            }
        };
        FaceRegisterClient.getInstance().search(callback, faceFile, groupId);
    }

    private void handleSearchSuccess(FaceSearchResponse user) {
        String jsonData = user.getJsonRes();
        Logger.log("人脸百度返回数据   " + jsonData);
        String bestUserId = "";
        String userInfo = "";
        String faceToken = "";
        if (TextUtils.isEmpty(jsonData)) {
            return;
        }
        // Starts at 0.0, so if parsing throws or the user list is empty the score stays 0 and the
        // attempt counts as a failed match below.
        double score = 0.0;
        try {

            JSONObject jsonObject = new JSONObject(jsonData);
            JSONObject result = jsonObject.optJSONObject("result");
            if (result != null) {
                JSONArray userList = result.optJSONArray("user_list");
                int length = userList.length();
                faceToken = result.getString("face_token");
                // 取分数最高的用户
                for (int i = 0; i < length; i++) {
                    JSONObject o = (JSONObject) userList.get(i);
                    if (o == null) {
                        continue;
                    }
                    double tempScore = o.getDouble("score");
                    if (tempScore > score) {
                        score = tempScore;
                        bestUserId = o.getString("user_id");
                        userInfo = o.getString("user_info");
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A best score of 79.9 shows the failure text and relabels the button for another scan;
        // 80.0 or more goes on to the login request.
        if (score < 80) {
            nextButton.setText("再次扫描人脸");
            reasonText.setTextColor(getResources().getColor(R.color.redColor));
            reasonText.setText("登录失败，非本人登录");
        } else {
            reasonText.setTextColor(getResources().getColor(R.color.blackColor));
            reasonText.setText("验证成功，等待登录");
            //百度人脸认证登录
            showLoadingDialog();
            // The best match's user_info is sent as the login name and its user_id as the id,
            // together with the face_token from the search result.
            loginWithFace(userInfo, bestUserId,faceToken);
        }
    }

    private void handleSearchError(FaceSdkException error) {
        nextButton.setText("再次扫描人脸");
        reasonText.setTextColor(getResources().getColor(R.color.redColor));
        // Messages are compared exactly, so any other wording falls through to the generic failure
        // text.
        if (error.getErrorMessage().equals("liveness check fail")) {
            reasonText.setText("请不要用照片登录");

        } else if (error.getErrorMessage().equals("match user is not found")) {
            reasonText.setText("找不到匹配用户");
        } else {
            reasonText.setText("登录失败");
        }
    }

    /**
     * 在线登录
     *
     * @param userName 用户名
     * @param userId    用户id
     */
    private void loginWithFace(String userName, String userId,String faceToken) {
        Gson gson = new Gson();
        // The signed string lists the five fields in a fixed order as name=value joined by "&",
        // then appends a fixed trailing string after the last "&" with no key; reordering fields
        // or changing a value changes the resulting hash.
        String param = new StringBuffer().append("faceToken=").append(faceToken).append("&")
                .append("appKey=").append("YOUR_APP_KEY").append("&")
                .append("id=").append(userId).append("&")
                .append("loginName=").append(userName).append("&")
                .append("sys_type=").append("demo_mobilemall").append("&")
                .append("YOUR_SIGN_SECRET")
                .toString();
        String sign = "";
        try {
            // If hashing throws, sign stays empty and the request is still sent with that empty
            // value.
            sign = VerifyLoginActivity.md5(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> params = null;
        Map<String, String> headers = null;
        try {
            params = new HashMap<>();
            params.put("loginName", userName);
            params.put("faceToken", faceToken);
            params.put("appKey", "YOUR_APP_KEY");
            params.put("id", userId);
            params.put("sys_type", "demo_mobilemall");
            params.put("sign", sign);
            // The headers are derived from the finished parameter map, including sign, so every
            // parameter must be put in before this call.
            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .post()
                .url("https://api.wallet.example/login/faceLogin")
                .headers(headers)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleLoginResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        nextButton.setText("再次扫描人脸");
                        reasonText.setTextColor(getResources().getColor(R.color.redColor));
                        reasonText.setText("登录失败");
                    }

                    // Any exception from parsing or a missing field lands in the outer catch and
                    // shows the generic failure text; a non-200 status only shows the server
                    // message and leaves the button label as it was.
                    public void handleLoginResponse(String response, int id) {
                        try {
                            loadingDialog.dismiss();
                            Logger.log("人脸识别登录   " + response);
                            MainBean bean = gson.fromJson(response, MainBean.class);
                            // The status is compared as the string "200", so a numeric or
                            // differently formatted status takes the else branch.
                            if (bean.getStatus().equals("200")) {
                                try {
                                    //标记为人脸登录
                                    PrefsHelper prefsHelper1 = new PrefsHelper(
                                            VerifyLoginActivity.this, "login");
                                    // The face-login flag goes to the "login" file, while the
                                    // account details below go to the separate "lzb" file.
                                    prefsHelper1.save(new PrefsHelper.PrefEntry(
                                            "loginFace", "true"));

                                    String userInfoJson;
                                    // The user info field arrives URL-encoded; it is decoded as
                                    // UTF-8 before being parsed as JSON into LoginUserInfo.
                                    userInfoJson = URLDecoder.decode(bean.getResult().getUserInfo(), "UTF-8");
                                    Logger.log("验证用户名是否已存在解密后： " + userInfoJson);
                                    LoginUserInfo result = gson.fromJson(
                                            userInfoJson, LoginUserInfo.class);
                                    //存储登录成功的用户信息
                                    PrefsHelper prefsHelper = new PrefsHelper(
                                            VerifyLoginActivity.this, "lzb");
                                    prefsHelper.save(new PrefsHelper.PrefEntry(
                                            "certificationMobile", result
                                            .getCertificationMobile()));
                                    prefsHelper.save(new PrefsHelper.PrefEntry(
                                            "loginName", result.getLoginName()));
                                    prefsHelper.save(new PrefsHelper.PrefEntry(
                                            "nickname", result.getNickname()));
                                    prefsHelper.save(new PrefsHelper.PrefEntry(
                                            "roleType", result.getRoleType()));
                                    prefsHelper.save(new PrefsHelper.PrefEntry(
                                            "roleName", result.getRoleName()));
                                    prefsHelper.save(new PrefsHelper.PrefEntry(
                                            "userId", result.getUserId()));
                                    prefsHelper.save(new PrefsHelper.PrefEntry(
                                            "userName", result.getUserName()));
                                    prefsHelper.save(new PrefsHelper.PrefEntry(
                                            "eosAccount", bean.getResult().getEosAccount()));
                                    // memberDay and, below, appMessage are reset to "false" on
                                    // every successful face login.
                                    prefsHelper.save(new PrefsHelper.PrefEntry(
                                            "memberDay", "false"));
                                    //存储推广码的名字
                                    prefsHelper.save(new PrefsHelper.PrefEntry(
                                            "promoteName", bean.getResult().getPromoteName()));
                                    prefsHelper.save(new PrefsHelper.PrefEntry(
                                            "appMessage", "false"));
                                    prefsHelper.save(new PrefsHelper.PrefEntry(
                                            "shouldStoreActivekeyFlage", bean.getResult().getShouldStoreActivekeyFlage()));
                                    ToastUtil.show(
                                            VerifyLoginActivity.this, "登录成功");

                                    Intent intent = new Intent(
                                            VerifyLoginActivity.this,
                                            MainActivity.class);
                                    startActivity(intent);
                                    // Finishing after starting MainActivity removes this screen
                                    // from the back stack, so Back does not return to the login
                                    // screen.
                                    VerifyLoginActivity.this.finish();

                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtil.show(VerifyLoginActivity.this, bean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            nextButton.setText("再次扫描人脸");
                            reasonText.setTextColor(getResources().getColor(R.color.redColor));
                            reasonText.setText("登录失败");
                        }
                    }
                });
    }

    /**
     * Hashes the UTF-8 bytes of the string with MD5 and returns the 16-byte digest as 32 uppercase
     * hex characters.
     */
    public static String md5(String param) throws Exception {
        MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
        byte[] bs = digest.digest(param.getBytes("UTF-8"));
        String sign = bytesToHex(bs);
        return sign;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder md5str = new StringBuilder();
        //把生成的数字，转成对应的 16进制字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            // Java bytes are signed, so negative values are shifted into 0–255: byte -1 becomes
            // 255 and gives "FF", while byte 10 is padded to "0A" so each byte always yields two
            // characters.
            digital = bytes[i];
            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital).toUpperCase());
        }
        return md5str.toString();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the camera is requested, so only the first result is checked; an empty array, as
        // when the prompt is interrupted, counts as a refusal and shows the toast.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, FaceLivenessActivity.class);
                startActivityForResult(intent, 100);
            } else {
                Toast.makeText(this, "人脸扫描需要相机权限", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showLoadingDialog() {
        // Builds a new dialog on every call; touches outside it do not close it, so only the
        // callbacks dismiss it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }


    @Override
    protected int getLayoutId() {
        // Supplies the layout that BaseActivity inflates, so every id looked up in initView must
        // exist in it.
        return R.layout.face_verify_login;
    }

}
