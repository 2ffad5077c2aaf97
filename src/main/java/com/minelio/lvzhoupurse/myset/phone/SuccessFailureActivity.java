/*
 * Shows the result of a verification step, using a status code and a message from the launching
 * intent to choose the success or failure title and icon. A status of "200" counts as success and
 * any other value as failure. The same status decides where back leads, for both the title-bar
 * back area and the hardware back key: success opens MainActivity, failure just closes this
 * screen.
 */
package com.minelio.lvzhoupurse.myset.phone;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minelio.lvzhoupurse.MainActivity;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;

/**
 * 认证结果页面
 */
public class SuccessFailureActivity extends BaseActivity {

    private RelativeLayout backLayout;
    private TextView titleText;
    private ImageView statusImage;
    private TextView contentText;
    /**
     * Raw status from the extra "status", kept after initData because both back handlers compare
     * it to "200" again.
     */
    private String status;
    private String message;

    @Override
    protected int getLayoutId() {
        return R.layout.home_success_failure;
    }

    @Override
    protected void initView() {
        backLayout = (RelativeLayout) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title_name);
        statusImage = (ImageView) findViewById(R.id.success_failure_img);
        contentText = (TextView) findViewById(R.id.success_failure_content);
        backLayout.setOnClickListener(this);
    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The success title is set first and is overwritten only in the failure branch, so a
        // status of "500" ends with the failure title, the failure icon and the server's message.
        titleText.setText("认证成功");
        status = getIntent().getStringExtra("status");
        message = getIntent().getStringExtra("message");
        if (status.equals("200")) {
            contentText.setText(message);
            statusImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_success));
        } else {
            titleText.setText("认证失败");
            contentText.setText(message);
            statusImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_failure));
        }
    }

    @Override
    public void onMyClick(View v) {
        if (v.getId() == R.id.back) {
            if (status.equals("200")) {
                // On success, back moves forward to MainActivity instead of returning to the
                // previous screen; this activity itself is not finished here.
                Intent intent = new Intent(SuccessFailureActivity.this, MainActivity.class);
                startActivity(intent);
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (status.equals("200")) {
                Intent intent = new Intent(SuccessFailureActivity.this, MainActivity.class);
                startActivity(intent);
            } else {
                finish();
            }
            // For the back key super.onKeyDown is not called, so the default back handling does
            // not run; navigation is only what the branch above did.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
