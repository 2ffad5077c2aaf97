/*
 * Loads one saved shipping address from the server, shows it for editing, and posts the edited
 * version back. On start, a background thread reads the bundled address.json asset and builds
 * parallel name and code lists for provinces, cities and counties. At the same time, a signed
 * request fetches the current address and fills both the form and the region state fields. Picking
 * a region overwrites that state by index into the lists. Saving validates the form, packs the
 * edit texts and region state into a JSON string, and posts it with the userInfo and address id
 * that initData read from the launching Intent, so both requests depend on initData having run
 * first.
 */
package com.minelio.lvzhoupurse.doctorsadvice;

import android.content.Context;
import android.content.Intent;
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
import com.minelio.lvzhoupurse.doctorsadvice.beans.ShippingAddressUpdateBean;
import com.minelio.lvzhoupurse.login.certification.bean.CodeProvinceBean;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.Validator;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;

public class ShippingAddressEditActivity extends BaseActivity {
    private RelativeLayout backButton;
    private TextView titleText;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText detailEdit;
    private TextView regionText;
    private RelativeLayout regionLayout;
    private Button saveButton;
    private SwitchView defaultSwitch;
    private LoadingDialog loadingDialog;

    /**
     * Sent to the server as the string "1" or "0". It starts as "1" and is replaced by the
     * server's value when the details load, or by the switch state when the user taps it.
     */
    private String isDefault = "1";
    /**
     * Holds the server's full address after loading. It is replaced by the concatenated province,
     * city and county names when a region is picked, and is sent as-is in the save payload.
     */
    private String fullAddress;
    private String userName;
    private String phone;
    /**
     * These six region fields are always set together, either from the details response or from
     * one picker selection. Saving sends them rather than the text shown in regionText.
     */
    private String provinceCode;
    private String provinceName;
    private String cityCode;
    private String cityName;
    private String countyCode;
    private String countyName;
    private String detailAddress;
    /**
     * Filled from the details response, but the save payload always sends the literal "90" for
     * sort instead.
     */
    private String sort;
    private String addressId;
    private String userInfo;

    /**
     * Parallel lists: provinceNames[i] is a province, cityNames[i][j] is one of its cities, and
     * countyNames[i][j][k] is a county of that city. The code lists have the same shape, so, for
     * example, countyCodes[0][1][2] is the code of countyNames[0][1][2].
     */
    private ArrayList<String> provinceNames = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityNames = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> countyNames = new ArrayList<>();

    private ArrayList<String> provinceCodes = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityCodes = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> countyCodes = new ArrayList<>();
    /**
     * Becomes true only at the end of fillRegionLists on the UI thread. Until then,
     * showRegionPicker returns without doing anything.
     */
    private boolean regionsLoaded;

    /**
     * Runs on a plain Thread so that reading and parsing the asset stays off the UI thread.
     */
    Runnable loadRegionRunnable = new Runnable() {
        @Override
        public void run() {
            loadRegionData();
        }
    };

    @Override
    protected void initView() {
        backButton = (RelativeLayout) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title_name);
        nameEdit = (EditText) findViewById(R.id.order_address_name);
        phoneEdit = (EditText) findViewById(R.id.order_address_phone);
        detailEdit = (EditText) findViewById(R.id.order_address_detailed);
        regionText = (TextView) findViewById(R.id.order_address_region_show);
        regionLayout = (RelativeLayout) findViewById(R.id.order_address_region);
        saveButton = (Button) findViewById(R.id.order_pharmacy_save);
        defaultSwitch = (SwitchView) findViewById(R.id.order_address_moren);

