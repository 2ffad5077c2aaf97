/*
 * Robolectric tests of the main screen, reached through the full first-launch flow against a local
 * BackendServer that is started before each test and stopped after it. fromStart walks through
 * LaunchAty, LoginActivity, LoginAccountActivity and UserPrivacyStateActivity, then builds
 * MainActivity from the Intent the privacy screen started. The helpers open, opens and answer move
 * between screens by popping the shadow's queue of started activities, and Await.until pumps the
 * main looper until the network answers have landed. The tests cover the wallet tab for a consumer
 * and a shop account, the location permission on the medical tab, the entries of the me tab, and
 * keeping fragments across tab switches.
 */
package com.minelio.lvzhoupurse;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.minelio.lvzhoupurse.doctorsadvice.ShippingAddressActivity;
import com.minelio.lvzhoupurse.login.LaunchAty;
import com.minelio.lvzhoupurse.login.LoginAccountActivity;
import com.minelio.lvzhoupurse.login.LoginActivity;
import com.minelio.lvzhoupurse.login.UserPrivacyStateActivity;
import com.minelio.lvzhoupurse.medicine.MedicineDrugstoreActivity;
import com.minelio.lvzhoupurse.medicine.MedicineExaminationActivity;
import com.minelio.lvzhoupurse.medicine.MedicineHospitalActivity;
import com.minelio.lvzhoupurse.medicine.MedicineNetworkActivity;
import com.minelio.lvzhoupurse.medicine.MedicinePlanPoolActivity;
import com.minelio.lvzhoupurse.medicine.MedicineShopActivity;
import com.minelio.lvzhoupurse.myset.associated.AssociatedUserActivity;
import com.minelio.lvzhoupurse.myset.center.MySetUpAboutActivity;
import com.minelio.lvzhoupurse.myset.center.PersonalCenterActivity;
import com.minelio.lvzhoupurse.myset.center.UserRealNameActivity;
import com.minelio.lvzhoupurse.myset.contacts.ContactsActivity;
import com.minelio.lvzhoupurse.myset.oders.OderListActivity;
import com.minelio.lvzhoupurse.myset.phone.ModificationPhoneActivity;
import com.minelio.lvzhoupurse.myset.phone.MysetModifyPayment;
import com.minelio.lvzhoupurse.qrcode.CodeInvitationActivity;
import com.minelio.lvzhoupurse.qrcode.CodeReceiptActivity;
import com.minelio.lvzhoupurse.qrcode.CommonActivity;
import com.minelio.lvzhoupurse.rmb.AccountsActivity;
import com.minelio.lvzhoupurse.rmb.ActivationActivity;
import com.minelio.lvzhoupurse.rmb.PutForwardActivity;
import com.minelio.lvzhoupurse.server.BackendServer;
import com.minelio.lvzhoupurse.util.ConfirmDialog;
import com.minelio.lvzhoupurse.wallet.TransferHistory.TransactionRecordActivity;
import com.minelio.lvzhoupurse.wallet.accounts.ContributedActivity;
import com.minelio.lvzhoupurse.wallet.accounts.ShopExcitationActivity;
import com.minelio.lvzhoupurse.wallet.accounts.TransferAccountsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static com.minelio.lvzhoupurse.pay.PayTestKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** W1, D0, M0 and the tab switching, each from the start: LaunchAty, a password login, MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A new server for each test, so data one test changes, such as points or head images, does
     * not carry into the next.
     */
    private BackendServer server;
    /**
     * Kept so the last test can deliver a new Intent to the same MainActivity instance.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void start() throws Exception {
        server = new BackendServer();
        server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** First launch: agree to the privacy terms, log in with a password, accept the terms, and the main screen opens. */
    private MainActivity fromStart(String loginName, String password) {
        LaunchAty launch = Robolectric.buildActivity(LaunchAty.class).setup().get();
        // Advances the clock by 1.1 s, so that anything LaunchAty posted with a delay up to that
        // long runs before the latest dialog is read.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getWindow().findViewById(R.id.tv_agree).performClick();
        // Clicking agree started LoginActivity, and open pops that Intent and builds the activity.
        LoginActivity login = open(launch, LoginActivity.class);
        login.findViewById(R.id.user_login_account).performClick();
        LoginAccountActivity account = open(login, LoginAccountActivity.class);
        ((TextView) account.findViewById(R.id.account_username)).setText(loginName);
        ((TextView) account.findViewById(R.id.account_password)).setText(password);
        account.findViewById(R.id.account_login).performClick();
        // Login goes over the network, so the next screen starts only after the answer reaches the
        // main looper. peek leaves the Intent queued for open.
        Await.until(() -> shadowOf(account).peekNextStartedActivity() != null);
        UserPrivacyStateActivity privacy = open(account, UserPrivacyStateActivity.class);
        privacy.findViewById(R.id.userPrivacy_checkButton).performClick();
        privacy.findViewById(R.id.userPrivacy_next).performClick();
        // Popped by hand rather than through open, because MainActivity is kept in a controller
        // for later newIntent calls.
        Intent next = shadowOf(privacy).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        return controller.get();
    }

    /**
     * Pops the next started Intent, asserts its target class and brings that activity fully up.
     * When nothing was started, the Intent is null and the test fails on getComponent.
     */
    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private static Fragment tab(MainActivity main, String tag) {
        // Returns null when no fragment carries the tag.
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static int visibility(View page, int id) {
        return page.findViewById(id).getVisibility();
    }

    /** Clicks a view of a tab and returns the screen it started (waiting for the stand-in's answer). */
    private static Intent opens(MainActivity main, View page, int id, Class<?> screen) {
        // A click may first query the server, so this waits for a started activity and then pops
        // it. Popping leaves the queue empty for the next call.
        page.findViewById(id).performClick();
        Await.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Answers the last permission request as the user would: the system's permission screen returns its result to the activity. */
    private static ShadowActivity.PermissionsRequest answer(MainActivity main, boolean grant) {
        // The shadow records the runtime request, and the request is also queued as a started
        // activity for the system permission screen.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        Intent screen = shadowOf(main).getNextStartedActivity();
        // That queued Intent must be popped here, or later getNextStartedActivity calls would
        // return it instead of the screen under test.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", screen.getAction());
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Granting also updates the application's permission state, so later checkSelfPermission
        // calls agree with the result delivered below.
        if (grant) shadowOf(main.getApplication()).grantPermissions(asked.requestedPermissions);
        // Delivers the names and results the way the system screen would, so the activity's normal
        // result dispatch reaches its permission callback.
        shadowOf(main).receiveResult(screen, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        // Returned so callers can check the request code and the permissions that were asked for.
        return asked;
    }

    private static String confirmText(View page, int id) {
        page.findViewById(id).performClick();
        // The latest dialog is the one this click opened. It is dismissed after reading so it does
        // not stay over the page for the next click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        String content = ((TextView) dialog.findViewById(R.id.confirm_dialog_content)).getText().toString();
        dialog.dismiss();
        return content;
    }

    @Test
    public void walletShowsPointsCouponsAndRmbAndEachButtonOpensItsScreen() {
        MainActivity main = fromStart("consumer01", "abc12345");
        View wallet = tab(main, "wallet").getView();
        // Points, coupons and RMB each come from a separate answer, so the wait covers all three
        // before any label is read.
        Await.until(() -> !text(wallet, R.id.eosTransMoney).isEmpty() && visibility(wallet, R.id.wallet_coupon) == View.VISIBLE
                && visibility(wallet, R.id.rmb_business_linearLayout) == View.VISIBLE);
        assertEquals("首页", text(wallet, R.id.title_name));
        assertEquals("lzb100001", text(wallet, R.id.eosAccount));
        assertEquals("100.000000", text(wallet, R.id.eosMoney));
        assertEquals("≈CNY：100.00", text(wallet, R.id.eosTransMoney));
        assertEquals("政府消费券·满50减10 等2张", text(wallet, R.id.wallet_coupon_name));
        assertEquals("¥60.00", text(wallet, R.id.wallet_coupon_price));
        assertEquals("1,000.00", text(wallet, R.id.rmb_activation_money));
        assertEquals("小绿", text(wallet, R.id.rmb_activation_name));
        // For this consumer account, the activation row and the shop incentive entry stay hidden.
        assertEquals(View.GONE, visibility(wallet, R.id.rmb_activation_linearLayout));
        assertEquals(View.GONE, visibility(wallet, R.id.sunni_excitation));

        // The record list receives the account's cherryCode.
        assertEquals("CC100001", opens(main, wallet, R.id.title_other, TransactionRecordActivity.class).getStringExtra("cherryCode"));
        opens(main, wallet, R.id.sunni_trans, TransferAccountsActivity.class);
        opens(main, wallet, R.id.sunni_contributed, ContributedActivity.class);
        opens(main, wallet, R.id.rmb_activation, ActivationActivity.class);
        opens(main, wallet, R.id.sunni_mycode, CodeReceiptActivity.class);
        opens(main, wallet, R.id.eos_obtain, CodeInvitationActivity.class);
        Intent transfer = opens(main, wallet, R.id.wallet_transfer_accounts, AccountsActivity.class);
        // The RMB balance travels as a double, and 1000.0 matches the "1,000.00" shown on the
        // page.
        assertEquals(1000.0, transfer.getDoubleExtra("shiftAmount", 0), 0.001);
        assertEquals("13800000001", transfer.getStringExtra("phone"));
        assertEquals("CH100001", opens(main, wallet, R.id.rmb_exchange, PutForwardActivity.class).getStringExtra("userid"));
        // These three buttons open no screen. They show a confirm dialog saying the feature is not
        // open yet.
        for (int notOpen : new int[]{R.id.sunni_recharge, R.id.sunni_exchange, R.id.rmb_recharge})
            assertEquals("该功能暂未开放。。。", confirmText(wallet, notOpen));

        wallet.findViewById(R.id.title_scan).performClick();
        // Scan asks for the camera under request code 333. Once it is granted, CommonActivity is
        // started for a result with pageNumber "main".
        assertEquals(333, answer(main, true).requestCode);
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CommonActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals("main", scan.intent.getStringExtra("pageNumber"));
        // When a fragment starts an activity for result, FragmentActivity puts a fragment index in
        // the upper 16 bits, so only the lower half is the fragment's own code, 273.
        assertEquals(273, scan.requestCode & 0xffff);

        // Cleared so leftovers from the clicks above cannot satisfy the null check below.
        shadowOf(main).clearNextStartedActivities();
        // Takes back the camera permission granted above, so the second click asks again.
        shadowOf(main.getApplication()).denyPermissions(android.Manifest.permission.CAMERA);
        wallet.findViewById(R.id.title_scan).performClick();
        assertEquals(333, answer(main, false).requestCode);
        // After a denial, nothing is started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void shopWalletShowsIncentiveAndAsksForRealNameBeforeWithdrawal() {
        MainActivity main = fromStart("shop01", "shop12345");
        View wallet = tab(main, "wallet").getView();
        Await.until(() -> !text(wallet, R.id.eosTransMoney).isEmpty() && visibility(wallet, R.id.rmb_business_linearLayout) == View.VISIBLE);
        assertEquals("50.000000", text(wallet, R.id.eosMoney));
        assertEquals("绿洲小店", text(wallet, R.id.rmb_activation_name));
        // The shop account has no coupon area and no contribute button, but it does show the
        // incentive entry.
        assertEquals(View.GONE, visibility(wallet, R.id.wallet_coupon));
        assertEquals(View.GONE, visibility(wallet, R.id.sunni_contributed));
        opens(main, wallet, R.id.sunni_excitation, ShopExcitationActivity.class);
        // Withdrawal first asks the server about real-name status, and for this unverified shop
        // the answer arrives as a ConfirmDialog.
        wallet.findViewById(R.id.rmb_exchange).performClick();
        // Waits on the dialog type, since until the answer lands the latest dialog is an earlier
        // one.
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("未实名认证，是否进行实名认证", ((TextView) ask.findViewById(R.id.confirm_dialog_content)).getText().toString());
        // Confirming leads to the real-name screen.
        ask.findViewById(R.id.confirm_dialog_confirm).performClick();
        assertEquals(UserRealNameActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void medicalTabOpensEachEntryAskingForLocationFirstWhereNeeded() {
        MainActivity main = fromStart("consumer01", "abc12345");
        main.findViewById(R.id.main_tab_medicine).performClick();
        View medicine = tab(main, "medicine").getView();
        assertEquals("医保", text(medicine, R.id.title_name));
        // The medical tab is a root page, so its back button is hidden.
        assertEquals(View.GONE, visibility(medicine, R.id.back));
        // These three entries open without asking for any permission.
        opens(main, medicine, R.id.medicine_plan, MedicinePlanPoolActivity.class);
        opens(main, medicine, R.id.medicine_shop, MedicineShopActivity.class);
        opens(main, medicine, R.id.medicine_network, MedicineNetworkActivity.class);

        medicine.findViewById(R.id.medicine_hospital).performClick();
        // Hospital needs location and asks under request code 0. A denial brings an AlertDialog,
        // and its negative button leaves without starting anything.
        assertEquals(0, answer(main, false).requestCode);
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(refused).getMessage().toString().startsWith("当前应用缺少定位权限"));
        refused.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        medicine.findViewById(R.id.medicine_drugstore).performClick();
        // After a grant, the drugstore screen starts at once, with no second click.
        ShadowActivity.PermissionsRequest asked = answer(main, true);
        assertEquals(0, asked.requestCode);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(android.Manifest.permission.ACCESS_FINE_LOCATION));
        assertEquals(MedicineDrugstoreActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // With the permission now held, hospital and examination open directly.
        opens(main, medicine, R.id.medicine_hospital, MedicineHospitalActivity.class);
        opens(main, medicine, R.id.medicine_examination, MedicineExaminationActivity.class);
    }

    @Test
    public void meTabShowsTheUserAndEachEntryOpensItsScreen() {
        String head = "https://picture.wallet.example/upload/suanni/head_100001_1.jpg";
        // Seeded before login, so the me tab picks it up on its first load.
        server.myset.headImages.put("100001", head);
        MainActivity main = fromStart("consumer01", "abc12345");
        main.findViewById(R.id.main_tab_myset).performClick();
        View me = tab(main, "myset").getView();
        // Waits for three separate loads: the real-name status, the update dot, and the headImgUrl
        // field, which is read from the fragment by reflection.
        Await.until(() -> text(me, R.id.user_real_name_test).equals("未认证") && visibility(me, R.id.check_update_red) == View.VISIBLE
                && head.equals(ReflectionHelpers.getField(tab(main, "myset"), "headImgUrl")));
        assertEquals("我的", text(me, R.id.title_name));
        assertEquals("小绿", text(me, R.id.myset_username));
        assertEquals("lzb100001", text(me, R.id.myset_suanni_number));
        // The phone number arrives masked, keeping the first three and last four digits.
        assertEquals("138****0001", text(me, R.id.certification_phone_number));
        assertEquals(View.GONE, visibility(me, R.id.about_voice));

        // The personal-center screen receives the loaded head URL, which is why the wait above
        // includes it.
        assertEquals(head, opens(main, me, R.id.myset_personal_center, PersonalCenterActivity.class).getStringExtra("headImgUrl"));
        assertEquals("lzb100001", opens(main, me, R.id.modify_payment_poassword, MysetModifyPayment.class).getStringExtra("eosAccount"));
        opens(main, me, R.id.top_contacts, ContactsActivity.class);
        opens(main, me, R.id.about_us, MySetUpAboutActivity.class);
        opens(main, me, R.id.associated_user, AssociatedUserActivity.class);
        assertEquals("138****0001", opens(main, me, R.id.certification_phone, ModificationPhoneActivity.class).getStringExtra("certificationMobile"));
        opens(main, me, R.id.user_real_name, UserRealNameActivity.class);
        // goType is 1 here, and 0 is only the fallback of getIntExtra.
        assertEquals(1, opens(main, me, R.id.address_manager, ShippingAddressActivity.class).getIntExtra("goType", 0));
        opens(main, me, R.id.my_order, OderListActivity.class);
        // The service phone row asks for confirmation first, and confirming starts an Intent with
        // a tel: Uri.
        me.findViewById(R.id.service_telephone_numbers_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
        assertEquals("tel:400-800-1234", shadowOf(main).getNextStartedActivity().getDataString());
        // The mailbox row also confirms first, then copies the address and shows a toast.
        me.findViewById(R.id.service_mailbox_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
        assertEquals("复制客服邮箱成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchingTabsKeepsEachTabAndTheWalletReloadsWhenShownAgain() {
        MainActivity main = fromStart("consumer01", "abc12345");
        Fragment wallet = tab(main, "wallet");
        // Waits for the first balance, so that the later change can be told apart from it.
        Await.until(() -> text(wallet.getView(), R.id.eosMoney).equals("100.000000"));
        main.findViewById(R.id.main_tab_medicine).performClick();
        Fragment medicine = tab(main, "medicine");
        assertTrue(wallet.isHidden());
        assertFalse(medicine.isHidden());
        main.findViewById(R.id.main_tab_myset).performClick();
        assertTrue(medicine.isHidden());
        // Changed on the server while the wallet is hidden, so 80 appears only if showing the tab
        // again fetches the balance anew.
        server.user("consumer01").points = new BigDecimal("80");
        main.findViewById(R.id.main_tab_wallet).performClick();
        // The same fragment instance is shown again, not a new one.
        assertSame(wallet, tab(main, "wallet"));
        assertFalse(wallet.isHidden());
        assertTrue(tab(main, "myset").isHidden());
        Await.until(() -> text(wallet.getView(), R.id.eosMoney).equals("80.000000"));
        assertEquals("80.000000", text(wallet.getView(), R.id.eosMoney));

        main.findViewById(R.id.main_tab_medicine).performClick();
        assertSame(medicine, tab(main, "medicine"));
        // A new Intent with backFlag true brings the wallet tab back to the front and hides the
        // medical tab.
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("backFlag", true));
        assertFalse(wallet.isHidden());
        assertTrue(medicine.isHidden());
    }
}
