/*
 * Shows one group's details from the JSON that HelpGroupActivity puts in the "data" extra, without
 * any network call. initData decodes that JSON into HelpGroupHelpGroup, fills the name, number,
 * plan and quota texts, and sets the progress bar. It then copies the group's help entries into
 * infoList for HelpGroupDetailAdapter. Only the back button is handled.
 */
package com.minelio.lvzhoupurse.myset.associated;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.myset.associated.adapter.HelpGroupDetailAdapter;
import com.minelio.lvzhoupurse.myset.associated.bean.HelpGroupHelpGroup;
import com.minelio.lvzhoupurse.myset.associated.bean.HelpGroupHelpInfo;
import com.minelio.lvzhoupurse.util.ProductProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 共同帮扶小组小组详情
 **/
public class HelpGroupDetailActivity extends BaseActivity {
    private RelativeLayout backButton;
    private TextView titleText;
    private TextView nameText;
    private TextView numberText;
    private TextView planText;
    private TextView quotaText;
    private ProductProgressBar progressBar;
    private XRecyclerView recyclerView;
    private RelativeLayout noDataLayout;
    private HelpGroupHelpGroup groupInfo;
    private HelpGroupDetailAdapter infoAdapter;
    private List<HelpGroupHelpInfo> infoList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.associated_help_group_detail;
    }

    @Override
    protected void initView() {
        backButton = (RelativeLayout) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title_name);
        noDataLayout = (RelativeLayout) findViewById(R.id.noData);
        nameText = (TextView) findViewById(R.id.help_group_detail_name);
        numberText = (TextView) findViewById(R.id.help_group_detail_number);
        planText = (TextView) findViewById(R.id.help_group_detail_plan);
        quotaText = (TextView) findViewById(R.id.help_group_detail_quota);
        progressBar = (ProductProgressBar) findViewById(R.id.help_group_detail_plan_pool);
        recyclerView = (XRecyclerView) findViewById(R.id.help_group_detail_recycleView);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        titleText.setText("共同帮扶小组");
        Intent intent = this.getIntent();
        String data = intent.getStringExtra("data");
        // The extra must hold a JSON group object, because every field below is read from the
        // decoded object.
        groupInfo = new Gson().fromJson(data, HelpGroupHelpGroup.class);
        // The last five characters are dropped for the displayed name. For example, a 12-character
        // name shows its first 7, and a name shorter than five characters throws.
        String groupName = groupInfo.getGroupName().substring(0, groupInfo.getGroupName().length() - 5);
        nameText.setText(groupName);
        // The archive number line shows the full group name, including the five characters trimmed
        // for the title.
        numberText.setText("档案编号：" + groupInfo.getGroupName());
        planText.setText("当前计划：" + groupInfo.getPlanNo() + "  可用额度：" + groupInfo.getSumMoney());
        quotaText.setText("代缴目标：" + groupInfo.getPayStatndard() + " 元");
        // A present progress value must be numeric, or this throws. Values above 100 are capped, so 130
        // shows as a full bar, while values from 100 down are passed through unchanged.
        Float progress = TextUtils.isEmpty(groupInfo.getPlanInfoProgress()) ? null : Float.valueOf(groupInfo.getPlanInfoProgress());
        if (progress != null) {
            if (progress > 100.0F) {
                progressBar.setProgress(100.0F);
            } else {
                progressBar.setProgress(progress);
            }
        } else {
            // A missing or empty progress value shows an empty bar.
            progressBar.setProgress(0.0F);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        // The rows come only from the passed JSON. A group without help entries makes addAll throw
        // on null, while an empty array leaves the list empty.
        infoList.addAll(groupInfo.getHelpInfo());
        infoAdapter = new HelpGroupDetailAdapter(this, infoList);
        recyclerView.setAdapter(infoAdapter);
        // noDataLayout is the list's empty view, so it is used when the group has no help entries.
        recyclerView.setEmptyView(noDataLayout);
        infoAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initOther() {

    }

    @Override
    public void onMyClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
