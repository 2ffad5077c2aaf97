/*
 * Shows the user's two kinds of records as tabs: doctor consultations and health consultations.
 * Each tab is a fragment. The views are bound in initView, which also sets the back listener;
 * initData then fills the pager; onDestroy unbinds.
 */
package com.minelio.lvzhoupurse.doctorsadvice;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.base.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DiagnosisRecordActivity extends BaseActivity {

    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.mTabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;

    //注解绑定
    private Unbinder unbinder;
    /**
     * The adapter pairs fragments and titles by index, so both lists must be added in the same
     * order.
     */
    private TabPagerAdapter pagerAdapter;
    //标题
    private List<String> titles = new ArrayList<>();
    //fragment集合
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this);

        back.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        titleName.setText("诊疗记录");
        // The doctor inquiry fragment goes first and matches the first title. Swapping one list
        // without the other would put the wrong label on a tab.
        fragments.add(DoctorInquiryFt.newInstance());
        fragments.add(IntelligentReasoningFt.newInstance());
        titles.add("医师问诊记录");
        titles.add("健康咨询记录");

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }


    @Override
    public void onMyClick(View v) {
        if (v.getId() == R.id.back) {
            onBackPressed();
        }
    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind clears the bound view fields, so no code may use back, titleName or the pager
        // after this.
        unbinder.unbind();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diagnosis_record;
    }
}
