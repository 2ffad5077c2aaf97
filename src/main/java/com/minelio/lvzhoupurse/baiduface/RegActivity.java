/*
 * Shows the screen where face login registration starts: it tunes the face tracker settings and,
 * when the detect button is pressed, opens FaceLivenessActivity2 if the camera permission is
 * granted, or requests that permission otherwise.
 */
package com.minelio.lvzhoupurse.baiduface;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.aip.FaceSDKManager;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;

public class RegActivity extends BaseActivity {

    private Button detectButton;
    private TextView titleView;
    private RelativeLayout backButton;

    @Override
    protected int getLayoutId()
    {
        return R.layout.face_register;
    }

    @Override
    protected void initListener()
    {

    }

    @Override
    protected void initOther()
    {

    }

    @Override
    protected void initView()
    {
        detectButton = (Button) findViewById(R.id.detect_btn);
        titleView = (TextView) findViewById(R.id.title_name);
        backButton = (RelativeLayout) findViewById(R.id.back);
        // Both views use this activity as their click listener.
        detectButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initData()
    {
        titleView.setText("注册刷脸登录");
        // Tracker settings: minimum face size 200, quality check on, each of the three angle
        // thresholds 45, and liveness verification on.
        FaceSDKManager.getInstance().getFaceTracker(this).set_min_face_size(200);
        FaceSDKManager.getInstance().getFaceTracker(this).set_isCheckQuality(true);
        FaceSDKManager.getInstance().getFaceTracker(this).set_eulur_angle_thr(45, 45, 45);
        FaceSDKManager.getInstance().getFaceTracker(this).set_isVerifyLive(true);
    }

    @Override
    public void onMyClick(View view)
    {
        switch (view.getId())
        {
            case R.id.back:
                finish();
                break;

            case R.id.detect_btn:
                int check = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                // Without the permission only the request is made, with code 100; the detection
                // screen opens on a later press once the permission is granted.
                if (check != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
                } else {
                    startActivity(new Intent(RegActivity.this, FaceLivenessActivity2.class));
                }
                break;

            default:
                break;

    }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }


}
