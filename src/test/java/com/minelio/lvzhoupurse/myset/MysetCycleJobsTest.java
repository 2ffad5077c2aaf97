/*
 * Drives the help-account and my-orders screens under Robolectric against an in-process
 * BackendServer that is started fresh for each test. Each test signs in a seeded user through
 * MysetJobsTest.signIn and opens activities with the PayTestKit helpers. It then checks both what
 * the screens show and what the server's myset state records. Screens that an activity starts are
 * caught as intents through next or getNextStartedActivityForResult, opened by hand, and their
 * results are handed back with receiveResult. Await.until polls for anything the screens load
 * asynchronously.
 */
package com.minelio.lvzhoupurse.myset;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.minelio.lvzhoupurse.Await;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.diagnose.pay.PayMethodActivity;
import com.minelio.lvzhoupurse.myset.associated.AssociatedAccountActivity;
import com.minelio.lvzhoupurse.myset.associated.AssociatedAccountAddActivity;
import com.minelio.lvzhoupurse.myset.associated.AssociatedProgressActivity;
import com.minelio.lvzhoupurse.myset.associated.AssociatedSubstituteActivity;
import com.minelio.lvzhoupurse.myset.associated.AssociatedUserActivity;
import com.minelio.lvzhoupurse.myset.associated.HelpGroupActivity;
import com.minelio.lvzhoupurse.myset.associated.HelpGroupDetailActivity;
import com.minelio.lvzhoupurse.myset.oders.CancelOrderActivity;
import com.minelio.lvzhoupurse.myset.oders.OderListActivity;
import com.minelio.lvzhoupurse.myset.oders.OrderDetailsActivity;
import com.minelio.lvzhoupurse.pay.PayTestKit;
import com.minelio.lvzhoupurse.qrcode.CommonActivity;
import com.minelio.lvzhoupurse.server.BackendServer;
import com.minelio.lvzhoupurse.server.MysetApi;
import com.minelio.lvzhoupurse.server.PayApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import butterknife.internal.DebounceReset;

