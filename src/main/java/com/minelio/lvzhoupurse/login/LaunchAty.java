/*
 * Implements a splash screen that waits one second, then either shows a first-launch privacy
 * consent dialog or routes to the main or login screen. Routing reads two preference files:
 * "login" for the stored username, password, phone and face entries, and "lzb" for an active-key
 * flag. MainActivity is opened only when some stored credential exists and the flag equals "0";
 * every other case opens LoginActivity, and each path finishes this screen. In the consent dialog,
 * agreeing marks the launch and routes, while cancelling closes the app screen.
 */
package com.minelio.lvzhoupurse.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.minelio.lvzhoupurse.MainActivity;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.application.MyApplication;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.util.FirstLaunchUtil;
import com.minelio.lvzhoupurse.util.PrefsHelper;

public class LaunchAty extends BaseActivity {

    private MyApplication myApplication;
    private String username, password, activeKeyFlag;
    private String loginFace;
    private String loginPhone;
    private PrefsHelper loginPrefs, appPrefs;
    private String appVersion;
    private AlertDialog privacyPolicyDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.launch;
    }

    @Override
    protected void initView() {
        // Both helpers are created here, before initData and the delayed routing read from them.
        loginPrefs = new PrefsHelper(this, "login");
        appPrefs = new PrefsHelper(this, "lzb");
    }

    @Override
    protected void initListener() {
        // The Handler is bound to the main-thread looper, so routing runs on the UI thread one
        // second after this call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkFirstLaunch();
            }
        }, 1000);
    }

    @Override
    protected void initData() {

        appVersion = loginPrefs.getString("appVersion");

        if (myApplication == null) {
            myApplication = (MyApplication) getApplication();
        }
    }

    @Override
    protected void initOther() {

    }

    @Override
    public void onMyClick(View v) {

    }

    private void routeByLoginState() {
        username = loginPrefs.getString("username");
        password = loginPrefs.getString("password");
        loginPhone = loginPrefs.getString("loginPhone");
        loginFace = loginPrefs.getString("loginFace");
        // Every routing pass overwrites appVersion and appMessage with "false" before the decision
        // is made.
        loginPrefs.save(new PrefsHelper.PrefEntry("appVersion", "false"));
        appPrefs.save(new PrefsHelper.PrefEntry("appMessage", "false"));
        activeKeyFlag = appPrefs.getString("shouldStoreActivekeyFlage");

        // A credential counts as present when username and password are both non-empty, or
        // loginPhone or loginFace is non-empty; for example, a username with no password and no
        // other entries leads to LoginActivity.
        if ((!TextUtils.isEmpty(this.username) && !TextUtils.isEmpty(this.password)) || (!TextUtils.isEmpty(loginPhone)) || (!TextUtils.isEmpty(loginFace))) {
            // A missing flag, or any value other than "0", sends the user to LoginActivity.
            if (activeKeyFlag != null) {

                if (activeKeyFlag.equals("0")) {
                    startActivity(new Intent(LaunchAty.this, MainActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(LaunchAty.this, LoginActivity.class));
                    finish();
                }
            } else {
                startActivity(new Intent(LaunchAty.this, LoginActivity.class));
                finish();
            }
        } else {
            startActivity(new Intent(LaunchAty.this, LoginActivity.class));
            finish();
        }
    }

    private void checkFirstLaunch() {
        // In this class, markLaunched is called only from the agree button, so dismissing through
        // cancel never marks the launch.
        boolean isFirst = FirstLaunchUtil.isFirstLaunch(LaunchAty.this);
        if (isFirst) {
            // first launch: ask for consent to the privacy policy
            showPrivacyDialog();
        } else {
            routeByLoginState();
        }
    }

    private void showPrivacyDialog() {
        privacyPolicyDialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window content is replaced, so the layout AlertDialog
        // installs during show does not override the custom one.
        privacyPolicyDialog.show();
        // Because the dialog is not cancelable, Back does not close it; only the two buttons do.
        privacyPolicyDialog.setCancelable(false);
        Window window = privacyPolicyDialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_firstlaunch);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.dialog);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
            // Assigning the flags this way replaces all existing window flags with just the dim
            // flag, at 50% dimming.
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = 0.5f;
            window.setAttributes(lp);
            TextView privacy = (TextView) window.findViewById(R.id.tv_1);
            TextView cancel = (TextView) window.findViewById(R.id.tv_cancel);
            TextView agree = (TextView) window.findViewById(R.id.tv_agree);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the dialog and the launch screen without routing anywhere.
                    privacyPolicyDialog.cancel();
                    finish();
                }
            });

            agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /** 只有一次*/
                    FirstLaunchUtil.markLaunched(LaunchAty.this);
                    privacyPolicyDialog.cancel();
                    routeByLoginState();
                }
            });

            String content = "感谢您选择使用示例钱包APP!我们非常重视您的个人信息和隐私保护。" +
                    "为了更好地保障您的个人权益，在您使用我们的产品前，请务必谨慎阅读《隐私政策》内的所有条款，" +
                    "尤其是:1.我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款，以及您的用户权利等条款; " +
                    "2. 约定我们的限制责任、免责条款; 3.其他以颜色或加粗进行标识的重要条款。如您对以上协议有任何疑问，" +
                    "可通过人工客服电话：13800000000与我们联系。如您同意以上内容，请点击\"同意并继续”，" +
                    "开始使用我们的产品和服务!";

            privacy.setText(content);

            SpannableStringBuilder spStr = new SpannableStringBuilder();
            spStr.append(content);
            // The clickable range starts at the first "《" and spans the 6 characters of "《隐私政策》",
            // i.e. [n, n+6).
            int colstart1 = content.indexOf("《");
            int colend1 = colstart1 + "《隐私政策》".length();
            spStr.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                    // Opens the policy screen with the fromKey "launch" extra, leaving the dialog
                    // open underneath.
                    Intent intent = new Intent(LaunchAty.this, UserPrivacyStateActivity.class);
                    intent.putExtra("fromKey", "launch");
                    startActivity(intent);

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);// 去除下划线
                }

            }, colstart1, colend1, 0); // 设置部分文字的点击事件
            // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
            privacy.setMovementMethod(LinkMovementMethod.getInstance()); // 设置面板为可点击响应的面板
            // Replaces the plain text set earlier with the spanned copy, so the policy title
            // becomes clickable.
            privacy.setText(spStr, TextView.BufferType.SPANNABLE);// 设置面板为可点击响应的面板
        }

    }


}
