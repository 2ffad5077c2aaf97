package com.minelio.lvzhoupurse.login.certification;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.util.ToastUtil;

/**
 * Picks the shop's position for CertificationApplicantShopActivity (request 4): the place's name,
 * its address and its latitude and longitude, typed in. Confirming returns result code 5 with the
 * String extras title, snippet, latitude and longitude.
 */
public class LocationSelectionActivity extends BaseActivity {

    /** Result code the shop screen waits for. */
    public static final int RESULT_LOCATION = 5;

    private RelativeLayout backLayout;
    private TextView titleView;
    private EditText placeInput, addressInput, latitudeInput, longitudeInput;
    private Button confirmButton;

    @Override
    protected int getLayoutId() {
        return R.layout.location_selection;
    }

    @Override
    protected void initView() {
        backLayout = (RelativeLayout) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title_name);
        placeInput = (EditText) findViewById(R.id.location_selection_title);
        addressInput = (EditText) findViewById(R.id.location_selection_address);
        latitudeInput = (EditText) findViewById(R.id.location_selection_latitude);
        longitudeInput = (EditText) findViewById(R.id.location_selection_longitude);
        confirmButton = (Button) findViewById(R.id.location_selection_confirm);
    }

    @Override
    protected void initData() {
        titleView.setText("选择位置");
    }

    @Override
    protected void initListener() {
        backLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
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
            case R.id.location_selection_confirm:
                confirm();
                break;
        }
    }

    private void confirm() {
        String place = placeInput.getText().toString().trim();
        String latitude = latitudeInput.getText().toString().trim();
        String longitude = longitudeInput.getText().toString().trim();
        if (place.equals("")) {
            ToastUtil.show(this, "请输入位置名称");
            return;
        }
        if (!inRange(latitude, 90) || !inRange(longitude, 180)) {
            ToastUtil.show(this, "请输入正确的经纬度");
            return;
        }
        Intent data = new Intent();
        data.putExtra("title", place);
        data.putExtra("snippet", addressInput.getText().toString().trim());
        data.putExtra("latitude", latitude);
        data.putExtra("longitude", longitude);
        setResult(RESULT_LOCATION, data);
        finish();
    }

    /** Whether text is a number from -limit to limit. */
    private static boolean inRange(String text, double limit) {
        try {
            double value = Double.parseDouble(text);
            return value >= -limit && value <= limit;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
