/*
 * Shows a searchable, category-filtered, paged list of medical-service catalogue entries fetched
 * from a signed POST endpoint. The tab strip and the search box each set one filter field
 * (categoryType or keyword). Each then clears the shared resultList, bumps queryGeneration, resets
 * pageNum to 1 and calls requestCatalog. Pull-to-refresh does the same through reload, and
 * scrolling to the end calls loadNextPage after a one-second delay. requestCatalog records the
 * generation at send time, and its reply only touches the list while that generation is still
 * current, appending each page to the list the adapter displays.
 */
package com.minelio.lvzhoupurse.medicine;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.medicine.adapter.HospitalCatalogAdapter;
import com.minelio.lvzhoupurse.medicine.adapter.HospitalCatalogClassifyAdapter;
import com.minelio.lvzhoupurse.medicine.bean.HospitalCatalogBean;
import com.minelio.lvzhoupurse.medicine.bean.HospitalCatalogResultList;
import com.minelio.lvzhoupurse.util.HorizontalListView;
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

public class MedicineHospitalCatalogActivity extends BaseActivity{

    private TextView titleView;
    private RelativeLayout backLayout;

    //搜索布局
    private LinearLayout searchLayout;
    private EditText searchInput;

    //医院目录数组
    private HorizontalListView tabListView;
    private HospitalCatalogClassifyAdapter tabAdapter;
    /**
     * Tab labels in display order; a tab's index becomes the type filter sent to the server,
     * except index 0, which sends an empty type.
     */
    private List<String> tabNames = new ArrayList<>();
    /**
     * Index of the highlighted tab, starting on the first one.
     */
    private int selectedTab = 0;

    //医院目录
    private XRecyclerView recyclerView;
    private HospitalCatalogAdapter resultAdapter;
    /**
     * The same list instance is handed to resultAdapter, so pages are appended here and then
     * announced with notifyDataSetChanged; clearing it empties the screen.
     */
    private List<HospitalCatalogResultList> resultList = new ArrayList<>();

    /**
     * Replaced by each showLoadingDialog call; the callbacks dismiss whichever dialog this field
     * holds when they run.
     */
    private LoadingDialog loadingDialog;


