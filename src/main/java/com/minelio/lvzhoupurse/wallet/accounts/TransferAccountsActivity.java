/*
 * Collects a transfer's payee address, amount and remark, then fetches a public key from the
 * server and passes all four values to AccountsConfirmActivity. The address can come from the
 * launching intent's "codeContent" extra, from a QR scan started through CommonActivity, or from
 * typing. Two TextWatchers share one rule: the next button is enabled only when both address and
 * amount are non-empty. The amount watcher also keeps at most two decimal places and shows the
 * clear button while an amount is present. Pressing next refuses an amount of exactly "0" before
 * any request is sent.
 */
package com.minelio.lvzhoupurse.wallet.accounts;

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
import com.minelio.lvzhoupurse.qrcode.CommonActivity;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.minelio.lvzhoupurse.wallet.accounts.bean.PublicKeyResultBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class TransferAccountsActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.wallet_user_transfer_accounts;
    }

    private RelativeLayout back;//返回
    private TextView titleView;//标题
    private EditText addressInput;//收款地址
    private EditText priceInput;//转账金额
    private RelativeLayout deleteButton;//删除
    private Button nextButton;//下一步
    private EditText remarkInput;//转账备注
    private RelativeLayout qrButton;//二维码扫描
    /**
     * Holds the address passed in by the launching intent; QR results from this screen's own scan
     * go straight into the field instead.
     */
    private String codeContent;//扫描结果

    public final int requestCode = 2;

    @Override
    protected void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title_name);
        addressInput = (EditText) findViewById(R.id.transfer_accounts_address);
        priceInput = (EditText) findViewById(R.id.transfer_accounts_price);
        remarkInput = (EditText) findViewById(R.id.transfer_accounts_remarks);
        deleteButton = (RelativeLayout) findViewById(R.id.transfer_accounts_delete);
        nextButton = (Button) findViewById(R.id.transfer_accounts_next);
        qrButton = (RelativeLayout) findViewById(R.id.transfer_accounts_qr);
        back.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        qrButton.setOnClickListener(this);
    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void initData() {
        titleView.setText("转账");
        // Prefills the address when the screen is opened with a non-empty code, with the cursor
        // placed at its end.
        codeContent = getIntent().getStringExtra("codeContent");
        if (codeContent != null && !codeContent.equals("")){
            addressInput.setText(codeContent);
            addressInput.setSelection(codeContent.length());
        }
    }

    @Override
    protected void initListener() {
        // Next starts disabled; only the two afterTextChanged callbacks below enable it.
        nextButton.setClickable(false);
        nextButton.setEnabled(false);
        //收款地址输入框监听
        addressInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the same test as the amount watcher, so editing either field re-evaluates
                // the pair; with an address but an empty amount, next stays disabled.
                if (!addressInput.getText().toString().equals("") && !priceInput.getText().toString().equals("")) {//收款地址输入不为空
                    nextButton.setClickable(true);
                    nextButton.setEnabled(true);
                    nextButton.setBackground(getResources().getDrawable(R.drawable.button_background));
                } else {
                    nextButton.setBackground(getResources().getDrawable(R.drawable.button_light_background));
                    nextButton.setClickable(false);
                    nextButton.setEnabled(false);
                }
            }
        });

        //金额输入框监听
        priceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps two decimals: for "3.456" the point is at index 1, and 5 - 1 - 1 = 3 > 2,
                // so the text is cut to its first 1 + 2 + 1 = 4 characters, "3.45".
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 2 + 1);

                        // setText runs this watcher again on the shortened text, and the cursor is
                        // moved to the end.
                        priceInput.setText(s);
                        priceInput.setSelection(s.length());
                    }
                }

                // A lone "." becomes "0." with the cursor after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    priceInput.setText(s);
                    priceInput.setSelection(2);
                }
                // A leading zero may only be followed by a point: "07" is cut to "0" and "0.7" is
                // kept; unlike the rate screen, integer digits are not limited.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1
                        && !s.toString().substring(1, 2).equals(".")) {//第一个字符是0，并且第二个字符不是.
                    priceInput.setText(s.subSequence(0, 1));
                    priceInput.setSelection(1);
                    return;
                }
            }

            /**
             * 改变之后内存中的内容
             * s:改变之后内存中的内容
             */
            @Override
            public void afterTextChanged(Editable s) {
                if (!addressInput.getText().toString().equals("") && !priceInput.getText().toString().equals("")) {//收款地址输入不为空
                    nextButton.setClickable(true);
                    nextButton.setEnabled(true);
                    nextButton.setBackground(getResources().getDrawable(R.drawable.button_background));
                } else {
                    nextButton.setBackground(getResources().getDrawable(R.drawable.button_light_background));
                    nextButton.setClickable(false);
                    nextButton.setEnabled(false);
                }

                // The clear button is shown only while an amount is entered.
                if (!priceInput.getText().toString().equals("")) {
                    deleteButton.setVisibility(View.VISIBLE);
                } else {
                    deleteButton.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onMyClick(View view) {
        switch (view.getId()){
            case R.id.back://返回
                finish();
                break;
            case R.id.transfer_accounts_delete://删除
                // Clearing the amount fires the watcher, which disables next and hides this
                // button.
                priceInput.setText("");
                break;
            case R.id.transfer_accounts_next://下一步
                confirmTransfer();
                break;
            case R.id.transfer_accounts_qr://扫描转账地址
                Intent intent = new Intent(this, CommonActivity.class);
                intent.putExtra("pageNumber", "accounts");
                // Request code 1 is the value onActivityResult matches to fill in the scanned
                // address; "accounts" is passed to CommonActivity as the page marker.
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }

    }

    private void confirmTransfer(){
        // Compares the trimmed text with "0" only; any other amount text goes on as typed.
        if (priceInput.getText().toString().trim().equals("0")){
            ToastUtil.show(TransferAccountsActivity.this, "转账金额不能为0");
            return;
        }

        String url = "https://api.payment-host.example/vinuxpay/baobei/getPublicKey";
        Map<String, String> data = null;
        Map headers = null;
        try {
            data = new HashMap<>();
            // An empty map is signed, and the request carries only these headers with no params.
            headers = RequestSigner.sign(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Gson gson = new Gson();
        OkHttpUtils.post()
                .url(url)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    // A failed request shows nothing and leaves the user on this page.
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String result, int i) {
                        try {
                            Logger.log("公钥:    " + result);
                            PublicKeyResultBean resultBean = gson.fromJson(result, PublicKeyResultBean.class);
                            // On a "200" status the confirm page is opened; any other status shows
                            // the server's message.
                            if (resultBean.getStatus().equals("200")){
                                Intent intent = new Intent(TransferAccountsActivity.this, AccountsConfirmActivity.class);
                                //跳转到账号信息确认页面
                                intent.putExtra("address", addressInput.getText().toString());//收款地址
                                intent.putExtra("money", priceInput.getText().toString());//金额
                                intent.putExtra("remark", remarkInput.getText().toString());//备注
                                intent.putExtra("publicKey", resultBean.getPublicKey());//公钥
                                startActivity(intent);
                            }else {
                                ToastUtil.show(TransferAccountsActivity.this, resultBean.getMessage());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            ToastUtil.show(TransferAccountsActivity.this, "数据请求异常，请稍后再试！");
                        }

                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; a null data, as when the scan is backed out of, leaves the
        // address unchanged.
        switch (requestCode){//判断请求码，是哪个按键的请求
            case 1://扫描二维码
                if (data != null){
                    // The scanned text replaces the address, and the cursor moves to its end.
                    addressInput.setText(data.getStringExtra("codeContent"));
                    addressInput.setSelection(data.getStringExtra("codeContent").length());
                }
                break;
            default:
                break;
        }
    }
}
