/*
 * Robolectric tests that drive the diagnosis-record, record-detail and medication-feedback screens
 * against a local BackendServer. Before each test the server is started and the "lzb" prefs get a
 * userId and nickname; after each test the server is stopped. Each test opens a screen, waits with
 * Await.until for its asynchronous load to fill rows or text, then checks what is shown and which
 * intent the next click starts. The feedback tests go through giveFeedback, which answers the
 * questionnaire in the UI and then reads back what the server stored, so the server's records
 * store is the shared state the assertions inspect.
 */
package com.minelio.lvzhoupurse.diagnose;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ProgressBar;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.Await;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.diagnose.feedback.MedicineFeedBackActivity;
import com.minelio.lvzhoupurse.diagnose.feedback.MedicineFeedBackDetailActivity;
import com.minelio.lvzhoupurse.diagnose.history.AddMedicineActivity;
import com.minelio.lvzhoupurse.diagnose.history.DiagnosticDetailActivity;
import com.minelio.lvzhoupurse.diagnose.history.DiagnosticHistoryActivity;
import com.minelio.lvzhoupurse.diagnose.history.HistoryDetailsActivity;
import com.minelio.lvzhoupurse.diagnose.history.NewDiagnosticHistoryActivity;
import com.minelio.lvzhoupurse.diagnose.result.ResultInspectActivity;
import com.minelio.lvzhoupurse.doctorsadvice.NewDiagnosticDetailActivity;
import com.minelio.lvzhoupurse.server.BackendServer;
import com.minelio.lvzhoupurse.server.RecordsApi;
import com.minelio.lvzhoupurse.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import butterknife.internal.DebounceReset;

import static com.minelio.lvzhoupurse.pay.PayTestKit.backAsksBeforeLeaving;
import static com.minelio.lvzhoupurse.pay.PayTestKit.open;
import static com.minelio.lvzhoupurse.pay.PayTestKit.row;
import static com.minelio.lvzhoupurse.pay.PayTestKit.rows;
import static com.minelio.lvzhoupurse.pay.PayTestKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J17-J23: diagnosis records, a record's detail, medication feedback and the factors before and after. */
@RunWith(RobolectricTestRunner.class)
public class RecordsJobsTest {
    /** consumer01's paid insomnia record of records.json. */
    private static final String INSOMNIA = "MR202403020001";
    /**
     * A new server is built in every start call; tests read its records.feedbacks list directly to
     * see what the screens sent.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // The server is started before any screen opens, so the requests made in onCreate find it
        // listening.
        server = new BackendServer();
        server.start();
        // Resets Butter Knife's shared click debounce, so the clicks this test performs are not
        // dropped as repeats of clicks from an earlier test.
        DebounceReset.reset();
        // The userId chooses whose records the server returns, and the nickname is what a sent
        // feedback is expected to carry as feedbackPerson.
        PrefsHelper prefs = new PrefsHelper(RuntimeEnvironment.getApplication(), "lzb");
        prefs.save(new PrefsHelper.PrefEntry("userId", "100001"));
        prefs.save(new PrefsHelper.PrefEntry("nickname", "小绿"));
    }

    @After
    public void stop() {
        // Stops the server, so each server lives only as long as its test.
        server.stop();
    }

    /**
     * Opens the feedback questionnaire for the insomnia record with every extra the detail screen
     * would pass, and returns it once its questions are shown.
     */
    private static AddMedicineActivity feedbackScreen() {
        AddMedicineActivity aty = open(AddMedicineActivity.class, "projectName", "失眠", "projectCreateDate", "2024-03-02 10:15:00",
                "recordId", INSOMNIA, "diseaseId", "1", "historyId", "H1001", "recordFrom", "1");
        // Questions load asynchronously, and clicking an answer row before this would find no row
        // at all.
        Await.until(() -> rows(aty, R.id.mRecyclerView) > 0);
        return aty;
    }

