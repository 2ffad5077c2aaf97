/*
 * Shows the user's transaction history in two tabs, suanni transfers looked up by the stored
 * eosAccount and RMB records looked up by the cherryCode intent extra. Both tabs share one
 * XRecyclerView: choosing a tab clears both backing lists, resets that tab's page counter to 1,
 * attaches a new adapter and requests the first page. Pull-to-refresh goes through reloadPage and
 * load-more goes through loadNextPage, and each picks loadSuanniPage or loadRmbPage from
 * currentType. Those loaders encode their params, sign them with RequestSigner, post them with
 * OkHttpUtils, and in the callback either append the parsed page to the shared list or mark the
 * list as having no more pages. showLoading must run before each load, because every exit of a
 * loader dismisses the loadingDialog it set.
 */
package com.minelio.lvzhoupurse.wallet.TransferHistory;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.minelio.lvzhoupurse.util.CipherUtil.ParamEncoder;
import com.minelio.lvzhoupurse.wallet.TransferHistory.adapter.HistoryAdapter;
import com.minelio.lvzhoupurse.wallet.TransferHistory.adapter.RmbHistoryAdapter;
import com.minelio.lvzhoupurse.wallet.TransferHistory.bean.HistoryBean;
import com.minelio.lvzhoupurse.wallet.TransferHistory.bean.HistoryListBean;
import com.minelio.lvzhoupurse.wallet.TransferHistory.bean.RMBHistoryBean;
import com.minelio.lvzhoupurse.wallet.TransferHistory.bean.RMBHistoryDataList;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * One XRecyclerView is shared by both tabs, and currentType decides which list and adapter feed
 * it.
 */
public class TransactionRecordActivity extends BaseActivity {

    private RelativeLayout backButton;
    private RelativeLayout noDataView;
    private TextView titleName;
    private RelativeLayout suanniTab;
    private RelativeLayout rmbTab;
    private TextView suanniText;
    private TextView rmbText;
    private ImageView suanniImg;
    private ImageView rmbImg;
    private XRecyclerView recyclerView;
    private LoadingDialog loadingDialog;
    /**
     * Recreated on each switch to the suanni tab, always around historyList, so
     * notifyDataSetChanged reflects that list's current contents.
     */
    private HistoryAdapter suanniAdapter;
    private RmbHistoryAdapter rmbAdapter;

    //创建list数组用于存放请求下来的数据
    private HistoryBean history;
    /**
     * Backing list for the suanni adapter and the source that item clicks index by position. Tab
     * switches and refresh clear it, and each successful page response appends to it.
     */
    private List<HistoryListBean> historyList = new ArrayList<>();
    private RMBHistoryBean rmbHistory;
    /**
     * Backing list for the RMB adapter; it is cleared and appended in the same way as historyList.
     */
    private List<RMBHistoryDataList> rmbList = new ArrayList<>();
    private String monthTime = "";
    /**
     * Taken from the intent extra and possibly null; RMB requests are sent only when it is
     * non-empty.
     */
    private String cherryCode = "";

    /**
     * One-based number of the last requested suanni page. loadNextPage increments it before
     * requesting, so after the first load and two load-mores it is 3.
     */
    private int suanniPage = 1;
    private int rmbPage = 1;
    /**
     * Only "suanni" and "rmb" are ever assigned; any value other than "suanni" routes loads to the
     * RMB loader.
     */
    private String currentType = "suanni"; // suanni | rmb

    @Override
    protected int getLayoutId() {
        return R.layout.transaction_record;
    }

