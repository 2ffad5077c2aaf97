/*
 * Screen for cancelling an order: it binds its views, builds a list of four fixed cancellation
 * reasons and shows them through a CancelOrderAdapter in a vertical RecyclerView. initView must
 * run before initData, because initData writes to views that only the ButterKnife binding in
 * initView fills in.
 */
package com.minelio.lvzhoupurse.myset.oders;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.diagnose.history.bean.CancelOrder;
import com.minelio.lvzhoupurse.myset.oders.adapter.CancelOrderAdapter;

import java.util.ArrayList;
import java.util.List;

public class CancelOrderActivity extends BaseActivity {
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    private Unbinder unbinder;
    private List<CancelOrder> cancelOrders;
    private CancelOrderAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancel_order;
    }

    @Override
    protected void initView() {
        // Fills the @BindView fields; the returned Unbinder is kept so onDestroy can release them.
        unbinder = ButterKnife.bind(this);
        back.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleName.setText("取消订单");
        // The reasons get ids 1 to 4 and each starts with false; this list goes straight to the
        // adapter.
        cancelOrders = new ArrayList<>();
        cancelOrders.add(new CancelOrder(1,"药店距离远",false));
        cancelOrders.add(new CancelOrder(2,"药店缺货",false));
        cancelOrders.add(new CancelOrder(3,"自己原因",false));
        cancelOrders.add(new CancelOrder(4,"订单信息填写有误",false));

        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        adapter = new CancelOrderAdapter(0,cancelOrders);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onMyClick(View view) {
        // Only the back view is handled here; a btn_commit click reaches this method but matches
        // no branch and does nothing.
        if (view.getId() == R.id.back){
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields; if initView never ran, unbinder is still null here.
        unbinder.unbind();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling; the title bar's back view also ends up here
        // through onMyClick.
        finish();
    }
}
