/*
 * Builds the order screen for the row chosen on the list: the title is the row's name, and one or
 * two tabs hold order fragments. The row comes in the "hab" extra. Each fragment receives the full
 * extras bundle of the launching intent, so the ids set by ChooseOrderActivity reach them
 * unchanged. The views are bound in initView, before initData uses them, and unbound in onDestroy.
 */
package com.minelio.lvzhoupurse.doctorsadvice;

import android.graphics.Typeface;
import android.os.Bundle;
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
import com.minelio.lvzhoupurse.doctorsadvice.beans.HospitalAdviceBean;

import java.util.ArrayList;
import java.util.List;

public class CommitOrderDetailActivity extends BaseActivity {

    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private TabPagerAdapter pagerAdapter;
    private Bundle bundle;
    /**
     * This is read from the "hab" extra. When it is missing, no tabs are added and the pager
     * starts empty.
     */
    private HospitalAdviceBean.ListBean adviceBean;
    private Unbinder unbinder;

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        back.setOnClickListener(this);
        bundle = getIntent().getExtras();
        adviceBean = (HospitalAdviceBean.ListBean) getIntent().getSerializableExtra("hab");
        if(adviceBean!=null){
            title_name.setText(adviceBean.getName());
            // The self-pickup fragment is always at index 0. The delivery fragment is added at
            // index 1 only when isdelivery is 0, and the titles list is kept the same length and
            // order as fragments.
            if (adviceBean.getIsdelivery()==0) {//isdelivery为0时显示自提和送货，否则只显示自提
                titles.add("自提");
                titles.add("送货");
                fragments.add(SelfRaisingOrderFt.newInstance(0,bundle));
                fragments.add(RaisingOrderFt.newInstance(1, bundle));
            } else {
                titles.add("自提");
                fragments.add(SelfRaisingOrderFt.newInstance(0,bundle));
            }
        }
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(pagerAdapter);

        // With a zero-height indicator, the selected tab is marked only by its text size: 20 when
        // selected and 16 otherwise.
        tabLayout.setSelectedTabIndicatorHeight(0);
        tabLayout.setupWithViewPager(mViewPager);

        // setupWithViewPager does not fire onTabSelected for the first tab, so it is styled by
        // hand. With no tabs, getTabAt(0) is null and this is skipped.
        if (tabLayout.getTabAt(0) != null) {
            setTabStyle(tabLayout.getTabAt(0),20);//初始化字体显示样式
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabStyle(tab,20);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabStyle(tab,16);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * 设置标题的字体样式
     */
    private void setTabStyle(TabLayout.Tab tab,float number) {
        // The custom layout is inflated only once per tab; later calls change the same TextView,
        // which takes the text colours of the TabLayout.
        if (tab.getCustomView() == null) {
            tab.setCustomView(R.layout.custom_tab_layout_text);
        }
        TextView textView = (TextView) tab.getCustomView().findViewById(android.R.id.text1);
        textView.setTextColor(tabLayout.getTabTextColors());
        textView.setTextSize(number);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onMyClick(View v) {
        switch (v.getId()){
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding clears the view fields after super.onDestroy, so nothing may touch them
        // afterwards.
        unbinder.unbind();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commit_order_detail;
    }
}
