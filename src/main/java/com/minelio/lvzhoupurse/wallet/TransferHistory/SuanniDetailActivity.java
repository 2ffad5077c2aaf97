/*
 * Detail screen for one points transfer. initView hooks up the back button, initData copies the
 * string extras of the launching Intent into the labels, and the back click finishes the activity.
 * Unlike the RMB detail screen, the money is shown exactly as passed, with no sign added in front.
 */
package com.minelio.lvzhoupurse.wallet.TransferHistory;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;

/**
 * 医保积分交易详情: shows what a row of TransactionRecordActivity's points tab hands over
 * (fromAccount, toAccount, tradeNumber, blockNumber, tradeTime if present, money, remark).
 */
public class SuanniDetailActivity extends BaseActivity {

    private RelativeLayout backButton;
    private TextView titleName;

    @Override
    protected int getLayoutId() {
        return R.layout.suanni_detail;
    }

    @Override
    protected void initView() {
        backButton = (RelativeLayout) findViewById(R.id.back);
        titleName = (TextView) findViewById(R.id.title_name);
        // The activity is its own click listener, so clicks arrive in onMyClick.
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleName.setText("交易详情");
        // Every extra except tradeTime goes straight to setText. A missing one comes back as null,
        // which a TextView shows as empty.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.suanni_detail_money)).setText(intent.getStringExtra("money"));
        ((TextView) findViewById(R.id.suanni_detail_from)).setText(intent.getStringExtra("fromAccount"));
        ((TextView) findViewById(R.id.suanni_detail_to)).setText(intent.getStringExtra("toAccount"));
        ((TextView) findViewById(R.id.suanni_detail_trade_number)).setText(intent.getStringExtra("tradeNumber"));
        ((TextView) findViewById(R.id.suanni_detail_block_number)).setText(intent.getStringExtra("blockNumber"));
        // tradeTime is absent when the row had no date.
        ((TextView) findViewById(R.id.suanni_detail_time)).setText(intent.hasExtra("tradeTime") ? intent.getStringExtra("tradeTime") : "");
        ((TextView) findViewById(R.id.suanni_detail_remark)).setText(intent.getStringExtra("remark"));
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initOther() {

    }

    @Override
    public void onMyClick(View view) {
        // Only the back view finishes the screen. Other ids are ignored.
        if (view.getId() == R.id.back) {
            finish();
        }
    }
}
