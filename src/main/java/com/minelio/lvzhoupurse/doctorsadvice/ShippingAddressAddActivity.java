/*
 * Collects a new delivery address and posts it to the server. Region data comes from the
 * address.json asset: initListener starts a background thread that reads and parses it, then
 * fillAreaLists builds six parallel name and code lists on the UI thread and sets areaLoaded. The
 * region picker reads those lists, and on selection the chosen province, city and county names and
 * codes are stored in fields. submitAddress later sends those fields along with the typed name,
 * phone and detail and the isDefault flag taken from the switch. A 200 reply closes the screen;
 * any other status shows the server's message.
 */
package com.minelio.lvzhoupurse.doctorsadvice;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.a.a.d.e;
import com.google.gson.Gson;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.doctorsadvice.beans.ShippingAddressAddBean;
import com.minelio.lvzhoupurse.login.certification.bean.CodeCityBean;
import com.minelio.lvzhoupurse.login.certification.bean.CodeCountyBean;
import com.minelio.lvzhoupurse.login.certification.bean.CodeProvinceBean;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.Validator;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 添加收货地址
 */
public class ShippingAddressAddActivity extends BaseActivity {

    //控件
    private RelativeLayout backLayout, regionLayout;
    private EditText nameEdit, phoneEdit, detailEdit;
    private Button saveButton;
    private TextView titleText, regionText;
    private SwitchView defaultSwitch;
    /**
     * Set only in the picker's selection callback, and null until a region has been chosen.
     */
    private String provinceCode, provinceName, cityCode, cityName, countyCode, countyName;
    private String isDefault = "0";//1是默认，0不是默认
    //数据
    private String fullAddress;
    /**
     * Province level: index i here lines up with index i of provinceCodes, cityNames and
     * countyNames.
     */
    private ArrayList<String> provinceNames = new ArrayList<String>();
    /**
     * cityNames.get(i) lists the cities of province i, in the same order as cityCodes.get(i).
     */
    private ArrayList<ArrayList<String>> cityNames = new ArrayList<ArrayList<String>>();
    /**
     * countyNames.get(i).get(j) lists the counties of city j in province i. A city without
     * counties holds a single empty string, so index 0 is always valid.
     */
    private ArrayList<ArrayList<ArrayList<String>>> countyNames = new ArrayList<ArrayList<ArrayList<String>>>();
    private ArrayList<String> provinceCodes = new ArrayList<String>();
    private ArrayList<ArrayList<String>> cityCodes = new ArrayList<ArrayList<String>>();
    private ArrayList<ArrayList<ArrayList<String>>> countyCodes = new ArrayList<ArrayList<ArrayList<String>>>();
    private String roleType, loginName, userName, userId, certificationMobile;

    private LoadingDialog loadingDialog;

    /**
     * Read on the UI thread by showRegionPicker and set to true only once every area list is
     * filled.
     */
    private volatile boolean areaLoaded = false;

    /**
     * Wraps loadAreaData so that it can run on the thread started in initListener.
     */
    Runnable loadAreaTask = new Runnable() {
        @Override
        public void run() {
            loadAreaData();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.choice_order_address_edit;
    }

    @Override
    protected void initView() {
        backLayout = (RelativeLayout) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title_name);
        nameEdit = (EditText) findViewById(R.id.order_address_name);
        phoneEdit = (EditText) findViewById(R.id.order_address_phone);
        detailEdit = (EditText) findViewById(R.id.order_address_detailed);
        regionText = (TextView) findViewById(R.id.order_address_region_show);
        regionLayout = (RelativeLayout) findViewById(R.id.order_address_region);
        saveButton = (Button) findViewById(R.id.order_pharmacy_save);

        defaultSwitch = (SwitchView) findViewById(R.id.order_address_moren);

        backLayout.setOnClickListener(this);
        regionLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleText.setText("添加收货地址");
        PrefsHelper helper = new PrefsHelper(ShippingAddressAddActivity.this, "lzb");

        certificationMobile = helper.getString("certificationMobile");
        loginName = helper.getString("loginName");
        userName = helper.getString("userName");
        userId = helper.getString("userId");
        roleType = helper.getString("roleType");
    }

