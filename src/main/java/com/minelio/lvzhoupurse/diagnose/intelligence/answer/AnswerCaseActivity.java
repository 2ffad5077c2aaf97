/*
 * Runs a diagnosis questionnaire for one disease. loadQuestions posts the disease and user ids,
 * then builds one answer record per returned question. moveToQuestion skips questions the server
 * already answered or that earlier answers exclude, and showCurrentQuestion draws the question
 * with its answer list. Tapping an answer stores it, updates the exclusions through
 * updateExcludedQuestions and advances, while the back button steps back but not below
 * answeredIndex. currentIndex, needAnswer and the exclusion map and list are shared state that
 * each of these steps reads and changes. Once the walk runs past the last question, the next
 * button sends the chosen answers to ResultInspectActivity.
 */
package com.minelio.lvzhoupurse.diagnose.intelligence.answer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.gson.Gson;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.diagnose.intelligence.answer.adapter.AnswerCaseAdapter;
import com.minelio.lvzhoupurse.diagnose.intelligence.answer.bean.AnswerCaseAnswerList;
import com.minelio.lvzhoupurse.diagnose.intelligence.answer.bean.AnswerCaseBean;
import com.minelio.lvzhoupurse.diagnose.intelligence.answer.bean.AnswerCaseQuesList;
import com.minelio.lvzhoupurse.diagnose.intelligence.answer.bean.AnswerList;
import com.minelio.lvzhoupurse.diagnose.result.ResultInspectActivity;
import com.minelio.lvzhoupurse.util.ConfirmDialog;
import com.minelio.lvzhoupurse.util.ListViewHelper;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class AnswerCaseActivity extends BaseActivity {

    private RelativeLayout backLayout;
    private TextView titleView;
    private TextView questionView;
    private TextView progressView;
    private TextView againView;
    private Button preButton;
    private Button nextButton;
    private ListView listView;
    private ViewSwitcher viewSwitcher;
    private ProgressBar progressBar;
    private AnswerCaseBean caseBean;
    /**
     * Questions as returned by the server, in server order; currentIndex indexes into this list.
     */
    private List<AnswerCaseQuesList> quesList;
    private List<AnswerCaseAnswerList> answerList;
    /**
     * In the "need 1" case there is one record per question, at the same index as in quesList.
     * answerId "-1" marks an unanswered question, and listAnswerId keeps the server-provided
     * answer that moveToQuestion uses to skip ahead.
     */
    private List<AnswerList> questionAnswers;
    private AnswerCaseAdapter answerAdapter;
    private LoadingDialog loadingDialog;

    /**
     * Position in quesList of the question on screen. moveToQuestion may push it one past the end
     * and then pulls it back to the last question that is not excluded.
     */
    private int currentIndex = 0;
    /**
     * Index of the first question after the leading run of server-answered ones; the back button
     * refuses to go below it.
     */
    private int answeredIndex = 0;
    private String diseaseId;
    private String userType;
    private String cnName;
    /**
     * Question id mapped to the comma-separated ids excluded by the answer chosen for it;
     * answering the same question again replaces its entry rather than adding to it.
     */
    private HashMap<Integer, String> excQuestionMap;
    /**
     * Flat list of every id found in excQuestionMap's values, rebuilt on each update; any question
     * whose id is in it gets skipped.
     */
    private List<Integer> excludedQuestionIds;
    /**
     * True while some question still needs an answer; the next button only moves on to the result
     * once this is false.
     */
    private boolean needAnswer = true;
    private ImageView reAnswerImage;
    private PrefsHelper prefsHelper;
    private String userId;
    private ScrollView scrollView;

    @Override
    protected int getLayoutId() {
        return R.layout.answer_case;
    }

    @Override
    protected void initView() {
        backLayout = (RelativeLayout) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title_name);
        questionView = (TextView) findViewById(R.id.answer_case_question);
        progressView = (TextView) findViewById(R.id.answer_case_progress);
        progressBar = (ProgressBar) findViewById(R.id.answer_case_progressbar);
        viewSwitcher = (ViewSwitcher) findViewById(R.id.answer_case_viewSwitch);
        listView = (ListView) findViewById(R.id.answer_case_listview);
        nextButton = (Button) findViewById(R.id.answer_case_next);
        preButton = (Button) findViewById(R.id.answer_case_pre);
        againView = (TextView) findViewById(R.id.answer_case_again);
        reAnswerImage = (ImageView) findViewById(R.id.re_answer_image);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        backLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        preButton.setOnClickListener(this);
        againView.setOnClickListener(this);
        reAnswerImage.setOnClickListener(this);
        questionView.setOnClickListener(this);
        setForwardAnimation();
    }

    @Override
    protected void initData() {
        titleView.setText(cnName);
        excQuestionMap = new HashMap<Integer, String>();
        excludedQuestionIds = new ArrayList<Integer>();

        // loadQuestions reads diseaseId and userId, so these extras must be read before any
        // request is sent.
        Bundle bundle = getIntent().getExtras();
        diseaseId = bundle.getString("diseaseId");
        userType = bundle.getString("userType");//用户类型
        cnName = bundle.getString("cnName");
        titleView.setText(cnName + "诊断");
        prefsHelper = new PrefsHelper(AnswerCaseActivity.this, "lzb");
        userId = prefsHelper.getString("userId");
    }

    @Override
    protected void initListener() {
        loadQuestions();
    }

    @Override
    public void onMyClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                confirmExit();
                break;
            // Both restart controls reset position and exclusions and fetch the questions again;
            // the response rebuilds every record and recomputes answeredIndex from 0.
            case R.id.answer_case_again:
                currentIndex = 0;
                needAnswer = true;
                excQuestionMap.clear();
                excludedQuestionIds.clear();
                loadQuestions();
                break;
            case R.id.re_answer_image:
                currentIndex = 0;
                needAnswer = true;
                excQuestionMap.clear();
                excludedQuestionIds.clear();
                loadQuestions();
                break;
            case R.id.answer_case_next:
                if (needAnswer) {
                    ToastUtil.show(this, "还有重要问题需要回答，否则影响智能专家的判断");
                } else {
                    // Joins the answered records as quesId_answerId pairs, leaving out those still
                    // at "-1". Example: (12,3), (15,-1), (20,7) gives "12_3,20_7,", and the
                    // trailing comma is cut before it is sent.
                    String quesAndAns = "";
                    for (int i = 0; i < questionAnswers.size(); i++) {
                        if (!questionAnswers.get(i).getAnswerId().equals("-1")) {
                            quesAndAns = quesAndAns + questionAnswers.get(i).getQuesId() + "_" + questionAnswers.get(i).getAnswerId() + ",";
                        }
                    }
                    Intent intent = new Intent(AnswerCaseActivity.this, ResultInspectActivity.class);
                    // An empty record list is passed on as an empty string.
                    if (questionAnswers.size() == 0) {
                        intent.putExtra("quesAndAns", "");
                    } else {
                        intent.putExtra("quesAndAns", quesAndAns.substring(0, quesAndAns.length() - 1));
                    }
                    intent.putExtra("diseaseId", diseaseId);
                    intent.putExtra("userType", userType);
                    intent.putExtra("cnName", cnName);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.answer_case_pre:
                setBackAnimation();
                // answeredIndex is the first question the user had to answer, so going back stops
                // there with a notice.
                if (currentIndex == answeredIndex) {
                    ToastUtil.show(this, "已经是第一个了");
                    break;
                } else {
                    // The current selection is cleared before stepping back. moveToQuestion(-1)
                    // then passes over excluded and server-answered questions. If it runs past the
                    // first question, it sets currentIndex to 0 and throws, and that exception is
                    // ignored here.
                    questionAnswers.get(currentIndex).setSelected(-1);
                    currentIndex--;
                    try {
                        moveToQuestion(-1);
                    } catch (Exception e) {
                    }
                    showCurrentQuestion();
                    viewSwitcher.showPrevious();
                }
                break;
            case R.id.answer_case_question:
                // Debug aid: tapping the question text logs every record, the exclusion map, the
                // flat exclusion list and the current index.
                for (int i = 0; i < questionAnswers.size(); i++) {
                    Logger.log("题id：" + i + "    " + questionAnswers.get(i).getQuesId() + " 答案id " + questionAnswers.get(i).getAnswerId());
                }
                Iterator<Map.Entry<Integer, String>> it = excQuestionMap.entrySet().iterator();
                while (it.hasNext()) {
                    Logger.log("excQId " + it.next().getValue());
                }
                for (int i = 0; i < excludedQuestionIds.size(); i++) {
                    Logger.log("excQIds " + excludedQuestionIds.get(i));
                }
                Logger.log("当前id " + currentIndex);
                break;
        }
    }

    /**
     * 加载问题
     */
    private void loadQuestions() {
        // A new loading dialog is created per request and stored in the field, so the callbacks
        // dismiss the latest one.
        showLoadingDialog();
        final Gson gson = new Gson();
        Map<String, String> headers = null;
        Map<String, String> params = null;
        try {
            params = new HashMap<String, String>();
            params.put("diseaseId", diseaseId);
            params.put("userId", userId);
            // The request headers come from signing the same params that go in the form body; if
            // signing throws, headers stays null.
            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.clinic.example/doctor/api/disease/getQuestion");
        PostFormBuilder builder2 = builder.headers(headers);
        builder2.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                ToastUtil.show(AnswerCaseActivity.this, "请求超时，请重新请求！");
            }

            @Override
            public void onResponse(String response, int id) {
                loadingDialog.dismiss();
                try {
                    Logger.log("TAG", "疾病列表   " + response);
                    // Any parse failure or missing field in the JSON lands in the catch below and
                    // shows a generic error toast.
                    caseBean = gson.fromJson(response, AnswerCaseBean.class);
                    quesList = new ArrayList<AnswerCaseQuesList>();
                    answerList = new ArrayList<AnswerCaseAnswerList>();
                    // Each response replaces these lists, so a restart starts from fresh records
                    // instead of stale selections.
                    questionAnswers = new ArrayList<AnswerList>();
                    if (caseBean.getStatus().equals("200")) {
                        // "1" means questions must be answered. "0" means the result can be shown
                        // directly, and any other value leaves the screen unchanged.
                        if (caseBean.getResult().getNeed().equals("1")) {
                            quesList.addAll(caseBean.getResult().getQuesList());
                            for (int i = 0; i < quesList.size(); i++) {
                                AnswerList item = new AnswerList();
                                item.setId("" + i);
                                item.setSelected(-1);
                                item.setContent(quesList.get(i).getContent());
                                item.setQuesId(quesList.get(i).getQuesId());
                                // A missing or empty server answer becomes "-1" in both answerId
                                // and listAnswerId, which every later check treats as unanswered.
                                if (quesList.get(i).getAnswerId() == null || quesList.get(i).getAnswerId().equals("")) {
                                    item.setAnswerId("-1");
                                    item.setListAnswerId("-1");
                                } else {
                                    item.setAnswerId(quesList.get(i).getAnswerId());
                                    item.setListAnswerId(quesList.get(i).getAnswerId());
                                }
                                questionAnswers.add(item);
                                answerList.addAll(caseBean.getResult().getQuesList().get(i).getAnswerList());
                            }
                            // Walks the leading run of server-answered questions and stops at the
                            // first gap. Each one applies the exclusions of its matching answer
                            // and advances currentIndex. Example: answers 4, 9, none leave
                            // currentIndex at 2.
                            for (int i = 0; i < questionAnswers.size(); i++) {
                                if (questionAnswers.get(i).getAnswerId().equals("-1")) {
                                    break;
                                } else {
                                    for (int j = 0; j < quesList.get(i).getAnswerList().size(); j++) {
                                        if (questionAnswers.get(i).getAnswerId().equals(quesList.get(i).getAnswerList().get(j).getAnswerId())) {
                                            updateExcludedQuestions(j);
                                        }
                                    }
                                    currentIndex++;
                                }
                            }
                            // That first open question becomes the floor for the back button.
                            answeredIndex = currentIndex;
                            // Skips forward over excluded questions from there. With no questions
                            // at all, the past-the-end branch sets currentIndex to -1 and clears
                            // needAnswer, and the size check below then disables the next button.
                            moveToQuestion(1);
                            if (quesList.size() > 0) {
                                showCurrentQuestion();
                            } else {
                                nextButton.setEnabled(false);
                                ToastUtil.show(AnswerCaseActivity.this, "对不起,该项疾病未设置问题");
                            }
                        } else if (caseBean.getResult().getNeed().equals("0")) {
                            // Only questions the server already answered get records here, so
                            // questionAnswers is not index-aligned with quesList. The screen goes
                            // straight to the finished state with navigation hidden and needAnswer
                            // false.
                            quesList.addAll(caseBean.getResult().getQuesList());
                            for (int i = 0; i < quesList.size(); i++) {
                                if (!(quesList.get(i).getAnswerId() == null || quesList.get(i).getAnswerId().equals(""))) {
                                    AnswerList item = new AnswerList();
                                    item.setId("" + i);
                                    item.setSelected(-1);
                                    item.setContent(quesList.get(i).getContent());
                                    item.setQuesId(quesList.get(i).getQuesId());
                                    item.setAnswerId(quesList.get(i).getAnswerId());
                                    questionAnswers.add(item);
                                }
                                answerList.addAll(caseBean.getResult().getQuesList().get(i).getAnswerList());
                            }
                            currentIndex = quesList.size() - 1;
                            questionView.setText("您的诊断可以直接查看结果");
                            progressView.setText("进度  " + 0 + "/" + 0);
                            progressBar.setMax(100);
                            progressBar.setProgress(100);
                            nextButton.setVisibility(View.VISIBLE);
                            needAnswer = false;
                            preButton.setVisibility(View.GONE);
                            viewSwitcher.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtil.show(AnswerCaseActivity.this, caseBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(AnswerCaseActivity.this, "数据请求异常，请稍后再试！");
                }
            }
        });
    }

    /**
     * 显示当前问题
     */
    private void showCurrentQuestion() {
        // Progress is shown 1-based. Example: index 2 of 5 questions shows "3/5", with the bar at
        // 3 of a maximum of 5.
        questionView.setText(quesList.get(currentIndex).getContent());
        progressView.setText("进度  " + (currentIndex + 1) + "/" + quesList.size());
        progressBar.setMax(quesList.size());
        progressBar.setProgress(currentIndex + 1);
        final List<AnswerCaseAnswerList> answers = quesList.get(currentIndex).getAnswerList();
        // The adapter gets the index and the shared records so it can mark the answer already
        // chosen for this question.
        answerAdapter = new AnswerCaseAdapter(AnswerCaseActivity.this, currentIndex, answers, questionAnswers);
        listView.setAdapter(answerAdapter);
        // Resizes the list to fit its items, since it sits inside the page's ScrollView.
        ListViewHelper.setListViewHeight(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The record takes the tapped position and answer id, and its content is
                // overwritten with the answer's text.
                questionAnswers.get(currentIndex).setSelected(position);
                questionAnswers.get(currentIndex).setAnswerId(answers.get(position).getAnswerId());
                questionAnswers.get(currentIndex).setContent(answers.get(position).getContent());
                answerAdapter.notifyDataSetChanged();
                // Exclusions are applied before advancing, so that moveToQuestion sees the ids
                // this answer rules out.
                updateExcludedQuestions(position);
                setForwardAnimation();
                // selected was just set to a position of at least 0, so in practice this only
                // checks needAnswer.
                if (needAnswer && -1 != questionAnswers.get(currentIndex).getSelected()) {
                    currentIndex++;
                    try {
                        // Advancing may run past the last question and clear needAnswer. In that
                        // case no new question is drawn and only the next button appears.
                        moveToQuestion(1);
                    } catch (Exception e) {
                        System.out.println(e);
                    }
                    if (needAnswer) {
                        Log.v("test", "检查完毕下一题 " + currentIndex);
                        showCurrentQuestion();
                        //跳转一个题目,滑动到页面顶部
                        scrollView.scrollTo(0, 0);
                        viewSwitcher.showNext();
                    } else {
                        nextButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // The first question has neither button; every later one shows both.
        if (currentIndex == 0) {
            preButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        } else {
            preButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新问题与关联问题的map
     *
     * @param position listView索引
     */
    private void updateExcludedQuestions(int position) {
        // The question id and each excluded id must parse as integers. The answer read is the one
        // at position in the current question's list.
        int questionId = Integer.valueOf(quesList.get(currentIndex).getQuesId());// 单个问题id
        String excOlds = quesList.get(currentIndex).getAnswerList().get(position).getExcQId();
        String excId = excOlds;// 需排除的问题id

        Logger.log("questionId    " + questionId);
        Logger.log("excOlds    " + excOlds);
        // A null excQId leaves any earlier entry for this question in place. An empty one removes
        // the entry, and any other value replaces it.
        if (excId != null) {
            excQuestionMap.put(questionId, excId);
            if ("".equals(excId)) {
                excQuestionMap.remove(questionId);
            }
        }
        Iterator<Map.Entry<Integer, String>> it = excQuestionMap.entrySet().iterator();
        // The flat list is rebuilt from the whole map each time. Example: {3:"5,7", 4:"9"} gives
        // [5, 7, 9].
        excludedQuestionIds = new ArrayList<Integer>();
        while (it.hasNext()) {
            String[] ids = it.next().getValue().split(",");
            for (int j = 0; j < ids.length; j++) {
                excludedQuestionIds.add(Integer.parseInt(ids[j]));
            }
        }

    }

    /**
     * 计算当前索引
     *
     * @param position 移动方向，1向后，-1向前
     * @throws Exception 向前越过第一题时抛出
     */
    private void moveToQuestion(int position) throws Exception {

        // 如果当前索引小于问题列表
        Logger.log("当前idd " + currentIndex + "    总题数 " + quesList.size());
        // Recursive. In range, it skips server-answered and excluded questions in the given
        // direction; past the end, it finishes the questionnaire.
        if (currentIndex < quesList.size()) {
            // A server-provided answer counts as given: its exclusions are applied, the index
            // steps on, and the rest of the walk goes to the recursive call.
            if (!questionAnswers.get(currentIndex).getListAnswerId().equals("-1")) {
                Logger.log("ListAnswerId     " + questionAnswers.get(currentIndex).getListAnswerId());
                for (int i = 0; i < quesList.get(currentIndex).getAnswerList().size(); i++) {
                    if (questionAnswers.get(currentIndex).getListAnswerId().equals(quesList.get(currentIndex).getAnswerList().get(i).getAnswerId())) {
                        updateExcludedQuestions(i);

                        if (1 == position) {
                            currentIndex++;
                        } else if (-1 == position) {
                            currentIndex--;
                            // Going back past the first question resets the index to 0 and throws,
                            // and callers treat that as the start of the list.
                            if (currentIndex == -1) {
                                currentIndex = 0;
                                throw new Exception();
                            }
                        }
                        moveToQuestion(position);
                        return;
                    }
                }
            }
            int questionId = Integer.valueOf(quesList.get(currentIndex).getQuesId());
            Logger.log("questionId     " + questionId + "         " + excludedQuestionIds.size() + "         " + currentIndex);

            // Reaching an unanswered question means input is needed again, unless the exclusion
            // check below moves on.
            needAnswer = true;
            // questionId是否在需排除的id列表里
            for (int i = 0; i < excludedQuestionIds.size(); i++) {
                Logger.log(i + "    questionId " + questionId + " exc " + excludedQuestionIds.get(i));
                // 如果是
                if (questionId == excludedQuestionIds.get(i)) {

                    if (1 == position) {
                        Logger.log("++++++++++++++++++++++1");
                        currentIndex++;
                    } else if (-1 == position) {
                        Logger.log("----------------------1");
                        currentIndex--;
                        if (currentIndex == -1) {
                            currentIndex = 0;
                            throw new Exception();
                        }
                    }

                    moveToQuestion(position);
                    break;
                }
            }

        } else {
            // Past the end there is nothing left to ask. The index steps back to the last question
            // not excluded. Example: with 4 questions and question 3 excluded, index 4 ends at 2.
            // It never goes below 0.
            Log.v("test", "数组可能越界");
            needAnswer = false;
            ToastUtil.show(AnswerCaseActivity.this, "已了解您全部情况，请点击查看结果");
            currentIndex = currentIndex - 1;
            while (currentIndex > 0 && excludedQuestionIds.contains(Integer.valueOf(quesList.get(currentIndex).getQuesId()))) {
                currentIndex = currentIndex - 1;
            }
        }
    }

    /**
     * 向前按钮动画
     */
    public void setForwardAnimation() {
        // Forward moves slide the new view in from the right; each tap on an answer sets this
        // again, after a back step has switched it.
        viewSwitcher.setInAnimation(AnswerCaseActivity.this, R.anim.slide_in_right);
        viewSwitcher.setOutAnimation(AnswerCaseActivity.this, R.anim.slide_out_left);
    }

    /**
     * 向后按钮动画
     */
    public void setBackAnimation() {
        // Back moves slide the new view in from the left; the back button sets this before calling
        // showPrevious.
        viewSwitcher.setInAnimation(AnswerCaseActivity.this, R.anim.slide_in_left);
        viewSwitcher.setOutAnimation(AnswerCaseActivity.this, R.anim.slide_out_right);
    }

    @Override
    protected void initOther() {

    }

    /**
     * 显示数据加载loading
     */
    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog(AnswerCaseActivity.this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    private void confirmExit() {
        // Leaving discards all answers, so exiting asks for confirmation first.
        new ConfirmDialog(AnswerCaseActivity.this, R.style.dialog, "离开会丢失目前您的数据信息", new ConfirmDialog.ConfirmListener() {

            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // 离开 (confirm) leaves the screen; 我再想想 just closes the dialog.
                if (!confirm) {
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    finish();
                }
            }
        }).setConfirmText("离开").setCancelText("我再想想").setTitle("提示").show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the same confirmation instead of leaving; the superclass handler is
        // never called for any key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
        }
        return false;
    }


}
