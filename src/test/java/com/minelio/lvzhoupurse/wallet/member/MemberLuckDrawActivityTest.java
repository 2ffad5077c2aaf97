package com.minelio.lvzhoupurse.wallet.member;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.minelio.lvzhoupurse.Await;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** W7: the member-day draw for a paid order. */
@RunWith(RobolectricTestRunner.class)
public class MemberLuckDrawActivityTest {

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

    @Test
    public void showsThePrizeDrawnForTheOrder() {
        server.record("100001", true, false, "199.00", "支付", "lzb100002", "会员日消费", "ORD0909001");
        Intent intent = new Intent().putExtra("orderCode", "ORD0909001");
        MemberLuckDrawActivity aty = Robolectric.buildActivity(MemberLuckDrawActivity.class, intent).setup().get();
        TextView prize = aty.findViewById(R.id.member_activity_sn);
        Await.until(() -> prize.getVisibility() == View.VISIBLE);
        assertEquals("逢九必赢", ((TextView) aty.findViewById(R.id.title_name)).getText().toString());
        assertTrue(prize.getText().toString(), prize.getText().toString().matches("[1-9]\\d*个"));
    }
}
