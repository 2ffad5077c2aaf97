/*
 * Robolectric tests cover point transfers, transfers to a frequent contact, buying points through
 * WeChat and the shop incentive rate, each against a fresh BackendServer. PayTestKit's signIn
 * prepares the user, and its open, type, click and next helpers drive each screen and follow the
 * intent it starts. Results are checked both on screen and in the server's user points, ledger and
 * deals. Screens opened for a result, the QR scanner and the rate editor, have their result fed
 * back to the caller with receiveResult.
 */
package com.minelio.lvzhoupurse.wallet.accounts;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.minelio.lvzhoupurse.Await;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.myset.contacts.ContactsActivity;
import com.minelio.lvzhoupurse.pay.PayMethodActivity;
import com.minelio.lvzhoupurse.qrcode.CommonActivity;
import com.minelio.lvzhoupurse.server.BackendServer;
import com.minelio.lvzhoupurse.server.PayApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;

import static com.minelio.lvzhoupurse.pay.PayTestKit.click;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** W2-W5 and M7: point transfers, frequent contacts, buying points and the shop incentive rate, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountsJobsTest {
    /**
     * Started anew for each test, so points and rates changed by one test are not seen by the
     * next.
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

    /** The confirm screen the transfer form opens once the public key is there. */
    private static AccountsConfirmActivity confirmFrom(TransferAccountsActivity form) {
        // Clicking next opens the confirm screen, which the helper then opens with the intent the
        // form started.
        click(form, R.id.transfer_accounts_next);
        return open(next(form), AccountsConfirmActivity.class);
    }

    @Test
    public void pointsAreTransferredToAScannedAddressWithThePaymentPassword() throws Exception {
        signIn(server, "consumer01");
        TransferAccountsActivity form = open(TransferAccountsActivity.class, new Intent());
        type(form, R.id.transfer_accounts_address, "lzb999999");
        type(form, R.id.transfer_accounts_price, "12.5");
        type(form, R.id.transfer_accounts_remarks, "午饭");
        AccountsConfirmActivity confirm = confirmFrom(form);
        assertEquals("午饭", text(confirm, R.id.confirm_remark));
        confirm.findViewById(R.id.accounts_confirm).performClick();
        typePassword(confirm, "123456");
        // An unknown address is only refused after the payment password is entered, and the form
        // stays usable for the scan below.
        assertEquals("收款地址不存在，请核对后重试", toast());
        form.findViewById(R.id.transfer_accounts_qr).performClick();
        Intent scan = next(form);
        File png = File.createTempFile("scan", ".png");
        // The PNG is made from shop01's receipt code, so a successful scan fills in shop01's
        // address, lzb100002.
        Files.write(png.toPath(), PayApi.qrPng(PayApi.receiptCode(server.user("shop01"), false)));
        // The property is set only while the scanner screen runs and is cleared in finally, so it
        // does not reach later tests even if the scan fails.
        System.setProperty("scan.image", png.getPath());
        try {
            CommonActivity scanner = open(scan, CommonActivity.class);
            Await.until(scanner::isFinishing);
            shadowOf(form).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        } finally {
            System.clearProperty("scan.image");
        }
        assertEquals("lzb100002", text(form, R.id.transfer_accounts_address));
        confirm = confirmFrom(form);
        confirm.findViewById(R.id.accounts_confirm).performClick();
        typePassword(confirm, "123456");
        assertEquals("转账成功", toast());
        // consumer01 goes from 100 to 87.5 and shop01 from 50 to 62.5; compareTo is used so the
        // scale of the BigDecimal does not matter.
        assertEquals(0, new BigDecimal("87.5").compareTo(server.user("consumer01").points));
        assertEquals(0, new BigDecimal("62.5").compareTo(server.user("shop01").points));
        // The remark typed on the form is stored with the receiver's ledger entry.
        assertEquals("午饭", server.ledger.get("100002").get(0).remark);
    }

    @Test
    public void aFrequentContactIsPickedForATransfer() {
        signIn(server, "consumer01");
        ContactsActivity contacts = open(ContactsActivity.class, new Intent());
        Await.until(() -> rows(contacts, R.id.contacts_recycleView) == 1);
        View contact = row(contacts, R.id.contacts_recycleView, 0);
        assertEquals("楼下绿洲小店", ((TextView) contact.findViewById(R.id.contacts_name)).getText().toString());
        contact.performClick();
        TransferAccountsActivity form = open(next(contacts), TransferAccountsActivity.class);
        assertEquals("lzb100002", text(form, R.id.transfer_accounts_address));
        type(form, R.id.transfer_accounts_price, "5");
        AccountsConfirmActivity confirm = confirmFrom(form);
        confirm.findViewById(R.id.accounts_confirm).performClick();
        typePassword(confirm, "654321");
        assertEquals("支付密码错误", toast());
        // After a wrong password the same confirm screen accepts a retry with the right one.
        confirm.findViewById(R.id.accounts_confirm).performClick(); // the right password on the same screen
        typePassword(confirm, "123456");
        assertEquals("转账成功", toast());
        // shop01 goes from 50 to 55 with the 5 points transferred.
        assertEquals(0, new BigDecimal("55").compareTo(server.user("shop01").points));
    }

    @Test
    public void buyingPointsGoesToWeChatAndCountsOnlyOncePaid() {
        signIn(server, "consumer01");
        installWeChat();
        ContributedActivity aty = open(ContributedActivity.class, new Intent());
        type(aty, R.id.buyer_contributed_number, "0");
        click(aty, R.id.buyer_contributed_next);
        // A count of 0 is refused with a toast.
        assertEquals("请输入正确的缴入数量", toast());
        type(aty, R.id.buyer_contributed_number, "50");
        click(aty, R.id.buyer_contributed_next);
        Intent method = next(aty);
        assertEquals("contributed", method.getStringExtra("contentType"));
        PayMethodActivity pay = open(method, PayMethodActivity.class);
        assertEquals("50", text(pay, R.id.pay_method_number));
        assertEquals("¥ 50.00", text(pay, R.id.pay_method_shopprice));
        click(pay, R.id.pay_method_weixin);
        // The WeChat step comes back with error code -2, and the points stay at 100 while the deal
        // is unpaid.
        assertEquals(-2, next(pay).getIntExtra(com.wxsdk.open.api.openapi.PayApi.EXTRA_ERR_CODE, 0));
        String dealId = method.getStringExtra("dealId");
        assertFalse(server.pay.deal(dealId).paid);
        assertEquals(0, new BigDecimal("100").compareTo(server.user("consumer01").points));
        // Only the server's WeChat payment notice credits the 50 points, giving 150.
        server.pay.weChatPaid(dealId);
        assertEquals(0, new BigDecimal("150").compareTo(server.user("consumer01").points));
    }

    @Test
    public void theShopSeesItsIncentiveRateAndTotal() {
        signIn(server, "shop01");
        ShopExcitationActivity aty = open(ShopExcitationActivity.class, new Intent());
        // The total is awaited rather than read at once because it arrives from the server after
        // the screen opens.
        Await.until(() -> text(aty, R.id.shop_excitation_total).equals("0.00"));
        assertEquals("激励", text(aty, R.id.title_name));
        assertEquals("10%", text(aty, R.id.shop_excitation_proportion));
    }

    @Test
    public void theShopChangesItsIncentiveRate() {
        signIn(server, "shop01");
        ShopExcitationActivity aty = open(ShopExcitationActivity.class, new Intent());
        Await.until(() -> text(aty, R.id.shop_excitation_proportion).equals("10%"));
        aty.findViewById(R.id.shop_excitation_update).performClick();
        ShadowActivity.IntentForResult editor = shadowOf(aty).getNextStartedActivityForResult();
        ShopExcitationModifyActivity modify = open(editor.intent, ShopExcitationModifyActivity.class);
        type(modify, R.id.excitation_modify_update, "0");
        click(modify, R.id.submission_excitation_modify);
        // A rate of 0 is refused because it must lie between 0.1% and 99.9%.
        assertEquals("激励比例须在0.1%至99.9%之间", toast());
        type(modify, R.id.excitation_modify_update, "12.5");
        click(modify, R.id.submission_excitation_modify);
        assertTrue(modify.isFinishing());
        // The editor's result updates the rate on the first screen without a reload.
        shadowOf(aty).receiveResult(editor.intent, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        assertEquals("12.5%", text(aty, R.id.shop_excitation_proportion));
        ShopExcitationActivity again = open(ShopExcitationActivity.class, new Intent());
        // Opening the screen again loads 12.5% from the server, so the change was saved there and
        // not only shown.
        Await.until(() -> text(again, R.id.shop_excitation_proportion).equals("12.5%"));
    }
}
