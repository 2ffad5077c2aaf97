/*
 * Collects the applicant's identity details for shop registration and posts them together with the
 * shop and address data handed over by the earlier registration screens. Tapping either card image
 * opens a camera activity that writes a photo to the file ImageFiles supplies for that side.
 * onActivityResult maps the request code back to that file and passes it to recognizeIdCard, whose
 * OCR callback fills the name, number, authority and date fields. submitApplication checks the six
 * text fields, signs the combined parameter map into headers, posts it, and on status "200" opens
 * the login screen. The native quality-control model is set up in initData and released in
 * onDestroy, so those two calls stay paired.
 */
package com.minelio.lvzhoupurse.login.certification;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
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
import com.minelio.lvzhoupurse.login.LoginActivity;
import com.minelio.lvzhoupurse.login.certification.b.ImageFiles;
import com.minelio.lvzhoupurse.login.bean.MainBean;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 注册-填写申请人信息并提交店铺资料
 */

public class CertificationApplicantActivity extends BaseActivity {
    /**
     * Each view is the click target that starts capture for its side, and it shows the captured
     * photo only after a recognition that passes the field checks in recognizeIdCard.
     */
    private ImageView positiveImage, behindImage;  //正反面图片
    /**
     * OCR fills these fields but they stay editable, and submitApplication reads them directly, so
     * corrections typed by the user are what get sent; validityInput receives the issuing
     * authority from the back-side scan.
     */
    private EditText nameInput, phoneInput, numberInput, validityInput, startDateInput, endDateInput;//姓名       手机号         身份证号         签证机构              起始有效期              结束有效期
    private Button submitButton;
    private RelativeLayout backLayout;
    private TextView titleView;

    private boolean initialized = false;
    private LoadingDialog loadingDialog;
    private ProgressDialog progressDialog;
    private String contentSide = "1";

    private String frontImagePath = "";
    private String backImagePath = "";
    /**
     * Raw values from the latest OCR pass: a front scan overwrites address, number, name, gender
     * and ethnicity, a back scan overwrites the two dates and the authority, and only some of them
     * are copied into the inputs.
     */
    private String cardAddress = "";
    private String idNumber = "";
    private String cardName = "";
    private String gender = "";
    private String ethnic = "";
    private String signDate = "";
    private String expiryDate = "";
    private String issueAuthority = "";

    private String loginId;
    private String loginName;
    /**
     * The empty defaults hold only until initData runs, which replaces every one of these with
     * getStringExtra, null when the extra is missing.
     */
    private String outsidePhone = "";
    private String insidePhone = "";
    private String businessType = "";
    private String shopName = "";
    /**
     * Location values are passed through untouched from the intent into the request map.
     */
    private String provinceCode;
    private String provinceName;
    private String cityCode;
    private String cityName;
    private String districtCode;
    private String districtName;
    private String address;
    private String longitude;
    private String latitude;

    @Override
    protected int getLayoutId() {
        return R.layout.login_shop_certification_applicant;
    }

    @Override
    protected void initView() {
        titleView = (TextView) findViewById(R.id.title_name);
        backLayout = (RelativeLayout) findViewById(R.id.back);
        nameInput = (EditText) findViewById(R.id.shop_applicant_name);
        phoneInput = (EditText) findViewById(R.id.shop_applicant_phone);
        numberInput = (EditText) findViewById(R.id.shop_applicant_number);
        validityInput = (EditText) findViewById(R.id.shop_applicant_validity);
        startDateInput = (EditText) findViewById(R.id.shop_applicant_start);
        endDateInput = (EditText) findViewById(R.id.shop_applicant_end);
        submitButton = (Button) findViewById(R.id.shop_applicant_submission);
        positiveImage = (ImageView) findViewById(R.id.shop_applicant_positive);
        behindImage = (ImageView) findViewById(R.id.shop_applicant_behind);

        backLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        positiveImage.setOnClickListener(this);
        behindImage.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleView.setText("填写申请人信息");

        loginId = getIntent().getStringExtra("loginId");
        loginName = getIntent().getStringExtra("loginName");

        //店铺照片和名称
        outsidePhone = getIntent().getStringExtra("outsidePhone");
        insidePhone = getIntent().getStringExtra("insidePhone");
        businessType = getIntent().getStringExtra("businessType");
        shopName = getIntent().getStringExtra("shopName");
        //省市区，详细地址和经纬度
        provinceCode = getIntent().getStringExtra("provinceCode");
        provinceName = getIntent().getStringExtra("provinceName");
        cityCode = getIntent().getStringExtra("cityCode");
        cityName = getIntent().getStringExtra("cityName");
        districtCode = getIntent().getStringExtra("districtCode");
        districtName = getIntent().getStringExtra("districtName");
        address = getIntent().getStringExtra("address");
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");



        // The helper is initialised with the OCR licence because each camera intent sets
        // nativeEnableManual, leaving the native model's start here and its release in onDestroy
        // to this activity.
        CameraNativeHelper.init(this, OCR.getInstance(this).getLicense(),
                new CameraNativeHelper.CameraNativeInitCallback() {
                    @Override
                    public void onError(int errorCode, Throwable e) {
                        String msg;
                        // Codes 10 to 12 get readable log text; any other code is logged as its
                        // number, for example 13 logs "13". Every failure also shows the same
                        // toast to the user.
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
                        ToastUtil.show(CertificationApplicantActivity.this, "初始化身份证识别失败");
                    }
                });
    }

