/*
 * Shows the registration-materials explanation screen and starts the certification flow. The
 * loginId and loginName received in its intent are handed unchanged to
 * CertificationApplicantShopActivity when the ready button is tapped, while back just finishes
 * this screen.
 */
package com.minelio.lvzhoupurse.login.certification;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;

public class CertificationShopActivity extends BaseActivity {

    private RelativeLayout backLayout;
    private TextView titleView;

    private Button getReadyButton;

    private String loginName, loginId;

    @Override
    protected int getLayoutId() {
        return R.layout.login_shop_data;
    }

    @Override
    protected void initView() {

        titleView = (TextView) findViewById(R.id.title_name);
        backLayout = (RelativeLayout) findViewById(R.id.back);
        getReadyButton = (Button) findViewById(R.id.login_shop_getready);

        backLayout.setOnClickListener(this);
        getReadyButton.setOnClickListener(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        titleView.setText("注册资料说明");

        // Read once here, and a missing extra is forwarded as null.
        loginId = getIntent().getStringExtra("loginId");
        loginName = getIntent().getStringExtra("loginName");
    }

    @Override
    protected void initOther() {

    }

    @Override
    public void onMyClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();

                break;

            case R.id.login_shop_getready:

                // The two login extras are the only data passed on; the next screen collects all
                // the shop details itself.
                Intent getreadyIntent = new Intent(this, CertificationApplicantShopActivity.class);
                getreadyIntent.putExtra("loginId", loginId);
                getreadyIntent.putExtra("loginName", loginName);
                startActivity(getreadyIntent);

                break;

        }
    }

}
