/*
 * Robolectric tests for the doctor's-advice items and the orders made from them: booking, paying
 * with points, choosing a pharmacy for pickup or delivery, remarks, the map route, the
 * prescription order and the service reminders. Each test gets a fresh BackendServer, the sign-in
 * from AdviceJobsTest and location permissions. Most flows go from an advice item to
 * ChooseOrderActivity, then through a keyword search to CommitOrderDetailActivity with its pickup
 * and delivery pages, and end at PayMethodActivity. The checks cover the order_type and
 * totalAmount extras passed along the way and the last order the server stored. next() builds the
 * next screen from a start that happens synchronously, while started() waits for a start that
 * happens asynchronously.
 */
package com.minelio.lvzhoupurse.doctorsadvice;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.minelio.lvzhoupurse.Await;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.diagnose.lookupdoctor.RemarksActivity;
import com.minelio.lvzhoupurse.diagnose.pay.PayMethodActivity;
import com.minelio.lvzhoupurse.diagnose.servicereminder.ServiceReminderListActivity;
import com.minelio.lvzhoupurse.hwrtc.activities.LiveActivity;
import com.minelio.lvzhoupurse.pay.PayTestKit;
import com.minelio.lvzhoupurse.server.AdviceApi;
import com.minelio.lvzhoupurse.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import butterknife.internal.DebounceReset;

