/*
 * Runs the real-name check: the user photographs the front of an ID card, OCR fills in the name
 * and number, and submitting posts them, signed, to the server. initData starts the OCR camera's
 * native helper with the OCR license, and onDestroy releases it. Tapping the image starts
 * CameraActivity with request code 100, writing to the front-image file; onActivityResult then
 * calls recognizeIdCard, which fills both fields and shows the photo. submitRealName requires both
 * fields to be non-empty. On status 200 it stores the returned name as the nickname, posts
 * Events.IdCardEvent(true) on EventBus and closes the screen.
 */
package com.minelio.lvzhoupurse.myset.center;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.google.gson.Gson;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.diagnose.pay.events.Events;
import com.minelio.lvzhoupurse.login.bean.MainBean;
import com.minelio.lvzhoupurse.login.certification.b.ImageFiles;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 实名认证
 */
public class UserRealNameActivity extends BaseActivity {

    private RelativeLayout backLayout;
    private TextView titleView;

    private EditText nameEdit, numberEdit;
    private ImageView frontImageView;
    private Button submitButton;

    /**
     * Created by showLoadingDialog before OCR recognition and before submitting; the callbacks of
     * each dismiss it.
     */
    private LoadingDialog loadingDialog;
    /**
     * The "lzb" preferences; userId is read from them and "nickname" is written back after a
     * successful check.
     */
    private PrefsHelper prefs;
    private String userId;
    /**
     * idNumber and realName hold the last front-side OCR result; submitRealName reads the edit
     * fields instead, so the user's corrections are what get sent.
     */
    private String idNumber = "";
    private String realName = "";

    @Override
    protected int getLayoutId() {
        return R.layout.user_real_name_authentication;
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.title_name);
        backLayout = findViewById(R.id.back);

        nameEdit = findViewById(R.id.user_authentication_name);
        numberEdit = findViewById(R.id.user_authentication_number);
        frontImageView = findViewById(R.id.user_authentication_img);
        submitButton = findViewById(R.id.user_authentication_submission);

        backLayout.setOnClickListener(this);
        frontImageView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleView.setText("实名认证");

        prefs = new PrefsHelper(this, "lzb");
        userId = prefs.getString("userId");

