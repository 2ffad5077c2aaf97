/*
 * Walks the user through feedback questions one at a time and then submits the chosen answers.
 * initData reads the stored user id and nickname and the record details from the Intent, sets up
 * the list, and starts loading. loadFeedProblems fills problems and shows the first question's
 * answers. Each tap on the commit button runs goNext, which needs a selected answer, advances
 * selectIndex and, once past the last question, calls submitFeedback. submitFeedback encodes every
 * selected answer into one string, posts it, and on success reopens DiagnosticDetailActivity with
 * the record's ids.
 */
package com.minelio.lvzhoupurse.diagnose.history;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.application.MyApplication;
import com.minelio.lvzhoupurse.base.ApiResponse;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.diagnose.api.DiagnoseApi;
import com.minelio.lvzhoupurse.diagnose.callback.ResponseListener;
import com.minelio.lvzhoupurse.diagnose.history.adapter.ProblemSelectAdapter;
import com.minelio.lvzhoupurse.diagnose.history.bean.FeedProblemBean;
import com.minelio.lvzhoupurse.util.ConfirmDialog;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc   : 药物反馈
 */
public class AddMedicineActivity extends BaseActivity {
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.btn_commit_feed)
    Button btn_commit_feed;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.tv_fankui_poject)
    TextView tv_fankui_poject;
    @BindView(R.id.tv_problem_name)
    TextView tv_problem_name;
    @BindView(R.id.tv_fankui_poject_time)
    TextView tv_fankui_poject_time;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * Created once with no items. loadFeedProblems and goNext swap in each question's answers
     * through setItems.
     */
    private ProblemSelectAdapter adapter;
    /**
     * All loaded questions, in server order. selectIndex points into this list.
     */
    private List<FeedProblemBean.QuesArrayBean> problems;
    private Unbinder unbinder;

    /*用户ID*/
    private String userId;
    private String nickname;
    /*反馈项目*/
    private String projectName;
    private String projectCreateDate;
    /*就诊记录ID*/
    private String recordId;
    private String historyId;
    private MyApplication app;
    private PrefsHelper prefs;
    private LoadingDialog loadingDialog;
    private SimpleDateFormat dateFormat;
    private String diseaseId;
    private String recordFrom;
    private final int kindOne = 1;
    private final int kindTwo = 2;

    /**
     * Index of the question on screen. It grows by one per accepted answer and reaches
     * problems.size() once the last answer is accepted, which is when submitting starts.
     */
    private int selectIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_medicine;
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this);
    }


    @Override
    protected void initData() {
        if (app == null) {
            app = (MyApplication) getApplication();
        }
        // User id and nickname come from the "lzb" preferences. userId is sent both when fetching
        // questions and when submitting.
        prefs = new PrefsHelper(this, "lzb");
        userId = prefs.getString("userId");
        nickname = prefs.getString("nickname");
        projectCreateDate = getIntent().getStringExtra("projectCreateDate");
        projectName = getIntent().getStringExtra("projectName");
        recordId = getIntent().getStringExtra("recordId");
        recordFrom = getIntent().getStringExtra("recordFrom");
        diseaseId = getIntent().getStringExtra("diseaseId");
        historyId = getIntent().getStringExtra("historyId");
        back.setOnClickListener(this);
        btn_commit_feed.setOnClickListener(this);
        titleName.setText("添加反馈");

        tv_fankui_poject.setText("反馈项目：" + projectName);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Parsing then formatting keeps only the yyyy-MM-dd part of projectCreateDate. A null or
        // unparseable value is caught, and the date view is left unchanged.
        try {
            Date date = dateFormat.parse(projectCreateDate);
            String dateStr = dateFormat.format(date);
            tv_fankui_poject_time.setText(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The list and the adapter must exist before the request starts, because the callback
        // appends to problems and pushes items into the adapter.
        problems = new ArrayList<>();
        initRecyclerView();

        // showLoading creates the dialog that both callbacks dismiss, so it has to run before
        // loadFeedProblems.
        showLoading();
        loadFeedProblems();
    }


    private void loadFeedProblems() {
        DiagnoseApi.fetchFeedProblems(userId, new ResponseListener<ApiResponse<FeedProblemBean>>() {
            @Override
            public void onSuccess(ApiResponse<FeedProblemBean> response, boolean fromCache) {
                try {
                    // The button and the first question appear only on a 200 status with a
                    // non-empty question list. An empty list hides the button. Any other status
                    // just dismisses the dialog with no message.
                    if (response.getStatus() == 200) {
                        FeedProblemBean result = response.getResult();
                        if (null != result) {
                            List<FeedProblemBean.QuesArrayBean> arrayBeans = result.getQuesArray();
                            if (arrayBeans != null && !arrayBeans.isEmpty()) {
                                btn_commit_feed.setVisibility(View.VISIBLE);
                                problems.addAll(arrayBeans);
                                tv_problem_name.setText("1、" + arrayBeans.get(selectIndex).getContent());
                                adapter.setItems(arrayBeans.get(selectIndex).getChildItemList());
                                // With one question, index 0 is already the last, so the button
                                // reads 提交反馈 at once. With three questions it reads 下 一 题.
                                if (selectIndex < problems.size() - 1) {
                                    btn_commit_feed.setText("下 一 题");
                                } else {
                                    btn_commit_feed.setText("提交反馈");
                                }
                            } else {
                                btn_commit_feed.setVisibility(View.GONE);
                            }
                        }
                    }
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    loadingDialog.dismiss();
                    ToastUtil.show(AddMedicineActivity.this, "访问失败");
                }
            }

            @Override
            public void onError(Exception error) {
                loadingDialog.dismiss();
                ToastUtil.show(AddMedicineActivity.this, "访问失败");
            }
        });
    }

    /**
     * Each call makes a new LoadingDialog and replaces the field, so a later dismiss affects only
     * the newest dialog.
     */
    private void showLoading() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }


    @Override
    protected void initListener() {

    }

    /**
     * The adapter starts with an empty list. With nested scrolling off, the list sends no
     * nested-scroll events to an enclosing scrolling parent.
     */
    protected void initRecyclerView() {
        adapter = new ProblemSelectAdapter(0, null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AddMedicineActivity.this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initOther() {

    }

    @Override
    public void onMyClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                confirmExit();
                break;
            case R.id.btn_commit_feed:
                goNext();
                break;
        }
    }

    /**
     * Trace with three questions. Answering index 0 moves to 1 and shows 下 一 题. Answering 1 moves
     * to 2, the last, and shows 提交反馈. Answering 2 moves selectIndex to 3 and submits.
     */
    private void goNext() {
        List<FeedProblemBean.QuesArrayBean.AnswersBean> projectItem = adapter.getItems();
        boolean isSelected = false;
        // At least one answer of the current question must be selected. Otherwise only a toast is
        // shown and selectIndex stays the same.
        for (FeedProblemBean.QuesArrayBean.AnswersBean child : projectItem) {
            if (child.isSelected()) {
                isSelected = true;
                break;
            }
        }

        if (isSelected) {
            // 所有题目已答完（如上次提交失败），直接重新提交
            if (selectIndex >= problems.size()) {
                submitFeedback();
                return;
            }
            FeedProblemBean.QuesArrayBean bean = problems.get(selectIndex);
            // The adapter's current list is stored on the question, so the selections made on
            // screen stay attached to it.
            bean.setProjectItems(projectItem);
            if (selectIndex < problems.size()) {
                problems.set(selectIndex, bean);
            }
            selectIndex++;
            if (selectIndex < problems.size() - 1) {
                tv_problem_name.setText((selectIndex + 1) + "、" + problems.get(selectIndex).getContent());
                Log.e("zxzz", "nextProblem:selectIndex= " + selectIndex + isSelected);
                adapter.setItems(problems.get(selectIndex).getChildItemList());
                btn_commit_feed.setText("下 一 题");
            } else if (selectIndex == problems.size() - 1) {
                tv_problem_name.setText((selectIndex + 1) + "、" + problems.get(selectIndex).getContent());
                Log.e("zxzz", "nextProblem:selectIndex= " + selectIndex + isSelected);
                adapter.setItems(problems.get(selectIndex).getChildItemList());
                btn_commit_feed.setText("提交反馈");
            } else {
                submitFeedback();
            }
        } else {
            Log.e("zxzz", "nextProblem:selectIndex= " + selectIndex);
            ToastUtil.show(AddMedicineActivity.this, "请选择一个答案");
        }
    }

    /**
     * Builds quesAnsStr from each question's child items, one entry per selected answer, written
     * as questionId_answerId_content plus a comma. For example, two answers give
     * "3_11_yes,4_20_no," with a trailing comma.
     */
    private void submitFeedback() {
        Map<String, String> params = new HashMap<>();
        StringBuffer buffer = new StringBuffer();
        for (FeedProblemBean.QuesArrayBean bean : problems) {
            List<FeedProblemBean.QuesArrayBean.AnswersBean> projectItems = bean.getChildItemList();
            for (FeedProblemBean.QuesArrayBean.AnswersBean projectItem : projectItems) {
                if (projectItem.isSelected()) {
                    buffer.append(projectItem.getGlareQuestionId());
                    buffer.append("_");
                    buffer.append(projectItem.getId());
                    buffer.append("_");
                    buffer.append(projectItem.getContent());
                    buffer.append(",");
                }
            }
        }
        // recordFrom is always sent as "2", whatever the recordFrom extra holds. That extra is
        // only passed on to the next screen.
        params.put("recordId", recordId);
        params.put("userId", userId);
        params.put("feedbackPersonId", userId);//移动端有userid ,患者userId==反馈人Id
        params.put("diseaseId", diseaseId);
        params.put("feedbackPerson", nickname);
        params.put("recordFrom", "2");//患者反馈
        params.put("quesAnsStr", buffer.toString());
        Log.e("zxzz", "commitProblem: " + buffer.toString());
        // showLoading replaces the dialog field, so the callbacks below dismiss this new dialog.
        showLoading();

        DiagnoseApi.submitFeedback(params, new ResponseListener<ApiResponse<String>>() {
            @Override
            public void onSuccess(ApiResponse<String> response, boolean fromCache) {
                loadingDialog.dismiss();
                try {
                    // On success, any open DiagnosticDetailActivity is finished through the
                    // application. A fresh one is then started with recordId, historyId and
                    // recordFrom, and this screen closes. Any other status shows the server's
                    // message.
                    if (response.getStatus() == 200) {
                        //只留一个检测详情页面
                        app.finishActivity(DiagnosticDetailActivity.class.getSimpleName());
                        Intent intent = new Intent(AddMedicineActivity.this, DiagnosticDetailActivity.class);
                        intent.putExtra("recordId", recordId);
                        intent.putExtra("historyId", historyId);
                        intent.putExtra("recordFrom", recordFrom);
                        startActivity(intent);
                        finish();

                    } else {
                        ToastUtil.show(AddMedicineActivity.this, response.getMessage());
                    }
                } catch (Exception e) {
                    loadingDialog.dismiss();
                    ToastUtil.show(AddMedicineActivity.this, "提交失败");
                }
            }

            @Override
            public void onError(Exception error) {
                loadingDialog.dismiss();
                ToastUtil.show(AddMedicineActivity.this, "提交失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the view bindings after super.onDestroy. The bound fields are null from then on.
        unbinder.unbind();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key down goes through the confirm dialog instead of closing directly. Returning
        // true consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            confirmExit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @SuppressLint("ResourceType")
    private void confirmExit() {
        // 是 (confirm) finishes the activity; 否 just closes the dialog.
        new ConfirmDialog(this, R.style.dialog, "您确定要返回吗？", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (!confirm) {
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    AddMedicineActivity.this.finish();
                }
            }
        }).setConfirmText("是").setCancelText("否").setTitle("提示").show();
    }
}
