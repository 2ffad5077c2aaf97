/*
 * Collects a user's real-name details (name, birth date, ethnic group, sex and a
 * province/city/county birthplace) and posts them to a server, then hands a booking context on to
 * ConfirmationInformationActivity. A background thread reads the address tree from an asset while
 * the UI is set up, and sets a volatile flag only once the six index-aligned lists are complete,
 * so the address picker refuses to open until then. Each picker writes its choice into a TextView,
 * and the sex and address pickers also set the codes that are sent. The save handler checks every
 * field, shows a loading dialog and sends the request. On success it stores flags in preferences
 * and forwards the intent extras read at startup.
 */
package com.minelio.lvzhoupurse.diagnose.lookupdoctor;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.a.a.d.e;
import com.google.gson.Gson;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.login.certification.bean.CodeProvinceBean;
import com.minelio.lvzhoupurse.diagnose.lookupdoctor.bean.SaveIdCardBean;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;

/**
 * Booking extras read in initListener are kept only so they can be copied unchanged onto the next
 * screen's intent after a successful save.
 */
public class NamePerfectInformationActivity extends BaseActivity {


    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_record)
    TextView titleRecord;
    @BindView(R.id.title_scan)
    RelativeLayout titleScan;
    @BindView(R.id.title_add)
    RelativeLayout titleAdd;
    @BindView(R.id.title_other)
    RelativeLayout titleOther;
    @BindView(R.id.title_search_name)
    EditText titleSearchName;
    @BindView(R.id.title_search)
    LinearLayout titleSearch;
    @BindView(R.id.show_tanchu)
    LinearLayout showTanchu;
    @BindView(R.id.doctor_user)
    EditText doctorUser;
    @BindView(R.id.doctor_birthday)
    TextView doctorBirthday;
    @BindView(R.id.doctor_nation)
    TextView doctorNation;
    @BindView(R.id.doctor_sex)
    TextView doctorSex;
    @BindView(R.id.doctor_address)
    TextView doctorAddress;
    @BindView(R.id.doctor_save)
    Button doctorSave;
    private PrefsHelper preferences;
    private Unbinder unbinder;
    /**
     * Three name lists and three code lists share one shape: provinceNames[p], cityNames[p][c] and
     * countyNames[p][c][d] line up with provinceCodes[p], cityCodes[p][c] and
     * countyCodes[p][c][d], so one picker index triple selects both a label and its code.
     */
    private ArrayList<String> provinceNames = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityNames = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> countyNames = new ArrayList<>();
    private ArrayList<String> provinceCodes = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityCodes = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> countyCodes = new ArrayList<>();
    /**
     * Set only together with the address text in the address picker callback. Because saving
     * requires that text to have changed from its prompt, these are filled whenever a save is
     * sent.
     */
    private String provinceCode;
    private String cityCode;
    private String countyCode;
    private com.a.a.f.c birthdayPicker;
    private String[] sexArray;
    private List<String> nationList = new ArrayList<>();
    private String userId;
    private String loginName;
    /**
     * Default "1" matches the code for sex picker option 0, so it is correct even before the
     * picker is used.
     */
    private String sexCodeValue = "1";
    private LoadingDialog loadingDialog;
    private SaveIdCardBean saveIdCardResult;
    private String userName;
    private String nation;
    private String userBirth;
    private String doctorId;
    private String reservationId;
    private String date;
    private String time;
    private String model;
    private String serviceSpaceId;
    /**
     * Volatile so that the loader thread's final write makes all earlier list additions visible to
     * the UI thread that reads this flag.
     */
    private volatile boolean addressLoaded = false;

    Runnable loadAddressTask = new Runnable() {
        @Override
        public void run() {
            loadAddressData();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.doctor_real_name_perfect;
    }

    @Override
    protected void initView() {
        // The views must be bound before initData touches titleName, so this has to run first.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // The address lists are built off the UI thread. Until that thread finishes, taps on the
        // address field do nothing.
        titleName.setText("完善信息");
        //加载城市数据
        new Thread(loadAddressTask).start();

        // Picker option indexes map straight onto this list's positions, so reordering it changes
        // which entry a given index selects.
        nationList = Arrays.asList("汉族", "蒙古族", "回族", "壮族", "维吾尔族", "藏族", "苗族", "彝族", "布依族", "朝鲜族",
                "满族", "侗族", "瑶族", "白族", "土家族", "哈尼族", "哈萨克族", "傣族", "黎族",
                "僳僳族", "佤族", "畲族", "拉祜族", "水族", "东乡族", "纳西族", "景颇族", "柯尔克孜族",
                "土族", "达斡尔族", "仫佬族", "羌族", "锡伯族", "布朗族", "撒拉族", "毛南族", "阿昌族",
                "普米族", "塔吉克族", "怒族", "乌孜别克族", "俄罗斯族", "鄂温克族", "德昂族", "保安族",
                "裕固族", "京族", "基诺族", "高山族", "塔塔尔族", "独龙族", "鄂伦春族", "赫哲族",
                "门巴族", "珞巴族", "仡佬族", "其他");
        // Option index i in the sex picker reads entry i of this resource array, and the index
        // also decides sexCodeValue.
        sexArray = getResources().getStringArray(R.array.sex_array);
        initBirthdayPicker();
    }

    @Override
    protected void initListener() {
        // The preferences file "lzb" supplies the userId and loginName sent with the save. The
        // same helper stores the success flags later.
        preferences = new PrefsHelper(this, "lzb");
        userId = preferences.getString("userId");
        loginName = preferences.getString("loginName");
        // Any of these extras may be null if the caller omitted them. They are passed on as they
        // are.
        doctorId = getIntent().getStringExtra("doctorId");
        reservationId = getIntent().getStringExtra("reservationId");
        date = getIntent().getStringExtra("date");
        time = getIntent().getStringExtra("time");
        model = getIntent().getStringExtra("model");
        serviceSpaceId = getIntent().getStringExtra("serviceSpaceId");
    }

    @Override
    protected void initOther() {

    }

    @Override
    public void onMyClick(View v) {

    }

    /**
     * Each picker branch first hides the keyboard raised by the name field so it does not cover
     * the picker.
     */
    @OnClick({R.id.back, R.id.doctor_birthday, R.id.doctor_nation, R.id.doctor_sex, R.id.doctor_address, R.id.doctor_save})
    public void viewClick(final View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.doctor_birthday:
                birthdayPicker.d();
                break;
            case R.id.doctor_nation:
                hideKeyboard(NamePerfectInformationActivity.this, doctorUser);//收起键盘
                showNationPicker();
                break;
            case R.id.doctor_sex:
                hideKeyboard(NamePerfectInformationActivity.this, doctorUser);//收起键盘
                showSexPicker();
                break;
            case R.id.doctor_address:
                hideKeyboard(NamePerfectInformationActivity.this, doctorUser);//收起键盘
                showAddressPicker();
                break;
            case R.id.doctor_save:
                // Values are read at tap time into fields, because the asynchronous response
                // handler later stores userName as the nickname.
                userName = doctorUser.getText().toString();//真实姓名
                nation = doctorNation.getText().toString();//民族
                userBirth = doctorBirthday.getText().toString();//出生日期
                hideKeyboard(NamePerfectInformationActivity.this, doctorUser);
                // Checks run in on-screen order and stop at the first failure, so only one toast
                // appears per tap.
                if (TextUtils.isEmpty(userName)) {
                    ToastUtil.show(this, "请输入姓名");
                    return;
                }

                // A field counts as unset while its text still equals its prompt literal exactly.
                // Any change to a prompt in the layout must be mirrored here, or the check never
                // fires.
                if (userBirth.equals("请选择出生日期")) {
                    ToastUtil.show(this, "请选择出生日期");
                    return;
                }
                if (nation.equals("请选择名族")) {
                    ToastUtil.show(this, "请选择名族");
                    return;
                }

                String charSequence = doctorSex.getText().toString();
                if (charSequence.equals("请选择性别")) {
                    ToastUtil.show(this, "请选择性别");
                    return;
                }
                // The address text changes only through the address picker, which also sets all
                // three codes.
                String result = doctorAddress.getText().toString();
                if (result.equals("请选择出生地址")) {
                    ToastUtil.show(this, "请选择出生地址");
                    return;
                }
                // The dialog must exist before the request starts, because both callbacks dismiss
                // it without a null check.
                showProgressDialog();
                //保存身份证信息
                saveIdentification();
                break;
            default:
                break;
        }
    }

    /**
     * 保存身份证信息
     */
    private void saveIdentification() {
        Logger.log("userName   " + userName);
        Logger.log("userBirth   " + userBirth);
        Logger.log("province   " + provinceCode);
        Logger.log("city   " + cityCode);
        Logger.log("area   " + countyCode);
        Logger.log("userSex   " + sexCodeValue);
        Logger.log("nation   " + nation);
        final Gson gson = new Gson();
        // The POST sends the form fields plus the stored user identity. userBirth is in yyyy-MM-dd
        // form from formatDate, and userSex is the "1"/"0"/"2" code.
        OkHttpUtils
                .post()
                .url("https://api.clinic-portal.example/hospitals/booking/saveIdentification.vhtml")
                .addParams("userName", userName)
                .addParams("userBirth", userBirth)
                .addParams("province", provinceCode)
                .addParams("city", cityCode)
                .addParams("area", countyCode)
                .addParams("userSex", sexCodeValue)
                .addParams("nation", nation)
                .addParams("userId", userId)
                .addParams("loginName", loginName)
                .build()
                .execute(new StringCallback() {
                             @Override
                             public void onResponse(String response, int id) {
                                 handleResponse(response, id);
                             }

                             @Override
                             public void onError(Call call, Exception e, int id) {
                                 Logger.log("保存身份认证信息:onError");
                                 // On network failure the dialog closes and the form stays filled,
                                 // so the user can tap save again.
                                 loadingDialog.dismiss();
                                 ToastUtil.show(NamePerfectInformationActivity.this, "请求超时，请重新请求！");
                             }

                             public void handleResponse(String response, int id) {
                                 // The dialog is dismissed before parsing, so it closes even when
                                 // parsing throws.
                                 loadingDialog.dismiss();
                                 try {
                                     Logger.log("TAG", "保存身份认证信息:onResponse    " + response);
                                     // A body that is not valid JSON, or that parses to null, ends
                                     // up in the catch block below with a generic toast.
                                     saveIdCardResult = gson.fromJson(response, SaveIdCardBean.class);
                                     // Only status 200 counts as success. The "perfect" and
                                     // "nickname" preferences are written before leaving the
                                     // screen.
                                     if (saveIdCardResult.getStatus() == 200) {
                                         preferences.save(new PrefsHelper.PrefEntry("perfect", "true"));
                                         preferences.save(new PrefsHelper.PrefEntry("nickname", userName));
                                         // The six booking extras from the incoming intent are
                                         // copied onto the new intent, and this screen finishes so
                                         // that going back skips it.
                                         Intent intent = new Intent(NamePerfectInformationActivity.this, ConfirmationInformationActivity.class);
                                         intent.putExtra("doctorId", doctorId);
                                         intent.putExtra("reservationId", reservationId);
                                         intent.putExtra("date", date);
                                         intent.putExtra("time", time);
                                         intent.putExtra("model", model);
                                         intent.putExtra("serviceSpaceId", serviceSpaceId);
                                         startActivity(intent);
                                         finish();
                                     } else {
                                         // For any other status the server's own message is shown
                                         // and the user stays on the form.
                                         ToastUtil.show(NamePerfectInformationActivity.this, saveIdCardResult.getMessage());
                                     }
                                 } catch (Exception e) {
                                     // Parse or field-access failures, such as a null result
                                     // object, are swallowed here after logging.
                                     e.printStackTrace();
                                     ToastUtil.show(NamePerfectInformationActivity.this, "数据请求异常，请稍后再试！");
                                 }
                             }
                         }
                );
    }

    /**
     * 收起软键盘
     */
    public static void hideKeyboard(Context context, View v) {
        // Uses the given view's window token, so the view must be attached to a window. A flags
        // value of 0 hides the keyboard without conditions.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * 时间选择器
     */
    private void initBirthdayPicker() {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();
        // The callback writes the chosen date as yyyy-MM-dd into the birthday field. That replaces
        // the prompt text, so the save check passes.
        birthdayPicker = new com.a.a.b.b(this, new com.a.a.d.g() {
            @Override
            public void a(Date date, View v) {
                doctorBirthday.setText(formatDate(date));
            }
        })
                .a(new boolean[]{true, true, true, false, false, false})
                .b(false)
                .a(0xFF444444)
                .a(selectedDate)
                .a((ViewGroup) null)
                .a(true)
                .a("年", "月", "日", "", "", "")
                .a();
    }

    /**
     * 格式化日期显示
     */
    private String formatDate(Date date) {
        // For example, March 7, 1990 becomes "1990-03-07". A new formatter is created on each
        // call, using the default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    /**
     * 民族选择器
     */
    private void showNationPicker() {
        com.a.a.f.b pvStatusOptions = new com.a.a.b.a_2(this, new e() {
            @Override
            public void a(int options1, int options2, int options3, View v) {
                // options1 is the position in nationList, so option 0 gives "汉族" and the last
                // option gives "其他".
                String states = nationList.get(options1).toString();
                doctorNation.setText(states);
            }
        })
                .c("民族选择")
                .i(0xff000000)
                .j(0xff000000)
                .h(20)
                .a((ViewGroup) getWindow().getDecorView())
                .a();
        pvStatusOptions.a(nationList);
        pvStatusOptions.d();
    }

    /**
     * 性别选择器
     */
    private void showSexPicker() {
        com.a.a.f.b pvStatusOptions = new com.a.a.b.a_2(this, new e() {
            @Override
            public void a(int options1, int options2, int options3, View v) {
                String states = sexArray[options1].toString();
                doctorSex.setText(states);
                // The code is chosen by position, not by label: index 0 sends "1", index 1 sends
                // "0" and index 2 sends "2". Any other index keeps the previous code while the
                // label still changes.
                if (options1 == 0) {
                    sexCodeValue = "1";
                } else if (options1 == 1) {
                    sexCodeValue = "0";
                } else if (options1 == 2) {
                    sexCodeValue = "2";
                }
            }
        })
                .c("性别选择")
                .i(0xff000000)
                .j(0xff000000)
                .h(20)
                .a((ViewGroup) getWindow().getDecorView())
                .a();
        pvStatusOptions.a(Arrays.asList(sexArray));
        pvStatusOptions.d();
    }

    /**
     * 地址选择器
     */
    private void showAddressPicker() {
        // Returns silently until loadAddressData has finished, so an early tap opens nothing and
        // shows no message.
        if (!addressLoaded) {
            return;
        }
        com.a.a.f.b pvOptions = new com.a.a.b.a_2(this, new e() {
            @Override
            public void a(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String countyName = provinceNames.get(options1).toString()
                        + " - " + cityNames.get(options1).get(options2)
                        + " - " + countyNames.get(options1).get(options2).get(options3);
                // For indexes (0, 1, 0) the text is provinceNames[0] + " - " + cityNames[0][1] + "
                // - " + countyNames[0][1][0]. For a city without counties the last part is the ""
                // placeholder, so the text ends in " - " and countyCode is "".
                doctorAddress.setText(countyName);
                provinceCode = provinceCodes.get(options1).toString();
                cityCode = cityCodes.get(options1).get(options2).toString();
                countyCode = countyCodes.get(options1).get(options2).get(options3).toString();
            }
        })
                .c("城市选择")
                .i(0xff000000)
                .j(0xff000000)
                .h(20)
                .a((ViewGroup) getWindow().getDecorView())
                .a();
        // All three nested lists are passed together, so their nesting must stay aligned with the
        // code lists used in the callback.
        pvOptions.a(provinceNames, cityNames, countyNames);
        pvOptions.d();
    }

    /**
     * 从assets中的json文件载入城市地址数据
     */
    private void loadAddressData() {
        // Runs on the background thread. readLine drops line breaks, which still leaves valid JSON
        // text because the lines are joined with nothing between them.
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = getAssets();
        // If the asset cannot be opened or read, the builder keeps whatever was read. Parsing then
        // yields an empty or partial list, and the flag is still set at the end.
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open("address.json")))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The outer loop appends one entry per province to all six lists, so their lengths stay
        // equal at each level.
        ArrayList<CodeProvinceBean> provinceBeanList = parseProvinces(stringBuilder.toString());
        for (int p = 0; p < provinceBeanList.size(); p++) {
            ArrayList<String> cityList = new ArrayList<>();//用来存放城市
            ArrayList<String> cityCodeList = new ArrayList<>();//用来存放城市的Code
            ArrayList<ArrayList<String>> areaList = new ArrayList<>();//地区列表(n)
            ArrayList<ArrayList<String>> areaCodeList = new ArrayList<>();//地区列表的Code(n)
            String pName = provinceBeanList.get(p).getName();//获取省
            String pCode = provinceBeanList.get(p).getId();
            provinceNames.add(pName);
            provinceCodes.add(pCode);
            for (int c = 0; c < provinceBeanList.get(p).getCity().size(); c++) {
                String cName = provinceBeanList.get(p).getCity().get(c).getName();//获取城市
                String cCode = provinceBeanList.get(p).getCity().get(c).getId();
                cityList.add(cName);
                cityCodeList.add(cCode);
                ArrayList<String> cityAreaList = new ArrayList<>();//该城市的所有地区列表
                ArrayList<String> cityAreaCodeList = new ArrayList<>();//该城市的所有地区列表的Code
                //没有下级地区时放入空字符串占位
                if (provinceBeanList.get(p).getCity().get(c).getCounty() == null
                        || provinceBeanList.get(p).getCity().get(c).getCounty().size() == 0) {
                    // A city with a null or empty county list gets one empty name and one empty
                    // code. Index 0 then always exists at the third level for that city.
                    cityAreaList.add("");
                    cityAreaCodeList.add("");
                } else {
                    for (int d = 0; d < provinceBeanList.get(p).getCity().get(c).getCounty().size(); d++) {
                        String aName = provinceBeanList.get(p).getCity().get(c).getCounty().get(d).getName();//该城市对应地区所有名称
                        String aCode = provinceBeanList.get(p).getCity().get(c).getCounty().get(d).getId();//该城市对应地区所有ID
                        cityAreaList.add(aName);
                        cityAreaCodeList.add(aCode);
                    }
                }
                // Areas are added once per city, in step with cityList, so areaList[c] belongs to
                // cityList[c].
                areaList.add(cityAreaList);
                areaCodeList.add(cityAreaCodeList);
            }
            cityNames.add(cityList);
            cityCodes.add(cityCodeList);
            countyNames.add(areaList);
            countyCodes.add(areaCodeList);
        }
        // Written last, after every list is filled, and the UI thread reads it before touching any
        // list.
        addressLoaded = true;
    }

    /**
     * 解析省的列表
     */
    public ArrayList<CodeProvinceBean> parseProvinces(String content) {
        // Each array element is turned back into a JSON string and mapped by Gson into a province
        // bean with nested city and county lists.
        ArrayList<CodeProvinceBean> list = new ArrayList<>();
        try {
            JSONArray provinceArr = new JSONArray(content);
            Gson gson = new Gson();
            for (int i = 0; i < provinceArr.length(); i++) {
                // optJSONObject returns null for an element that is not an object. The toString
                // call then throws, the catch below stops the loop, and the provinces parsed so
                // far are kept.
                CodeProvinceBean provinceBean = gson.fromJson(provinceArr.optJSONObject(i).toString(), CodeProvinceBean.class);
                list.add(provinceBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On invalid content the list is empty or partial, never null.
        return list;
    }

    private void showProgressDialog() {
        // A fresh dialog is made on each save. Touches outside it do not close it, so it stays
        // until a callback dismisses it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds after the superclass teardown and releases the bound view references.
        unbinder.unbind();
    }

    @Override
    public void onBackPressed() {
        // After the superclass handles back, finish is called again, so the screen closes without
        // saving.
        super.onBackPressed();
        finish();
    }
}
