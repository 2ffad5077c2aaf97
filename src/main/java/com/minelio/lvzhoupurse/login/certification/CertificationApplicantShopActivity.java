/*
 * Collects a shop's industry, name, region, detailed address, map coordinates and two uploaded
 * photos, then passes them all as extras to CertificationApplicantActivity together with the
 * loginId and loginName it received. The region picker draws on nested province, city and district
 * lists that a background thread builds from an asset file, and it stays closed until that thread
 * sets addressLoaded. Each photo goes through camera or album, then a crop step, then compression
 * and a form upload, with onActivityResult routing each step by its request code. contentSide, set
 * when a photo slot is tapped, decides which slot a finished upload fills.
 */
package com.minelio.lvzhoupurse.login.certification;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.b.a_2;
import com.a.a.d.e;
import com.a.a.f.b;
import com.google.gson.Gson;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.application.MyApplication;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.login.certification.bean.CodeProvinceBean;
import com.minelio.lvzhoupurse.login.certification.bean.ImgUploadBean;
import com.minelio.lvzhoupurse.util.ActionSheetDialog.ActionSheetColor;
import com.minelio.lvzhoupurse.util.ActionSheetDialog.OnSheetItemClickListener;
import com.minelio.lvzhoupurse.util.ActionSheetDialog;
import com.minelio.lvzhoupurse.util.ConfirmDialog;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.StatusBarUtil3;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.minelio.lvzhoupurse.util.photo.AppFileStorage;
import com.minelio.lvzhoupurse.util.photo.CameraPermissionHelper;
import com.minelio.lvzhoupurse.util.photo.PermissionChecker;
import com.minelio.lvzhoupurse.util.photo.UriPathResolver;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;

public class CertificationApplicantShopActivity extends BaseActivity {
    private RelativeLayout backLayout;
    private TextView titleView;

    private Button nextButton;

    private RelativeLayout industryLayout,
            provinceLayout, coordinateLayout;

    private TextView industryText,
            provinceText, coordinateText;

    private ImageView outsideImage, insideImage;

    //选择行业
    private List<String> industryList = new ArrayList<>();
    //选择城市、区域
    private ArrayList<String> provinceList = new ArrayList<>();//省份列表
    /**
     * Indexed in step with provinceList: cityList.get(i) holds the city names of province i.
     */
    private ArrayList<ArrayList<String>> cityList = new ArrayList<>();//城市列表
    /**
     * districtList.get(i).get(j) holds the district names of city j in province i; a city without
     * districts gets a one-element list holding an empty string.
     */
    private ArrayList<ArrayList<ArrayList<String>>> districtList = new ArrayList<>();//区县列表
    //参数列表
    private ArrayList<String> provinceCodeList = new ArrayList<>();//省份编码列表
    /**
     * Same shape as cityList but holding codes, so one index pair reads both a name and its code.
     */
    private ArrayList<ArrayList<String>> cityCodeList = new ArrayList<>();//城市编码列表
    /**
     * Same shape as districtList but holding district codes; where the district name is an empty
     * placeholder, the code is an empty string too.
     */
    private ArrayList<ArrayList<ArrayList<String>>> districtCodeList = new ArrayList<>();//区县编码列表
    /** Set by the loading thread once all the region lists above are built. */
    private volatile boolean addressLoaded;

    /**
     * The region codes and names are set only by the area picker callback, latitude and longitude
     * only by the location result (request code 4), and address from its input when Next is
     * tapped; the picker and location values stay null until their screens are used.
     */
    private String address, latitude, longitude,
            provinceCode, provinceName,
            cityCode, cityName,
            districtCode, districtName;

    /**
     * Both the camera and the crop step write to this single file, so a later capture replaces the
     * earlier one on disk.
     */
    private File shopPhotoFile;
    /**
     * Camera output Uri for shopPhotoFile, built in initData as either a file Uri or a
     * FileProvider Uri depending on the API level.
     */
    private Uri photoUri;

    /**
     * "1" selects the storefront slot (outsideImage, outsidePhone) and "2" the interior slot; it
     * is set when a slot is tapped and read when the cropped image is uploaded.
     */
    private String contentSide = "1";
    /**
     * Each holds the URL of an uploaded photo and stays empty until an upload reports status
     * "200", which is what the Next validation checks.
     */
    private String outsidePhone = "", insidePhone = "";
    /**
     * businessType is set only by the industry picker, and while it is empty the Next button stops
     * at the first check.
     */
    private String businessType = "", shopName = "";

