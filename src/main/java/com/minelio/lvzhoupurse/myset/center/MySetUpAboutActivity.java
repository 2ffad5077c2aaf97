/*
 * Shows an about screen. initView binds the back button, title, version text and two agreement
 * links. initData fills in the title and version and reads roleType from stored preferences.
 * onMyClick closes the screen or opens RegisterAgreementActivity. roleType is shared state:
 * initData sets it, and both the agreement label and the extra sent on click depend on it, so
 * initData must run before any click is handled.
 */
package com.minelio.lvzhoupurse.myset.center;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.login.RegisterAgreementActivity;
import com.minelio.lvzhoupurse.util.PrefsHelper;

public class MySetUpAboutActivity extends BaseActivity {

    private RelativeLayout backButton;

    private TextView titleView;

    private TextView versionNameView;

    private TextView serviceAgreementView;

    private TextView privacyAgreementView;

    private String roleType;

    private PrefsHelper prefs;

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        backButton = (RelativeLayout) findViewById(R.id.back);

        titleView = (TextView) findViewById(R.id.title_name);

        versionNameView = (TextView) findViewById(R.id.app_versionName);

        serviceAgreementView = (TextView) findViewById(R.id.app_fuwuxieyi);

        privacyAgreementView = (TextView) findViewById(R.id.app_yinsixieyi);

        // The activity itself is the listener for all three views; onMyClick tells them apart by
        // view id.
        backButton.setOnClickListener(this);
        serviceAgreementView.setOnClickListener(this);
        privacyAgreementView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleView.setText("关于绿洲保");
        // If the package lookup fails, getVersionName returns an empty string and the text shows
        // only the prefix.
        versionNameView.setText("版本号：" + getVersionName(this));

        prefs=new PrefsHelper(this,"lzb");
        roleType = prefs.getString("roleType");
        // Role code "231201" picks the 《商户服务协议》 label; any other value picks 《用户服务协议》, matching
        // the extra chosen in onMyClick.
        if (roleType.equals("231201")){
        serviceAgreementView.setText("《商户服务协议》");
        }else{
            serviceAgreementView.setText("《用户服务协议》");
        }
    }

    @Override
    protected void initOther() {

    }


    /**
     * 获取版本名字
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        // Flag 0 asks for no optional package details; only versionName is read.
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The exception is only logged, so callers get the empty initial value instead of a
            // failure.
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public void onMyClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.app_fuwuxieyi:
                Intent fuwuxy = new Intent(this, RegisterAgreementActivity.class);
                // This is the same role test as in initData: roleType "231201" sends
                // user=merchant, and any other value sends user=user, so the label and the opened
                // agreement match.
                if (roleType.equals("231201")){
                    fuwuxy.putExtra("user", "merchant");
                }else{
                    fuwuxy.putExtra("user", "user");
                }
                startActivity(fuwuxy);
                break;

            case R.id.app_yinsixieyi:
                Intent yinsi = new Intent(this, RegisterAgreementActivity.class);
                // The privacy link always sends user=yinsi, whatever the role.
                yinsi.putExtra("user", "yinsi");
                startActivity(yinsi);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_setup_about;
    }

}
