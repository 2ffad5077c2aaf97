/*
 * Shows the user's saved withdrawal cards as a list and lets the user go back to the withdraw
 * screen or on to adding a card. initData copies eight intent extras into public fields, opens a
 * loading dialog and posts the encrypted, signed user id. The reply's image map and card list feed
 * a WithdrawCardAdapter that is built anew for each successful reply. Every exit (the back button,
 * the hardware back key and the add-card row) forwards the same eight extras to the next activity
 * and finishes this one, so the values travel with the user instead of staying in this screen.
 */
package com.minelio.lvzhoupurse.rmb;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.rmb.adapter.WithdrawCardAdapter;
import com.minelio.lvzhoupurse.rmb.bean.WithdrawAmountBean;
import com.minelio.lvzhoupurse.rmb.bean.WithdrawAmountCard;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.minelio.lvzhoupurse.util.CipherUtil.ParamEncoder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class ChooseBankActivity extends BaseActivity{

    private TextView titleView;
    private TextView emptyHintView;
    private RelativeLayout backLayout;
    private XRecyclerView bankListView;
    private WithdrawCardAdapter bankAdapter;
    private LinearLayout addCardLayout;
    private LoadingDialog loadingDialog;

    /**
     * Set from the intent in initData; getStringExtra yields null for a missing extra, so in that
     * case the empty-string defaults on these fields are replaced by null, and null is what gets
     * forwarded on exit.
     */
    public String userId;
    public String bankName = "";
    public String cardCode = "";
    public String logo = "";
    public String binded = "";
    public String poundage = "";
    public String poundageTrue = "";
    public String amount = "";
    /**
     * Cleared and refilled on each reply and handed to the adapter; it is never reassigned, so the
     * null check before clear always passes.
     */
    private List<WithdrawAmountCard> cardList = new ArrayList<>();
    /**
     * Null until the first 200 reply; each such reply builds a fresh map from result.imgMap, which
     * is passed to the adapter together with the card list.
     */
    private Map<String,String> imageMap = null;
    @Override
    protected int getLayoutId() {
        return R.layout.put_forward_choose_card;
    }

    @Override
    protected void initView() {
        titleView = (TextView)findViewById(R.id.title_name);
        backLayout = (RelativeLayout)findViewById(R.id.back);
        emptyHintView = (TextView)findViewById(R.id.choose_biaoshi);
        bankListView = (XRecyclerView)findViewById(R.id.choose_bank);
        addCardLayout = (LinearLayout)findViewById(R.id.choose_bank_add);
        // Both views use the activity as their click listener; onMyClick switches on exactly these
        // two ids.
        backLayout.setOnClickListener(this);
        addCardLayout.setOnClickListener(this);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        titleView.setText("选择储蓄卡");
        userId = getIntent().getStringExtra("userid");
        cardCode = getIntent().getStringExtra("cardCode");
        bankName = getIntent().getStringExtra("bankName");
        logo = getIntent().getStringExtra("logo");
        binded = getIntent().getStringExtra("binded");
        poundage = getIntent().getStringExtra("poundage");
        poundageTrue = getIntent().getStringExtra("poundageTrue");
        amount = getIntent().getStringExtra("amount");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        bankListView.setLayoutManager(layoutManager);
        // Pull-to-refresh and load-more are both off, so the list is filled only by the single
        // loadBankList call below.
        bankListView.setPullRefreshEnabled(false);
        bankListView.setLoadingMoreEnabled(false);
        // The dialog must exist before the request starts, because both response callbacks call
        // loadingDialog.dismiss() and would fail on a null field.
        showLoading();
        loadBankList();
    }

    @Override
    protected void initOther() {
    }

    @Override
    public void onMyClick(View view) {
     // Both branches forward the same eight extras received in initData and call finish, so this
     // screen is not left on the back stack under the next one.
     switch(view.getId()){
         case R.id.back:
             Intent intent1 = new Intent(ChooseBankActivity.this,PutForwardActivity.class);
             intent1.putExtra("userid",userId);
             intent1.putExtra("cardCode",cardCode);
             intent1.putExtra("bankName",bankName);
             intent1.putExtra("logo",logo);
             intent1.putExtra("binded",binded);
             intent1.putExtra("poundage",poundage);
             intent1.putExtra("poundageTrue",poundageTrue);
             intent1.putExtra("amount",amount);
             startActivity(intent1);
             finish();
             break;
         case R.id.choose_bank_add:
             Intent intent2 = new Intent(ChooseBankActivity.this,ChooseBankAddActivity.class);
             intent2.putExtra("userid",userId);
             intent2.putExtra("cardCode",cardCode);
             intent2.putExtra("bankName",bankName);
             intent2.putExtra("logo",logo);
             intent2.putExtra("binded",binded);
             intent2.putExtra("poundage",poundage);
             intent2.putExtra("poundageTrue",poundageTrue);
             intent2.putExtra("amount",amount);
             startActivity(intent2);
             finish();
             break;
     }
    }

    //银行列表请求
    public void loadBankList() {
        // Posts the user id, encrypted by ParamEncoder, with headers computed by RequestSigner
        // from those same params; the callback below parses the reply and rebuilds the list
        // adapter.
        Gson gson = new Gson();
        Map<String, String> jsonParams = null;
        Map<String, String> jsonHeader = null;
        try {
            jsonParams = new HashMap<>();
            jsonParams.put("userid", ParamEncoder.encrypt(userId));
            jsonHeader = RequestSigner.sign(jsonParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        PostFormBuilder url = postFormBuilder.url("https://api.wallet.example/pay/appwithdraw/withdrawBank");

        // The headers were derived from jsonParams, so changing the params after signing would
        // leave the headers describing different values.
        url.headers(jsonHeader).params(jsonParams).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A transport failure only closes the dialog and shows a timeout toast; the list
                // and the empty hint keep their current state.
                loadingDialog.dismiss();
                ToastUtil.show(ChooseBankActivity.this, "请求超时，请重新请求！");
            }

            public void handleResponse(String response, int id) {
                // Dismissed first so that every reply path, including the exception branch, closes
                // the dialog.
                loadingDialog.dismiss();
                try {
                    Logger.log("银行卡列表   "+response);
                    // Both collections are emptied before parsing, so even a non-200 or malformed
                    // reply leaves cardList and any earlier imageMap empty.
                    if (cardList != null) {
                        cardList.clear();
                    }
                    if(imageMap != null){
                        imageMap.clear();
                    }
                    JSONObject obj =  new JSONObject(response);
                    // status and message are read before status is checked; result and imgMap are
                    // read only for a 200 reply, so other replies show the server's message.
                    String status = obj.getString("status");
                    String message = obj.getString("message");
                    if (status.equals("200")) {
                        JSONObject result = obj.getJSONObject("result");
                        JSONObject imgmap = result.getJSONObject("imgMap");
                        imageMap = new HashMap<String, String>();
                        // Copies every key of imgMap as a string pair; for example {"A":"x.png"}
                        // becomes the entry A → x.png in imageMap.
                        Iterator<String> sIterator = imgmap.keys();
                        while(sIterator.hasNext()){
                            String key = sIterator.next();
                            String value = imgmap.getString(key);
                            imageMap.put(key, value);
                        }
                        // The whole reply is parsed a second time, with Gson, to get the card
                        // list; the imgMap copy above comes from the org.json parse.
                        WithdrawAmountBean bean = gson.fromJson(response, WithdrawAmountBean.class);
                        // The empty hint is hidden only when getCardInfoList() returns cards.
                        if (bean != null) {
                            cardList.addAll(bean.getResult().getCardInfoList());
                            emptyHintView.setVisibility(cardList.isEmpty() ? View.VISIBLE : View.GONE);
                        } else {
                            emptyHintView.setVisibility(View.VISIBLE);
                        }
                        // A new adapter is created for each successful reply instead of notifying
                        // the old one; it also receives userId and binded.
                        bankAdapter = new WithdrawCardAdapter(ChooseBankActivity.this, cardList,imageMap,userId,binded);
                        bankListView.setAdapter(bankAdapter);

                    } else {
                        ToastUtil.show(ChooseBankActivity.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any JSON or field error ends up here and shows a generic error toast. This
                    // includes a missing status, message or result, or a null card list passed to
                    // addAll.
                    ToastUtil.show(ChooseBankActivity.this, "数据请求异常，请稍后再试！");

                }
            }
        });
    }

    private void showLoading() {
        // Each call replaces the field with a new dialog; touches outside it do not close it, and
        // the request callbacks dismiss it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event returns to the withdraw screen with the eight extras and
        // consumes the event; held-key repeats and all other keys go to the superclass.
        if(keyCode== KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) {
            Intent intent1 = new Intent(ChooseBankActivity.this,PutForwardActivity.class);
            intent1.putExtra("userid",userId);
            intent1.putExtra("cardCode",cardCode);
            intent1.putExtra("bankName",bankName);
            intent1.putExtra("logo",logo);
            intent1.putExtra("binded",binded);
            intent1.putExtra("poundage",poundage);
            intent1.putExtra("poundageTrue",poundageTrue);
            intent1.putExtra("amount",amount);
            startActivity(intent1);
            finish();
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
}
