/*
 * Shows the signed-in user's profile screen and lets the user replace the portrait or sign out.
 * initData reads the nickname, account and role from the "lzb" preferences. It also prepares one
 * fixed avatar file and a URI for it, which the camera and crop apps both write through. Results
 * come back to onActivityResult by request code: a gallery pick (2) or camera shot (1) leads to a
 * crop (3), and a successful crop is compressed and posted to the server behind a loading dialog.
 * Signing out clears three preference files, carries the login name, user id and avatar URL over
 * into the "login" file, and opens LoginActivity.
 */
package com.minelio.lvzhoupurse.myset.center;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.application.MyApplication;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.login.LoginActivity;
import com.minelio.lvzhoupurse.myset.bean.HeadImgBean;
import com.minelio.lvzhoupurse.util.ActionSheetDialog;
import com.minelio.lvzhoupurse.util.ConfirmDialog;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.photo.AppFileStorage;
import com.minelio.lvzhoupurse.util.photo.CameraPermissionHelper;
import com.minelio.lvzhoupurse.util.photo.PermissionChecker;
import com.minelio.lvzhoupurse.util.photo.UriPathResolver;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

public class PersonalCenterActivity extends BaseActivity {
    private RelativeLayout backLayout;
    private TextView titleView;
    private RelativeLayout portraitLayout, promoteLayout;
    private TextView usernameView, walletAddressView, promoteNameView;
    private SimpleDraweeView portraitView;

    private String roleType;//用户类型
    private String promoteName; //推广人姓名，仅特定用户类型时显示
    private String nickname;
    private String headImgUrl;
    private Button exitButton;

    /**
     * Fetched in initData only if still null; the sign-out handler uses it.
     */
    private MyApplication app;

    /**
     * Holds the parsed reply of the most recent avatar upload.
     */
    private HeadImgBean headImgBean;
    /**
     * One fixed file, "user-avatar.jpg", serves as camera output, crop input and output, and
     * upload source, so each new photo overwrites the last.
     */
    private File avatarFile;
    private Uri avatarUri;

