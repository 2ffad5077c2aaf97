/*
 * Shows a menu screen whose rows each open a screen for the associated users. initView registers
 * this activity as the click listener on the back row and four other rows. onMyClick maps each
 * clicked view id either to finish() or to startActivity for the screen that row leads to.
 * initData only sets the title.
 */
package com.minelio.lvzhoupurse.myset.associated;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;

public class AssociatedUserActivity extends BaseActivity{

    private RelativeLayout backLayout;
    private TextView titleText;
    private RelativeLayout accountLayout;
    private RelativeLayout substitutePatternLayout;
    private RelativeLayout progressLayout;
    private RelativeLayout helpLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.associated_user;
    }

    @Override
    protected void initView() {
        // Each row is looked up by id here, and those same ids are the cases onMyClick switches
        // on.
        backLayout = (RelativeLayout) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title_name);
        accountLayout = (RelativeLayout) findViewById(R.id.associated_account);
        substitutePatternLayout = (RelativeLayout) findViewById(R.id.associated_substitute_pattern);
        progressLayout = (RelativeLayout) findViewById(R.id.associated_achieve_progress);
        helpLayout = (RelativeLayout) findViewById(R.id.help_group);

        backLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        substitutePatternLayout.setOnClickListener(this);
        progressLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        titleText.setText("帮扶用户");
    }

    @Override
    protected void initOther() {

    }

    /**
     * Each case starts one screen with a plain Intent that carries no extras. The opened screen
     * gets everything it needs on its own, and this menu stays underneath it.
     */
    @Override
    public void onMyClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.back:
                // Back just closes this menu, because it keeps no state to save.
                finish();
                break;
            case R.id.associated_account:
                startActivity(new Intent(this, AssociatedAccountActivity.class));
                break;
            case R.id.associated_substitute_pattern:
                // This opens the screen for choosing the payment pattern and account priority.
                startActivity(new Intent(this, AssociatedSubstituteActivity.class));
                break;
            case R.id.associated_achieve_progress:
                startActivity(new Intent(this, AssociatedProgressActivity.class));
                break;
            case R.id.help_group:
                startActivity(new Intent(this, HelpGroupActivity.class));
                break;
            default:
                break;
        }
    }
}
