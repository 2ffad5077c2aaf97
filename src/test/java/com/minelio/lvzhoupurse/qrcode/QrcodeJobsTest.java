/*
 * Tests the scanning and code screens against a BackendServer, with consumer01 signed in before
 * every test. Scans are simulated by writing a QR picture made by PayApi.qrPng to a temporary PNG
 * and pointing the scan.image system property at it before the scanner opens. The property is
 * cleared after each test. Each test follows the started intents from screen to screen and checks
 * toasts, the clipboard, saved pictures and server records. Native graphics mode lets QR bitmaps
 * be drawn and decoded for real.
 */
package com.minelio.lvzhoupurse.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.minelio.lvzhoupurse.Await;
import com.minelio.lvzhoupurse.MainActivity;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.pay.PayLzbActivity;
import com.minelio.lvzhoupurse.pay.PayMethodActivity;
import com.minelio.lvzhoupurse.server.BackendServer;
import com.minelio.lvzhoupurse.wallet.accounts.TransferAccountsActivity;
import com.minelio.lvzhoupurse.server.PayApi;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import static com.minelio.lvzhoupurse.pay.PayTestKit.click;
import static com.minelio.lvzhoupurse.pay.PayTestKit.extras;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Q1-Q6: scanning, paying by QR, my receipt and invitation codes and the PC login, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrcodeJobsTest {
    /**
     * A new server for each test, so balances, ledgers and PC logins start from the same data each
     * time.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = new BackendServer();
        server.start();
        signIn(server, "consumer01");
    }

    @After
    public void stop() {
        server.stop();
        // System properties outlive the test, so without this a later test could scan the previous
        // picture.
        System.clearProperty("scan.image");
    }

    /** A picture of the QR code of text, as the camera or the album would see it. */
    private static File picture(String text) throws IOException {
        // A temporary file removed when the JVM exits; each call makes a new one, so pictures
        // never overwrite each other.
        File png = File.createTempFile("scan", ".png");
        png.deleteOnExit();
        Files.write(png.toPath(), PayApi.qrPng(text));
        return png;
    }

    /** Opens the scanner in front of a picture of text and waits for what it does. */
    private static CommonActivity scan(String pageNumber, String text) throws IOException {
        // Set before the scanner is built, because open runs the whole setup and the scan can
        // answer during it.
        System.setProperty("scan.image", picture(text).getPath());
        ShadowToast.reset();
        CommonActivity aty = open(CommonActivity.class, extras("pageNumber", pageNumber));
        // Waits for any outcome, since some codes start a screen, some close the scanner and some
        // only toast.
        Await.until(() -> ShadowToast.getLatestToast() != null || shadowOf(aty).peekNextStartedActivity() != null || aty.isFinishing());
        return aty;
    }

    @Test
    public void aScannedCodeIsRoutedByItsContentType() throws IOException {
        BackendServer.User shop = server.user("shop01");
        // The same shop gives two codes: with true the scanner starts the shop pay screen with
        // name and rate, with false the transfer screen with codeContent lzb100002, that is lzb
        // followed by shop01's id.
        Intent shopPay = next(scan("main", PayApi.receiptCode(shop, true)));
        assertEquals(PayLzbActivity.class.getName(), shopPay.getComponent().getClassName());
        assertEquals("绿洲小店", shopPay.getStringExtra("shopName"));
        assertEquals("10", shopPay.getStringExtra("rate"));
        Intent transfer = next(scan("main", PayApi.receiptCode(shop, false)));
        assertEquals(TransferAccountsActivity.class.getName(), transfer.getComponent().getClassName());
        assertEquals("lzb100002", transfer.getStringExtra("codeContent"));
        // A bill code opens the pay method screen with the bill's total of 80.00 and its
        // reimbursed part of 50.00.
        Intent bill = next(scan("main", "{\"contentType\":\"VINUXPAY001\",\"uid\":\"100001\",\"journalCode\":\"JN2024050001\",\"clientType\":\"APP\"}"));
        PayMethodActivity method = open(bill, PayMethodActivity.class);
        assertEquals("¥ 80.00", text(method, R.id.pay_method_shopprice));
        assertEquals("¥ 50.00", text(method, R.id.pay_reimbursement_price));
        // This order code names user 100003, not the signed-in 100001, so the scanner refuses it
        // with a toast.
        scan("main", "{\"contentType\":\"PS001\",\"userId\":\"100003\",\"codeContent\":\"PS2024050001\"}");
        assertEquals("非本人支付！", toast());
    }

    @Test
    public void theAlternateScannerReadsACodeFromAnAlbumPicture() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        QRCodeZxingActivity aty = open(QRCodeZxingActivity.class, extras("pageNumber", "accounts"));
        aty.findViewById(R.id.qrcode_zxing_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(aty).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File album = picture(PayApi.receiptCode(server.user("shop01"), false));
        // The album's answer is given back as a file URI for the picture of shop01's transfer
        // code.
        shadowOf(aty).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));
        assertTrue(aty.isFinishing());
        // The screen closes with result code 1, which is Activity.RESULT_FIRST_USER rather than
        // RESULT_OK, and the decoded text as codeContent.
        assertEquals(1, shadowOf(aty).getResultCode());
        assertEquals("lzb100002", shadowOf(aty).getResultIntent().getStringExtra("codeContent"));
    }

    @Test
    public void aHospitalIsPaidByScanningItsCode() throws IOException {
        // A hospital code of type ORG opens the QR pay screen with the organisation's kind and
        // name from the server.
        CommonActivity scanner = scan("main", "{\"contentType\":\"351409\",\"codeType\":\"ORG\",\"codeContent\":\"hosp01\"}");
        QRCodePayActivity aty = open(next(scanner), QRCodePayActivity.class);
        assertEquals("医院", text(aty, R.id.tv_org_type));
        assertEquals("绿洲第一医院", text(aty, R.id.tv_qr_hospital_name));
        type(aty, R.id.pay_price, "0");
        click(aty, R.id.recharge_pay_price);
        assertEquals("付款金额需大于0", toast());
        type(aty, R.id.pay_price, "25.5");
        click(aty, R.id.recharge_pay_price);
        Intent order = next(aty);
        // 25.5 yuan is passed on as the string 2550, in cents.
        assertEquals("2550", order.getStringExtra("totalAmount"));
        com.minelio.lvzhoupurse.diagnose.pay.PayMethodActivity pay = open(order, com.minelio.lvzhoupurse.diagnose.pay.PayMethodActivity.class);
        // The private hasEnoughPoints flag is set once the balance has been checked; paying before
        // that would not reach the password dialog.
        Await.until(() -> ReflectionHelpers.<Boolean>getField(pay, "hasEnoughPoints"));
        pay.findViewById(R.id.pay_method_suanni).performClick();
        typePassword(pay, "123456");
        assertTrue(pay.isFinishing());
        // 100 less 25.5 is 74.5, and the ledger remark is the hospital name followed by the
        // scan-pay suffix.
        assertEquals(0, new BigDecimal("74.5").compareTo(server.user("consumer01").points));
        assertEquals("绿洲第一医院扫码付款", server.ledger.get("100001").get(0).remark);
    }

    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the current clip; there is none until something has been copied.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void myReceiptCodeIsShownCopiedAndSavedAsAPicture() {
        // Registers Picasso's provider so Picasso has an application context when the screen loads
        // its QR image.
        Robolectric.setupContentProvider(PicassoProvider.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CodeReceiptActivity aty = open(CodeReceiptActivity.class, new Intent());
        assertEquals("医保积分转账码", text(aty, R.id.title_name));
        assertEquals("lzb100001", text(aty, R.id.receipt_code_name));
        ImageView qr = aty.findViewById(R.id.receipt_code_qr);
        Await.until(() -> qr.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() > 100
                && (!(boolean) ReflectionHelpers.getField(qr.getDrawable(), "animating") // Picasso's fade-in (200 ms) is over
                || SystemClock.uptimeMillis() - (long) ReflectionHelpers.getField(qr.getDrawable(), "startTimeMillis") > 200));
        click(aty, R.id.receipt_code_copy_name);
        assertEquals("复制地址成功！", toast());
        assertEquals("lzb100001", clipboard());
        click(aty, R.id.receipt_code_copy_qr);
        assertEquals("导出图片成功！", toast());
        // Exactly one picture is saved in the app's pictures folder, and decoding it gives back
        // consumer01's transfer code.
        File[] saved = aty.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        assertEquals(PayApi.receiptCode(server.user("consumer01"), false), QRCodeDecoder.decode(saved[0].getPath()).getText());
    }

    @Test
    public void myInvitationCodeIsCopiedAsALinkAndListsThePeopleInvited() {
        CodeInvitationActivity aty = open(CodeInvitationActivity.class, new Intent());
        // The code label is filled from the server, so the test waits for it before reading the
        // count.
        Await.until(() -> text(aty, R.id.invitation_code_my).equals("C7K2M9A"));
        // The expected count comes from the server's users whose promoter name matches, so it
        // follows the server data instead of a fixed number.
        long invited = server.users.stream().filter(u -> "张三".equals(u.promoteName)).count();
        assertEquals("已邀请" + invited + "人", text(aty, R.id.invitation_code_people));
        click(aty, R.id.invitation_code_copy);
        assertEquals("复制邀请链接成功！", toast());
        assertEquals("https://www.invite-host.example/rebirth/regist4H5Be.vhtml?code=C7K2M9A", clipboard());
        aty.findViewById(R.id.invitation_code_people_show).performClick();
        CodeInvitationPeopleActivity people = open(next(aty), CodeInvitationPeopleActivity.class);
        // The list fills after its own server request, so the test waits until its row count
        // matches.
        Await.until(() -> rows(people, R.id.code_invitation_people_recycleView) == invited);
        // Row 0 is shop01, labelled as a shop and not yet rewarded.
        View shop = row(people, R.id.code_invitation_people_recycleView, 0);
        assertEquals("shop01", ((android.widget.TextView) shop.findViewById(R.id.code_invitation_people_name)).getText().toString());
        assertEquals("（绿洲店铺）", ((android.widget.TextView) shop.findViewById(R.id.code_invitation_people_type)).getText().toString());
        assertEquals("未获邀请奖励", ((android.widget.TextView) shop.findViewById(R.id.code_invitation_people_reward)).getText().toString());
    }

    @Test
    public void aPcLoginIsAuthorisedOnceTheAgreementIsTicked() {
        // The server makes the return URL that the PC login screen reads from its extras.
        String returnUrl = server.pay.pcLoginUrl();
        PCCodeLoginActivity aty = open(PCCodeLoginActivity.class, extras("returnUrl", returnUrl));
        // The private status field is null until the screen's first server answer, which also
        // decides whether the agreement row shows.
        Await.until(() -> ReflectionHelpers.getField(aty, "status") != null);
        assertEquals(View.VISIBLE, aty.findViewById(R.id.login_rq_gc_agreement).getVisibility());
        // Without the agreement ticked the login is refused with a toast asking for consent.
        click(aty, R.id.login_rq_code);
        assertEquals("请同意医保积分兑换系统平台协议", toast());
        aty.findViewById(R.id.login_rq_user_agreement).performClick();
        PCCodeLoginAgreementActivity terms = open(next(aty), PCCodeLoginAgreementActivity.class);
        // The agreement page shows a local asset.
        assertEquals("file:///android_asset/gcXieyi.html", shadowOf((WebView) terms.findViewById(R.id.webView)).getLastLoadedUrl());
        ((CheckBox) aty.findViewById(R.id.login_rq_agreement)).setChecked(true);
        // Once ticked, the login is authorised, MainActivity is started and the server records the
        // PC login for 100001.
        click(aty, R.id.login_rq_code);
        assertEquals("授权登录成功", toast());
        assertEquals(MainActivity.class.getName(), next(aty).getComponent().getClassName());
        assertTrue(server.pay.pcLogins.containsValue("100001"));
    }
}