    /**
     * userId is sent as the "loginId" form field when the avatar is uploaded.
     */
    private String userName, eosAccount, userId;
    /**
     * Replaced by a new dialog on every showLoadingDialog call; both upload callbacks dismiss it.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.myset_personal_center;
    }

    @Override
    protected void initView() {
        backLayout = findViewById(R.id.back);
        titleView = findViewById(R.id.title_name);
        portraitLayout = findViewById(R.id.center_portrait_rel);
        promoteLayout = findViewById(R.id.wallet_promoteName);

        usernameView = findViewById(R.id.center_username);
        walletAddressView = findViewById(R.id.center_wallet_address);
        promoteNameView = findViewById(R.id.center_wallet_promoteName);
        portraitView = findViewById(R.id.center_portrait);
        exitButton = findViewById(R.id.center_out);

        backLayout.setOnClickListener(this);
        portraitLayout.setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleView.setText("个人中心");
        headImgUrl = getIntent().getStringExtra("headImgUrl");
        // An empty URL leaves the portrait view as it is.
        if (!headImgUrl.equals("")) {
            portraitView.setImageURI(headImgUrl);
        }
        if (app == null) {
            app = (MyApplication) getApplication();
        }

        PrefsHelper prefs = new PrefsHelper(this, "lzb");
        roleType = prefs.getString("roleType");
        userName = prefs.getString("userName");
        eosAccount = prefs.getString("eosAccount");
        userId = prefs.getString("userId");
        promoteName = prefs.getString("promoteName");
        nickname = prefs.getString("nickname");

        usernameView.setText(nickname);
        walletAddressView.setText(eosAccount);

        // The promoter row is shown only for role type "780126" with a non-null, non-empty
        // promoteName; every other combination hides it.
        if (roleType.equals("780126")) {
            if (promoteName != null) {
                if (!promoteName.equals("")) {
                    promoteLayout.setVisibility(View.VISIBLE);
                    promoteNameView.setText(promoteName);
                } else {
                    promoteLayout.setVisibility(View.GONE);
                }
            } else {
                promoteLayout.setVisibility(View.GONE);
            }

        } else {
            promoteLayout.setVisibility(View.GONE);
        }

        avatarFile = new File(AppFileStorage.getAvatarDir(this), "user-avatar.jpg");

        // Only the parent directory is made here; the image file itself is written later by the
        // camera or crop app.
        if (!avatarFile.exists()) {
            avatarFile.getParentFile().mkdir();
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            avatarUri = Uri.fromFile(avatarFile);
        } else {
            avatarUri = FileProvider.getUriForFile(MyApplication.getAppContext(), "com.minelio.lvzhoupurse", avatarFile);
        }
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
            case R.id.center_out:
                // Sign-out runs only after the user confirms; the cancel button just closes the
                // dialog.
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setMessage("确定要退出？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                PrefsHelper lzbPrefs = new PrefsHelper(PersonalCenterActivity.this, "lzb");
                                PrefsHelper loginPrefs = new PrefsHelper(PersonalCenterActivity.this, "login");
                                PrefsHelper secretPrefs = new PrefsHelper(PersonalCenterActivity.this, "UserSecretKey");

                                // These three values are read before the clears below so they
                                // survive them. They are saved again into the "login" file, where
                                // "loginName" is stored under the key "username".
                                String name = lzbPrefs.getString("loginName"); //保存用户登陆用户名
                                String userId = lzbPrefs.getString("userId"); //保存用户id
                                String strAvatar = lzbPrefs.getString("loginHeadImgUrl");//保存用户头像

                                // After the three clears, the "login" file holds only the three
                                // carried-over entries.
                                lzbPrefs.clear();
                                loginPrefs.clear();
                                secretPrefs.clear();

                                loginPrefs.save(new PrefsHelper.PrefEntry("username", name));
                                loginPrefs.save(new PrefsHelper.PrefEntry("userId", userId));
                                loginPrefs.save(new PrefsHelper.PrefEntry("loginHeadImgUrl", strAvatar));

                                // Ends the analytics profile tied to this account before the user
                                // is sent back to login.
                                MobclickAgent.onProfileSignOff();

                                //清除本地推送用户别名
                                JPushInterface.deleteAlias(PersonalCenterActivity.this, 2);

                                app.finishAllActivities();

                                // LoginActivity is started and this screen also finishes itself.
                                Intent intent = new Intent(PersonalCenterActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
            case R.id.center_portrait_rel:
                // The sheet is set as not cancelable but closes on a touch outside; either item
                // starts a flow that returns through onActivityResult.
                new ActionSheetDialog(this).builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("相机", ActionSheetDialog.ActionSheetColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onItemClick(int which) {
                                        // The camera opens here only when checkCameraPermission
                                        // returns true; onRequestPermissionsResult also opens it
                                        // once request code 0 is granted.
                                        if (PermissionChecker.checkCameraPermission(PersonalCenterActivity.this)) {
                                            openCamera();
                                        }
                                    }
                                })
                        .addSheetItem("相册", ActionSheetDialog.ActionSheetColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onItemClick(int which) {
                                        openGallery();
                                    }
                                }).show();
                break;
        }
    }

    /**
     * 打开照相机
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("orientation", 0);
        // With EXTRA_OUTPUT set, the photo is written to avatarFile instead of being returned in
        // the result Intent, so request code 1 ignores data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, avatarUri);
        startActivityForResult(intent, 1);
    }

    /**
     * 打开相册
     */
    private void openGallery() {
        // Request code 2; the chosen image's URI comes back as data.getData().
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result of any request code stops here, so cancelling the crop
        // uploads nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 2 && data != null) {//相册获取图片
            Uri imgUri;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {//7.0以下使用原来的pictureUri
                imgUri = Uri.parse("file:///" + UriPathResolver.getPath(this, data.getData()));
            } else {
                imgUri = data.getData();
            }

            if (imgUri != null) {
                cropImage(imgUri);
            } else {
                Toast.makeText(this, "没有得到相册图片", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 1) {//相机获取图片
            // The camera has already written into avatarFile, so that same file is cropped.
            cropImage(avatarUri);
        } else if (requestCode == 3) {
            // The crop app has written its square image into avatarFile, which is now uploaded.
            cropCurrentAvatar();
        }
    }

    /**
     * 压缩上传头像
     */
    private void cropCurrentAvatar() {
        // Uses the path of avatarFile, where the crop output was written.
        compressAndUpload(avatarFile.getPath());
    }

    /**
     * 图片压缩和上传
     */
    private void compressAndUpload(String picturePath) {
        // Compression finishes and returns the file to send before the loading dialog is shown and
        // the request starts.
        File file = AppFileStorage.compressImage(PersonalCenterActivity.this, picturePath);
        showLoadingDialog();
        uploadHeadImg(file);
    }

    /**
     * 剪裁图片
     */
    public void cropImage(Uri imgUri) {
        // Request code 3. aspectX and aspectY of 1 force a square crop, written as JPEG over
        // avatarFile through avatarUri (the FileProvider address on Android 7 and later, where the
        // cropping app cannot write to a file:// address). When the source is the camera, input
        // and output are the same file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imgUri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // URI grant flags cover the intent's data and any ClipData URIs, so adding avatarUri as
        // ClipData lets the crop app write the output as well as read the input.
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, avatarUri));
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, avatarUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.name());
        startActivityForResult(intent, 3);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0, the camera permission, is handled here; any other code goes to the
        // superclass.
        switch (requestCode) {
            case 0:
                // An empty grantResults array, as from an interrupted request, counts as a denial.
                if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //相机权限
                    openCamera();
                } else {
                    // The first denial shows a dialog leading to app settings and sets
                    // CameraPermissionHelper's flag; after that, each denial only shows a short
                    // toast.
                    if (!CameraPermissionHelper.isPermissionRequested()) {
                        CameraPermissionHelper.setPermissionRequested(true);
                        showCameraPermissionDialog();
                    } else {
                        Toast.makeText(PersonalCenterActivity.this, "\u672a\u83b7\u53d6\u6444\u50cf\u5934\u6743\u9650", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    private void showCameraPermissionDialog() {
        new ConfirmDialog(this, R.style.dialog,
                "当前应用缺少相机权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。",
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean isConfirm) {
                        if (isConfirm) {
                            dialog.dismiss();
                            // The "package:" URI opens this app's own system details page, where
                            // the user can grant the camera permission by hand.
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivity(intent);
                        } else {
                            dialog.dismiss();
                        }
                    }
                })
                .setTitle("\u63d0\u793a")
                .setConfirmText("\u8bbe\u7f6e")
                .setCancelText("\u53d6\u6d88")
                .show();

    }

    /**
     * 上传头像
     */
    private void uploadHeadImg(File file) {
        final Gson gson = new Gson();

        // Multipart POST with form field "loginId" set to userId and a file part "headImg" named
        // after the compressed file.
        OkHttpUtils.post()
                .url("https://order.wallet.example/headImg/setHeadImg")
                .addParams("loginId", userId)
                .addFile("headImg", file.getName(), file)
                .build().execute(new StringCallback() {
            public void onError(Call call, Exception e, int id) {
                // Both callbacks dismiss the loading dialog first, so it closes on every outcome.
                loadingDialog.dismiss();
                Logger.log("上传头像失败   " + e);
                Toast.makeText(PersonalCenterActivity.this, "上传图片失败。", Toast.LENGTH_SHORT).show();
            }

            public void onResponse(String response, int id) {
                loadingDialog.dismiss();
                try {
                    Logger.log("上传头像   " + response);
                    headImgBean = gson.fromJson(response, HeadImgBean.class);

                    // Status is compared as the string "200". On success, the server's new URL
                    // replaces the portrait. A parse exception prints a stack trace and shows the
                    // failure toast.
                    if (headImgBean.getStatus().equals("200")) {
                        portraitView.setImageURI(headImgBean.getResult().getHeadImgUrl());
                        Toast.makeText(PersonalCenterActivity.this, "上传图片成功。", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PersonalCenterActivity.this, "上传图片失败。", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(PersonalCenterActivity.this, "上传图片失败。", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Touches outside do not close the dialog; only the upload callbacks dismiss it.
     */
    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }
}
