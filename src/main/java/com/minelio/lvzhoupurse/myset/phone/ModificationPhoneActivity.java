/*
 * Shows the verified phone number passed in the certificationMobile intent extra, with a back
 * action and a next button that opens ModificationPhoneNewActivity.
 */
package com.minelio.lvzhoupurse.myset.phone;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;

/**
 * 获取已认证手机号码  然后点击下一步去修改
 */
public class ModificationPhoneActivity extends BaseActivity {
    private RelativeLayout backLayout;
    private TextView titleText;
    private Button nextButton;
    private TextView phoneText;
    /**
     * Comes only from the launching intent's certificationMobile extra.
     */
    private String certificationMobile;             //已认证手机号

    @Override
    protected int getLayoutId() {
        return R.layout.home_modification_phone;
    }

    @Override
    protected void initView() {
        backLayout = (RelativeLayout) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title_name);
        nextButton = (Button) findViewById(R.id.modification_next);
        phoneText = (TextView) findViewById(R.id.modification_phone);
        backLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        titleText.setText("修改手机号");

        // Nothing is loaded here, so the caller must put the number in the intent for it to
        // appear.
        certificationMobile=getIntent().getStringExtra("certificationMobile");
        phoneText.setText(certificationMobile);

    }

    @Override
    protected void initListener() {}

    @Override
    protected void initOther() {}

    @Override
    public void onMyClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            //返回
            finish();
        } else if (id == R.id.modification_next) {
            //跳修改界面
            startActivity(new Intent(this,ModificationPhoneNewActivity.class));
        }
    }





}
