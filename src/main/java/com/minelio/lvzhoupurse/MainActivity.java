package com.minelio.lvzhoupurse;

import android.view.View;
import android.widget.TextView;

import com.minelio.lvzhoupurse.base.BaseActivity;

/**
 * The home screen after login: a bottom bar of three tabs (wallet, medical insurance, me) over
 * the frame that shows the chosen tab.
 */
public class MainActivity extends BaseActivity {

    private TextView[] tabs;
    private int current = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        tabs = new TextView[]{(TextView) findViewById(R.id.main_tab_wallet),
                (TextView) findViewById(R.id.main_tab_medicine), (TextView) findViewById(R.id.main_tab_myset)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        select(0);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initOther() {
    }

    @Override
    public void onMyClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                select(i);
            }
        }
    }

    private void select(int index) {
        if (index == current) {
            return;
        }
        current = index;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.greenColor : R.color.hintColor));
        }
    }
}
