/*
 * Collects a real name and, for the personal identity type, an ID card number, and submits them to
 * the identity-auth endpoint. initData loads cherryId and userId from the "lzb" preferences.
 * initListener wires several listeners: text watchers that enable the confirm button only when the
 * inputs pass, a layout listener that checks the card number once the keyboard hides, and a radio
 * group that switches identityType between "1" (consumer) and "0" (shop). Clicking confirm shows a
 * LoadingDialog and then calls requestAuthentication, which posts the encoded fields with signed
 * headers. Its callback dismisses the dialog and finishes the activity when the status is "200".
 */
package com.minelio.lvzhoupurse.rmb;

import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.util.IdCardValidator;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.minelio.lvzhoupurse.util.CipherUtil.ParamEncoder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 提现实名认证页面
 */

public class PutForwardAuthenticationActivity extends BaseActivity {

    private RelativeLayout backLayout;
    private TextView titleView;
    private EditText nameEdit;
    private EditText cardEdit;
    private RelativeLayout cardDeleteLayout;
    private Button confirmButton;
    /**
     * Created anew in showLoadingDialog on each confirm click and dismissed by both request
     * callbacks.
     */
    private LoadingDialog progressDialog;
    /**
     * Read from preferences in initData and sent as the encoded cherryId parameter.
     */
    private String cherryId;
    /**
     * "1" while the consumer radio is checked and "0" for shop. It picks the button-enabling rule
     * and is sent as identificationType. Its starting value is "1", so a valid card number is
     * needed to enable the button until the shop radio is chosen.
     */
    private String identityType="1";
    private RadioGroup identityGroup;
    private RadioButton consumerRadio,shopRadio;
    private RelativeLayout cardShowLayout;
    private TextView nameLabel;
    /**
     * Set by the focus listener and cleared once a valid number is seen after the keyboard hides,
     * so the layout check below only reports while the card field holds focus.
     */
    private boolean cardFocused=false;
    /**
     * Sent to the server as the encoded memberId parameter.
     */
    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.rmb_put_forward_authentication;
    }

    @Override
    protected void initView() {
        backLayout = (RelativeLayout) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title_name);
        nameEdit = (EditText) findViewById(R.id.authentication_name);
        cardEdit = (EditText) findViewById(R.id.authentication_card);
        cardDeleteLayout = (RelativeLayout) findViewById(R.id.authentication_card_delete);
        confirmButton = (Button) findViewById(R.id.authentication_card_true);
        identityGroup= (RadioGroup) findViewById(R.id.authentication_radioGroup);
        consumerRadio= (RadioButton) findViewById(R.id.authentication_consumer);
        shopRadio= (RadioButton) findViewById(R.id.authentication_shop);
        cardShowLayout= (RelativeLayout) findViewById(R.id.authentication_card_show);
        nameLabel= (TextView) findViewById(R.id.authentication_name_text);
        backLayout.setOnClickListener(this);
        cardDeleteLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleView.setText("实名认证");
        PrefsHelper cache = new PrefsHelper(this,"lzb");
        cherryId=cache.getString("cherryId");
        userId=cache.getString("userId");
    }

    @Override
    protected void initListener() {
        // The button starts disabled; only the text watchers below enable it again.
        confirmButton.setClickable(false);
        confirmButton.setEnabled(false);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // In consumer mode the name must be non-empty and validate must return an empty
                // error string for the card number. In shop mode only the name is checked.
                if(identityType.equals("1")){
                    try {
                        String idCardError=IdCardValidator.validate(cardEdit.getText().toString());
                        if(!nameEdit.getText().toString().equals("")&&idCardError.equals("")){
                            confirmButton.setClickable(true);
                            confirmButton.setEnabled(true);
                            confirmButton.setBackground(getResources().getDrawable(R.drawable.button_background));
                        }else{
                            confirmButton.setBackground(getResources().getDrawable(R.drawable.button_light_background));
                            confirmButton.setClickable(false);
                            confirmButton.setEnabled(false);
                        }

                    } catch (ParseException e) {
                        // On ParseException the button keeps whatever state it had before this
                        // edit.
                        e.printStackTrace();
                    }

                }else{
                    if(!nameEdit.getText().toString().equals("")){
                        confirmButton.setClickable(true);
                        confirmButton.setEnabled(true);
                        confirmButton.setBackground(getResources().getDrawable(R.drawable.button_background));
                    }else{
                        confirmButton.setBackground(getResources().getDrawable(R.drawable.button_light_background));
                        confirmButton.setClickable(false);
                        confirmButton.setEnabled(false);
                    }
                }


            }
        });
        // Runs the same consumer check on card edits, so editing either field re-evaluates the
        // button. In shop mode this watcher leaves the button alone, because the card section is
        // hidden and cleared.
        cardEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if(identityType.equals("1")){
                        String idCardError=IdCardValidator.validate(cardEdit.getText().toString());
                        if(!nameEdit.getText().toString().equals("")&&idCardError.equals("")){
                            confirmButton.setClickable(true);
                            confirmButton.setEnabled(true);
                            confirmButton.setBackground(getResources().getDrawable(R.drawable.button_background));
                        }else{
                            confirmButton.setBackground(getResources().getDrawable(R.drawable.button_light_background));
                            confirmButton.setClickable(false);
                            confirmButton.setEnabled(false);
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        // A second watcher on the same field only toggles the clear icon; both watchers fire on
        // every card edit.
        cardEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!cardEdit.getText().toString().equals("")){
                    cardDeleteLayout.setVisibility(View.VISIBLE);
                }else{
                    cardDeleteLayout.setVisibility(View.GONE);
                }
            }
        });
        // Focus tracking limits the keyboard-hide check below to the card field.
        cardEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    cardFocused=true;
                }else{
                    cardFocused=false;
                }
            }
        });
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener(){
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                //判断窗口可见区域大小
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                //可见区域底部不小于布局底部时，认为软键盘已隐藏
                int heightDifference = bottom - r.bottom;
                // Treats the keyboard as hidden when the visible frame reaches the layout bottom.
                // For example, bottom 1920 with r.bottom 1920 gives 0 and the check runs, while
                // r.bottom 1100 gives 820 and it is skipped. Layouts with bottom 0 are ignored.
                if (bottom != 0 && heightDifference <= 0) {
                    if(cardFocused){
                        try {
                            // 键盘隐藏状态
                            if(!cardEdit.getText().toString().equals("")){
                                String idCardError=IdCardValidator.validate(cardEdit.getText().toString());

                                Logger.log("身份   "+idCardError);

                                if(!idCardError.equals("")){

                                    ToastUtil.show(PutForwardAuthenticationActivity.this, idCardError);

                                }else{
                                    // Clearing the flag stops the check from repeating on later
                                    // layouts. An invalid number leaves it set, so later layout
                                    // changes with the keyboard hidden toast the error again while
                                    // focus stays here.
                                    cardFocused= false;
                                }
                            }else{
                                // An empty card field that still has focus also gets a prompt when
                                // the keyboard hides.
                                ToastUtil.show(PutForwardAuthenticationActivity.this, "请填写有效的身份证号码！");
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // Switching type clears the name field, and for shop the card field too. That fires the
        // watchers, and the empty name disables the button again.
        identityGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if(i==consumerRadio.getId()){
                    identityType="1";
                    cardShowLayout.setVisibility(View.VISIBLE);
                    nameLabel.setText("真实姓名");
                    nameEdit.setHint("请输入您的真实姓名");
                    nameEdit.setText("");
                }else if(i==shopRadio.getId()){
                    // Hiding the card section and clearing cardEdit also hides the clear icon
                    // through the second card watcher.
                    identityType="0";
                    cardShowLayout.setVisibility(View.GONE);
                    nameLabel.setText("企业全称");
                    nameEdit.setHint("请与企业开户信息一致");
                    nameEdit.setText("");
                    cardEdit.setText("");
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
            case R.id.back:
                finish();
                break;
            case R.id.authentication_card_delete:
                cardEdit.setText("");
                break;
            case R.id.authentication_card_true:
                // The dialog is shown before the request starts so that both callbacks have a
                // dialog to dismiss.
                showLoadingDialog();
                requestAuthentication();
                break;
            default:
                break;
        }
    }

    /**
     * Each field passes through ParamEncoder.encode before RequestSigner.sign builds the headers
     * from the same map. As a result, the signature covers exactly the encoded values that are
     * posted.
     */
    private void requestAuthentication() {
        Gson gson=new Gson();
        Map<String, String> params = null;
        Map<String, String> headers =null;
        try {
            params = new HashMap<String, String>();
            params.put("cherryId", ParamEncoder.encode(cherryId));
            params.put("realName", ParamEncoder.encode(nameEdit.getText().toString()));
            params.put("identificationCode", ParamEncoder.encode(cardEdit.getText().toString()));
            params.put("identificationType", ParamEncoder.encode(identityType));
            params.put("memberId", ParamEncoder.encode(userId));
            headers= RequestSigner.sign(params);

        } catch (Exception e) {
            // If encoding or signing throws, the exception is only printed and the request is
            // still sent below with whatever maps were built.
            e.printStackTrace();
        }
        // The post runs asynchronously; the outcome arrives only through the StringCallback below.
        OkHttpUtils.post()
                .url("https://api.wallet.example/pay/apinew/identify/saveIdentifyAuthInfo")
                .headers(headers)
                .params(params)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressDialog.dismiss();
                        ToastUtil.show(PutForwardAuthenticationActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        progressDialog.dismiss();
                        try {
                            Logger.log("真实身份认证保存接口:    " + response);
                            JSONObject object = new JSONObject(response);
                            String statusCode = object.optString("status");
                            String message = object.optString("message");
                            // Only status "200" counts as success. Any other status shows the
                            // server's message field, which optString turns into "" when it is
                            // absent.
                            if (statusCode.equals("200")) {
                                ToastUtil.show(PutForwardAuthenticationActivity.this,"实名认证成功");
                                finish();
                            } else {
                                ToastUtil.show(PutForwardAuthenticationActivity.this,message);
                            }

                        } catch (Exception e) {
                            // Malformed JSON and other parse failures land here and show a generic
                            // retry message.
                            e.printStackTrace();
                            ToastUtil.show(PutForwardAuthenticationActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }

                });
    }

    private void showLoadingDialog() {
        progressDialog = new LoadingDialog(PutForwardAuthenticationActivity.this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

}
