/*
 * Sets up a pull-to-refresh, load-more list when LazyFragment calls lazyLoad; xRecyclerView must
 * already have been bound by DiagnosticHistoryFragment_ViewBinding. The adapter starts with its
 * own empty list of HistoryDataBean entries. The refresh and load-more listeners only end their
 * progress indicators.
 */
package com.minelio.lvzhoupurse.diagnose.history;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.LazyFragment;
import com.minelio.lvzhoupurse.diagnose.history.adapter.HistoryDataAdapter;
import com.minelio.lvzhoupurse.diagnose.history.bean.HistoryDataBean;
import com.minelio.lvzhoupurse.diagnose.history.bean.HistoryList;
import com.minelio.lvzhoupurse.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class DiagnosticHistoryFragment extends LazyFragment {

  @BindView(R.id.xRecyclerView)
  XRecyclerView xRecyclerView;
  private String userId;
  private List<HistoryList> historyList = new ArrayList<>();
  private HistoryDataAdapter adapter;

  @Override
  protected int getLayoutId() {
    return R.layout.ft_diagnostic_history;
  }

  @Override
  protected void lazyLoad() {
    // Reads the same "lzb" preference key as the history activity.
    userId = new PrefsHelper(getContext(), "lzb").getString("userId");
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    xRecyclerView.setLayoutManager(layoutManager);
    xRecyclerView.setPullRefreshEnabled(true);
    xRecyclerView.setLoadingMoreEnabled(true);
    //刷新样式
    xRecyclerView.setRefreshProgressStyle(22);
    //加载更多样式
    xRecyclerView.setLoadingMoreProgressStyle(7);
    //箭头图片
    xRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

    // placeholder entries
    historyList.add(new HistoryList());
    historyList.add(new HistoryList());
    historyList.add(new HistoryList());
    historyList.add(new HistoryList());
    historyList.add(new HistoryList());

    // The adapter begins with a new empty list, so the view has no rows at first.
    adapter = new HistoryDataAdapter(getActivity(), new ArrayList<HistoryDataBean.ResultBean.PageBean.ListBean>());
    xRecyclerView.setAdapter(adapter);

    adapter.setOnItemClickListener(new HistoryDataAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position, HistoryDataBean.ResultBean.PageBean.ListBean data) {

      }
    });

    xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
      @Override
      public void onRefresh() {
        //refresh data here
        xRecyclerView.refreshComplete();
      }

      @Override
      public void onLoadMore() {
        // load more data here
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            xRecyclerView.loadMoreComplete();
          }
        }, 1000);
      }
    });
  }
}
