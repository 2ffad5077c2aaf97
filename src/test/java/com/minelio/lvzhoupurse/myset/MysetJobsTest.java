/*
 * Tests the personal-center, real-name, phone, payment-password and about screens under
 * Robolectric against an in-process BackendServer started fresh for each test. signIn is shared
 * with MysetCycleJobsTest. On top of PayTestKit.signIn it writes the "lzb" preferences these
 * screens read for the user, and pref reads them back. Tests can therefore check what a screen
 * saved locally alongside what the server recorded. Screens are opened with extras through
 * PayTestKit.open, and follow-on screens are checked through the intents captured by next, with
 * results replayed by receiveResult.
 */
package com.minelio.lvzhoupurse.myset;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.minelio.lvzhoupurse.Await;
import com.minelio.lvzhoupurse.MainActivity;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.login.LaunchAty;
import com.minelio.lvzhoupurse.login.LoginActivity;
import com.minelio.lvzhoupurse.login.RegisterAgreementActivity;
import com.minelio.lvzhoupurse.login.certification.CertificationTest;
import com.minelio.lvzhoupurse.myset.center.MySetUpAboutActivity;
import com.minelio.lvzhoupurse.myset.center.PersonalCenterActivity;
import com.minelio.lvzhoupurse.myset.center.UserRealNameActivity;
import com.minelio.lvzhoupurse.myset.center.UserRealNameYesActivity;
import com.minelio.lvzhoupurse.myset.phone.CertificationPhoneActivity;
import com.minelio.lvzhoupurse.myset.phone.ModificationPhoneActivity;
import com.minelio.lvzhoupurse.myset.phone.ModificationPhoneNewActivity;
import com.minelio.lvzhoupurse.myset.phone.MysetModifyPayment;
import com.minelio.lvzhoupurse.myset.phone.SuccessFailureActivity;
import com.minelio.lvzhoupurse.pay.PayTestKit;
import com.minelio.lvzhoupurse.server.BackendServer;
import com.minelio.lvzhoupurse.util.FirstLaunchUtil;
import com.minelio.lvzhoupurse.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import static com.minelio.lvzhoupurse.pay.PayTestKit.open;
import static com.minelio.lvzhoupurse.pay.PayTestKit.type;
import static com.minelio.lvzhoupurse.pay.PayTestKit.text;
import static com.minelio.lvzhoupurse.pay.PayTestKit.click;
import static com.minelio.lvzhoupurse.pay.PayTestKit.toast;
import static com.minelio.lvzhoupurse.pay.PayTestKit.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M1-M9: the "me" screens, each started by the intent its caller sends, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MysetJobsTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // Done before the server starts, so no file-provider roots registered by an earlier test
        // carry over into this one.
        PayTestKit.forgetFileProviderRoots();
        server = new BackendServer();
        server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The lzb prefs a login and the wallet home leave for this user. */
    static void signIn(BackendServer server, String loginName) {
        PayTestKit.signIn(server, loginName);
        // The preference values come from the server's user record. cherryId is "CH" followed by
        // the userId, so userId 100001 gives "CH100001", and shouldStoreActivekeyFlage is always
        // "0".
        BackendServer.User u = server.user(loginName);
        PrefsHelper lzb = new PrefsHelper(RuntimeEnvironment.getApplication(), "lzb");
        String[][] values = {{"nickname", u.nickname}, {"promoteName", u.promoteName}, {"certificationMobile", u.phone},
                {"cherryId", "CH" + u.userId}, {"shouldStoreActivekeyFlage", "0"}};
        for (String[] v : values) lzb.save(new PrefsHelper.PrefEntry(v[0], v[1]));
    }

    static String pref(String key) {
        // A new helper is built on each call so it reads the current stored value. A key that is
        // not set reads as null, as the sign-out test expects for userId.
        return new PrefsHelper(RuntimeEnvironment.getApplication(), "lzb").getString(key);
    }

    @Test
    public void personalCenterShowsTheProfileAndSigningOutLeadsToLoginNextStart() {
        Context ctx = RuntimeEnvironment.getApplication();
        signIn(server, "consumer03");
        // loginPhone lives in the separate "login" preferences, not in "lzb".
        new PrefsHelper(ctx, "login").save(new PrefsHelper.PrefEntry("loginPhone", "13800000005"));
        PersonalCenterActivity aty = open(PersonalCenterActivity.class, "headImgUrl", "");
        assertEquals("小洲", text(aty, R.id.center_username));
        assertEquals("lzb100005", text(aty, R.id.center_wallet_address));
        assertEquals("张三", text(aty, R.id.center_wallet_promoteName));

        aty.findViewById(R.id.center_out).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // After the positive button is pressed, the main looper is idled so posted work runs
        // before the started LoginActivity intent is checked.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        next(aty, LoginActivity.class);
        // Signing out clears userId from the lzb preferences but keeps the username in the login
        // preferences.
        assertNull(pref("userId"));
        assertEquals("consumer03", new PrefsHelper(ctx, "login").getString("username"));

        // With first launch marked as done, the launch screen idled for two seconds goes to login,
        // because no user is signed in any more.
        FirstLaunchUtil.markLaunched(ctx);
        LaunchAty launch = Robolectric.buildActivity(LaunchAty.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        next(launch, LoginActivity.class);
    }

    @Test
    public void avatarFromTheAlbumIsCroppedAndUploaded() throws Exception {
        signIn(server, "consumer01");
        PersonalCenterActivity aty = open(PersonalCenterActivity.class, "headImgUrl", "");
        aty.findViewById(R.id.center_portrait_rel).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_items)).getChildAt(1).performClick();
        // Item 1 of the action sheet chooses the album, as the ACTION_PICK intent shows.
        Intent pick = shadowOf(aty).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Writes a real 16 by 16 JPEG so the screen has a decodable image behind the picked URI,
        // then returns the pick result by hand.
        File picked = new File(aty.getCacheDir(), "album.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(aty).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Intent crop = shadowOf(aty).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop intent must name an output location through MediaStore.EXTRA_OUTPUT.
        assertTrue(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT) != null);
        // The crop's output is written to files/avatar/user-avatar.jpg before the crop result is
        // returned with no data, so the upload reads this file.
        try (FileOutputStream out = new FileOutputStream(new File(aty.getFilesDir(), "avatar/user-avatar.jpg"))) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShadowToast.reset();
        shadowOf(aty).receiveResult(crop, Activity.RESULT_OK, null);
        // The upload is asynchronous, so the test waits for any toast before reading it.
        Await.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("上传图片成功。", toast());
        String url = server.myset.headImages.get("100001");
        assertTrue(server.files.containsKey(url.substring("https://".length())));
    }

    @Test
    public void realNameIsVerifiedFromAScannedIdCardCorrectedByHand() throws IOException {
        signIn(server, "consumer01");
        UserRealNameActivity aty = open(UserRealNameActivity.class);
        aty.findViewById(R.id.user_authentication_img).performClick();
        Intent camera = next(aty, com.baidu.ocr.ui.camera.CameraActivity.class);
        ShadowToast.reset();
        // A result with only a contentType and no scanned image makes the screen toast a scan
        // error.
        shadowOf(aty).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("contentType", "IDCardFront"));
        Await.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("扫描身份证出错，请稍后再试", toast());

        // the card as read has the last digit wrong
        CertificationTest.scanCard(aty, R.id.user_authentication_img, "name: 张三\nidNumber: 110105199003072013");
        assertEquals("张三", text(aty, R.id.user_authentication_name));
        assertEquals("110105199003072013", text(aty, R.id.user_authentication_number));
        // The submission with the misread number is refused. After the last digit is corrected it
        // succeeds, the screen finishes, the nickname preference becomes the verified name and the
        // server stores the corrected number.
        click(aty, R.id.user_authentication_submission);
        assertEquals("身份证号码有误，请核对后重新输入", toast());
        type(aty, R.id.user_authentication_number, "110105199003072012");
        click(aty, R.id.user_authentication_submission);
        assertEquals("实名认证成功", toast());
        assertTrue(aty.isFinishing());
        assertEquals("张三", pref("nickname"));
        assertEquals("110105199003072012", server.myset.identity("100001").idCard);
    }

    @Test
    public void verifiedIdentityShowsTheNameAndTheMaskedNumber() {
        UserRealNameYesActivity aty = open(UserRealNameYesActivity.class, "idNumber", "440106198505120035", "name", "赵七");
        assertEquals("赵七", text(aty, R.id.user_authentication_name));
        // Of the 18 characters, the first 3 and the last 4 are kept and the 11 between them become
        // asterisks.
        assertEquals("440***********0035", text(aty, R.id.user_authentication_number));
    }

    @Test
    public void phoneIsCertifiedWithAnSmsCode() {
        signIn(server, "consumer01");
        CertificationPhoneActivity aty = open(CertificationPhoneActivity.class);
        // A 10-digit number is refused before any code is sent, while the 11-digit one below is
        // accepted.
        type(aty, R.id.certification_phone_editText, "1390000001");
        click(aty, R.id.certification_yzm_send_code);
        assertEquals("请输入正确的手机号", toast());
        type(aty, R.id.certification_phone_editText, "13900000011");
        click(aty, R.id.certification_yzm_send_code);
        assertEquals("验证码已发送", toast());
        // lastSmsCode returns the code the server issued for that number, so the test types the
        // real one.
        type(aty, R.id.certification_yzm_editText, server.lastSmsCode("13900000011"));
        click(aty, R.id.certification_confirm);
        // Success is reported by starting SuccessFailureActivity with status "200". The number is
        // then updated both in the preferences and on the server.
        Intent result = next(aty, SuccessFailureActivity.class);
        assertEquals("200", result.getStringExtra("status"));
        assertEquals("手机号认证成功", result.getStringExtra("message"));
        assertEquals("13900000011", pref("certificationMobile"));
        assertEquals("13900000011", server.user("consumer01").phone);
    }

    @Test
    public void boundPhoneIsChangedOldThenNew() {
        signIn(server, "consumer01");
        // The old-number screen only displays the masked number passed in as an extra, and its
        // next button starts the new-number screen.
        ModificationPhoneActivity old = open(ModificationPhoneActivity.class, "certificationMobile", "138****0001");
        assertEquals("138****0001", text(old, R.id.modification_phone));
        old.findViewById(R.id.modification_next).performClick();
        ModificationPhoneNewActivity aty = open(next(old, ModificationPhoneNewActivity.class), ModificationPhoneNewActivity.class);
        type(aty, R.id.certification_phone_editText, "13900000022");
        click(aty, R.id.certification_yzm_send_code);
        assertEquals("验证码已发送", toast());
        String code = server.lastSmsCode("13900000022");
        // A code that can never match: 111111 if the issued code is 000000, otherwise 000000.
        type(aty, R.id.certification_yzm_editText, code.equals("000000") ? "111111" : "000000");
        click(aty, R.id.certification_confirm);
        // A wrong code also leads to the result page, with the failure message instead of a toast.
        assertEquals("短信验证码错误或已失效", next(aty, SuccessFailureActivity.class).getStringExtra("message"));
        type(aty, R.id.certification_yzm_editText, code);
        click(aty, R.id.certification_confirm);
        Intent result = next(aty, SuccessFailureActivity.class);
        assertEquals("手机号修改成功", result.getStringExtra("message"));
        assertEquals("13900000022", server.user("consumer01").phone);
        assertEquals("13900000022", pref("certificationMobile"));
    }

    @Test
    public void resultPageShowsTheMessageAndBackLeadsHomeOrReturns() {
        SuccessFailureActivity ok = open(SuccessFailureActivity.class, "status", "200", "message", "手机号认证成功");
        assertEquals("手机号认证成功", text(ok, R.id.success_failure_content));
        // With status "200", back leads to MainActivity, while any other status just finishes the
        // page.
        ok.findViewById(R.id.back).performClick();
        next(ok, MainActivity.class);
        SuccessFailureActivity failed = open(SuccessFailureActivity.class, "status", "500", "message", "短信验证码错误或已失效");
        failed.findViewById(R.id.back).performClick();
        assertTrue(failed.isFinishing());
    }

    @Test
    public void paymentPasswordIsChangedAndIsTheOneLaterPaymentsCheck() {
        signIn(server, "consumer01");
        MysetModifyPayment aty = open(MysetModifyPayment.class, "eosAccount", "lzb100001");
        assertEquals("lzb100001", text(aty, R.id.payment_poassword_name));
        // The wrong old password is refused with a toast. 123456 is consumer01's seeded payment
        // password, the same one the order payment test uses.
        type(aty, R.id.payment_poassword_old, "111111");
        type(aty, R.id.payment_poassword_new, "246810");
        type(aty, R.id.payment_poassword_confirm, "246810");
        click(aty, R.id.payment_poassword_next);
        assertEquals("原支付密码错误", toast());
        type(aty, R.id.payment_poassword_old, "123456");
        click(aty, R.id.payment_poassword_next);
        assertEquals("修改支付密码成功！", toast());
        next(aty, MainActivity.class);
        // The new password is stored both in the user record and in the rmb account, so later
        // payments are checked against it.
        assertEquals("246810", server.user("consumer01").payPassword);
        assertEquals("246810", server.rmb.account("100001").payPassword);
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheMerchantAgreement() {
        // shop01 is signed in, and for it the agreement link reads as the merchant service
        // agreement.
        signIn(server, "shop01");
        MySetUpAboutActivity aty = open(MySetUpAboutActivity.class);
        assertEquals("版本号：1.0", text(aty, R.id.app_versionName));
        assertEquals("《商户服务协议》", text(aty, R.id.app_fuwuxieyi));
        aty.findViewById(R.id.app_fuwuxieyi).performClick();
        // Each link starts RegisterAgreementActivity with a "user" extra naming the agreement to
        // show: "merchant" or "yinsi".
        assertEquals("merchant", next(aty, RegisterAgreementActivity.class).getStringExtra("user"));
        aty.findViewById(R.id.app_yinsixieyi).performClick();
        assertEquals("yinsi", next(aty, RegisterAgreementActivity.class).getStringExtra("user"));
    }
}
