/*
 * Shows a guide screen for the service whose client name arrives in the intent, then records the
 * user's authorization on the server before opening the shop screen. initView binds the views and
 * registers the activity as click listener for back, authorize and the agreement link. initData
 * reads the stored user id and the intent's currencyId and clientName, fills the horizontal guide
 * list, and recolors the agreement link as the checkbox toggles. The authorize button sends the
 * request only while the checkbox is checked: submitAgreement encrypts the two ids, signs them
 * into headers and posts them. A "200" status starts MedicineNetworkShopActivity and closes this
 * screen.
 */
package com.minelio.lvzhoupurse.medicine;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.medicine.adapter.MedicineNetworkDetailAdapter;
import com.minelio.lvzhoupurse.util.CipherUtil;
import com.minelio.lvzhoupurse.diagnose.widget.ExpandableTextView;
import com.minelio.lvzhoupurse.util.HorizontalListView;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * description:老客优选详情引导页
 */

public class MedicineNetworkDetailActivity extends BaseActivity {


    private RelativeLayout backLayout ;
    private TextView titleView,nameView,simpleView,authorizedNameView,userAgreementView;
    private Button authorizedButton;
    private CheckBox agreementCheckBox;
    private ExpandableTextView introduceView;
    /**
     * userId comes from the "lzb" preferences and the other two from intent extras;
     * submitAgreement sends userId and currencyId only in encrypted form.
     */
    private String userId,currencyId,clientName;
    /**
     * Replaced by a new dialog in showLoadingDialog before each submit and dismissed by either
     * request callback, so it is non-null whenever a callback runs.
     */
    private LoadingDialog loadingDialog;

