/*
 * Changes the user's 6-digit payment password. The screen shows the account name passed in the
 * "eosAccount" extra and reads cherryId and userId from the "lzb" preferences. The next button is
 * enabled only while the old, new and confirm fields all hold text. submitPasswordReset then
 * checks the lengths of the new and confirm passwords and that they match. It posts the encoded
 * values with RequestSigner headers. On status "200" it opens MainActivity and finishes; on any
 * other status it shows the server message.
 */
package com.minelio.lvzhoupurse.myset.phone;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minelio.lvzhoupurse.MainActivity;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.myset.bean.SendPhoneBean;
import com.minelio.lvzhoupurse.util.CipherUtil;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.StatusBarUtil3;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class MysetModifyPayment extends BaseActivity{

    private RelativeLayout backButton;
    private TextView titleText;
    private TextView nameLabel;
    private EditText  oldPasswordEdit;
    private EditText  newPasswordEdit;
    private EditText  confirmPasswordEdit;
    private Button nextButton;

    private LoadingDialog loadingDialog;
    private PrefsHelper preferences;

    /**
     * cherryId and userId are loaded in initData and sent encoded in the reset request.
     */
    private String cherryId;
    private String userId;
    private String eosAccount;

    @Override
    protected int getLayoutId() {
        return R.layout.myset_modify_payment_poassword;
    }

    @Override
    protected void initView() {

        // Sets the transparent status bar before the views are looked up.
        StatusBarUtil3.setTransparentStatusBar(this);

        backButton = (RelativeLayout) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title_name);
        nameLabel = (TextView) findViewById(R.id.payment_poassword_name);
        oldPasswordEdit = (EditText) findViewById(R.id.payment_poassword_old);
        newPasswordEdit = (EditText) findViewById(R.id.payment_poassword_new);
        confirmPasswordEdit = (EditText) findViewById(R.id.payment_poassword_confirm);
        nextButton = (Button) findViewById(R.id.payment_poassword_next);


        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void initData() {

        titleText.setText("修改支付密码");

        preferences = new PrefsHelper(this, "lzb");
        cherryId = preferences.getString("cherryId");
        userId = preferences.getString("userId");

        // The account name comes only from the launching intent and is used just for display in
        // nameLabel.
        eosAccount = getIntent().getStringExtra("eosAccount");

        nameLabel.setText(eosAccount);

    }

    @Override
    protected void initListener() {

        // Next starts disabled until every field has text, and each of the three watchers below
        // recomputes this.
        nextButton.setClickable(false);
        nextButton.setEnabled(false);

        oldPasswordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The same three-field test appears in every watcher, so editing any one field
                // re-evaluates the button. Text that is only spaces counts as filled.
                if (!oldPasswordEdit.getText().toString().equals("") && !newPasswordEdit.getText().toString().equals("")
                        && !confirmPasswordEdit.getText().toString().equals("")) {
                    nextButton.setClickable(true);
                    nextButton.setEnabled(true);
                    nextButton.setBackground(getResources().getDrawable(R.drawable.button_background));
                } else {
                    nextButton.setBackground(getResources().getDrawable(R.drawable.button_light_background));
                    nextButton.setClickable(false);
                    nextButton.setEnabled(false);
                }
            }
        });
        newPasswordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (!oldPasswordEdit.getText().toString().equals("") && !newPasswordEdit.getText().toString().equals("")
                        && !confirmPasswordEdit.getText().toString().equals("")) {
                    nextButton.setClickable(true);
                    nextButton.setEnabled(true);
                    nextButton.setBackground(getResources().getDrawable(R.drawable.button_background));
                } else {
                    nextButton.setBackground(getResources().getDrawable(R.drawable.button_light_background));
                    nextButton.setClickable(false);
                    nextButton.setEnabled(false);
                }
            }
        });
        confirmPasswordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (!oldPasswordEdit.getText().toString().equals("") && !newPasswordEdit.getText().toString().equals("")
                        && !confirmPasswordEdit.getText().toString().equals("")) {
                    nextButton.setClickable(true);
                    nextButton.setEnabled(true);
                    nextButton.setBackground(getResources().getDrawable(R.drawable.button_background));
                } else {
                    nextButton.setBackground(getResources().getDrawable(R.drawable.button_light_background));
                    nextButton.setClickable(false);
                    nextButton.setEnabled(false);
                }
            }
        });

    }

    @Override
    public void onMyClick(View v) {

        // There is no default branch, so other clicks do nothing.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.payment_poassword_next:
                submitPasswordReset();
                break;
        }

    }

    private void submitPasswordReset() {
        // Only the new and confirm fields are length-checked, and each must be exactly 6
        // characters. "12345" fails here. "123456" with "123457" passes both length checks and
        // fails on the mismatch. The old password only needs to be non-empty.
        if (newPasswordEdit.getText().toString().length() != 6) {
            ToastUtil.show(this, "请输入新6位支付密码");
        } else if (confirmPasswordEdit.getText().toString().length() != 6) {
            ToastUtil.show(this, "请输入确认6位支付密码");
        } else if (!newPasswordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
            ToastUtil.show(this, "两次新密码输入不一致");
        } else {

            // The dialog is shown before the request and dismissed by whichever callback runs.
            showLoadingDialog();
            final Gson gson = new Gson();
            Map<String, String> params = null;
            Map<String, String> headers = null;
            try {

{
                // 获取简要参数名和参数值
                params = new HashMap<>();
                // Every value is encoded before signing. The confirmation field is checked on the
                // device and never sent.
                params.put("cherryId", CipherUtil.ParamEncoder.encode(cherryId));
                params.put("memberId", CipherUtil.ParamEncoder.encode(userId));
                params.put("oldTransPass", CipherUtil.ParamEncoder.encode(oldPasswordEdit.getText().toString()));
                params.put("newTransPass", CipherUtil.ParamEncoder.encode(newPasswordEdit.getText().toString()));


                                // Headers are derived from the encoded map, so they match the
                                // posted values.
                                headers = RequestSigner.sign(params);

    }
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkHttpUtils.post()
                    .url("https://api.wallet.example/pay/baobei/resetPassword")
                    .headers(headers)
                    .params(params)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A transport failure is logged and shown as a timeout.
                            Logger.log("修改支付密码:onError");
                            loadingDialog.dismiss();

                            ToastUtil.show(MysetModifyPayment.this, "请求超时，请重新请求！");
                        }

                        @Override
                        public void onResponse(String response, int id) {

                            // Dismissed before parsing, so a parse exception still clears it.
                            loadingDialog.dismiss();

                            try {
                                Logger.log("修改支付密码:   " +  response);

                                // The response is read as a SendPhoneBean for its status and
                                // message fields.
                                SendPhoneBean sendPhoneBean = gson.fromJson(response, SendPhoneBean.class);

                                // On success a new MainActivity is started and this screen is
                                // finished. On failure the server message is shown and the entries
                                // stay for a retry.
                                if (sendPhoneBean.getStatus().equals("200")) {
                                    ToastUtil.show(MysetModifyPayment.this, "修改支付密码成功！");

                                    Intent intent = new Intent(MysetModifyPayment.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {

                                    ToastUtil.show(MysetModifyPayment.this, sendPhoneBean.getMessage());
                                }


                            } catch (Exception e) {
                                e.printStackTrace();

                                // A malformed body or a null status lands here and shows the
                                // generic error toast.
                                ToastUtil.show(MysetModifyPayment.this, "数据请求异常，请稍后再试！");

                            }
                        }
                    });
        }
    }

    private void showLoadingDialog() {
        // Each request replaces the stored dialog with a new one that a touch outside cannot
        // dismiss.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

}
