/*
 * Lets the user search bank branches for a city and a head bank, then hands the chosen branch back
 * to the calling screen. initData reads cityId and bankId from the launching intent, shows a
 * loading dialog and starts searchBank. searchBank posts the encoded, signed query and appends the
 * returned branches to bankList. SearchBankAdapter holds that same bankList instance, so appending
 * and then calling notifyDataSetChanged is enough to redraw the rows. Pressing the keyboard search
 * key clears the list and repeats the query with the current text; tapping a row returns its full
 * name and code with result code 3 and closes the screen.
 */
package com.minelio.lvzhoupurse.rmb;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.rmb.adapter.SearchBankAdapter;
import com.minelio.lvzhoupurse.rmb.bean.SearchBank;
import com.minelio.lvzhoupurse.rmb.bean.SearchBankBean;
import com.minelio.lvzhoupurse.util.CipherUtil;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 查询银行支行地址
 */
public class SearchBankActivity extends BaseActivity{
    private TextView titleName;
    private LinearLayout searchLayout;
    private EditText searchEdit;
    private RelativeLayout backLayout;
    /**
     * Shared by reference with the adapter. searchBank only appends to it, so a new search has to
     * clear it first or old rows stay in front of the new ones.
     */
    private List<SearchBankBean> bankList = new ArrayList<>();
    private SearchBankAdapter adapter;
    private XRecyclerView recyclerView;
    private RelativeLayout noDataLayout;
    /**
     * Taken from the launching intent in initData and resent unchanged with every query, together
     * with bankId; only the search text changes between queries.
     */
    private String cityId;
    private String bankId;
    /**
     * Replaced on each showLoading call; both request callbacks dismiss whichever dialog the field
     * refers to when they run.
     */
    private LoadingDialog loadingDialog;//加载提示

    @Override
    protected int getLayoutId() {
        return R.layout.choose_search_bank;
    }

    @Override
    protected void initView() {
        titleName = (TextView) findViewById(R.id.title_name);
        searchLayout = (LinearLayout) findViewById(R.id.title_search);
        searchEdit = (EditText) findViewById(R.id.title_search_name);
        backLayout = (RelativeLayout) findViewById(R.id.back);
        noDataLayout = (RelativeLayout) findViewById(R.id.noData);
        recyclerView = (XRecyclerView) findViewById(R.id.contacts_recycleView);
        backLayout.setOnClickListener(this);
    }

    /**
     * Relies on initView having already bound the views. The first search starts before the
     * adapter below is created; its result comes back later through the request callback, which
     * then notifies this adapter.
     */
    @Override
    protected void initData() {
        titleName.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
        searchEdit.setHint("请输入搜索的银行地址");
        cityId = getIntent().getStringExtra("cityId");
        bankId = getIntent().getStringExtra("bankId");
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Both pull gestures are off because the query sends no page or offset, and a single
        // response carries the whole result set.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);

        showLoading();
        // The first query uses whatever the search box holds at this point, within the intent's
        // cityId and bankId.
        searchBank(cityId,bankId);
        adapter = new SearchBankAdapter(SearchBankActivity.this,bankList);
        adapter.setOnItemClickListener(new SearchBankAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("fullName",bankList.get(position).getFullName());
                intent.putExtra("code",bankList.get(position).getCode());
                // position indexes bankList directly, which matches the rows because the adapter
                // draws from the same list. The caller receives fullName and code under result
                // code 3.
                setResult(3,intent);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
        // XRecyclerView shows noDataLayout instead of rows while bankList is empty, for example
        // after a search that returned nothing.
        recyclerView.setEmptyView(noDataLayout);
    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void initListener() {
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query; other editor actions pass
                // through without effect.
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                    InputMethodManager imm =
                            (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Clearing and redrawing before the request keeps old rows off screen while
                    // loading, and stops onResponse's addAll from stacking the new results behind
                    // the old ones.
                    if (bankList != null){
                        bankList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    showLoading();
                    searchBank(cityId,bankId);
                }
                // Returning false reports the action as not consumed, so the editor's default
                // handling still runs.
                return false;
            }
        });
    }

    @Override
    public void onMyClick(View v) {
        switch (v.getId()){
            case R.id.back://返回
                finish();
                break;
            // Repeats the query and rebuilds the adapter over the same bankList, with the same
            // row-click result as in initData.
            case R.id.title_record://搜索
                showLoading();
                searchBank(cityId,bankId);
                adapter = new SearchBankAdapter(SearchBankActivity.this,bankList);
                adapter.setOnItemClickListener(new SearchBankAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent();
                        intent.putExtra("fullName",bankList.get(position).getFullName());
                        intent.putExtra("code",bankList.get(position).getCode());
                        setResult(3,intent);
                        finish();
                    }
                });
                recyclerView.setAdapter(adapter);
                recyclerView.setEmptyView(noDataLayout);
                break;
        }
    }

    /**
     * 查询银行
     * @param cityId
     * @param bankId
     */
    public void searchBank(String cityId,String bankId){
        final Gson gson = new Gson();
        Map<String, String> headers = null;
        Map<String, String> params = null;
        // All three values pass through ParamEncoder. The headers are computed by RequestSigner
        // from the finished params map, which is why every parameter is put before signing.
        try {
            params = new HashMap<>();
            params.put("cityCode", CipherUtil.ParamEncoder.encode(cityId));
            params.put("headBankId",CipherUtil.ParamEncoder.encode(bankId) );
            // The search text is read at call time, so each query sends whatever is in the box at
            // that moment.
            params.put("bank", CipherUtil.ParamEncoder.encode(searchEdit.getText().toString()) );
            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.post().url("https://api.wallet.example/pay/appwithdraw/searchBank")
                .headers(headers).params(params).build().execute(new StringCallback() {

            @Override
            public void onResponse(String response, int arg1) {
                loadingDialog.dismiss();
                try {
                    Logger.log("TAG", "可绑定的银行: " + response);
                    JSONObject json = new JSONObject(response);
                    // getString and getJSONObject throw when a key is absent, so a reply without
                    // status, message or result lands in the catch and shows the generic error
                    // toast.
                    String status = json.getString("status");
                    String message = json.getString("message");
                    JSONObject result = json.getJSONObject("result");
                    // throws when the list is missing from the response
                    result.getJSONArray("bankCodesNew");

                    SearchBank searchBank = gson.fromJson(response, SearchBank.class);
                    // status is compared as a string. Only "200" adds rows; any other value shows
                    // the server's own message.
                    if (status.equals("200")){
                        // Appends rather than replaces. Because the list is shared,
                        // notifyDataSetChanged alone makes the adapter redraw from it.
                        bankList.addAll(searchBank.getResult().getBankCodesNew());
                        adapter.notifyDataSetChanged();
                    }else {
                        ToastUtil.show(SearchBankActivity.this,message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(SearchBankActivity.this,"数据请求异常，请稍后再试！");
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                // Every transport failure, not only a timeout, ends here and shows the same
                // timeout message.
                loadingDialog.dismiss();
                Logger.log("获取当前城市下的可绑定的银行"+e);
                ToastUtil.show(SearchBankActivity.this,"请求超时，请重新请求！");
            }

        });
    }

    /**
     * 列表加载进度条
     */
    private void showLoading() {
        // Builds a new dialog on every call and stores it in the field that both request callbacks
        // dismiss.
        loadingDialog = new LoadingDialog(SearchBankActivity.this);
        //点击其他区域不能取消对话框
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }
}