    //横向列表
    private HorizontalListView iconList;
    /**
     * Built from the two lists below, which it reads by position.
     */
    private MedicineNetworkDetailAdapter guideAdapter;
    /**
     * Parallel to guideTexts: the icon at index i is shown with the caption at index i, and both
     * lists get seven entries in initData.
     */
    private List<Integer> iconIds = new ArrayList<>();
    private List<String> guideTexts = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.medicine_network_detail;
    }

    @Override
    protected void initView() {

        backLayout = (RelativeLayout) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title_name);

        iconList = (HorizontalListView) findViewById(R.id.horizontal_network_detail);

        introduceView = (ExpandableTextView) findViewById(R.id.network_detail_introduce);
        nameView = (TextView) findViewById(R.id.network_detail_name);
        simpleView = (TextView) findViewById(R.id.network_detail_simple);
        authorizedNameView = (TextView) findViewById(R.id.network_detail_authorized_name);

        agreementCheckBox = (CheckBox) findViewById(R.id.network_detail_agreement);
        userAgreementView = (TextView) findViewById(R.id.network_detail_user_agreement);

        authorizedButton = (Button) findViewById(R.id.network_detail_authorized);

        // The activity itself is the listener; onMyClick switches on these same three view ids.
        backLayout.setOnClickListener(this);
        authorizedButton.setOnClickListener(this);
        userAgreementView.setOnClickListener(this);
    }

    @Override
    protected void initListener() {
        // Fixed two-step usage text shown in the expandable view.
        introduceView.setText("1.打开链接，可看到如下页面，点击要购买的图片，即可复制淘口令，打开手机淘宝完成购买。\n2.在头部搜索条中输入关键词，进行搜索，点击要购买的图片，即可复制淘口令，打开手机淘宝完成购买。");
    }

    @Override
    protected void initData() {
        titleView.setText("详情");

        //获得用户id
        PrefsHelper medicineUser = new PrefsHelper(this, "lzb");
        // Same "lzb" store and "userId" key that the order screen reads for its login id.
        userId = medicineUser.getString("userId");

        //从intent中获取currencyid，clientName
        Intent intent = getIntent();
        currencyId = intent.getStringExtra("currencyId");
        clientName = intent.getStringExtra("clientName");

        nameView.setText(clientName);
        // Plain string concatenation, so the client name is placed directly before the fixed
        // sentence.
        authorizedNameView.setText(clientName+"由示例钱包开发，请确认授权以下信息");

        //设置横向ListView数据
        iconIds.add(R.drawable.icon_laoke_one);
        iconIds.add(R.drawable.icon_laoke_two);
        iconIds.add(R.drawable.icon_laoke_three);
        iconIds.add(R.drawable.icon_laoke_four);
        iconIds.add(R.drawable.icon_laoke_five);
        iconIds.add(R.drawable.icon_laoke_six);
        iconIds.add(R.drawable.icon_laoke_seven);

        guideTexts.add("1.老客优选分类页面。");
        guideTexts.add("2.点击要购买的产品，复制淘宝口令。");
        guideTexts.add("3.打开手机淘宝，弹出商品进行购买。");
        guideTexts.add("4.头部搜索条输入：口红。");
        guideTexts.add("5.点击搜索后，出现搜索结果页面。");
        guideTexts.add("6.点击要购买的产品图片复制淘口令。");
        guideTexts.add("7.打开手机淘宝，弹出对应商品，进行购买。");

        // The adapter receives both lists, so anything added later would need another
        // notifyDataSetChanged to appear.
        guideAdapter = new MedicineNetworkDetailAdapter(this,iconIds,guideTexts);
        iconList.setAdapter(guideAdapter);

        guideAdapter.notifyDataSetChanged();

        // The checkbox only changes the agreement link's color here; authorization itself is gated
        // in onMyClick by reading isChecked at click time.
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    userAgreementView.setTextColor(getResources().getColor(R.color.greenColor));
                }else{
                    userAgreementView.setTextColor(getResources().getColor(R.color.hintColor));
                }
            }
        });
    }

    @Override
    protected void initOther() {

    }

    @Override
    public void onMyClick(View v) {
        switch (v.getId()){
            case R.id.back://返回
                finish();
                break;
            case R.id.network_detail_authorized://授权确认
                // Unchecked agreement shows a toast and sends nothing; checked shows the dialog
                // first so the callbacks have one to dismiss.
                if(agreementCheckBox.isChecked()){
                    showLoadingDialog();
                    submitAgreement();
                }else{
                    ToastUtil.show(this,"请同意老客优选授权信息");
                }
                break;
            case R.id.network_detail_user_agreement://用户协议
                Intent intentAgreement = new Intent(this,MedicineNetworkAgreementActivity.class);
                startActivity(intentAgreement);
                break;
        }
    }

    /**
     * Posts the encrypted login id and currency id with signature headers, and on success moves on
     * to the shop page.
     */
    private void submitAgreement(){

        Gson gson = new Gson();
        Map<String,String> headers = null;
        Map<String,String> mapParams = null;

        // If encryption or signing throws, the stack trace is printed and the post below still
        // goes out with whatever maps were built by then.
        try {
            mapParams = new HashMap<>();
            mapParams.put("loginId", CipherUtil.ParamEncoder.encrypt(userId));
            mapParams.put("currencyId",CipherUtil.ParamEncoder.encrypt(currencyId));
            // The signature is computed over the already-encrypted parameters, so both puts must
            // come before this call.
            headers = RequestSigner.sign(mapParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.post()
                .url("https://api.wallet-service.example/suanni/agreementCreate.vhtml")
                .headers(headers)
                .params(mapParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failure or timeout closes the dialog and asks the user to retry;
                        // the screen stays open.
                        loadingDialog.dismiss();
                        ToastUtil.show(MedicineNetworkDetailActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Dismissed before parsing, so the dialog closes whatever the body
                        // contains.
                        loadingDialog.dismiss();
                        try {
                            Logger.log("插入协议:  "+response);
                            JSONObject jsonObject = new JSONObject(response);
                            // optString yields "" for missing keys, so a body without status falls
                            // into the else branch and toasts the message, which may be empty.
                            String status = jsonObject.optString("status");
                            String message = jsonObject.optString("message");

                            // Status is compared as a string, e.g. {"status":"200"} opens the
                            // shop, while {"status":"500","message":"x"} toasts "x".
                            if(status.equals("200")){
                                Intent intentShop = new Intent(MedicineNetworkDetailActivity.this,MedicineNetworkShopActivity.class);
                                startActivity(intentShop);
                                // Finishing here means going back from the shop page skips this
                                // guide screen.
                                finish();
                            }else {
                                ToastUtil.show(MedicineNetworkDetailActivity.this,message);
                            }
                        }catch (Exception e){
                            // Bodies that are not valid JSON end here with a generic error toast.
                            e.printStackTrace();
                            ToastUtil.show(MedicineNetworkDetailActivity.this,"数据请求异常，请稍后再试！");
                        }
                    }
                });
    }


    /**
     * Creates a fresh dialog on every call; touches outside it do not close it.
     */
    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }



}
