/*
 * Tests booking a doctor and paying for the booking under Robolectric. Each test gets a fresh
 * BackendServer, whose appoint records, users and ledger are also asserted on directly. Helpers
 * wrap the UI steps. signedIn writes the session prefs. click presses a view and waits for a
 * toast, a started screen or finishing. row binds a single list row without layout, and pick
 * confirms the topmost picker dialog through its view tags. slots and booked chain the time-slot,
 * confirmation and submit steps into a PayMethodActivity intent. DebounceReset.reset comes before
 * most presses, so a recent click does not make the next one be ignored.
 */
package com.minelio.lvzhoupurse.diagnose;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.minelio.lvzhoupurse.Await;
import com.minelio.lvzhoupurse.MainActivity;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.diagnose.address.CitySelectActivity;
import com.minelio.lvzhoupurse.diagnose.appoint.AppointmentTimeActivity;
import com.minelio.lvzhoupurse.diagnose.appoint.CalendarsActivity;
import com.minelio.lvzhoupurse.diagnose.appoint.DiagnoseMedical;
import com.minelio.lvzhoupurse.diagnose.lookupdoctor.ConfirmationInformationActivity;
import com.minelio.lvzhoupurse.diagnose.lookupdoctor.NamePerfectInformationActivity;
import com.minelio.lvzhoupurse.diagnose.lookupdoctor.RemarksActivity;
import com.minelio.lvzhoupurse.diagnose.pay.PayMethodActivity;
import com.minelio.lvzhoupurse.doctorsadvice.DoctorsAdviceDetailActivity;
import com.minelio.lvzhoupurse.myset.oders.OderListActivity;
import com.minelio.lvzhoupurse.pay.PayEUserActivity;
import com.minelio.lvzhoupurse.server.AppointApi;
import com.minelio.lvzhoupurse.server.BackendServer;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import butterknife.internal.DebounceReset;

