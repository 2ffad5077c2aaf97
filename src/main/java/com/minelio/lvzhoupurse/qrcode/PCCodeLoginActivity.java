/*
 * Authorizes a login by posting to a returnUrl taken from the launching intent, with the stored
 * user id appended. First, checkCurrencyStatus asks the server whether the user has accepted the
 * platform agreement; it stores the answer in status and shows or hides the agreement row. The
 * login button then logs in straight away for status "201", requires the agreement checkbox for
 * "202", and does nothing for other values. Each request shows a loading dialog that its callbacks
 * dismiss.
 */
package com.minelio.lvzhoupurse.qrcode;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minelio.lvzhoupurse.MainActivity;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PCCodeLoginActivity extends BaseActivity{
    private RelativeLayout backLayout,agreementLayout;
    private TextView titleName,userAgreementText;
    private ImageView backImage;
    private Button loginButton;
    private CheckBox agreementCheck;
    /**
     * loginId is appended directly to returnUrl to build the login request address.
     */
    private String loginId,returnUrl; //登录用的ID
    /**
     * Set only by the checkCurrencyStatus response; stays null until that response arrives.
     */
    private String status;
    private LoadingDialog loadingDialog;

    @Override
    protected void initView() {
        backLayout = (RelativeLayout) findViewById(R.id.back);
        titleName = (TextView)findViewById(R.id.title_name);
        backImage = (ImageView)findViewById(R.id.back_image);
        loginButton = (Button)findViewById(R.id.login_rq_code);
        agreementLayout = (RelativeLayout)findViewById(R.id.login_rq_gc_agreement);
        agreementCheck = (CheckBox)findViewById(R.id.login_rq_agreement);
        userAgreementText = (TextView)findViewById(R.id.login_rq_user_agreement);

        backLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        // The checkbox has no case in onMyClick; its color change comes from the checked listener
        // set in initData.
        agreementCheck.setOnClickListener(this);
        userAgreementText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleName.setText("授权登录");

        PrefsHelper ph = new PrefsHelper(PCCodeLoginActivity.this,"lzb");
        loginId = ph.getString("userId");
        Intent intent = getIntent();
        returnUrl = intent.getStringExtra("returnUrl");

        // The agreement text turns green when checked and goes back to the hint color when
        // unchecked.
        agreementCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    userAgreementText.setTextColor(getResources().getColor(R.color.greenColor));
                } else {
                    userAgreementText.setTextColor(getResources().getColor(R.color.hintColor));
                }
            }
        });
    }

    @Override
    protected void initListener() {
        // Starts the agreement check that the login button's behavior depends on.
        checkCurrencyStatus();
    }

    @Override
    public void onMyClick(View view) {
        switch (view.getId()){
            case R.id.back: //返回
                finish();
                break;
            case R.id.login_rq_user_agreement: //用户协议
                Intent qxIntent = new Intent(PCCodeLoginActivity.this,PCCodeLoginAgreementActivity.class);
                startActivity(qxIntent);
                break;
            case R.id.login_rq_code: //登录
                try {
                    // While status is still null, the equals call throws and the catch shows the
                    // login failure toast.
                    if (status.equals("201")){
                        requestPcLogin();
                    } else if (status.equals("202")){
                        if (agreementCheck.isChecked()){
                            requestPcLogin();
                        } else {
                            ToastUtil.show(PCCodeLoginActivity.this,"请同意医保积分兑换系统平台协议");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(PCCodeLoginActivity.this,"登录失败，请稍后再试！");
                }
                break;
        }
    }

    private void requestPcLogin() {
        showLoading();
        //登录
        OkHttpUtils.post().url(returnUrl+loginId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                ToastUtil.show(PCCodeLoginActivity.this,"登录失败，请稍后再试！");
            }

            @Override
            public void onResponse(String response, int id) {
                loadingDialog.dismiss();
                try {
                    Logger.log("pc登录:   "+response);
                    JSONObject object = new JSONObject(response);
                    // msg is read before successFlag is checked, so a response without msg ends in
                    // the JSONException branch even when successFlag is "1".
                    String msg = object.getString("msg");
                    // On successFlag "1" MainActivity is opened and this screen finishes; any
                    // other value shows the server's msg.
                    if (object.getString("successFlag").equals("1")){
                        Intent intent = new Intent(PCCodeLoginActivity.this,MainActivity.class);
                        startActivity(intent);
                        finish();
                        ToastUtil.show(PCCodeLoginActivity.this,"授权登录成功");
                    } else {
                        ToastUtil.show(PCCodeLoginActivity.this,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(PCCodeLoginActivity.this,"登录失败，请稍后再试！");
                }
            }
        });
    }

    /**
     * 校验是否签订过协议
     */
    private void checkCurrencyStatus() {
        showLoading();
        Map<String, String> params = null;
        Map<String, String> headers = null;
        try {
            params = new HashMap<String, String>();
            params.put("loginId",loginId);
            // currencyId is sent as the fixed string "1000" and is covered by the signature.
            params.put("currencyId",String.valueOf(1000));
            headers = RequestSigner.sign(params);

        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.post().url("https://api.payhub.example/currency/checkCurrencyStatus.vhtml")
                .headers(headers)
                .params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure only the dialog is dismissed; status stays null, so a later login tap
                // ends in the failure toast.
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                loadingDialog.dismiss();
                try {
                    Logger.log("校验协议是否同意:   "+response);
                    JSONObject object = new JSONObject(response);
                    // status is stored before the message check, so it keeps the server value even
                    // when a missing message skips the visibility update.
                    status = object.getString("status");
                    // 缺少 message 字段时按解析失败处理
                    object.getString("message");
                    // "201" hides the agreement row, "202" shows it so the checkbox must be
                    // ticked, and any other value leaves the row as it was laid out.
                    if (status.equals("201")){
                        agreementLayout.setVisibility(View.GONE);
                    } else if (status.equals("202")){
                        agreementLayout.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showLoading() {
        // Each call creates a new dialog and replaces the field; the request callbacks dismiss
        // whichever dialog the field holds at that moment.
        loadingDialog = new LoadingDialog(PCCodeLoginActivity.this);
        loadingDialog.setCanceledOnTouchOutside(false);//设置点击空白处不能取消
        loadingDialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rq_code_login;
    }

    @Override
    protected void initOther() {

    }
}
