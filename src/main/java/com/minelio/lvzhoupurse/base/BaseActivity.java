package com.minelio.lvzhoupurse.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.minelio.lvzhoupurse.application.MyApplication;
import com.minelio.lvzhoupurse.util.StatusBarUtil3;

/**
 * Base of the app's screens: sets the layout, then runs initView, initData, initListener and
 * initOther in that order; clicks of views that use this activity as listener go to onMyClick.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar();
        setContentView(getLayoutId());
        initView();
        initData();
        initListener();
        initOther();
    }

    /** Status-bar look of the screen; a screen may override it. */
    protected void setTransparentStatusBar() {
        StatusBarUtil3.setTransparentStatusBar(this);
    }

    /** Takes this screen out of the application's registry of open screens. */
    protected void unregisterActivity() {
        ((MyApplication) getApplication()).unregisterActivity(this);
    }

    @Override
    public void onClick(View v) {
        onMyClick(v);
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void initOther();

    public abstract void onMyClick(View v);
}
