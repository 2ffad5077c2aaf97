/*
 * Shows the agreement screen with a fixed title. The agreement button opens the intelligent
 * diagnosis grid and closes this screen, and the back button only closes it.
 */
package com.minelio.lvzhoupurse.diagnose.intelligence;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;

public class MainAgreement extends BaseActivity {
    private RelativeLayout backLayout;
    private TextView titleView;
    private Button agreementButton;

    @Override
    protected int getLayoutId() {
        return R.layout.user_agreement;
    }

    @Override
    protected void initView() {
        backLayout = (RelativeLayout) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title_name);
        agreementButton = (Button) findViewById(R.id.user_agreement);

        backLayout.setOnClickListener(this);
        agreementButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleView.setText("晴川智能医生系统");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initOther() {

    }

    @Override
    public void onMyClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.user_agreement:
                // Finishing after starting the grid means that pressing back on the grid does not
                // return to the agreement.
                startActivity(new Intent(this, DiagnoseIntelligenceActivity.class));
                finish();
                break;
        }
    }
}