    /**
     * Replaced by a fresh dialog on each upload; the upload callbacks dismiss whichever instance
     * this field holds when they run.
     */
    private LoadingDialog progressDialog;
    private EditText shopNameInput;
    private EditText addressInput;
    private String loginId;
    private String loginName;

    @Override
    protected int getLayoutId() {
        return R.layout.login_shop_certification_shop;
    }

    @Override
    protected void initView() {
        StatusBarUtil3.setTransparentStatusBar(this);

        titleView = (TextView) findViewById(R.id.title_name);
        backLayout = (RelativeLayout) findViewById(R.id.back);
        industryLayout = (RelativeLayout) findViewById(R.id.shop_information_industry_click);
        provinceLayout = (RelativeLayout) findViewById(R.id.shop_information_provinces_click);
        coordinateLayout = (RelativeLayout) findViewById(R.id.shop_information_coordinate_click);

        industryText = (TextView) findViewById(R.id.shop_information_industry);
        provinceText = (TextView) findViewById(R.id.shop_information_provinces);
        shopNameInput = (EditText) findViewById(R.id.shop_information_name);
        coordinateText = (TextView) findViewById(R.id.shop_information_coordinate);
        addressInput = (EditText) findViewById(R.id.shop_information_address);
        outsideImage = (ImageView) findViewById(R.id.shop_information_outside);
        insideImage = (ImageView) findViewById(R.id.shop_information_inside);
        nextButton = (Button) findViewById(R.id.shop_information_next);

        backLayout.setOnClickListener(this);
        industryLayout.setOnClickListener(this);
        provinceLayout.setOnClickListener(this);
        coordinateLayout.setOnClickListener(this);
        outsideImage.setOnClickListener(this);
        insideImage.setOnClickListener(this);
        nextButton.setOnClickListener(this);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        titleView.setText("填写店铺信息");

        // Both extras are only forwarded to the next screen unchanged; a missing extra becomes
        // null there.
        loginId = getIntent().getStringExtra("loginId");
        loginName = getIntent().getStringExtra("loginName");

        // Reading and parsing the asset runs off the main thread. The region lists are filled from
        // that thread, and the area picker opens only once they are complete.
        new Thread(loadAddressRunnable).start();
        // Arrays.asList gives a fixed-size list; it is only read, by the position the industry
        // picker hands back to its callback.
        industryList = Arrays.asList("餐饮", "线下零售", "居民生活服务", "休闲娱乐", "交通出行", "其它");

        // The file name is fixed, so the camera, crop and upload steps all refer to the same path
        // inside the directory from AppFileStorage.getStorageDir.
        shopPhotoFile = new File(AppFileStorage.getStorageDir(this), "shop-photo.jpg");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            photoUri = Uri.fromFile(shopPhotoFile);
        } else {
            photoUri = FileProvider.getUriForFile(
                    MyApplication.getAppContext(),
                    "com.minelio.lvzhoupurse",
                    shopPhotoFile);
        }
    }

    @Override
    protected void initOther() {

    }

    @Override
    public void onMyClick(View view) {
        switch (view.getId()) {
            case R.id.back:

                finish();

                break;
            case R.id.shop_information_coordinate_click:

                // Request code 4 ties the result to the coordinate branch of onActivityResult,
                // which accepts only LocationSelectionActivity.RESULT_LOCATION as the result code.
                Intent coordinateIntent = new Intent(this, LocationSelectionActivity.class);
                startActivityForResult(coordinateIntent, 4);

                break;
            case R.id.shop_information_industry_click:

                showIndustryPicker();

                break;
            case R.id.shop_information_inside:

                // Set before the sheet opens so that the eventual upload fills the interior slot;
                // the storefront case below sets "1" the same way.
                contentSide = "2";

                new ActionSheetDialog(this)
                        .builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("相机", ActionSheetColor.Black,
                                new OnSheetItemClickListener() {
                                    @Override
                                    public void onItemClick(int which) {
                                        // When the check returns false the camera is not opened
                                        // here; onRequestPermissionsResult opens it after a grant
                                        // that carries request code 0.
                                        if (PermissionChecker.checkCameraPermission(CertificationApplicantShopActivity.this)) {
                                            openCamera();
                                        }
                                    }
                                })
                        .addSheetItem("相册", ActionSheetColor.Black,
                                new OnSheetItemClickListener() {
                                    @Override
                                    public void onItemClick(int which) {
                                        openAlbum();
                                    }
                                }).show();

                break;
            case R.id.shop_information_next:

                // Read at tap time, so edits made after a failed check are picked up on the next
                // tap.
                shopName = shopNameInput.getText().toString();
                address = addressInput.getText().toString();

                // Checks run in screen order and stop at the first gap, so only one toast shows:
                // with an industry chosen but an empty name, the user sees only the shop-name
                // toast.
                if (businessType.equals("")) {
                    ToastUtil.show(this, "请选择行业");
                    return;
                }
                if (shopName.equals("")) {
                    ToastUtil.show(this, "请填写门店名称");
                    return;
                }
                // The region is checked through the label text, which only the area picker sets;
                // the code fields behind it are filled in the same callback.
                if (provinceText.getText().toString().equals("")) {
                    ToastUtil.show(this, "请选择省市区");
                    return;
                }
                if (address.equals("")) {
                    ToastUtil.show(this, "请选择详细地址");
                    return;
                }
                if (outsidePhone.equals("")) {
                    ToastUtil.show(this, "请选择店面照片");
                    return;
                }
                if (insidePhone.equals("")) {
                    ToastUtil.show(this, "请选择店内照片");
                    return;
                }

                // latitude and longitude are not part of the checks above, so they are sent as
                // null when no location was picked.
                Intent nextIntent = new Intent(this, CertificationApplicantActivity.class);
                nextIntent.putExtra("loginId", loginId);
                nextIntent.putExtra("loginName", loginName);
                nextIntent.putExtra("businessType", businessType);
                nextIntent.putExtra("shopName", shopName);
                nextIntent.putExtra("provinceCode", provinceCode);
                nextIntent.putExtra("provinceName", provinceName);
                nextIntent.putExtra("cityCode", cityCode);
                nextIntent.putExtra("cityName", cityName);
                nextIntent.putExtra("districtCode", districtCode);
                nextIntent.putExtra("districtName", districtName);
                nextIntent.putExtra("address", address);
                nextIntent.putExtra("latitude", latitude);
                nextIntent.putExtra("longitude", longitude);
                nextIntent.putExtra("outsidePhone", outsidePhone);
                nextIntent.putExtra("insidePhone", insidePhone);
                startActivity(nextIntent);

                break;

            case R.id.shop_information_outside:

                contentSide = "1";

                new ActionSheetDialog(this)
                        .builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("相机", ActionSheetColor.Black,
                                new OnSheetItemClickListener() {
                                    @Override
                                    public void onItemClick(int which) {
                                        if (PermissionChecker.checkCameraPermission(CertificationApplicantShopActivity.this)) {
                                            openCamera();
                                        }
                                    }
                                })
                        .addSheetItem("相册", ActionSheetColor.Black,
                                new OnSheetItemClickListener() {
                                    @Override
                                    public void onItemClick(int which) {
                                        openAlbum();
                                    }
                                }).show();

                break;

            case R.id.shop_information_provinces_click:

                //收起键盘
                hideKeyboard(this, shopNameInput);
                showAreaPicker();

                break;

        }
    }

    /**
     * Hides the soft keyboard for the window the given view is attached to; any view in the
     * activity's window works as the token source.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    /**
     * Single-column picker over industryList; the chosen text becomes both the label and
     * businessType.
     */
    private void showIndustryPicker() {
        //条件选择器
        b optionsPickerView = new a_2(this, new e() {
            @Override
            public void a(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = industryList.get(options1);

                industryText.setText(tx);

                businessType = tx;
            }
        })
                .a("确定")
                .b("取消")
                .c("行业选择")
                .f(18)
                .g(20)
                .e(0xff000000)
                .a(0xff00ff00)
                .b(0xff00ff00)
                .i(0xff00ff00)
                .d(0xfff3f3f3)
                .c(0xfffdfdfd)
                .a((ViewGroup) getWindow().getDecorView())
                .h(18)
                .c(false)
                .k(0)
                .b(false)
                .a(false)
                .d(true)
                .a();

        optionsPickerView.a(industryList);
        optionsPickerView.d();
    }

    /**
     * Three-column picker of province, city and district drawn from the nested lists; the selected
     * indices pick the name and the code at the same positions.
     */
    private void showAreaPicker() {
        // Returns without feedback while the background load is still running, so a tap before
        // loading finishes does nothing; the volatile flag makes the lists written by that thread
        // visible here once it reads true.
        if (!addressLoaded) {
            return;
        }
        //条件选择器
        b optionsPickerView = new a_2(this, new e() {
            @Override
            public void a(int options1, int options2, int options3, View v) {

                // For a city with no districts the third index points at the empty placeholder,
                // giving a label like "province，city，" with a trailing separator.
                String tx = provinceList.get(options1)
                        + "，"
                        + cityList.get(options1).get(options2)
                        + "，"
                        + districtList.get(options1).get(options2).get(options3);

                provinceText.setText(tx);

                // Codes and names come from parallel lists at the same index path, so each code
                // matches the name shown in the label.
                provinceCode = provinceCodeList.get(options1);
                provinceName = provinceList.get(options1);
                cityCode = cityCodeList.get(options1).get(options2);
                cityName = cityList.get(options1).get(options2);
                districtCode = districtCodeList.get(options1).get(options2).get(options3);
                districtName = districtList.get(options1).get(options2).get(options3);
            }
        })
                .a("确定")
                .b("取消")
                .c("城市选择")
                .f(18)
                .g(20)
                .e(0xff000000)
                .a(0xff00ff00)
                .b(0xff00ff00)
                .i(0xff00ff00)
                .d(0xfff3f3f3)
                .c(0xfffdfdfd)
                .a((ViewGroup) getWindow().getDecorView())
                .h(18)
                .c(false)
                .a(0, 0, 0)
                .b(false)
                .a(false)
                .d(true)
                .a();

        optionsPickerView.a(provinceList, cityList, districtList);
        optionsPickerView.d();
    }

    /**
     * Runs on the background thread: reads the address.json asset into one string, parses it into
     * province beans, flattens them into the six parallel lists and only then sets addressLoaded.
     */
    private void loadAddressData() {

        ArrayList<CodeProvinceBean> options1Items;

        // Line breaks are dropped when joining; whitespace between JSON tokens carries no meaning,
        // so the parse sees the same data.
        StringBuilder content = new StringBuilder();
        AssetManager assetManager = getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open("address.json")))) {
            String line;
            while ((line = bf.readLine()) != null) {
                content.append(line);
            }
        } catch (IOException e) {
            // A read failure leaves content partly filled or empty; parsing then yields what it
            // can, possibly nothing, and addressLoaded is still set at the end.
            e.printStackTrace();
        }
        options1Items = parseProvinces(content.toString());
        //遍历省份
        for (int i = 0; i < options1Items.size(); i++) {
            ArrayList<String> cityName = new ArrayList<>();//该省份的城市列表
            ArrayList<String> cityCode = new ArrayList<>();//该省份的城市编码列表
            ArrayList<ArrayList<String>> districtName = new ArrayList<>();//该省份的区县列表
            ArrayList<ArrayList<String>> districtCode = new ArrayList<>();//该省份的区县编码列表

            String province = options1Items.get(i).getName();//名称
            String provinceCode = options1Items.get(i).getId();//编码

            // Provinces are added in file order, so index i names the same province in every list.
            provinceList.add(province);
            provinceCodeList.add(provinceCode);
            //遍历城市
            for (int j = 0; j < options1Items.get(i).getCity().size(); j++) {
                String city = options1Items.get(i).getCity().get(j).getName();//城市名称
                String cityC = options1Items.get(i).getCity().get(j).getId();//城市编码
                cityName.add(city);
                cityCode.add(cityC);
                ArrayList<String> districtList_AREA = new ArrayList<>();//该城市的所有区域列表

                ArrayList<String> districtCodeList_AREA = new ArrayList<>();//该城市的所有区域编码列表

                //如果无区域列表,则只添加一个空数据
                if (options1Items.get(i).getCity().get(j).getCounty() == null
                        || options1Items.get(i).getCity().get(j).getCounty().size() == 0) {
                    // A single empty entry keeps each city's district list non-empty, so index
                    // [i][j][0] always exists for the picker's third column and the callback's
                    // lookups.
                    districtList_AREA.add("");
                    districtCodeList_AREA.add("");
                } else {
                    //遍历区域
                    for (int k = 0; k < options1Items.get(i).getCity().get(j).getCounty().size(); k++) {
                        String AreaName = options1Items.get(i).getCity().get(j).getCounty().get(k).getName();//区域城市名称
                        String AreaCode = options1Items.get(i).getCity().get(j).getCounty().get(k).getId();//区域城市编码

                        districtList_AREA.add(AreaName);
                        districtCodeList_AREA.add(AreaCode);
                    }
                }
                // Appended inside the city loop so that index j in districtName lines up with
                // index j in cityName.
                districtName.add(districtList_AREA);
                districtCode.add(districtCodeList_AREA);
            }
            cityList.add(cityName);
            cityCodeList.add(cityCode);
            districtList.add(districtName);
            districtCodeList.add(districtCode);
        }
        // Set only after all six lists are complete; showAreaPicker reads this flag before
        // touching them.
        addressLoaded = true;
    }

    /**
     * Parses the text as a JSON array and converts each element with Gson into a CodeProvinceBean.
     * Any failure, including text that is not an array, is caught and the list built so far is
     * returned, so the result is never null but can be empty or cut short.
     */
    public ArrayList<CodeProvinceBean> parseProvinces(String result) {
        ArrayList<CodeProvinceBean> analysisList = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // optJSONObject returns null for an element that is not an object; calling
                // toString on it then throws, which ends the loop through the catch below.
                CodeProvinceBean entity = gson.fromJson(data.optJSONObject(i).toString(), CodeProvinceBean.class);
                analysisList.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return analysisList;
    }

    /**
     * Wraps loadAddressData for the thread started in initData.
     */
    Runnable loadAddressRunnable = new Runnable() {//加载市县数据抽取方法
        @Override
        public void run() {
            loadAddressData();
        }
    };

    /**
     * Request code 1 routes the result to cropImage(photoUri); the camera writes its output to the
     * Uri given as EXTRA_OUTPUT rather than returning it in the result data.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, 1);
    }

    /**
     * Request code 2; the chosen image's Uri comes back as the result data.
     */
    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 2);
    }

    /**
     * 裁剪图片
     */
    public void cropImage(Uri uri) {
        // Uses the system crop action with request code 3, whose result goes to
        // handleCroppedImage, which reads the cropped output from shopPhotoFile.
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 3.5);
        intent.putExtra("aspectY", 5);
        //保存路径和格式
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(shopPhotoFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Album result (2): before Android 7.0 the returned Uri is turned into a file path through
        // UriPathResolver and rewrapped as a file Uri; from 7.0 on the returned Uri goes to the
        // crop step unchanged.
        if (requestCode == 2 && data != null) { // 读取相册图片路径
            Uri uri;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // Android 7.0 以下将相册返回的 uri 转为文件路径
                uri = Uri.parse("file:///" + UriPathResolver.getPath(this, data.getData()));
            }else {
                uri = data.getData();
            }
            // A missing Uri shows a toast and ends the flow, leaving the slot's current photo and
            // URL as they were.
            if (uri != null) {
                cropImage(uri);
            } else {
                Toast.makeText(this, "没有得到相册图片", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            cropImage(photoUri);
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            handleCroppedImage();
        } else if (requestCode == 4 && resultCode == LocationSelectionActivity.RESULT_LOCATION) {
            String title = data.getStringExtra("title");
            String snippet = data.getStringExtra("snippet");

            latitude = data.getStringExtra("latitude");
            longitude = data.getStringExtra("longitude");

            Logger.log("latitude" + "    " + latitude + title);
            Logger.log("longitude" + "    " + longitude + snippet);

            // For latitude 30.5 and longitude 114.3 the label reads (30.5,114.3).
            coordinateText.setText("(" + latitude + "," + longitude + ")");
        }
    }

    /**
     * Takes the path from shopPhotoFile because the crop intent was told to write its output
     * there.
     */
    private void handleCroppedImage() {
        String path = shopPhotoFile.getPath();
        handleImagePath(path);
    }

    private void handleImagePath(String imagePath) {

        // The compressed file returned by AppFileStorage, not the crop output itself, is what gets
        // uploaded and later shown in the slot.
        File file = AppFileStorage.compressImage(this, imagePath);

        // contentSide is passed by value, so the upload callback fills the slot chosen at this
        // moment even if the other slot is tapped while the request runs.
        uploadImage(contentSide, file);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only request code 0 is handled as the camera permission result; every other code goes to
        // the base class.
        if (requestCode != 0) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 /* 有权限 */
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            // The first denial shows a dialog leading to the app's settings page and later denials
            // only show a short toast; the flag that tracks this is kept in CameraPermissionHelper
            // rather than in this activity.
            if (!CameraPermissionHelper.isPermissionRequested()) {
                CameraPermissionHelper.setPermissionRequested(true);
                showPermissionDeniedDialog();
            } else {
                Toast.makeText(this, "未获取摄像头权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Confirm opens the system details page for this package so the user can grant the camera
     * permission there; both buttons dismiss the dialog first.
     */
    private void showPermissionDeniedDialog() {
        new ConfirmDialog(this, R.style.dialog,
                "当前应用缺少相机权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。",
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean isConfirm) {

                        if (isConfirm) {
                            dialog.dismiss();
                            // 跳转到应用权限系统设置页面
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivity(intent);
                        } else {

                            dialog.dismiss();
                        }
                    }
                })
                .setTitle("提示")
                .setConfirmText("设置")
                .setCancelText("取消")
                .show();
    }

    /**
     * Sends the compressed image as a form post and, on status "200", shows it in the slot named
     * by contentSides and stores its remote URL in outsidePhone or insidePhone.
     */
    private void uploadImage(String contentSides, File pic) {
        showProgressDialog();
        Map<String, String> headers = null;
        Map<String, String> params = null;
        try {
            // The whole file is read into memory as one byte array before it is encoded.
            InputStream inputStream = new FileInputStream(pic);
            byte[] ss = readStream(inputStream);
            // ISO-8859-1 maps each byte value 0–255 to exactly one char, so the bytes pass through
            // the string form of the "io" parameter one-to-one.
            String pi = new String(ss, "ISO8859-1");
            params = new HashMap<>();
            params.put("systemType", "sampleapp");
            params.put("name", pic.getName());
            params.put("io", pi);

            // The headers are produced by RequestSigner from the finished params map, which is why
            // this call comes after all three parameters are in place.
            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final Gson gson = new Gson();

        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url("https://img.photo-upload.example/image/ioUpload.vhtml");

        postFormBuilder.headers(headers);

        ((PostFormBuilder) postFormBuilder).params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A transport error dismisses the dialog and shows a timeout toast; the
                        // slot keeps its previous photo and URL.
                        progressDialog.dismiss();
                        ToastUtil.show(CertificationApplicantShopActivity.this,
                                "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String sources = response;
                        handleResponse(sources, id);

                    }

                    // The dialog is dismissed before parsing, so it closes on every outcome of a
                    // received response.
                    public void handleResponse(final String response, int requestCode) {
                        progressDialog.dismiss();
                        try {
                            Logger.log("图片上传" + "   " + response);

                            ImgUploadBean bean = gson.fromJson(response, ImgUploadBean.class);

                            // Status is compared as the string "200"; any other status shows the
                            // server's message, and a body that fails to parse or lacks fields
                            // lands in the catch with a generic toast.
                            if (bean.getStatus().equals("200")) {

                                // "1" fills the storefront slot and any other value fills the
                                // interior one; the stored URL is a fixed prefix followed by the
                                // file name the server returned.
                                if (contentSides.equals("1")) {
                                    outsideImage.setImageURI(Uri.fromFile(pic));
                                    outsidePhone = "https://picture.photo-upload.example/upload/sampleapp/"
                                            + bean.getResult().getFileName();
                                } else {
                                    insideImage.setImageURI(Uri.fromFile(pic));
                                    insidePhone = "https://picture.photo-upload.example/upload/sampleapp/"
                                            + bean.getResult().getFileName();
                                }
                            } else {

                                ToastUtil.show(CertificationApplicantShopActivity.this,
                                        bean.getMessage());
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            ToastUtil.show(CertificationApplicantShopActivity.this,
                                    "数据请求异常，请稍后再试！");
                        }
                    }

                });
    }

    /**
     * Reads one byte per call until read returns -1, then returns the collected bytes as a new
     * array.
     */
    public static byte[] readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        int b = -1;
        while ((b = inputStream.read()) != -1) {
            bout.write(b);
        }
        byte[] temp = bout.toByteArray();
        bout.close();
        return temp;
    }

    /**
     * Each call creates and shows a new dialog that touching outside does not close; the upload
     * callbacks dismiss it.
     */
    private void showProgressDialog() {
        progressDialog = new LoadingDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

    }
}