    @Override
    protected void initView() {
        titleName = (TextView) findViewById(R.id.title_name);
        backButton = (RelativeLayout) findViewById(R.id.back);
        noDataView = (RelativeLayout) findViewById(R.id.noData);
        suanniTab = (RelativeLayout) findViewById(R.id.transaction_record_suanni);
        rmbTab = (RelativeLayout) findViewById(R.id.transaction_record_rmb);
        suanniText = (TextView) findViewById(R.id.transaction_record_suanni_text);
        rmbText = (TextView) findViewById(R.id.transaction_record_rmb_text);
        suanniImg = (ImageView) findViewById(R.id.transaction_record_suanni_img);
        rmbImg = (ImageView) findViewById(R.id.transaction_record_rmb_img);
        recyclerView = (XRecyclerView) findViewById(R.id.history_recycleView);

        // All three clickable views pass this activity as the listener, and their ids are handled
        // in onMyClick.
        backButton.setOnClickListener(this);
        suanniTab.setOnClickListener(this);
        rmbTab.setOnClickListener(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        titleName.setText("交易记录");

        // 默认选中suanni标签
        suanniText.setTextColor(getResources().getColor(R.color.greenColor));
        suanniImg.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent; the TextUtils.isEmpty checks treat
        // null and empty alike.
        cherryCode = intent.getStringExtra("cherryCode");

        InputMethodManager immm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(TransactionRecordActivity.this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        // 默认加载suanni记录
        showLoading();
        // The first suanni page is requested while the suanni tab is the selected one.
        loadSuanniPage(suanniPage);

        suanniAdapter = new HistoryAdapter(TransactionRecordActivity.this, historyList);
        // Opens SuanniDetailActivity with the clicked record's fields. tradeTime is added only
        // when cdate is non-null, so the detail screen gets no such extra otherwise.
        suanniAdapter.setOnItemClickListener(new HistoryAdapter.HistoryItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent suanniIntent = new Intent(TransactionRecordActivity.this, SuanniDetailActivity.class);
                suanniIntent.putExtra("fromAccount", historyList.get(position).getFrom_account());
                suanniIntent.putExtra("toAccount", historyList.get(position).getTo_account());
                suanniIntent.putExtra("tradeNumber", historyList.get(position).getEos_transfer_id());
                suanniIntent.putExtra("blockNumber", historyList.get(position).getEos_block_num());
                if (historyList.get(position).getCdate() != null) {
                    suanniIntent.putExtra("tradeTime", historyList.get(position).getCdate());
                }
                suanniIntent.putExtra("money", historyList.get(position).getTransfer_amount());
                suanniIntent.putExtra("remark", historyList.get(position).getTransfer_desc());
                startActivity(suanniIntent);
            }
        });

        // No click listener is attached here; RMB rows become clickable only after the RMB tab is
        // chosen with a cherryCode.
        rmbAdapter = new RmbHistoryAdapter(TransactionRecordActivity.this, rmbList);

        recyclerView.setAdapter(suanniAdapter);
        // The noData layout is shown whenever the attached adapter has no rows.
        recyclerView.setEmptyView(noDataView);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh clears both lists and restarts the current tab at page 1.
                showLoading();
                reloadPage();
                recyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                showLoading();
                // Load-more waits 1000 ms on a Handler before requesting the next page of the
                // current tab.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        loadNextPage();
                        recyclerView.loadMoreComplete();
                    }
                }, 1000);
            }
        });
    }

    @Override
    protected void initOther() {

    }

    @Override
    public void onMyClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.transaction_record_suanni:
                // Every tab case first deselects both tabs and then highlights the chosen one.
                resetTabs();
                suanniText.setTextColor(getResources().getColor(R.color.greenColor));
                suanniImg.setVisibility(View.VISIBLE);

                // Both lists are cleared so no rows from the other tab stay behind, and
                // setNoMore(false) re-enables load-more after an earlier page run reached its end.
                if (historyList != null) historyList.clear();
                if (rmbList != null) rmbList.clear();
                recyclerView.setNoMore(false);

                currentType = "suanni";
                suanniAdapter = new HistoryAdapter(TransactionRecordActivity.this, historyList);
                suanniAdapter.setOnItemClickListener(new HistoryAdapter.HistoryItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent suanniIntent = new Intent(TransactionRecordActivity.this, SuanniDetailActivity.class);
                        suanniIntent.putExtra("fromAccount", historyList.get(position).getFrom_account());
                        suanniIntent.putExtra("toAccount", historyList.get(position).getTo_account());
                        suanniIntent.putExtra("tradeNumber", historyList.get(position).getEos_transfer_id());
                        suanniIntent.putExtra("blockNumber", historyList.get(position).getEos_block_num());
                        if (historyList.get(position).getCdate() != null) {
                            suanniIntent.putExtra("tradeTime", historyList.get(position).getCdate());
                        }
                        suanniIntent.putExtra("money", historyList.get(position).getTransfer_amount());
                        suanniIntent.putExtra("remark", historyList.get(position).getTransfer_desc());
                        startActivity(suanniIntent);
                    }
                });

                // The page counter is reset before the request so the new tab starts at page 1
                // instead of continuing from an earlier count.
                suanniPage = 1;
                suanniAdapter.notifyDataSetChanged();
                showLoading();
                loadSuanniPage(suanniPage);
                recyclerView.setAdapter(suanniAdapter);
                break;
            case R.id.transaction_record_rmb:
                // Without a cherryCode the RMB tab is selected but no request is made: the list is
                // emptied, the new adapter has no click listener, and the empty view appears.
                if (TextUtils.isEmpty(cherryCode)) {
                    // RMB查询需要cherryCode，没有则显示空状态
                    resetTabs();
                    rmbText.setTextColor(getResources().getColor(R.color.greenColor));
                    rmbImg.setVisibility(View.VISIBLE);
                    if (rmbList != null) rmbList.clear();
                    recyclerView.setNoMore(false);
                    currentType = "rmb";
                    rmbAdapter = new RmbHistoryAdapter(TransactionRecordActivity.this, rmbList);
                    rmbAdapter.notifyDataSetChanged();
                    recyclerView.setAdapter(rmbAdapter);
                    break;
                }

                resetTabs();
                rmbText.setTextColor(getResources().getColor(R.color.greenColor));
                rmbImg.setVisibility(View.VISIBLE);

                if (historyList != null) historyList.clear();
                if (rmbList != null) rmbList.clear();
                recyclerView.setNoMore(false);

                currentType = "rmb";
                rmbAdapter = new RmbHistoryAdapter(TransactionRecordActivity.this, rmbList);
                // Opens RMBDetailActivity with the clicked RMB record's fields as extras, all read
                // from rmbList at the clicked position.
                rmbAdapter.setOnItemClickListener(new RmbHistoryAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intentRmb = new Intent(TransactionRecordActivity.this, RMBDetailActivity.class);
                        intentRmb.putExtra("money", rmbList.get(position).getAmount());
                        intentRmb.putExtra("typeComment", rmbList.get(position).getTypeComment());
                        intentRmb.putExtra("businessName", rmbList.get(position).getBusinessName());
                        intentRmb.putExtra("journalCode", rmbList.get(position).getJournalCode());
                        intentRmb.putExtra("codeCdate", rmbList.get(position).getCdate());
                        intentRmb.putExtra("changeType", rmbList.get(position).getChangeType());
                        intentRmb.putExtra("type", rmbList.get(position).getType());
                        intentRmb.putExtra("productInfo", rmbList.get(position).getProductInfo());
                        startActivity(intentRmb);
                    }
                });

                // As in the suanni case, the page is reset, the emptied list is redrawn, and page
                // 1 is requested.
                rmbPage = 1;
                rmbAdapter.notifyDataSetChanged();
                showLoading();
                loadRmbPage(rmbPage);
                recyclerView.setAdapter(rmbAdapter);
                break;
        }
    }

    /**
     * 加载suanni交易记录（保贝）
     */
    private void loadSuanniPage(final int pageNo) {
        String url = "https://api.purse.example/pay/baobei/getBaobeiTransferList";
        final Gson gson = new Gson();
        // The account is read from the "lzb" preferences under the key "eosAccount".
        String eosAccount = new PrefsHelper(this, "lzb").getString("eosAccount");
        Map<String, String> params = null;
        Map<String, String> map = null;
        // Each value is encoded with ParamEncoder, and the signed map returned by RequestSigner is
        // sent as headers next to the encoded params. If any step throws, the trace is printed and
        // the post below is still issued.
        try {
            params = new HashMap<>();
            params.put("eosAccount", ParamEncoder.encode(eosAccount));
            params.put("monthtime", ParamEncoder.encode(""));
            params.put("pageNo", ParamEncoder.encode(String.valueOf(pageNo)));
            // Fifteen records are requested per page.
            params.put("pageSize", ParamEncoder.encode(String.valueOf(15)));
            map = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.post()
                .url(url)
                .headers(map)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure the dialog is closed and a timeout toast is shown.
                        // The page counter keeps its value.
                        loadingDialog.dismiss();
                        ToastUtil.show(TransactionRecordActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        try {
                            Logger.log("TAG", "医保积分交易记录:  " + response);
                            // The response body is parsed into a HistoryBean and stored in the
                            // history field.
                            history = gson.fromJson(response, HistoryBean.class);
                            if (history.getStatus().equals("200")) {
                                // Rows are appended only while the returned total is at least the
                                // requested page number. For example, with total "3", pages 1 to 3
                                // append, and the request for page 4 sets the footer text and
                                // turns load-more off.
                                if (Integer.valueOf(history.getResult().getTotal()) >= pageNo) {
                                    historyList.addAll(history.getResult().getDataList());
                                    suanniAdapter.notifyDataSetChanged();
                                } else {
                                    recyclerView.setFootViewText("拼命加载中", "加载完成");
                                    recyclerView.setNoMore(true);
                                }
                            } else {
                                // Any status other than "200" shows the server's message as a
                                // toast.
                                ToastUtil.show(TransactionRecordActivity.this, history.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(TransactionRecordActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    /**
     * 加载RMB交易记录
     */
    private void loadRmbPage(final int pageNo) {
        // No request is made, so this dismisses the dialog the caller showed, since no callback
        // will dismiss it.
        if (TextUtils.isEmpty(cherryCode)) {
            loadingDialog.dismiss();
            return;
        }
        String url = "https://api.purse.example/pay/apinew/scanlift/scanLog";
        final Gson gson = new Gson();
        Map<String, String> params = null;
        Map<String, String> map = null;
        try {
            params = new HashMap<>();
            // The same encode-and-sign steps as the suanni loader, but paging uses the key
            // currentPage.
            params.put("currentPage", ParamEncoder.encode(String.valueOf(pageNo)));
            params.put("cherryCode", ParamEncoder.encode(cherryCode));
            params.put("type", ParamEncoder.encode("0"));
            params.put("pageSize", ParamEncoder.encode("15"));
            map = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.post()
                .url(url)
                .headers(map)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        ToastUtil.show(TransactionRecordActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        try {
                            Logger.log("TAG", "RMB交易记录   " + response);
                            rmbHistory = gson.fromJson(response, RMBHistoryBean.class);
                            // Statuses other than "200" produce no toast; only the dialog is
                            // closed.
                            if (rmbHistory.getStatus().equals("200")) {
                                // Same paging rule as the suanni loader: rows are appended while
                                // total is at least pageNo. The footer's final text differs.
                                if (Integer.valueOf(rmbHistory.getResult().getTotal()) >= pageNo) {
                                    rmbList.addAll(rmbHistory.getResult().getDataList());
                                    rmbAdapter.notifyDataSetChanged();
                                } else {
                                    recyclerView.setFootViewText("拼命加载中", "已经全部");
                                    recyclerView.setNoMore(true);
                                }
                            }
                        } catch (Exception e) {
                            // Parse errors, a missing result, or a non-numeric total land here and
                            // show the generic error toast.
                            e.printStackTrace();
                            ToastUtil.show(TransactionRecordActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    /**
     * Moves the counter of the current tab forward by one before requesting, so the counter
     * advances even when that request later fails or returns nothing.
     */
    private void loadNextPage() {
        if (currentType.equals("suanni")) {
            suanniPage++;
            loadSuanniPage(suanniPage);
        } else {
            rmbPage++;
            loadRmbPage(rmbPage);
        }
    }

    /**
     * Both lists are cleared and the current adapter is notified before page 1 is requested, so
     * old rows disappear at once instead of when the response arrives.
     */
    private void reloadPage() {
        if (historyList != null) historyList.clear();
        if (rmbList != null) rmbList.clear();
        if (currentType.equals("suanni")) {
            suanniPage = 1;
            suanniAdapter.notifyDataSetChanged();
            loadSuanniPage(suanniPage);
        } else {
            rmbPage = 1;
            rmbAdapter.notifyDataSetChanged();
            loadRmbPage(rmbPage);
        }
    }

    /**
     * Puts both tabs in the unselected state: dimmed text and hidden indicator images.
     */
    private void resetTabs() {
        suanniText.setTextColor(getResources().getColor(R.color.blackLightColor));
        rmbText.setTextColor(getResources().getColor(R.color.blackLightColor));
        suanniImg.setVisibility(View.GONE);
        rmbImg.setVisibility(View.GONE);
    }

    /**
     * A new dialog is created on every call and stored in loadingDialog, which the request
     * callbacks dismiss. Touches outside the dialog do not close it.
     */
    private void showLoading() {
        loadingDialog = new LoadingDialog(TransactionRecordActivity.this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }
}
