/*
 * Shows a user's diagnosis records as a paged list fetched from a remote service, with
 * pull-to-refresh and load-more, and opens DiagnosticDetailActivity for a tapped row. initData
 * reads the stored user id, sets up the list, starts the first request and attaches an adapter
 * over the shared historyList. Each successful response appends to that list in place. pageNo is
 * the shared cursor: loadNextPage advances it, reloadHistory resets it to 1 and empties the list,
 * and a failed request steps it back. Both request callbacks dismiss whichever loading dialog is
 * current.
 */
package com.minelio.lvzhoupurse.diagnose.history;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.diagnose.history.adapter.HistoryListAdapter;
import com.minelio.lvzhoupurse.diagnose.history.bean.HistoryBean;
import com.minelio.lvzhoupurse.diagnose.history.bean.HistoryList;
import com.minelio.lvzhoupurse.util.DividerItemDecoration;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class DiagnosticHistoryActivity extends BaseActivity {

  private TextView titleName;
  private RelativeLayout backButton;
  private RelativeLayout noDataView;

  private String userId;
  private HistoryBean historyBean;
  /**
   * Owned here and passed to the adapter; it is changed only in place (addAll, clear), so the
   * adapter sees the same list after notifyDataSetChanged.
   */
  private List<HistoryList> historyList = new ArrayList<>();
  /**
   * 1-based number of the most recently requested page.
   */
  private int pageNo = 1;

  private HistoryListAdapter adapter;
  private LoadingDialog loadingDialog;

  private XRecyclerView recyclerView;

  @Override
  protected int getLayoutId() {
    return R.layout.diagnostic_history_list;
  }

  @Override
  protected void initView() {
    titleName = (TextView) findViewById(R.id.title_name);
    backButton = (RelativeLayout) findViewById(R.id.back);
    noDataView = (RelativeLayout) findViewById(R.id.noData);
    recyclerView = (XRecyclerView) findViewById(R.id.diagnostic_history_recycleView);

    // The activity itself is the listener; the back id is handled in onMyClick.
    backButton.setOnClickListener(this);
  }

  @Override
  protected void initListener() {

  }

  @Override
  protected void initData() {
    titleName.setText("诊疗记录");
    // User id comes from the "lzb" preferences under "userId" and is sent with every page request.
    userId = new PrefsHelper(this, "lzb").getString("userId");
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addItemDecoration(new DividerItemDecoration(this, 1
        , R.drawable.divider_sample));
    recyclerView.setPullRefreshEnabled(true);
    recyclerView.setLoadingMoreEnabled(true);
    //刷新样式
    recyclerView.setRefreshProgressStyle(22);
    //加载更多样式
    recyclerView.setLoadingMoreProgressStyle(7);
    //箭头图片
    recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

    // The first request starts before the adapter exists; its response is handled in a later
    // callback, by which point initData has set up the adapter.
    showLoadingDialog();
    loadHistory(pageNo);


    adapter = new HistoryListAdapter(this, historyList);
    adapter.setOnItemClickListener(new HistoryListAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        Intent intent = new Intent(DiagnosticHistoryActivity.this,
            DiagnosticDetailActivity.class);
        // The detail screen gets the record's ids, disease name and source, all read from the
        // entry at the tapped position.
        intent.putExtra("historyId", historyList.get(position).getId());
        intent.putExtra("recordId", historyList.get(position).getRecordId());
        intent.putExtra("diseaseName", historyList.get(position).getDiseaseName());
        intent.putExtra("recordFrom", historyList.get(position).getRecordFrom());
        intent.putExtra("recordFrom", historyList.get(position).getRecordFrom());
        startActivity(intent);
      }
    });
    recyclerView.setAdapter(adapter);
    // The empty view is shown in place of the list while historyList has no rows.
    recyclerView.setEmptyView(noDataView);
    recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
      @Override
      public void onRefresh() {
        //refresh data here
        showLoadingDialog();
        // reloadHistory empties the list and requests page 1; refreshComplete ends the pull
        // indicator at once, without waiting for the response.
        reloadHistory();
        recyclerView.refreshComplete();
      }

      @Override
      public void onLoadMore() {
        // load more data here
        new Handler().postDelayed(new Runnable() {
          @Override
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
    }
  }

  /**
   * Sends one form request for the given page, with a page size of 15. The parameter shadows the
   * pageNo field, and the error path compares the two.
   */
  private void loadHistory(final int pageNo) {
    final Gson gson = new Gson();
    Map<String, String> map = null;
    Map<String, String> params = null;
    try {
      params = new HashMap<>();
      params.put("userId", userId);
      params.put("pageNo", String.valueOf(pageNo));
      params.put("pageSize", String.valueOf(15));
      // The signer turns the params into the header map. If building or signing throws, the stack
      // trace is printed and the request is still sent with whatever map and params hold.
      map = RequestSigner.sign(params);
    } catch (Exception e) {
      e.printStackTrace();
    }
    OkHttpUtils
        .post()
        .url("https://api.health-app.example/doctor/api/medicalrecord/getMedicalRecordList")
        .headers(map)
        .params(params)
        .build().execute(new StringCallback() {
      @Override
      public void onResponse(String response, int id) {
        handleResponse(response, id);
      }

      @Override
      public void onError(Call call, Exception e, int id) {
        loadingDialog.dismiss();
        // Rolls back only if no newer change has moved the cursor. Example: loadNextPage raised it
        // to 3 and page 3 fails, so it becomes 2 and the next load-more asks for 3 again. A
        // refresh that reset it to 1 is left untouched, and page 1 is never rolled back.
        if (pageNo > 1 && DiagnosticHistoryActivity.this.pageNo == pageNo) {
          DiagnosticHistoryActivity.this.pageNo--;
        }
        ToastUtil.show(DiagnosticHistoryActivity.this, "请求超时，请重新请求！");
      }

      public void handleResponse(String response, int id) {
        loadingDialog.dismiss();
        try {
          Logger.log("TAG", "历史记录列表   " + response);
          historyBean = gson.fromJson(response, HistoryBean.class);
          // A status other than "200" only dismisses the dialog; the list is left unchanged.
          if (historyBean.getStatus().equals("200")) {
            // pages beyond the last one mean everything has been loaded
            if (pageNo <= Integer.valueOf(historyBean.getResult().getPages())) {
              historyList.addAll(historyBean.getResult().getList());
              adapter.notifyDataSetChanged();
            } else {
              recyclerView.setFootViewText("拼命加载中", "已经全部");
              recyclerView.setNoMore(true);
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
          ToastUtil.show(DiagnosticHistoryActivity.this, "数据请求异常，请稍后再试！");
        }
      }
    });
  }

  private void loadNextPage() {
    // pageNo moves forward before the request and is rolled back in onError if the request fails.
    pageNo++;
    loadHistory(pageNo);
  }

  /**
   * Clearing and notifying before the request empties the screen at once; rows come back when page
   * 1 arrives.
   */
  private void reloadHistory() {
    if (historyList != null) {
      historyList.clear();
    }
    pageNo = 1;
    adapter.notifyDataSetChanged();
    loadHistory(pageNo);
  }

  /**
   * Each call creates a new dialog and replaces the field, so the callbacks dismiss the most
   * recently shown one.
   */
  private void showLoadingDialog() {
    loadingDialog = new LoadingDialog(this);
    loadingDialog.setCanceledOnTouchOutside(false);
    loadingDialog.show();
  }
}