    /** J19: answers the questionnaire (answer rows by position) and sends it; returns the feedback kept. */
    private RecordsApi.Feedback giveFeedback(int... answers) {
        // Each loop pass picks one answer on the question currently shown and commits it, which
        // moves on to the next question. For example, giveFeedback(0, 1) picks option 0 on
        // question 1 and option 1 on question 2, which the server stores as answerIds 11 and 22.
        AddMedicineActivity aty = feedbackScreen();
        for (int answer : answers) {
            row(aty, R.id.mRecyclerView, answer).findViewById(R.id.ll_select_content).performClick();
            aty.findViewById(R.id.btn_commit_feed).performClick();
        }
        // The send is asynchronous, so this waits with peek, which leaves the started intent in
        // place; getNextStartedActivity then consumes it.
        Await.until(() -> shadowOf(aty).peekNextStartedActivity() != null);
        Intent detail = shadowOf(aty).getNextStartedActivity();
        assertEquals(DiagnosticDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(INSOMNIA, detail.getStringExtra("recordId"));
        // Takes the last stored feedback, so this depends on the server appending each new
        // feedback at the end of the list.
        return server.records.feedbacks.get(server.records.feedbacks.size() - 1);
    }

    @Test
    public void myRecordsListTheNewAnalysisFirstAndOpenTheirDetail() {
        // Running an analysis first adds a new record, and that record is the one expected to lead
        // the history list.
        ResultInspectActivity analysis = open(ResultInspectActivity.class,
                "diseaseId", "2", "quesAndAns", "201_2011,202_2022", "userType", "1", "cnName", "慢性胃炎");
        // Once the price text shows the currency sign, the analysis request has been answered, so
        // its record exists on the server before the history list is opened.
        Await.until(() -> text(analysis.getWindow().getDecorView(), R.id.result_payment).contains("元"));

        DiagnosticHistoryActivity aty = open(DiagnosticHistoryActivity.class);
        // Expects exactly three rows: the new analysis plus the records the server already held.
        Await.until(() -> rows(aty, R.id.diagnostic_history_recycleView) == 3);
        assertEquals("诊疗记录", text(aty.getWindow().getDecorView(), R.id.title_name));
        // Row 0 must be the analysis just made, so the list is sorted newest first.
        View newest = row(aty, R.id.diagnostic_history_recycleView, 0);
        assertEquals("慢性胃炎", text(newest, R.id.history_list_name));
        assertEquals("主要因子：湿阻", text(newest, R.id.history_list_diagnosis));
        View oldest = row(aty, R.id.diagnostic_history_recycleView, 2);
        assertEquals("2024-03-02 10:15:00", text(oldest, R.id.history_list_time));
        assertEquals("主要因子：阴虚", text(oldest, R.id.history_list_diagnosis));

        oldest.performClick();
        // The click starts the detail screen synchronously, so no wait is needed before reading
        // the intent.
        Intent detail = shadowOf(aty).getNextStartedActivity();
        assertEquals(DiagnosticDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(INSOMNIA, detail.getStringExtra("recordId"));
        assertEquals("H1001", detail.getStringExtra("historyId"));
    }

    @Test
    public void aPaidRecordShowsItsDecoctionAndItsLatestFeedback() {
        // Opened with recordFrom "1", the same value feedbackScreen uses for this record.
        DiagnosticDetailActivity aty = open(DiagnosticDetailActivity.class, "historyId", "H1001", "recordId", INSOMNIA, "recordFrom", "1");
        View screen = aty.getWindow().getDecorView();
        Await.until(() -> text(screen, R.id.tv_zl_detail_name).equals("失眠"));
        assertEquals("王志远", text(screen, R.id.tv_zl_detail_doctor));
        assertEquals("绿洲中医馆（东城店）", text(screen, R.id.tv_zl_detail_address));
        // The factor bar shows the record's current value, 38; HistoryDetailsActivity shows the
        // same 38 beside the earlier value.
        assertEquals(38, ((ProgressBar) aty.findViewById(R.id.result_pay_yinxu_new)).getProgress());
        TabLayout tabs = aty.findViewById(R.id.tabLayout);
        // The tab and the feedback list fill in after the header, so both are awaited together.
        Await.until(() -> tabs.getTabCount() == 1 && rows(aty, R.id.mRecyclerView1) > 0);
        assertEquals("中药饮片", tabs.getTabAt(0).getText().toString());
        assertEquals("7剂，每日一剂。", text(screen, R.id.tv_fy_num));
        // mRecyclerView holds the decoction's four herbs, and mRecyclerView1 holds the record's
        // two feedback entries, newest first.
        assertEquals(4, rows(aty, R.id.mRecyclerView));
        assertEquals("酸枣仁  15g", text(row(aty, R.id.mRecyclerView, 0), R.id.tv_zlfa));
        assertEquals(2, rows(aty, R.id.mRecyclerView1));
        assertEquals("略有改善", text(row(aty, R.id.mRecyclerView1, 0), R.id.tv_problem_content));

        // The feedback button hands the record's name and disease id to the questionnaire, and
        // feedbackScreen opens it with these same values.
        aty.findViewById(R.id.btn_fuyao_fankui).performClick();
        Intent feedback = shadowOf(aty).getNextStartedActivity();
        assertEquals(AddMedicineActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("失眠", feedback.getStringExtra("projectName"));
        assertEquals("1", feedback.getStringExtra("diseaseId"));
    }

    @Test
    public void medicationFeedbackIsKeptWithTheAnswersChosen() {
        // The chosen positions (0, 1) map to answerIds 11 and 22. The stored recordFrom is 2, even
        // though feedbackScreen opened the screen with "1".
        RecordsApi.Feedback sent = giveFeedback(0, 1);
        assertEquals(INSOMNIA, sent.recordId);
        assertEquals("小绿", sent.feedbackPerson);
        assertEquals(2, sent.recordFrom);
        assertEquals(11, sent.answers.get(0).answerId);
        assertEquals(22, sent.answers.get(1).answerId);
    }

    @Test
    public void feedbackWithNoAnswerChosenIsRefused() {
        AddMedicineActivity aty = feedbackScreen();
        // The count is taken before the click, so the check below is about growth rather than an
        // absolute number.
        int kept = server.records.feedbacks.size();
        // With nothing selected, commit must neither advance the question nor send anything.
        aty.findViewById(R.id.btn_commit_feed).performClick();
        assertEquals("请选择一个答案", ShadowToast.getTextOfLatestToast());
        assertEquals("1、服药后您的睡眠情况如何？", text(aty.getWindow().getDecorView(), R.id.tv_problem_name));
        assertEquals(kept, server.records.feedbacks.size());
        assertNull(shadowOf(aty).getNextStartedActivity());
        // Pressing back on the unfinished questionnaire asks for confirmation, and answering "是"
        // is expected to let the screen close.
        backAsksBeforeLeaving(aty, "是");
    }

    @Test
    public void feedbackQuestionsTheServerRefusesLeaveNoLoadingDialogUp() {
        // Overwrites the userId that start saved, so the questionnaire request is made for a user
        // the server refuses.
        new PrefsHelper(RuntimeEnvironment.getApplication(), "lzb").save(new PrefsHelper.PrefEntry("userId", "999999"));
        AddMedicineActivity aty = open(AddMedicineActivity.class, "projectName", "失眠", "projectCreateDate", "2024-03-02 10:15:00", "recordId", INSOMNIA, "diseaseId", "1");
        Await.until(() -> true);
        // A refused request leaves the question list empty.
        assertEquals(0, rows(aty, R.id.mRecyclerView));
        // getLatestDialog returns a dialog only if one was shown, so this also requires the
        // loading dialog to have appeared and then been dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void myFeedbackRecordsListWhatWasSent() {
        // Sends a feedback first, so the list holds this patient's entry plus a doctor's entry.
        RecordsApi.Feedback sent = giveFeedback(1, 0);
        MedicineFeedBackActivity aty = open(MedicineFeedBackActivity.class);
        Await.until(() -> rows(aty, R.id.diagnostic_history_recycleView) == 2);
        View mine = row(aty, R.id.diagnostic_history_recycleView, 0);
        // Row 0 is the feedback just sent, and its source line is built from the nickname and the
        // word for patient.
        assertEquals("反馈项目：失眠", text(mine, R.id.tv_project_name));
        assertEquals("反馈来源：小绿/患者", text(mine, R.id.tv_feedback_sources));
        assertEquals("反馈来源：王志远/医生", text(row(aty, R.id.diagnostic_history_recycleView, 1), R.id.tv_feedback_sources));

        mine.performClick();
        Intent detail = shadowOf(aty).getNextStartedActivity();
        assertEquals(MedicineFeedBackDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The row passes the stored feedback's id as the int extra glareFeedbackId; the default 0
        // is only returned if the extra is missing.
        assertEquals(sent.id, detail.getIntExtra("glareFeedbackId", 0));
    }

    @Test
    public void oneFeedbackRecordShowsItsAnswers() {
        // Option 2 on both questions is expected to come back as the answer texts checked below.
        RecordsApi.Feedback sent = giveFeedback(2, 2);
        // Builds the intent the feedback list would send: the feedback id, the project name, and
        // the stored createDate as the time.
        Intent intent = new Intent().putExtra("glareFeedbackId", sent.id).putExtra("problemName", "失眠")
                .putExtra("problemTime", sent.createDate);
        MedicineFeedBackDetailActivity aty = Robolectric.buildActivity(MedicineFeedBackDetailActivity.class, intent).setup().get();
        // Two rows, one per answered question, each showing the question and the answer chosen.
        Await.until(() -> rows(aty, R.id.diagnostic_history_recycleView) == 2);
        View first = row(aty, R.id.diagnostic_history_recycleView, 0);
        assertEquals("1、服药后您的睡眠情况如何？", text(first, R.id.tv_problem_name));
        assertEquals("没有变化", text(first, R.id.tv_problem_detail));
        assertEquals("头晕乏力", text(row(aty, R.id.diagnostic_history_recycleView, 1), R.id.tv_problem_detail));
        assertEquals("反馈项目：失眠", text(aty.getWindow().getDecorView(), R.id.tv_fankui_poject));
    }

    @Test
    public void myDoctorVisitsAreListedNewestFirst() {
        // Lists the user's consultations; the row with the later time comes first.
        NewDiagnosticHistoryActivity aty = open(NewDiagnosticHistoryActivity.class);
        Await.until(() -> rows(aty, R.id.xRecyclerView) == 2);
        View newest = row(aty, R.id.xRecyclerView, 0);
        assertEquals("诊疗时间：2024-04-10 14:00", text(newest, R.id.tv_diagnostic_time));
        assertEquals("诊疗医师：赵医师", text(newest, R.id.tv_diagnostic_doctor));
        assertEquals("就诊医院：绿洲中医馆（西城店）", text(newest, R.id.tv_diagnostic_hospital));
        assertEquals("诊疗医师：王志远", text(row(aty, R.id.xRecyclerView, 1), R.id.tv_diagnostic_doctor));

        // The row passes its reservation id as a String extra, "502" for the newest visit.
        newest.performClick();
        Intent detail = shadowOf(aty).getNextStartedActivity();
        assertEquals(NewDiagnosticDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("502", detail.getStringExtra("reservationId"));
    }

    @Test
    public void leavingMyDoctorVisitsRightAfterALoadMoreIsSafe() {
        // Built through a controller so that the test can drive the lifecycle itself.
        ActivityController<NewDiagnosticHistoryActivity> screen = Robolectric.buildActivity(NewDiagnosticHistoryActivity.class).setup();
        NewDiagnosticHistoryActivity aty = screen.get();
        Await.until(() -> rows(aty, R.id.xRecyclerView) == 2);
        // Every row fits on the screen, so no scroll reaches the end: the list's load-more is called as it would be.
        ReflectionHelpers.<XRecyclerView.LoadingListener>getField(aty.findViewById(R.id.xRecyclerView), "loadingListener").onLoadMore();
        // The screen is destroyed while the load-more request may still be waiting for its reply.
        screen.pause().stop().destroy();
        // Runs the main looper for a second of virtual time so that any late reply is delivered to
        // the destroyed screen; the test passes if nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aRecordComparesItsFactorsBeforeAndAfter() {
        // Shows the record's factors with the current and earlier values side by side.
        HistoryDetailsActivity aty = open(HistoryDetailsActivity.class, "recordId", INSOMNIA, "diseaseName", "失眠");
        View screen = aty.getWindow().getDecorView();
        // The summary text appears only once the comparison has loaded, so an empty text means the
        // reply has not arrived yet.
        Await.until(() -> text(screen, R.id.result_insect_better).length() > 0);
        assertEquals("失眠", text(screen, R.id.title_name));
        // The summary counts the factors that improved (6) and the ones that turned abnormal (0).
        assertEquals("有6项数据已经明显好转，请继续努力，您的健康指日可待；", text(screen, R.id.result_insect_better));
        assertEquals("有0项数据出现异常，请及时联系医生获取帮助！", text(screen, R.id.result_insect_unusual));
        assertEquals(38, ((ProgressBar) aty.findViewById(R.id.result_pay_yinxu_new)).getProgress());
        // For the same factor the earlier value is 52 and the current one is 38, the bar pair the
        // comparison is built on.
        assertEquals(52, ((ProgressBar) aty.findViewById(R.id.result_pay_yinxu_old)).getProgress());
    }
}
