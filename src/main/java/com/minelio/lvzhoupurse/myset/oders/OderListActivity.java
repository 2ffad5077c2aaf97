/*
 * Order list screen: after binding its views, it builds five AppointOrderFt pages, puts them in a
 * ViewPager through a TabPagerAdapter and links a TabLayout to that pager so that each page gets a
 * tab. initData relies on the fields that ButterKnife fills in during initView.
 */
package com.minelio.lvzhoupurse.myset.oders;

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
import java.util.Arrays;
import java.util.List;

public class OderListActivity extends BaseActivity {
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.mTabLayout)
    TabLayout tabLayout;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    private Unbinder unbinder;
    private List<Fragment> fragments;
    private TabPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_oder_list;
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        titleName.setText("我的订单");
        back.setOnClickListener(this);

        fragments = new ArrayList<>();
        // The pages differ only in the string passed to newInstance: "-1", then "0" to "3". Their
        // order in this list is the order of the tabs.
        fragments.add(AppointOrderFt.newInstance("-1"));
        fragments.add(AppointOrderFt.newInstance("0"));
        fragments.add(AppointOrderFt.newInstance("1"));
        fragments.add(AppointOrderFt.newInstance("2"));
        fragments.add(AppointOrderFt.newInstance("3"));

        // The tab labels come from the order_titles string array and are passed to the adapter
        // together with the fragment list.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),fragments, Arrays.asList(getResources().getStringArray(R.array.order_titles)));
        mViewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates the tabs from the pager's adapter and keeps the selected tab
        // and the swiped page in step.
        tabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onMyClick(View view) {
        if (view.getId() == R.id.back){
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
