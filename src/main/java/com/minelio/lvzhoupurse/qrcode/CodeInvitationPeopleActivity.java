/*
 * Shows the users invited by the signed-in user as a paged list with pull-to-refresh and
 * load-more. initData sets up the XRecyclerView, requests page 1 and attaches an
 * InvitationPeopleAdapter over invitationList. refreshList and loadNextPage then drive
 * fetchInviterList, whose response handler appends each page to that same list and notifies the
 * adapter. pageNo is shared by these methods: it records the last page requested. It is rolled
 * back when a later-page request fails or its response throws before rows are appended, so the
 * next load-more asks for the same page again.
 */
package com.minelio.lvzhoupurse.qrcode;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.qrcode.adapter.InvitationPeopleAdapter;
import com.minelio.lvzhoupurse.qrcode.bean.CodeInvitationPeopleBean;
import com.minelio.lvzhoupurse.qrcode.bean.CodeInvitationPeopleList;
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

public class CodeInvitationPeopleActivity extends BaseActivity {
    private PrefsHelper prefs;
    private RelativeLayout backButton;
    private TextView titleView;

    private RelativeLayout emptyView;
    private XRecyclerView recyclerView;
    private InvitationPeopleAdapter adapter;
    private CodeInvitationPeopleBean response;
    /**
     * The adapter holds this list, so it is only cleared or appended to, never replaced.
     */
    private List<CodeInvitationPeopleList> invitationList = new ArrayList<>();

    private String userId;
    private LoadingDialog progressDialog;
    /**
     * Last page requested; it is 1 at start and after each refresh.
     */
    private int pageNo = 1;


