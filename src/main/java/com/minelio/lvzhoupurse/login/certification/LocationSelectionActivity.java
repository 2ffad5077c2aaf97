/*
 * Lets the user pick a place and hands its title, snippet and coordinates back to the caller.
 * initData builds the list and starts a single location fix. The fix's callback saves it, puts the
 * current position first and checked, then starts a nearby search whose rows are appended. The
 * places list is the adapter's data: each change edits it and passes it back through setItems with
 * a selection. confirm reads the checked row and ends the screen with its extras.
 */
package com.minelio.lvzhoupurse.login.certification;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.login.certification.a.PoiAdapter;
import com.minelio.lvzhoupurse.login.certification.c.EfunPrefs;
import com.minelio.lvzhoupurse.login.certification.c.PoiConverter;
import com.minelio.lvzhoupurse.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the shop's position for CertificationApplicantShopActivity (request 4). It locates the
 * user, keeps that location as JSON under "locationInfo" (LocationSearchActivity searches near it)
 * and lists the current position (checked) followed by the places within 1 km. The search entry opens
 * LocationSearchActivity, whose choice is put first in the list. Tapping a row checks it;
 * confirming returns result code 5 with the String extras title, snippet, latitude and longitude.
 */
public class LocationSelectionActivity extends BaseActivity {

    /** Result code the shop screen waits for. */
    public static final int RESULT_LOCATION = 5;
    /**
     * Request code for LocationSearchActivity; onActivityResult accepts a result only when it
     * carries this code.
     */
    private static final int REQUEST_SEARCH = 1;

    private RelativeLayout backLayout;
    private TextView titleView, searchView;
    private RecyclerView placeList;
    private Button confirmButton;

    /**
     * Row data shared with the adapter. Its positions match the adapter's selected position, which
     * confirm relies on, and index 0 holds whichever place was put in front last.
     */
    private List<PoiItem> places = new ArrayList<>();
    private PoiAdapter adapter;
    private AMapLocationClient locationClient;

    @Override
    protected int getLayoutId() {
        return R.layout.location_selection;
    }

    @Override
    protected void initView() {
        backLayout = (RelativeLayout) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title_name);
        searchView = (TextView) findViewById(R.id.location_selection_search);
        placeList = (RecyclerView) findViewById(R.id.location_selection_list);
        confirmButton = (Button) findViewById(R.id.location_selection_confirm);
    }

    @Override
    protected void initData() {
        titleView.setText("选择位置");
        adapter = new PoiAdapter(this, places);
        placeList.setLayoutManager(new LinearLayoutManager(this));
        placeList.setAdapter(adapter);

        AMapLocationClientOption option = new AMapLocationClientOption();
        // With setOnceLocation the client delivers one fix instead of repeating. setNeedAddress
        // fills in the city that searchNearby passes to its query.
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // A null fix or any nonzero error code ends here with a toast. Nothing is saved,
                // no current-position row is added and no nearby search runs, so the list can hold
                // only a place picked by search.
                if (location == null || location.getErrorCode() != 0) {
                    ToastUtil.show(LocationSelectionActivity.this, "定位失败，请搜索位置");
                    return;
                }
                // The fix is saved before it is converted, so LocationSearchActivity has a centre
                // even when the conversion yields no row.
                EfunPrefs.putString(LocationSelectionActivity.this, "locationInfo", new Gson().toJson(location));
                PoiItem here = PoiConverter.fromLocation(location);
                if (here != null) {
                    // Inserting at 0 puts the current position ahead of any place already chosen
                    // from search, and moves the check onto it.
                    places.add(0, here);
                    adapter.setItems(places);
                    adapter.setSelectedPosition(0);
                }
                searchNearby(location);
            }
        });
        locationClient.startLocation();
    }

    @Override
    protected void initListener() {
        backLayout.setOnClickListener(this);
        searchView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void initOther() {

    }

    /** Adds the places within 1 km of the location, nearest first, after the current position. */
    private void searchNearby(AMapLocation location) {
        com.amap.api.services.poisearch.b.b_2 query =
                new com.amap.api.services.poisearch.b.b_2("", "", location.getCity());
        query.b(20);
        query.a(0);
        com.amap.api.services.poisearch.b search = new com.amap.api.services.poisearch.b(this, query);
        search.a(new com.amap.api.services.poisearch.b.c(
                new LatLonPoint(location.getLatitude(), location.getLongitude()), 1000, true));
        search.a(new com.amap.api.services.poisearch.b.a_2() {
            @Override
            public void a(com.amap.api.services.poisearch.a_2 result, int rCode) {
                // Rows are appended only when the result code is 1000 and a result is present. Any
                // other code leaves the list unchanged and shows no message.
                if (rCode == 1000 && result != null) {
                    // The checked position is read before appending and applied again after
                    // setItems. This keeps the row that was checked before the nearby places
                    // arrived, normally index 0, checked.
                    int selected = adapter.getSelectedPosition();
                    places.addAll(result.c());
                    adapter.setItems(places);
                    adapter.setSelectedPosition(selected);
                }
            }

            @Override
            public void a(PoiItem item, int rCode) {

            }
        });
        search.a();
    }

    @Override
    public void onMyClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.location_selection_search:
                startActivityForResult(new Intent(this, LocationSearchActivity.class), REQUEST_SEARCH);
                break;
            case R.id.location_selection_confirm:
                confirm();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling, a different request code or missing data leaves the list as it was.
        if (requestCode == REQUEST_SEARCH && resultCode == Activity.RESULT_OK && data != null) {
            PoiItem chosen = data.getParcelableExtra("searchInfo");
            if (chosen != null) {
                // The chosen place goes in front and is checked and scrolled to, so position 0
                // again holds the latest pick; every earlier row shifts down by one.
                places.add(0, chosen);
                adapter.setItems(places);
                adapter.setSelectedPosition(0);
                placeList.scrollToPosition(0);
            }
        }
    }

    private void confirm() {
        int position = adapter.getSelectedPosition();
        // Any selected position outside the list, negative or past its end, shows a prompt and
        // keeps the screen open. One such case is an empty list when no fix arrived and nothing
        // was picked.
        if (position < 0 || position >= places.size()) {
            ToastUtil.show(this, "请选择位置");
            return;
        }
        PoiItem place = places.get(position);
        Intent data = new Intent();
        data.putExtra("title", place.d());
        data.putExtra("snippet", place.e());
        // Coordinates are sent as text, e.g. latitude 30.25 becomes "30.25", so the receiving
        // screen has to parse them back into numbers.
        data.putExtra("latitude", String.valueOf(place.getLatLonPoint().getLatitude()));
        data.putExtra("longitude", String.valueOf(place.getLatLonPoint().getLongitude()));
        setResult(RESULT_LOCATION, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The client holds the listener, which reaches this screen.
        locationClient.onDestroy();
        super.onDestroy();
    }
}
