/*
 * Shows the logged-in user's associated accounts and opens the add screen from the title bar.
 * initData reads the stored user id, sets up the list, shows a loading dialog and starts
 * loadAccountList, a signed form POST whose callback refills the shared accountList and rebinds
 * the adapter. It shows the no-data layout when the server returns an empty list or an error
 * status. Returning from the add screen (request code 2) shows the dialog and reloads the list.
 */
package com.minelio.lvzhoupurse.myset.associated;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.myset.associated.adapter.CurrentAccountAdapter;
import com.minelio.lvzhoupurse.myset.associated.bean.AssociatedAccountBean;
import com.minelio.lvzhoupurse.myset.associated.bean.AssociatedAccountResultMap;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 *   帮扶账号管理
 */

public class AssociatedAccountActivity extends BaseActivity{

    private TextView titleText;
    private RelativeLayout backButton,addButton,noDataLayout;
    private XRecyclerView recyclerView;
    private CurrentAccountAdapter accountAdapter;
    /**
     * Owned by the activity and handed to every adapter it creates, so parseResponse clears and
     * refills this one list instead of replacing it.
     */
    private List<AssociatedAccountResultMap> accountList=new ArrayList<>();
    /**
     * Read in initData before the first request; sent as loginId and also given to the adapter.
     */
    private String userId;

    /**
     * Replaced by each showLoading call, so the callbacks dismiss whichever dialog was shown last.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.associated_account_current;
    }

    @Override
    protected void initView() {
        titleText=(TextView)findViewById(R.id.title_name);
        backButton=(RelativeLayout)findViewById(R.id.back);
        addButton=(RelativeLayout)findViewById(R.id.title_add);
        recyclerView=(XRecyclerView)findViewById(R.id.account_current_list);
        noDataLayout=(RelativeLayout)findViewById(R.id.noData);
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleText.setText("添加帮扶账号");
        addButton.setVisibility(View.VISIBLE);

        // Must be set before loadAccountList runs, since the request parameters are built from it.
        userId=new PrefsHelper(this,"lzb").getString("userId");

        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        LinearLayoutManager mLayoutManager=new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // Pull-to-refresh and load-more are off because one request returns the whole list;
        // reloads happen only through onActivityResult.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);

        showLoading();
        // The request is asynchronous, so the adapter below is normally bound before the response
        // arrives and starts out showing the empty list.
        loadAccountList();

        accountAdapter=new CurrentAccountAdapter(AssociatedAccountActivity.this,accountList,userId);
        recyclerView.setAdapter(accountAdapter);
    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onMyClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.title_add:
                Intent toAdd=new Intent(this,AssociatedAccountAddActivity.class);
                // Request code 2 is the one onActivityResult checks to trigger a reload.
                startActivityForResult(toAdd, 2);
                break;
        }

    }

    /**
     * 加载帮扶账号
     */
    public void loadAccountList(){
        final Gson gson=new Gson();
        Map<String,String> params = null;
        Map<String,String> headers = null;
        try{
            params = new HashMap<>();
            params.put("loginId",userId);
            params.put("type","1");
            // The headers are computed from params, so every parameter is put into the map before
            // this call.
            headers= RequestSigner.sign(params);
        }catch (Exception e){
            e.printStackTrace();
        }

        String url = "https://api.wallet.example/app/getRelevantAccount";
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
        postFormBuilder.headers(headers)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int i) {
                        parseResponse(response,i);
                    }
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        loadingDialog.dismiss();
                        ToastUtil.show(AssociatedAccountActivity.this,"请求超时，请重新请求！");
                    }
                    // Dismisses the dialog first, so it closes whether parsing succeeds, reports a
                    // server error or throws.
                    public void parseResponse(String response, int i){
                        loadingDialog.dismiss();
                        try {
                            Logger.log("帮扶账号查询   "+response);
                            // Clearing before parsing keeps a reload from appending duplicates.
                            // For example, 3 accounts loaded, then 1 added and reloaded, shows 4,
                            // not 7.
                            if (accountList!=null){
                                accountList.clear();
                                accountAdapter.notifyDataSetChanged();
                            }
                            AssociatedAccountBean associatedAccountBean=gson.fromJson(response,AssociatedAccountBean.class);
                            // Status is compared as the string "200"; any other value leaves the
                            // list empty and shows the server's message.
                            if (associatedAccountBean.getStatus().equals("200")){
                                // An empty resultMap leaves the cleared list in place and shows
                                // the no-data layout instead.
                                if (associatedAccountBean.getResult().getResultMap().size()!=0){
                                    noDataLayout.setVisibility(View.GONE);
                                    accountList.addAll(associatedAccountBean.getResult().getResultMap());
                                    // A fresh adapter over the same list is bound after the
                                    // refill.
                                    accountAdapter=new CurrentAccountAdapter(AssociatedAccountActivity.this,accountList,userId);
                                    recyclerView.setAdapter(accountAdapter);
                                }else {
                                    noDataLayout.setVisibility(View.VISIBLE);
                                }
                            }else {
                                accountAdapter.notifyDataSetChanged();
                                noDataLayout.setVisibility(View.VISIBLE);
                                ToastUtil.show(AssociatedAccountActivity.this,associatedAccountBean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(AssociatedAccountActivity.this,"数据请求异常，请稍后再试！");
                        }
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for request code 2 whatever the resultCode, so leaving the add screen with back
        // also refreshes.
        switch (requestCode){
            case 2:
                //添加账号后刷新列表
                showLoading();
                loadAccountList();
                break;
        }
    }

    /**
     * 显示加载框
     */
    private void showLoading(){
        // Builds a new non-dismissable dialog on each call rather than reusing the old one.
        loadingDialog=new LoadingDialog(AssociatedAccountActivity.this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }
}