    @Override
    protected void initView() {
        titleView = (TextView) findViewById(R.id.title_name);
        backButton = (RelativeLayout) findViewById(R.id.back);
        emptyView = (RelativeLayout) findViewById(R.id.noData);
        recyclerView= (XRecyclerView) findViewById(R.id.code_invitation_people_recycleView);

        backButton.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        titleView.setText("受邀人列表");
        prefs=new PrefsHelper(this,"lzb");
        userId = prefs.getString("userId");

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //RecycleView设置
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPullRefreshEnabled(true);//  是否开启下拉刷新功能
        recyclerView.setLoadingMoreEnabled(true); // 是否开启 加载更多 功能

        //设置进度条的样式
        recyclerView.setRefreshProgressStyle(22); //刷新进度条的样式
        recyclerView.setLoadingMoreProgressStyle(7);  //加载更多进度条的样式

        //设置下拉刷新箭头
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        // The request is sent before the adapter exists. The response handler calls
        // adapter.notifyDataSetChanged, so adapter must be assigned by the time the callback runs.
        showLoadingDialog();

        //获取数据
        fetchInviterList(pageNo);

        //设置适配器
        adapter = new InvitationPeopleAdapter(this, invitationList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();    //刷新显示

        //设置空布局
        recyclerView.setEmptyView(emptyView);;

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //显示加载对话框
                showLoadingDialog();
                //刷新页面
                refreshList();
                // refreshComplete is called as soon as the request is sent, not when its response
                // arrives; only the loading dialog stays up until then.
                recyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                //延迟刷新
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 1000 ms after the load-more gesture. loadMoreComplete likewise
                        // follows the send, not the response, and no new loading dialog is opened
                        // for it.
                        loadNextPage();
                        recyclerView.loadMoreComplete();
                    }
                }, 1000);
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onMyClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }

    }

    /**
     * @Description 请求受邀人列表
     * @param page
     */
    private void fetchInviterList(int page){
        Gson gson = new Gson();
        Map<String,String> params = null;
        Map<String,String> headers = null;

        try {
            params = new HashMap<>();
            params.put("loginId", userId);
            params.put("pageNo", String.valueOf(page));
            // Fixed at 15 rows per request; the server's totalPage, not this size, marks the last
            // page below.
            params.put("pageSize", String.valueOf(15));

            headers = RequestSigner.sign(params);
        }catch(Exception e){
            e.printStackTrace();
        }

        PostFormBuilder postFormBuilder=OkHttpUtils.post();
        postFormBuilder.url("https://api.service-host.example/suanni/getInviterList.vhtml");
        postFormBuilder.headers(headers);
        postFormBuilder.params(params);
        postFormBuilder.build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleInviterResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                progressDialog.dismiss();   //取消加载对话框
                // Steps pageNo back only for a later page that is still the latest request. If
                // pageNo went from 2 to 3 and page 3 fails, pageNo returns to 2 and the next
                // load-more asks for 3 again. A refresh that already reset pageNo to 1 is left
                // alone.
                if(page > 1 && pageNo == page) pageNo = page - 1;
                ToastUtil.show(CodeInvitationPeopleActivity.this,"请求超时，请重新请求！");
            }

            public void handleInviterResponse(String response, int id){
                progressDialog.dismiss();   //取消加载对话框
                // Set once this page's rows are in the list, so an exception after the append does
                // not roll pageNo back and re-request rows already shown.
                boolean appended = false;
                try {
                    Logger.log("TAG",  "邀请人列表   "+response);
                    CodeInvitationPeopleActivity.this.response=gson.fromJson(response, CodeInvitationPeopleBean.class);
                    if(CodeInvitationPeopleActivity.this.response.getStatus().equals("200")){
                        if(CodeInvitationPeopleActivity.this.response.getResult().getPageNo() != null){

                            invitationList.addAll(CodeInvitationPeopleActivity.this.response.getResult().getResultList());
                            appended = true;
                            adapter.notifyDataSetChanged();    //刷新适配器

                            // The footer switches to no-more only on the last page, and only when
                            // more than 10 rows are loaded. For example, totalPage "2" with 20
                            // rows stops load-more, while a single page of 8 rows leaves it
                            // enabled. A totalPage that Integer.valueOf cannot parse throws into
                            // the catch below.
                            if(page == Integer.valueOf(CodeInvitationPeopleActivity.this.response.getResult().getTotalPage())){
                                if(invitationList.size()>10) {
                                    recyclerView.setFootViewText("拼命加载中", "加载完成");
                                    recyclerView.setNoMore(true);
                                }
                            }
                        }else{  //如果返回数据为空，则清空数据原始数据
                            // A success response without a page number empties the list, whatever
                            // page was requested.
                            if(invitationList!=null)
                                invitationList.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }else{
                        // A status other than "200" shows the server's message and leaves pageNo
                        // as it is.
                        ToastUtil.show(CodeInvitationPeopleActivity.this,CodeInvitationPeopleActivity.this.response.getMessage());
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    ToastUtil.show(CodeInvitationPeopleActivity.this,"数据请求异常，请稍后再试！");
                    if(!appended && page > 1 && pageNo == page) pageNo = page - 1;
                }
            }
        });
    }

    /**
     * @Description 加载下一页
     */
    private void loadNextPage() {
        // pageNo advances when the request is sent and steps back if the request or parsing fails.
        pageNo = pageNo + 1;

        //请求数据
        fetchInviterList(pageNo);
    }

    /**
     * @Description 刷新页面
     */
    private void refreshList() {
        // Clearing before the request makes the refreshed page 1 the list's first rows, instead of
        // appending them after the old ones.
        if(invitationList!=null)
            invitationList.clear();
        pageNo = 1;

        //刷新数据
        adapter.notifyDataSetChanged();

        //请求数据
        fetchInviterList(pageNo);
    }

    /**
     * @Description 显示加载对话框
     */
    private void showLoadingDialog() {
        // Each call replaces progressDialog, so every callback dismisses the one shown most
        // recently, load-more callbacks included even though they open no dialog.
        progressDialog = new LoadingDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.code_invitation_people;
    }


    @Override
    protected void initOther() {

    }
}
