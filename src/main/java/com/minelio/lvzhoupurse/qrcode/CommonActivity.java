/*
 * Runs a full-screen Huawei HMS Scan Kit camera view and also decodes a picked gallery image, then
 * routes the decoded text, which is parsed as JSON, to a payment, transfer or account-linking
 * screen. Both the live callback onResult and onActivityResult feed handleScanResult. That method
 * branches on contentType and either opens an activity directly or first calls one of three server
 * queries whose responses pick the next screen. The scanHandled flag is shared by every path: it
 * is set when a result is accepted so that later frames are ignored, and it is cleared in onResume
 * and on each rejection or request failure so that scanning can go on. pageNumber, read from the
 * launching intent, decides whether a personal code starts a transfer or is returned to the
 * caller.
 */
package com.minelio.lvzhoupurse.qrcode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.huawei.hms.hmsscankit.OnLightVisibleCallBack;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.myset.associated.AssociatedAccountAddActivity;
import com.minelio.lvzhoupurse.pay.MedicinePlanSuanniPayActivity;
import com.minelio.lvzhoupurse.pay.PayLzbActivity;
import com.minelio.lvzhoupurse.pay.PayMethodActivity;
import com.minelio.lvzhoupurse.qrcode.bean.CodeReceiptBean;
import com.minelio.lvzhoupurse.qrcode.bean.LvzhouPayBean;
import com.minelio.lvzhoupurse.qrcode.bean.OrgBaseInfo;
import com.minelio.lvzhoupurse.util.CipherUtil;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.StatusBarUtil3;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.minelio.lvzhoupurse.wallet.accounts.TransferAccountsActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonActivity extends FragmentActivity implements OnResultCallback {
    int screenWidth;
    int screenHeight;
    /**
     * Side of the square scan window in dp; onCreate multiplies it by the display density to get
     * pixels.
     */
    final int scanSize = 240;
    private FrameLayout containerLayout;
    private RemoteView remoteView;
    private ImageView flushButton;
    private ImageView backImage,imgButton;
    /**
     * contentType and codeType hold the last parsed scan and are read again inside the query
     * callbacks; userId and loginName come from the "lzb" preferences; pageNumber is the caller's
     * intent extra.
     */
    private String contentType,pageNumber,codeType,userId,loginName;
    /**
     * Index 0 is shown after a toggle from off, and index 1 after a toggle from on.
     */
    private int[] lightIcons = new int[]{R.drawable.flashlight_on, R.drawable.flashlight_off};
    /**
     * Set when a scan result is accepted so that repeat decode callbacks are dropped; cleared by
     * onResume and by every rejection or failure path.
     */
    private boolean scanHandled;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_common);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 适配android M，沉浸式状态栏
            StatusBarUtil3.setTransparentStatusBar(CommonActivity.this);
            StatusBarUtil3.setStatusBarDarkFont(CommonActivity.this, true);
        } else {
            // 适配android M以下，沉浸式状态栏
            StatusBarUtil3.setStatusBarColor(CommonActivity.this, getResources().getColor(R.color.transparentColor));
        }

        // userId is compared with the owner field of PS001 and VINUXPAY001 codes, and loginName is
        // sent with the pay query.
        PrefsHelper ph = new PrefsHelper(this,"lzb");
        userId = ph.getString("userId");
        loginName = ph.getString("loginName");

        Intent intent = getIntent();
        // Compared with "accounts", "main" and "associated" in handleScanResult.
        pageNumber = intent.getStringExtra("pageNumber");
        containerLayout = findViewById(R.id.rim);

        float density = getResources().getDisplayMetrics().density;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        Rect rect = new Rect();
        // Centers a square of scanSize dp on the screen: with density 3.0 the side is 720 px, so
        // on a 1080 px wide screen left is 540 - 360 = 180 and right is 540 + 360 = 900; top and
        // bottom use the height the same way.
        rect.left = screenWidth / 2 - (int)(scanSize * density) / 2;
        rect.right = screenWidth / 2 + (int)(scanSize * density) / 2;
        rect.top = screenHeight / 2 - (int)(scanSize * density) / 2;
        rect.bottom = screenHeight / 2 + (int)(scanSize * density) / 2;

        // The bounding box limits decoding to the centered square.
        remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(0).build();
        flushButton = findViewById(R.id.flush_btn);
        remoteView.setOnLightVisibleCallback(new OnLightVisibleCallBack() {
            @Override
            public void onVisibleChanged(boolean b) {
                // 需要显示闪光灯按钮时使其可见
                if (b) {
                    // The button is only ever made visible here; nothing shown hides it again when
                    // the callback reports false.
                    flushButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // Decoded camera frames arrive in onResult.
        remoteView.setOnResultCallback(this);
        // RemoteView needs each activity lifecycle call; the overrides below forward onStart,
        // onResume, onPause, onStop and onDestroy to it.
        remoteView.onCreate(savedInstanceState);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerLayout.addView(remoteView, params);
        setupBackButton();
        setupImgButton();
        setupFlushButton();
    }

    private void setupImgButton() {
        imgButton = (ImageView)findViewById(R.id.img_btn);
        imgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonActivity.this.finish();
            }
        });
    }

    private void setupFlushButton() {
        flushButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 闪光灯的开关
                if (remoteView.getLightStatus()) {
                    // switchLight toggles, so both branches make the same call and differ only in
                    // the icon chosen.
                    remoteView.switchLight();
                    flushButton.setImageResource(lightIcons[1]);
                } else {
                    remoteView.switchLight();
                    flushButton.setImageResource(lightIcons[0]);
                }
            }
        });
    }

    private void setupBackButton() {
        backImage = (ImageView)findViewById(R.id.back_img);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonActivity.this.finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        remoteView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the guard here means that coming back from a screen opened after a scan lets
        // the camera accept a new code.
        scanHandled = false;
        remoteView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        remoteView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        remoteView.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        remoteView.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 4371 is decoded; an IOException while loading
        // the bitmap is only printed and nothing is handled.
        if (resultCode == RESULT_OK && requestCode == 4371) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
                // Input an image for scanning.
                HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(this, bitmap,
                        new HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create());
                // Same acceptance test as onResult: the first non-empty decoded value wins and the
                // guard blocks any second one.
                if (hmsScans != null && hmsScans.length > 0 && hmsScans[0] != null && !TextUtils.isEmpty(hmsScans[0].getOriginalValue()) && !scanHandled) {
                    scanHandled = true;
                    Logger.log("onActivityResult----> "+hmsScans[0].getOriginalValue());
                    vibrate();
                    handleScanResult(hmsScans[0].getOriginalValue());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResult(HmsScan[] hmsScans) {
        //Check the result.
        if (hmsScans != null && hmsScans.length > 0 && hmsScans[0] != null && !TextUtils.isEmpty(hmsScans[0].getOriginalValue()) && !scanHandled) {
            scanHandled = true;
            Logger.log("OnResultCallback----> "+hmsScans[0].getOriginalValue());
            vibrate();
            handleScanResult(hmsScans[0].getOriginalValue());
        }
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Buzzes for 200 ms as feedback that a code was accepted.
        vibrator.vibrate(200);
    }

    private void handleScanResult(String jsonString) {
        Log.e("qrc", "onQRResult: "+jsonString);
        try {
            // A missing required key makes getString throw a JSONException, which ends in the
            // catch below and re-arms scanning; codeType uses optString, so it becomes an empty
            // string when absent.
            JSONObject object = new JSONObject(jsonString);
            contentType = object.getString("contentType");
            codeType = object.optString("codeType");
            // For "231201" the code is looked up through queryShopInfo, unless the scanner was
            // opened from the accounts page, where that code type is refused with a toast.
            if (contentType.equals("231201")){
                String codeContent = object.getString("codeContent");
                if (!pageNumber.equals("accounts")){
                    queryShopInfo(codeContent,contentType);
                } else {
                    // Rejection pattern used throughout: onStart re-runs the activity start, which
                    // also calls remoteView.onStart, then the guard is cleared and a toast
                    // explains the refusal.
                    onStart();
                    scanHandled = false;
                    ToastUtil.show(CommonActivity.this,"请扫描个人转账二维码");
                }

            } else if (contentType.equals("PS001")||contentType.equals("PS001_MERGE")){
                String codeContent = object.getString("codeContent");
                // Owner check: the code's userId must equal the stored userId, or the payment
                // screen is not opened.
                if (object.getString("userId").equals(userId)){
                    Intent intent = new Intent(CommonActivity.this, MedicinePlanSuanniPayActivity.class);
                    intent.putExtra("codeContent",codeContent);
                    intent.putExtra("contentType",contentType);
                    startActivity(intent);
                } else {
                    onStart();
                    scanHandled = false;
                    ToastUtil.show(CommonActivity.this,"非本人支付！");
                }

            } else if (contentType.equals("VINUXPAY001")){
                if (object.getString("uid").equals(userId)){
                    // uid must match the stored userId as well; journalCode and clientType are
                    // passed to the pay query.
                    queryPayInfo(object.getString("journalCode"),object.getString("clientType"));
                } else {
                    onStart();
                    scanHandled = false;
                    ToastUtil.show(CommonActivity.this,"非本人支付！");
                }

            } else if (contentType.equals("HIS002")){
                // HIS002 skips the owner check and passes codeContent as the journal code.
                queryPayInfo(object.getString("codeContent"),object.getString("clientType"));

            } else {
                if (contentType!=null){
                    String codeContent = object.getString("codeContent");
                    // Any other contentType: a non-empty codeType sends codeContent to
                    // queryOrgInfo; otherwise codeContent is handled as a personal code and
                    // pageNumber picks the outcome.
                    if (!TextUtils.isEmpty(codeType)){
                        queryOrgInfo(codeContent);
                    } else {
                        // For a pageNumber other than main, accounts or associated nothing happens
                        // and scanHandled stays set, so later scans are ignored until onResume.
                        if (pageNumber.equals("main")){
                            Intent intent1 = new Intent(CommonActivity.this, TransferAccountsActivity.class);
                            intent1.putExtra("codeContent",codeContent);
                            startActivity(intent1);

                        } else if (pageNumber.equals("accounts")){
                            Intent intent1 = new Intent(CommonActivity.this, TransferAccountsActivity.class);
                            intent1.putExtra("codeContent",codeContent);
                            // Returned to the caller with result code 1 and the activity finishes;
                            // this intent only carries codeContent back as data and is not
                            // started.
                            setResult(1,intent1);
                            finish();

                        } else if (pageNumber.equals("associated")){
                            // Same result-code-1 return for the associated page, carrying
                            // codeContent back to the caller.
                            Intent intent1 = new Intent(CommonActivity.this, AssociatedAccountAddActivity.class);
                            intent1.putExtra("codeContent",codeContent);
                            setResult(1,intent1);
                            finish();
                        }
                    }
                } else {
                    ToastUtil.show(CommonActivity.this,"扫码失败，请重新扫描");
                }
            }
        } catch (JSONException e) {
            // A parse failure restarts the scanner view, re-arms the guard and asks the user to
            // scan again.
            onStart();
            scanHandled = false;
            e.printStackTrace();
            ToastUtil.show(CommonActivity.this,"扫码失败，请重新扫描");
        }
    }

    /**
     * Looks up an organization by posting the scanned codeContent as loginName; on status "200" it
     * opens QRCodePayActivity with the org name, login name and type plus the contentType field
     * from the last parse.
     */
    private void queryOrgInfo(String codeContent) {
        // 创建Gson对象
        final Gson gson = new Gson();
        OkHttpUtils.post().url("https://api.payhub.example/org/getOrgBaseInfo")
                .addParams("loginName",codeContent)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure re-arms scanning and shows a timeout toast, but does not call
                // onStart.
                scanHandled = false;
                ToastUtil.show(CommonActivity.this,"请求超时，请重新请求！");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Logger.log("获取店铺信息:    "+response);
                    OrgBaseInfo baseInfo = gson.fromJson(response, OrgBaseInfo.class);
                    if (baseInfo.getStatus().equals("200")){
                        Intent intent = new Intent(CommonActivity.this, QRCodePayActivity.class);
                        intent.putExtra("codeContent",codeContent);
                        intent.putExtra("contentType",contentType);
                        intent.putExtra("orgName",baseInfo.getResult().getOrgName());
                        intent.putExtra("loginName",baseInfo.getResult().getLoginName());
                        intent.putExtra("orgType",baseInfo.getResult().getOrgType());
                        startActivity(intent);
                    } else {
                        onStart();
                        scanHandled = false;
                        // On a non-200 status the server's own message is shown.
                        ToastUtil.show(CommonActivity.this,baseInfo.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    scanHandled = false;
                    ToastUtil.show(CommonActivity.this,"数据请求异常，请稍后再试！");
                }
            }
        });
    }

    /**
     * Posts a signed lookup of the merchant code and, on status "200", opens PayLzbActivity with
     * the shop name and rate plus the original code and type.
     */
    private void queryShopInfo(final String codeContent, final String contentType) {
        // 创建Gson对象
        final Gson gson = new Gson();
        Map<String, String> params = null;
        Map<String, String> headers = null;
        try {
            params = new HashMap<String, String>();
            params.put("qrCodeContent",codeContent);
            params.put("contentType",contentType);
            // Signing runs over the filled params map, so every param must be put before this
            // call; if sign throws, the exception is only printed and the request is still sent
            // with headers left null.
            headers = RequestSigner.sign(params);

        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.post().url("https://api.payhub.example/shop/getShopInfo")
                .headers(headers)
                .params(params)
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                scanHandled = false;
                ToastUtil.show(CommonActivity.this,"请求超时，请重新请求！");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Logger.log("获取店铺信息:    "+response);
                    CodeReceiptBean codeReceiptBean = gson.fromJson(response, CodeReceiptBean.class);
                    if (codeReceiptBean.getStatus().equals("200")){
                        Intent intent = new Intent(CommonActivity.this, PayLzbActivity.class);
                        intent.putExtra("codeContent",codeContent);
                        intent.putExtra("contentType",contentType);
                        intent.putExtra("shopName",codeReceiptBean.getResult().getShopName());
                        intent.putExtra("rate",codeReceiptBean.getResult().getRate());
                        startActivity(intent);
                    } else {
                        onStart();
                        scanHandled = false;
                        ToastUtil.show(CommonActivity.this,codeReceiptBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    scanHandled = false;
                    ToastUtil.show(CommonActivity.this,"数据请求异常，请稍后再试！");
                }
            }
        });
    }

    /**
     * Posts the journal code, client type and stored loginName as a signed request and, on status
     * "200", hands the returned deal details to PayMethodActivity.
     */
    private void queryPayInfo(String journalCode, String clientType) {
        // 创建Gson对象
        final Gson gson = new Gson();
        Map<String, String> headers = null;
        Map<String, String> params = null;
        try {
            params = new HashMap<String, String>();
            // Each value is encoded with CipherUtil.ParamEncoder before signing, so the signature
            // covers the encoded values that are actually posted.
            params.put("journalCode", CipherUtil.ParamEncoder.encode(journalCode));
            params.put("clientType", CipherUtil.ParamEncoder.encode(clientType));
            params.put("loginName", CipherUtil.ParamEncoder.encode(loginName));
            headers = RequestSigner.sign(params);

        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.post().url("https://api.payhub.example/pay/scanTwoDimensionCode")
                .headers(headers)
                .params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                scanHandled = false;
                ToastUtil.show(CommonActivity.this,"请求超时，请重新请求！");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Logger.log("晨星支付:    "+response);
                    LvzhouPayBean payBean = gson.fromJson(response, LvzhouPayBean.class);
                    // On "200" every deal field of the result is forwarded, with a fixed order
                    // name; contentType here is the field set by the last parsed scan.
                    if (payBean.getStatus().equals("200")){
                        Intent intent = new Intent(CommonActivity.this, PayMethodActivity.class);
                        intent.putExtra("contentType",contentType);
                        intent.putExtra("dealId",payBean.getResult().getDealId());
                        intent.putExtra("cherryId",payBean.getResult().getCherryId());
                        intent.putExtra("availableBalance",payBean.getResult().getAvailableBalance());
                        intent.putExtra("activateStatus",payBean.getResult().getActivateStatus());
                        intent.putExtra("amount",payBean.getResult().getAmount());
                        intent.putExtra("vitaPolloOrderName","晨星订单");
                        intent.putExtra("orderCode",payBean.getResult().getOrderCode());
                        intent.putExtra("remarks",payBean.getResult().getRemarks());
                        intent.putExtra("canReimbursementAmount",payBean.getResult().getCanReimbursementAmount());
                        intent.putExtra("selfPaySncNum",payBean.getResult().getSelfPaySncNum());
                        intent.putExtra("showFlag",payBean.getResult().getShowFlag());
                        intent.putExtra("showMessage",payBean.getResult().getShowMessage());
                        startActivity(intent);
                    } else {
                        onStart();
                        scanHandled = false;
                        ToastUtil.show(CommonActivity.this,payBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    scanHandled = false;
                    ToastUtil.show(CommonActivity.this,"数据请求异常，请稍后再试！");
                }
            }
        });
    }
}
