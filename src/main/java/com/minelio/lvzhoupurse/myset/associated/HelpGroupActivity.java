/*
 * Lists the user's help groups under two tabs and opens a detail screen for a tapped group.
 * initView binds the views and routes the back button and both tabs to onMyClick, and initData
 * sets up the list and starts the first load. loadData posts the stored userId with signed headers
 * and appends the groups chosen by groupType to groupList when the reply arrives. Each tab click
 * clears groupList, attaches a new adapter over it and reloads. requestSeq makes sure only the
 * newest request's reply fills the list.
 */
package com.minelio.lvzhoupurse.myset.associated;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.myset.associated.adapter.HelpGroupAdapter;
import com.minelio.lvzhoupurse.myset.associated.bean.HelpGroupBean;
import com.minelio.lvzhoupurse.myset.associated.bean.HelpGroupHelpGroup;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * @description 共同帮扶小组
 **/
public class HelpGroupActivity extends BaseActivity {
    private RelativeLayout backButton;
    private TextView titleText;
    private RelativeLayout meTab;
    private RelativeLayout youTab;
    private TextView meText;
    private TextView youText;
    private ImageView meImage;
    private ImageView youImage;
    private RelativeLayout noDataLayout;
    private XRecyclerView recyclerView;
    private LoadingDialog loadingDialog;
    private String userId;
    private String groupType = "1";// 1-他人小组 2-本人帮扶小组
    /**
     * Holds the last decoded reply; it is replaced on every reply that passes the sequence check.
     */
    private HelpGroupBean helpGroupBean;
    /**
     * One list shared by every adapter created here: tab clicks clear it and parseResponse appends
     * to it, so each tab switch starts from an empty list.
     */
    private List<HelpGroupHelpGroup> groupList = new ArrayList<>();
    private HelpGroupAdapter groupAdapter;
    /**
     * Number of requests issued so far; loadData stamps each request with the next value.
     */
    private int requestSeq;

    @Override
    protected int getLayoutId() {
        return R.layout.associated_help_group;
    }

