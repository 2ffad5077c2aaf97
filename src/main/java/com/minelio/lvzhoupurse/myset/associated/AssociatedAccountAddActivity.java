/*
 * Lets the user enter an associated account, typed or filled in from a scanned code, and submits
 * it. The account field is pre-filled from a "codeContent" intent extra, or from a scan started
 * with request code 1. A text watcher enables the submit button only while the trimmed text is
 * non-blank. submitAccount posts the trimmed text with a signed request. On status "200" it sets
 * result code 2 and finishes, which makes the list screen reload; otherwise the server's message
 * is shown and the screen stays open.
 */
package com.minelio.lvzhoupurse.myset.associated;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.myset.associated.bean.AssociatedAccountBean;
import com.minelio.lvzhoupurse.qrcode.CommonActivity;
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

/**
 *   帮扶账号添加页面
 */

public class AssociatedAccountAddActivity extends BaseActivity{

    private TextView titleText;
    private RelativeLayout backButton,qrButton;
    private EditText accountEdit;
    private Button addButton;
    /**
     * initialAccount holds the optional "codeContent" extra this screen was started with.
     */
    private String userId,initialAccount;

    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.associated_account_current_add;
    }

    @Override
    protected void initView() {
        backButton=(RelativeLayout)findViewById(R.id.back);
        titleText=(TextView)findViewById(R.id.title_name);
        accountEdit=(EditText)findViewById(R.id.account_current_name);
        qrButton=(RelativeLayout)findViewById(R.id.account_current_qr);
        addButton=(Button)findViewById(R.id.account_current_add);
        backButton.setOnClickListener(this);
        qrButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleText.setText("添加帮扶账号");
        userId=new PrefsHelper(this,"lzb").getString("userId");

        initialAccount=getIntent().getStringExtra("codeContent");
        // A null or empty extra skips the pre-fill. Otherwise the cursor is placed at the end, so
        // a 12-character value puts it at index 12.
        if (initialAccount!=null&&!initialAccount.equals("")){
            accountEdit.setText(initialAccount);
            accountEdit.setSelection(initialAccount.length());
        }

    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void initListener() {
        // The button starts disabled and grey-free of input; only the watcher below turns it on.
        addButton.setClickable(false);
        addButton.setEnabled(false);
        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Checks the trimmed text, matching the value submitAccount sends, so whitespace
                // alone leaves the button disabled.
                if (!accountEdit.getText().toString().trim().equals("")){
                    addButton.setClickable(true);
                    addButton.setEnabled(true);
                    addButton.setBackground(getResources().getDrawable(R.drawable.button_background));
                }else {
                    addButton.setBackground(getResources().getDrawable(R.drawable.button_light_background));
                    addButton.setClickable(false);
                    addButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onMyClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.account_current_qr:
                Intent intent=new Intent(this, CommonActivity.class);
                // The "associated" pageNumber extra goes to the scan screen; its reply comes back
                // under request code 1.
                intent.putExtra("pageNumber","associated");
                startActivityForResult(intent,1);
                break;
            case R.id.account_current_add:
                submitAccount();
                break;
        }
    }

    /**
     * 添加帮扶账号
     */
    private void submitAccount(){
        // The dialog is shown before the request is built and is dismissed in both the error and
        // response paths.
        showLoading();
        final Gson gson=new Gson();
        Map<String,String> params = null;
        Map<String,String> headers = null;
        try{
            params = new HashMap<>();
            params.put("loginId",userId);
            // The same trimmed text the watcher checks is what gets sent, so a value with spaces
            // around it goes out with them removed.
            params.put("relevantEosAccount",accountEdit.getText().toString().trim());
            headers=RequestSigner.sign(params);
        }catch (Exception e){
            e.printStackTrace();
        }

        String url= "https://api.wallet.example/app/addRelevantAccount";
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
                        ToastUtil.show(AssociatedAccountAddActivity.this,"请求超时，请重新请求！");
                    }
                    public void parseResponse(String response,int i) {
                        loadingDialog.dismiss();
                        try {
                            Logger.log("新增帮扶账号:    "+response);
                            AssociatedAccountBean associatedAccountBean=gson.fromJson(response,AssociatedAccountBean.class);
                            // Only the string "200" counts as success; any other status keeps the
                            // screen open so the user can correct the input.
                            if (associatedAccountBean.getStatus().toString().equals("200")){
                                Intent intent=new Intent(AssociatedAccountAddActivity.this,AssociatedAccountActivity.class);
                                // Result code 2 reaches the list screen's onActivityResult, which
                                // reloads on request code 2.
                                setResult(2,intent);
                                finish();
                            }else {
                                ToastUtil.show(AssociatedAccountAddActivity.this,associatedAccountBean.getMessage());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            ToastUtil.show(AssociatedAccountAddActivity.this,"数据请求异常，请稍后再试！");
                        }
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1:
                // With no returned Intent the field is left unchanged. Setting text fires the
                // watcher, which re-enables the button for non-blank scan results.
                if (data!=null){
                    accountEdit.setText(data.getStringExtra("codeContent"));
                    // Reads the extra a second time to move the cursor to the end of the scanned
                    // value.
                    accountEdit.setSelection(data.getStringExtra("codeContent").length());
                }
                break;
        }
    }

    /**
     * 显示加载框
     */
    private void showLoading(){
        // Created fresh each submit; the setting below stops taps outside from closing it while
        // the request is in flight.
        loadingDialog=new LoadingDialog(AssociatedAccountAddActivity.this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }
}
