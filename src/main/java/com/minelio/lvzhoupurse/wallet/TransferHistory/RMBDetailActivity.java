/*
 * Detail screen for one RMB transaction. initView wires the back button, initData fills the labels
 * from the string extras of the launching Intent, and a click on the back view finishes the
 * activity. A missing extra reaches setText as null, which a TextView shows as empty text.
 */
package com.minelio.lvzhoupurse.wallet.TransferHistory;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;

/**
 * RMB交易详情: shows what a row of TransactionRecordActivity's RMB tab hands over (money,
 * typeComment, businessName, journalCode, codeCdate, changeType, type, productInfo).
 */
public class RMBDetailActivity extends BaseActivity {

    private RelativeLayout backButton;
    private TextView titleName;

    @Override
    protected int getLayoutId() {
        return R.layout.rmb_detail;
    }

    @Override
    protected void initView() {
        backButton = (RelativeLayout) findViewById(R.id.back);
        titleName = (TextView) findViewById(R.id.title_name);
        // The activity itself is the listener, and onMyClick below handles the back id.
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleName.setText("交易详情");
        // Only a changeType of exactly "0" gets "+". Null or any other value gets "-", so
        // changeType "1" with money "12.50" shows "-12.50".
        Intent intent = getIntent();
        // changeType "0" is money in, as in the list.
        String sign = "0".equals(intent.getStringExtra("changeType")) ? "+" : "-";
        ((TextView) findViewById(R.id.rmb_detail_money)).setText(sign + intent.getStringExtra("money"));
        ((TextView) findViewById(R.id.rmb_detail_type)).setText(intent.getStringExtra("typeComment"));
        ((TextView) findViewById(R.id.rmb_detail_business)).setText(intent.getStringExtra("businessName"));
        ((TextView) findViewById(R.id.rmb_detail_journal)).setText(intent.getStringExtra("journalCode"));
        ((TextView) findViewById(R.id.rmb_detail_time)).setText(intent.getStringExtra("codeCdate"));
        ((TextView) findViewById(R.id.rmb_detail_product)).setText(intent.getStringExtra("productInfo"));
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initOther() {

    }

    @Override
    public void onMyClick(View view) {
        // Only the back id is handled, and any other click does nothing.
        if (view.getId() == R.id.back) {
            finish();
        }
    }
}
