/*
 * Shows a screen with a payment QR image whose layout depends on a role code read from the
 * preferences store "lzb". initData sets up either the two-tab layout for role "231201" or an
 * account-only view. initListener opens a loading dialog and posts the QR request. That request's
 * response handler then posts the shop-info request, so the two calls run one after the other. The
 * callbacks fill the code, shop-name and rate fields, which the tab clicks read later, while
 * shopMode records the active tab. The copy buttons copy the shown name to the clipboard or save
 * the QR view as a PNG and pass it to the media scanner.
 */
package com.minelio.lvzhoupurse.qrcode;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.google.gson.Gson;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.qrcode.bean.CodeReceiptBean;
import com.minelio.lvzhoupurse.util.BitmapSaver;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Click handling goes through onMyClick, which initView registers by passing this as the listener
 * for the back area, both tabs and both copy buttons.
 */
public class CodeReceiptActivity extends BaseActivity {
    private RelativeLayout backLayout;
    private TextView titleText;
    private LinearLayout codeLayout;
    private RelativeLayout shopLayout;
    private RelativeLayout suanniLayout;
    private TextView shopText;
    private TextView suanniText;
    private ImageView shopImage;
    private ImageView suanniImage;
    private TextView nameText;
    private ImageView qrImage;
    private Button copyNameButton;
    private Button copyQrButton;
    private TextView proportionText;

    /**
     * Replaced by each showLoading call, and each network callback dismisses whichever dialog is
     * current at that moment.
     */
    private LoadingDialog loadingDialog;

    /**
     * Starts true to match initData, which highlights the shop tab. The first QR response reads
     * this flag, so for role "231201" it loads storeCode unless the user has already switched
     * tabs.
     */
    private boolean shopMode = true;
    private String loginName;
    private String roleType;
    private String eosAccount;
    /**
     * These four fields are written only by the network callbacks and stay null until the matching
     * response arrives. A tab click before then loads or shows nothing useful.
     */
    private String ordinaryCode;
    private String storeCode;//店铺二维码
    private String shopName;//店铺名称
    private String rate;//代缴比例

    /**
     * Created with the activity as it is constructed, before any lifecycle callback has run; it is
     * used only when exporting the QR image.
     */
    private BitmapSaver bitmapSaver = new BitmapSaver(this);

