/*
 * Takes a payment amount for a scanned organisation and creates a payment order for it. initData
 * reads the receiving account, organisation name and type from the launching Intent, and reads the
 * payer account from preferences. initListener keeps the input in a money format and enables the
 * pay button only while the field has text. A pay click runs submitPayOrder, which rejects empty
 * or zero amounts and posts the order in hundredths. On status "200" it hands the returned order
 * fields to PayMethodActivity. The views found in initView are used by every later step, so they
 * must exist before initData and initListener run.
 */
package com.minelio.lvzhoupurse.qrcode;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.diagnose.pay.PayMethodActivity;
import com.minelio.lvzhoupurse.qrcode.bean.MedicalQrCodePayOrder;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import okhttp3.Call;

public class QRCodePayActivity extends BaseActivity {

    private RelativeLayout backLayout;
    private EditText amountInput;
    private Button rechargeButton;
    private TextView titleView;
    /**
     * Account that receives the payment; taken from the Intent extra "loginName" and sent as
     * receiveAcount.
     */
    private String receiveAccount;
    /**
     * Signed-in user's account, read from the "lzb" preferences under "loginName" and sent as
     * payerAccount.
     */
    private String payerAccount;
    private String orgName;
    private String orgType;
    private TextView orgTypeView;
    private TextView hospitalNameView;
    /**
     * Created anew on each submit by showLoadingDialog and dismissed by either request callback.
     */
    private LoadingDialog loadingDialog;

