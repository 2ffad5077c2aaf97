/*
 * Robolectric tests walk the intelligent-diagnosis flow: agreement, disease list, questionnaire,
 * analysis, payment by points or WeChat, the paid plan and a paper page. Each test runs against a
 * BackendServer started before it and stopped after it. Assertions read the server's diagnose
 * records, user points and ledger. The helpers sign in by writing a userId to the "lzb"
 * preferences and click through screens, waiting with Await. order() runs the analysis and presses
 * its pay button, returning the pay-screen intent that later tests open and whose extras they
 * compare with server state.
 */
package com.minelio.lvzhoupurse.diagnose;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.minelio.lvzhoupurse.Await;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.diagnose.intelligence.DiagnoseIntelligenceActivity;
import com.minelio.lvzhoupurse.diagnose.intelligence.MainAgreement;
import com.minelio.lvzhoupurse.diagnose.intelligence.answer.AnswerCaseActivity;
import com.minelio.lvzhoupurse.diagnose.intelligence.answer.AnswerImageLarge;
import com.minelio.lvzhoupurse.diagnose.pay.PayMethodAnswerActivity;
import com.minelio.lvzhoupurse.diagnose.result.PayDiagnosticDetailActivity;
import com.minelio.lvzhoupurse.diagnose.result.PayPaperActivity;
import com.minelio.lvzhoupurse.diagnose.result.ResultInspectActivity;
import com.minelio.lvzhoupurse.server.BackendServer;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.wxapi.WXPayEntryActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;

import butterknife.internal.DebounceReset;