    @Override
    protected int getLayoutId() {
        return R.layout.code_receipt;
    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void initView() {
        backLayout = findViewById(R.id.back);
        titleText = findViewById(R.id.title_name);
        codeLayout = findViewById(R.id.receipt_code_linearLayout);
        shopLayout = findViewById(R.id.receipt_code_shop);
        suanniLayout = findViewById(R.id.receipt_code_suanni);
        shopText = findViewById(R.id.receipt_code_shop_text);
        suanniText = findViewById(R.id.receipt_code_suanni_text);
        shopImage = findViewById(R.id.receipt_code_shop_img);
        suanniImage = findViewById(R.id.receipt_code_suanni_img);
        nameText = findViewById(R.id.receipt_code_name);
        qrImage = findViewById(R.id.receipt_code_qr);
        copyNameButton = findViewById(R.id.receipt_code_copy_name);
        copyQrButton = findViewById(R.id.receipt_code_copy_qr);
        proportionText = findViewById(R.id.receipt_proportion_name);

        backLayout.setOnClickListener(this);
        shopLayout.setOnClickListener(this);
        suanniLayout.setOnClickListener(this);
        copyNameButton.setOnClickListener(this);
        copyQrButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleText.setText("我的收银码");
        shopText.setTextColor(getResources().getColor(R.color.greenColor));
        shopImage.setVisibility(View.VISIBLE);

        // The role value decides everything below. "231201" keeps the tab layout with the shop tab
        // active, so the copy-name button is hidden. Any other role hides the tabs and shows the
        // account in green.
        PrefsHelper prefsHelper = new PrefsHelper(this, "lzb");
        loginName = prefsHelper.getString("loginName");
        roleType = prefsHelper.getString("roleType");
        eosAccount = prefsHelper.getString("eosAccount");
        if (roleType.equals("231201")) {
            codeLayout.setVisibility(View.VISIBLE);
            titleText.setText("我的收银码");

            copyNameButton.setVisibility(View.GONE);
            copyQrButton.setText("导出图片");
        } else {
            titleText.setText("医保积分转账码");
            codeLayout.setVisibility(View.GONE);
            nameText.setText(eosAccount);
            nameText.setTextColor(getResources().getColor(R.color.greenColor));
        }
    }

    @Override
    protected void initListener() {
        // The loading dialog must exist before the request starts, because both callbacks of
        // requestQrCode call dismiss on loadingDialog.
        showLoading();
        requestQrCode();
    }

    @Override
    public void onMyClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Rebuilds the shop-tab state. shopName is set only after the shop-info response, so
            // until then the placeholder text is shown. The rate is wrapped as a percentage; for
            // example, a rate of "5" reads "代缴比例5%". When there is no shop name, proportionText is
            // made visible but keeps its earlier text.
            case R.id.receipt_code_shop:
                resetTabs();
                shopText.setTextColor(getResources().getColor(R.color.greenColor));
                shopImage.setVisibility(View.VISIBLE);
                proportionText.setVisibility(View.VISIBLE);
                shopMode = true;
                copyNameButton.setVisibility(View.GONE);
                copyQrButton.setText("导出图片");
                nameText.setTextColor(getResources().getColor(R.color.blackColor));
                if ((shopName != null) && (!shopName.equals(""))) {
                    nameText.setText(shopName);
                    proportionText.setText("代缴比例" + rate + "%");
                }else {
                    nameText.setText("暂无店铺名称");
                }
                Picasso.get()
                        .load(storeCode)
                        .error(R.drawable.icon_error)
                        .into(qrImage);
                break;
            // The second tab shows the account instead, hides the proportion line and shows the
            // copy button so the account can be copied.
            case R.id.receipt_code_suanni:
                resetTabs();
                suanniText.setTextColor(getResources().getColor(R.color.greenColor));
                suanniImage.setVisibility(View.VISIBLE);
                proportionText.setVisibility(View.GONE);
                shopMode = false;
                copyNameButton.setVisibility(View.VISIBLE);
                copyNameButton.setText("复制地址");
                copyQrButton.setText("导出图片");
                nameText.setText(eosAccount);
                nameText.setTextColor(getResources().getColor(R.color.greenColor));
                Picasso.get()
                        .load(ordinaryCode)
                        .error(R.drawable.icon_error)
                        .into(qrImage);
                break;
            // Copies whatever nameText currently shows, trimmed. The button is visible only on the
            // second tab, or for roles other than "231201", so this is normally the account.
            case R.id.receipt_code_copy_name:
                try {
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", nameText.getText().toString().trim());
                    clipboardManager.setPrimaryClip(clip);
                    ToastUtil.show(CodeReceiptActivity.this, "复制地址成功！");
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(CodeReceiptActivity.this, "复制地址失败！");
                }
                break;
            // Without write permission, the first click only asks for both storage permissions
            // with request code 1 and returns. Saving happens on a later click once permission has
            // been granted.
            case R.id.receipt_code_copy_qr:
                try {
                    String[] PERMISSIONS = {
                            "android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE"};

                    if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        //开启权限
                        ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
                        return;
                    }

                    // Saves what qrImage currently draws, so a failed load exports the error icon.
                    // The file name is the current epoch milliseconds followed by ".png", and any
                    // exception along the way ends in the failure toast.
                    Bitmap bitmap = captureView(qrImage);
                    String path = bitmapSaver.save(System.currentTimeMillis() + ".png", bitmap);
                    notifyMediaScanner(this, path);
                    ToastUtil.show(CodeReceiptActivity.this, "导出图片成功！");
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(CodeReceiptActivity.this, "导出图片失败！");
                }
                break;
        }
    }

    /**
     * The bitmap takes the view's laid-out size at four bytes per pixel, so a 600×600 view needs
     * 1,440,000 bytes. Bitmap.createBitmap throws IllegalArgumentException if the width or height
     * is 0, as before layout.
     */
    public Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }


    /**
     * 把新建的图片通知到相册
     */
    private static void notifyMediaScanner(Context context, String path) {
        // Builds a file URI from the saved path and broadcasts a scan request so the gallery
        // indexes the new file.
        Uri mUri = Uri.fromFile(new File(path));
        Intent mediaScanIntent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * 获得二维码
     */
    private void requestQrCode() {
        // Sends loginName and memberType, and RequestSigner derives the headers from those same
        // params. If signing throws, the exception is only printed and the post still goes out
        // with headers left null.
        final Gson gson = new Gson();
        Map<String, String> headers = null;
        Map<String, String> params = null;
        try {
            params = new HashMap<>();
            params.put("loginName", loginName);
            params.put("memberType", roleType);
            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.post()
                .url("https://api.wallet.example/shop/getQRcode")
                .headers(headers)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a transport error the chain stops here: requestShopInfo is never
                        // called, so shopName and rate stay null.
                        loadingDialog.dismiss();
                        ToastUtil.show(CodeReceiptActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        try {
                            Logger.log("获得二维码接口:    " + roleType + response);
                            CodeReceiptBean codeReceiptBean = gson.fromJson(response, CodeReceiptBean.class);
                            // The status is compared as the string "200". Role "231201" receives
                            // both codes and picks one by the current shopMode, which respects a
                            // tab switch made while the request was pending. Other roles receive
                            // only the ordinary code.
                            if (codeReceiptBean.getStatus().equals("200")) {
                                if (roleType.equals("231201")) {
                                    ordinaryCode = codeReceiptBean.getResult().getOrdinaryCode();
                                    storeCode = codeReceiptBean.getResult().getStoreCode();
                                    Picasso.get()
                                            .load(shopMode ? storeCode : ordinaryCode)
                                            .error(R.drawable.icon_error)
                                            .into(qrImage);
                                } else {
                                    ordinaryCode = codeReceiptBean.getResult().getOrdinaryCode();
                                    Picasso.get()
                                            .load(ordinaryCode)
                                            .error(R.drawable.icon_error)
                                            .into(qrImage);
                                }
                            } else {
                                ToastUtil.show(CodeReceiptActivity.this, codeReceiptBean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(CodeReceiptActivity.this, "数据请求异常，请稍后再试！");
                        }
                        // This call sits outside the try, so it runs after a success, a non-200
                        // status or a parse exception alike.
                        requestShopInfo();//获取店铺名称
                    }
                });
    }

    /**
     * 获取店铺信息
     */
    private void requestShopInfo() {
        // Opens a new dialog, because the QR callback has already dismissed the previous one. The
        // login name is sent as qrCodeContent and the role as contentType, signed the same way as
        // the QR request.
        showLoading();
        final Gson gson = new Gson();
        Map<String, String> headers = null;
        Map<String, String> params = null;
        try {
            params = new HashMap<>();
            params.put("qrCodeContent", loginName);
            params.put("contentType", roleType);
            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.post()
                .url("https://api.wallet.example/shop/getShopInfo")
                .headers(headers)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        ToastUtil.show(CodeReceiptActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        try {
                            Logger.log("获取店铺信息:    " + response);
                            CodeReceiptBean codeReceiptBean = gson.fromJson(response, CodeReceiptBean.class);
                            // Name and rate are stored whatever tab is active, so a later click on
                            // the shop tab can show them. The visible text changes only on the
                            // shop tab for role "231201", and only when the name is non-empty.
                            if (codeReceiptBean.getStatus().equals("200")) {
                                shopName = codeReceiptBean.getResult().getShopName();
                                rate = codeReceiptBean.getResult().getRate();
                                if (shopMode && roleType.equals("231201") && (shopName != null) && (!shopName.equals(""))) {
                                    nameText.setText(shopName);
                                    proportionText.setText("代缴比例" + rate + "%");
                                }
                            } else {
                                // On a non-200 status, the placeholder name is shown only when the
                                // shop tab is active; the server message is always shown as a
                                // toast.
                                if (shopMode && roleType.equals("231201")) {
                                    nameText.setText("暂无店铺名称");
                                }
                                ToastUtil.show(CodeReceiptActivity.this, codeReceiptBean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(CodeReceiptActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    /**
     * Clears both tab highlights and indicator images so the click handler can then highlight
     * exactly one tab.
     */
    private void resetTabs() {
        shopText.setTextColor(getResources().getColor(R.color.blackLightColor));
        suanniText.setTextColor(getResources().getColor(R.color.blackLightColor));
        shopImage.setVisibility(View.GONE);
        suanniImage.setVisibility(View.GONE);
    }

    /**
     * Overwrites the field with a fresh dialog, so any earlier dialog must already be dismissed.
     * Touches outside the dialog do not cancel it.
     */
    private void showLoading() {
        loadingDialog = new LoadingDialog(CodeReceiptActivity.this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }
}