    @Override
    public void onMyClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_pay_price:
                submitPayOrder();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qrcode_pay;
    }

    @Override
    protected void initView() {
        backLayout = (RelativeLayout) findViewById(R.id.back);
        amountInput = (EditText) findViewById(R.id.pay_price);
        rechargeButton = (Button) findViewById(R.id.recharge_pay_price);
        titleView = (TextView) findViewById(R.id.title_name);
        orgTypeView = (TextView) findViewById(R.id.tv_org_type);
        hospitalNameView = (TextView) findViewById(R.id.tv_qr_hospital_name);

        rechargeButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // orgType must be present in the Intent, since it is compared with equals below.
        orgName = getIntent().getStringExtra("orgName");
        receiveAccount = getIntent().getStringExtra("loginName");
        orgType = getIntent().getStringExtra("orgType");

        PrefsHelper prefsHelper = new PrefsHelper(this, "lzb");
        payerAccount = prefsHelper.getString("loginName");

        titleView.setText("支付");
        hospitalNameView.setText(orgName);
        // Only these three codes set a label; any other value leaves the type view with its layout
        // text.
        if (orgType.equals("351409")) {
            orgTypeView.setText("医院");
        } else if (orgType.equals("351410")) {
            orgTypeView.setText("药房");
        } else if (orgType.equals("351411")) {
            orgTypeView.setText("医检");
        }
    }

    @Override
    protected void initListener() {
        amountInput.setFocusable(true);
        amountInput.setFocusableInTouchMode(true);
        amountInput.requestFocus();
        // Keeps the keyboard shown when the screen opens so the amount can be typed at once.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // The button starts disabled; afterTextChanged enables it once the field has text.
        rechargeButton.setClickable(false);
        rechargeButton.setEnabled(false);

        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Caps the fraction at two digits. For "12.345" the dot is at index 2 and 6 - 1 -
                // 2 = 3 digits follow, so the text is cut to subSequence(0, 5) = "12.34" and the
                // cursor is moved to the end. s is reassigned so the checks below see the cut
                // text.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 2 + 1);
                        amountInput.setText(s);
                        amountInput.setSelection(s.length());
                    }
                }
                // A lone dot becomes "0." with the cursor after it, so the value keeps a leading
                // digit.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    amountInput.setText(s);
                    amountInput.setSelection(2);
                }

                // Blocks leading zeros. For "05" the second character is not a dot, so the field
                // is reset to "0" and the method returns. "0.5" passes because its second
                // character is the dot.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        amountInput.setText(s.subSequence(0, 1));
                        amountInput.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only emptiness is checked, so "0" enables the button; submitPayOrder then
                // rejects zero amounts.
                if (!amountInput.getText().toString().equals("")) {
                    rechargeButton.setClickable(true);
                    rechargeButton.setEnabled(true);
                    rechargeButton.setBackground(getResources().getDrawable(R.drawable.button_background));
                } else {
                    rechargeButton.setBackground(getResources().getDrawable(R.drawable.button_light_background));
                    rechargeButton.setClickable(false);
                    rechargeButton.setEnabled(false);
                }
            }
        });
        // When the keyboard action fires, the text is padded to two decimals, so "12.5" becomes
        // "12.50". Locale.US keeps the separator a dot whatever the device locale. Returning false
        // leaves the action unconsumed.
        amountInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String price = v.getText().toString();
                if (price != null && !"".equals(price)) {
                    Double priceDouble = Double.parseDouble(price);
                    DecimalFormat df = new DecimalFormat("########0.00", new DecimalFormatSymbols(Locale.US));
                    String payPrice = df.format(priceDouble);
                    amountInput.setText(payPrice);
                } else {
                    ToastUtil.show(QRCodePayActivity.this, "请您输入正确金额");
                }

                return false;
            }
        });
    }

    @Override
    protected void initOther() {

    }

    /**
     * 校验并提交支付
     */
    private void submitPayOrder() {
        String amount = amountInput.getText().toString();
        if (TextUtils.isEmpty(amount)) {
            ToastUtil.show(this, "请输入正确的金额");
            return;
        }
        // Any text whose value is zero (such as "0", ".0" or "0.00") is refused here, so no zero
        // amount reaches the request.
        if (new BigDecimal(amount).compareTo(BigDecimal.ZERO) != 0) {

            final BigDecimal price = new BigDecimal(amount);

            showLoadingDialog();

            final Gson gson = new Gson();
            // paymentAmount is sent in hundredths with no decimal point: movePointRight(2) turns
            // "12.5" into 1250 and "0.01" into 1.
            OkHttpUtils
                    .post()
                    .url("https://api.wallet-service.example/app/medicalQrCodePayOrder")
                    .addParams("receiveAcount", receiveAccount)
                    .addParams("payerAccount", payerAccount)
                    .addParams("paymentAmount", price.movePointRight(2).toString())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            // The dialog is dismissed first in both callbacks so it does not stay
                            // up after a failure.
                            loadingDialog.dismiss();
                            ToastUtil.show(QRCodePayActivity.this, "请求超时，请重新请求！");
                        }

                        @Override
                        public void onResponse(String response, int i) {
                            loadingDialog.dismiss();
                            Logger.log("获取下单信息:    " + response);
                            // Any parse failure or missing field in the response falls into the
                            // catch below and shows a generic error toast.
                            try {
                                MedicalQrCodePayOrder order = gson.fromJson(response, MedicalQrCodePayOrder.class);
                                // Status is compared as the string "200"; any other status shows
                                // the server's message instead.
                                if (order.getStatus().equals("200")) {
                                    Intent intent = new Intent(QRCodePayActivity.this, PayMethodActivity.class);
                                    intent.putExtra("vitaPolloOrderName", order.getResult().getVitaPolloOrderName());
                                    intent.putExtra("journalCode", order.getResult().getJournalCode());
                                    intent.putExtra("totalAmount", order.getResult().getTotalAmount());
                                    intent.putExtra("activateStatus", order.getResult().getActivateStatus());
                                    intent.putExtra("availableBalance", order.getResult().getAvailableBalance());
                                    intent.putExtra("cherryId", order.getResult().getCherryId());
                                    intent.putExtra("dealId", order.getResult().getDealId());
                                    // order_type is a fixed 1007 for this screen, unlike the other
                                    // extras, which are copied from the response result.
                                    intent.putExtra("order_type", 1007);
                                    intent.putExtra("errorCode", order.getResult().getErrorCode());
                                    intent.putExtra("errorMsg", order.getResult().getErrorMsg());
                                    intent.putExtra("isActive", order.getResult().getIsActive());
                                    startActivity(intent);
                                } else {
                                    ToastUtil.show(QRCodePayActivity.this, order.getMessage());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.show(QRCodePayActivity.this, "数据请求异常，请稍后再试！");
                            }
                        }
                    });

        } else {
            ToastUtil.show(this, "付款金额需大于0");
        }
    }

    /**
     * 显示Loading弹框
     */
    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog(this);
        // Touches outside the dialog don't close it, so the user waits for the request callback.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }
}
