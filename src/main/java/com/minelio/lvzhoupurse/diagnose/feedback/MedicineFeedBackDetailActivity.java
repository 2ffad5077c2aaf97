/*
 * Shows the detail entries for one feedback record chosen on the list screen. initData takes the
 * record id, problem name and creation time from the intent extras and shows the name and
 * date-only time in the header. It then configures the list and calls loadDetails. Each reply
 * replaces the whole of feedList, which the adapter displays by reference, so pull-to-refresh
 * reloads everything. No paging parameter is sent, and load-more simply ends at once.
 */
package com.minelio.lvzhoupurse.diagnose.feedback;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.ApiResponse;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.diagnose.callback.TypedCallback;
import com.minelio.lvzhoupurse.diagnose.feedback.adapter.DetailAdapter;
import com.minelio.lvzhoupurse.diagnose.feedback.bean.FeedDetail;
import com.minelio.lvzhoupurse.util.DividerItemDecoration;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class MedicineFeedBackDetailActivity extends BaseActivity {

    private LoadingDialog loadingDialog;

    private XRecyclerView recyclerView;
    private RelativeLayout noDataView;
    private DetailAdapter adapter;
    /**
     * Shared by reference with DetailAdapter; loadDetails clears and refills it in place.
     */
    private List<FeedDetail> feedList = new ArrayList<>();
    private int pageNum = 1;

    private TextView titleView,problemNameView,problemTimeView;
    private RelativeLayout backButton;
    private String userId;
    private int glareFeedbackId;
    private String problemName,problemTime;
    private SimpleDateFormat sdf;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_medicine_feed_back_detail;
    }

    @Override
    protected void initView() {

        titleView =  (TextView) findViewById(R.id.title_name);
        problemNameView =  (TextView) findViewById(R.id.tv_fankui_poject);
        problemTimeView =  (TextView) findViewById(R.id.tv_fankui_poject_time);
        backButton = (RelativeLayout) findViewById(R.id.back);
        noDataView = (RelativeLayout) findViewById(R.id.noData);
        recyclerView = (XRecyclerView) findViewById(R.id.diagnostic_history_recycleView);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleView.setText("服药反馈");
        PrefsHelper loginHelper = new PrefsHelper(this,"lzb");
        userId = loginHelper.getString("userId");
        // Defaults to 0 when the extra is missing, and 0 is then sent as the id.
        glareFeedbackId = getIntent().getIntExtra("glareFeedbackId", 0);
        problemName = getIntent().getStringExtra("problemName");
        problemTime = getIntent().getStringExtra("problemTime");
        //只保留日期部分
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // parse reads the date from the start of the string and ignores trailing text such as
            // a time of day, so format gives back only the date.
            Date time = sdf.parse(problemTime);
            String create_time = sdf.format(time);
            problemTimeView.setText(create_time);
            // Sits inside the try, so if problemTime is null or does not start with a date, the
            // problem name is not shown either.
            problemNameView.setText("反馈项目：" + problemName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1, R.drawable.divider_sample));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        showLoading();
        // The reply is handled asynchronously and uses adapter, which is assigned just below.
        loadDetails();

        adapter = new DetailAdapter(this,feedList);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(noDataView);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh does not show the dialog. refreshComplete is called once the request
                // finishes, whether it succeeds or fails.
                loadDetails();
            }

            @Override
            public void onLoadMore() {
                // Ends the load-more spinner at once, since all entries arrive in a single
                // response.
                recyclerView.loadMoreComplete();
            }
        });

    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void initListener() {

    }

    private void loadDetails() {
        OkHttpUtils.post().url("https://api.clinic.example/oasisdoctor/api/glare/selectGlareFeedbackDetails")
                .addParams("glareFeedbackId", Integer.toString(glareFeedbackId))
                .build()
                .execute(new TypedCallback<ApiResponse<List<FeedDetail>>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        // Stops the refresh header on failure too, so a failed pull-to-refresh
                        // does not spin forever.
                        recyclerView.refreshComplete();
                        ToastUtil.show(MedicineFeedBackDetailActivity.this,"数据加载失败");
                    }

                    @Override
                    public void onResponse(ApiResponse<List<FeedDetail>> response, int id) {
                        loadingDialog.dismiss();
                        try {
                            if (response.getStatus()==200 ) {
                                // Replaces rather than appends, so a refresh never duplicates
                                // entries.
                                feedList.clear();
                                // A null result makes addAll throw, which is caught below and
                                // shown as a load failure.
                                feedList.addAll(response.result);
                                adapter.notifyDataSetChanged();
                                // refreshComplete is called on every path of this callback so the
                                // refresh header always stops.
                                recyclerView.refreshComplete();
                            }else {
                                recyclerView.refreshComplete();
                                // For a non-200 status, the server's own message is shown and the
                                // current list is kept.
                                ToastUtil.show(MedicineFeedBackDetailActivity.this, response.getMessage());
                            }
                        }catch (Exception e){
                            recyclerView.refreshComplete();
                            ToastUtil.show(MedicineFeedBackDetailActivity.this,"数据加载失败");
                        }
                    }
                });
    }


    @Override
    public void onMyClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    private void showLoading() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();
    }
}
