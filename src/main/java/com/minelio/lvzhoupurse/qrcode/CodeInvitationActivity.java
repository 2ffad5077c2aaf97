/*
 * Shows the signed-in user's invitation code and invite count, and lets the user copy an invite
 * link or open the invitee list. initData reads the login name and role type from the "lzb"
 * preferences. initListener then opens a loading dialog and posts those two values as a signed
 * form request. The response handler stores the parsed CodeReceiptBean in receipt before filling
 * the code and count views. The copy action reads the code from that same receipt, so it only
 * succeeds after a good response; the switch in onMyClick covers the three views registered in
 * initView.
 */
package com.minelio.lvzhoupurse.qrcode;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.qrcode.bean.CodeReceiptBean;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class CodeInvitationActivity extends BaseActivity {

    private RelativeLayout backButton;  //返回键
    private TextView titleView;     //标题
    private TextView myCodeText;    //我的邀请码
    private Button copyButton;      //一键复制按钮
    private TextView peopleCountText;  //受邀人数
    private LinearLayout peopleShowLayout;  //受邀人列表
    /**
     * Null until a response body parses; a network error leaves it unchanged.
     */
    private CodeReceiptBean receipt;

    private String loginName;   //登录名
    private String roleType;
    private LoadingDialog progressDialog;
    private ImageView codeImage;
    private TextView urlText;

    @Override
    protected void initView() {
        backButton = (RelativeLayout) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title_name);
        myCodeText = (TextView) findViewById(R.id.invitation_code_my);
        peopleCountText = (TextView) findViewById(R.id.invitation_code_people);
        copyButton = (Button) findViewById(R.id.invitation_code_copy);
        peopleShowLayout = (LinearLayout) findViewById(R.id.invitation_code_people_show);
        codeImage = (ImageView) findViewById(R.id.invitation_code_image);
        urlText = (TextView) findViewById(R.id.invitation_code_url);

        backButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        peopleShowLayout.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        titleView.setText("邀请码");
        PrefsHelper prefs=new PrefsHelper(this,"lzb");
        loginName=prefs.getString("loginName");
        roleType=prefs.getString("roleType");
    }

    /**
     * The dialog must exist before the request is sent, because both callbacks call
     * progressDialog.dismiss() and would throw if the field were still null.
     */
    @Override
    protected void initListener() {
        //显示加载框
        showLoadingDialog();
        //请求店铺信息
        requestShopInfo();

    }

    @Override
    public void onMyClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.invitation_code_copy:
                // If receipt, its result or its code info is still null, the getter chain throws
                // and the catch shows the failure toast instead of copying anything.
                try {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", "https://www.invite-host.example/rebirth/regist4H5Be.vhtml?code=" + receipt.getResult().getCodeInfo().getCode());
                    clipboard.setPrimaryClip(clip); //复制到粘贴板
                    ToastUtil.show(CodeInvitationActivity.this, "复制邀请链接成功！");
                }catch(Exception e){
                    e.printStackTrace();
                    ToastUtil.show(CodeInvitationActivity.this, "复制邀请链接失败！");
                }
                break;

            case R.id.invitation_code_people_show:
                Intent intent = new Intent(CodeInvitationActivity.this, CodeInvitationPeopleActivity.class);
                startActivity(intent);
                break;
        }

    }

    /**
     * @Description 请求店铺信息
     */
    private void requestShopInfo(){
        Gson gson = new Gson();
        // params is filled before signing, so if RequestSigner.sign throws, the form fields are
        // still sent and only headers stays null.
        Map<String,String> params = null;
        Map<String,String> headers = null;

        try {
            params = new HashMap<>();
            params.put("qrCodeContent", loginName);
            params.put("contentType", roleType);

            headers = RequestSigner.sign(params);
        }catch(Exception e){
            e.printStackTrace();
        }

        PostFormBuilder postFormBuilder=OkHttpUtils.post();
        postFormBuilder.url("https://api.service-host.example/shop/getShopInfo");
        postFormBuilder.headers(headers);
        postFormBuilder.params(params);
        postFormBuilder.build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleShopInfoResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                progressDialog.dismiss();   //取消加载对话框
                ToastUtil.show(CodeInvitationActivity.this,"请求超时，请重新请求！");
            }

            // Runs for any body the server returns, and dismisses the dialog first. A status other
            // than "200" shows the server's message. Any exception from parsing, a null status or
            // a missing result falls through to the generic error toast.
            public void handleShopInfoResponse(String response, int id){
                progressDialog.dismiss();   //取消加载对话框
                try {
                    Logger.log("获取店铺信息:    "+response);
                    receipt=gson.fromJson(response, CodeReceiptBean.class);
                    if(receipt.getStatus().equals("200")){
                        myCodeText.setText(receipt.getResult().getCodeInfo().getCode());
                        // Without a non-empty invite count, the count view is left unchanged.
                        if(receipt.getResult().getInviteNum()!=null&&!receipt.getResult().getInviteNum().equals(""))
                        peopleCountText.setText("已邀请"+receipt.getResult().getInviteNum()+"人");
                    }else{
                        ToastUtil.show(CodeInvitationActivity.this,receipt.getMessage());
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    ToastUtil.show(CodeInvitationActivity.this,"数据请求异常，请稍后再试！");
                }
            }
        });
    }

    /**
     * @Description 显示加载对话框
     */
    private void showLoadingDialog() {
        // Each call puts a new dialog in the field, so the callbacks dismiss the one shown most
        // recently.
        progressDialog = new LoadingDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.code_invitation;
    }


    @Override
    protected void initOther() {

    }
}
