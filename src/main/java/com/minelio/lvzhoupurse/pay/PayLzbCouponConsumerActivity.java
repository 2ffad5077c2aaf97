/*
 * Lists the usable coupons from the order JSON passed by PayLzbCouponActivity and returns the
 * tapped one. initData parses the "data" extra with Gson, copies its coupon list into the
 * adapter's backing list, and wires an item click. That click puts the coupon's balance, discount
 * amount and number into a result Intent with result code 2 and finishes. The title-bar right
 * button opens PayLzbCouponTipsActivity, and back finishes without a result.
 */
package com.minelio.lvzhoupurse.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.pay.adapter.CouponAdapter;
import com.minelio.lvzhoupurse.pay.bean.PayShopBean;
import com.minelio.lvzhoupurse.pay.bean.PayShopUserCanUseCoupons;
import com.minelio.lvzhoupurse.util.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:消费币选择列表
 * <p/>
 */
public class PayLzbCouponConsumerActivity extends BaseActivity {


    private TextView titleName;
    private RelativeLayout titleAddLayout;
    private ImageView titleRightIcon;
    private XRecyclerView recyclerView;      //选择消费券列表
    private RelativeLayout noDataLayout;     //消费券不存在
    private RelativeLayout backLayout;


    /**
     * The backing list is shared by the adapter and the click handler; the clicked position
     * indexes into it.
     */
    private List<PayShopUserCanUseCoupons> coupons = new ArrayList<>();
    private CouponAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.pay_lzb_coupon_consumer;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void initView() {
        titleName = (TextView) findViewById(R.id.title_name);
        titleAddLayout = (RelativeLayout) findViewById(R.id.title_add);
        titleRightIcon = (ImageView) findViewById(R.id.title_right);
        backLayout =  (RelativeLayout) findViewById(R.id.back);
        noDataLayout = (RelativeLayout) findViewById(R.id.noData);
        recyclerView = (XRecyclerView) findViewById(R.id.contacts_recycleView);

        backLayout.setOnClickListener(this);
        titleAddLayout.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        titleName.setText("选择消费券");
        titleAddLayout.setVisibility(View.VISIBLE);
        titleRightIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_tips));
        InputMethodManager imm = (InputMethodManager) getSystemService(PayLzbCouponConsumerActivity.this.INPUT_METHOD_SERVICE);

        //1.分割线
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                1, 20,
                ContextCompat.getColor(this, R.color.white)));

        //2.设置布局显示方式
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The list is fixed by the Intent contents, so pull-to-refresh and load-more are turned
        // off.
        recyclerView.setPullRefreshEnabled(false);//禁用下拉刷新功能
        recyclerView.setLoadingMoreEnabled(false);

        Bundle bundle = getIntent().getExtras();
        String data = (String) bundle.getSerializable("data");
        Gson gson = new Gson();
        PayShopBean payShopBean = gson.fromJson(data,PayShopBean.class);
        // An empty coupon list leaves this empty, and the empty view set below is then shown
        // instead of rows.
        coupons.addAll(payShopBean.getResult().getUserCanUseCoupons());
        adapter = new CouponAdapter(this, coupons);
        //设置RecyclerView的点击事件
        adapter.setItemClickListener(new CouponAdapter.OnCouponClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // These three values are the same fields PayLzbCouponActivity reads in its
                // single-coupon case, so either path fills its state the same way.
                String couponBalance = coupons.get(position).getCouponBalance();
                String couponDiscountAmount = coupons.get(position).getCouponDiscountAmount();
                String couponNo = coupons.get(position).getCouponNo();

                Intent intent = new Intent();
                intent.putExtra("couponBalance",couponBalance);
                intent.putExtra("couponDiscountAmount",couponDiscountAmount);
                intent.putExtra("couponNo",couponNo);
                // Result code 2 is the value the caller checks, together with its request code 1,
                // before applying the selection.
                setResult(2,intent);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(noDataLayout);



    }

    @Override
    public void onMyClick(View view) {
        switch (view.getId()){
            case R.id.back:
                // Finishing without setResult leaves the caller's coupon selection unchanged.
                finish();
                break;

            case R.id.title_add:
                // This screen is started without expecting a result, so returning from it keeps
                // this list open.
                Intent intent = new Intent(this,PayLzbCouponTipsActivity.class);
                startActivity(intent);
                break;
        }

    }
}
