/*
 * Lets the user bind a new withdrawal bank card. On start it fetches the verified real name, then
 * the province list, then the head-bank list, each request starting from the previous one's
 * response handler. Picking a province loads its cities, and picking a city or bank clears the
 * selections that depend on it. A branch lookup for the current city and bank decides whether the
 * branch search screen may open, and the chosen branch code comes back through onActivityResult.
 * Submitting needs that code plus a card number; the save request then opens the withdrawal
 * screen, while back returns to the card list, both carrying the withdrawal context fields.
 */
package com.minelio.lvzhoupurse.rmb;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.rmb.bean.WithdrawBankBean;
import com.minelio.lvzhoupurse.rmb.bean.WithdrawCityBean;
import com.minelio.lvzhoupurse.rmb.bean.WithdrawIdentificationBean;
import com.minelio.lvzhoupurse.rmb.bean.WithdrawProvinceBean;
import com.minelio.lvzhoupurse.rmb.bean.WithdrawSaveCardBean;
import com.minelio.lvzhoupurse.util.CipherUtil;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.StatusBarUtil3;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChooseBankAddActivity extends BaseActivity {
    private RelativeLayout backLayout;
    private TextView titleText;
    private TextView accountNameText;//用户姓名
    private TextView confirmText;//提示信息
    private Button submitButton;//提交
    private EditText cardNumberInput;//银行卡号
    private RelativeLayout provinceLayout;//省
    private RelativeLayout cityLayout;//市
    private RelativeLayout bankLayout;//银行名
    private RelativeLayout openLayout;//开户行
    private TextView provinceText;
    private TextView cityText;
    private TextView bankText;
    private TextView openText;
    /**
     * Filled from the identification response, shown on screen and sent as the card owner on save;
     * it stays empty if that lookup fails.
     */
    private String realName = "";
    private WithdrawProvinceBean provinceBean;//省
    private WithdrawCityBean cityBean;//市
    private WithdrawBankBean bankBean;//银行名
    private WithdrawSaveCardBean saveCardBean;//绑定银行卡
    /**
     * Province names in server order; popup positions index straight into this list. It stays null
     * until a non-empty province response arrives, and the province click uses that to decide
     * whether to refetch.
     */
    private List<String> provinceNames;
    private List<String> cityNames;
    private List<String> bankNames;
    /**
     * Kept parallel to bankNames by index, so the popup position of a bank also picks its logo.
     */
    private List<String> bankLogos;
    /**
     * Only its emptiness is checked here: an empty or null list blocks opening the branch search
     * screen.
     */
    private List<String> branchNames;
    /**
     * Maps province id to name; a popup choice is turned back into an id by searching these values
     * for the chosen name.
     */
    private Map<String, String> provinceMap;
    /**
     * Keyed by city code rather than id; the code is what the branch lookup and the save request
     * send as the city.
     */
    private Map<String, String> cityMap;
    private Map<String, String> bankMap;
    private Map<String, String> branchMap;
    /**
     * A new window is built each time a list popup is prepared, so this always refers to the most
     * recently built one.
     */
    private PopupWindow popupWindow;//省市，银行弹窗
    private ListView popupListView;//province city bank弹窗Listview
    private ArrayAdapter<String> popupAdapter;
    /**
     * Set to the first province's id when the list loads, then to the user's choice.
     */
    private String provinceId = "";
    private String cityId = "";
    private String bankId = "";//总行id
    /**
     * Stays empty until the branch search screen returns a code; the submit check refuses to save
     * while it is empty.
     */
    private String bankCode = "";//选择开户行后的Code
    /**
     * Replaced by every showLoading call, so dismiss calls act on the most recently shown dialog.
     */
    private LoadingDialog loadingDialog;//加载条
    public String userId;//用户id
    /**
     * Starts as the value passed in, but onActivityResult overwrites it with the chosen branch's
     * full name, and that value is what the back navigation passes on.
     */
    public String bankName = "";//银行卡名称
    public String cardCode = "";//银行卡号
    /**
     * Overwritten with the chosen bank's logo when a bank is picked from the popup.
     */
    public String logo = "";//银行图标
    public String binded = "";//银行卡id
    public String poundage = "";//提现手续费
    public String poundageTrue = "";
    public String amount = "";//可提现金额

    @Override
    protected int getLayoutId() {
        return R.layout.rmb_put_forward_bank_add;
    }

    @Override
    protected void initView() {
        StatusBarUtil3.setTransparentStatusBar(this);
        titleText = (TextView) findViewById(R.id.title_name);
        backLayout = (RelativeLayout) findViewById(R.id.back);
        accountNameText = (TextView) findViewById(R.id.bank_add_name);
        confirmText = (TextView) findViewById(R.id.bank_add_confirm);
        submitButton = (Button) findViewById(R.id.submission_bank_add);
        cardNumberInput = (EditText) findViewById(R.id.bank_add_card);
        provinceLayout = (RelativeLayout) findViewById(R.id.bank_add_province);
        cityLayout = (RelativeLayout) findViewById(R.id.bank_add_city);
        bankLayout = (RelativeLayout) findViewById(R.id.bank_add_bank);
        openLayout = (RelativeLayout) findViewById(R.id.bank_add_open);
        provinceText = (TextView) findViewById(R.id.bank_add_province_text);
        cityText = (TextView) findViewById(R.id.bank_add_city_text);
        bankText = (TextView) findViewById(R.id.bank_add_bank_text);
        openText = (TextView) findViewById(R.id.bank_add_open_text);
        // Every clickable row and the submit button use this activity as their listener; onMyClick
        // tells them apart by view id.
        backLayout.setOnClickListener(this);
        provinceLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        bankLayout.setOnClickListener(this);
        openLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleText.setText("绑定银行卡信息");
        //获取上一页面传来的用户信息
        userId = getIntent().getStringExtra("userid");
        // getStringExtra returns null for a missing extra; these values are only carried along and
        // handed back out on back or after a save.
        cardCode = getIntent().getStringExtra("cardCode");
        bankName = getIntent().getStringExtra("bankName");
        logo = getIntent().getStringExtra("logo");
        binded = getIntent().getStringExtra("binded");
        poundage = getIntent().getStringExtra("poundage");
        poundageTrue = getIntent().getStringExtra("poundageTrue");
        amount = getIntent().getStringExtra("amount");
        //获取 真实姓名   省市    等信息
        showLoading();
        // Starts the chain of identification, then provinces, then head banks. The dialog shown
        // just before is dismissed from inside that chain.
        loadRealName();
    }

    @Override
    protected void initListener() {
        //没填写银行卡号不能提交
        submitButton.setClickable(false);
        submitButton.setEnabled(false);
        cardNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text, spaces included, enables submit. No length or digit check is
                // made here.
                if (!cardNumberInput.getText().toString().equals("")) {
                    submitButton.setClickable(true);
                    submitButton.setEnabled(true);
                    submitButton.setBackground(getResources().getDrawable(R.drawable.button_background));
                } else {
                    submitButton.setBackground(getResources().getDrawable(R.drawable.button_light_background));
                    submitButton.setClickable(false);
                    submitButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void initOther() {

    }

    @Override
    public void onMyClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回，回到上一个选择银行卡页面
                // Back rebuilds the card list screen with the carried extras instead of just
                // finishing, the same way the hardware back key does in onKeyDown.
                Intent intent = new Intent(this, ChooseBankActivity.class);
                intent.putExtra("userid", userId);
                intent.putExtra("cardCode", cardCode);
                intent.putExtra("bankName", bankName);
                intent.putExtra("logo", logo);
                intent.putExtra("binded", binded);
                intent.putExtra("poundage", poundage);
                intent.putExtra("poundageTrue", poundageTrue);
                intent.putExtra("amount", amount);
                startActivity(intent);
                finish();
                break;
            case R.id.bank_add_province://选择省
                try {
                    //如果当前省份列表是空，重新获取省份列表
                    if (provinceNames == null || provinceNames.size() == 0) {
                        // loadProvinces chains into loadHeadBanks, which dismisses this dialog.
                        // The popup is not opened automatically, so the user taps again once the
                        // list has loaded.
                        showLoading();
                        loadProvinces();
                    } else {
                        //弹框提供选择，选择完导入对应的城市数据
                        showProvincePopup();
                        //判断是否正在显示弹窗，如果没有，弹框显示
                        if (popupWindow != null && !popupWindow.isShowing()) {
                            popupWindow.showAsDropDown(provinceLayout, 0, 0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.bank_add_city://选择城市
                try {
                    //如果当前城市列表是空，则提示选择省份
                    if (cityNames == null || cityNames.size() == 0) {
                        ToastUtil.show(this, "请先选择省份！");
                    } else {
                        //弹框提供选择，选择完导入银行相对应的数据
                        showCityPopup();
                        //判断是否正在显示弹窗，如果没有，弹框显示
                        if (popupWindow != null && !popupWindow.isShowing()) {
                            popupWindow.showAsDropDown(cityLayout, 0, 0);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.bank_add_bank://选择银行
                try {
                    //如果当前获取银行列表是空，重新获取银行列表
                    if (bankNames == null || bankNames.size() == 0) {
                        // Unlike the province path, this refetch runs only the head-bank request,
                        // and that request dismisses the dialog itself.
                        showLoading();
                        loadHeadBanks();
                    } else {
                        //弹框提供选择，选择完导入银行相对应的数据
                        showBankPopup();
                        //判断是否正在显示弹窗，如果没有，弹框显示
                        if (popupWindow != null && !popupWindow.isShowing()) {
                            popupWindow.showAsDropDown(bankLayout, 0, 0);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.bank_add_open://跳转到搜索开户行界面
                try {
                    //如果银行支行名称s列表是空提示
                    if (branchNames == null || branchNames.size() == 0) {
                        ToastUtil.show(this, "您选择的银行没有支行不能添加");
                    } else {
                        // The search screen gets the city code and head-bank id to narrow its
                        // branch list. Its reply arrives in onActivityResult under request code 1.
                        Intent intent2 = new Intent(this, SearchBankActivity.class);
                        intent2.putExtra("cityId", cityId);
                        intent2.putExtra("bankId", bankId);
                        startActivityForResult(intent2, 1);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.submission_bank_add://保存银行卡信息
                // bankCode is set only by a result from the branch search screen, and picking a
                // province, city or bank clears it. So a branch must be chosen after the last such
                // pick, and this check runs before the card number check.
                if (bankCode.equals("")) {
                    ToastUtil.show(this, "您选择的银行没有支行不能添加");
                } else if (cardNumberInput.getText().toString().length() == 0) {
                    ToastUtil.show(this, "请填写银行卡号");
                } else {
                    showLoading();
                    saveCard();
                }
                break;
            default:
                break;
        }
    }

    //省弹框
    private void showProvincePopup() {
        //listView加载省数据
        popupListView = new ListView(this);
        // The adapter wraps the current provinceNames list, so a position in the popup is a
        // position in that list.
        popupAdapter = new ArrayAdapter<>(this, R.layout.popup_text_item, provinceNames);
        popupListView.setAdapter(popupAdapter);
        popupListView.setVerticalScrollBarEnabled(false);
        //给listView添加点击事件
        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //选择省，银行支行置空
                bankText.setText("选择银行");
                openText.setText("选择开户行");
                // The branch depends on both city and bank, so the bank id, branch code and branch
                // list are cleared. bankNames is kept, so the bank popup reopens without a
                // refetch.
                bankId = "";
                bankCode = "";
                branchNames = null;
                // 取id赋值
                provinceText.setText(provinceNames.get(position));
                // Reverse lookup by name. With names A and B stored as 11→A and 12→B, tapping
                // position 1 gives B, which matches key 12, so provinceId becomes 12 and cities
                // for 12 are requested. If two provinces share a name, each match fires a request
                // and provinceId ends on the last match in the map's iteration order.
                for (Map.Entry<String, String> entry : provinceMap.entrySet()) {
                    Object value = entry.getValue();
                    if (value != null && value.equals(provinceNames.get(position))) {
                        provinceId = entry.getKey();
                        //获取对应的城市数据
                        loadCities(provinceId);
                    }
                }
                popupWindow.dismiss();
            }
        });
        // The popup is as wide as the row it drops from. The true flag and setFocusable make it
        // take input, and outside touches close it.
        popupWindow = new PopupWindow(popupListView, provinceLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.blue_fillet_rel);
        // 设置背景图片
        popupWindow.setBackgroundDrawable(drawable);
        //设置可获得焦点
        popupWindow.setFocusable(true);
        //设置点击屏幕其它区域关闭弹框
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }
        });
    }

    //市弹框
    private void showCityPopup() {
        //listView加载市数据
        popupListView = new ListView(this);
        popupAdapter = new ArrayAdapter<>(this, R.layout.popup_text_item, cityNames);
        popupListView.setAdapter(popupAdapter);
        popupListView.setVerticalScrollBarEnabled(false);
        //给listView添加点击事件
        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //选择市，银行支行置空
                bankText.setText("选择银行");
                openText.setText("选择开户行");
                bankId = "";
                bankCode = "";
                // Same reset as a province pick, because branches are looked up per city and bank.
                branchNames = null;
                // 取id赋值
                cityText.setText(cityNames.get(position));
                // Reverse lookup by name, as for provinces, except the keys are city codes, so
                // cityId ends up holding a code.
                for (Map.Entry<String, String> entry : cityMap.entrySet()) {
                    Object value = entry.getValue();
                    if (value != null && value.equals(cityNames.get(position))) {
                        cityId = entry.getKey();
                        if (!cityId.equals("") && !bankId.equals("")) {
                            //请求选择城市下的银行支行名称
                            loadBranches(cityId, bankId);
                        }
                    }
                }
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(popupListView, cityLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.blue_fillet_rel);
        // 设置背景图片
        popupWindow.setBackgroundDrawable(drawable);
        //设置可获得焦点
        popupWindow.setFocusable(true);
        //设置点击屏幕其它区域关闭弹框
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }
        });
    }

    //银行弹框
    private void showBankPopup() {
        //listView加载银行数据
        popupListView = new ListView(this);
        popupAdapter = new ArrayAdapter<>(this, R.layout.popup_text_item, bankNames);
        popupListView.setAdapter(popupAdapter);
        popupListView.setVerticalScrollBarEnabled(false);
        //给listView添加点击事件
        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //选择银行，银行支行置空
                openText.setText("选择开户行");
                // Only the branch code and label are reset; the chosen city stays, so the branch
                // lookup below reuses it.
                bankCode = "";
                // 取id赋值
                bankText.setText(bankNames.get(position));
                for (Map.Entry<String, String> entry : bankMap.entrySet()) {
                    Object value = entry.getValue();
                    if (value != null && value.equals(bankNames.get(position))) {
                        bankId = entry.getKey();
                        //银行Logo
                        logo = bankLogos.get(position);
                        //获取选择银行下的银行支行名称
                        loadBranches(cityId, bankId);
                    }
                }
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(popupListView, bankLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.blue_fillet_rel);
        // 设置背景图片
        popupWindow.setBackgroundDrawable(drawable);
        //设置可获得焦点
        popupWindow.setFocusable(true);
        //设置点击屏幕其它区域关闭弹框
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }
        });
    }

    //获取真实姓名，之后依次获取省份列表、银行列表
    public void loadRealName() {
        Gson gson = new Gson();
        Map<String, String> headers = null;
        Map<String, String> params = null;
        try {
            params = new HashMap<>();
            // The same params map is signed into the headers and sent as the body, so the
            // signature covers exactly what is posted.
            params.put("userid", CipherUtil.ParamEncoder.encode(userId));
            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.post().url("https://api.wallet.example/pay/appwithdraw/identification")
                .headers(headers)
                .params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error the chain ends here: provinces and banks are not requested.
                // Their lists stay null, so a later tap on those rows refetches them.
                loadingDialog.dismiss();
                ToastUtil.show(ChooseBankAddActivity.this, "请求超时，请重新请求！");
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(String response, int id) {
                // Dismissed before parsing. loadProvinces shows no new dialog, and loadHeadBanks
                // calls dismiss again on this same dialog.
                loadingDialog.dismiss();
                try {
                    Logger.log("获取真实姓名   " + response);
                    WithdrawIdentificationBean bean = gson.fromJson(response, WithdrawIdentificationBean.class);
                    // The status is compared as the string 200, not as a number.
                    if (bean.getStatus().equals("200")) {
                        realName = bean.getResult().getAuthen().getRealName();
                        accountNameText.setText(realName);
                        confirmText.setText("*银行卡的开户名必须是" + realName + "，否则提现会失败！");

                    } else {
                        ToastUtil.show(ChooseBankAddActivity.this, bean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(ChooseBankAddActivity.this, "数据请求异常，请稍后再试！");
                }
                //获取省份列表
                loadProvinces();
            }
        });
    }

    public void loadProvinces() {
        Gson gson = new Gson();
        Map<String, String> headers = null;
        Map<String, String> params = null;
        try {
            params = new HashMap<>();
            // The signature is computed over an empty map, and no body params are attached to this
            // request.
            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.post().url("https://api.wallet.example/pay/appwithdraw/province")
                .headers(headers)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error dismisses the dialog and stops the chain before the head-bank
                // request.
                loadingDialog.dismiss();
                ToastUtil.show(ChooseBankAddActivity.this, "请求超时，请重新请求！");
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            // No dismiss here; the dialog stays up until the head-bank response arrives.
            public void handleResponse(String response, int id) {
                try {
                    Logger.log("获取省份数据接口:" + response);
                    //Bean类获取数据
                    provinceBean = gson.fromJson(response, WithdrawProvinceBean.class);
                    //判断status==200
                    if (provinceBean.getStatus().equals("200")) {
                        //判断省份数据长度
                        if (provinceBean.getResult().getProvinceInfos().size() > 0) {
                            provinceMap = new HashMap<>();
                            provinceNames = new ArrayList<>();
                            for (int i = 0; i < provinceBean.getResult().getProvinceInfos().size(); i++) {
                                provinceMap.put(provinceBean.getResult().getProvinceInfos().get(i).getId(), provinceBean.getResult().getProvinceInfos().get(i).getName());
                                provinceNames.add(provinceBean.getResult().getProvinceInfos().get(i).getName());
                            }
                            //默认取第一个省份Id
                            provinceId = provinceBean.getResult().getProvinceInfos().get(0).getId();

                        }
                    } else {
                        ToastUtil.show(ChooseBankAddActivity.this, provinceBean.getMessage());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(ChooseBankAddActivity.this, "数据请求异常，请稍后再试！");
                }
                //获取银行列表
                loadHeadBanks();
            }
        });
    }

    public void loadHeadBanks() {
        Gson gson = new Gson();
        Map<String, String> headers = null;
        Map<String, String> params = null;
        try {
            params = new HashMap<>();
            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.post().url("https://api.wallet.example/pay/appwithdraw/headbank")
                .headers(headers)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                ToastUtil.show(ChooseBankAddActivity.this, "请求超时，请重新请求！");
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(String response, int id) {
                // Dismisses the dialog whether this was reached through the start-up chain or a
                // direct bank-row tap.
                loadingDialog.dismiss();
                try {
                    Logger.log("获取银行:" + response);
                    //Bean类获取数据
                    bankBean = gson.fromJson(response, WithdrawBankBean.class);
                    //判断status==200
                    if (bankBean.getStatus().equals("200")) {
                        //判断银行数据长度
                        if (bankBean.getResult().getHeadBanks().size() > 0) {
                            bankMap = new HashMap<>();
                            bankNames = new ArrayList<>();
                            // The names, logos and id map are rebuilt together from one response
                            // so their indexes line up.
                            bankLogos = new ArrayList<>();
                            for (int i = 0; i < bankBean.getResult().getHeadBanks().size(); i++) {
                                bankMap.put(bankBean.getResult().getHeadBanks().get(i).getId(), bankBean.getResult().getHeadBanks().get(i).getName());
                                bankNames.add(bankBean.getResult().getHeadBanks().get(i).getName());
                                bankLogos.add(bankBean.getResult().getHeadBanks().get(i).getLogo());
                            }
                            // Defaults to the first bank's id while the bank label keeps its
                            // placeholder text; a later bank pick replaces it.
                            bankId = bankBean.getResult().getHeadBanks().get(0).getId();
                            openText.setText("选择开户行");
                        }
                    } else {
                        ToastUtil.show(ChooseBankAddActivity.this, bankBean.getMessage());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(ChooseBankAddActivity.this, "数据请求异常，请稍后再试！");
                }
            }
        });
    }

    /**
     * 根据省份id获取城市列表
     *
     * @param provinceId 省份id
     */
    public void loadCities(String provinceId) {
        Gson gson = new Gson();
        Map<String, String> headers = null;
        Map<String, String> params = null;
        try {
            params = new HashMap<>();
            params.put("provinceId", CipherUtil.ParamEncoder.encode(provinceId));
            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.post().url("https://api.wallet.example/pay/appwithdraw/city")
                .headers(headers)
                .params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // No dialog is shown for this request, so an error only shows a toast.
                ToastUtil.show(ChooseBankAddActivity.this, "请求超时，请重新请求！");
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(String response, int id) {
                try {
                    Logger.log("获取市:" + response);
                    //Bean类获取数据
                    cityBean = gson.fromJson(response, WithdrawCityBean.class);
                    //判断status==200
                    if (cityBean.getStatus().equals("200")) {
                        //判断城市数据长度
                        if (cityBean.getResult().getCityInfos().size() > 0) {
                            // Rebuilt only for a non-empty response; an empty city list leaves the
                            // previous province's cities in the popup.
                            cityMap = new HashMap<>();
                            cityNames = new ArrayList<>();
                            for (int i = 0; i < cityBean.getResult().getCityInfos().size(); i++) {
                                cityMap.put(cityBean.getResult().getCityInfos().get(i).getCode(), cityBean.getResult().getCityInfos().get(i).getName());
                                cityNames.add(cityBean.getResult().getCityInfos().get(i).getName());
                            }
                            //默认取第一个市Id
                            cityId = cityBean.getResult().getCityInfos().get(0).getCode();
                            cityText.setText(cityNames.get(0));
                            if (!cityId.equals("") && !bankId.equals("")) {
                                //请求选择城市下的银行支行名称
                                loadBranches(cityId, bankId);
                            }
                        }
                    } else {
                        ToastUtil.show(ChooseBankAddActivity.this, cityBean.getMessage());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(ChooseBankAddActivity.this, "数据请求异常，请稍后再试！");
                }
            }
        });
    }

    public void loadBranches(String cityCode, String headBankId) {
        Gson gson = new Gson();
        Map<String, String> headers = null;
        Map<String, String> params = null;
        try {
            params = new HashMap<>();
            // All three params are encoded and then signed together before sending.
            params.put("cityCode", CipherUtil.ParamEncoder.encode(cityCode));
            params.put("headBankId", CipherUtil.ParamEncoder.encode(headBankId));
            params.put("bank", CipherUtil.ParamEncoder.encode(""));
            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.post().url("https://api.wallet.example/pay/appwithdraw/searchBank")
                .headers(headers)
                .params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.log("获取当前城市下的可绑定的银行" + e);
                ToastUtil.show(ChooseBankAddActivity.this, "请求超时，请重新请求！");
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(String response, int id) {
                try {
                    Logger.log("TAG", "可绑定的银行: " + response);
                    JSONObject jsonObject = new JSONObject(response);
                    // getString and getJSONObject throw when a key is missing; the catch below
                    // turns that into a toast.
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    JSONArray bankCodesNew = jsonObject.getJSONObject("result").getJSONArray("bankCodesNew");
                    // With no branches the toast is shown and the branch code is cleared. The loop
                    // then runs zero times, leaving empty lists, so tapping the branch row shows
                    // the same message.
                    if (bankCodesNew == null || bankCodesNew.length() == 0) {
                        ToastUtil.show(ChooseBankAddActivity.this, "您选择的银行没有支行不能添加");
                        bankCode = "";
                    }
                    // Replaced on every response, so branches from an earlier city or bank do not
                    // remain.
                    branchMap = new HashMap<>();
                    branchNames = new ArrayList<>();
                    for (int i = 0; i < bankCodesNew.length(); i++) {
                        JSONObject bank = (JSONObject) bankCodesNew.get(i);
                        String city = bank.getString("city");
                        String code = bank.getString("code");
                        String fullName = bank.getString("fullName");
                        String headId = bank.getString("headId");
                        String branchId = bank.getString("id");
                        // Keyed by branch code with the full branch name as value.
                        branchMap.put(code, fullName);
                        branchNames.add(fullName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(ChooseBankAddActivity.this, "数据请求异常，请稍后再试！");
                }
            }
        });
    }

    public void saveCard() {
        Gson gson = new Gson();
        Map<String, String> headers = null;
        Map<String, String> params = null;
        try {
            params = new HashMap<>();
            // The user id is sent under this key.
            params.put("cherryId", CipherUtil.ParamEncoder.encode(userId));
            params.put("cardOwner", CipherUtil.ParamEncoder.encode(realName));
            params.put("province", CipherUtil.ParamEncoder.encode(provinceId));
            params.put("city", CipherUtil.ParamEncoder.encode(cityId));
            // bankCode is the branch code returned by the search screen, while pmsbankCode below
            // carries the head-bank id.
            params.put("bankCode", CipherUtil.ParamEncoder.encode(bankCode));
            params.put("pmsbankCode", CipherUtil.ParamEncoder.encode(bankId));
            // The card type is always sent as 0.
            params.put("cardType", CipherUtil.ParamEncoder.encode(String.valueOf(0)));
            params.put("cardCode", CipherUtil.ParamEncoder.encode(cardNumberInput.getText().toString()));
            Logger.log("cherryId   " + userId);
            Logger.log("cardOwner   " + realName);
            Logger.log("province   " + provinceId);
            Logger.log("city   " + cityId);
            Logger.log("bankCode   " + bankCode);
            Logger.log("pmsbankCode   " + bankId);
            Logger.log("cardCode   " + cardNumberInput.getText().toString());
            // Signed only after every field is in the map, so the signature covers all of them.
            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.post().url("https://api.wallet.example/pay/appwithdraw/saveCard")
                .headers(headers)
                .params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                ToastUtil.show(ChooseBankAddActivity.this, "请求超时，请重新请求！");
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(String response, int id) {
                // Dismisses the dialog that the submit click showed.
                loadingDialog.dismiss();
                try {
                    Logger.log("保存绑定银行卡接口   " + response);
                    saveCardBean = gson.fromJson(response, WithdrawSaveCardBean.class);
                    if (saveCardBean.getStatus().equals("200")) {
                        //跳转到提现界面
                        Intent intent = new Intent(ChooseBankAddActivity.this, PutForwardActivity.class);
                        intent.putExtra("userid", userId);
                        // The id of the newly saved card, taken from the save response, is passed
                        // on as the bound card id.
                        intent.putExtra("binded", saveCardBean.getResult().getBankCardId());
                        // The new card itself, so the withdrawal screen shows and uses it rather
                        // than loading the first bound card over it.
                        intent.putExtra("cardCode", cardNumberInput.getText().toString());
                        // bankText holds the head-bank name from the popup, not the branch name
                        // returned by the search screen.
                        intent.putExtra("bankName", bankText.getText().toString());
                        intent.putExtra("logo", logo);
                        intent.putExtra("poundage", poundage);
                        intent.putExtra("poundageTrue", poundageTrue);
                        intent.putExtra("amount", amount);
                        startActivity(intent);
                        // Finishing keeps this form out of the back stack once the card is saved.
                        finish();
                    } else {
                        ToastUtil.show(ChooseBankAddActivity.this, saveCardBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(ChooseBankAddActivity.this, "数据请求异常，请稍后再试！");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply to request code 1 with result code 3 is used; any other result, including a
        // cancel, leaves the branch choice unchanged.
        if (requestCode == 1 && resultCode == 3) {
            // Overwrites the carried bankName with the branch's full name, and this value is later
            // sent back to the card list on back navigation.
            bankName = data.getStringExtra("fullName");
            bankCode = data.getStringExtra("code");
            openText.setText(bankName);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on the first event of a press, so holding the key does not start the card list
        // screen again and again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent(this, ChooseBankActivity.class);
            intent.putExtra("userid", userId);
            intent.putExtra("cardCode", cardCode);
            intent.putExtra("bankName", bankName);
            intent.putExtra("logo", logo);
            intent.putExtra("binded", binded);
            intent.putExtra("poundage", poundage);
            intent.putExtra("poundageTrue", poundageTrue);
            intent.putExtra("amount", amount);
            startActivity(intent);
            finish();
            return true;// 直接返回TRUE，不再往下传递事件
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showLoading() {
        // A new dialog is created on each call and replaces the field, so only the newest one can
        // be dismissed later; touches outside it do not close it.
        loadingDialog = new LoadingDialog(ChooseBankAddActivity.this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

}