import static com.minelio.lvzhoupurse.pay.PayTestKit.click;
import static com.minelio.lvzhoupurse.pay.PayTestKit.next;
import static com.minelio.lvzhoupurse.pay.PayTestKit.open;
import static com.minelio.lvzhoupurse.myset.MysetJobsTest.signIn;
import static com.minelio.lvzhoupurse.pay.PayTestKit.text;
import static com.minelio.lvzhoupurse.pay.PayTestKit.toast;
import static com.minelio.lvzhoupurse.pay.PayTestKit.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M13 help accounts and M16-M18 my orders (the order-payment cycle's screens), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MysetCycleJobsTest {
    /**
     * A new server per test means seeded users, relations and orders start unchanged in every
     * test, so edits made by one test never reach another.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // Reset before each test, and again before a repeated click on the same button, so an
        // earlier click does not block the next one.
        DebounceReset.reset();
        server = new BackendServer();
        server.start();
    }

    @After
    public void stop() {
        server.stop();
        // The scan test points this global JVM property at a temporary PNG, and clearing it keeps
        // that path from leaking into later tests in the same run.
        System.clearProperty("scan.image");
    }

    /** A list row, laid out. */
    private static View row(View list, int position) {
        // Until the RecyclerView is measured and laid out it binds no view holders, so
        // findViewHolderForAdapterPosition would return null. The fixed 480 by 1600 size leaves
        // room for the rows these tests read, up to position 3.
        RecyclerView rv = (RecyclerView) list;
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int rows(View list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
        // A list whose adapter is not attached yet counts as zero rows, so Await.until can poll
        // before the screen has set its adapter.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static String textOf(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Presses a button of the confirm dialog on screen. */
    private static void dialog(boolean confirm) {
        // Looks the button up by id on the latest dialog, so a confirm dialog must be the last one
        // shown. With false it presses cancel, and the order test checks that the server state
        // then stays unchanged.
        ShadowDialog.getLatestDialog().findViewById(confirm ? R.id.confirm_dialog_confirm : R.id.confirm_dialog_cancel).performClick();
    }

    @Test
    public void helpAccountsAreListedAndOneIsDeleted() {
        signIn(server, "consumer03");
        AssociatedUserActivity menu = open(AssociatedUserActivity.class);
        menu.findViewById(R.id.associated_account).performClick();
        AssociatedAccountActivity aty = open(next(menu, AssociatedAccountActivity.class), AssociatedAccountActivity.class);
        View list = aty.findViewById(R.id.account_current_list);
        // The rows arrive from the server asynchronously, so the test waits for exactly one row
        // before reading it.
        Await.until(() -> rows(list) == 1);
        assertEquals("lzb100001", textOf(row(list, 0), R.id.account_current_eos));
        assertEquals("（张三）", textOf(row(list, 0), R.id.account_current_name));
        row(list, 0).findViewById(R.id.bank_delete).performClick();
        // Deleting the only row empties the list and brings up noData. The server's relations are
        // then checked so the delete is proven on the server too, not only in the adapter.
        Await.until(() -> aty.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
        assertTrue(server.myset.relationsOf("100005").isEmpty());
    }

    @Test
    public void helpAccountIsAddedByTypingOrByScanningItsCode() throws Exception {
        signIn(server, "consumer01");
        AssociatedAccountActivity list = open(AssociatedAccountActivity.class);
        list.findViewById(R.id.title_add).performClick();
        // The add screen is started for a result, and its intent is kept so the result can be
        // replayed into the list screen afterwards.
        ShadowActivity.IntentForResult toAdd = shadowOf(list).getNextStartedActivityForResult();
        AssociatedAccountAddActivity add = open(toAdd.intent, AssociatedAccountAddActivity.class);
        // Typing the signed-in user's own account is refused with a toast before anything is
        // added.
        type(add, R.id.account_current_name, "lzb100001");
        click(add, R.id.account_current_add);
        assertEquals("不能添加自己为帮扶账号", toast());

        add.findViewById(R.id.account_current_qr).performClick();
        ShadowActivity.IntentForResult toScan = shadowOf(add).getNextStartedActivityForResult();
        // The scanner is told which screen called it through the pageNumber extra.
        assertEquals("associated", toScan.intent.getStringExtra("pageNumber"));
        File png = File.createTempFile("qrcode", ".png");
        png.deleteOnExit();
        // Writes a QR PNG of consumer03's receipt code to a temporary file and puts its path in
        // scan.image. The scanner screen opened next then finishes with a result, which the test
        // waits for.
        Files.write(png.toPath(), PayApi.qrPng(PayApi.receiptCode(server.user("consumer03"), false)));
        System.setProperty("scan.image", png.getPath());
        CommonActivity scanner = open(toScan.intent, CommonActivity.class);
        Await.until(scanner::isFinishing);
        // The scanner's result code and intent are passed back to the add screen by hand, which
        // fills the account field with the scanned account.
        shadowOf(add).receiveResult(toScan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("lzb100005", text(add, R.id.account_current_name));
        click(add, R.id.account_current_add);
        assertTrue(add.isFinishing());
        // The add screen finishes with result code 2 rather than RESULT_OK, and the list screen is
        // given that same code below.
        assertEquals(2, shadowOf(add).getResultCode());

        shadowOf(list).receiveResult(toAdd.intent, 2, shadowOf(add).getResultIntent());
        View rows = list.findViewById(R.id.account_current_list);
        Await.until(() -> rows(rows) == 1);
        assertEquals("lzb100005", textOf(row(rows, 0), R.id.account_current_eos));
    }

    @Test
    public void payOnBehalfModeAndPriorityAreSaved() {
        signIn(server, "consumer03");
        // Adds a second relation with priority 2 straight into server state, so the substitute
        // list has two rows to reorder.
        MysetApi.Relation second = new MysetApi.Relation();
        second.loginId = "100005";
        second.relevantLoginId = "100003";
        second.priority = 2;
        server.myset.relations.add(second);
        AssociatedSubstituteActivity aty = open(AssociatedSubstituteActivity.class);
        View list = aty.findViewById(R.id.account_substitute_list);
        Await.until(() -> rows(list) == 2);
        // Cleared so the toast read next comes from the move and not from an earlier step.
        ShadowToast.reset();
        row(list, 0).findViewById(R.id.account_substitute_up).performClick();
        assertEquals("已经在顶部，无法移动", toast());
        // Moving the second row up swaps the two rows, so the added relation's name now shows
        // first.
        row(list, 1).findViewById(R.id.account_substitute_up).performClick();
        assertEquals("（王五）", textOf(row(list, 0), R.id.account_substitute_name));
        // Choosing random mode and saving stores pay pattern "1" on the server. It also stores the
        // new order, whose first relation is now "100003".
        aty.findViewById(R.id.account_substitute_random).performClick();
        click(aty, R.id.title_other);
        assertEquals("保存成功", toast());
        assertEquals("1", server.myset.payPatterns.get("100005"));
        assertEquals("100003", server.myset.relationsOf("100005").get(0).relevantLoginId);

        // Another move is made but not saved. Pressing back then opens the save prompt and leaves
        // the screen open.
        row(list, 1).findViewById(R.id.account_substitute_up).performClick();
        aty.findViewById(R.id.back).performClick();
        assertFalse(aty.isFinishing());
        assertEquals("是否保存修改信息？", textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.confirm_dialog_content));
        ShadowToast.reset();
        dialog(true);
        // The save after confirming runs asynchronously, so the test waits for its toast. The
        // order has swapped back, with "100001" first again.
        Await.until(() -> toast() != null);
        assertEquals("保存成功", toast());
        assertEquals("100001", server.myset.relationsOf("100005").get(0).relevantLoginId);
    }

    @Test
    public void progressOfEachHelpAccountTowardItsTarget() {
        signIn(server, "consumer03");
        AssociatedProgressActivity aty = open(AssociatedProgressActivity.class);
        View list = aty.findViewById(R.id.account_current_list);
        Await.until(() -> rows(list) == 1);
        assertEquals("lzb100001", textOf(row(list, 0), R.id.account_progress_eos));
        assertEquals("（张三）", textOf(row(list, 0), R.id.account_progress_name));
        // The progress row also carries the help plan's number next to the account and name.
        assertEquals("LZB202001", textOf(row(list, 0), R.id.account_progress_plan));
    }

    @Test
    public void helpGroupsAndAGroupsMembers() {
        signIn(server, "consumer03");
        HelpGroupActivity aty = open(HelpGroupActivity.class);
        View list = aty.findViewById(R.id.help_group_recycleView);
        Await.until(() -> rows(list) == 1);
        assertEquals("张三帮扶小组00001", textOf(row(list, 0), R.id.help_group_name));
        // Tapping a group row starts the detail screen, whose intent is opened here to check the
        // group name, file number and first member.
        row(list, 0).performClick();
        HelpGroupDetailActivity detail = open(next(aty, HelpGroupDetailActivity.class), HelpGroupDetailActivity.class);
        assertEquals("张三帮扶小组", text(detail, R.id.help_group_detail_name));
        assertEquals("档案编号：张三帮扶小组00001", text(detail, R.id.help_group_detail_number));
        View member = row(detail.findViewById(R.id.help_group_detail_recycleView), 0);
        assertEquals("赵七", textOf(member, R.id.help_group_detail_name));
        assertEquals("120.00元", textOf(member, R.id.help_group_detail_substitute));

        // Switching with help_group_you reloads the list, which for this user comes back empty, so
        // noData shows and the row count drops to zero.
        aty.findViewById(R.id.help_group_you).performClick();
        Await.until(() -> aty.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list));
    }

    /** The tab of my orders showing orderStatus, with its rows loaded. */
    private static View orders(OderListActivity aty, int tab, int count) {
        ((TabLayout) aty.findViewById(R.id.mTabLayout)).getTabAt(tab).select();
        // Selecting a tab creates its fragment only then, so the wait covers both the fragment's
        // view appearing and its rows reaching the expected count.
        Await.until(() -> tabList(aty, tab) != null && rows(tabList(aty, tab)) == count);
        return tabList(aty, tab);
    }

    private static View tabList(OderListActivity aty, int tab) {
        // Tab index i matches the orderStatus argument i - 1, so tab 0 looks for "-1", tab 1 for
        // "0" and tab 3 for "2". Fragments without a view are skipped, and a tab not yet shown
        // gives null.
        for (Fragment f : aty.getSupportFragmentManager().getFragments())
            if (f.getView() != null && String.valueOf(tab - 1).equals(f.getArguments().getString("orderStatus")))
                return f.getView().findViewById(R.id.xRecyclerView);
        // A null result makes the Await in orders keep polling until the fragment exists.
        return null;
    }

    @Test
    public void myOrdersArePaidWithPointsAndReceiptIsConfirmed() {
        signIn(server, "consumer01");
        OderListActivity aty = open(OderListActivity.class);
        // Tab 0 shows all five of this user's seeded orders, while tab 1 shows two.
        assertEquals(5, rows(orders(aty, 0, 5)));
        View unpaid = orders(aty, 1, 2);
        assertEquals("DD2024050001", textOf(row(unpaid, 1), R.id.tv_order_number));
        assertEquals("总价：¥43.80", textOf(row(unpaid, 1), R.id.tv_order_total_money));
        row(unpaid, 1).findViewById(R.id.tv_go_pay).performClick();
        Await.until(() -> shadowOf(aty).peekNextStartedActivity() != null);
        Intent pay = next(aty, PayMethodActivity.class);
        // The pay intent carries order type 1008, and the total in cents as a string: ¥43.80
        // becomes "4380".
        assertEquals(1008, pay.getIntExtra("order_type", 0));
        assertEquals("4380", pay.getStringExtra("totalAmount"));
        PayMethodActivity payScreen = open(pay, PayMethodActivity.class);
        // The points price label is filled in after an asynchronous query, and waiting for its
        // prefix keeps the click from happening before the price is known.
        Await.until(() -> text(payScreen, R.id.pay_method_suanni_price).startsWith("自付"));
        payScreen.findViewById(R.id.pay_method_suanni).performClick();
        // A wrong password only toasts an error. The retry with 123456 pays the order, which moves
        // it to status 2.
        PayTestKit.typePassword(payScreen, "654321");
        assertEquals("支付密码错误", toast());
        payScreen.findViewById(R.id.pay_method_suanni).performClick();
        PayTestKit.typePassword(payScreen, "123456");
        assertEquals(2, server.myset.order("DD2024050001").orderStatus);

        // Tab 3 holds the orders with status "2", whose button reads confirm-receipt. Clicking it
        // moves DD2024050002 to status 1, and after reloading the tab keeps one row.
        View receiving = orders(aty, 3, 2);
        assertEquals("确认收货", textOf(row(receiving, 1), R.id.tv_go_pay));
        row(receiving, 1).findViewById(R.id.tv_go_pay).performClick();
        Await.until(() -> server.myset.order("DD2024050002").orderStatus == 1);
        Await.until(() -> rows(tabList(aty, 3)) == 1);
    }

    @Test
    public void orderDetailIsCancelledAndTheStoreCanBeCalled() {
        signIn(server, "consumer01");
        // Extras are given as key/value pairs: the order number and the appKey that selects the
        // drug-order kind of detail.
        OrderDetailsActivity aty = open(OrderDetailsActivity.class, "ordersNo", "DD2024050001", "appKey", "appkey_drug_order");
        Await.until(() -> text(aty, R.id.tv_hospital_name).equals("绿洲大药房"));
        assertEquals("订单编号：DD2024050001", text(aty, R.id.tv_order_number));
        aty.findViewById(R.id.iv_hospital_phone).performClick();
        // The phone icon starts an intent whose data is a tel: URI built from the store's number.
        assertEquals("tel:010-65001234", shadowOf(aty).getNextStartedActivity().getDataString());
        aty.findViewById(R.id.btn_cancel_order).performClick();
        // Pressing cancel on the dialog leaves the order at status 0.
        dialog(false);
        assertEquals(0, server.myset.order("DD2024050001").orderStatus);
        DebounceReset.reset();
        aty.findViewById(R.id.btn_cancel_order).performClick();
        ShadowToast.reset();
        dialog(true);
        // Confirming cancels the order on the server, setting status 3, shows the success toast
        // and finishes the screen.
        Await.until(aty::isFinishing);
        assertEquals("取消订单成功", toast());
        assertEquals(3, server.myset.order("DD2024050001").orderStatus);

        // A medical-expenses detail loaded by the same activity has no store phone, so the phone
        // icon only toasts instead of starting a call.
        OrderDetailsActivity medical = open(OrderDetailsActivity.class, "ordersNo", "JZ2024050005", "appKey", "appkey_medical_expenses");
        Await.until(() -> text(medical, R.id.tv_zl_xm).equals("诊疗项目：慢性胃炎复诊"));
        click(medical, R.id.iv_hospital_phone);
        assertEquals("电话号码为空", toast());
    }

    @Test
    public void aCancellationReasonIsChosen() {
        // No sign-in and no waiting: the four reasons appear without any answer from the server.
        CancelOrderActivity aty = open(CancelOrderActivity.class);
        View list = aty.findViewById(R.id.mRecyclerView);
        assertEquals(4, rows(list));
        assertEquals("药店缺货", textOf(row(list, 1), R.id.tv_name));
        row(list, 1).performClick();
        assertTrue(row(list, 1).findViewById(R.id.iv_select_project).isSelected());
        // Selection is single: choosing row 3 clears the selection on row 1.
        row(list, 3).performClick();
        assertFalse(row(list, 1).findViewById(R.id.iv_select_project).isSelected());
        assertTrue(row(list, 3).findViewById(R.id.iv_select_project).isSelected());
    }
}
