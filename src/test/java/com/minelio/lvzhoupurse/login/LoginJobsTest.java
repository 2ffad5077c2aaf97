/*
 * Runs the login, recovery, registration and activation screens against a BackendServer that is
 * started before every test and stopped after it. Fields are filled with PayTestKit, and buttons
 * are tapped through click(). Each step waits until the screen answers with a toast, a started
 * screen or a ConfirmDialog. The test then checks that answer, what the server recorded (sent SMS
 * text and codes, stored passwords, users) or what was saved in preferences. SMS codes are read
 * back from the server with lastSmsCode after each send. Several tests try bad input first, so one
 * screen instance is checked for both the refusal and the success.
 */
package com.minelio.lvzhoupurse.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.minelio.lvzhoupurse.Await;
import com.minelio.lvzhoupurse.MainActivity;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.login.certification.CertificationShopActivity;
import com.minelio.lvzhoupurse.secretkey.SuanniActiveActivity;
import com.minelio.lvzhoupurse.server.BackendServer;
import com.minelio.lvzhoupurse.util.ConfirmDialog;
import com.minelio.lvzhoupurse.util.FirstLaunchUtil;
import com.minelio.lvzhoupurse.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static com.minelio.lvzhoupurse.pay.PayTestKit.open;
import static com.minelio.lvzhoupurse.pay.PayTestKit.type;
import static com.minelio.lvzhoupurse.pay.PayTestKit.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** L3-L5, L7-L12, L17 and L2 after a real login, each through the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // A new server per test keeps the users, codes and uploads of one test out of the next.
        server = new BackendServer();
        server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Clicks and waits for the answer: a toast or a started screen. */
    private static void click(Activity a, int id) {
        // Cleared first so that a toast left over from an earlier step cannot satisfy the wait
        // below.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // peekNextStartedActivity leaves the intent in place for the test to take afterwards. A
        // ConfirmDialog also ends the wait, because shop registration stops at one before anything
        // starts.
        Await.until(() -> ShadowToast.getLatestToast() != null || shadowOf(a).peekNextStartedActivity() != null
                || ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
    }

    @Test
    public void smsCodeIsSentToAnElevenDigitPhone() {
        LoginActivity aty = open(LoginActivity.class);
        // Ten digits are refused with the 11-digit toast.
        type(aty, R.id.user_phone, "1380000000");
        click(aty, R.id.user_send_code);
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        type(aty, R.id.user_phone, "13800000001");
        click(aty, R.id.user_send_code);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // The SMS text must contain the code the server generated for that phone.
        assertTrue(server.lastSms("13800000001").contains(server.lastSmsCode("13800000001")));
        // After a successful send the button stays disabled.
        assertFalse(aty.findViewById(R.id.user_send_code).isEnabled());
    }

    @Test
    public void codeLoginOpensTheTermsAndTheNextStartGoesToMain() {
        LoginActivity aty = open(LoginActivity.class);
        type(aty, R.id.user_phone, "13800000001");
        click(aty, R.id.user_send_code);
        type(aty, R.id.user_yzm, "12345");
        click(aty, R.id.user_login);
        // A code that was not sent is rejected with a toast; the same screen then logs in with the
        // real code.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(aty, R.id.user_yzm, server.lastSmsCode("13800000001"));
        click(aty, R.id.user_login);
        // A successful code login opens the privacy terms, marked as coming from login.
        assertEquals("login", next(aty, UserPrivacyStateActivity.class).getStringExtra("fromKey"));
        // Marks the launch so the new LaunchAty skips the consent dialog; the login just made is
        // then enough for its route to reach MainActivity.
        FirstLaunchUtil.markLaunched(aty);
        LaunchAty launch = open(LaunchAty.class);
        // Runs LaunchAty's queued routing, as launch() does in LaunchAtyTest.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        next(launch, MainActivity.class);
    }

    @Test
    public void passwordLoginActivatesOrCertifiesByTheAnswer() {
        LoginAccountActivity aty = open(LoginAccountActivity.class);
        type(aty, R.id.account_username, "consumer02");
        type(aty, R.id.account_password, "abc1234");
        click(aty, R.id.account_login);
        // This password differs from the accepted abc12345 by its last character, so the answer is
        // the wrong-credentials toast.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        type(aty, R.id.account_password, "abc12345");
        click(aty, R.id.account_login);
        // For consumer02 the answer leads to SuanniActiveActivity, carrying that account's user id
        // and phone. For shop02 below, the same screen leads to CertificationShopActivity, so the
        // next screen follows the server's answer.
        Intent active = next(aty, SuanniActiveActivity.class);
        assertEquals("100003", active.getStringExtra("userId"));
        assertEquals("13800000003", active.getStringExtra("mobile"));
        type(aty, R.id.account_username, "shop02");
        type(aty, R.id.account_password, "shop12345");
        click(aty, R.id.account_login);
        assertEquals("shop02", next(aty, CertificationShopActivity.class).getStringExtra("loginName"));
    }

    @Test
    public void accountIsFoundByItsPhone() {
        RetrieveAccountActivity aty = open(RetrieveAccountActivity.class);
        // Confirming with the field empty gives the prompt toast.
        click(aty, R.id.login_retrieve_confirm);
        assertEquals("请输入账号已绑定的手机号", ShadowToast.getTextOfLatestToast());
        type(aty, R.id.login_retrieve, "13800000003");
        click(aty, R.id.login_retrieve_confirm);
        // The account name goes out by SMS to the bound phone, and the screen then finishes.
        assertTrue(server.lastSms("13800000003").contains("consumer02"));
        assertTrue(aty.isFinishing());
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() {
        ForgetActivity aty = open(ForgetActivity.class);
        type(aty, R.id.forget_username, "consumer01");
        type(aty, R.id.forget_pass, "new12345");
        type(aty, R.id.forget_pass2, "new12346");
        // The two passwords are already compared when the code is requested.
        click(aty, R.id.forget_send_code);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(aty, R.id.forget_pass2, "new12345");
        click(aty, R.id.forget_send_code);
        // The code is read from the SMS sent to the phone bound to consumer01.
        type(aty, R.id.forget_yzm, server.lastSmsCode("13800000001"));
        click(aty, R.id.forget_password_confirm);
        next(aty, LoginAccountActivity.class);
        LoginAccountActivity login = open(LoginAccountActivity.class);
        // A new LoginAccountActivity comes up with the new password already filled in, so the
        // login below uses it without typing.
        assertEquals("new12345", ((TextView) login.findViewById(R.id.account_password)).getText().toString());
        click(login, R.id.account_login);
        next(login, UserPrivacyStateActivity.class);
    }

    @Test
    public void registerAConsumerThenActivate() {
        RegisterPhoneActivity phone = open(RegisterPhoneActivity.class);
        // No wait here, because this button opens RegisterAccountActivity at once.
        phone.findViewById(R.id.register_user_register).performClick();
        next(phone, RegisterAccountActivity.class);
        RegisterAccountActivity aty = open(RegisterAccountActivity.class);
        // a name of 21 to 32 allowed characters stays when the keyboard's done key is pressed
        type(aty, R.id.register_username, "newuser0123456789abcdefg");
        ((TextView) aty.findViewById(R.id.register_username)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("newuser0123456789abcdefg", ((TextView) aty.findViewById(R.id.register_username)).getText().toString());
        type(aty, R.id.register_username, "newuser01");
        type(aty, R.id.register_phone, "13900000009");
        click(aty, R.id.register_send_code);
        type(aty, R.id.register_message, server.lastSmsCode("13900000009"));
        type(aty, R.id.register_pass, "pass1234");
        type(aty, R.id.register_pass2, "pass1235");
        aty.findViewById(R.id.register_agreement).performClick();
        // With the agreement ticked, mismatched passwords are caught only at the register tap.
        click(aty, R.id.register_register);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(aty, R.id.register_pass2, "pass1234");
        click(aty, R.id.register_register);
        assertEquals("newuser01", next(aty, SuanniActiveActivity.class).getStringExtra("loginName"));
        // The server stores the password the account was registered with.
        assertEquals("pass1234", server.user("newuser01").password);
    }

    @Test
    public void registerWithPhoneOnly() {
        RegisterPhoneActivity aty = open(RegisterPhoneActivity.class);
        type(aty, R.id.register_phone_phone, "1390000000");
        click(aty, R.id.register_phone_send_code);
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        type(aty, R.id.register_phone_phone, "13900000008");
        click(aty, R.id.register_phone_send_code);
        type(aty, R.id.register_phone_message, server.lastSmsCode("13900000008"));
        aty.findViewById(R.id.register_phone_agreement).performClick();
        click(aty, R.id.register_phone_register);
        // Phone-only registration uses the phone number as the login name. It also saves the
        // number under loginPhone in the login preferences, the key LaunchAtyTest sets for a saved
        // login.
        assertEquals("13900000008", next(aty, SuanniActiveActivity.class).getStringExtra("loginName"));
        assertEquals("13900000008", new PrefsHelper(aty, "login").getString("loginPhone"));
    }

    @Test
    public void registerAShopLeadsToCertification() {
        RegisterShopActivity aty = open(RegisterShopActivity.class);
        type(aty, R.id.register_shop_username, "newshop01");
        type(aty, R.id.register_shop_pass, "shop1234");
        type(aty, R.id.register_shop_pass2, "shop1235");
        type(aty, R.id.register_shop_phone, "13900000007");
        click(aty, R.id.register_shop_send_code);
        // The shop screen checks the passwords when the code is requested, and its toast is worded
        // differently.
        assertEquals("请确认输入的密码一致", ShadowToast.getTextOfLatestToast());
        type(aty, R.id.register_shop_pass2, "shop1234");
        click(aty, R.id.register_shop_send_code);
        type(aty, R.id.register_shop_message, server.lastSmsCode("13900000007"));
        type(aty, R.id.register_shop_code, "C7K2M9A");
        aty.findViewById(R.id.register_shop_agreement).performClick();
        click(aty, R.id.register_shop_register);
        // With an invitation code, the register tap ends at a ConfirmDialog naming the inviter,
        // which is where click() stops waiting.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("当前邀请人：张三", ((TextView) dialog.findViewById(R.id.confirm_dialog_content)).getText().toString());
        dialog.findViewById(R.id.confirm_dialog_confirm).performClick();
        // Confirming starts the registration, so the next screen has to be waited for separately.
        Await.until(() -> shadowOf(aty).peekNextStartedActivity() != null);
        Intent cert = next(aty, CertificationShopActivity.class);
        assertEquals(server.user("newshop01").userId, cert.getStringExtra("loginId"));
        // The new shop exists on the server but is not yet certified.
        assertFalse(server.user("newshop01").certified);
    }

    @Test
    public void agreementPagesShowTheirAssets() {
        // Each row holds the user extra, the expected title and the asset file the WebView must
        // load.
        String[][] pages = {{"user", "用户服务协议", "user.html"}, {"yinsi", "隐私条款", "yinsixieyi.html"},
                {"merchant", "商户服务协议", "merchant.html"}};
        for (String[] p : pages) {
            RegisterAgreementActivity aty = open(RegisterAgreementActivity.class, "user", p[0]);
            assertEquals(p[1], ((TextView) aty.findViewById(R.id.title_name)).getText().toString());
            WebView web = aty.findViewById(R.id.webView);
            assertEquals("file:///android_asset/" + p[2], shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void activationSetsTheSixDigitPaymentPassword() {
        SuanniActiveActivity aty = open(SuanniActiveActivity.class, "userId", "100003", "roleType", "780126",
                "loginName", "consumer02", "mobile", "13800000003");
        // The submit button starts disabled; typing both passwords enables it.
        assertFalse(aty.findViewById(R.id.submission_activation).isEnabled());
        type(aty, R.id.activation_password, "123456");
        type(aty, R.id.activation_password_again, "123457");
        click(aty, R.id.submission_activation);
        // Both six-digit entries must match before anything is sent.
        assertEquals("请确认两次输入的密码一致", ShadowToast.getTextOfLatestToast());
        type(aty, R.id.activation_password_again, "123456");
        click(aty, R.id.submission_activation);
        next(aty, MainActivity.class);
        assertEquals("123456", server.user("consumer02").payPassword);
        // The lzb flag becomes 0, the value LaunchAtyTest uses for an activated login that goes
        // straight to MainActivity.
        assertEquals("0", new PrefsHelper(aty, "lzb").getString("shouldStoreActivekeyFlage"));
    }
}
