package com.minelio.lvzhoupurse;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.medicine.MedicineFragment;
import com.minelio.lvzhoupurse.myset.MysetFragment;
import com.minelio.lvzhoupurse.wallet.homeMain.WalletHomeFragment;

/**
 * The home screen after login: a bottom bar of three tabs (wallet, medical insurance, me) over
 * the frame that shows the chosen tab. Each tab's fragment is added once and then shown or
 * hidden, so it keeps its state; BaseFragment calls onShow each time it comes back into sight.
 */
public class MainActivity extends BaseActivity {

    /** Fragment tags of the tabs, in bar order. */
    private static final String[] TAGS = {"wallet", "medicine", "myset"};
    /** Permission request codes that the tabs send through this activity: 333 the wallet's scan, 0 the medical tab's location. */
    private static final int SCAN_PERMISSION = 333, LOCATION_PERMISSION = 0;

    private TextView[] tabs;
    private final Fragment[] pages = new Fragment[3];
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
        // After a re-creation the fragment manager has brought the tabs back: reuse them.
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < TAGS.length; i++) {
            pages[i] = fm.findFragmentByTag(TAGS[i]);
        }
    }

    @Override
    protected void initData() {
        int shown = 0;
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] != null && !pages[i].isHidden()) {
                shown = i;
            }
        }
        select(shown);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initOther() {
    }

    /** Back from the bank's pay page (pay.PayEUserActivity sends backFlag): show the wallet, whose onShow reloads the balances. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.getBooleanExtra("backFlag", false)) {
            select(0);
        }
    }

    @Override
    public void onMyClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                select(i);
            }
        }
    }

    /** The tabs ask for permissions through this activity, so their results arrive here: hand each to the tab that asked. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int asker = requestCode == SCAN_PERMISSION ? 0 : requestCode == LOCATION_PERMISSION ? 1 : -1;
        if (asker >= 0 && pages[asker] != null && pages[asker].isAdded()) {
            pages[asker].onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void select(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            if (i == index && pages[i] == null) {
                pages[i] = newPage(i);
                transaction.add(R.id.main_container, pages[i], TAGS[i]);
            } else if (i == index) {
                transaction.show(pages[i]);
            } else if (pages[i] != null) {
                transaction.hide(pages[i]);
            }
        }
        transaction.commitNowAllowingStateLoss();
        current = index;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.greenColor : R.color.hintColor));
        }
    }

    private static Fragment newPage(int index) {
        return index == 0 ? new WalletHomeFragment() : index == 1 ? new MedicineFragment() : new MysetFragment();
    }
}
