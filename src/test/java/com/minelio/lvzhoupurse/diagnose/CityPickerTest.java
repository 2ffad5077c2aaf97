/*
 * Robolectric tests drive the two city pickers from opening to a stored pick. The index-list test
 * opens the picker and checks its rows and index bar. It clicks a city, then reads what the pick
 * wrote to the "lzb" preferences and to the history address table. It then opens a new picker to
 * find that city under recent cities. The second test checks that the other picker shows the
 * located city in its first row and stores that pick the same way.
 */
package com.minelio.lvzhoupurse.diagnose;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.minelio.lvzhoupurse.Await;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.diagnose.address.CitySelectActivity;
import com.minelio.lvzhoupurse.diagnose.address.MeituanSelectCityActivity;
import com.minelio.lvzhoupurse.diagnose.address.db.DatabaseManager;
import com.minelio.lvzhoupurse.diagnose.address.greendao.HistoryAddressDao;
import com.minelio.lvzhoupurse.util.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.minelio.lvzhoupurse.pay.PayTestKit.row;
import static com.minelio.lvzhoupurse.pay.PayTestKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2, J3: picking a city from the index lists (location from the AMap stand-in, recent cities, A to Z). */
@RunWith(RobolectricTestRunner.class)
public class CityPickerTest {

    @Before
    public void grant() {
        // Makes permission checks against the application report both location permissions as
        // granted before each test opens a picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static String pref(String key) {
        // Builds a new PrefsHelper on the "lzb" file, the same file the pickers are checked
        // against, and returns the stored string for the key.
        return new PrefsHelper(RuntimeEnvironment.getApplication(), "lzb").getString(key);
    }

    private static CitySelectActivity openPicker() {
        CitySelectActivity aty = Robolectric.buildActivity(CitySelectActivity.class).setup().get();
        RecyclerView list = aty.findViewById(R.id.mRecyclerView);
        // The adapter can be set after setup() returns, so this waits until it exists before any
        // caller counts or reads rows.
        Await.until(() -> list.getAdapter() != null);
        return aty;
    }

    @Test
    public void aCityPickedFromTheIndexListIsKeptAndListedUnderRecentNextTime() {
        CitySelectActivity aty = openPicker();
        RecyclerView list = aty.findViewById(R.id.mRecyclerView);
        // 2 headers, then the 7 cities of address.json from A to Z: 北京 成都 广州 杭州 上海 深圳 重庆
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals("北京市", text(row(aty, list, 2), R.id.tvCity));
        assertEquals("深圳市", text(row(aty, list, 7), R.id.tvCity));
        // Row 1 holds the recent-city grid; no city has been picked yet in this test, so the grid
        // is empty.
        assertEquals(0, ((RecyclerView) row(aty, list, 1).findViewById(R.id.rvCity)).getAdapter().getItemCount());

        // the index bar lists the tags of the list; touching one shows it
        View bar = aty.findViewById(R.id.indexBar);
        // 8 tags of 30 px, centred: 当前定位城市, 最近访问城市, B, C, G, H, S, Z
        float y = (bar.getHeight() - 8 * 30) / 2f + 6.5f * 30;
        // Tags start at (height - 240) / 2, and 6.5 tags of 30 px is 195 px further. That puts the
        // touch at the middle of the seventh tag (index 6: 0 located, 1 recent, B, C, G, H, then
        // S), so the hint must read S.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("S", ((TextView) aty.findViewById(R.id.tvSideBarHint)).getText().toString());

        // Row 7 is 深圳市, as checked above. Clicking it must end the picker with result code 1, the
        // city's name and code in the preferences, and a history row for code 440300.
        row(aty, list, 7).performClick();
        assertTrue(aty.isFinishing());
        assertEquals(1, shadowOf(aty).getResultCode());
        assertEquals("深圳市", pref("address"));
        assertEquals("440300", pref("code"));
        assertEquals("0", pref("addressorcode"));
        assertEquals("深圳市", DatabaseManager.getInstance().getDao().getHistoryAddressDao().queryBuilder()
                .where(HistoryAddressDao.Properties.CityCode.eq("440300")).unique().getCityName());

        // A new picker reads the history again, so the pick from above must now be the only recent
        // entry.
        CitySelectActivity again = openPicker();
        RecyclerView recent = row(again, again.findViewById(R.id.mRecyclerView), 1).findViewById(R.id.rvCity);
        assertEquals(1, recent.getAdapter().getItemCount());
        assertEquals("深圳市", text(row(again, recent, 0), R.id.tvName));
    }

    @Test
    public void theMeituanPickerOffersTheLocatedCity() {
        MeituanSelectCityActivity aty = Robolectric.buildActivity(MeituanSelectCityActivity.class).setup().get();
        RecyclerView list = aty.findViewById(R.id.rv);
        // Rows 0 and 6 are read right after this, so the wait lets the list fill past two rows
        // first.
        Await.until(() -> list.getAdapter().getItemCount() > 2);
        assertEquals("北京市", text(row(aty, list, 0), R.id.tvCurrent));
        assertEquals("上海市", text(row(aty, list, 6), R.id.tvCity));

        // The click goes to the located-city text inside row 0, not to the row itself.
        row(aty, list, 0).findViewById(R.id.tvCurrent).performClick();
        assertEquals(1, shadowOf(aty).getResultCode());
        assertEquals("北京市", pref("address"));
        assertEquals("110100", pref("code"));
        // The one pick adds exactly one row to the history address table.
        assertEquals(1, DatabaseManager.getInstance().getDao().getHistoryAddressDao().count());
    }
}
