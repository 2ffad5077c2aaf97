/*
 * Screen where a user sets and confirms a six-digit payment password to activate an account and is
 * then logged in. initData reads userId, roleType, loginName and mobile from the launching Intent,
 * and text watchers enable the submit button only while both password fields hold text. On submit,
 * onMyClick checks length and equality. registerActivation then encodes each parameter with
 * CipherUtil.ParamEncoder, derives headers with RequestSigner and posts a form. A "200" status
 * saves the returned account fields to the "lzb" preferences and opens MainActivity, while back,
 * by button or key, returns to LoginActivity.
 */
package com.minelio.lvzhoupurse.secretkey;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minelio.lvzhoupurse.MainActivity;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.login.LoginActivity;
import com.minelio.lvzhoupurse.secretkey.bean.SecretyAutoBean;
import com.minelio.lvzhoupurse.util.CipherUtil;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class SuanniActiveActivity extends BaseActivity {
    private RelativeLayout backButton;
    private TextView titleView;
    private EditText passwordEdit, passwordAgainEdit;
    private Button submitButton;
    /**
     * Filled in initData, cherryId from preferences and the rest from Intent extras. Any missing
     * extra stays null.
     */
    private String cherryId, userId, roleType, loginName, mobile;

    /**
     * Created anew by each showLoading call and dismissed in both network callbacks, which rely on
     * showLoading having run first.
     */
    private LoadingDialog loadingDialog;//加载框

    @Override
    protected int getLayoutId() {
        return R.layout.suanni_active;
    }


    @Override
    protected void initView() {
        backButton = (RelativeLayout) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title_name);
        passwordEdit = (EditText) findViewById(R.id.activation_password);
        passwordAgainEdit = (EditText) findViewById(R.id.activation_password_again);
        submitButton = (Button) findViewById(R.id.submission_activation);

        /**设置窗口点击事件*/
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        /**设置密码不可见*/
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordAgainEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    protected void initData() {
        titleView.setText("激活");
        // Read from the same "lzb" preferences file that a successful activation writes to.
        cherryId = new PrefsHelper(this, "lzb").getString("cherryId");
        userId = getIntent().getStringExtra("userId");
        roleType = getIntent().getStringExtra("roleType");
        loginName = getIntent().getStringExtra("loginName");
        mobile = getIntent().getStringExtra("mobile");
    }

    @Override
    protected void initListener() {
        // Starts disabled because both fields are empty when the screen opens. The watchers below
        // switch it on once both hold text.
        submitButton.setClickable(false);
        submitButton.setEnabled(false);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Tests both fields, not just the one that changed, so the button is enabled only
                // while neither field is empty.
                if (passwordEdit.getText().toString().equals("") || passwordAgainEdit.getText().toString().equals("")) {
                    submitButton.setBackground(getResources().getDrawable(R.drawable.button_light_background));
                    submitButton.setClickable(false);
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setClickable(true);
                    submitButton.setEnabled(true);
                    submitButton.setBackground(getResources().getDrawable(R.drawable.button_background));
                }
            }
        });
        // Mirrors the first watcher so that editing either field re-evaluates both. Without it,
        // the button state would not update when only the confirmation field changes.
        passwordAgainEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (passwordEdit.getText().toString().equals("") || passwordAgainEdit.getText().toString().equals("")) {
                    submitButton.setBackground(getResources().getDrawable(R.drawable.button_light_background));
                    submitButton.setClickable(false);
                    submitButton.setEnabled(false);

                } else {
                    submitButton.setClickable(true);
                    submitButton.setEnabled(true);
                    submitButton.setBackground(getResources().getDrawable(R.drawable.button_background));
                }
            }
        });
    }

    @Override
    protected void initOther() {

    }

    @Override
    public void onMyClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Opens LoginActivity explicitly and finishes, matching the back-key handling in
                // onKeyDown.
                startActivity(new Intent(SuanniActiveActivity.this, LoginActivity.class));
                SuanniActiveActivity.this.finish();
                break;
            case R.id.submission_activation:
                // Checks run in order, and only the first failing one shows a toast. For example,
                // "123456" with "12345" passes the first two checks and fails the six-length test,
                // while "123456" with "654321" reaches the equality test. The code counts
                // characters only, not digits.
                if (passwordEdit.getText().toString().length() != 6)
                    ToastUtil.show(this, "请设置六位支付密码");
                else if(passwordAgainEdit.getText().toString().length()==0)
                    ToastUtil.show(this,"请输入确认支付密码");
                else if (passwordAgainEdit.getText().toString().length() != 6)
                    ToastUtil.show(this, "密码长度限制6位");
                else if (!passwordEdit.getText().toString().equals(passwordAgainEdit.getText().toString()))
                    ToastUtil.show(this, "请确认两次输入的密码一致");
                else
                    registerActivation();
                break;

            default:
                break;
        }
    }


    // 系统备份
    private void registerActivation() {
        // Shows the dialog before the request is built, so it stays up for the whole round trip.
        showLoading();
        final Gson gson = new Gson();
        Map<String, String> params = null;
        Map<String, String> headers = null;
        // A failure while encoding or signing is only printed, and execution continues to the post
        // below.
        try {
            params = new HashMap<>();
            // Each value is encoded separately before signing. nickName reuses loginName.
            params.put("loginName", CipherUtil.ParamEncoder.encode(loginName));
            params.put("userId", CipherUtil.ParamEncoder.encode(userId));
            params.put("roleType", CipherUtil.ParamEncoder.encode(roleType));
            params.put("mobile", CipherUtil.ParamEncoder.encode(mobile));
            params.put("nickName", CipherUtil.ParamEncoder.encode(loginName));
            // Only the first password field is sent, because onMyClick has already confirmed that
            // it equals the confirmation field.
            params.put("transPass", CipherUtil.ParamEncoder.encode(passwordEdit.getText().toString()));
            Logger.logMap(params);
            // Called after all parameters are added, and the returned map is sent as the request
            // headers.
            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((PostFormBuilder)((PostFormBuilder)OkHttpUtils.post().url("https://api.wallet.example/pay/baobei/registBaobeiAccount")).headers(headers)).params(params).build().execute(new StringCallback() {
            public void onError(Call call, Exception e, int id) {
                // A network failure only dismisses the dialog and logs the error. The user sees no
                // message and can press submit again.
                loadingDialog.dismiss();
                Logger.log("系统备份激活:  " + e.getMessage());
            }

            public void onResponse(String response, int id) {
                loadingDialog.dismiss();
                Logger.log("系统备份激活:    " +  response);
                try {
                    // Only status "200" counts as success; any other status shows the server's
                    // message. A parse failure or a null status or result throws, is caught below,
                    // and shows a failure message on this screen.
                    SecretyAutoBean secretyAutoBean = gson.fromJson(response, SecretyAutoBean.class);
                    if (secretyAutoBean.getStatus().equals("200")) {
                        PrefsHelper prefsHelper = new PrefsHelper(SuanniActiveActivity.this,"lzb");
                        // Each returned field is saved under its own key in "lzb". nickName is
                        // stored twice, under "userName" and under "nickname".
                        prefsHelper.save(new PrefsHelper.PrefEntry("certificationMobile", secretyAutoBean.getResult().getCertificationMobile()));
                        prefsHelper.save(new PrefsHelper.PrefEntry("loginName", secretyAutoBean.getResult().getLoginName()));
                        prefsHelper.save(new PrefsHelper.PrefEntry("roleType", secretyAutoBean.getResult().getRoleType()));
                        prefsHelper.save(new PrefsHelper.PrefEntry("userId", secretyAutoBean.getResult().getUserId()));
                        prefsHelper.save(new PrefsHelper.PrefEntry("userName", secretyAutoBean.getResult().getNickName()));
                        prefsHelper.save(new PrefsHelper.PrefEntry("nickname", secretyAutoBean.getResult().getNickName()));
                        prefsHelper.save(new PrefsHelper.PrefEntry("eosAccount", secretyAutoBean.getResult().getEosAccount()));
                        // Writes fixed starting values for these three flags instead of values
                        // from the response.
                        prefsHelper.save(new PrefsHelper.PrefEntry("memberDay", "false"));
                        prefsHelper.save(new PrefsHelper.PrefEntry("appMessage", "false"));
                        prefsHelper.save(new PrefsHelper.PrefEntry("shouldStoreActivekeyFlage", "0"));
                        ToastUtil.show(SuanniActiveActivity.this, "登录成功");
                        // Calling finish after starting MainActivity removes this screen from the
                        // back stack, so pressing back on the main screen does not return here.
                        Intent registerIntent = new Intent(SuanniActiveActivity.this, MainActivity.class);
                        startActivity(registerIntent);
                        finish();
                    }else{
                        // Any non-"200" status shows the server's message and leaves the user on
                        // this screen to retry.
                        ToastUtil.show(SuanniActiveActivity.this, secretyAutoBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(SuanniActiveActivity.this, "激活失败，请重试");
                }
            }
        });
    }

    private void showLoading() {
        // Taps outside the dialog are ignored, so it stays until a callback dismisses it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);//禁止点击dialog之外的区域
        loadingDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press acts, and repeats from holding the key fall
        // through to the default handling. It opens LoginActivity rather than just closing, the
        // same as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            startActivity(new Intent(SuanniActiveActivity.this, LoginActivity.class));
            SuanniActiveActivity.this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