    /**
     * Page most recently requested, 1-based; reset to 1 whenever the query restarts.
     */
    private int pageNum = 1;
    /**
     * Sent as the type parameter; empty while the first tab is selected.
     */
    private String categoryType = "";
    /**
     * Sent as the searchs parameter; set from the search box on submit and emptied by reload.
     */
    private String keyword = "";
    /**
     * Incremented whenever the query restarts (search, tab change, refresh), so a reply to an
     * older request is ignored instead of being appended to the new list. For example, page 2 is
     * requested under generation 3, then the user switches tab: the counter becomes 4 and that
     * page-2 reply is dropped.
     */
    private int queryGeneration = 0;
    private HospitalCatalogBean hospitalBean;
    private RelativeLayout emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.medicine_hospital_catalog;
    }

    @Override
    protected void initView() {
        titleView = (TextView)findViewById(R.id.title_name);
        backLayout = (RelativeLayout)findViewById(R.id.back);

        searchLayout = (LinearLayout)findViewById(R.id.title_search);
        searchInput = (EditText)findViewById(R.id.title_search_name);

        tabListView = (HorizontalListView)findViewById(R.id.horizontal_listView);
        recyclerView = (XRecyclerView)findViewById(R.id.hospital_catalog_recycleView);
        emptyView = (RelativeLayout)findViewById(R.id.noData);

        backLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The header shows a search box in place of the title.
        titleView.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
        searchInput.setHint("搜索医疗服务条目");

        String[] tabArray = new String[]{"全部",
                "药品",
                "手术",
                "检查",
                "物理治疗",
                "护理服务",
                "角色服务",
                "日间手术",
                "医疗耗材"};

        // Copies the fixed labels into tabNames, which the tab adapter reads.
        for (int j = 0; j < tabArray.length; j++){
            tabNames.add(tabArray[j]);
        }
        //数组适配
        tabAdapter = new HospitalCatalogClassifyAdapter(this,tabNames);
        tabAdapter.setSelectedPosition(selectedTab);
        tabListView.setAdapter(tabAdapter);
        tabAdapter.notifyDataSetChanged();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh and load-more are both handled by the LoadingListener registered below.
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        //下拉加载小画面
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        //箭头
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        //请求数据
        showLoadingDialog();
        // First fetch of page 1 with the empty type and keyword filters.
        requestCatalog(pageNum);

        //适配数据
        resultAdapter = new HospitalCatalogAdapter(this, resultList);
        recyclerView.setAdapter(resultAdapter);
        resultAdapter.notifyDataSetChanged();
        //无数据
        recyclerView.setEmptyView(emptyView);

        // 满屏以后加载更多的方法
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {  //下拉刷新
                showLoadingDialog();
                // reload restarts from page 1 and clears the search text; refreshComplete is
                // called as soon as the request is sent, not when the reply arrives.
                reload();
                recyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {  // 加载更多
                showLoadingDialog();
                // The dialog appears at once, but loadNextPage runs one second later, after which
                // loadMoreComplete resets the footer.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        loadNextPage();
                        recyclerView.loadMoreComplete();
                    }
                }, 1000); // 请求等待的时间是1000
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query; other actions fall through to
                // return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) searchInput.getContext().getSystemService(MedicineHospitalCatalogActivity.this.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(MedicineHospitalCatalogActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // The typed text becomes the keyword while the current category filter is
                    // kept.
                    keyword = searchInput.getText().toString();
                    if (resultList != null) {
                        resultList.clear();
                        resultAdapter.notifyDataSetChanged();
                    }
                    // Invalidates replies to earlier requests and re-enables load-more before
                    // refetching from page 1.
                    queryGeneration++;
                    recyclerView.setNoMore(false);
                    pageNum = 1;
                    showLoadingDialog();
                    requestCatalog(pageNum);
                }
                // Returning false leaves the editor action unconsumed.
                return false;
            }
        });

        tabListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedTab = position;
                tabAdapter.setSelectedPosition(position);
                // The adapter is set again and invalidated so the tab strip redraws with the new
                // highlight.
                tabListView.setAdapter(tabAdapter);
                tabAdapter.notifyDataSetInvalidated();

                // The position maps straight to the type value: tab 0 clears it, and tab 3 (检查)
                // sends "3".
                if (position ==0){
                    categoryType ="";
                }else {
                    categoryType= position+"";
                }

                if (resultList != null) {
                    resultList.clear();
                    resultAdapter.notifyDataSetChanged();
                }
                queryGeneration++;
                recyclerView.setNoMore(false);
                pageNum = 1;
                showLoadingDialog();
                requestCatalog(pageNum);
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initOther() {

    }

    @Override
    public void onMyClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
        }
    }


    //请求接口
    private void requestCatalog(final int pageNum) {
        // Captured at send time and compared in onResponse to drop replies for superseded queries.
        final int generation = queryGeneration;
        final Gson gson = new Gson();
        // Each request asks for 15 rows; pageNum here is the method argument, which shadows the
        // field.
        Map<String, String> params = null;
        Map<String, String> headers = null;
        try {
            params = new HashMap<>();
            params.put("type",categoryType);
            params.put("searchs", keyword);
            params.put("pageNo", pageNum + "");
            params.put("pageSize", "15");

            // Headers are computed from the params map after every parameter has been added.
            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.post().url("https://api.shop-app.example/shop/AppHealthInsuranceData")
                .headers(headers)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any transport error dismisses the loading dialog and shows a timeout
                        // toast.
                        loadingDialog.dismiss();
                        ToastUtil.show(MedicineHospitalCatalogActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A newer query started after this request was sent, so the reply is
                        // discarded and the dialog is left for the newer request to dismiss.
                        if (generation != queryGeneration) {
                            return;
                        }
                        loadingDialog.dismiss();
                        try {
                            Logger.log("TAG", "医保目录   " + response);
                            hospitalBean = gson.fromJson(response, HospitalCatalogBean.class);
                            // Status is compared as the string "200"; any other status shows the
                            // server's message and leaves the list untouched.
                            if (hospitalBean.getStatus().equals("200")) {
                                // A null pageNo is treated as no results for this query, so the
                                // list is emptied.
                                if (hospitalBean.getResult().getPageNo() != null) {
                                    //已超出最后一页
                                    if (pageNum > Integer.valueOf(hospitalBean.getResult().getTotalPage())) {
                                        recyclerView.setFootViewText("拼命加载中", "加载完成");
                                        recyclerView.setNoMore(true);
                                    } else {
                                        resultList.addAll(hospitalBean.getResult().getResultList());
                                        resultAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    if (resultList != null) {
                                        resultList.clear();
                                    }
                                    resultAdapter.notifyDataSetChanged();
                                }
                            } else {
                                ToastUtil.show(MedicineHospitalCatalogActivity.this, hospitalBean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(MedicineHospitalCatalogActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });

    }

    //加载更多
    private void loadNextPage() {
        // Advances the shared page counter before requesting, so each call asks for the following
        // page.
        pageNum++;
        requestCatalog(pageNum);
    }

    //重新加载
    private void reload() {
        if (resultList != null) {
            resultList.clear();
        }
        // Keeps the selected category but clears the keyword and the search box text.
        queryGeneration++;
        pageNum = 1;
        keyword = "";
        searchInput.setText("");
        requestCatalog(pageNum);
        // The adapter is notified after the request is sent, so the cleared list shows until the
        // reply appends page 1.
        resultAdapter.notifyDataSetChanged();
    }

    //加载动画
    private void showLoadingDialog() {
        // Creates a fresh dialog on each call and stores it in loadingDialog for the callbacks to
        // dismiss.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }
}