import static com.minelio.lvzhoupurse.pay.PayTestKit.backAsksBeforeLeaving;
import static com.minelio.lvzhoupurse.pay.PayTestKit.layout;
import static com.minelio.lvzhoupurse.pay.PayTestKit.open;
import static com.minelio.lvzhoupurse.pay.PayTestKit.row;
import static com.minelio.lvzhoupurse.pay.PayTestKit.rows;
import static com.minelio.lvzhoupurse.pay.PayTestKit.extras;
import static com.minelio.lvzhoupurse.pay.PayTestKit.text;
import static com.minelio.lvzhoupurse.pay.PayTestKit.toast;
import static com.minelio.lvzhoupurse.pay.PayTestKit.next;
import static com.minelio.lvzhoupurse.pay.PayTestKit.typePassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9-J16 and X1: intelligent diagnosis, from the agreement to the paid plan and its papers, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DiagnoseJobsTest {
    /** Insomnia answered "not hard to fall asleep" (which makes question 102 unnecessary), "cold hands", "thick coating". */
    private static final String INSOMNIA = "101_1013,103_1031,104_1041";
    /**
     * A fresh server for each test, so records, points and ledger entries from one test never
     * reach another.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // Started before any screen opens, so the first request a screen makes already finds it
        // running.
        server = new BackendServer();
        server.start();
        // Resets the shared debounce state of Butter Knife click handling, so a click in an
        // earlier test cannot hold back the first click of this one.
        DebounceReset.reset();
        // The system creates the manifest's providers; Robolectric does not, and Picasso.get() takes its context from one.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stop() {
        // Stopped after every test so the next test's start() can start a new one.
        server.stop();
        com.c.a.a.b.answerPaid(false);
    }

    private static void signedIn(String userId) {
        // The userId picks the account: 100001 pays with points, while 100003 is told it has no
        // points account and must use WeChat.
        new PrefsHelper(RuntimeEnvironment.getApplication(), "lzb").save(new PrefsHelper.PrefEntry("userId", userId));
    }

    private static int progress(Activity a, int id) {
        // Returns the bar's current progress value, which the tests compare with the analysis
        // factors.
        return ((ProgressBar) a.findViewById(id)).getProgress();
    }

    /** Clicks and waits for the answer: a toast, a started screen or the screen closing. */
    private static void click(Activity a, int id) {
        // Without the reset, an older toast would end the wait below at once, before this click
        // had any effect.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // Each click in these tests ends in one of three ways, so the wait covers them all and
        // returns as soon as any one happens.
        Await.until(() -> ShadowToast.getLatestToast() != null || shadowOf(a).peekNextStartedActivity() != null || a.isFinishing());
    }

    /** Picks an option of the question on screen. */
    private static void choose(AnswerCaseActivity a, int position) {
        // Clears toasts so that a toast() read after choosing comes from this choice; the row view
        // is passed as null and only the position counts.
        ShadowToast.reset();
        ((ListView) a.findViewById(R.id.answer_case_listview)).performItemClick(null, position, position);
    }

    private static AnswerCaseActivity questionnaire() {
        // Disease 1 is insomnia, opened as user type 1, as in the disease list.
        AnswerCaseActivity aty = open(AnswerCaseActivity.class, extras("diseaseId", "1", "userType", "1", "cnName", "失眠"));
        // The first question's text shows the questions have loaded, so choosing can start.
        Await.until(() -> "您入睡困难吗？".equals(text(aty, R.id.answer_case_question)));
        return aty;
    }

    /** Runs the analysis of these answers and orders its plan: the intent of the pay screen. */
    private static Intent order(String diseaseId, String cnName, String quesAndAns) {
        ResultInspectActivity aty = open(ResultInspectActivity.class,
                extras("diseaseId", diseaseId, "quesAndAns", quesAndAns, "userType", "1", "cnName", cnName));
        // The price text only appears on the pay button once the analysis has arrived, so clicking
        // earlier could do nothing.
        Await.until(() -> text(aty, R.id.result_payment).contains("元"));
        click(aty, R.id.result_payment);
        // Returns the intent that the result screen started for the pay screen. Its extras carry
        // recordId, orderCode, dealId and amount, which the callers read.
        return next(aty, PayMethodAnswerActivity.class);
    }

    @Test
    public void acceptingTheAgreementOpensTheDiseaseList() {
        MainAgreement aty = open(MainAgreement.class, new Intent());
        assertEquals("晴川智能医生系统", text(aty, R.id.title_name));
        aty.findViewById(R.id.user_agreement).performClick();
        // Accepting starts the disease list and closes the agreement behind it.
        next(aty, DiagnoseIntelligenceActivity.class);
        assertTrue(aty.isFinishing());
    }

    @Test
    public void anOpenDiseaseStartsItsQuestionnaire() {
        signedIn("100001");
        DiagnoseIntelligenceActivity aty = open(DiagnoseIntelligenceActivity.class, new Intent());
        // The server lists three diseases; row 2 is not open yet, and row 0, insomnia, costs 30元.
        Await.until(() -> rows(aty, R.id.home_diagnosis_recycleView) == 3);
        View hypertension = row(aty, R.id.home_diagnosis_recycleView, 2);
        assertEquals("高血压", ((TextView) hypertension.findViewById(R.id.home_diagnosis_itme_name)).getText().toString());
        hypertension.performClick();
        assertEquals("该疾病暂未开通！", toast());
        View insomnia = row(aty, R.id.home_diagnosis_recycleView, 0);
        assertEquals("30元", ((TextView) insomnia.findViewById(R.id.home_diagnosis_itme_price)).getText().toString());
        insomnia.performClick();
        Intent answer = next(aty, AnswerCaseActivity.class);
        assertEquals("1", answer.getStringExtra("diseaseId"));
        assertEquals("失眠", answer.getStringExtra("cnName"));
    }

    @Test
    public void answeringEveryNeededQuestionOpensTheAnalysis() {
        signedIn("100001");
        AnswerCaseActivity aty = questionnaire();
        assertEquals("失眠诊断", text(aty, R.id.title_name));
        // Option 2 of question 101 is answer 1013. It skips question 102, so the next question
        // shown is the third of four.
        choose(aty, 2);
        assertEquals("您是否怕冷、手脚发凉？", text(aty, R.id.answer_case_question));
        assertEquals("进度  3/4", text(aty, R.id.answer_case_progress));
        // Pressing next before all needed questions are answered only warns and starts no screen.
        click(aty, R.id.answer_case_next);
        assertEquals("还有重要问题需要回答，否则影响智能专家的判断", toast());
        assertNull(shadowOf(aty).peekNextStartedActivity());
        // Option 0 of questions 103 and 104 gives 1031 and 1041. After the last one, a toast asks
        // the user to view the result.
        choose(aty, 0);
        choose(aty, 0);
        assertEquals("已了解您全部情况，请点击查看结果", toast());
        click(aty, R.id.answer_case_next);
        Intent result = next(aty, ResultInspectActivity.class);
        // Answers are joined as question_option pairs in order, separated by commas, with the
        // skipped question left out.
        assertEquals(INSOMNIA, result.getStringExtra("quesAndAns"));
        assertTrue(aty.isFinishing());
    }

    @Test
    public void anOptionsPictureOpensFullScreenUntilTouched() {
        signedIn("100001");
        AnswerCaseActivity aty = questionnaire();
        // These choices reach question 104, whose options carry pictures.
        choose(aty, 2);
        choose(aty, 0);
        ListView options = aty.findViewById(R.id.answer_case_listview);
        // The adapter builds a fresh row for option 0, and its picture's click handler is used
        // directly.
        options.getAdapter().getView(0, null, options).findViewById(R.id.anser_image).performClick();
        Intent picture = next(aty, AnswerImageLarge.class);
        assertEquals("https://img1.cdn.example/files/tongue/thick_500.png", picture.getStringExtra("url"));
        AnswerImageLarge large = open(AnswerImageLarge.class, picture);
        // Any touch-down on the full-screen picture closes it.
        large.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(large.isFinishing());
        // Back on the questionnaire asks first, and its "离开" button confirms leaving.
        backAsksBeforeLeaving(aty, "离开");
    }

    @Test
    public void theAnalysisShowsTheFactorsAndOrdersThePlan() {
        signedIn("100001");
        ResultInspectActivity aty = open(ResultInspectActivity.class,
                extras("diseaseId", "1", "quesAndAns", INSOMNIA, "userType", "1", "cnName", "失眠"));
        Await.until(() -> text(aty, R.id.result_payment).contains("元"));
        assertEquals("失眠分析结果", text(aty, R.id.title_name));
        assertEquals("付费30元继续阅读", text(aty, R.id.result_payment));
        assertEquals("有2项数据出现异常，请及时联系医生获取帮助！", text(aty, R.id.result_insect_unusual));
        // Factor scores of 45, 45 and 10 show as bar progress; two of them are flagged as abnormal
        // above.
        assertEquals(45, progress(aty, R.id.result_pay_yangxu_new));
        assertEquals(45, progress(aty, R.id.result_pay_shizu_new));
        assertEquals(10, progress(aty, R.id.result_pay_changxie_new));
        click(aty, R.id.result_payment);
        Intent pay = next(aty, PayMethodAnswerActivity.class);
        // 30元 is passed as 3000, that is, in hundredths of a yuan.
        assertEquals("3000", pay.getStringExtra("amount"));
        // The record id is that of the first record the server created for the analysis.
        assertEquals(server.diagnose.records.get(0).recordId, pay.getStringExtra("recordId"));
        backAsksBeforeLeaving(aty, "确定退出");
    }

    @Test
    public void pointsAndThePaymentPasswordPayForThePlan() {
        signedIn("100001");
        Intent order = order("1", "失眠", INSOMNIA);
        PayMethodAnswerActivity aty = open(PayMethodAnswerActivity.class, order);
        // The self-pay line is filled once the points balance arrives, so the prices are read only
        // after that.
        Await.until(() -> text(aty, R.id.pay_method_suanni_price).length() > 0);
        assertEquals("¥ 30.00", text(aty, R.id.pay_method_price));
        assertEquals("（自付：30.000000）", text(aty, R.id.pay_method_suanni_price));
        aty.findViewById(R.id.pay_method_suanni).performClick();
        // A wrong password must leave the balance at 100 points untouched.
        typePassword(aty, "111111");
        assertEquals("支付密码错误", toast());
        assertEquals(new BigDecimal("100"), server.user("consumer01").points);
        aty.findViewById(R.id.pay_method_suanni).performClick();
        // With the right password, 100 - 30 leaves 70.00 points, the record turns paid, and the
        // ledger gets a 30.00 entry under the order code.
        typePassword(aty, "123456");
        assertEquals("支付成功", toast());
        Intent plan = next(aty, PayDiagnosticDetailActivity.class);
        assertEquals(order.getStringExtra("recordId"), plan.getStringExtra("recordId"));
        assertEquals(new BigDecimal("70.00"), server.user("consumer01").points);
        assertTrue(server.diagnose.record(order.getStringExtra("recordId")).paid);
        BackendServer.Entry paid = server.ledger.get("100001").get(0);
        assertEquals("30.00", paid.amount);
        assertEquals(order.getStringExtra("orderCode"), paid.code);
    }

    @Test
    public void aFreePlanOpensWithoutPayment() {
        signedIn("100001");
        // Disease 2 has a free plan, so the pay choices are hidden and a single button opens the
        // plan.
        Intent order = order("2", "慢性胃炎", "201_2011,202_2021");
        PayMethodAnswerActivity aty = open(PayMethodAnswerActivity.class, order);
        assertEquals("支付", text(aty, R.id.title_name));
        assertEquals(View.GONE, aty.findViewById(R.id.pay_all).getVisibility());
        aty.findViewById(R.id.pay_look_result).performClick();
        assertEquals(order.getStringExtra("recordId"), next(aty, PayDiagnosticDetailActivity.class).getStringExtra("recordId"));
        assertTrue(aty.isFinishing());
    }

    @Test
    public void weChatPayShowsItsResultAndAPaidOneOpensThePlan() {
        signedIn("100003");
        Intent order = order("1", "失眠", INSOMNIA);
        PayMethodAnswerActivity aty = open(PayMethodAnswerActivity.class, order);
        // User 100003 has no points account, so only the WeChat choice is usable.
        assertEquals("您尚未开通医保积分账户，请使用微信支付", text(aty, R.id.tv_error_msg));
        // The first WeChat attempt comes back unpaid: the result screen shows the cancel toast,
        // closes, and the record stays unpaid.
        click(aty, R.id.pay_method_quick);
        WXPayEntryActivity unpaid = open(WXPayEntryActivity.class, next(aty, WXPayEntryActivity.class));
        assertEquals("取消支付", toast());
        assertTrue(unpaid.isFinishing());
        assertFalse(server.diagnose.record(order.getStringExtra("recordId")).paid);

        com.c.a.a.b.answerPaid(true);
        click(aty, R.id.pay_method_quick);
        // The server marks this deal paid before the result screen is opened, so that screen finds
        // the payment done and moves on to the plan.
        server.diagnose.weChatPaid(order.getStringExtra("dealId"));
        WXPayEntryActivity paid = open(WXPayEntryActivity.class, next(aty, WXPayEntryActivity.class));
        assertEquals(order.getStringExtra("recordId"), next(paid, PayDiagnosticDetailActivity.class).getStringExtra("recordId"));
        assertTrue(aty.isFinishing());
        // After a paid result, no "rmbActivity" value is left in the preferences.
        assertNull(new PrefsHelper(aty, "lzb").getString("rmbActivity"));
    }

    @Test
    public void thePaidPlanShowsFactorsDecoctionPapersAndAPharmacy() {
        signedIn("100001");
        String recordId = order("2", "慢性胃炎", "201_2011,202_2021").getStringExtra("recordId");
        PayDiagnosticDetailActivity aty = open(PayDiagnosticDetailActivity.class, extras("recordId", recordId));
        // Runs the main thread's tasks queued for up to one second, then waits until the plan's
        // single tab has been added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Await.until(() -> ((TabLayout) aty.findViewById(R.id.tabLayout)).getTabCount() == 1);
        layout(aty);
        assertEquals("阅读方案", text(aty, R.id.title_name));
        assertEquals("慢性胃炎", text(aty, R.id.tv_zl_detail_name));
        assertEquals(30, progress(aty, R.id.result_pay_shizu_new));
        assertEquals(50, progress(aty, R.id.result_pay_changxie_new));
        assertEquals("中药饮片", ((TabLayout) aty.findViewById(R.id.tabLayout)).getTabAt(0).getText().toString());
        assertEquals("14剂，每日一剂。", text(aty, R.id.tv_fy_num));
        // The decoction list shows three rows, and the reference note is visible.
        assertEquals(3, rows(aty, R.id.mRecyclerView));
        assertEquals(View.VISIBLE, aty.findViewById(R.id.tv_fy_reference_no).getVisibility());
        // The first paper row opens the paper screen with type "0" and the paper's file path.
        row(aty, R.id.mRecyclerView1, 0).performClick();
        Intent paper = next(aty, PayPaperActivity.class);
        assertEquals("thesis/T3.pdf", paper.getStringExtra("thesisUrl"));
        assertEquals("0", paper.getStringExtra("type"));

        // Location is granted before the pharmacy button, since the pharmacy screen it starts is
        // compared only by class name.
        shadowOf(aty.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        aty.findViewById(R.id.title_record).performClick();
        assertEquals("com.minelio.lvzhoupurse.medicine.MedicineDrugstoreActivity",
                shadowOf(aty).getNextStartedActivity().getComponent().getClassName());
        // A full back press, key down then up, shows the exit dialog instead of leaving.
        aty.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        aty.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("继续查看", text(exit.getWindow().getDecorView(), R.id.confirm_dialog_cancel));
        // "继续查看" dismisses the dialog and keeps the plan open.
        exit.findViewById(R.id.confirm_dialog_cancel).performClick();
        assertFalse(aty.isFinishing());
        // Confirming the exit goes back to the disease list.
        backAsksBeforeLeaving(aty, "确定退出");
        next(aty, DiagnoseIntelligenceActivity.class);
    }

    @Test
    public void aPaperOfThePaidPlanOpensInTheBundledPage() {
        signedIn("100001");
        String recordId = order("2", "慢性胃炎", "201_2011,202_2021").getStringExtra("recordId");
        PayPaperActivity aty = open(PayPaperActivity.class,
                extras("type", "0", "recordId", recordId, "thesisName", "健脾和胃法治疗慢性胃炎60例", "thesisUrl", "thesis/T3.pdf"));
        WebView page = aty.findViewById(R.id.webView);
        // The page loads after the screen opens, so the test waits until a URL has been loaded.
        Await.until(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals("专题论文", text(aty, R.id.title_name));
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url.startsWith("file:///android_asset/paper.html?"));
        // The query after '?' is URL-safe Base64 of UTF-8 text, and that text starts with the
        // paper's name.
        String paper = new String(Base64.getUrlDecoder().decode(url.substring(url.indexOf('?') + 1)), StandardCharsets.UTF_8);
        assertTrue(paper.startsWith("健脾和胃法治疗慢性胃炎60例"));
        // The window has FLAG_SECURE set, so the system blocks screenshots of the paper.
        assertTrue((aty.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }
}
