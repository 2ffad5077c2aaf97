/*
 * Confirms and submits a transfer whose recipient address, amount, remark and public key arrive as
 * Intent extras. initData shows the address, amount and remark. The confirm button opens a bottom
 * password dialog, and the custom keyboard feeds digits into the PasswordEditText. When it reports
 * full, the dialog closes and submitTransfer encrypts the parameters, signs them into headers and
 * posts them. A "200" status opens MainActivity and finishes this screen; other statuses, errors
 * and parse failures show a toast, and the loading dialog is dismissed in each case.
 */
package com.minelio.lvzhoupurse.wallet.accounts;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minelio.lvzhoupurse.MainActivity;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.util.CipherUtil;
import com.minelio.lvzhoupurse.util.CustomerKeyboard;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PasswordEditText;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.minelio.lvzhoupurse.util.widget.dialog.PasswordDialog;
import com.minelio.lvzhoupurse.wallet.accounts.bean.TransforResultBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * The keyboard and password callbacks act on passwordEdit, which exists only after
 * showPasswordDialog has run.
 */
public class AccountsConfirmActivity extends BaseActivity implements CustomerKeyboard.KeyboardClickListener, PasswordEditText.PasswordFullListener {

    private RelativeLayout backLayout;
    private TextView titleView;
    private TextView addressView;
    private TextView priceView;
    private TextView remarkView;
    private Button confirmButton;
    /**
     * The dialog and the views found inside it are created again on every confirm tap.
     */
    private PasswordDialog dialogBuilder;
    private PasswordEditText passwordEdit;
    private CustomerKeyboard keyboard;
    /**
     * Created by showLoading just before each request and dismissed in both network callbacks.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.wallet_accounts_confirm;
    }

    @Override
    protected void initView() {
        backLayout = (RelativeLayout) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title_name);
        addressView = (TextView) findViewById(R.id.accounts_address);
        priceView = (TextView) findViewById(R.id.accounts_price);
        remarkView = (TextView) findViewById(R.id.confirm_remark);
        confirmButton = (Button) findViewById(R.id.accounts_confirm);
        backLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleView.setText("确认信息");
        // The same extras are read again in submitTransfer, so the values shown on screen are the
        // values sent.
        String address = getIntent().getStringExtra("address");
        addressView.setText(address);
        String price = getIntent().getStringExtra("money");
        priceView.setText(price);
        remarkView.setText(getIntent().getStringExtra("remark"));
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initOther() {

    }

    @Override
    public void onMyClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.back:
                finish();
                break;
            case R.id.accounts_confirm:
                showPasswordDialog();
                break;
        }
    }

    //-----------------------------------转账请求---------------------------------------
    private void submitTransfer(String psw) {
        // The loading dialog must exist before the request starts, because both callbacks dismiss
        // it.
        showLoading();
        PrefsHelper eosAccount = new PrefsHelper(this, "lzb");
        // The sender is the account saved under "eosAccount", the same key HistoryAdapter uses to
        // tell direction.
        String fromAccount = eosAccount.getString("eosAccount");
        String toAccount = getIntent().getStringExtra("address");
        String transferAmount = getIntent().getStringExtra("money");
        String remark = getIntent().getStringExtra("remark");
        // The public key is only sent, never shown on screen.
        String publicKey = getIntent().getStringExtra("publicKey");
        Gson gson = new Gson();
        Map<String, String> params = null;
        Map<String, String> headers = null;
        try {
            params = new HashMap<>();
            // Every value except desc goes through ParamEncoder.encrypt, including the password;
            // desc is sent as plain text.
            params.put("fromAccount", CipherUtil.ParamEncoder.encrypt(fromAccount));
            params.put("toAccount", CipherUtil.ParamEncoder.encrypt(toAccount));
            params.put("transferAmount", CipherUtil.ParamEncoder.encrypt(transferAmount));
            params.put("publicKey", CipherUtil.ParamEncoder.encrypt(publicKey));
            params.put("transPass", CipherUtil.ParamEncoder.encrypt(psw));
            // The remark typed on the transfer form, or "转账" when none was typed.
            params.put("desc", remark == null || remark.trim().isEmpty() ? "转账" : remark.trim());
            // Headers are derived from params after every entry is in place.
            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The response body is passed to handleResponse; a failed call goes to onError.
        OkHttpUtils.post().url("https://api.wallet.example/pay/baobei/exeTransfer").headers(headers).params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure the loader closes and a generic failure toast is shown; the
                // activity stays open so the user can retry.
                loadingDialog.dismiss();
                ToastUtil.show(AccountsConfirmActivity.this, "转账失败");
            }

            public void handleResponse(String response, int id) {
                loadingDialog.dismiss();
                try {
                    Logger.log("转账:    " + response);
                    TransforResultBean resultBean = gson.fromJson(response, TransforResultBean.class);
                    // The status is compared as the string "200". A body that fails to parse, or
                    // that has no status, lands in the catch and shows the generic error toast.
                    if (resultBean.getStatus().equals("200")) {
                        ToastUtil.show(AccountsConfirmActivity.this, "转账成功");
                        Intent intent = new Intent(AccountsConfirmActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtil.show(AccountsConfirmActivity.this, resultBean.getMessage());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(AccountsConfirmActivity.this, "数据请求异常，请稍后再试！");
                }
            }
        });
    }

    //-----------------------------------密码弹框------------------------------------------
    private void showPasswordDialog() {
        dialogBuilder = new PasswordDialog(this);
        // The dialog slides up from the bottom at full width, using the layout that holds the
        // password field and the custom keyboard.
        dialogBuilder.setLayout(R.layout.password_dialog_keyboard).setFullWidth().fromBottom().build().show();
        passwordEdit = (PasswordEditText) dialogBuilder.findView(R.id.password_edit_text);
        keyboard = (CustomerKeyboard) dialogBuilder.findView(R.id.custom_key_board);
        ImageView codeDrop = (ImageView) dialogBuilder.findView(R.id.dialog_delete);
        keyboard.setOnCustomerKeyboardClickListener(this);
        // The field is disabled, so digits arrive only through onKeyInput from the custom
        // keyboard.
        passwordEdit.setEnabled(false);
        passwordEdit.setOnPasswordFullListener(this);
        codeDrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the dialog here drops the digits typed so far and submits nothing.
                dialogBuilder.dismiss();
            }
        });
    }

    @Override
    public void onKeyInput(String text) {
        // Each key press from the custom keyboard is appended to the password field, and
        // onKeyDelete removes one.
        passwordEdit.addPassword(text);
    }

    @Override
    public void onKeyDelete() {
        passwordEdit.deletePassword();
    }

    @Override
    public void onPasswordFull(String digit) {
        // The dialog closes before the request, so the loading dialog is the only one shown while
        // waiting.
        dialogBuilder.dismiss();
        submitTransfer(digit);
    }

    private void showLoading() {
        // A new dialog is built for each request, and it cannot be closed by touching outside it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }
}
