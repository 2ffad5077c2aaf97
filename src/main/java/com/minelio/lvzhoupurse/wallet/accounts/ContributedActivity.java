/*
 * Collects a whole-number amount to pay in and posts it, with the saved login name, to create an
 * order. The TextWatcher rewrites the typed text as it changes, and afterTextChanged enables the
 * next button and shows the delete button only while there is text. Tapping next shows a loading
 * dialog and calls submitBuyerPay. A "200" response opens PayMethodActivity with the order details
 * from the result, and other outcomes show a toast.
 */
package com.minelio.lvzhoupurse.wallet.accounts;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.pay.PayMethodActivity;
import com.minelio.lvzhoupurse.util.AmountInputFilter;
import com.minelio.lvzhoupurse.util.CipherUtil;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.minelio.lvzhoupurse.wallet.accounts.bean.BuyerContributedBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ContributedActivity extends BaseActivity {

    private RelativeLayout backLayout;
    private TextView titleView;
    private EditText numberEdit;
    private RelativeLayout deleteLayout;
    private Button nextButton;
    private String loginName;
    private LoadingDialog loadingDialog;
    /**
     * Zero digits after the decimal point, the same count the watcher keeps when it truncates.
     */
    public final int decimalDigits = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.buyer_consumers;
    }

    @Override
    protected void initView() {
        backLayout = (RelativeLayout) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title_name);
        numberEdit = (EditText) findViewById(R.id.buyer_contributed_number);
        deleteLayout = (RelativeLayout) findViewById(R.id.buyer_contributed_delete);
        nextButton = (Button) findViewById(R.id.buyer_contributed_next);
        backLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        // The filter runs on each edit before the watcher sees the new text.
        numberEdit.setFilters(new InputFilter[]{new AmountInputFilter()});
    }

    @Override
    protected void initData() {
        titleView.setText("缴入");
        PrefsHelper sp=new PrefsHelper(this, "lzb");
        // Read once when the screen loads; it is sent as buyerLoginName.
        loginName = sp.getString("loginName");
    }

    @Override
    protected void initListener() {
        numberEdit.setFocusable(true);
        numberEdit.setFocusableInTouchMode(true);
        numberEdit.requestFocus();
        // The field takes focus and the soft keyboard is asked to show as soon as the screen
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Next stays disabled until afterTextChanged sees some text.
        nextButton.setClickable(false);
        nextButton.setEnabled(false);
        numberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Calling setText inside the watcher fires it again; the rewritten text already
                // satisfies these checks, so the second pass changes nothing.
                if (s.toString().contains(".")) {
                    // Any digits after the point are cut, keeping the point itself; for example,
                    // "12.5" gives length 4 - 1 - 2 = 1, so it becomes "12.".
                    if (s.length() - 1 - s.toString().indexOf(".") > 0) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 0 + 1);
                        numberEdit.setText(s);
                        numberEdit.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor placed after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    numberEdit.setText(s);
                    numberEdit.setSelection(2);
                }
                // A leading zero followed by a digit collapses to "0"; for example, "05" becomes
                // "0", while "0." is left alone.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        numberEdit.setText(s.subSequence(0, 1));
                        numberEdit.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both checks read the field again rather than s, so they see any text rewritten
                // in onTextChanged.
                if (!numberEdit.getText().toString().equals("")){
                    nextButton.setClickable(true);
                    nextButton.setEnabled(true);
                    nextButton.setBackground(getResources().getDrawable(R.drawable.button_background));
                }else{
                    nextButton.setBackground(getResources().getDrawable(R.drawable.button_light_background));
                    nextButton.setClickable(false);
                    nextButton.setEnabled(false);
                }
                if (!numberEdit.getText().toString().equals("")){
                    deleteLayout.setVisibility(View.VISIBLE);
                }else{
                    deleteLayout.setVisibility(View.GONE);
                }
            }
        });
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
            case R.id.buyer_contributed_delete:
                // Clearing the field fires the watcher, which disables next and hides this delete
                // button.
                numberEdit.setText("");
                break;
            case R.id.buyer_contributed_next:
                // The loader is shown before the request so that both callbacks have a dialog to
                // dismiss.
                showLoading();
                submitBuyerPay();
                break;
        }
    }

    //--------------------------------------------缴入-------------------------------------------
    private void submitBuyerPay() {
        Gson gson = new Gson();
        Map<String, String> headers = null;
        Map<String, String> params = null;
        try {
            params = new HashMap<>();
            // These values use ParamEncoder.encode, not the encrypt call used for transfers.
            params.put("buyerLoginName", CipherUtil.ParamEncoder.encode(loginName));
            // The raw field text is sent as typed, so a value such as "12." with a trailing point
            // can reach the server.
            params.put("integralNum",CipherUtil.ParamEncoder.encode(numberEdit.getText().toString()));
            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The response goes to handleResponse; a failed call shows a timeout toast.
        OkHttpUtils.post().url("https://api.wallet.example/pc/pay/transaction/baobei/virtualBuyPay").headers(headers).params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                ToastUtil.show(ContributedActivity.this,"请求超时，请重新请求！");
            }

            public void handleResponse(String response, int id) {
                loadingDialog.dismiss();
                try {
                    Logger.log("缴入下单:    " + response);
                    BuyerContributedBean resultBean = gson.fromJson(response, BuyerContributedBean.class);
                    // On success this screen stays open beneath PayMethodActivity, so going back
                    // returns to it. A failed parse or a missing status falls into the catch
                    // below.
                    if (resultBean.getStatus().equals("200")) {
                        Intent intent = new Intent(ContributedActivity.this,PayMethodActivity.class);
                        intent.putExtra("contentType", "contributed");
                        intent.putExtra("dealId", resultBean.getResult().getDealId());
                        intent.putExtra("cherryId", resultBean.getResult().getCherryId());
                        intent.putExtra("availableBalance", resultBean.getResult().getAvailableBalance());
                        intent.putExtra("activateStatus", resultBean.getResult().getActivateStatus());
                        intent.putExtra("amount", resultBean.getResult().getAmount());
                        intent.putExtra("productDesc", resultBean.getResult().getProductDesc());
                        intent.putExtra("integralNum", resultBean.getResult().getIntegralNum());
                        startActivity(intent);
                    } else {
                        ToastUtil.show(ContributedActivity.this, resultBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(ContributedActivity.this, "数据请求异常，请稍后再试！");
                }
            }
        });
    }

    private void showLoading() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }
}
