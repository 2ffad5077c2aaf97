/*
 * Takes a yuan amount, keeps the text to at most two decimals, and creates a recharge order on the
 * server. The input watcher trims extra decimals, prefixes a bare "." with "0", and drops digits
 * typed after a leading zero, while afterTextChanged enables the next button and clear icon
 * whenever the field is non-empty. On next, the amount is reformatted to two decimals, converted
 * to fen in createRecharge and posted with signed headers. A "200" reply opens InputPayActivity
 * with the returned dealId and cherryId.
 */
package com.minelio.lvzhoupurse.rmb;

import android.content.Intent;
import android.text.Editable;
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
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.minelio.lvzhoupurse.util.CipherUtil.ParamEncoder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 充值页面
 */

public class RechargeActivity extends BaseActivity {

    private RelativeLayout backLayout;
    private TextView titleView;
    private EditText priceEdit;
    private RelativeLayout priceDeleteLayout;
    private Button nextButton;
    private String cherryId;
    /**
     * Created anew on each next click and dismissed by both request callbacks.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.rmb_recharge;
    }

    @Override
    protected void initView() {
        backLayout = (RelativeLayout) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title_name);
        priceEdit= (EditText) findViewById(R.id.recharge_price);
        priceDeleteLayout= (RelativeLayout) findViewById(R.id.recharge_price_delete);
        nextButton= (Button) findViewById(R.id.recharge_price_next);
        backLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        priceDeleteLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleView.setText("充值");
        PrefsHelper cache=new PrefsHelper(RechargeActivity.this,"lzb");
        cherryId=cache.getString("cherryId");
    }

    @Override
    protected void initListener() {
        nextButton.setClickable(false);
        nextButton.setEnabled(false);
        priceEdit.setFocusable(true);
        priceEdit.setFocusableInTouchMode(true);
        priceEdit.requestFocus();
        // The price field takes focus and the keyboard is kept visible so the amount can be typed
        // right away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Counts the characters after the dot: "12.345" has length 6 with the dot at
                    // 2, so 6-1-2=3 exceeds 2 and the text is cut to index 2+3, giving "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 2 + 1);
                        priceEdit.setText(s);
                        priceEdit.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the dot at position 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    priceEdit.setText(s);
                    priceEdit.setSelection(2);
                }
                // A leading zero may only be followed by a dot. For example, "05" is reset to "0"
                // while "0.5" is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        priceEdit.setText(s.subSequence(0, 1));
                        priceEdit.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!priceEdit.getText().toString().equals("")) {
                    nextButton.setClickable(true);
                    nextButton.setEnabled(true);
                    nextButton.setBackground(getResources().getDrawable(R.drawable.button_background));
                    priceDeleteLayout.setVisibility(View.VISIBLE);
                } else {
                    nextButton.setBackground(getResources().getDrawable(R.drawable.button_light_background));
                    nextButton.setClickable(false);
                    nextButton.setEnabled(false);
                    priceDeleteLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initOther() {

    }

    @Override
    public void onMyClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.recharge_price_delete:
                priceEdit.setText("");
                break;
            case R.id.recharge_price_next:
                showLoadingDialog();
                // The button is enabled only for non-empty text, so there is always something to
                // parse. For example, "8.5" becomes "8.50". Rewriting the text runs the watcher
                // again.
                Double number=Double.parseDouble(priceEdit.getText().toString());
                // US symbols force "." as the decimal separator whatever the device locale, so
                // Double.valueOf in createRecharge can read the string back.
                DecimalFormat df = new DecimalFormat("########0.00", new DecimalFormatSymbols(Locale.US));
                String str = df.format(number);
                priceEdit.setText(str);
                priceEdit.setSelection(str.length());
                createRecharge(priceEdit.getText().toString());
                break;
            default:
                break;
        }
    }

    private void createRecharge (String money){
        // Converts yuan to fen, where "8.50" gives 850.0. Math.round absorbs binary error; for
        // example, 0.29*100 is 28.999999999999996 and rounds to 29. String.valueOf of the Double
        // later yields "850.0".
        Double fen=(double) Math.round(Double.valueOf(money)*100);
        Gson gson=new Gson();
        Map<String, String> params = null;
        Map<String, String> headers =null;
        try {
            params = new HashMap<String, String>();
            params.put("cherryId", ParamEncoder.encode(cherryId));
            params.put("amount", ParamEncoder.encode(String.valueOf(fen)));
            // Signing runs after the map is complete, so the headers cover both encoded fields.
            headers=RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.post()
                .url("https://api.wallet.example/pay/gongchuangpay/cmbRechargeCreate")
                .headers(headers)
                .params(params)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        ToastUtil.show(RechargeActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        try {
                            Logger.log("充值:    " + response);
                            JSONObject object = new JSONObject(response);
                            String statusCode = object.optString("status");
                            // getJSONObject throws when "result" is missing, which sends such
                            // replies to the generic error toast below, whatever their status.
                            JSONObject resObject = object.getJSONObject("result");
                            String dealId = resObject.optString("dealId");
                            // This local cherryId, taken from the response, shadows the field, and
                            // it is the value forwarded to InputPayActivity.
                            String cherryId = resObject.optString("cherryId");
                            if (statusCode.equals("200")) {
                                // This activity is not finished, so backing out of the payment
                                // screen returns here.
                                Intent intent = new Intent(RechargeActivity.this, InputPayActivity.class);
                                intent.putExtra("cherryId", cherryId);
                                intent.putExtra("dealId", dealId);
                                startActivity(intent);
                            } else {
                                ToastUtil.show(RechargeActivity.this,"对不起，充值失败");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(RechargeActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }

                });
    }

    /**
     * Cancelling by touching outside is disabled, so the dialog stays up until a callback
     * dismisses it.
     */
    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog(RechargeActivity.this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

}