    @Override
    protected void initListener() {
        // Only configures the progress dialog; submission shows the separate LoadingDialog
        // instead.
        initProgressDialog();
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
            case R.id.shop_applicant_submission:
                submitApplication();
                break;
            case R.id.shop_applicant_positive:
                contentSide = "1";

                // 拍照的本地存放地址
                Intent intent = new Intent(this, CameraActivity.class);
                intent.putExtra("outputFilePath",
                        ImageFiles.getFrontFile(getApplication()).getAbsolutePath());
                intent.putExtra("nativeEnable", true);
                // 本地模型由CameraNativeHelper手动初始化和释放
                intent.putExtra("nativeEnableManual", true);
                intent.putExtra("contentType", "IDCardFront");
                // Request code 100 marks the front side; onActivityResult uses it to choose the
                // front file and the "front" OCR side, so the output path here must match the one
                // read there.
                startActivityForResult(intent, 100);
                break;
            case R.id.shop_applicant_behind:
                contentSide = "2";

                // 拍照的本地存放地址
                Intent intentBack = new Intent(this, CameraActivity.class);
                intentBack.putExtra("outputFilePath",
                        ImageFiles.getBackFile(getApplication()).getAbsolutePath());
                intentBack.putExtra("nativeEnable", true);
                // 本地模型由CameraNativeHelper手动初始化和释放
                intentBack.putExtra("nativeEnableManual", true);
                intentBack.putExtra("contentType", "IDCardBack");
                // Request code 101 marks the back side and is matched with the back file and the
                // "back" OCR side in onActivityResult.
                startActivityForResult(intentBack, 101);
                break;
            default:
                break;
        }
    }


    /**
     * Validates in the order name, number, authority, start date, end date, phone, stopping at the
     * first empty field with its own toast; only length zero is rejected, so a single space
     * passes.
     */
    private void submitApplication() {
        if (nameInput.getText().toString().length() == 0) {
            ToastUtil.show(this, "请输入您的真实姓名");
            return;
        }
        if (numberInput.getText().toString().length() == 0) {
            ToastUtil.show(this, "请输入您的身份证号");
            return;
        }
        if (validityInput.getText().toString().length() == 0) {
            ToastUtil.show(this, "请输入您的签证机构");
            return;
        }
        if (startDateInput.getText().toString().length() == 0) {
            ToastUtil.show(this, "请输入起始有效期");
            return;
        }
        if (endDateInput.getText().toString().length() == 0) {
            ToastUtil.show(this, "请输入结束有效期");
            return;
        }
        if (phoneInput.getText().toString().length() == 0) {
            ToastUtil.show(this, "请填写手机号");
            return;
        }
        // The dialog is shown before the request is built, and both network callbacks dismiss it.
        showLoadingDialog();
        // If building or signing throws, the exception is only printed and the post below still
        // runs, with paramsSign left null.
        Map<String, String> paramsSign = null;
        Map<String, String> params = null;
        try {
            params = new HashMap<>();
            params.put("loginId", loginId);//店铺信息
            params.put("loginName", loginName);//店铺信息
            params.put("userName", nameInput.getText().toString());//申请人
            params.put("idNumber", numberInput.getText().toString());//申请人
            params.put("idFrontImg", "");//申请人
            params.put("idBackImg", "");//申请人
            params.put("idStartDate", startDateInput.getText().toString());//申请人
            params.put("idEndDate", endDateInput.getText().toString());//申请人
            params.put("licenceImage", "");//申请人
            params.put("servicePhone", phoneInput.getText().toString());//店铺信息
            params.put("shopOutImg", outsidePhone);//店铺信息
            params.put("shopInImg", insidePhone);//店铺信息
            params.put("shopName", shopName);//店铺信息
            params.put("provinceCode", provinceCode);//地址信息
            params.put("provinceName", provinceName);//地址信息
            params.put("cityCode", cityCode);//地址信息
            params.put("cityName", cityName);//地址信息
            params.put("districtCode", districtCode);//地址信息
            params.put("districtName", districtName);//地址信息
            params.put("address", address);//地址信息
            params.put("longitude", longitude);//地址信息
            params.put("latitude", latitude);//地址信息
            params.put("businessType", businessType);//店铺信息

            // The header map is derived from params at this point, so every parameter has to be
            // put into the map before this call.
            paramsSign = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The parser is captured by the anonymous callback below and used only when the response
        // arrives.
        Gson gson = new Gson();
        OkHttpUtils
                .post().url("https://api.shop-service.example/shop/fillShopInfo").headers(paramsSign)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.log("注册:onError");
                        loadingDialog.dismiss();
                        ToastUtil.show(CertificationApplicantActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // Dismissing before parsing closes the dialog even when parsing throws
                        // below.
                        loadingDialog.dismiss();
                        try {
                            Logger.log("注册:onResponse" + "    " + response);
                            MainBean mainBean = gson.fromJson(response, MainBean.class);
                            // Status is compared as the string "200"; a missing status, malformed
                            // JSON or empty body throws and is reported by the catch as a request
                            // error.
                            if (mainBean.getStatus().equals("200")) {
                                // On success the login screen opens and this screen finishes; any
                                // other status only shows the server message and leaves the form
                                // in place for another try.
                                Intent intent = new Intent(CertificationApplicantActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                                ToastUtil.show(CertificationApplicantActivity.this, mainBean.getMessage());
                            } else {
                                ToastUtil.show(CertificationApplicantActivity.this, mainBean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(CertificationApplicantActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    /**
     * The side string, "front" or "back", both tells the OCR call which face to read and selects
     * the branch that handles the result.
     */
    private void recognizeIdCard(final String side, final String filePath) {
        IDCardParams idCardParams = new IDCardParams();
        idCardParams.setImageFile(new File(filePath));

        // 设置身份证正反面
        idCardParams.setIdCardSide(side);

        // 设置方向检测
        idCardParams.setDetectDirection(true);

        // 设置图像压缩质量
        idCardParams.setImageQuality(20);

        // A null result is ignored without any message; only a non-null result updates the stored
        // fields and inputs.
        OCR.getInstance(this).recognizeIDCard(idCardParams, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    Logger.log("身份证 返回结果  " + result.toString());
                    try {
                        // Each getter result is converted with toString, so a field missing from
                        // the result throws, the catch shows a retry toast, and earlier fields in
                        // this branch are already overwritten while the inputs stay unchanged.
                        if ("front".equals(side)) {

                            cardAddress = result.getAddress().toString(); //地址
                            idNumber = result.getIdNumber().toString();   //身份证号
                            cardName = result.getName().toString(); //姓名
                            gender = result.getGender().toString();  //性别
                            ethnic = result.getEthnic().toString();    //民族

                            if (null != idNumber) {
                                nameInput.setText(cardName);
                                numberInput.setText(idNumber);
                                positiveImage.setImageURI(Uri.fromFile(new File(filePath)));
                            } else {
                                ToastUtil.show(CertificationApplicantActivity.this, "扫描身份证出错，请重新扫描");
                            }

                        } else if ("back".equals(side)) {

                            // The back branch fills the inputs only when the expiry date is
                            // non-empty; for example an empty expiry string leaves the inputs
                            // untouched and asks for a rescan, though the stored date fields were
                            // already replaced.
                            signDate = result.getSignDate().toString();//开始签证日期
                            expiryDate = result.getExpiryDate().toString();   //过期日期
                            issueAuthority = result.getIssueAuthority().toString(); //签发单位

                            if (null != expiryDate && !expiryDate.equals("")) {
                                validityInput.setText(issueAuthority);
                                startDateInput.setText(signDate);
                                endDateInput.setText(expiryDate);
                                behindImage.setImageURI(Uri.fromFile(new File(filePath)));
                            } else {
                                ToastUtil.show(CertificationApplicantActivity.this, "扫描身份证出错，请重新扫描");
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.show(CertificationApplicantActivity.this, "扫描身份证出错，请稍后再试");
                    }
                }
            }

            @Override
            public void onError(OCRError error) {
                // OCR failures are logged with the SDK message and shown as a generic retry toast.
                Logger.log("返回结果出错  " + error.getMessage());
                ToastUtil.show(CertificationApplicantActivity.this, "扫描身份证出错，请稍后再试");
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String contentType = data.getStringExtra("contentType");
                String filePath = ImageFiles.getFrontFile(getApplicationContext()).getAbsolutePath();
                if (!TextUtils.isEmpty(contentType)) {
                    recognizeIdCard("front", filePath);
                }
            }
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String contentType = data.getStringExtra("contentType");
                String filePath = ImageFiles.getBackFile(getApplicationContext()).getAbsolutePath();
                if (!TextUtils.isEmpty(contentType)) {
                    recognizeIdCard("back", filePath);
                }
            }
        }
    }

    /**
     * A new dialog replaces the field on every submit, and touches outside it do not close it, so
     * it stays until a request callback dismisses it.
     */
    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }


    @Override
    protected void onDestroy() {
        CameraNativeHelper.release();
        super.onDestroy();
    }

    private void initProgressDialog() {
        // Configured as a non-cancelable spinner carrying a loading message.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("信息加载中...");
        progressDialog.setCancelable(false);

    }
}
