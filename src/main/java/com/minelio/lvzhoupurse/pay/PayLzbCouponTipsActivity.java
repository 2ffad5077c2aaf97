/*
 * Static screen for the coupon rules. It sets the title, shows the pay_lzb_coupon_tips layout and
 * closes on back.
 */
package com.minelio.lvzhoupurse.pay;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;

/**
 * Describe:消费币提示说明
 * <p/>
 */
public class PayLzbCouponTipsActivity extends BaseActivity {


    private TextView titleName;
    private RelativeLayout backLayout;


    @Override
    protected int getLayoutId() {
        // The rules content sits in this layout; initData sets no text other than the title.
        return R.layout.pay_lzb_coupon_tips;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void initView() {
        titleName = (TextView) findViewById(R.id.title_name);
        backLayout =  (RelativeLayout) findViewById(R.id.back);

        backLayout.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        titleName.setText("消费券规则说明");

    }

    @Override
    public void onMyClick(View view) {
        switch (view.getId()){
            case R.id.back:
                // Closing this screen returns to the coupon list that opened it.
                finish();
                break;

        }

    }
}