import static com.minelio.lvzhoupurse.doctorsadvice.AdviceJobsTest.open;
import static com.minelio.lvzhoupurse.pay.PayTestKit.row;
import static com.minelio.lvzhoupurse.pay.PayTestKit.rows;
import static com.minelio.lvzhoupurse.pay.PayTestKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1-J5 advice items, their bookings and orders, J7 the delivery address, J13 remark, J14 map, J24 service reminders. */
@RunWith(RobolectricTestRunner.class)
public class AdviceOrderJobsTest {
    /**
     * Replaced in every start call; lastOrder() and the status checks read its advice store.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = new BackendServer();
        server.start();
        // Uses the same prefs as AdviceJobsTest, so both classes act as the same signed-in user.
        AdviceJobsTest.signIn();
        // Grants both location permissions up front, so screens that check them see them as
        // already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The screen the app started, opened. */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Waits first, because these starts follow a server reply; the intent is then consumed so the
     * next check sees only later starts.
     */
    private static Intent started(Activity from, Class<?> expected) {
        Await.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The keyword extra carries the advice id, such as "1001" or "1002". The helper waits for
     * exactly the given number of items.
     */
    private static ActivityController<DoctorsAdviceDetailActivity> advice(String keyword, int items) {
        ActivityController<DoctorsAdviceDetailActivity> c = Robolectric.buildActivity(DoctorsAdviceDetailActivity.class,
                new Intent().putExtra("keyword", keyword)).setup();
        View list = c.get().findViewById(R.id.network_order_recycleView);
        Await.until(() -> rows(c.get(), list) == items);
        return c;
    }

    private static View item(Activity a, int position) {
        return row(a, a.findViewById(R.id.network_order_recycleView), position);
    }

    /** The pharmacies of advice 1001's drugs (item 3001), searched by keyword; returns the order screen of the first. */
    private static CommitOrderDetailActivity pharmacy(String keyword) {
        // order_type is passed as the Integer 1004 so that open() stores it as an int, matching
        // what the advice screen sends for drugs in j4.
        ChooseOrderActivity choose = open(ChooseOrderActivity.class, "doctorAdviceId", "1001", "splitAdviceId", "3001", "type", "1", "order_type", 1004);
        View list = choose.findViewById(R.id.network_order_recycleView);
        // Both pharmacies are listed before filtering, so the count of one after the search shows
        // the keyword took effect.
        Await.until(() -> rows(choose, list) == 2);
        EditText search = choose.findViewById(R.id.appointment_search);
        search.setText(keyword);
        // The search runs through the keyboard's search action rather than through a button.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Await.until(() -> rows(choose, list) == 1);
        row(choose, list, 0).findViewById(R.id.tv_choose_order).performClick();
        CommitOrderDetailActivity commit = next(choose, CommitOrderDetailActivity.class);
        // The total gets its currency sign only once prices have loaded, so this wait keeps
        // callers from reading an empty total.
        Await.until(() -> text(commit.getWindow().getDecorView(), R.id.tv_order_total_money).startsWith("￥"));
        return commit;
    }

    /** A tab's page of the order screen: 0 pickup, 1 delivery. */
    private static View page(CommitOrderDetailActivity commit, Class<? extends Fragment> tab) {
        for (Fragment f : commit.getSupportFragmentManager().getFragments()) if (tab.isInstance(f)) return f.getView();
        throw new AssertionError(tab.getSimpleName());
    }

    private static View delivery(CommitOrderDetailActivity commit) {
        ((TabLayout) commit.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The receiver line is the name followed by the phone, for example the name then
        // 13800000001, so a digit only appears once the address has loaded.
        Await.until(() -> text(page(commit, RaisingOrderFt.class), R.id.tv_user).contains("1"));
        return page(commit, RaisingOrderFt.class);
    }

    /**
     * The last entry in the server's orders is the one just placed; this throws if no order
     * exists.
     */
    private AdviceApi.Order lastOrder() {
        List<AdviceApi.Order> orders = server.advice.orders;
        return orders.get(orders.size() - 1);
    }

    @Test
    public void j1AnAdviceListsItsItemsWithTheirDrugs() {
        // Advice 1001 has three items: drugs, an examination, and one more.
        DoctorsAdviceDetailActivity aty = advice("1001", 3).get();
        View drugs = item(aty, 0);
        assertEquals("预约", text(drugs, R.id.tv_appoint));
        View lines = drugs.findViewById(R.id.mRecyclerView);
        assertEquals(2, rows(aty, lines));
        assertEquals("阿莫西林胶囊", text(row(aty, lines, 0), R.id.tv_drug_name));
        // The spec line joins the package size and the count, so 0.25g*24粒 taken twice shows as
        // "0.25g*24粒 *2".
        assertEquals("0.25g*24粒 *2", text(row(aty, lines, 0), R.id.tv_drug_specs));
        assertEquals("血常规", text(row(aty, item(aty, 1).findViewById(R.id.mRecyclerView), 0), R.id.tv_drug_name));
    }

    @Test
    public void j2AnItemOrderedButUnpaidIsPaidWithPoints() {
        ActivityController<DoctorsAdviceDetailActivity> c = advice("1002", 1);
        DoctorsAdviceDetailActivity aty = c.get();
        // Advice 1002's only item was ordered but not paid, so its button offers to pay instead of
        // to book.
        assertEquals("去支付", text(item(aty, 0), R.id.tv_appoint));
        item(aty, 0).findViewById(R.id.tv_appoint).performClick();
        Intent pay = started(aty, PayMethodActivity.class);
        // The amount is sent in cents: "2400" is 24.00, in the same way ￥64.00 becomes "6400" in
        // j4.
        assertEquals(1003, pay.getIntExtra("order_type", 0));
        assertEquals("2400", pay.getStringExtra("totalAmount"));

        PayMethodActivity payScreen = Robolectric.buildActivity(PayMethodActivity.class, pay).setup().get();
        // The points option shows its price only after loading, so the test waits before tapping
        // it.
        Await.until(() -> text(payScreen.getWindow().getDecorView(), R.id.pay_method_suanni_price).startsWith("自付"));
        payScreen.findViewById(R.id.pay_method_suanni).performClick();
        PayTestKit.typePassword(payScreen, "123456");
        assertTrue(payScreen.isFinishing());
        // stripTrailingZeros makes the comparison independent of the decimal scale the balance is
        // stored with; the balance after paying is 76.
        assertEquals("76", server.user("consumer01").points.stripTrailingZeros().toPlainString());
        // Pausing and resuming makes the advice screen reload, and the paid item now shows as
        // booked.
        c.pause().resume();
        Await.until(() -> text(item(aty, 0), R.id.tv_appoint).equals("已预约"));
    }

    @Test
    public void j3AnExaminationIsBookedAtAHospitalForTomorrowAndGoesToPay() {
        DoctorsAdviceDetailActivity aty = advice("1001", 3).get();
        // Item 1 is the examination; booking it starts with choosing a hospital.
        item(aty, 1).findViewById(R.id.tv_appoint).performClick();
        HospitalSelectionActivity hospitals = next(aty, HospitalSelectionActivity.class);
        View list = hospitals.findViewById(R.id.network_order_recycleView);
        Await.until(() -> rows(hospitals, list) == 2);
        assertEquals("绿洲第一医院", text(row(hospitals, list, 0), R.id.tv_hospital_name));
        assertEquals("电话：010-65000001", text(row(hospitals, list, 0), R.id.tv_hospital_phone));
        row(hospitals, list, 0).performClick();

        SelectionAppointTimeActivity times = next(hospitals, SelectionAppointTimeActivity.class);
        View slots = times.findViewById(R.id.xRecyclerView);
        // Five time slots are shown for the first day before switching days.
        Await.until(() -> rows(times, slots) == 5);
        // Resets the debounce because the slot screen's button follows the hospital click closely.
        DebounceReset.reset();
        // Moves to the next day; the wait then needs the first slot to read as bookable, which the
        // first day's list does not guarantee.
        times.findViewById(R.id.appointment_times_after).performClick();
        Await.until(() -> rows(times, slots) == 5 && text(row(times, slots, 0), R.id.appointment_doctor_information).equals("可预约"));
        row(times, slots, 0).performClick();

        AppointInformationConfirmationActivity confirm = next(times, AppointInformationConfirmationActivity.class);
        // The confirmation shows the first slot's time, 08:30, once it has loaded.
        Await.until(() -> text(confirm.getWindow().getDecorView(), R.id.tv_hospital_time).endsWith("08:30"));
        DebounceReset.reset();
        confirm.findViewById(R.id.tv_pay).performClick();
        Intent pay = started(confirm, PayMethodActivity.class);
        // Examinations use order_type 1001 and cost 2500, that is 25.00.
        assertEquals(1001, pay.getIntExtra("order_type", 0));
        assertEquals("2500", pay.getStringExtra("totalAmount"));
        // Going to pay leaves the examination item (3002) at status 0 at this point.
        assertEquals(Integer.valueOf(0), server.advice.status(server.advice.split(3002)));
    }

    @Test
    public void j4DrugsAreOrderedForPickupFromAPharmacyFoundByKeyword() {
        DoctorsAdviceDetailActivity aty = advice("1001", 3).get();
        // The drug item starts ChooseOrderActivity with order_type 1004; pharmacy() below opens
        // that screen again by itself.
        item(aty, 0).findViewById(R.id.tv_appoint).performClick();
        Intent choose = shadowOf(aty).getNextStartedActivity();
        assertEquals(1004, choose.getIntExtra("order_type", 0));
        assertEquals(ChooseOrderActivity.class.getName(), choose.getComponent().getClassName());

        CommitOrderDetailActivity commit = pharmacy("王府井");
        assertEquals("绿洲大药房（王府井店）", text(commit.getWindow().getDecorView(), R.id.title_name));
        View pickup = page(commit, SelfRaisingOrderFt.class);
        // ￥64.00 on the pickup page becomes the totalAmount "6400" once the order is placed.
        assertEquals("￥64.00", text(pickup, R.id.tv_order_total_money));
        pickup.findViewById(R.id.btn_go_pay).performClick();
        Intent pay = started(commit, PayMethodActivity.class);
        assertEquals("6400", pay.getStringExtra("totalAmount"));
        // The order records the chosen pharmacy's institution id, 9201 for this keyword, and a
        // pickup order has no receiver.
        assertEquals(9201, lastOrder().institution);
        assertNull(lastOrder().receiver);
    }

    @Test
    public void j4ASearchBeforeTheFirstFixListsThePharmaciesOfItsKeywordOnceFound() {
        // The property is set only while the screen opens and the search is typed, and the finally
        // block clears it so it cannot leak into later tests.
        System.setProperty("location.error", "12");
        ChooseOrderActivity choose;
        try {
            choose = open(ChooseOrderActivity.class, "doctorAdviceId", "1001", "splitAdviceId", "3001", "type", "1", "order_type", 1004);
            EditText search = choose.findViewById(R.id.appointment_search);
            search.setText("王府井");
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        } finally {
            System.clearProperty("location.error");
        }
        View list = choose.findViewById(R.id.network_order_recycleView);
        // The wait runs after the property is cleared; the list must end up holding just the
        // pharmacy that matches the keyword typed earlier.
        Await.until(() -> rows(choose, list) == 1);
        assertEquals("绿洲大药房（王府井店）", text(row(choose, list, 0), R.id.tv_hospital_name));
    }

    @Test
    public void j4DrugsAreDeliveredToTheDefaultAddressForTheDeliveryFee() {
        CommitOrderDetailActivity commit = pharmacy("王府井");
        View delivery = delivery(commit);
        assertEquals("张三13800000001", text(delivery, R.id.tv_user));
        // Delivery adds a fee to the same drugs: ￥72.00 against ￥64.00 for pickup, so the fee is
        // ￥8.00.
        assertEquals("￥72.00", text(delivery, R.id.tv_order_total_money));
        delivery.findViewById(R.id.btn_go_pay).performClick();
        Intent pay = started(commit, PayMethodActivity.class);
        assertEquals("7200", pay.getStringExtra("totalAmount"));
        // For delivery, the receiver is stored as name, phone and address joined with spaces.
        assertEquals("张三 13800000001 北京市东城区东长安街1号院3单元", lastOrder().receiver);
    }

    @Test
    public void j7AnotherAddressIsChosenForTheDelivery() {
        CommitOrderDetailActivity commit = pharmacy("王府井");
        View delivery = delivery(commit);
        delivery.findViewById(R.id.ll_user_address).performClick();
        ShippingAddressActivity addresses = next(commit, ShippingAddressActivity.class);
        View list = addresses.findViewById(R.id.order_pharmacy_list);
        Await.until(() -> rows(addresses, list) == 2);
        // Row 1 is the second address; choosing it closes the address list.
        row(addresses, list, 1).findViewById(R.id.choose_bank_item).performClick();
        assertTrue(addresses.isFinishing());
        // No result is fed back with receiveResult here, yet the delivery page already shows the
        // second address, so the choice reaches the page by some path other than the activity
        // result.
        assertEquals("李梅13900000002", text(delivery, R.id.tv_user));
        delivery.findViewById(R.id.btn_go_pay).performClick();
        started(commit, PayMethodActivity.class);
        assertEquals("李梅 13900000002 北京市朝阳区建国路88号", lastOrder().receiver);
    }

    @Test
    public void j13ARemarkIsWrittenAndSentWithTheOrder() {
        CommitOrderDetailActivity commit = pharmacy("前门");
        View pickup = page(commit, SelfRaisingOrderFt.class);
        pickup.findViewById(R.id.rl_remarks).performClick();
        Intent asked = shadowOf(commit).getNextStartedActivity();
        // The remarks screen is built from the intent that the order screen started.
        RemarksActivity remarks = Robolectric.buildActivity(RemarksActivity.class, asked).setup().get();
        ((EditText) remarks.findViewById(R.id.remarks_edit)).setText("下午来取");
        remarks.findViewById(R.id.remarks_save).performClick();
        // Robolectric does not pass results between activities that were built separately, so the
        // remark is handed back by hand as the result of the started intent.
        shadowOf(commit).receiveResult(asked, Activity.RESULT_OK, shadowOf(remarks).getResultIntent());
        assertEquals("下午来取", text(pickup, R.id.tv_remarks));
        pickup.findViewById(R.id.btn_go_pay).performClick();
        started(commit, PayMethodActivity.class);
        assertEquals("下午来取", lastOrder().remark);
        // Keyword "前门" selects the other pharmacy, institution 9202.
        assertEquals(9202, lastOrder().institution);
    }

    @Test
    public void j14TheMapAppNavigatesToThePickupPharmacy() {
        // The route intent the screen is expected to send: the pharmacy's coordinates and its
        // URI-encoded name, aimed at the map app's package.
        Intent amap = new Intent(Intent.ACTION_VIEW, Uri.parse("amapuri://route/plan/?dlat=39.9146&dlon=116.4108&dname="
                + Uri.encode("绿洲大药房（王府井店）") + "&dev=0&t=0")).setPackage("com.autonavi.minimap");
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.autonavi.minimap";
        app.activityInfo.name = "com.autonavi.map.activity.NewMapActivity";
        // Registers an app for this exact intent, so the order screen finds the map app installed
        // and offers to open it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(amap, app);
        CommitOrderDetailActivity commit = pharmacy("王府井");
        page(commit, SelfRaisingOrderFt.class).findViewById(R.id.tv_order_address).performClick();
        // Tapping the pharmacy address first asks for confirmation in a dialog.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否开启高德地图？", text(confirm.getWindow().getDecorView(), R.id.confirm_dialog_content));
        confirm.findViewById(R.id.confirm_dialog_confirm).performClick();
        Intent route = shadowOf(commit).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", route.getPackage());
        // The started intent must target the map app's package and carry the same route URI.
        assertEquals(amap.getData(), route.getData());
    }

    @Test
    public void leavingThePrescriptionWhileItsOrderIsCheckedIsSafe() {
        // The same prescription screen as in j5, here used only to leave while its order request
        // is under way.
        ActivityController<GoPayDiagnosticActivity> c = Robolectric.buildActivity(GoPayDiagnosticActivity.class,
                new Intent().putExtra("recordId", "MR202403020001")).setup();
        Await.until(() -> text(c.get().getWindow().getDecorView(), R.id.btn_go_pay).equals("下 单"));
        DebounceReset.reset();
        c.get().findViewById(R.id.btn_go_pay).performClick();
        // The screen is destroyed right after the click, while the order request may still be
        // pending.
        c.pause().stop().destroy();
        // Lets pending work run after the destroy; the test passes if that late reply causes no
        // crash.
        Await.until(() -> true);
    }

    @Test
    public void j5ADiagnosisPrescriptionIsOrderedThenPaid() {
        ActivityController<GoPayDiagnosticActivity> c = Robolectric.buildActivity(GoPayDiagnosticActivity.class,
                new Intent().putExtra("recordId", "MR202403020001")).setup();
        GoPayDiagnosticActivity aty = c.get();
        View screen = aty.getWindow().getDecorView();
        Await.until(() -> text(screen, R.id.btn_go_pay).equals("下 单"));
        // The summary names the first herb and its dose followed by "等", rather than listing every
        // herb.
        assertEquals("酸枣仁 15g等", text(screen, R.id.tv_fy_empty));
        assertEquals("7剂,每日一剂。", text(screen, R.id.tv_fy_num));
        assertEquals(38, ((ProgressBar) aty.findViewById(R.id.result_pay_yinxu_new)).getProgress());
        DebounceReset.reset();
        aty.findViewById(R.id.btn_go_pay).performClick();
        Intent chooseIntent = started(aty, ChooseOrderActivity.class);
        // Ordering a diagnosis prescription uses order_type 1005, both for choosing the pharmacy
        // and for paying it.
        assertEquals(1005, chooseIntent.getIntExtra("order_type", 0));
        ChooseOrderActivity choose = Robolectric.buildActivity(ChooseOrderActivity.class, chooseIntent).setup().get();
        View list = choose.findViewById(R.id.network_order_recycleView);
        // Only one pharmacy is listed for this prescription, so no search is needed.
        Await.until(() -> rows(choose, list) == 1);
        row(choose, list, 0).findViewById(R.id.tv_choose_order).performClick();
        CommitOrderDetailActivity commit = next(choose, CommitOrderDetailActivity.class);
        View pickup = page(commit, SelfRaisingOrderFt.class);
        Await.until(() -> text(pickup, R.id.tv_order_total_money).startsWith("￥"));
        pickup.findViewById(R.id.btn_go_pay).performClick();
        assertEquals(1005, started(commit, PayMethodActivity.class).getIntExtra("order_type", 0));

        // Resuming reloads the prescription, which now has an unpaid order, so the button changes
        // to offer payment.
        c.pause().resume();
        Await.until(() -> text(screen, R.id.btn_go_pay).equals("去支付"));
        DebounceReset.reset();
        aty.findViewById(R.id.btn_go_pay).performClick();
        Intent pay = started(aty, PayMethodActivity.class);
        // Paying an existing prescription order uses 1006, and the amount comes from the order's
        // deal as the server stored it.
        assertEquals(1006, pay.getIntExtra("order_type", 0));
        assertEquals(String.valueOf(lastOrder().deal.amount), pay.getStringExtra("totalAmount"));
    }

    @Test
    public void j24RemindersOpenTheAdviceTheDiagnosisAndTheDoctorsPhone() {
        ServiceReminderListActivity aty = open(ServiceReminderListActivity.class);
        View list = aty.findViewById(R.id.xRecyclerView);
        // Four reminders are listed; their kind decides the title and what tapping them opens.
        Await.until(() -> rows(aty, list) == 4);
        assertEquals("医嘱信息", text(row(aty, list, 0), R.id.tv_register_title));
        assertEquals("智能医生分析结果", text(row(aty, list, 1), R.id.tv_register_title));
        assertEquals("预约医院：绿洲中医馆（东城店）", text(row(aty, list, 3), R.id.tv_register_appoint_hospital));

        // Row 2 is an advice reminder and opens the advice with its id as the keyword.
        row(aty, list, 2).performClick();
        Intent adviceIntent = shadowOf(aty).getNextStartedActivity();
        assertEquals(DoctorsAdviceDetailActivity.class.getName(), adviceIntent.getComponent().getClassName());
        assertEquals("1001", adviceIntent.getStringExtra("keyword"));
        row(aty, list, 1).performClick();
        // Row 1, the analysis result, opens the insomnia record.
        assertEquals("MR202403020001", shadowOf(aty).getNextStartedActivity().getStringExtra("recordId"));
        // The phone control in the appointment row opens the dialer with the doctor's number
        // instead of calling directly.
        row(aty, list, 3).findViewById(R.id.tv_appoint_doctor_phone).performClick();
        Intent dial = shadowOf(aty).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
    }

    @Test
    public void j24AVideoConsultationEntersTheDoctorsRoom() {
        // Grants the camera, microphone and storage permissions before entering the call, so the
        // screen finds them already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ServiceReminderListActivity aty = open(ServiceReminderListActivity.class);
        View list = aty.findViewById(R.id.xRecyclerView);
        Await.until(() -> rows(aty, list) == 4);
        // The consultation button in the appointment row starts the video screen asynchronously.
        row(aty, list, 3).findViewById(R.id.tv_go_zl).performClick();
        Intent call = started(aty, LiveActivity.class);
        // The part after the dash in the channel id is the signed-in userId, 100001.
        assertEquals("2001-100001", call.getStringExtra("channelid"));
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, call).setup().get();
        // The live screen reports that a call is under way as soon as it is set up.
        assertEquals("通话中", text(live.getWindow().getDecorView(), R.id.live_state));
    }
}