        // Native init errors 10, 11 and 12 map to fixed messages and any other code is logged as
        // its number; every error shows the same toast.
        CameraNativeHelper.init(this, OCR.getInstance(this).getLicense(),
                new CameraNativeHelper.CameraNativeInitCallback() {
                    @Override
                    public void onError(int errorCode, Throwable e) {
                        String msg;
                        switch (errorCode) {
                            case 10:
                                msg = "加载so失败，请确保apk中存在ui部分的so";
                                break;
                            case 11:
                                msg = "授权本地质量控制token获取失败";
                                break;
                            case 12:
                                msg = "本地质量控制";
                                break;
                            default:
                                msg = String.valueOf(errorCode);
                        }
                        Logger.log("本地质量控制初始化错误，错误原因： " + msg);
                        ToastUtil.show(UserRealNameActivity.this,"初始化身份证识别失败");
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
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.user_authentication_img:
                Intent intent = new Intent(this, CameraActivity.class);
                // The camera saves the photo to the same front-image file that onActivityResult
                // later passes to OCR.
                intent.putExtra("outputFilePath",
                        ImageFiles
                                .getFrontFile(getApplication())
                                .getAbsolutePath());
                intent.putExtra("nativeEnable", true);
                intent.putExtra("nativeEnableManual", true);
                // onActivityResult requires a non-empty "contentType" in the returned Intent
                // before it starts recognition.
                intent.putExtra("contentType", "IDCardFront");
                startActivityForResult(intent, 100);
                break;
            case R.id.user_authentication_submission:
                submitRealName();
                break;
        }
    }

    private void submitRealName() {
        // Only emptiness is checked here; the ID number's format is not checked.
        if (nameEdit.getText().toString().length() == 0) {
            ToastUtil.show(this, "请输入您的真实姓名");
            return;
        } else if (numberEdit.getText().toString().length() == 0) {
            ToastUtil.show(this, "请输入您的身份证号码");
            return;
        }

        // Shown before signing; the onError and onResponse callbacks dismiss it.
        showLoadingDialog();

        Map<String, String> headers = null;
        Map<String, String> params = null;
        try {
            params = new HashMap<>();
            params.put("userId", userId);
            params.put("name", nameEdit.getText().toString());
            params.put("cardNO", numberEdit.getText().toString());
            // The same params map is signed into headers and posted as form fields. If signing
            // throws, the trace is printed and the request is still sent, with headers left null.
            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final Gson gson = new Gson();
        OkHttpUtils.post()
                .url("https://api.wallet.example/user/idCardCheck")
                .headers(headers)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.log("认证:onError");
                        loadingDialog.dismiss();
                        ToastUtil.show(UserRealNameActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        try {
                            Logger.log("认证身份证:    " + response);
                            JSONObject result = new JSONObject(response);
                            // Status is read as an int from the raw JSON before the full Gson
                            // parse; on any other status the server's "message" is shown.
                            if (result.getInt("status") == 200) {
                                MainBean mainBean = gson.fromJson(response, MainBean.class);

                                if (mainBean != null) {
                                    // The nickname is saved only when the returned name is
                                    // non-empty, so a blank name keeps the previous one.
                                    if(!TextUtils.isEmpty(mainBean.getResult().getName())){
                                        prefs.save(new PrefsHelper.PrefEntry("nickname",
                                                mainBean.getResult().getName()));
                                    }

                                    // Subscribers learn of the success before the screen closes;
                                    // finish() only schedules closing, so the toast after it still
                                    // appears.
                                    EventBus.getDefault().post(new Events.IdCardEvent(true));
                                    UserRealNameActivity.this.finish();
                                    ToastUtil.show(UserRealNameActivity.this, mainBean.getMessage());
                                } else {
                                    ToastUtil.show(UserRealNameActivity.this, "数据请求异常，请稍后再试！");
                                }
                            } else {
                                String msg = result.getString("message");
                                ToastUtil.show(UserRealNameActivity.this, msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(UserRealNameActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    /**
     * 识别身份证图片
     *
     * @param idCardSide "front" 为正面，"back" 为反面
     * @param filePath   身份证图片路径
     */
    private void recognizeIdCard(final String idCardSide, final String filePath) {
        // Only the "front" side updates the screen; for "back", the result is logged and nothing
        // else changes.
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);

        // 设置方向检测
        param.setDetectDirection(true);

        // 设置图像压缩质量
        param.setImageQuality(20);

        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    loadingDialog.dismiss();
                    Logger.log("身份证 返回结果  " + result.toString());
                    try {
                        if ("front".equals(idCardSide)) {
                            idNumber = result.getIdNumber().toString();
                            realName = result.getName().toString();

                            if (idNumber != null) {
                                nameEdit.setText(realName);
                                numberEdit.setText(idNumber);
                                //加载身份证照片
                                Bitmap headerImg = null;
                                // A failed bitmap load is swallowed, leaving headerImg null, so
                                // setImageBitmap then clears the image.
                                try {
                                    headerImg = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(filePath)));
                                } catch (Exception e) {
                                }
                                frontImageView.setImageBitmap(headerImg);

                            } else {
                                ToastUtil.show(UserRealNameActivity.this, "扫描身份证出错，请重新扫描");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.show(UserRealNameActivity.this, "扫描身份证出错，请稍后再试");
                    }
                }
            }

            @Override
            public void onError(OCRError error) {
                loadingDialog.dismiss();
                Logger.log("返回结果出错  " + error.getMessage());
                ToastUtil.show(UserRealNameActivity.this, "扫描身份证出错，请稍后再试");

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 100 reads the front-image file and shows the loading dialog; code 101 reads the
        // back-image file without one.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                showLoadingDialog();

                String contentType = data.getStringExtra("contentType");
                // The path comes from ImageFiles rather than the result Intent and matches the
                // outputFilePath given to CameraActivity.
                String filePath = ImageFiles.getFrontFile(getApplicationContext()).getAbsolutePath();
                if (!TextUtils.isEmpty(contentType)) {
                    recognizeIdCard("front", filePath);
                }
            }
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {

            if (null != data) {
                String contentType = data.getStringExtra("contentType");
                String filePath = ImageFiles.getBackFile(getApplicationContext()).getAbsolutePath();
                if (!TextUtils.isEmpty(contentType)) {
                    recognizeIdCard("back", filePath);
                }
            }
        }
    }

    /**
     * A new dialog replaces the field on each call; touches outside do not close it.
     */
    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    protected void onDestroy() {
        // 释放内存资源
        CameraNativeHelper.release();
        super.onDestroy();
    }
}
