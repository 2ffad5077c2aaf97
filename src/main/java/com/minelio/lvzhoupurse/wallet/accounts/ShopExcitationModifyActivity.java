/*
 * Lets the user enter a new shop incentive rate and posts it, with the stored login id, to the
 * rate-setting endpoint. A TextWatcher cuts text without a decimal point to two characters and
 * text with one to a single decimal place, and the submit button stays disabled while the field is
 * empty. Submitting shows a loading dialog and sends the signed request. On a "200" status the
 * entered text is returned to the caller under the "modify" extra with result code 1, and the
 * screen closes. Other statuses and exceptions show a toast and leave the screen open.
 */
package com.minelio.lvzhoupurse.wallet.accounts;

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
import com.minelio.lvzhoupurse.wallet.accounts.bean.ShopExcitationBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ShopExcitationModifyActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.shop_excitation_modify;
    }

    private RelativeLayout back;//返回
    private TextView titleView;//标题
    private EditText rateInput;//输入
    private Button submitButton;//确定提交按钮
    /**
     * Read from the "lzb" preferences in initData and sent as loginId.
     */
    private String userId;
    /**
     * Created on each submit by showLoading and dismissed in both request callbacks.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title_name);
        rateInput = (EditText) findViewById(R.id.excitation_modify_update);
        submitButton = (Button) findViewById(R.id.submission_excitation_modify);
        back.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void initData() {
        titleView.setText("修改比例");
        PrefsHelper prefsHelper = new PrefsHelper(this, "lzb");//创建操作xml对象
        userId = prefsHelper.getString("userId");//读取登录用户id

    }

    @Override
    protected void initListener() {
        rateInput.setFocusable(true);//光标获取焦点
        rateInput.setFocusableInTouchMode(true);
        rateInput.requestFocus();
        // Asks for the soft keyboard to be shown so the focused rate field can be typed into at
        // once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // Submit starts disabled; only afterTextChanged enables it, once the field holds text.
        submitButton.setClickable(false);//按钮不可点击
        submitButton.setEnabled(false);

        //输入框监听
        rateInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps one digit after the point: for "5.67" the point is at index 1, and 4 - 1 -
                // 1 = 2 > 1, so the text is cut to its first 1 + 1 + 1 = 3 characters, "5.6".
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 1) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 1 + 1);

                        // setText runs this watcher again on the shortened text, and the cursor is
                        // moved to the end because setText would otherwise move it.
                        rateInput.setText(s);
                        rateInput.setSelection(s.length());
                    }
                }
                // Without a point only two characters are kept, so typing "123" leaves "12".
                if (!s.toString().contains(".")  && s.length() > 2) {
                    rateInput.setText(s.subSequence(0, 2));
                    rateInput.setSelection(rateInput.getText().toString().length());
                }
                // A lone "." is turned into "0." with the cursor placed after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    rateInput.setText(s);
                    rateInput.setSelection(2);
                }
                // A leading zero may only be followed by a point: "05" is cut back to "0", while
                // "0.5" is kept.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1
                        && !s.toString().substring(1, 2).equals(".")) {//第一个字符是0，并且第二个字符不是.
                    rateInput.setText(s.subSequence(0, 1));
                    rateInput.setSelection(1);
                    return;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field itself rather than s, so it sees any text already replaced
                // above; any non-empty text enables submit and switches the background to match.
                if (!rateInput.getText().toString().equals("")) {//输入金额不为空
                    submitButton.setClickable(true);
                    submitButton.setEnabled(true);
                    submitButton.setBackground(getResources().getDrawable(R.drawable.button_background));
                } else {
                    submitButton.setBackground(getResources().getDrawable(R.drawable.button_light_background));
                    submitButton.setClickable(false);
                    submitButton.setEnabled(false);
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
            case R.id.submission_excitation_modify://点击提交比例
                // The dialog is created before submitRate because both of its callbacks dismiss
                // loadingDialog.
                showLoading();
                submitRate();
                break;
            default:
                break;
        }
    }

    /**
     * 修改店铺激励比例接口
     */
    private void submitRate(){
        String url = "https://api.payment-host.example/shop/rateSet";
        Map<String, String> data = null;
        Map headers = null;
        try {
            data = new HashMap<>();
            data.put("loginId", userId);
            // The rate is sent as the raw field text, e.g. "7.5", and this same text is later
            // handed back to the caller.
            data.put("rate", rateInput.getText().toString());
            // The signature covers both loginId and rate, so it must be computed after both are
            // put.
            headers = RequestSigner.sign(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Gson gson = new Gson();
        OkHttpUtils.post()
                .url(url)
                .headers(headers)
                .params(data)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        loadingDialog.dismiss();
                        ToastUtil.show(ShopExcitationModifyActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String result, int i) {
                        // Dismissed before parsing so the dialog closes even if the code below
                        // throws.
                        loadingDialog.dismiss();
                        try {
                            Logger.log("店铺指数查询接口:    " + result);
                            ShopExcitationBean bean = gson.fromJson(result, ShopExcitationBean.class);
                            if (bean.getStatus().equals("200")){
                                Intent intent = new Intent();
                                // The caller reads this extra to update its display; it matches
                                // its own request code, not the result code set below.
                                intent.putExtra("modify", rateInput.getText().toString());
                                setResult(1, intent);
                                finish();
                            }else {
                                ToastUtil.show(ShopExcitationModifyActivity.this, bean.getMessage());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            ToastUtil.show(ShopExcitationModifyActivity.this, "数据请求异常，请稍后再试！");
                        }

                    }
                });

    }

    /**
     * 请求延迟
     */
    private void showLoading() {
        // A new dialog is built on every submit and replaces the field.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }
}
