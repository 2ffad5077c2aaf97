/*
 * Shows the member-day prize screen. initData takes orderCode from the launching Intent, and
 * initListener opens a loading dialog and then posts that code with signed headers to the prize
 * endpoint. A response with status "200" writes the prize number plus "个" into the count view and
 * reveals it with a circular animation; any other status shows the server's message. The request
 * reads orderCode and both callbacks dismiss loadingDialog, so initData must run before
 * initListener, and showLoadingDialog must run before requestMemberPrize.
 */
package com.minelio.lvzhoupurse.wallet.member;

import android.animation.Animator;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.minelio.lvzhoupurse.wallet.member.bean.MemberPrizeBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 会员抽奖的具体实现
 */

public class MemberLuckDrawActivity extends BaseActivity {
    //定义 各组件
    private RelativeLayout backButton;//返回
    private TextView titleView;//标题
    private TextView prizeCountView;// 绿色币数量

    //网络请求需要的参数值
    private LoadingDialog loadingDialog;
    /**
     * Null when the launching Intent carries no "orderCode" extra; it is posted as is.
     */
    private String orderCode;//自己账户内的 订单号

    @Override
    protected int getLayoutId() {
        return R.layout.member_activity_prize;
    }

    @Override
    protected void initView() {
        backButton=(RelativeLayout)this.findViewById(R.id.back);
        titleView=(TextView) this.findViewById(R.id.title_name);
        prizeCountView=(TextView) this.findViewById(R.id.member_activity_sn);

        // The back view uses this activity as its click listener; onMyClick finishes the activity
        // for the back id.
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void initData() {
        titleView.setText("逢九必赢");

        orderCode=this.getIntent().getStringExtra("orderCode");
    }

    @Override
    protected void initListener() {
        // The dialog is created before the request so that either callback can dismiss it.
        showLoadingDialog();
        requestMemberPrize();
    }

    @Override
    public void onMyClick(View view) {
        int id=view.getId();
        if(id==R.id.back){
            finish();
        }
    }

    /**
     * 请求会员日抽奖情况
     */
    private void requestMemberPrize(){
        Gson gson=new Gson();
        // Declared outside the try so the request below can use them after signing.
        Map<String,String> paramsMap=null;
        Map<String, String> headerMap=null;
        try {
              paramsMap=new HashMap<String,String> ();
              paramsMap.put("orderCode",orderCode);
              // The header map is produced by RequestSigner.sign over the finished params map, and
              // that same map object is then posted.
              headerMap= RequestSigner.sign(paramsMap);
        }catch (Exception e){
            e.printStackTrace();
        }
        OkHttpUtils.post()
                .url("https://api.wallet.example/suanni/memberDayPrize.vhtml")
                .headers(headerMap)
                .params(paramsMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any transport failure lands here, not only timeouts, and shows the same
                        // timeout message.
                        loadingDialog.dismiss();
                        ToastUtil.show(MemberLuckDrawActivity.this,"请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Dismissed before parsing so the dialog closes even when parsing throws.
                        loadingDialog.dismiss();
                        try {
                             Logger.log("会员日抽奖接口:    "+response);
                             MemberPrizeBean memberPrizeBean =gson.fromJson(response, MemberPrizeBean.class);
                             // Status is compared as the string "200". A missing status or result
                             // throws inside the try and is reported by the generic toast in the
                             // catch.
                             if(memberPrizeBean.getStatus().equals("200")){
                                 prizeCountView.setText(memberPrizeBean.getResult().getPrizeSnNum()+"个");

                                 //出现动画执行
                                 float maxRadius = (float) Math.hypot(prizeCountView.getWidth(), prizeCountView.getHeight());
                                 // Circular reveal exists only from API 21; older devices just
                                 // show the view.
                                 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                                     // Grows from radius 0 at the top-left corner to the diagonal
                                     // over 3000 ms.
                                     Animator animator = ViewAnimationUtils.createCircularReveal(prizeCountView, 0, 0, 0, maxRadius);
                                     animator.setDuration(3000);
                                     // Made visible before start so the growing circle clips a
                                     // visible view.
                                     prizeCountView.setVisibility(View.VISIBLE);
                                     animator.start();
                                 }else{
                                     prizeCountView.setVisibility(View.VISIBLE);
                                 }
                             }else{
                                 ToastUtil.show(MemberLuckDrawActivity.this,memberPrizeBean.getMessage());
                             }
                        }catch (Exception e){
                            e.printStackTrace();
                            ToastUtil.show(MemberLuckDrawActivity.this,"数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    private void showLoadingDialog() {
        loadingDialog=new LoadingDialog(MemberLuckDrawActivity.this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }
}
