/*
 * Implements the forgot-password screen, where the user enters a login name, a new password twice
 * and an SMS code. Tapping the send-code text runs light checks, then posts the login name with an
 * MD5 sign; on status "200" it disables that text and starts a five-minute countdown that
 * re-enables it when it ends. Tapping confirm runs full checks, then posts code, login name and
 * password with a sign; on "200" it stores the credentials in the "login" preferences and opens
 * LoginAccountActivity. Both requests share the loading dialog field, and onDestroy cancels the
 * countdown.
 */
package com.minelio.lvzhoupurse.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.login.bean.ForgetBean;
import com.minelio.lvzhoupurse.login.bean.SendCodeBean;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.StatusBarUtil3;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * Clicks from the back button, the send-code text and the confirm button are routed through
 * onMyClick.
 */
public class ForgetActivity extends BaseActivity {

    private TextView title;    //标题
    private RelativeLayout back;
    private EditText username,password,password2,sjyzm;
    private Button confirm;
    private TextView yanzhengmaText;
    /**
     * Created in initData, started only after a successful send-code response, and cancelled in
     * onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * Reassigned on every showLoadingDialog call, so each response callback dismisses the most
     * recently created dialog.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.login_forget;
    }

    @Override
    protected void initView() {

        StatusBarUtil3.setTransparentStatusBar(this);
        username= (EditText) findViewById(R.id.forget_username);
        password= (EditText) findViewById(R.id.forget_pass);
        password2= (EditText) findViewById(R.id.forget_pass2);
        sjyzm = (EditText) findViewById(R.id.forget_yzm);
        yanzhengmaText = (TextView) findViewById(R.id.forget_send_code);
        confirm= (Button) findViewById(R.id.forget_password_confirm);
        back= (RelativeLayout) findViewById(R.id.back);
        title= (TextView) findViewById(R.id.title_name);
        // This activity is the listener for all three views; onMyClick switches on their ids.
        back.setOnClickListener(this);
        yanzhengmaText.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Masks both password fields so the typed characters are hidden.
        password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        password2.setTransformationMethod(PasswordTransformationMethod.getInstance());
        title.setText("");

        //创建倒计时5分钟类：第一个参数表示总时间，第二个参数表示间隔时间。
        countDownTimer=new CountDownTimer(5*60*1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //每隔countDownInterval毫秒会回调一次onTick()方法
                yanzhengmaText.setText(millisUntilFinished/1000+"s");
            }

            @Override
            //倒计时结束调用
            public void onFinish() {
                // The label becomes tappable again only here, at the end of the countdown, and
                // shows the resend text.
                yanzhengmaText.setEnabled(true);
                yanzhengmaText.setText("重新发送");
            }
        };
    }

    @Override
    protected void initOther() {

    }

    @Override
    public void onMyClick(View v) {
        // Taps on any other id fall through and do nothing.
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.forget_send_code:
                sendValidateCode();
                break;
            case R.id.forget_password_confirm:
                submitPasswordReset();
                break;

        }
    }


    private void submitPasswordReset(){

        // The checks run in order, and the first failure shows a toast and returns before any
        // dialog or request.
        if(username.getText().toString().length()==0){
            ToastUtil.show(this,"请输入用户名");
            return;
        }
        // The whole login name must match the pattern, which also limits it to 6 to 32 characters.
        if(!Pattern.compile("[a-zA-Z0-9@.-_]{6,32}").matcher(username.getText().toString()).matches()){
            ToastUtil.show(this,"用户名格式不正确");
            return;
        }
        if (password.getText().toString().length() == 0) {
            ToastUtil.show(ForgetActivity.this, "请输入密码");
            return;
        }
        // Each password field must be 6 to 20 characters long, inclusive, and the two must then be
        // equal.
        if (password.getText().toString().length() < 6) {
            ToastUtil.show(ForgetActivity.this, "密码不能小于6位");
            return;
        }
        if (password.getText().toString().length() > 20) {
            ToastUtil.show(ForgetActivity.this, "密码不能超过20位");
            return;
        }
        if (password2.getText().toString().length() == 0) {
            ToastUtil.show(ForgetActivity.this, "请输入确认密码");
            return;
        }
        if (password2.getText().toString().length() < 6) {
            ToastUtil.show(ForgetActivity.this, "确认密码不能小于6位");
            return;
        }
        if (password2.getText().toString().length() > 20) {
            ToastUtil.show(ForgetActivity.this, "确认密码不能超过20位");
            return;
        }
        if (!password.getText().toString().equals(password2.getText().toString())) {
            ToastUtil.show(ForgetActivity.this, "两次密码输入不一致");
            return;
        }

        if(sjyzm.getText().toString().length()==0){
            ToastUtil.show(this,"请输入短信验证码");
            return;
        }
        // Shown before the request; both onError and onResponse dismiss it.
        showLoadingDialog(); //显示加载对话框

        String url="https://api.wallet-app.example/members/open/request/user/resetpassword/changePassword";

        // Builds the sign text as key=value pairs joined by "&" in alphabetical key order, with a
        // fixed suffix at the end, e.g. "code=1234&login_name=abcdef&password=secret1&sys_type=…&"
        // plus the suffix.
        StringBuffer sb1 = new StringBuffer();
        sb1.append("code="+sjyzm.getText().toString()+"&");
        sb1.append("login_name="+username.getText().toString()+"&");
        sb1.append("password="+password.getText().toString()+"&");
        sb1.append("sys_type="+"minelio_mobilemall"+"&");
        sb1.append("SIGN_SALT_PLACEHOLDER");
        // If hashing throws, the stack trace is printed and the request still goes out with this
        // empty sign.
        String key = "";
        try {
            key = md5(sb1.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        final Gson gson = new Gson();
        Map<String,String> params = null;
        Map<String,String> maps;
        try {
            // The body carries the same four fields that went into the sign text, plus the sign
            // itself.
            params = new HashMap<>();
            params.put("login_name",username.getText().toString());
            params.put("code",sjyzm.getText().toString());
            params.put("password",password.getText().toString());
            params.put("sys_type","minelio_mobilemall");
            params.put("sign",key);

            // The map returned here is used as the request headers; if signing throws, the headers
            // argument becomes null.
            maps = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
            maps = null;
        }
        OkHttpUtils.post().url(url).headers(maps).params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.log("修改密码:onError");
                        loadingDialog.dismiss();
                        // Every transport error gives the same retry toast, whatever its cause.
                        ToastUtil.show(ForgetActivity.this,"请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        try {
                            Logger.log("修改密码:onResponse    "+response);
                            ForgetBean forgetBean = gson.fromJson(response,ForgetBean.class);
                            // Status is compared as the string "200"; any other status shows the
                            // server's message, and a null bean or status throws into the catch
                            // below.
                            if(forgetBean.getStatus().equals("200")){
                                ToastUtil.show(ForgetActivity.this,"找回密码成功");
                                // LaunchAty later reads these "login" entries to decide whether a
                                // stored credential exists.
                                PrefsHelper prefsHelper = new PrefsHelper(ForgetActivity.this, "login");
                                prefsHelper.save(new PrefsHelper.PrefEntry("username", username.getText().toString()));
                                prefsHelper.save(new PrefsHelper.PrefEntry("password", password.getText().toString()));
                                Intent intent = new Intent(ForgetActivity.this, LoginAccountActivity.class);
                                startActivity(intent);
                                // Finishing removes this screen, so Back from the login screen
                                // does not return here.
                                finish();
                            }else{
                                ToastUtil.show(ForgetActivity.this,forgetBean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(ForgetActivity.this,"数据请求异常，请稍后再试！");
                        }
                    }
                });
    }


    private void sendValidateCode(){

        // Only requires a non-empty username and two equal, non-empty passwords; the format and
        // length rules are enforced only on confirm.
        if(username.getText().toString().length()==0){
            ToastUtil.show(this,"请输入用户名");
            return;
        }
        if (password.getText().toString().length() == 0) {
            ToastUtil.show(ForgetActivity.this, "请输入密码");
            return;
        }

        if (password2.getText().toString().length() == 0) {
            ToastUtil.show(ForgetActivity.this, "请确认密码");
            return;
        }
        if (!password.getText().toString().equals(password2.getText().toString())) {
            ToastUtil.show(ForgetActivity.this, "两次密码输入不一致");
            return;
        }
        showLoadingDialog(); //显示加载对话框
        String url="https://api.wallet-app.example/members/open/request/user/resetpassword/sendValidateCode";

        // The sign text here covers only login_name and sys_type, followed by the same fixed
        // suffix.
        StringBuffer sb1 = new StringBuffer();
        sb1.append("login_name="+username.getText().toString()+"&");
        sb1.append("sys_type="+"minelio_mobilemall"+"&");
        sb1.append("SIGN_SALT_PLACEHOLDER");
        String key = "";
        try {
            key = md5(sb1.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Gson gson = new Gson();
        Map<String,String> params = null;
        Map<String,String> maps;
        try {
            params = new HashMap<>();
            params.put("login_name", username.getText().toString());
            params.put("sys_type", "minelio_mobilemall");
            params.put("sign",key);
            maps = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
            maps = null;
        }
        OkHttpUtils.post().url(url).headers(maps).params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        ToastUtil.show(ForgetActivity.this,"请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        try {
                            Logger.log("发送验证码   "+response);
                            SendCodeBean sendCode = gson.fromJson(response,SendCodeBean.class);
                            if(sendCode.getStatus().equals("200")){
                                // Disabling the text blocks repeated sends until onFinish
                                // re-enables it.
                                yanzhengmaText.setEnabled(false);
                                countDownTimer.start(); //开始倒计时
                                ToastUtil.show(ForgetActivity.this,sendCode.getMessage());
                            }else{
                                ToastUtil.show(ForgetActivity.this,sendCode.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(ForgetActivity.this,"数据请求异常，请稍后再试！");
                        }
                    }
                });
    }


    /**
     * 显示加载对话框
     */
    private void showLoadingDialog() {
        // A new dialog is made on each call, and a touch outside it does not dismiss it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    /**
     * MD5 yields 16 bytes, so the result is 32 uppercase hex characters.
     */
    public static String md5(String plainText) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(plainText.getBytes("UTF-8"));

        byte[] byteData = md.digest();
        String str = toHexString(byteData);
        return str;
    }
    public static String toHexString(byte[] bytes) {
        StringBuilder hexString = new StringBuilder();
        for (int i=0;i<bytes.length;i++) {
            // Masking with 0xFF maps the signed byte to 0–255; for example, byte -1 becomes 255,
            // giving "ff", then "FF".
            String hex=Integer.toHexString(0xFF & bytes[i]);
            // Single-digit values are zero-padded, so byte 10 becomes "0A" and every byte
            // contributes exactly two characters.
            if(hex.length()==1){
                hexString.append("0");
            }
            hexString.append(hex.toUpperCase());
        }
        return hexString.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks from writing to the label after the activity is gone.
        countDownTimer.cancel();    //关闭倒计时
        // Dismisses a dialog that is still visible, since a response may not have arrived before
        // destruction.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
