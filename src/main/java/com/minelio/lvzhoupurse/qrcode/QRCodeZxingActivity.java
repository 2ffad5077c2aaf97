/*
 * Runs a QR scanning screen that reads codes from the live camera view or from an image picked
 * from the gallery, then routes each decoded JSON payload by its contentType field. Both input
 * paths pause scanning through onStop and pass the text to handleScanResult. That method opens a
 * payment, transfer or association screen, returns the content to the calling screen, or calls
 * onStart to resume scanning and shows a toast. Some types first go through a POST whose reply
 * decides the next screen. The pageNumber extra read in initData picks what happens for codes
 * without a codeType, and the stored user id is checked against the code's owner for two types.
 */
package com.minelio.lvzhoupurse.qrcode;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.google.zxing.Result;
import com.google.gson.Gson;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.myset.associated.AssociatedAccountAddActivity;
import com.minelio.lvzhoupurse.pay.MedicinePlanSuanniPayActivity;
import com.minelio.lvzhoupurse.pay.PayLzbActivity;
import com.minelio.lvzhoupurse.pay.PayMethodActivity;
import com.minelio.lvzhoupurse.qrcode.bean.CodeReceiptBean;
import com.minelio.lvzhoupurse.qrcode.bean.LvzhouPayBean;
import com.minelio.lvzhoupurse.qrcode.bean.OrgBaseInfo;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.minelio.lvzhoupurse.util.CipherUtil.ParamEncoder;
import com.minelio.lvzhoupurse.util.decode.AsyncQrDecoder;
import com.minelio.lvzhoupurse.util.decode.ScanResultCallback;
import com.minelio.lvzhoupurse.util.photo.UriPathResolver;
import com.minelio.lvzhoupurse.wallet.accounts.TransferAccountsActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself in initView as the scan view's delegate, so decoded text and camera errors
 * arrive at the delegate callbacks below.
 */
public class QRCodeZxingActivity extends BaseActivity implements QRCodeView.Delegate {
    private RelativeLayout backButton;
    private LinearLayout lampLayout, albumLayout;
    private TextView titleView;
    private ZXingView zxingView;
    /**
     * Boxed Boolean starting at false. It is read only in the lamp click branch.
     */
    private Boolean isOn = false;
    private ImageView lampImage;
    /**
     * contentType and codeType are set by handleScanResult. The network callbacks read contentType
     * later when they build the next screen's intent, so it holds the most recently handled code.
     * loginId and loginName come from preferences in initData.
     */
    private String loginName, contentType, codeType, loginId;
    /**
     * initData overwrites this default with the intent extra. handleScanResult compares it with
     * "accounts", "main" and "associated", and the relaunch after a camera grant forwards it.
     */
    private String pageNumber = "";

    @Override
    protected int getLayoutId() {
        return R.layout.qrcode_scan_zxing;
    }

