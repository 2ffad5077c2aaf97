/*
 * Shows the user's associated-account payment progress as a read-only list and reuses the account
 * list layout. initData sets up the recycler, shows a loading dialog, starts one signed POST and
 * binds the adapter over progressList. It also registers the no-data view as the recycler's empty
 * view. The response callback appends the returned entries and notifies the adapter. Server errors
 * and parse failures show a toast and leave the list as it is.
 */
package com.minelio.lvzhoupurse.myset.associated;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.myset.associated.adapter.AccountProgressAdapter;
import com.minelio.lvzhoupurse.myset.associated.bean.AssociatedProgressBean;
import com.minelio.lvzhoupurse.myset.associated.bean.AssociatedProgressList;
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
 *  用户帮扶账号代缴进度
 */

public class AssociatedProgressActivity extends BaseActivity{

    private TextView titleText;
    /**
     * emptyLayout is handed to XRecyclerView as its empty view, so its visibility follows the
     * adapter contents rather than being set by hand.
     */
    private RelativeLayout backButton,emptyLayout;
    private XRecyclerView recyclerView;
    private AccountProgressAdapter progressAdapter;
    /**
     * Entries are only appended and never cleared; that is consistent here because
     * loadProgressList runs once, from initData.
     */
    private List<AssociatedProgressList> progressList=new ArrayList<>();
    private String userId;

    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        // Uses the same layout as the account list, but only the back button is wired on this
        // screen.
        return R.layout.associated_account_current;
    }

    @Override
    protected void initView() {
        titleText=(TextView)findViewById(R.id.title_name);
        backButton=(RelativeLayout)findViewById(R.id.back);
        recyclerView=(XRecyclerView)findViewById(R.id.account_current_list);
        emptyLayout=(RelativeLayout)findViewById(R.id.noData);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Title text for the progress list, shown in the reused title bar.
        titleText.setText("查看达标进度");

        userId=new PrefsHelper(this,"lzb").getString("userId");

        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        LinearLayoutManager mLayoutManager=new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);

        showLoading();
        // The call returns before the data arrives, so the adapter bound below starts empty and is
        // filled by the callback.
        loadProgressList();

        progressAdapter=new AccountProgressAdapter(AssociatedProgressActivity.this,progressList);
        recyclerView.setAdapter(progressAdapter);
        // Registered after the adapter is set, so the empty view can reflect the initially empty
        // list until the response lands.
        recyclerView.setEmptyView(emptyLayout);
        progressAdapter.notifyDataSetChanged();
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
        }
    }

    /**
     * 展示代缴进度
     */
    public void loadProgressList(){
        final Gson gson=new Gson();
        Map<String,String> params = null;
        Map<String,String> headers = null;
        try{
            params = new HashMap<>();
            // Only loginId is sent; unlike the account list request, there is no type parameter.
            params.put("loginId",userId);
            headers= RequestSigner.sign(params);
        }catch (Exception e){
            e.printStackTrace();
        }

        String url = "https://api.wallet.example/app/getRelevantAccountPlan";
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
                        ToastUtil.show(AssociatedProgressActivity.this,"请求超时，请重新请求！");
                    }
                    public void parseResponse(String response, int i){
                        loadingDialog.dismiss();
                        try {
                            Logger.log("用户帮扶账号代缴进度   "+response);
                            AssociatedProgressBean associatedProgressBean=gson.fromJson(response,AssociatedProgressBean.class);
                            // Status is compared as the string "200"; other values show the server
                            // message without touching the list.
                            if (associatedProgressBean.getStatus().equals("200")){
                                // An empty list adds nothing, and the registered empty view stays
                                // visible.
                                if (associatedProgressBean.getResult().getList().size()!=0){
                                    progressList.addAll(associatedProgressBean.getResult().getList());
                                    progressAdapter.notifyDataSetChanged();
                                }
                            }else {
                                ToastUtil.show(AssociatedProgressActivity.this,associatedProgressBean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(AssociatedProgressActivity.this,"数据请求异常，请稍后再试！");
                        }
                    }
                });

    }

    /**
     * 显示加载框
     */
    private void showLoading(){
        // Each call builds a new dialog, which the callbacks dismiss through this field.
        loadingDialog=new LoadingDialog(AssociatedProgressActivity.this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }
}
