/*
 * Robolectric tests of the transaction history screen against a fresh BackendServer whose ledger
 * each test fills with server.record. The open helper saves the eosAccount preference, starts the
 * screen with a cherryCode extra and waits for the loading dialog to close; waitForAnswer is
 * reused after every action that asks the server again. The row helper forces a layout so item
 * views exist and can be read. One test pages through the points tab, refreshes it by pulling down
 * and opens both detail screens; the other opens an empty history.
 */
package com.minelio.lvzhoupurse.wallet.TransferHistory;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.minelio.lvzhoupurse.Await;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.server.BackendServer;
import com.minelio.lvzhoupurse.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** W6: the points and RMB history pages from the stand-in's ledger, and the empty history. */
@RunWith(RobolectricTestRunner.class)
public class TransactionRecordActivityTest {

    private BackendServer server;
    /**
     * Set by open(); the tests use them only after calling it.
     */
    private TransactionRecordActivity aty;
    private RecyclerView list;

    @Before
    public void start() throws Exception {
        server = new BackendServer();
        server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    private void open() {
        PrefsHelper lzb = new PrefsHelper(RuntimeEnvironment.getApplication(), "lzb");
        lzb.save(new PrefsHelper.PrefEntry("eosAccount", "lzb100001"));
        Intent intent = new Intent().putExtra("cherryCode", "CC100001"); // consumer01's RMB account (rmb.json)
        aty = Robolectric.buildActivity(TransactionRecordActivity.class, intent).setup().get();
        list = aty.findViewById(R.id.history_recycleView);
        waitForAnswer();
    }

    private void waitForAnswer() {
        // The latest dialog is taken when this is called, so the screen must already have shown
        // its loading dialog by then; otherwise the wait watches an older dialog, or fails on
        // null.
        Dialog loading = ShadowDialog.getLatestDialog();
        Await.until(() -> !loading.isShowing());
    }

    private View row(int position) {
        list.scrollToPosition(position);
        // The RecyclerView is measured and laid out at a fixed 480 by 800 so it binds view
        // holders; without a layout, findViewHolderForAdapterPosition finds none and itemView
        // fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void pagesThroughBothTabsAndOpensTheDetails() {
        // Sixteen points records with amounts "1.5" to "16.5"; the first row shows the last one
        // recorded, "+16.500000".
        for (int i = 1; i <= 16; i++)
            server.record("100001", true, true, i + ".5", "转账", "lzb100002", "第" + i + "笔", null);
        server.record("100001", false, false, "25.00", "提现", "招商银行", "提现到尾号1234", null);
        open();
        // The first page holds 15 of the 16 records.
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals("+16.500000", text(row(0), R.id.historycell_number));

        row(14);
        // Coming to rest on row 14, the last loaded row, asks for the next page; idling the main
        // looper for a second runs the delayed load, which adds the sixteenth record.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE); // came to rest on the last row
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitForAnswer();
        assertEquals(16, list.getAdapter().getItemCount());
        assertEquals("lzb100002", text(row(15), R.id.historycell_title));

        server.record("100001", true, false, "3", "转账", "lzb100003", "新的一笔", null);
        row(0); // at the top
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A pull-down at the top refreshes from the first page, so after the new record the list
        // again holds 15 rows, headed by that record.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 400, 0)); // pull down
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 400, 0));
        waitForAnswer();
        assertEquals(15, list.getAdapter().getItemCount());
        row(0).performClick();
        Intent detail = shadowOf(aty).getNextStartedActivity();
        assertEquals(SuanniDetailActivity.class.getName(), detail.getComponent().getClassName());
        SuanniDetailActivity suanni = Robolectric.buildActivity(SuanniDetailActivity.class, detail).setup().get();
        assertEquals("lzb100003", text(suanni.getWindow().getDecorView(), R.id.suanni_detail_to));
        assertEquals("新的一笔", text(suanni.getWindow().getDecorView(), R.id.suanni_detail_remark));

        // The RMB tab lists the record seeded with false flags, shown as "-25.00".
        aty.findViewById(R.id.transaction_record_rmb).performClick();
        waitForAnswer();
        assertEquals("-25.00", text(row(0), R.id.historycell_number));
        row(0).performClick();
        detail = shadowOf(aty).getNextStartedActivity();
        RMBDetailActivity rmb = Robolectric.buildActivity(RMBDetailActivity.class, detail).setup().get();
        assertEquals("招商银行", text(rmb.getWindow().getDecorView(), R.id.rmb_detail_business));
        assertEquals("-25.00", text(rmb.getWindow().getDecorView(), R.id.rmb_detail_money));
    }

    @Test
    public void anEmptyHistoryShowsTheEmptyView() {
        open();
        assertEquals(0, list.getAdapter().getItemCount());
        // With no records, the list is empty and the noData view is shown.
        assertEquals(View.VISIBLE, aty.findViewById(R.id.noData).getVisibility());
    }
}