    @Override
    protected void initView() {
        backButton = (RelativeLayout) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title_name);
        lampLayout = (LinearLayout) findViewById(R.id.qrcode_zxing_lamp);
        albumLayout = (LinearLayout) findViewById(R.id.qrcode_zxing_album);
        lampImage = (ImageView) findViewById(R.id.zxing_lamp_image);
        zxingView = (ZXingView) findViewById(R.id.zxingview);
        zxingView.setDelegate(this);
        backButton.setOnClickListener(this);
        lampLayout.setOnClickListener(this);
        albumLayout.setOnClickListener(this);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        titleView.setText("扫描二维码");
        // Preferences file named "lzb". The user id read here is compared with the owner fields of
        // PS001 and VINUXPAY001 codes, and the login name is sent with scan payments.
        PrefsHelper prefsHelper = new PrefsHelper(this, "lzb");
        loginId = prefsHelper.getString("userId");
        loginName = prefsHelper.getString("loginName");
        pageNumber = getIntent().getStringExtra("pageNumber");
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
            case R.id.qrcode_zxing_lamp:
                // isOn tracks the lamp state and its icon. It is changed here and reset in onStop,
                // where stopping the camera turns the lamp off.
                if (isOn) {
                    zxingView.k();
                    lampImage.setImageDrawable(getResources().getDrawable(R.drawable.zxing_lamp_un));
                    isOn = false;
                } else {
                    zxingView.j();
                    lampImage.setImageDrawable(getResources().getDrawable(R.drawable.zxing_lamp));
                    isOn = true;
                }
                break;
            case R.id.qrcode_zxing_album:
                // Without storage permission this asks with request code 2 and returns.
                // onRequestPermissionsResult opens the picker once the permission is granted, so
                // the user need not tap again.
                if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    return;
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                // Request code 10 is the value onActivityResult checks before decoding the picked
                // image.
                startActivityForResult(intent, 10);
                break;
        }
    }

    @Override
    protected void onStart() {
        Logger.log("onStart");
        // Without camera permission, two view methods are called and the permission is requested
        // with code 1. With it, two other view methods run. handleScanResult and the network
        // callbacks also call this method directly to resume scanning after a rejected code.
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            zxingView.e();
            zxingView.g();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            zxingView.d();
            zxingView.i();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        Logger.log("onStop");
        // Also called directly after each camera or gallery read, before the result is handled.
        // The flag and icon reset here keep the lamp button in step with the view.
        zxingView.e();
        isOn = false;
        lampImage.setImageDrawable(getResources().getDrawable(R.drawable.zxing_lamp_un));
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Logger.log("onDestroy");
        zxingView.l();
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Pause the camera while the result is handled
        QRCodeZxingActivity.this.onStop();
        vibrate();
        Logger.log("手机扫描结果：  " + result);
        Logger.log("loginId：  " + loginId);
        // Camera and gallery reads share this handler, so a new content type needs adding in one
        // place only.
        handleScanResult(result);
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean b) {

    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Only a toast is shown; nothing retries opening the camera here.
        ToastUtil.show(QRCodeZxingActivity.this, "扫描二维码需要相机权限");
    }

    private void vibrate() {
        //定义震动
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        // Vibrate duration is in milliseconds, so this is a 200 ms buzz as feedback for a read.
        vibrator.vibrate(200);
    }

    @Override
    protected void onActivityResult(int requestCode, int result, Intent data) {
        super.onActivityResult(requestCode, result, data);
        // Only the picker launched with request code 10 is handled, and only when an image was
        // actually picked. A cancelled pick returns without decoding.
        if (requestCode == 10 && result == RESULT_OK) {
            Uri uri = data.getData();
            // Turns the content Uri into a file path for the decoder. The decoder callback either
            // forwards the Result or shows a failure toast.
            String path = UriPathResolver.getPath(this, uri);
            new AsyncQrDecoder(path, new ScanResultCallback() {
                @Override
                public void onSuccess(Result result) {
                    QRCodeZxingActivity.this.onAlbumScanResult(result);
                }

                @Override
                public void onFailure() {
                    ToastUtil.show(QRCodeZxingActivity.this, "抱歉，解析失败，换个图片试试。");
                }
            }).run();
        }
    }

    public void onAlbumScanResult(Result result) {
        // Pauses the same way as a camera read, so a rejected code resumes through onStart on
        // either path. ZXing's Result.toString gives the decoded text, which is then parsed as
        // JSON.
        QRCodeZxingActivity.this.onStop();
        Logger.log("相册扫描结果：  " + result.toString());
        handleScanResult(result.toString());
    }

    // Dispatches the scanned JSON by its content type; onStart() resumes scanning on rejection
    private void handleScanResult(String result) {
        Log.e("qrc", "onQRResult: " + result);
        try {
            // Non-JSON text, or any missing key read with getString, throws JSONException; the
            // catch below resumes scanning. codeType uses optString, so an absent key gives an
            // empty string, which later selects the page-based branch.
            JSONObject jsonObject = new JSONObject(result);
            contentType = jsonObject.getString("contentType");
            codeType = jsonObject.optString("codeType");
            // Type 231201 looks up a shop through loadShopInfo. The accounts page rejects this
            // type, resumes scanning and asks for a personal transfer code instead.
            if (contentType.equals("231201")) {
                String codeContentValue = jsonObject.getString("codeContent");
                if (!pageNumber.equals("accounts")) {
                    loadShopInfo(codeContentValue, contentType);
                } else {
                    QRCodeZxingActivity.this.onStart();
                    ToastUtil.show(QRCodeZxingActivity.this, "请扫描个人转账二维码");
                }
            } else if (contentType.equals("PS001") || contentType.equals("PS001_MERGE")) {
                String journalCode = jsonObject.getString("codeContent");
                // The code's userId must equal the stored loginId. For example, stored "u1"
                // against a code carrying "u2" resumes scanning with a toast instead of opening
                // the pay screen.
                if (jsonObject.getString("userId").equals(loginId)) {
                    Intent intent = new Intent(QRCodeZxingActivity.this, MedicinePlanSuanniPayActivity.class);
                    intent.putExtra("codeContent", journalCode);
                    intent.putExtra("contentType", contentType);
                    startActivity(intent);
                } else {
                    QRCodeZxingActivity.this.onStart();
                    ToastUtil.show(QRCodeZxingActivity.this, "非本人支付！");
                }
            } else if (contentType.equals("VINUXPAY001")) {
                // Same owner check as above, but against the uid key. journalCode and clientType
                // are read only after it passes.
                String uid = jsonObject.getString("uid");
                if (uid.equals(loginId)) {
                    String journalCodeValue = jsonObject.getString("journalCode");
                    String clientType = jsonObject.getString("clientType");
                    submitScanPayment(journalCodeValue, clientType);
                } else {
                    QRCodeZxingActivity.this.onStart();
                    ToastUtil.show(QRCodeZxingActivity.this, "非本人支付！");
                }
            } else if (contentType.equals("HIS002")) {
                // HIS002 has no owner check and sends codeContent as the journal code to
                // submitScanPayment.
                String journalCodeValue = jsonObject.getString("codeContent");
                String clientType = jsonObject.getString("clientType");
                submitScanPayment(journalCodeValue, clientType);
            } else if (contentType != null) {
                String codeContentValue = jsonObject.getString("codeContent");
                if (!TextUtils.isEmpty(codeType)) {
                    loadOrgBaseInfo(codeContentValue);
                } else {
                    if (pageNumber.equals("main")) {
                        Intent i = new Intent(QRCodeZxingActivity.this, TransferAccountsActivity.class);
                        i.putExtra("codeContent", codeContentValue);
                        startActivity(i);
                    } else if (pageNumber.equals("accounts")) {
                        Intent i = new Intent(QRCodeZxingActivity.this, TransferAccountsActivity.class);
                        i.putExtra("codeContent", codeContentValue);
                        // setResult does not start the class named in this intent. The caller
                        // reads the codeContent extra from it in its own onActivityResult.
                        setResult(1, i);
                        finish();
                    } else if (pageNumber.equals("associated")) {
                        Intent i = new Intent(QRCodeZxingActivity.this, AssociatedAccountAddActivity.class);
                        i.putExtra("codeContent", codeContentValue);
                        setResult(1, i);
                        finish();
                    }
                }
            } else {
                ToastUtil.show(QRCodeZxingActivity.this, "扫码失败，请重新扫描");
            }
        } catch (JSONException e) {
            QRCodeZxingActivity.this.onStart();
            e.printStackTrace();
            ToastUtil.show(QRCodeZxingActivity.this, "扫码失败，请重新扫描");
        }
    }

    /**
     * Plain POST without signing headers, sending the scanned code as loginName. A successful
     * reply opens QRCodePayActivity with the organisation's name, login name and type taken from
     * the reply.
     */
    private void loadOrgBaseInfo(final String code) {
        final Gson gson = new Gson();
        OkHttpUtils.post().url("https://api.purse.example/app/getOrgBaseInfo")
                .addParams("loginName", code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        QRCodeZxingActivity.this.onStart();
                        ToastUtil.show(QRCodeZxingActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Logger.log("获取店铺信息:    " + response);
                            OrgBaseInfo codeBean = gson.fromJson(response, OrgBaseInfo.class);
                            // Status is compared as the string "200". Any other reply, a transport
                            // error or a parse failure resumes scanning with a toast.
                            if (codeBean.getStatus().equals("200")) {
                                Intent intent = new Intent(QRCodeZxingActivity.this, QRCodePayActivity.class);
                                intent.putExtra("codeContent", code);
                                // contentType is the activity field set by handleScanResult and
                                // read when the reply arrives, not a value captured at request
                                // time.
                                intent.putExtra("contentType", contentType);
                                intent.putExtra("orgName", codeBean.getResult().getOrgName());
                                intent.putExtra("loginName", codeBean.getResult().getLoginName());
                                intent.putExtra("orgType", codeBean.getResult().getOrgType());
                                startActivity(intent);
                            } else {
                                QRCodeZxingActivity.this.onStart();
                                ToastUtil.show(QRCodeZxingActivity.this, codeBean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            QRCodeZxingActivity.this.onStart();
                            ToastUtil.show(QRCodeZxingActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    /**
     * Signs the two form params into headers before posting. Unlike submitScanPayment, the values
     * are not passed through ParamEncoder. Success opens PayLzbActivity with the shop name and
     * rate from the reply.
     */
    private void loadShopInfo(final String codeContentValue, final String contentType) {

        Gson gson = new Gson();

        Map<String, String> headers  = null;
        Map<String, String> Params = null;

        try {
            Params = new HashMap<>();
            Params.put("qrCodeContent", codeContentValue);
            Params.put("contentType", contentType);

            // The header map is built from this same params map, which is also posted as the form
            // body below.
            headers = RequestSigner.sign(Params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final Gson finalGson = gson;
        OkHttpUtils.post().url("https://api.purse.example/shop/getShopInfo")
                                .headers(headers)
                                .params(Params)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        // A transport error resumes scanning so the user can try
                                        // the code again.
                                        QRCodeZxingActivity.this.onStart();
                                        ToastUtil.show(QRCodeZxingActivity.this, "请求超时，请重新请求！");
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        try {
                                            Logger.log("获取店铺信息:    " + response);
                                            CodeReceiptBean codeBean = finalGson.fromJson(response, CodeReceiptBean.class);
                                            // Status is compared as a string, as in
                                            // loadOrgBaseInfo. Any other value shows the server's
                                            // message and resumes scanning; a parse failure lands
                                            // in the catch and does the same with a generic toast.
                                            if (codeBean.getStatus().equals("200")) {
                                                Intent intent = new Intent(QRCodeZxingActivity.this, PayLzbActivity.class);
                                                intent.putExtra("codeContent", codeContentValue);
                                                intent.putExtra("contentType", contentType);
                                                intent.putExtra("shopName", codeBean.getResult().getShopName());
                                                intent.putExtra("rate", codeBean.getResult().getRate());
                                                startActivity(intent);
                                            } else {
                                                QRCodeZxingActivity.this.onStart();
                                                ToastUtil.show(QRCodeZxingActivity.this, codeBean.getMessage());
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            QRCodeZxingActivity.this.onStart();
                                            ToastUtil.show(QRCodeZxingActivity.this, "数据请求异常，请稍后再试！");
                                        }
                                    }
                                });
    }

    /**
     * Each value, including the stored loginName, passes through ParamEncoder before
     * RequestSigner.sign runs, so the headers are derived from the encoded values that are
     * actually posted.
     */
    private void submitScanPayment(final String journalCode, final String clientTypeValue) {
        Gson gson = new Gson();

        Map<String, String> headers  = null;
        Map<String, String> Params = null;

        try {
            Params = new HashMap<>();
            Params.put("journalCode", ParamEncoder.encode(journalCode));
            Params.put("clientType", ParamEncoder.encode(clientTypeValue));
            Params.put("loginName", ParamEncoder.encode(loginName));

            headers = RequestSigner.sign(Params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final Gson finalGson = gson;
        OkHttpUtils.post().url("https://api.purse.example/pay/baobei/scanTwoDimensionCode")
                .headers(headers)
                .params(Params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Like the other requests, a transport failure resumes scanning and shows
                        // a timeout toast.
                        QRCodeZxingActivity.this.onStart();
                        ToastUtil.show(QRCodeZxingActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Logger.log("星河支付:    " + response);
                            LvzhouPayBean payBackBean = finalGson.fromJson(response, LvzhouPayBean.class);
                            // Success copies the reply's deal, balance, amount, order and display
                            // fields into PayMethodActivity extras, along with a fixed order name
                            // and the current contentType.
                            if (payBackBean.getStatus().equals("200")) {
                                Intent intent = new Intent(QRCodeZxingActivity.this, PayMethodActivity.class);
                                intent.putExtra("contentType", contentType);
                                intent.putExtra("dealId", payBackBean.getResult().getDealId());
                                intent.putExtra("cherryId", payBackBean.getResult().getCherryId());
                                intent.putExtra("availableBalance", payBackBean.getResult().getAvailableBalance());
                                intent.putExtra("activateStatus", payBackBean.getResult().getActivateStatus());
                                intent.putExtra("amount", payBackBean.getResult().getAmount());
                                intent.putExtra("vitaPolloOrderName", "星河订单");
                                intent.putExtra("orderCode", payBackBean.getResult().getOrderCode());
                                intent.putExtra("remarks", payBackBean.getResult().getRemarks());
                                intent.putExtra("canReimbursementAmount", payBackBean.getResult().getCanReimbursementAmount());
                                intent.putExtra("selfPaySncNum", payBackBean.getResult().getSelfPaySncNum());
                                intent.putExtra("showFlag", payBackBean.getResult().getShowFlag());
                                intent.putExtra("showMessage", payBackBean.getResult().getShowMessage());
                                startActivity(intent);
                            } else {
                                // A non-200 status shows the server's message and resumes
                                // scanning.
                                QRCodeZxingActivity.this.onStart();
                                ToastUtil.show(QRCodeZxingActivity.this, payBackBean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            QRCodeZxingActivity.this.onStart();
                            ToastUtil.show(QRCodeZxingActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 comes from onStart. On a grant the scanner is relaunched with the same
        // pageNumber, so the caller's routing is kept. A denial only shows a toast and leaves the
        // view as onStart left it.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Relaunch so the camera starts with the granted permission
                finish();
                Intent i = new Intent(this, QRCodeZxingActivity.class);
                i.putExtra("pageNumber", pageNumber);
                startActivity(i);
            } else {
                Toast.makeText(this, "扫描二维码需要相机权限", Toast.LENGTH_SHORT).show();
            }
        }
        // Code 2 comes from the album click. A grant opens the same image picker with request code
        // 10, so the result goes through the normal gallery decode.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, 10);
            } else {
                Toast.makeText(this, "扫描相册二维码需要储存权限", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
