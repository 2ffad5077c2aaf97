/*
 * Exercises the pay screens end to end against a BackendServer. Each test builds an activity from
 * the extras its caller would pass and types and clicks through PayTestKit. It takes the next
 * started intent, opens that screen, and reads back what the server recorded. consumer01 is signed
 * in before every test and holds 100 points at the start, which the WeChat test confirms by
 * finding 100 after an unpaid deal. Most point checks are therefore 100 less the amount paid.
 * Amounts reach the server in cents, and deals, tokens, ledgers and balances are read from server
 * fields rather than from the screens.
 */
package com.minelio.lvzhoupurse.pay;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.minelio.lvzhoupurse.Await;
import com.minelio.lvzhoupurse.MainActivity;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.server.BackendServer;
import com.minelio.lvzhoupurse.server.PayApi;
import com.minelio.lvzhoupurse.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.math.BigDecimal;
import java.util.List;

import static com.minelio.lvzhoupurse.pay.PayTestKit.click;
import static com.minelio.lvzhoupurse.pay.PayTestKit.extras;
import static com.minelio.lvzhoupurse.pay.PayTestKit.installWeChat;
import static com.minelio.lvzhoupurse.pay.PayTestKit.next;
import static com.minelio.lvzhoupurse.pay.PayTestKit.open;
import static com.minelio.lvzhoupurse.pay.PayTestKit.row;
import static com.minelio.lvzhoupurse.pay.PayTestKit.rows;
import static com.minelio.lvzhoupurse.pay.PayTestKit.signIn;
import static com.minelio.lvzhoupurse.pay.PayTestKit.text;
import static com.minelio.lvzhoupurse.pay.PayTestKit.toast;
import static com.minelio.lvzhoupurse.pay.PayTestKit.type;
import static com.minelio.lvzhoupurse.pay.PayTestKit.typePassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P1-P9: paying a shop, coupons, the pay screen, the bank page and the points orders, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    /**
     * Replaced and restarted for every test, so deals, coupons and balances start from the same
     * data each time.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = new BackendServer();
        server.start();
        // Writes the lzb prefs for consumer01 before any screen is built, so every screen in these
        // tests runs as that user.
        signIn(server, "consumer01");
    }

    @After
    public void stop() {
        server.stop();
    }

    /** P1 as the scanner opens it for shop01's receipt code: the amount typed, then the next screen. */
    private Intent payShop(String amount) {
        // The extras the scanner passes for shop01's receipt code; the rate of 10 is what the pay
        // screen shows as a 10% share.
        PayLzbActivity aty = open(PayLzbActivity.class,
                extras("codeContent", "shop01", "contentType", "231201", "shopName", "绿洲小店", "rate", "10"));
        type(aty, R.id.pay_price, amount);
        // click waits until a toast, a started screen or the screen closing appears, so next below
        // already has the intent when one was started.
        click(aty, R.id.recharge_pay_price);
        return next(aty);
    }

    private BigDecimal points(String loginName) {
        // Read from the server's user, not from any screen; tests compare it with compareTo
        // because BigDecimal.equals also compares scale, so 73 and 73.00 would differ.
        return server.user(loginName).points;
    }

    @Test
    public void payingAShopCreatesTheDealForTheAmountTyped() {
        PayLzbActivity aty = open(PayLzbActivity.class,
                extras("codeContent", "shop01", "contentType", "231201", "shopName", "绿洲小店", "rate", "10"));
        assertEquals("代缴比例10%", text(aty, R.id.pay_proportion));
        // A zero amount is refused with a toast and starts no screen.
        type(aty, R.id.pay_price, "0");
        click(aty, R.id.recharge_pay_price);
        assertEquals("您输入的金额不能是0元", toast());
        // The field keeps at most two decimals by cutting, not rounding: 30.456 becomes 30.45,
        // where rounding would give 30.46.
        type(aty, R.id.pay_price, "30.456");
        assertEquals("30.45", text(aty, R.id.pay_price));
        click(aty, R.id.recharge_pay_price);
        Intent method = next(aty);
        PayApi.Deal deal = server.pay.deal(method.getStringExtra("dealId"));
        // The deal holds cents: 30.45 yuan is stored as 3045, and the payee is shop01's id.
        assertEquals(3045, deal.amount);
        assertEquals("100002", deal.payee);
        PayMethodActivity pay = open(method, PayMethodActivity.class);
        assertEquals("绿洲小店", text(pay, R.id.pay_method_shopname));
        assertEquals("¥ 30.45", text(pay, R.id.pay_method_shopprice));
    }

    @Test
    public void theOnlyUsableCouponIsOfferedAndTakenOffTheOrder() {
        // With 60 typed, the next screen is the coupon screen showing the one usable coupon, 10.00
        // off.
        PayLzbCouponActivity coupon = open(payShop("60"), PayLzbCouponActivity.class);
        assertEquals("¥60", text(coupon, R.id.pay_coupon_amount));
        assertEquals("-10.00元", text(coupon, R.id.pay_coupon_consumer));
        click(coupon, R.id.pay_coupon_yes);
        Intent method = next(coupon);
        assertEquals("1", method.getStringExtra("consumercoupon"));
        PayApi.Deal deal = server.pay.deal(method.getStringExtra("dealId"));
        assertEquals("CP20240001", deal.couponNo);
        // 10.00 off is 1000 cents, and the method screen shows 60 less 10, that is 50.00.
        assertEquals(1000, deal.discount);
        PayMethodActivity pay = open(method, PayMethodActivity.class);
        assertEquals("-10.00", text(pay, R.id.pay_method_coupon));
        assertEquals("¥ 50.00", text(pay, R.id.pay_method_shopprice));
    }

    @Test
    public void oneOfSeveralCouponsIsPickedFromTheList() {
        // With 100 typed there are two usable coupons, so confirm stays disabled until one is
        // picked from the list.
        PayLzbCouponActivity coupon = open(payShop("100"), PayLzbCouponActivity.class);
        assertFalse(coupon.findViewById(R.id.pay_coupon_yes).isEnabled());
        coupon.findViewById(R.id.pay_coupon_consumer_click).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(coupon).getNextStartedActivityForResult();
        PayLzbCouponConsumerActivity list = open(chooser.intent, PayLzbCouponConsumerActivity.class);
        assertEquals(2, rows(list, R.id.contacts_recycleView));
        // Row 1 is the second coupon, worth 20.00, stored as 2000 cents; picking it closes the
        // list at once.
        row(list, R.id.contacts_recycleView, 1).performClick();
        assertTrue(list.isFinishing());
        // The two activities were built apart, so the list's result is handed back to the coupon
        // screen by hand.
        shadowOf(coupon).receiveResult(chooser.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("-20.00元", text(coupon, R.id.pay_coupon_consumer));
        click(coupon, R.id.pay_coupon_yes);
        PayApi.Deal deal = server.pay.deal(next(coupon).getStringExtra("dealId"));
        assertEquals("CP20240002", deal.couponNo);
        assertEquals(2000, deal.discount);
    }

    @Test
    public void theCouponRulesOpenFromTheCouponList() {
        PayLzbCouponActivity coupon = open(payShop("100"), PayLzbCouponActivity.class);
        coupon.findViewById(R.id.pay_coupon_consumer_click).performClick();
        PayLzbCouponConsumerActivity list = open(next(coupon), PayLzbCouponConsumerActivity.class);
        // The title's add button on the coupon list opens the rules screen.
        list.findViewById(R.id.title_add).performClick();
        PayLzbCouponTipsActivity tips = open(next(list), PayLzbCouponTipsActivity.class);
        assertEquals("消费券规则说明", text(tips, R.id.title_name));
    }

    @Test
    public void pointsPayTakesThePaymentPasswordAndMovesThePoints() {
        PayMethodActivity pay = open(payShop("30"), PayMethodActivity.class);
        // A wrong password closes the dialog with an error toast, so the pay row is clicked again
        // to bring up a fresh keyboard.
        pay.findViewById(R.id.pay_method_suanni).performClick();
        typePassword(pay, "111111");
        assertEquals("支付密码错误", toast());
        pay.findViewById(R.id.pay_method_suanni).performClick();
        typePassword(pay, "123456");
        assertEquals("支付成功", toast());
        assertEquals(MainActivity.class.getName(), next(pay).getComponent().getClassName());
        // 100 less 30 is 70; the extra 3 matches the 10% rate on 30 and the incentive entry that
        // follows the payment in the ledger.
        assertEquals(0, new BigDecimal("73").compareTo(points("consumer01")));
        assertEquals(0, new BigDecimal("77").compareTo(points("shop01")));
        // The ledger is keyed by user id, here consumer01's 100001.
        List<BackendServer.Entry> history = server.ledger.get("100001");
        assertEquals("支付", history.get(0).kind);
        assertEquals("30.00", history.get(0).amount);
        assertEquals("激励", history.get(1).kind);
    }

    @Test
    public void weChatPayGoesToUmsAndStaysUnpaid() {
        // Registers a WeChat package so the pay screen's check for one passes.
        installWeChat();
        Intent method = payShop("30");
        PayMethodActivity pay = open(method, PayMethodActivity.class);
        click(pay, R.id.pay_method_weixin);
        Intent result = next(pay);
        assertEquals("com.minelio.lvzhoupurse.wxapi.WXPayEntryActivity", result.getComponent().getClassName());
        // The WeChat result comes back with error code -2; the deal stays unpaid and no points
        // move.
        assertEquals(-2, result.getIntExtra(com.wxsdk.open.api.openapi.PayApi.EXTRA_ERR_CODE, 0));
        assertFalse(server.pay.deal(method.getStringExtra("dealId")).paid);
        assertEquals(0, new BigDecimal("100").compareTo(points("consumer01")));
    }

    @Test
    public void theBankPageWaitsForTheBankAndReturnsOnlyWhenPaid() {
        // The bank page is opened with a payment address and the HTML of a form whose action is
        // the bank keyboard link.
        PayEUserActivity bank = open(PayEUserActivity.class, extras("eurl", "https://netpay.cmb.example/netpayment/BaseHttp.dll?MB_EUserPay",
                "responseBody", "<html><body><form action=\"http://cmbls/keyboard\"><input name=\"pwd\"/></form></body></html>"));
        assertEquals("招商银行一网通支付", text(bank, R.id.title_name));
        WebView web = bank.findViewById(R.id.pay_shop_webview);
        // The page's client takes over the keyboard link; until the bank answers paid, the page
        // stays open and no rmbActivity pref is written.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://cmbls/keyboard?pwd=1"));
        assertFalse(bank.isFinishing());
        assertNull(new PrefsHelper(RuntimeEnvironment.getApplication(), "lzb").getString("rmbActivity"));
        // The finally puts answerPaid back to false even if the call throws, so the paid answer
        // does not carry into later tests in the same run.
        cmb.pb.a.a_2.answerPaid(true);
        try {
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://cmbls/keyboard?pwd=1");
        } finally {
            cmb.pb.a.a_2.answerPaid(false);
        }
        assertTrue(bank.isFinishing());
        // Once paid, the page closes and starts its next screen with backFlag set to true.
        assertTrue(next(bank).getBooleanExtra("backFlag", false));
    }

    @Test
    public void aMedicalPointsOrderIsPaidWithPoints() {
        // A medical plan order from its code; the wait holds until the server's price has filled
        // the label.
        MedicinePlanSuanniPayActivity aty = open(MedicinePlanSuanniPayActivity.class,
                extras("codeContent", "PS2024050001", "contentType", "PS001"));
        Await.until(() -> text(aty, R.id.plan_suanni_pay_price).contains("医保积分"));
        assertEquals("慢病管理方案·医保积分支付", text(aty, R.id.plan_suanni_pay_name));
        assertEquals("20 医保积分", text(aty, R.id.plan_suanni_pay_price));
        aty.findViewById(R.id.plan_suanni_pay).performClick();
        typePassword(aty, "123456");
        assertEquals("医保积分支付成功", toast());
        // 100 less the 20 points shown is 80.
        assertEquals(0, new BigDecimal("80").compareTo(points("consumer01")));
    }

    @Test
    public void aPointsExchangeOrderIsPaidWithPoints() {
        // An exchange order arrives under orderCode rather than codeContent and gets its own
        // title; 100 less 30 leaves 70.
        MedicinePlanSuanniPayActivity aty = open(MedicinePlanSuanniPayActivity.class,
                extras("orderCode", "JY2024050001", "contentType", "JY002"));
        Await.until(() -> text(aty, R.id.plan_suanni_pay_price).contains("医保积分"));
        assertEquals("医保积分兑换支付", text(aty, R.id.title_name));
        assertEquals("30 医保积分", text(aty, R.id.plan_suanni_pay_price));
        aty.findViewById(R.id.plan_suanni_pay).performClick();
        typePassword(aty, "123456");
        assertEquals("医保积分支付成功", toast());
        assertEquals(0, new BigDecimal("70").compareTo(points("consumer01")));
    }

    @Test
    public void anExchangeIsPaidBeforeItsCodeExpires() {
        // An expiry one second in the past disables the pay button and shows the expired text.
        PayExchangeContributedActivity late = open(PayExchangeContributedActivity.class, extras("token", "TK2024050001",
                "expireTime", String.valueOf(System.currentTimeMillis() - 1000), "type", "exchange", "amount", "15"));
        Await.until(() -> !late.findViewById(R.id.pay_exchange).isEnabled());
        assertEquals("二维码已过期，请重新生成。", text(late, R.id.pay_exchange_expiretime));
        // The real expiry comes from the server's token, so the second screen shows a running
        // countdown.
        String expiry = String.valueOf(server.pay.token("TK2024050001").expireTime);
        PayExchangeContributedActivity aty = open(PayExchangeContributedActivity.class,
                extras("token", "TK2024050001", "expireTime", expiry, "type", "exchange", "amount", "15"));
        Await.until(() -> text(aty, R.id.pay_exchange_expiretime).contains("分钟"));
        // Only the start of the text is checked, as the rest of the countdown moves with the
        // clock.
        assertTrue(text(aty, R.id.pay_exchange_expiretime).startsWith("29分钟"));
        aty.findViewById(R.id.pay_exchange).performClick();
        typePassword(aty, "123456");
        assertEquals("支付成功", toast());
        assertTrue(aty.isFinishing());
        // 100 less the 15 paid is 85, and the server marks the token as paid.
        assertEquals(0, new BigDecimal("85").compareTo(points("consumer01")));
        assertTrue(server.pay.token("TK2024050001").paid);
    }
}
