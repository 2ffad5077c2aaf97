/*
 * Shows the result screen of a completed real-name check: the holder's name and a masked ID
 * number, both taken from the launching intent, with a back button that closes the screen.
 */
package com.minelio.lvzhoupurse.myset.center;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;

public class UserRealNameYesActivity extends BaseActivity {


    private TextView mTitle;
    private RelativeLayout mBack;
    private String idNumber = "";
    private String name = "";
    private TextView authName;
    private TextView authNumber;
    private ImageView authImage;

    @Override
    protected int getLayoutId() {
        return R.layout.user_real_name_authentication_yes;
    }

    @Override
    protected void initView() {
        mTitle = (TextView) findViewById(R.id.title_name);
        mBack = (RelativeLayout) findViewById(R.id.back);
        authName = (TextView) findViewById(R.id.user_authentication_name);
        authNumber = (TextView) findViewById(R.id.user_authentication_number);
        authImage = (ImageView) findViewById(R.id.user_authentication_image);
        // The activity is its own click listener, so taps reach onMyClick, where only the back
        // view is handled.
        mBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTitle.setText("实名认证");
        // The caller must supply "idNumber": getStringExtra returns null when the extra is absent,
        // which would overwrite the empty default and make the masking below throw.
        idNumber = getIntent().getStringExtra("idNumber");
        name = getIntent().getStringExtra("name");

        authName.setText(name);
        // The first three and last four characters are kept and a fixed run of asterisks replaces
        // everything between them, so the shown text has the same length for any input. The number
        // needs at least four characters or substring throws. For an 18-character input,
        // characters 0–2 and 14–17 survive.
        String idNumber1 = idNumber.substring(0, 3);
        String idNumber2 = idNumber.substring(idNumber.length() - 4, idNumber.length());
        String temp = idNumber1 + "***********" + idNumber2;
        authNumber.setText(temp);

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

        }
    }

}