        backButton.setOnClickListener(this);
        regionLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleText.setText("编辑收货地址");
        Intent intent = getIntent();
        userInfo = intent.getStringExtra("userInfo");
        addressId = intent.getStringExtra("id");
    }

    @Override
    protected void initListener() {
        // The region load and the details request start together and neither waits for the other.
        // The details path only sets fields, so it does not need the lists.
        new Thread(loadRegionRunnable).start();
        loadAddressDetails();

    }

    @Override
    protected void initOther() {
        // Maps the switch state to isDefault on every tap. The details response sets the switch
        // with setOpened and assigns isDefault directly, so the two stay in step after loading.
        defaultSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (defaultSwitch.isOpened()) {
                    isDefault = "1";
                } else {
                    isDefault = "0";
                }
            }
        });
    }

    @Override
    public void onMyClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.order_address_region:

                // Any view in this window works here, because the keyboard is hidden by the window
                // token, not by the focused view.
                hideKeyboard(this, phoneEdit);

                showRegionPicker();
                break;
            case R.id.order_pharmacy_save:
                saveAddress();
                break;
        }
    }

    /**
     * Static helper that hides the soft keyboard for the window that v belongs to, passing 0 as
     * the flags.
     */
    public static void hideKeyboard(Context context, View v) {
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Each check shows a toast and returns on the first failure, in this order: empty name, name
     * format, empty phone, phone length, empty region text, empty detail, detail format. Nothing
     * is sent unless all checks pass.
     */
    private void saveAddress() {
        if (nameEdit.getText().toString().length() == 0) {
            ToastUtil.show(this, "请输入收货人姓名");
            return;
        }
        if (!Validator.isValidName(nameEdit.getText().toString())) {
            ToastUtil.show(this, "请输入正确格式的收货人姓名");
            return;
        }
        if (phoneEdit.getText().toString().length() == 0) {
            ToastUtil.show(this, "请输入收货人手机号");
            return;
        }
        // Only the character count is checked here, so a 10-character entry such as "1381234567"
        // is rejected, while any 11 characters pass this step.
        if (phoneEdit.getText().toString().length() != 11) {
            ToastUtil.show(this, "请输入11位手机号");
            return;
        }
        if (regionText.getText().toString().length() == 0) {
            ToastUtil.show(this, "请选择所在区域");
            return;
        }
        if (detailEdit.getText().toString().length() == 0) {
            ToastUtil.show(this, "请输入详细地址");
            return;
        }
        if (!Validator.isValidAddress(detailEdit.getText().toString())) {
            ToastUtil.show(this, "请输入正确格式的地址");
            return;
        }

        // The dialog is shown only after validation passes, and both request callbacks dismiss it.
        showLoading();

        Gson gson = new Gson();
        Map<String, String> params = null;
        // Name, phone and detail come fresh from the edit texts, while every region field comes
        // from the stored state. The region string itself is sent only through fullAddress.
        Map<String, String> oldMap = new HashMap<String, String>();
        try {
            oldMap.put("fullAddress", fullAddress);
            oldMap.put("userName", nameEdit.getText().toString());
            oldMap.put("userPhone", phoneEdit.getText().toString());
            oldMap.put("provinceCode", provinceCode);
            oldMap.put("provinceName", provinceName);
            oldMap.put("cityCode", cityCode);
            oldMap.put("cityName", cityName);
            oldMap.put("countyCode", countyCode);
            oldMap.put("countyName", countyName);
            oldMap.put("detailAddress", detailEdit.getText().toString());
            oldMap.put("sort", "90");
            oldMap.put("isDefault", isDefault);
            oldMap.put("id", addressId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.log("countyCode1111     " + countyCode);
        // The whole map becomes one JSON object string, which is then sent as the single
        // userAddress form parameter.
        String addAddressInfo = gson.toJson(oldMap);

        // The headers are computed from the same params map that is posted. If building or signing
        // throws, the exception is only printed, and the request below still goes out with
        // whatever params and headers were set by then.
        Map<String, String> headers_add = null;
        try {
            params = new HashMap<String, String>();
            params.put("userInfo", userInfo);
            params.put("userAddress", addAddressInfo);
            //添加请求头
            headers_add = RequestSigner.sign(params);

        } catch (Exception e) {
            e.printStackTrace();
        }
        //修改地址
        OkHttpUtils
                .post()
                .url("https://api.shop.example/app/userAddress/updateUserAddress.vhtml")
                .headers(headers_add)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    // Every transport failure lands here and gets the same timeout toast.
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        loadingDialog.dismiss();
                        ToastUtil.show(ShippingAddressEditActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String o, int i) {
                        handleResponse(o, i);
                    }

                    // The response is parsed as ShippingAddressAddBean. Status "200" shows success
                    // and closes the screen. Any other status shows the server's message, and any
                    // exception during parsing or reading the status shows the generic error
                    // toast.
                    public void handleResponse(String response, int id) {
                        //dialog消失
                        loadingDialog.dismiss();
                        try {
                            Logger.log("TAG", "修改地址   " + response);

                            ShippingAddressAddBean bean =
                                    gson.fromJson(response, ShippingAddressAddBean.class);
                            if (bean.getStatus().equals("200")) {
                                ToastUtil.show(ShippingAddressEditActivity.this, "修改配送地址成功");
                                finish();
                            } else {
                                ToastUtil.show(ShippingAddressEditActivity.this, bean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(ShippingAddressEditActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    /**
     * Posts userInfo and the address id, signed the same way as the save request. A successful
     * response fills both the form and the region state.
     */
    private void loadAddressDetails() {
        showLoading();

        Gson gson = new Gson();
        Map<String, String> params = null;
        Map<String, String> headers_add = null;
        try {
            params = new HashMap<String, String>();
            params.put("userInfo", userInfo);
            params.put("id", addressId);

            //添加请求头
            headers_add = RequestSigner.sign(params);

        } catch (Exception e) {
            e.printStackTrace();
        }
        //获取地址详情
        OkHttpUtils
                .post()
                .url("https://api.shop.example/app/userAddress/getUserAddressDetails.vhtml")
                .headers(headers_add)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        loadingDialog.dismiss();
                        ToastUtil.show(ShippingAddressEditActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String o, int i) {
                        handleResponse(o, i);
                    }

                    public void handleResponse(String response, int id) {
                        //dialog消失
                        loadingDialog.dismiss();
                        try {
                            Logger.log("TAG", "修改地址   " + response);

                            ShippingAddressUpdateBean bean =
                                    gson.fromJson(response, ShippingAddressUpdateBean.class);
                            // Every field is copied into state, so a save that never opens the
                            // picker resends the loaded region codes and names unchanged.
                            if (bean.getStatus().equals("200")) {
                                fullAddress = bean.getResult().getFullAddress();
                                userName = bean.getResult().getUserName();
                                phone = bean.getResult().getUserPhone();
                                provinceCode = bean.getResult().getProvinceCode();
                                provinceName = bean.getResult().getProvinceName();
                                cityCode = bean.getResult().getCityCode();
                                cityName = bean.getResult().getCityName();
                                countyCode = bean.getResult().getCountycode();
                                countyName = bean.getResult().getCountyName();
                                detailAddress = bean.getResult().getDetailAddress();
                                sort = bean.getResult().getSort();
                                isDefault = bean.getResult().getIsDefault();

                                nameEdit.setText(userName);
                                phoneEdit.setText(phone);
                                // The displayed region is built from the three names, not from
                                // fullAddress, so the label and the stored fullAddress can differ
                                // until a region is picked.
                                regionText.setText(bean.getResult().getProvinceName() + bean.getResult().getCityName() + bean.getResult().getCountyName());
                                detailEdit.setText(detailAddress);

                                if (isDefault.equals("1")){
                                    defaultSwitch.setOpened(true);
                                }else {
                                    defaultSwitch.setOpened(false);
                                }
                            } else {
                                ToastUtil.show(ShippingAddressEditActivity.this, bean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(ShippingAddressEditActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    /**
     * The callback receives three indices, one into each level of the lists. Because the name and
     * code lists share the same shape, those indices pick matching names and codes.
     */
    private void showRegionPicker() {
        if (!regionsLoaded) {
            return;
        }
        com.a.a.f.b pickerView = new com.a.a.b.a_2(this, new e() {
            @Override
            public void a(int options1, int options2, int options3, View v) {
                // For example, indices (0, 1, 2) join provinceNames[0], cityNames[0][1] and
                // countyNames[0][1][2]. For a city whose only county entry is the empty
                // placeholder, the text ends at the city name and countyCode becomes "".
                String tx = provinceNames.get(options1) +
                        cityNames.get(options1).get(options2) +
                        countyNames.get(options1).get(options2).get(options3);

                fullAddress = tx;
                regionText.setText(fullAddress);

                provinceCode = provinceCodes.get(options1);
                provinceName = provinceNames.get(options1);
                cityCode = cityCodes.get(options1).get(options2);
                cityName = cityNames.get(options1).get(options2);
                countyCode = countyCodes.get(options1).get(options2).get(options3);
                countyName = countyNames.get(options1).get(options2).get(options3);
            }
        }).a("确定").b("取消").c("城市选择").f(18).g(20).e(Color.BLACK)
                .a(Color.GREEN).b(Color.GREEN).i(Color.GREEN).d(0xFFF3F3F3)
                .c(0xFFFDFDFD).a((ViewGroup) getWindow().getDecorView()).h(18).c(false)
                .a(0, 0, 0).b(false).a(false).d(true).a();

        // Only the name lists are passed, and the code lists are looked up afterwards by the same
        // indices. That is why the two sets must be filled in lockstep.
        pickerView.a(provinceNames, cityNames, countyNames);
        pickerView.d();
    }

    /**
     * Reads the whole asset line by line into one string without newlines, which does not change
     * the meaning of the JSON. On an IOException, whatever was read so far is still parsed, and
     * the UI-thread fill still marks the regions as loaded.
     */
    private void loadRegionData() {
        StringBuilder sb = new StringBuilder();
        AssetManager am = getAssets();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(am.open("address.json")))) {
            String tmp = "";
            while ((tmp = br.readLine()) != null) {
                sb.append(tmp);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        final ArrayList<CodeProvinceBean> provinceBeanList = parseProvinces(sb.toString());
        // The lists are filled on the UI thread, the only one that reads them, and all at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fillRegionLists(provinceBeanList);
            }
        });
    }

    /**
     * Appends to the lists without clearing them, so it relies on running once per activity. For
     * each province it collects the city names and codes plus one county name list and one county
     * code list per city, and adds them together so every level keeps matching sizes.
     */
    private void fillRegionLists(ArrayList<CodeProvinceBean> provinceBeanList) {
        for (int i = 0; i < provinceBeanList.size(); i++) {
            ArrayList<String> cityNameList = new ArrayList<>();
            ArrayList<String> cityCodeList = new ArrayList<>();
            ArrayList<ArrayList<String>> provinceCountyCodes = new ArrayList<>();
            ArrayList<ArrayList<String>> provinceCountyNames = new ArrayList<>();
            String provinceName = provinceBeanList.get(i).getName();
            String provinceCode = provinceBeanList.get(i).getId();

            provinceNames.add(provinceName);
            provinceCodes.add(provinceCode);
            for (int j = 0; j < provinceBeanList.get(i).getCity().size(); j++) {
                String cityName = provinceBeanList.get(i).getCity().get(j).getName();
                String cityCode = provinceBeanList.get(i).getCity().get(j).getId();

                cityNameList.add(cityName);
                cityCodeList.add(cityCode);

                ArrayList<String> countryNameList = new ArrayList<>();
                ArrayList<String> countryCodeList = new ArrayList<>();

                if (provinceBeanList.get(i).getCity().get(j).getCounty() == null
                        || provinceBeanList.get(i).getCity().get(j).getCounty().size() == 0) {
                    // 无区县时用空项占位，名称与编码列表保持同样长度
                    countryNameList.add("");
                    countryCodeList.add("");
                } else {
                    for (int k = 0; k < provinceBeanList.get(i).getCity().get(j).getCounty().size(); k++) {
                        String countryName = provinceBeanList.get(i).getCity().get(j).getCounty().get(k).getName();
                        String countryCode = provinceBeanList.get(i).getCity().get(j).getCounty().get(k).getId();

                        countryNameList.add(countryName);
                        countryCodeList.add(countryCode);
                    }
                }
                provinceCountyNames.add(countryNameList);
                provinceCountyCodes.add(countryCodeList);
            }
            cityNames.add(cityNameList);
            cityCodes.add(cityCodeList);
            countyNames.add(provinceCountyNames);
            countyCodes.add(provinceCountyCodes);
        }
        regionsLoaded = true;
    }

    /**
     * Parses the text as a JSON array and maps each element to CodeProvinceBean through its string
     * form. Any exception stops parsing and returns the provinces parsed so far, so an empty or
     * unreadable input yields an empty list.
     */
    public ArrayList<CodeProvinceBean> parseProvinces(String json) {
        ArrayList<CodeProvinceBean> provinceBeans = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            Gson gson = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {
                CodeProvinceBean provinceBean =
                        gson.fromJson(jsonArray.optJSONObject(i).toString(), CodeProvinceBean.class);
                provinceBeans.add(provinceBean);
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
     * Creates a new dialog each time and replaces the field, so the callbacks dismiss the dialog
     * from the most recent call. Touching outside the dialog does not cancel it.
     */
    private void showLoading() {
        //获取到加载的dialog
        loadingDialog = new LoadingDialog(ShippingAddressEditActivity.this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.choice_order_address_edit;
    }
}
