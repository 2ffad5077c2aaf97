/*
 * Robolectric tests for shipping addresses, the treatment-record tabs and one consultation's
 * details, each run against a BackendServer started before and stopped after the test. signIn
 * writes the prefs for user 100001, and mine() reads that user's addresses straight from the
 * server so that edits made in the UI can be checked where they were stored. The static helpers
 * signIn, open, addressList and fill are also used by AdviceOrderJobsTest. A typical test opens a
 * screen, waits for its asynchronous list or text, acts through clicks or the region picker, then
 * asserts on the UI, the latest toast and the server's address store.
 */
package com.minelio.lvzhoupurse.doctorsadvice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.minelio.lvzhoupurse.Await;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.diagnose.history.DiagnosticDetailActivity;
import com.minelio.lvzhoupurse.server.AdviceApi;
import com.minelio.lvzhoupurse.server.BackendServer;
import com.minelio.lvzhoupurse.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import butterknife.internal.DebounceReset;

import static com.minelio.lvzhoupurse.pay.PayTestKit.row;
import static com.minelio.lvzhoupurse.pay.PayTestKit.rows;
import static com.minelio.lvzhoupurse.pay.PayTestKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6, J8-J10 shipping addresses (J7 is in AdviceOrderJobsTest), J11 treatment records, J12 one consultation's details. */
@RunWith(RobolectricTestRunner.class)
public class AdviceJobsTest {
    /**
     * JSON handed to the edit screen as its userInfo extra; its userId matches the one signIn
     * stores.
     */
    private static final String USER_INFO = "{\"userId\":\"100001\"}";
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = new BackendServer();
        server.start();
        // Signs in after the server starts, so every screen opened later finds both the server and
        // the prefs in place.
        signIn();
    }

    /** The lzb prefs a login of consumer01 leaves. */
    static void signIn() {
        DebounceReset.reset();
        PrefsHelper prefs = new PrefsHelper(RuntimeEnvironment.getApplication(), "lzb");
        // The userId must stay "100001", because mine() and USER_INFO use that same id.
        prefs.save(new PrefsHelper.PrefEntry("userId", "100001"));
        prefs.save(new PrefsHelper.PrefEntry("loginName", "consumer01"));
        prefs.save(new PrefsHelper.PrefEntry("userName", "张三"));
        prefs.save(new PrefsHelper.PrefEntry("roleType", "780126"));
        prefs.save(new PrefsHelper.PrefEntry("nickname", "小绿"));
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * extras are key/value pairs in turn. Integer values become int extras and every other value
     * is cast to String, so any other value type throws ClassCastException and an odd-length array
     * throws at extras[i + 1]. For example, open(X, "order_type", 1004) yields an int extra that
     * getIntExtra can read. setup() takes the activity through create, start and resume before it
     * is returned.
     */
    static <T extends Activity> T open(Class<T> cls, Object... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            // Unboxing to int selects the putExtra(String, int) overload instead of storing the
            // value as a Serializable.
            if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (int) (Integer) extras[i + 1]);
            else intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Keeps the server's own order, so mine().get(0) and get(1) refer to the same two addresses
     * across tests.
     */
    private List<AdviceApi.Address> mine() {
        List<AdviceApi.Address> list = new ArrayList<>();
        for (AdviceApi.Address a : server.advice.addresses) if (a.userId.equals("100001")) list.add(a);
        return list;
    }

    /**
     * goType is sent as an int extra. The controller is returned rather than the activity, so
     * callers can pause, stop and restart the list.
     */
    static ActivityController<ShippingAddressActivity> addressList(int goType) {
        ActivityController<ShippingAddressActivity> c = Robolectric.buildActivity(ShippingAddressActivity.class,
                new Intent().putExtra("goType", goType)).setup();
        View list = c.get().findViewById(R.id.order_pharmacy_list);
        // Waits until at least one address row is shown, so callers may read rows right away.
        Await.until(() -> rows(c.get(), list) > 0);
        return c;
    }

    /** Fills the address form, choosing the region by the picker's wheels. */
    static void fill(Activity aty, String name, String phone, int county, String detail) {
        ((EditText) aty.findViewById(R.id.order_address_name)).setText(name);
        ((EditText) aty.findViewById(R.id.order_address_phone)).setText(phone);
        ((EditText) aty.findViewById(R.id.order_address_detailed)).setText(detail);
        // the regions are read from address.json on a background thread
        Await.until(() -> !ReflectionHelpers.<List<?>>getField(aty, "countyNames").isEmpty());
        // Clicking the region field opens the picker dialog, which is only possible after the
        // region lists have loaded.
        aty.findViewById(R.id.order_address_region).performClick();
        // The picker is the most recent dialog shown, so it is taken from ShadowDialog rather than
        // from the activity.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.getWindow().getDecorView().findViewWithTag("picker_wheel_3")).setValue(county);
        // Only the third wheel, the county, is set, so the other wheels keep their current values.
        // In j8, county index 3 saved 海淀区 with code 110108; in j10, index 1 gave 西城区.
        picker.getWindow().getDecorView().findViewWithTag("picker_submit").performClick();
    }

    @Test
    public void j6TheAddressListShowsTheDefaultFirstWithAMaskedPhone() {
        ShippingAddressActivity aty = addressList(1).get();
        View list = aty.findViewById(R.id.order_pharmacy_list);
        assertEquals("地址管理", text(aty.getWindow().getDecorView(), R.id.title_name));
        assertEquals(2, rows(aty, list));
        View first = row(aty, list, 0);
        assertEquals("张三", text(first, R.id.order_address_name));
        assertEquals("138****0001", text(first, R.id.order_address_phone));
        assertEquals("北京市东城区东长安街1号院3单元", text(first, R.id.order_address_address));
        assertEquals(View.VISIBLE, first.findViewById(R.id.order_address_moren).getVisibility());
        // Only the default row shows the default mark; the others hide it with GONE.
        assertEquals(View.GONE, row(aty, list, 1).findViewById(R.id.order_address_moren).getVisibility());
    }

    @Test
    public void j8EditingAnAddressChangesItsRegionAndDetail() {
        // The address id is passed as the String "802", which is the second of mine()'s addresses.
        ShippingAddressEditActivity aty = open(ShippingAddressEditActivity.class, "userInfo", USER_INFO, "id", "802");
        // The form is filled asynchronously from the stored address, so the test waits for the
        // name before changing anything.
        Await.until(() -> text(aty.getWindow().getDecorView(), R.id.order_address_name).equals("李梅"));
        assertEquals("北京市北京市朝阳区", text(aty.getWindow().getDecorView(), R.id.order_address_region_show));
        fill(aty, "李梅", "13900000002", 3, "中关村大街1号");
        aty.findViewById(R.id.order_address_moren).performClick(); // made the default
        aty.findViewById(R.id.order_pharmacy_save).performClick();
        // Saving is asynchronous, and the screen finishes only after the server accepts the
        // change.
        Await.until(aty::isFinishing);
        assertEquals("修改配送地址成功", ShadowToast.getTextOfLatestToast());
        // Index 1 is address 802. Making it the default clears the flag on the other address, so
        // the user keeps a single default.
        AdviceApi.Address edited = mine().get(1);
        assertEquals("海淀区", edited.countyName);
        assertEquals("110108", edited.countyCode);
        assertEquals("中关村大街1号", edited.detailAddress);
        assertEquals("1", edited.isDefault);
        assertEquals("0", mine().get(0).isDefault);
    }

    @Test
    public void j9DeletingAnAddressReloadsTheList() {
        ShippingAddressActivity aty = addressList(1).get();
        View list = aty.findViewById(R.id.order_pharmacy_list);
        // The delete control sits inside the row, so it is clicked on the row view itself.
        row(aty, list, 1).findViewById(R.id.bank_delete).performClick();
        // After the delete, the list reloads from the server instead of just removing the row in
        // place.
        Await.until(() -> rows(aty, list) == 1);
        assertEquals(1, mine().size());
        assertEquals("张三", text(row(aty, list, 0), R.id.order_address_name));
    }

    @Test
    public void j10AnAddedDefaultAddressLeadsTheList() {
        ActivityController<ShippingAddressActivity> listScreen = addressList(1);
        ShippingAddressActivity aty = listScreen.get();
        // The add button starts the add screen; its intent is taken so that the screen can be
        // built from that intent.
        aty.findViewById(R.id.order_pharmacy_add).performClick();
        Intent next = shadowOf(aty).getNextStartedActivity();
        ShippingAddressAddActivity add = Robolectric.buildActivity(ShippingAddressAddActivity.class, next).setup().get();
        // Pauses and stops the list the way opening a screen on top of it would, so that its later
        // restart behaves as on a device.
        listScreen.pause().stop();
        fill(add, "王芳", "13700000003", 1, "西单北大街120号");
        add.findViewById(R.id.order_address_moren).performClick();
        // The new address is marked as default before it is saved.
        add.findViewById(R.id.order_pharmacy_save).performClick();
        Await.until(add::isFinishing);
        assertEquals("添加配送地址成功", ShadowToast.getTextOfLatestToast());

        // Returning to the list makes it reload, and it now shows three rows with the new default
        // first.
        listScreen.restart().start().resume();
        View list = aty.findViewById(R.id.order_pharmacy_list);
        Await.until(() -> rows(aty, list) == 3);
        View first = row(aty, list, 0);
        assertEquals("王芳", text(first, R.id.order_address_name));
        assertEquals("北京市西城区西单北大街120号", text(first, R.id.order_address_address));
        assertEquals(View.VISIBLE, first.findViewById(R.id.order_address_moren).getVisibility());
    }

    @Test
    public void j10AnAddressWithoutRegionOrWithAPhoneOfTenDigitsIsRefused() {
        // Opened with no extras, so the form starts empty and no region is chosen.
        ShippingAddressAddActivity add = open(ShippingAddressAddActivity.class);
        ((EditText) add.findViewById(R.id.order_address_name)).setText("王芳");
        ((EditText) add.findViewById(R.id.order_address_phone)).setText("13700000003");
        // The name and an 11-digit phone are valid, so the refusal can only come from the missing
        // region.
        add.findViewById(R.id.order_pharmacy_save).performClick();
        assertEquals("请选择所在区域", ShadowToast.getTextOfLatestToast());
        // Now the region is set but the phone has ten digits, so the refusal must come from the
        // phone length.
        fill(add, "王芳", "1370000000", 1, "西单北大街120号");
        add.findViewById(R.id.order_pharmacy_save).performClick();
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        // Neither refused save reached the server, so the user still has the two addresses seen in
        // j6.
        assertEquals(2, mine().size());
        assertTrue(!add.isFinishing());
    }

    @Test
    public void j11TreatmentRecordsListVisitsAndHealthRecordsInTwoTabs() {
        // The first tab lists doctor visits and the second lists health records; each tab has its
        // own list view.
        DiagnosisRecordActivity aty = open(DiagnosisRecordActivity.class);
        TabLayout tabs = aty.findViewById(R.id.mTabLayout);
        assertEquals("医师问诊记录", tabs.getTabAt(0).getText().toString());
        View visits = aty.findViewById(R.id.xRecyclerView);
        Await.until(() -> rows(aty, visits) == 2);
        View newest = row(aty, visits, 0);
        assertEquals("诊疗时间：2024-04-10 14:00", text(newest, R.id.tv_diagnostic_time));
        assertEquals("诊疗医师：赵医师", text(newest, R.id.tv_diagnostic_doctor));
        // Row 1 is the older visit, and it opens the consultation detail with reservationId "501".
        row(aty, visits, 1).performClick();
        Intent detail = shadowOf(aty).getNextStartedActivity();
        assertEquals(NewDiagnosticDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("501", detail.getStringExtra("reservationId"));

        // Selecting the second tab loads the records list, which is awaited separately.
        tabs.getTabAt(1).select();
        View records = aty.findViewById(R.id.diagnostic_history_recycleView);
        Await.until(() -> rows(aty, records) == 2);
        assertEquals("慢性胃炎", text(row(aty, records, 0), R.id.history_list_name));
        row(aty, records, 1).performClick();
        Intent record = shadowOf(aty).getNextStartedActivity();
        assertEquals(DiagnosticDetailActivity.class.getName(), record.getComponent().getClassName());
        // The older record is the insomnia record used throughout RecordsJobsTest.
        assertEquals("MR202403020001", record.getStringExtra("recordId"));
    }

    @Test
    public void j12AConsultationShowsItsDiagnosisAdviceAndRecords() {
        NewDiagnosticDetailActivity aty = open(NewDiagnosticDetailActivity.class, "reservationId", "501");
        View screen = aty.getWindow().getDecorView();
        // The detail is ready only once both tabs exist, which happens after the consultation has
        // loaded.
        Await.until(() -> ((TabLayout) aty.findViewById(R.id.tabLayout)).getTabCount() == 2);
        assertEquals("王志远", text(screen, R.id.tv_appoint_detail_doctor));
        assertEquals("绿洲中医馆（东城店）", text(screen, R.id.tv_appoint_hospital));
        assertEquals("失眠，心脾两虚", text(screen, R.id.tv_appoint_detail_result));
        // The advice list sits inside the ViewPager's current page, so it is looked up within the
        // pager.
        View advice = aty.findViewById(R.id.mViewPager).findViewById(R.id.mRecyclerView);
        Await.until(() -> rows(aty, advice) == 2);
        View drugs = row(aty, advice, 0);
        assertEquals("使用方法：口服", text(drugs, R.id.tv_syff));
        // Row 0 of the advice is a drug item with its own nested list of two drugs.
        assertEquals(2, rows(aty, drugs.findViewById(R.id.mRecyclerView)));
        assertEquals("阿莫西林胶囊 (0.25g*24粒)*2", text(row(aty, drugs.findViewById(R.id.mRecyclerView), 0), R.id.tv_drug_name));
        assertEquals("7剂，每日一剂。", text(row(aty, advice, 1), R.id.tv_fy_num));

        // Clears the debounce right before the click so that this click is not dropped.
        DebounceReset.reset();
        aty.findViewById(R.id.title_record).performClick();
        Intent record = shadowOf(aty).getNextStartedActivity();
        assertEquals(DiagnosticDetailActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("MR202403020001", record.getStringExtra("recordId"));
        // This entry marks recordFrom as "0", whereas the feedback flow in RecordsJobsTest uses
        // "1".
        assertEquals("0", record.getStringExtra("recordFrom"));
    }
}
