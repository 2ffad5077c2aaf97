/*
 * Shows one pool-account transaction in detail, using only string extras from the launching
 * Intent; nothing is fetched from the network. initView binds the views and routes the back button
 * to onMyClick. initData then reads each extra once and formats it into its view, falling back to
 * fixed text where an extra is absent. If parsing or formatting throws, a toast is shown and any
 * views not yet filled keep what the layout defines.
 */
package com.minelio.lvzhoupurse.medicine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.util.ToastUtil;

import java.text.DecimalFormat;

public class MedicinePlanPoolRecordDetailActivity extends BaseActivity {

    private RelativeLayout backButton;
    private TextView titleText, moneyText, numberText, nameText, proportionText, priceText;
    private TextView individualAccountText,medicalAccountText, dateText;
    private LinearLayout header3Layout, header4Layout;

    /**
     * These are the raw Intent extras, kept as strings; the numeric ones are parsed only at the
     * moment they are formatted.
     */
    private String fixedAmount, saleName, rate, selfAccount, poolAccount, orderType, orderCode, totalPrice, date;

    @Override
    protected int getLayoutId() {
        return R.layout.medicine_plan_pool_list_detail;
    }

    @Override
    protected void initView() {
        backButton = (RelativeLayout) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title_name);
        moneyText = (TextView) findViewById(R.id.pool_detail_money);
        numberText = (TextView) findViewById(R.id.pool_detail_number);
        nameText = (TextView) findViewById(R.id.pool_detail_name);
        proportionText = (TextView) findViewById(R.id.pool_detail_proportion);
        priceText = (TextView) findViewById(R.id.pool_detail_price);
        individualAccountText = (TextView) findViewById(R.id.pool_detail_individual_account);
        medicalAccountText = (TextView) findViewById(R.id.pool_detail_medical_account);
        dateText = (TextView) findViewById(R.id.pool_detail_date);
        header3Layout = (LinearLayout) findViewById(R.id.pool_detail_fromHeader3);
        header4Layout = (LinearLayout) findViewById(R.id.pool_detail_fromHeader4);

        // The activity itself is the listener, so a tap reaches onMyClick, which finishes on the
        // back id.
        backButton.setOnClickListener(this);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        titleText.setText("交易明细");

        try {
            fixedAmount = getIntent().getStringExtra("fixedAmount");
            saleName = getIntent().getStringExtra("saleName");
            rate = getIntent().getStringExtra("rate");
            selfAccount = getIntent().getStringExtra("selfAccount");
            poolAccount = getIntent().getStringExtra("poolAccount");
            orderType = getIntent().getStringExtra("orderType");
            orderCode = getIntent().getStringExtra("orderCode");
            totalPrice = getIntent().getStringExtra("totalPrice");
            date = getIntent().getStringExtra("cdate");

            // A missing amount shows as "+0.00". Otherwise the extra text is shown exactly as sent
            // after a plus sign, with no reformatting.
            if (fixedAmount == null) {
                moneyText.setText("+0.00");
            }else {
                moneyText.setText("+"+fixedAmount);
            }

            if (saleName != null) {
                nameText.setText(saleName);
            }

            // The rate arrives as a fraction and is multiplied by 100, so 0.025 becomes a value
            // near 2.5. It is printed with Double's default text, so no fixed number of decimals
            // is applied. Without the extra, "2.5%" is shown. A non-numeric rate throws here and
            // goes to the catch.
            if (rate == null) {
                proportionText.setText("2.5%");
            }else {
                double percent = Double.valueOf(rate)*10*10;
                proportionText.setText(percent+"%");
            }

            // A null value or the exact text "0" skips parsing and prints the zero text directly.
            // Any other value is formatted to six decimals, so "1.5" becomes "1.500000".
            if (selfAccount == null || selfAccount.equals("0")) {
                individualAccountText.setText("0.000000"+" 医保积分");
            }else {
                DecimalFormat df = new DecimalFormat("0.000000");
                individualAccountText.setText(df.format(Double.valueOf(selfAccount))+" 医保积分");

            }

            if (poolAccount == null || poolAccount.equals("0")) {
                medicalAccountText.setText("0.000000"+" 医保积分");
            }else {

                DecimalFormat df = new DecimalFormat("0.000000");
                medicalAccountText.setText(df.format(Double.valueOf(poolAccount))+" 医保积分");
            }

            // Order type "8" hides both the third and fourth header rows, and every other type
            // shows them. A missing orderType throws here, so the order number, price and date
            // below are then left unset.
            if (orderType.equals("8")) {
                header3Layout.setVisibility(View.GONE);
                header4Layout.setVisibility(View.GONE);
            }else{
                header3Layout.setVisibility(View.VISIBLE);
                header4Layout.setVisibility(View.VISIBLE);
            }
            numberText.setText(orderCode);
            // The total price is shown after a yuan sign exactly as received.
            priceText.setText("¥"+totalPrice);
            dateText.setText(date);


        }catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(this, "数据请求异常，请稍后再试！");
        }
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
        }
    }

}