    @Override
    protected void initListener() {
        // Reading the asset and parsing the JSON happen on this plain thread; only the filling of
        // the lists is posted back to the UI thread.
        new Thread(loadAreaTask).start();
    }

    @Override
    protected void initOther() {
        defaultSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After each click, isDefault follows the switch state and is sent as "1" or "0".
                if (defaultSwitch.isOpened()) {
                    isDefault = "1";
                } else {
                    isDefault = "0";
                }
            }
        });

    }

    @Override
    public void onMyClick(View v) {
        switch (v.getId()) {
            case R.id.back:// 标题栏左按钮 返回
                finish();
                break;
            case R.id.order_address_region://所在区域
                // phoneEdit only supplies the window token, which is the activity's window, so the
                // keyboard closes whichever field has focus.
                hideKeyboard(ShippingAddressAddActivity.this, phoneEdit);
                showRegionPicker();
                break;
            case R.id.order_pharmacy_save:
                submitAddress();
                break;
        }
    }

    /***
     *  用于隐藏手机键盘
     * @param activity
     * @param v
     */
    public static void hideKeyboard(Context activity, View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE); // 隐藏虚拟键盘
        imm.hideSoftInputFromWindow(v.getWindowToken(),
                0);
    }

    /**
     * The checks run in order, and only the first one that fails is shown as a toast; the request
     * is sent only when all of them pass. For example, an empty name together with a 10-digit
     * phone shows only the name prompt.
     */
    private void submitAddress() {
        if (nameEdit.getText().toString().length() == 0) {
            ToastUtil.show(ShippingAddressAddActivity.this, "请输入收货人姓名");
        } else if (!Validator.isValidName(nameEdit.getText().toString())) {
            ToastUtil.show(ShippingAddressAddActivity.this, "请输入正确格式的收货人姓名");
        } else if (phoneEdit.getText().toString().length() == 0) {
            ToastUtil.show(ShippingAddressAddActivity.this, "请输入收货人手机号");
        } else if (phoneEdit.getText().toString().length() != 11) {
            ToastUtil.show(ShippingAddressAddActivity.this, "请输入11位手机号");
        } else if (regionText.getText().toString().length() == 0) {
            ToastUtil.show(ShippingAddressAddActivity.this, "请选择所在区域");
        } else if (detailEdit.getText().toString().length() == 0) {
            ToastUtil.show(ShippingAddressAddActivity.this, "请输入详细地址");
        } else if (!Validator.isValidAddress(detailEdit.getText().toString())) {
            ToastUtil.show(ShippingAddressAddActivity.this, "请输入正确格式的地址");
        } else {
            showLoadingDialog();
            final Gson gsonObj = new Gson();
            Map userInfo = new HashMap<>();
            Map userAddress = new HashMap<>();
            try {
                userInfo.put("certificationMobile", certificationMobile);
                userInfo.put("loginName", loginName);
                userInfo.put("userName", userName);
                userInfo.put("userId", userId);
                userInfo.put("roleType", roleType);
                // These are the same user fields and literal roleName that the list screen sends.
                userInfo.put("roleName", "roleName");

                userAddress.put("fullAddress", fullAddress);
                userAddress.put("userName", nameEdit.getText().toString());
                userAddress.put("userPhone", phoneEdit.getText().toString());
                userAddress.put("provinceCode", provinceCode);
                userAddress.put("provinceName", provinceName);
                userAddress.put("cityCode", cityCode);
                userAddress.put("cityName", cityName);
                userAddress.put("countyCode", countyCode);
                userAddress.put("countyName", countyName);
                userAddress.put("detailAddress", detailEdit.getText().toString());
                // Every new address is sent with sort fixed at "90".
                userAddress.put("sort", "90");
                userAddress.put("isDefault", isDefault);

            } catch (Exception e) {
                e.printStackTrace();
            }
            String userInfoJson = gsonObj.toJson(userInfo);
            String userAddressJson = gsonObj.toJson(userAddress);
            Map<String, String> params = null;
            Map<String, String> headers = null;
            try {
                params = new HashMap<>();
                params.put("userInfo", userInfoJson);
                params.put("userAddress", userAddressJson);

                // Headers are computed from params after both JSON fields have been put into it.
                headers = RequestSigner.sign(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            PostFormBuilder builder = OkHttpUtils.post()//
                    .url("https://api.wallet.example/app/userAddress/addUserAddress.vhtml");
            builder.headers(headers);
            builder.params(params).build()
                    .execute(new StringCallback() {
                        public void onError(Call call, Exception e, int
                                id) {
                            loadingDialog.dismiss();
                            ToastUtil.show(ShippingAddressAddActivity.this, "请求超时，请重新请求！");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            handleResponse(response, id);
                        }

                        public void handleResponse(String response, int id) {
                            loadingDialog.dismiss();
                            try {
                                Logger.log("TAG", "添加地址   " + response);
                                ShippingAddressAddBean addBean = gsonObj.fromJson(response, ShippingAddressAddBean.class);
                                // On 200 the screen finishes and returns to the list, whose
                                // onStart reloads page 1. Any other status shows the server's
                                // message and keeps the form filled in.
                                if (addBean.getStatus().equals("200")) {
                                    ToastUtil.show(ShippingAddressAddActivity.this, "添加配送地址成功");
                                    finish();
                                } else {
                                    ToastUtil.show(ShippingAddressAddActivity.this, addBean.getMessage());
                                }
                            } catch (Exception e) {
                                // A reply that cannot be mapped onto the bean, or that lacks a
                                // status, ends up here.
                                e.printStackTrace();
                                ToastUtil.show(ShippingAddressAddActivity.this, "数据请求异常，请稍后再试！");
                            }
                        }
                    });
        }

    }

    /**
     * 添加地址弹框
     */
    private void showRegionPicker() {
        // Until the background load has filled the lists, a tap on the region row is ignored
        // without any feedback.
        if (!areaLoaded) {
            return;
        }
        com.a.a.f.b pvOptions = new com.a.a.b.a_2(this, new e() {
            @Override
            public void a(int options1, int options2, int options3, View v) {
                // The three indices select province, city and county in the parallel lists.
                // fullAddress joins the three names with no separator, so names A, B and C give
                // "ABC", and a city without counties contributes an empty string.
                fullAddress = provinceNames.get(options1) + cityNames.get(options1).get(options2) + countyNames.get(options1).get(options2).get(options3);
                regionText.setText(fullAddress);
                provinceCode = provinceCodes.get(options1);
                provinceName = provinceNames.get(options1);
                cityCode = cityCodes.get(options1).get(options2);
                cityName = cityNames.get(options1).get(options2);
                countyCode = countyCodes.get(options1).get(options2).get(options3);
                countyName = countyNames.get(options1).get(options2).get(options3);
            }
        }).a("确定").b("取消")//确定和取消按钮文字
                .c("城市选择")//标题
                .f(18)//标题文字大小
                .g(20)//确定和取消文字大小
                .e(Color.BLACK)//标题文字颜色
                .a(Color.GREEN)//确定按钮文字颜色
                .b(Color.GREEN)//取消按钮文字颜色
                .i(Color.GREEN).d(0xffF3F3F3)
                .c(0xfffdfdfd)//设置背景色
                .a((ViewGroup) getWindow().getDecorView())//添加到xml中指定view
                .h(18)//设置选项选中的字体大小
                .c(false)//是否是循环滚动
                .a(0, 0, 0)//设置3个滚轮显示的内容量  设置y轴放大倍数
                .b(false)
                .a(false)//默认为true 联动 ，false为不联动
                .d(true)//是否半透明显示弹框窗口
                .a();
        pvOptions.a(provinceNames, cityNames, countyNames);
        pvOptions.d();
    }

    /**
     * 加载城市和地区数据
     */
    private void loadAreaData() {
        // Lines are appended without their terminators into a single string. If the asset cannot
        // be opened, the string stays empty, parsing yields no provinces, and areaLoaded still
        // becomes true with empty lists.
        StringBuilder regionStr = new StringBuilder();

        AssetManager manager = getAssets();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(manager.open("address.json")))) {
            String line;
            while ((line = reader.readLine()) != null) {
                regionStr.append(line);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        final ArrayList<CodeProvinceBean> mRegion = parseProvinces(regionStr.toString());
        // The lists are filled on the UI thread, the only one that reads them, and all at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fillAreaLists(mRegion);
            }
        });
    }

    /**
     * Walks provinces, then their cities, then each city's counties, adding every name and code at
     * the same position in the paired lists so that one index triple selects both. For each
     * province, the city lists and the list of county lists are built first and then added
     * together, which keeps the outer size of all four lists equal to provinceNames.size().
     */
    private void fillAreaLists(ArrayList<CodeProvinceBean> mRegion) {
        for (int i = 0; i < mRegion.size(); i++) {// 遍历省份
            ArrayList<String> cityNameList = new ArrayList<String>();// 该省的城市列表（第二级）
            ArrayList<String> cityCodeList = new ArrayList<String>();

            ArrayList<ArrayList<String>> countryNameList = new ArrayList<ArrayList<String>>();// 该省城市的地区列表（第三级）
            ArrayList<ArrayList<String>> countryCodeList = new ArrayList<ArrayList<String>>();
            String name = mRegion.get(i).getName();
            String code = mRegion.get(i).getId();
            provinceNames.add(name);
            provinceCodes.add(code);
            for (int j = 0; j < mRegion.get(i).getCity().size(); j++) {// 遍历该省份包含的城市
                String cityName = mRegion.get(i).getCity().get(j).getName();
                String cityCode = mRegion.get(i).getCity().get(j).getId();
                cityNameList.add(cityName);
                cityCodeList.add(cityCode);
                ArrayList<String> cityNameValues = new ArrayList<String>();
                ArrayList<String> cityCodeValues = new ArrayList<String>();
                // A null county array and an empty one are treated alike, so every city gets at
                // least one third-level entry that can be indexed at 0.
                if (mRegion.get(i).getCity().get(j).getCounty() == null || mRegion.get(i).getCity().get(j).getCounty().size() == 0) {
                    cityNameValues.add("");// 添加该城市所包含的地区列表
                    // keep the code list aligned with the name list for the picker
                    cityCodeValues.add("");
                } else {
                    for (int k = 0; k < mRegion.get(i).getCity().get(j).getCounty().size(); k++) {
                        String itemName = mRegion.get(i).getCity().get(j).getCounty().get(k).getName();
                        String itemCode = mRegion.get(i).getCity().get(j).getCounty().get(k).getId();
                        cityNameValues.add(itemName);
                        cityCodeValues.add(itemCode);
                    }
                }
                countryNameList.add(cityNameValues);
                countryCodeList.add(cityCodeValues);
            }
            cityNames.add(cityNameList);
            cityCodes.add(cityCodeList);
            countyNames.add(countryNameList);
            countyCodes.add(countryCodeList);
        }
        // Set only after every list is complete, so showRegionPicker never works on partly built
        // lists.
        areaLoaded = true;
    }

    /**
     * 解析省份Json to ProvinceBean
     *
     * @param result
     * @return
     */
    public ArrayList<CodeProvinceBean> parseProvinces(String result) {
        ArrayList<CodeProvinceBean> provinceBeans = new ArrayList<CodeProvinceBean>();
        JSONArray data;
        try {
            data = new JSONArray(result);

            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JSONObject jposition = data.optJSONObject(i);
                CodeProvinceBean personBean = gson.fromJson(jposition.toString(), CodeProvinceBean.class);
                provinceBeans.add(personBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return provinceBeans;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Creates a new dialog on each submit and keeps it in loadingDialog so that the request
     * callback can dismiss it.
     */
    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog(ShippingAddressAddActivity.this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

}