import static com.minelio.lvzhoupurse.pay.PayTestKit.open;
import static com.minelio.lvzhoupurse.pay.PayTestKit.text;
import static com.minelio.lvzhoupurse.pay.PayTestKit.toast;
import static com.minelio.lvzhoupurse.pay.PayTestKit.next;
import static com.minelio.lvzhoupurse.pay.PayTestKit.typePassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1, J4-J8: book a doctor and pay the booking on the shared pay screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppointJobsTest {
    /**
     * Created and started fresh in start and stopped in stop, so no booking or balance carries
     * over between tests.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = new BackendServer();
        server.start();
        // Clears click debounce state that an earlier test may have left, so this test's first
        // click counts.
        DebounceReset.reset();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static PrefsHelper prefs() {
        // Each call makes a new PrefsHelper over the same lzb file, so what one call saves, the
        // next one reads.
        return new PrefsHelper(RuntimeEnvironment.getApplication(), "lzb");
    }

    /**
     * Stores the id and login name the screens use to tell who is booking and paying.
     */
    private static void signedIn(String userId, String loginName) {
        prefs().save(new PrefsHelper.PrefEntry("userId", userId));
        prefs().save(new PrefsHelper.PrefEntry("loginName", loginName));
    }

    /** Clicks and waits for the answer: a toast, a started screen or the screen closing. */
    private static void click(Activity a, View v) {
        // Resets the latest toast, so the wait below reacts only to a toast shown by this click.
        ShadowToast.reset();
        DebounceReset.reset();
        while (shadowOf(a).getNextStartedActivity() != null) ;
        v.performClick();
        Await.until(() -> ShadowToast.getLatestToast() != null || shadowOf(a).peekNextStartedActivity() != null || a.isFinishing());
    }

    /** Row i of a list, bound as the list would bind it. */
    @SuppressWarnings("unchecked")
    private static View row(Activity a, int listId, int i) {
        RecyclerView list = a.findViewById(listId);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates and binds a fresh holder for position i instead of reading a laid-out child.
        // This works before any layout pass, and clicks on the view reach the listeners the
        // adapter set while binding.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    private static int rows(Activity a, int listId) {
        RecyclerView.Adapter adapter = ((RecyclerView) a.findViewById(listId)).getAdapter();
        // -1 while no adapter is set, so waits such as rows(...) > 0 keep polling instead of
        // throwing.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    private static String rowText(Activity a, int listId, int i, int viewId) {
        return ((TextView) row(a, listId, i).findViewById(viewId)).getText().toString();
    }

    private static String day(int daysFromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysFromToday);
        // Same yyyy-MM-dd form the screens take as currentDate; day(7) is the date a week after
        // today.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** Confirms the picker on screen with its wheels at these positions (null: left as they are). */
    private static void pick(Integer... positions) {
        // Reads the most recent dialog, so the picker must be the last dialog opened before pick
        // is called.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (int i = 0; i < positions.length; i++)
            if (positions[i] != null) ((NumberPicker) picker.findViewWithTag("picker_wheel_" + (i + 1))).setValue(positions[i]);
        picker.findViewWithTag("picker_submit").performClick();
    }

    /** The time-slot screen of a doctor's day, loaded. */
    private AppointmentTimeActivity slots(String doctorId, String date) {
        Intent intent = new Intent();
        intent.putExtra("realName", "王晓燕");
        intent.putExtra("doctorId", doctorId);
        intent.putExtra("currentDate", date);
        AppointmentTimeActivity aty = open(AppointmentTimeActivity.class, intent);
        // Returning only after rows appear means the slot list has loaded from the server before
        // any row is bound.
        Await.until(() -> rows(aty, R.id.xRecyclerView) > 0);
        return aty;
    }

    /** Books slot i of a doctor's day a week from now and submits the order: the pay screen's intent. */
    private Intent booked(String doctorId, int slot) {
        AppointmentTimeActivity times = slots(doctorId, day(7));
        click(times, row(times, R.id.xRecyclerView, slot));
        ConfirmationInformationActivity confirm = open(ConfirmationInformationActivity.class, next(times, ConfirmationInformationActivity.class));
        Await.until(() -> !text(confirm, R.id.information_doctor_username).isEmpty());
        // The occupation must be chosen before submitting; pick(3) gives the entry the
        // confirmation test sees shown as 其他.
        confirm.findViewById(R.id.information_occupation).performClick();
        pick(3);
        click(confirm, confirm.findViewById(R.id.information_submit));
        // Returns the pay screen's intent without opening it, so each test can open it with its
        // own extras.
        return next(confirm, PayMethodActivity.class);
    }

    /** Opens the city picker and comes back with the city it leaves chosen (as CitySelectActivity does). */
    private static void chooseCity(DiagnoseMedical aty, String city, String code) {
        DebounceReset.reset();
        aty.findViewById(R.id.tv_address).performClick();
        Intent picker = next(aty, CitySelectActivity.class);
        prefs().save(new PrefsHelper.PrefEntry("address", city));
        prefs().save(new PrefsHelper.PrefEntry("code", code));
        // These three keys are written as the city picker would leave them; then result code 1
        // with an empty intent is delivered, as if the picker had closed.
        prefs().save(new PrefsHelper.PrefEntry("addressorcode", "0"));
        shadowOf(aty).receiveResult(picker, 1, new Intent());
    }

    @Test
    public void findsABookableDoctorByCityDateAndName() {
        signedIn("100001", "consumer01");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        DiagnoseMedical aty = open(DiagnoseMedical.class, new Intent());
        // Four doctors are listed for the default city 北京市 before any filter.
        Await.until(() -> rows(aty, R.id.appointmentre_recyclerView) == 4);
        assertEquals("北京市", text(aty, R.id.tv_address));
        // the city picker leaves Guangzhou chosen
        chooseCity(aty, "广州市", "440100");
        Await.until(() -> rows(aty, R.id.appointmentre_recyclerView) == 1);
        assertEquals("陈静", rowText(aty, R.id.appointmentre_recyclerView, 0, R.id.appointment_doctor_name));
        // back to Beijing, the day after tomorrow, doctors named 赵 or 王
        chooseCity(aty, "北京市", "110100");
        Await.until(() -> rows(aty, R.id.appointmentre_recyclerView) == 3);
        String date = day(2);
        aty.findViewById(R.id.appointment_date_search).performClick();
        // The wheel positions are the year minus 1900, the month minus 1 and the day minus 1. For
        // a date on the 15th, the day wheel gets 14.
        pick(Integer.parseInt(date.substring(0, 4)) - 1900, Integer.parseInt(date.substring(5, 7)) - 1, Integer.parseInt(date.substring(8)) - 1);
        Await.until(() -> rows(aty, R.id.appointmentre_recyclerView) == 3);
        // Turns the first two dashes into 年 and 月 and appends 日, so yyyy-MM-dd becomes
        // yyyy年MM月dd日, the prefix the screen shows.
        assertTrue(text(aty, R.id.appointment_date).startsWith(date.replaceFirst("-", "年").replaceFirst("-", "月") + "日"));
        EditText search = aty.findViewById(R.id.appointment_search);
        search.setText("赵");
        // The search runs on the IME search action; only setting the text does not trigger it.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Await.until(() -> rows(aty, R.id.appointmentre_recyclerView) == 1);
        // 赵志强 has stopped taking bookings: the app refuses him itself
        click(aty, row(aty, R.id.appointmentre_recyclerView, 0));
        assertEquals("不满足预约条件", toast());
        assertNull(shadowOf(aty).getNextStartedActivity());
        search.setText("王");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The name check is needed because the row count was already 1 from the previous search,
        // so the count alone could pass on the stale list.
        Await.until(() -> rows(aty, R.id.appointmentre_recyclerView) == 1
                && "王晓燕".equals(rowText(aty, R.id.appointmentre_recyclerView, 0, R.id.appointment_doctor_name)));
        click(aty, row(aty, R.id.appointmentre_recyclerView, 0));
        Intent calendar = next(aty, CalendarsActivity.class);
        assertEquals("302", calendar.getStringExtra("doctorId"));
        assertEquals(date, calendar.getStringExtra("currentDate"));
    }

    @Test
    public void showsThePracticeCalendarAndPicksADay() {
        signedIn("100001", "consumer01");
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, 1);
        month.set(Calendar.DAY_OF_MONTH, 1);
        Intent intent = new Intent();
        intent.putExtra("doctorId", "301");
        intent.putExtra("realName", "李明华");
        intent.putExtra("currentDate", new SimpleDateFormat("yyyy-MM-dd").format(month.getTime()));
        CalendarsActivity aty = open(CalendarsActivity.class, intent);
        Await.until(() -> !text(aty, R.id.select_month).isEmpty());
        assertEquals(new SimpleDateFormat("MM").format(month.getTime()) + "月", text(aty, R.id.select_month));
        assertEquals("北京协和医院东院区", text(aty, R.id.select_practice_text));
        // the east branch has numbers on Mondays, Wednesdays and Fridays
        GridView grid = aty.findViewById(R.id.select_gridView);
        // DAY_OF_WEEK is 1 for Sunday, so startWeek is 0..6 with Sunday as 0; it is also taken as
        // the count of leading blank cells before day 1.
        int startWeek = month.get(Calendar.DAY_OF_WEEK) - 1, firstOpen = -1, open = 0, expected = 0;
        for (int d = 1; d <= month.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            // For a month starting on a Tuesday, startWeek is 2; day 6 gives (2 + 5) % 7 = 0, a
            // Sunday. Weekdays 1, 3 and 5 are Monday, Wednesday and Friday.
            int weekday = (startWeek + d - 1) % 7;
            if (weekday == 1 || weekday == 3 || weekday == 5) expected++;
        }
        for (int cell = 0; cell < grid.getAdapter().getCount(); cell++) {
            View v = grid.getAdapter().getView(cell, null, grid);
            if ("有号".contentEquals(((TextView) v.findViewById(R.id.gridView_state)).getText())) {
                open++;
                if (firstOpen < 0) firstOpen = cell;
            }
        }
        assertEquals(expected, open);
        // a day without numbers does nothing
        grid.performItemClick(null, startWeek + (firstOpen == startWeek + 1 ? 0 : 1), 0);
        assertNull(shadowOf(aty).getNextStartedActivity());
        grid.performItemClick(null, firstOpen, firstOpen);
        Intent times = next(aty, AppointmentTimeActivity.class);
        // Cell index to day of the month: with startWeek 2 and firstOpen 5, the day is 5 - 2 + 1 =
        // 4.
        month.set(Calendar.DAY_OF_MONTH, firstOpen - startWeek + 1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(month.getTime()), times.getStringExtra("currentDate"));
        assertEquals("301", times.getStringExtra("doctorId"));
    }

    @Test
    public void aFreeSlotIsHeldAndATakenOneRefused() {
        signedIn("100001", "consumer01");
        String date = day(7);
        AppointmentTimeActivity aty = slots("302", date);
        assertEquals("¥30", text(aty, R.id.appointment_times_money));
        assertEquals("北京中医医院", text(aty, R.id.appointment_addr));
        // Rows 0, 1 and 2 hold 08:00, 08:30 and 09:00, in that order.
        assertEquals(6, rows(aty, R.id.xRecyclerView));
        // 08:00 was booked by another patient before: tapping it does nothing
        assertEquals("不可预约", rowText(aty, R.id.xRecyclerView, 0, R.id.appointment_doctor_information));
        ShadowToast.reset();
        // Clicked directly rather than through click, because nothing is expected to happen and
        // click would wait for a result.
        row(aty, R.id.xRecyclerView, 0).performClick();
        assertNull(toast());
        assertNull(shadowOf(aty).getNextStartedActivity());
        // 09:00 is taken by someone else while the list is on screen: the stand-in refuses it
        server.appoint.takenByOther(302, date, "09:00-09:30");
        click(aty, row(aty, R.id.xRecyclerView, 2));
        assertEquals("该时段已被预约，请选择其他时段", toast());
        click(aty, row(aty, R.id.xRecyclerView, 1));
        Intent confirm = next(aty, ConfirmationInformationActivity.class);
        // reservationId carries the server's id for the 08:30 slot, so holding the slot uses that
        // record.
        assertEquals(String.valueOf(server.appoint.slotId(302, date, "08:30-09:00")), confirm.getStringExtra("reservationId"));
        assertEquals("08:30-09:00", confirm.getStringExtra("time"));
        assertEquals("12", confirm.getStringExtra("serviceSpaceId"));
        // After the hold, the entry at index 1 of manages carries consumer01's user id.
        assertEquals("100001", server.appoint.manages.get(1).userId);
    }

    @Test
    public void missingRealNameDetailsAreFilledInFirst() {
        // consumer03 has no real-name details stored, so choosing a slot leads to
        // NamePerfectInformationActivity rather than to confirmation.
        signedIn("100005", "consumer03");
        AppointmentTimeActivity times = slots("302", day(7));
        click(times, row(times, R.id.xRecyclerView, 1));
        NamePerfectInformationActivity aty = open(NamePerfectInformationActivity.class, next(times, NamePerfectInformationActivity.class));
        click(aty, aty.findViewById(R.id.doctor_save));
        assertEquals("请输入姓名", toast());
        ((EditText) aty.findViewById(R.id.doctor_user)).setText("赵七");
        aty.findViewById(R.id.doctor_birthday).performClick();
        // 1990 - 1900 = 90 on the year wheel, position 4 is May and position 19 is the 20th, which
        // matches the 1990-05-20 saved below.
        pick(1990 - 1900, 4, 19);
        // The picker fields are clicked in quick succession, so the debounce is cleared before
        // each one.
        DebounceReset.reset();
        aty.findViewById(R.id.doctor_nation).performClick();
        pick(1);
        DebounceReset.reset();
        aty.findViewById(R.id.doctor_sex).performClick();
        pick(1);
        // the regions are read from address.json on a background thread
        Await.until(() -> !ReflectionHelpers.<List<?>>getField(aty, "countyNames").isEmpty());
        DebounceReset.reset();
        aty.findViewById(R.id.doctor_address).performClick();
        // With every wheel left at its default, the first region at each level is chosen, as the
        // next line checks.
        pick();
        assertEquals("北京市 - 北京市 - 东城区", text(aty, R.id.doctor_address));
        click(aty, aty.findViewById(R.id.doctor_save));
        Intent confirm = next(aty, ConfirmationInformationActivity.class);
        // The form screen finishes itself once it has opened the confirmation screen.
        assertTrue(aty.isFinishing());
        assertEquals("08:30-09:00", confirm.getStringExtra("time"));
        AppointApi.Patient saved = server.appoint.patient("100005");
        assertEquals("赵七", saved.userName);
        assertEquals("1990-05-20", saved.userBirth);
        assertEquals("蒙古族", saved.nation);
        assertEquals("0", saved.userSex);
        assertEquals("110101", saved.area);
        assertEquals("true", prefs().getString("perfect"));
    }

    @Test
    public void confirmsTheBookingWithARemarkAndSubmitsTheOrder() {
        signedIn("100001", "consumer01");
        AppointmentTimeActivity times = slots("302", day(7));
        click(times, row(times, R.id.xRecyclerView, 1));
        ConfirmationInformationActivity aty = open(ConfirmationInformationActivity.class, next(times, ConfirmationInformationActivity.class));
        Await.until(() -> !text(aty, R.id.information_doctor_username).isEmpty());
        assertEquals("王晓燕", text(aty, R.id.information_doctor_username));
        assertEquals(day(7) + "  08:30-09:00", text(aty, R.id.information_time));
        assertEquals("110101********0017", text(aty, R.id.information_idcard));
        // a returning patient: the return-visit price
        assertEquals("¥20", text(aty, R.id.information_cost));
        click(aty, aty.findViewById(R.id.information_submit));
        // Submitting is refused until an occupation has been picked.
        assertEquals("请选择患者职业", toast());
        aty.findViewById(R.id.information_occupation).performClick();
        pick(3);
        assertEquals("其他", text(aty, R.id.information_occupation));
        click(aty, aty.findViewById(R.id.information_remarks_rl));
        RemarksActivity remarks = open(RemarksActivity.class, next(aty, RemarksActivity.class));
        ((EditText) remarks.findViewById(R.id.remarks_edit)).setText("近一周入睡困难");
        remarks.findViewById(R.id.remarks_save).performClick();
        assertTrue(remarks.isFinishing());
        // The two activities are separate instances, so the remark is handed back by hand from the
        // remarks screen's result code and intent.
        shadowOf(aty).receiveResult(new Intent(aty, RemarksActivity.class), shadowOf(remarks).getResultCode(), shadowOf(remarks).getResultIntent());
        assertEquals("近一周入睡困难", text(aty, R.id.information_remarks));
        click(aty, aty.findViewById(R.id.information_submit));
        Intent pay = next(aty, PayMethodActivity.class);
        // totalAmount is in hundredths: 2000 is the ¥20 return-visit price, shown on the pay
        // screen as 20.00.
        assertEquals("2000", pay.getStringExtra("totalAmount"));
        assertEquals(0, pay.getIntExtra("isActive", -1));
        AppointApi.Manage booking = server.appoint.booking(pay.getStringExtra("dealId"));
        assertEquals("近一周入睡困难", booking.remark);
        assertEquals("1", booking.resType);
        assertEquals("13800000001", booking.phone);
    }

    @Test
    public void paysTheBookingWithPointsAndThePaymentPassword() {
        signedIn("100001", "consumer01");
        Intent order = booked("302", 1);
        PayMethodActivity aty = open(PayMethodActivity.class, order);
        Await.until(() -> !text(aty, R.id.pay_method_suanni_price).isEmpty());
        assertEquals("¥ 20.00", text(aty, R.id.pay_method_price));
        assertEquals("自付：20.000000", text(aty, R.id.pay_method_suanni_price));
        aty.findViewById(R.id.pay_method_suanni).performClick();
        typePassword(aty, "111111");
        assertEquals("支付密码错误", toast());
        // compareTo is used rather than equals so that a scale difference, such as 100 against
        // 100.00, does not fail the check; a wrong password takes no points.
        assertEquals(0, new BigDecimal("100").compareTo(server.user("consumer01").points));
        aty.findViewById(R.id.pay_method_suanni).performClick();
        typePassword(aty, "123456");
        assertEquals("支付成功", toast());
        next(aty, MainActivity.class);
        assertTrue(aty.isFinishing());
        assertTrue(server.appoint.booking(order.getStringExtra("dealId")).order.paid);
        // The correct password takes the 20-point fee: 100 - 20 = 80.
        assertEquals(0, new BigDecimal("80").compareTo(server.user("consumer01").points));
        // The newest ledger entry for user 100001 is the one this payment added.
        BackendServer.Entry paid = server.ledger.get("100001").get(server.ledger.get("100001").size() - 1);
        assertEquals("预约挂号·王晓燕", paid.remark);
        assertEquals("20.00", paid.amount);
    }

    @Test
    public void pointsThatDoNotCoverTheFeeAreRefused() {
        signedIn("100001", "consumer01");
        Intent order = booked("301", 0);
        // 12000 is 120.00, more than consumer01's 100 points, so paying with points must be
        // refused.
        assertEquals("12000", order.getStringExtra("totalAmount"));
        PayMethodActivity aty = open(PayMethodActivity.class, order);
        Await.until(() -> !text(aty, R.id.pay_method_suanni_price).isEmpty());
        Dialog before = ShadowDialog.getLatestDialog();
        click(aty, aty.findViewById(R.id.pay_method_suanni));
        assertEquals("您账户积分不足!", toast());
        // The same dialog object before and after means no password dialog was opened.
        assertTrue(before == ShadowDialog.getLatestDialog());
        assertFalse(server.appoint.booking(order.getStringExtra("dealId")).order.paid);
    }

    @Test
    public void weChatAndPhoneQuickPayGoToBillingThatAnswersUnpaid() {
        signedIn("100001", "consumer01");
        Intent order = booked("302", 1);
        PayMethodActivity aty = open(PayMethodActivity.class, order);
        Await.until(() -> !text(aty, R.id.pay_method_suanni_price).isEmpty());
        click(aty, aty.findViewById(R.id.pay_method_quick));
        Intent weChat = next(aty, WXPayEntryActivity.class);
        open(WXPayEntryActivity.class, weChat);
        // Opening WXPayEntryActivity here ends in the cancel toast, and the booking stays unpaid.
        assertEquals("取消支付", toast());
        click(aty, aty.findViewById(R.id.pay_method_pollo));
        Intent bank = next(aty, PayEUserActivity.class);
        // The bank pay intent carries the server's pay URL and a response body containing the
        // keyboard link, while the pay screen stays open.
        assertEquals("https://netpay.cmb.example/netpayment/BaseHttp.dll?MB_EUserPay", bank.getStringExtra("eurl"));
        assertTrue(bank.getStringExtra("responseBody").contains("http://cmbls/keyboard"));
        assertFalse(aty.isFinishing());
        assertFalse(server.appoint.booking(order.getStringExtra("dealId")).order.paid);
        assertEquals(0, new BigDecimal("100").compareTo(server.user("consumer01").points));
    }

    @Test
    public void leavingThePayScreenGoesBackToTheFlowEachCallerCameFrom() {
        signedIn("100001", "consumer01");
        Intent order = booked("302", 1);
        // Each order type from 1000 to 1009 is tried on a fresh pay screen: 1000, 1004 and 1008 go
        // back to a screen, and every other type only finishes.
        for (int type = 1000; type <= 1009; type++) {
            // new Intent(order) copies the order, so the order_type set here does not build up on
            // the shared intent.
            PayMethodActivity aty = open(PayMethodActivity.class, new Intent(order).putExtra("order_type", type));
            Await.until(() -> !text(aty, R.id.pay_method_suanni_price).isEmpty());
            aty.findViewById(R.id.back).performClick();
            // Choosing cancel in the leave-confirmation dialog quits the pay screen without
            // paying.
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_cancel).performClick();
            Intent next = shadowOf(aty).getNextStartedActivity();
            Class<?> expected = type == 1000 ? MainActivity.class : type == 1004 ? DoctorsAdviceDetailActivity.class
                    : type == 1008 ? OderListActivity.class : null;
            assertEquals(expected == null ? null : expected.getName(), next == null ? null : next.getComponent().getClassName());
            assertTrue(aty.isFinishing());
        }
        // Leaving the screen ten times never marks the booking paid.
        assertFalse(server.appoint.booking(order.getStringExtra("dealId")).order.paid);
    }
}