    @Override
    protected void initView() {
        backButton = (RelativeLayout) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title_name);
        meTab = (RelativeLayout) findViewById(R.id.help_group_me);
        youTab = (RelativeLayout) findViewById(R.id.help_group_you);
        meText = (TextView) findViewById(R.id.help_group_me_text);
        youText = (TextView) findViewById(R.id.help_group_you_text);
        meImage = (ImageView) findViewById(R.id.help_group_me_img);
        youImage = (ImageView) findViewById(R.id.help_group_you_img);
        recyclerView = (XRecyclerView) findViewById(R.id.help_group_recycleView);
        noDataLayout = (RelativeLayout) findViewById(R.id.noData);
        backButton.setOnClickListener(this);
        meTab.setOnClickListener(this);
        youTab.setOnClickListener(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        titleText.setText("共同帮扶小组");
        PrefsHelper prefsHelper = new PrefsHelper(this, "lzb");
        // userId must be read before loadData, which sends it as the loginId parameter.
        userId = prefsHelper.getString("userId");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        showLoading();
        // The load starts before groupAdapter exists, and the reply handler calls
        // notifyDataSetChanged on it, so this order relies on the reply arriving after initData
        // has finished.
        loadData();
        groupAdapter = new HelpGroupAdapter(this, groupList);
        groupAdapter.setOnItemClickListener(new HelpGroupAdapter.OnHelpGroupClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(HelpGroupActivity.this, HelpGroupDetailActivity.class);
                // The tapped group travels as JSON under the "data" key, and
                // HelpGroupDetailActivity decodes it into the same class, so both sides must agree
                // on the key and the type.
                intent.putExtra("data", new Gson().toJson(groupList.get(position)));
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(groupAdapter);
        recyclerView.setEmptyView(noDataLayout);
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
            case R.id.help_group_me:
                // Clearing both tabs first leaves only the tapped one highlighted.
                resetTabs();
                meText.setTextColor(getResources().getColor(R.color.greenColor));
                meImage.setVisibility(View.VISIBLE);
                // groupType must be set before loadData because parseResponse reads it only when
                // the reply arrives, to pick which list to copy.
                groupType = "1";
                // Emptying the list here means the new tab never shows rows left over from the
                // previous tab.
                if (groupList != null)
                    groupList.clear();
                // A new adapter does not inherit the old click listener, so it is registered again
                // here.
                groupAdapter = new HelpGroupAdapter(HelpGroupActivity.this, groupList);
                groupAdapter.setOnItemClickListener(new HelpGroupAdapter.OnHelpGroupClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(HelpGroupActivity.this, HelpGroupDetailActivity.class);
                        intent.putExtra("data", new Gson().toJson(groupList.get(position)));
                        startActivity(intent);
                    }
                });
                groupAdapter.notifyDataSetChanged();
                showLoading();
                loadData();
                recyclerView.setAdapter(groupAdapter);
                break;
            case R.id.help_group_you:
                resetTabs();
                youText.setTextColor(getResources().getColor(R.color.greenColor));
                youImage.setVisibility(View.VISIBLE);
                // Value 2 makes parseResponse take getMyHelpGroup instead of getHelpOtherGroup.
                groupType = "2";
                if (groupList != null)
                    groupList.clear();
                groupAdapter = new HelpGroupAdapter(HelpGroupActivity.this, groupList);
                groupAdapter.setOnItemClickListener(new HelpGroupAdapter.OnHelpGroupClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(HelpGroupActivity.this, HelpGroupDetailActivity.class);
                        intent.putExtra("data", new Gson().toJson(groupList.get(position)));
                        startActivity(intent);
                    }
                });
                groupAdapter.notifyDataSetChanged();
                showLoading();
                loadData();
                recyclerView.setAdapter(groupAdapter);
                break;
        }
    }

    /**
     * 重置导航选项卡
     */
    private void resetTabs() {
        meText.setTextColor(getResources().getColor(R.color.blackLightColor));
        youText.setTextColor(getResources().getColor(R.color.blackLightColor));
        meImage.setVisibility(View.GONE);
        youImage.setVisibility(View.GONE);
    }

    /**
     * 请求网络数据
     */
    private void loadData() {
        final Gson gson = new Gson();
        // Example: the first load takes seq 1, then quick taps on tab 1 and tab 2 take 2 and 3,
        // and only the reply stamped 3 is used.
        final int seq = ++requestSeq;
        Map headers = null;
        Map<String, String> params = null;
        try {
            params = new HashMap<>();
            params.put("loginId", userId);
            // The signed headers are computed from the same params map that is posted. If signing
            // throws, the trace is printed and headers stays null.
            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.post().url("https://api.wallet.example/app/myHelpGroup").headers(headers)
                .params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Every failed request ends here with the current dialog dismissed and a
                        // timeout message shown.
                        loadingDialog.dismiss();
                        ToastUtil.show(HelpGroupActivity.this, "请求超时，请重新请求！");
                    }

                    public void parseResponse(String response, int id) {
                        // A reply whose stamp is no longer the latest is dropped before it touches
                        // the dialog or the list, so a slow tab 1 reply cannot mix into tab 2's
                        // rows.
                        if (seq != requestSeq)
                            return;
                        loadingDialog.dismiss();
                        try {
                            Logger.log("TAG", "帮扶小组列表   " + response);
                            helpGroupBean = gson.fromJson(response, HelpGroupBean.class);
                            String status = helpGroupBean.getStatus();
                            // The status is compared as a string. For any status other than 200,
                            // the server's message is shown and the list stays as it was.
                            if (status.equals("200")) {
                                if (groupType.equals("1")) {
                                    // addAll appends to the list. It holds only this reply's
                                    // groups because the list was emptied when the tab was chosen.
                                    groupList.addAll(helpGroupBean.getResult().getHelpOtherGroup());
                                    groupAdapter.notifyDataSetChanged();
                                } else {
                                    groupList.addAll(helpGroupBean.getResult().getMyHelpGroup());
                                    groupAdapter.notifyDataSetChanged();
                                }
                            } else {
                                ToastUtil.show(HelpGroupActivity.this, helpGroupBean.getMessage());
                            }
                        } catch (Exception e) {
                            // Malformed JSON, a missing status or a missing result all end here
                            // with a generic error message.
                            e.printStackTrace();
                            ToastUtil.show(HelpGroupActivity.this, "数据请求异常，请稍后再试！");
                        }

                    }
                });
    }

    private void showLoading() {
        // Each call dismisses any earlier dialog, then creates a new one and overwrites the field.
        // Only the most recent one can be dismissed by the request callbacks.
        if (loadingDialog != null)
            loadingDialog.dismiss();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }
}
