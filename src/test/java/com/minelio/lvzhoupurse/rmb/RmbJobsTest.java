/*
 * Robolectric tests drive the RMB account screens against a BackendServer that each test starts
 * fresh and stops afterwards. A test seeds the "lzb" preferences with signedIn, opens a screen
 * with an intent and types into its fields. It clicks through helpers that wait until the click
 * has an effect, then checks both the screen and the server's RmbApi records. Where one screen
 * hands off to another, the test takes the intent the first screen started and opens the next
 * screen with it. Where the caller expects a result, it feeds the result back with receiveResult.
 */
package com.minelio.lvzhoupurse.rmb;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.minelio.lvzhoupurse.Await;
import com.minelio.lvzhoupurse.MainActivity;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.server.BackendServer;
import com.minelio.lvzhoupurse.server.RmbApi;
import com.minelio.lvzhoupurse.util.ConfirmDialog;
import com.minelio.lvzhoupurse.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.minelio.lvzhoupurse.pay.PayTestKit.open;
import static com.minelio.lvzhoupurse.pay.PayTestKit.extras;
import static com.minelio.lvzhoupurse.pay.PayTestKit.type;
import static com.minelio.lvzhoupurse.pay.PayTestKit.text;
import static com.minelio.lvzhoupurse.pay.PayTestKit.toast;
import static com.minelio.lvzhoupurse.pay.PayTestKit.next;
import static com.minelio.lvzhoupurse.pay.PayTestKit.row;
import static com.minelio.lvzhoupurse.pay.PayTestKit.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** R1-R8: the RMB account screens, each started by the intent its caller sends, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RmbJobsTest {
    /**
     * Each test gets a new instance in start, so balances, cards, deals and SMS codes changed by
     * one test are not seen by the next.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = new BackendServer();
        server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The lzb prefs the wallet home leaves: the user and the RMB account's cherryId. */
    private static void signedIn(String userId) {
        // The cherryId is "CH" plus the user id, so "100001" gives "CH100001", the same value the
        // card and withdrawal tests pass as the "userid" extra.
        PrefsHelper lzb = new PrefsHelper(RuntimeEnvironment.getApplication(), "lzb");
        lzb.save(new PrefsHelper.PrefEntry("userId", userId));
        lzb.save(new PrefsHelper.PrefEntry("cherryId", "CH" + userId));
    }

    /** Clicks and waits for the answer: a toast, a started screen, a confirm dialog or the screen closing. */
    private static void click(Activity a, int id) {
        // The toast is reset first so the wait below can only be ended by a toast from this click;
        // otherwise a toast left from an earlier step would end the wait at once and toast() would
        // return the old text.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // The wait ends on whichever effect comes first, so a caller must check afterwards which
        // one it got.
        Await.until(() -> ShadowToast.getLatestToast() != null || shadowOf(a).peekNextStartedActivity() != null
                || ShadowDialog.getLatestDialog() instanceof ConfirmDialog || a.isFinishing());
    }

    /** Presses OK in the confirm dialog on screen and waits for the answer. */
    private static void confirm(Activity a) {
        // Must follow a click that left a ConfirmDialog as the latest dialog; any other dialog
        // type fails this cast.
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        dialog.findViewById(R.id.confirm_dialog_confirm).performClick();
        // The dialog check from click is left out here because the confirm dialog is still the
        // latest dialog and would end the wait at once.
        Await.until(() -> ShadowToast.getLatestToast() != null || shadowOf(a).peekNextStartedActivity() != null || a.isFinishing());
    }

    /** Opens a drop-down row of the card form and picks an item of its list. */
    private static void pick(Activity a, int rowId, int position) {
        a.findViewById(rowId).performClick();
        // The row click is expected to have opened a popup whose content is a ListView; the latest
        // popup of the application is taken as that one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        // No item view is passed, and the position doubles as the item id.
        list.performItemClick(null, position, position);
    }

    /**
     * Replaces the first digit so the result always differs from the code: "123456" gives "923456"
     * and "987654" gives "087654". The code must not be empty, or charAt(0) throws.
     */
    private static String wrong(String code) {
        return (code.charAt(0) == '9' ? "0" : "9") + code.substring(1);
    }

    @Test
    public void activationNeedsTheSmsCodeSentToThePhone() {
        signedIn("100003");
        ActivationActivity aty = open(ActivationActivity.class, new Intent());
        type(aty, R.id.activation_username, "小王");
        type(aty, R.id.activation_phone, "13800000003");
        // Sending the code makes the server record an SMS code for this phone, which lastSmsCode
        // reads back below.
        click(aty, R.id.activation_send_code);
        assertEquals("验证码已发送", toast());
        String code = server.lastSmsCode("13800000003");
        type(aty, R.id.activation_password, "246810");
        type(aty, R.id.activation_password_again, "246810");
        type(aty, R.id.activation_yzm, wrong(code));
        // The submit button is already enabled with a wrong code, so the code is only checked when
        // the server answers.
        assertTrue(aty.findViewById(R.id.submission_activation).isEnabled());
        click(aty, R.id.submission_activation);
        assertEquals("验证码不正确", toast());
        // A rejected code leaves the screen open, so the same form can be submitted again with the
        // right code.
        assertFalse(aty.isFinishing());
        type(aty, R.id.activation_yzm, code);
        click(aty, R.id.submission_activation);
        assertTrue(aty.isFinishing());
        // The nickname and payment password typed into the form must have reached the server's
        // account for user 100003.
        RmbApi.Account account = server.rmb.account("100003");
        assertTrue(account.activated);
        assertEquals("小王", account.nickName);
        assertEquals("246810", account.payPassword);
    }

    @Test
    public void realNameAuthenticationTakesAValidIdNumber() {
        signedIn("100002");
        PutForwardAuthenticationActivity aty = open(PutForwardAuthenticationActivity.class, new Intent());
        assertEquals("实名认证", text(aty, R.id.title_name));
        type(aty, R.id.authentication_name, "李四");
        type(aty, R.id.authentication_card, "11010119900307447X");
        // The button stays disabled for this ID number and enables for the next one, which differs
        // only in its last character.
        assertFalse(aty.findViewById(R.id.authentication_card_true).isEnabled());
        type(aty, R.id.authentication_card, "110101199003074477");
        assertTrue(aty.findViewById(R.id.authentication_card_true).isEnabled());
        click(aty, R.id.authentication_card_true);
        assertEquals("实名认证成功", toast());
        assertTrue(aty.isFinishing());
        assertEquals("李四", server.rmb.account("100002").realName);
        assertEquals("1", server.rmb.account("100002").identificationType);
    }

    @Test
    public void branchSearchFiltersByKeywordAndReturnsTheBranch() {
        signedIn("100001");
        SearchBankActivity aty = open(SearchBankActivity.class, extras("cityId", "1000", "bankId", "102"));
        // City "1000" and bank "102" yield two branches before any keyword is entered.
        Await.until(() -> rows(aty, R.id.contacts_recycleView) == 2);
        EditText search = aty.findViewById(R.id.title_search_name);
        search.requestFocus();
        // Focus is set both on the view and on the activity's shadow before the search action is
        // sent.
        shadowOf(aty).setCurrentFocus(search);
        search.setText("朝阳");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The keyword "朝阳" matches no branch, so the list empties and the noData view is shown.
        Await.until(() -> aty.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(aty, R.id.contacts_recycleView));
        search.setText("西单");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Await.until(() -> rows(aty, R.id.contacts_recycleView) == 1);
        View branch = row(aty, R.id.contacts_recycleView, 0);
        assertEquals("中国工商银行北京西单支行", ((TextView) branch.findViewById(R.id.choose_back_address_name)).getText().toString());
        branch.performClick();
        // Picking a branch returns result code 3 with the branch code in the "code" extra and
        // closes the screen.
        assertEquals(3, shadowOf(aty).getResultCode());
        assertEquals("102100000048", shadowOf(aty).getResultIntent().getStringExtra("code"));
        assertTrue(aty.isFinishing());
    }

    @Test
    public void bindingACardNeedsABranchThenOpensWithdrawalWithIt() {
        signedIn("100001");
        ChooseBankAddActivity aty = open(ChooseBankAddActivity.class, extras("userid", "CH100001", "amount", ""));
        // The private bankNames field is read to tell when the bank list has loaded, because no
        // view shows it.
        Await.until(() -> ReflectionHelpers.getField(aty, "bankNames") != null);
        assertEquals("张三", text(aty, R.id.bank_add_name));
        assertEquals("*银行卡的开户名必须是张三，否则提现会失败！", text(aty, R.id.bank_add_confirm));
        pick(aty, R.id.bank_add_province, 0);
        Await.until(() -> "北京市".equals(text(aty, R.id.bank_add_city_text)));
        pick(aty, R.id.bank_add_bank, 0);
        // Picking a bank loads its branches into branchNames; the test waits for that before
        // submitting.
        Await.until(() -> ReflectionHelpers.getField(aty, "branchNames") != null);
        assertEquals("中国工商银行", text(aty, R.id.bank_add_bank_text));
        type(aty, R.id.bank_add_card, "6222020200998877665");
        click(aty, R.id.submission_bank_add);
        // With a bank picked but no branch opened, submitting is refused with a toast and nothing
        // is started.
        assertEquals("您选择的银行没有支行不能添加", toast());

        aty.findViewById(R.id.bank_add_open).performClick();
        // The branch search is started with the city and bank ids of the picks made above.
        Intent search = next(aty, SearchBankActivity.class);
        assertEquals("1000", search.getStringExtra("cityId"));
        assertEquals("102", search.getStringExtra("bankId"));
        SearchBankActivity branches = open(SearchBankActivity.class, search);
        Await.until(() -> rows(branches, R.id.contacts_recycleView) == 2);
        row(branches, R.id.contacts_recycleView, 0).performClick();
        // The search screen's result is delivered back to the card form, which shows the chosen
        // branch name.
        shadowOf(aty).receiveResult(search, shadowOf(branches).getResultCode(), shadowOf(branches).getResultIntent());
        assertEquals("中国工商银行北京王府井支行", text(aty, R.id.bank_add_open_text));

        click(aty, R.id.submission_bank_add);
        Intent withdraw = next(aty, PutForwardActivity.class);
        // Account 100001 already has two cards, as the deletion test shows, so the new card is the
        // third, at index 2.
        RmbApi.Card card = server.rmb.account("100001").cards.get(2);
        assertEquals(card.id, withdraw.getStringExtra("binded"));
        assertEquals("6222020200998877665", card.cardCode);
        assertEquals("中国工商银行", card.bankName);
        assertTrue(aty.isFinishing());
        PutForwardActivity form = open(PutForwardActivity.class, withdraw);
        assertEquals("（7665）", text(form, R.id.put_forward_bank_cardlast));
        Await.until(() -> "¥ 1000.00".equals(text(form, R.id.put_forward_balance)));
        // The card's last four digits are checked again after the balance has loaded, so loading
        // the balance must not replace them.
        assertEquals("（7665）", text(form, R.id.put_forward_bank_cardlast));
    }

    @Test
    public void aCardIsDeletedOnceAndAnotherChosenForWithdrawal() {
        signedIn("100001");
        ChooseBankActivity aty = open(ChooseBankActivity.class, extras("userid", "CH100001", "poundage", "", "amount", ""));
        Await.until(() -> ((RecyclerView) aty.findViewById(R.id.choose_bank)).getAdapter() != null);
        assertEquals(2, rows(aty, R.id.choose_bank));
        View second = row(aty, R.id.choose_bank, 1);
        assertEquals("（5678）", ((TextView) second.findViewById(R.id.choose_bank_number)).getText().toString());
        // Delete is clicked twice on the same row. The server removes the card once, the second
        // request fails with "删除失败", and one row and one server card remain.
        second.findViewById(R.id.bank_delete).performClick();
        second.findViewById(R.id.bank_delete).performClick();
        Await.until(() -> "删除失败".equals(toast()) && rows(aty, R.id.choose_bank) == 1);
        assertEquals(1, server.rmb.account("100001").cards.size());

        // Choosing the remaining card opens the withdrawal form with that card's id, number, bank
        // name and logo file as extras.
        row(aty, R.id.choose_bank, 0).findViewById(R.id.choose_bank_item).performClick();
        Intent withdraw = next(aty, PutForwardActivity.class);
        assertEquals("BC1001", withdraw.getStringExtra("binded"));
        assertEquals("6222020200112233445", withdraw.getStringExtra("cardCode"));
        assertEquals("中国工商银行", withdraw.getStringExtra("bankName"));
        assertEquals("zhongguogongshangyinhang.png", withdraw.getStringExtra("logo"));
        assertTrue(aty.isFinishing());
    }

    @Test
    public void withdrawalTakesAmountAndFeeFromTheBalance() {
        signedIn("100001");
        PutForwardActivity form = open(PutForwardActivity.class, extras("userid", "CH100001"));
        Await.until(() -> "¥ 1000.00".equals(text(form, R.id.put_forward_balance))
                && form.findViewById(R.id.put_forward_bank_show).getVisibility() == View.VISIBLE);
        assertEquals("（3445）", text(form, R.id.put_forward_bank_cardlast));
        type(form, R.id.put_forward_price, "0.5");
        // An amount of 0.5 is refused at once, because the amount must be greater than 1 yuan.
        assertEquals("提现金额需要大于1元", toast());
        String feePath = "api.wallet.example/pay/appwithdraw/getWithdrawFee";
        // The fee route's existing handler is fetched through the server's private handler method
        // so the replacement route below can record each request and still answer with it.
        BackendServer.Handler fee = ReflectionHelpers.callInstanceMethod(server, "handler", ReflectionHelpers.ClassParameter.from(String.class, feePath));
        List<String> feeAsked = new CopyOnWriteArrayList<>();
        server.route(feePath, true, r -> {
            feeAsked.add(r.decoded("withdrawAmount"));
            return fee.handle(r);
        });
        type(form, R.id.put_forward_price, "1.15");
        Await.until(() -> text(form, R.id.put_forward_servicecharge).equals("资金次日到账，提现手续费1.00元"));
        // The typed 1.15 yuan reaches the fee request as "115.0", an amount in fen, and the fee is
        // asked for exactly once.
        assertEquals(Arrays.asList("115.0"), feeAsked);
        click(form, R.id.submission_put_forward);
        Intent submitIntent = next(form, PutForwardSubmitActivity.class);
        assertEquals("BC1001", submitIntent.getStringExtra("binded"));

        PutForwardSubmitActivity submit = open(PutForwardSubmitActivity.class, submitIntent);
        Await.until(() -> "张三".equals(text(submit, R.id.put_forward_name)));
        // The confirmation screen shows the phone with its middle four digits masked and the card
        // with only its first four and last four digits.
        assertEquals("138****0001", text(submit, R.id.put_forward_phone));
        assertEquals("6222********3445", text(submit, R.id.put_forward_bankcard));
        type(submit, R.id.put_forward_password, "123456");
        click(submit, R.id.put_forward_code);
        assertEquals("发送验证码成功", toast());
        type(submit, R.id.put_forward_yzm, server.lastSmsCode("13800000001"));
        click(submit, R.id.submission_put_forward);
        // Submitting opens a confirm dialog, and the withdrawal is sent only after its OK is
        // pressed.
        confirm(submit);
        assertEquals("提现申请已提交，资金次日到账", toast());
        next(submit, MainActivity.class);
        // The balance drops by amount plus fee: 1000.00 - 1.15 - 1.00 = 997.85.
        assertEquals("997.85", RmbApi.yuan(server.rmb.account("100001").balance));
    }

    @Test
    public void transferMovesTheAmountBetweenTheTwoAccounts() {
        signedIn("100001");
        AccountsActivity aty = open(AccountsActivity.class, extras("loginName", "consumer01",
                "phone", "13800000001", "mobileStr", "138****0001"));
        assertEquals("138****0001", text(aty, R.id.accounts_phone_shou));
        type(aty, R.id.accounts_username, "shop01");
        type(aty, R.id.accounts_money, "10.5");
        type(aty, R.id.accounts_password, "111111");
        click(aty, R.id.accounts_send_code);
        assertEquals("支付密码错误", toast());
        // A wrong payment password stops the flow before any SMS is sent, so no code is recorded
        // for the phone.
        assertNull(server.lastSmsCode("13800000001"));
        type(aty, R.id.accounts_password, "123456");
        click(aty, R.id.accounts_send_code);
        type(aty, R.id.accounts_yzm, "000000");
        click(aty, R.id.submission_accounts);
        confirm(aty);
        assertEquals("验证码不正确", toast());
        assertFalse(aty.isFinishing());
        // A rejected code leaves the balance untouched, so nothing was debited before the code was
        // checked.
        assertEquals("1000.00", RmbApi.yuan(server.rmb.account("100001").balance));
        type(aty, R.id.accounts_yzm, server.lastSmsCode("13800000001"));
        click(aty, R.id.submission_accounts);
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_content);
        // The confirm dialog names the receiving account, its holder name from the server and the
        // amount as typed.
        assertEquals("收款账号：shop01\n收款人：绿洲小店\n转账金额：10.5", content.getText().toString());
        confirm(aty);
        assertEquals("转账成功", toast());
        assertTrue(aty.isFinishing());
        // The amount moves from one account to the other: 1000.00 - 10.5 = 989.50 and 500.00 +
        // 10.5 = 510.50.
        assertEquals("989.50", RmbApi.yuan(server.rmb.account("100001").balance));
        assertEquals("510.50", RmbApi.yuan(server.rmb.account("100002").balance));
    }

    @Test
    public void cmbRechargeIsCreditedOnlyOnceTheBankReportsItPaid() {
        signedIn("100001");
        RechargeActivity aty = open(RechargeActivity.class, new Intent());
        type(aty, R.id.recharge_price, "0");
        click(aty, R.id.recharge_price_next);
        // A zero amount is refused with the failure toast and no payment screen is started.
        assertEquals("对不起，充值失败", toast());
        type(aty, R.id.recharge_price, "5");
        click(aty, R.id.recharge_price_next);
        Intent pay = next(aty, InputPayActivity.class);
        RmbApi.Deal deal = server.rmb.deals.get(0);
        assertEquals(deal.dealId, pay.getStringExtra("dealId"));
        // Five yuan is stored on the deal as 500, an amount in fen.
        assertEquals(500, deal.amount);

        InputPayActivity page = open(InputPayActivity.class, pay);
        WebView web = page.findViewById(R.id.charge_input_webview);
        Await.until(() -> shadowOf(web).getWebViewClient() != null);
        // The client intercepts the keyboard URL and returns true. As long as the bank has not
        // answered that the deal is paid, nothing is started, the deal stays unpaid and the
        // balance stays at 1000.00.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://cmbls/keyboard?pwd=1"));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
        assertFalse(deal.paid);
        assertEquals("1000.00", RmbApi.yuan(server.rmb.account("100001").balance));

        // The paid answer is switched on only for the second URL and switched off in finally, so
        // it cannot carry into other tests even if the assertion fails.
        cmb.pb.a.a_2.answerPaid(true);
        try {
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://cmbls/keyboard?pwd=1"));
        } finally {
            cmb.pb.a.a_2.answerPaid(false);
        }
        Intent home = next(page, MainActivity.class);
        assertTrue(page.isFinishing());
        server.rmb.cmbPaid(deal.dealId);
        // Reporting the same deal as paid twice must credit it only once, which the home balance
        // below checks.
        server.rmb.cmbPaid(deal.dealId);
        assertTrue(deal.paid);
        PrefsHelper lzb = new PrefsHelper(RuntimeEnvironment.getApplication(), "lzb");
        // The home screen also reads loginName and roleType from the "lzb" preferences, so they
        // are saved before it is opened.
        lzb.save(new PrefsHelper.PrefEntry("loginName", "consumer01"));
        lzb.save(new PrefsHelper.PrefEntry("roleType", "780126"));
        MainActivity main = open(MainActivity.class, home);
        // 1000.00 plus the one 5.00 credit gives "1,005.00", with a thousands separator.
        Await.until(() -> "1,005.00".equals(text(main, R.id.rmb_activation_money)));
    }
}
