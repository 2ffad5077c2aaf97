/*
 * Lets the user search for places by keyword and returns the chosen one to the calling activity.
 * Each edit of the search box builds a fresh query in searchPois, using the city and coordinates
 * of a location cached as JSON in preferences when onResume could read it. The shared listener
 * fills poiItems and the adapter only for the latest query. Tapping a row puts that item under
 * "searchInfo" in a RESULT_OK intent and finishes.
 */
package com.minelio.lvzhoupurse.login.certification;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.login.certification.a.SearchPoiAdapter;
import com.minelio.lvzhoupurse.login.certification.c.EfunPrefs;
import com.minelio.lvzhoupurse.login.certification.c.PoiSelectListener;
import com.minelio.lvzhoupurse.util.StatusBarUtil3;

import java.util.ArrayList;
import java.util.List;

public class LocationSearchActivity extends AppCompatActivity {

    private ImageView backButton;
    private EditText searchInput;
    private RecyclerView resultList;
    private List<PoiItem> poiItems;
    private SearchPoiAdapter adapter;
    /**
     * Stays null until onResume restores it from the "locationInfo" preference. While it is null,
     * searches run with an empty city and no point.
     */
    public AMapLocation currentLocation;
    private com.amap.api.services.poisearch.b poiSearch;
    /**
     * Replaced on every searchPois call. The callback compares results against it, so only the
     * newest query can change the list.
     */
    private com.amap.api.services.poisearch.b.b_2 poiQuery;
    private com.amap.api.services.poisearch.b.a_2 poiSearchListener;
    private Gson gson;
    private View.OnClickListener backClickListener;
    private PoiSelectListener itemClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call comes first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.location_selection_navigation_search);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil3.setTransparentStatusBar(this);
            StatusBarUtil3.setStatusBarDarkFont(this, true);
        } else {
            StatusBarUtil3.setStatusBarColor(this, getResources().getColor(R.color.transparentColor));
        }
        // The order matters. resultList must exist before initList attaches the adapter. The
        // adapter must exist before initListeners calls setListener on it. gson is also created in
        // initList, ahead of its use in onResume.
        initViews();
        initList();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preference is parsed only once. A location already held is not replaced on later
        // resumes.
        if (currentLocation == null) {
            String locString = EfunPrefs.getString(this, "locationInfo");
            if (!TextUtils.isEmpty(locString)) {
                try {
                    // If parsing throws, the error is only printed and currentLocation stays null.
                    currentLocation = gson.fromJson(locString, AMapLocation.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LocationSearchActivity.this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (poiSearch != null) {
            poiSearch = null;
        }
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        searchInput = findViewById(R.id.et_search);
        resultList = findViewById(R.id.recyclerview);
    }

    private void initList() {
        poiItems = new ArrayList<>();
        adapter = new SearchPoiAdapter(this, poiItems);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultList.setAdapter(adapter);
        gson = new Gson();
    }

    private void initListeners() {
        backClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_back:
                        LocationSearchActivity.this.finish();
                        break;
                }
            }
        };
        backButton.setOnClickListener(backClickListener);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // Clearing the box empties the shared list at once rather than running a
                    // search with an empty keyword.
                    if (s.length() == 0) {
                        poiItems.clear();
                        adapter.setItems(poiItems, "");
                    } else {
                        // With a known location, the search uses its city and latitude/longitude.
                        // Otherwise it uses an empty city and a null point, so searchPois skips
                        // the extra area setting.
                        if (currentLocation != null) {
                            searchPois(s.toString(), currentLocation.getCity(), new LatLonPoint(currentLocation.getLatitude(), currentLocation.getLongitude()));
                        } else {
                            searchPois(s.toString(), "", null);
                        }
                    }
                }
            }
        });

        itemClickListener = new PoiSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // position indexes poiItems, the same list the adapter was given, so it matches
                // the row shown.
                PoiItem info = poiItems.get(position);
                if (info != null) {
                    Intent intent = new Intent();
                    intent.putExtra("searchInfo", info);
                    LocationSearchActivity.this.setResult(RESULT_OK, intent);
                    LocationSearchActivity.this.finish();
                }
            }
        };
        adapter.setListener(itemClickListener);

        poiSearchListener = new com.amap.api.services.poisearch.b.a_2() {

            @Override
            public void a(com.amap.api.services.poisearch.a_2 result, int rCode) {
                // Any code other than 1000 leaves the current list unchanged. For example, typing
                // "a" then "ab" issues two queries. If the "a" response arrives last, its
                // result.b() no longer equals poiQuery, so it is dropped.
                if (rCode == 1000) {
                    // only accept results belonging to the latest query
                    if (result != null && result.b() != null
                            && result.b().equals(poiQuery)) {
                        if (poiItems != null) {
                            poiItems.clear();
                        }
                        // poiItems is filled in place, so the adapter keeps working on the same
                        // list instance.
                        poiItems.addAll(result.c());
                        if (adapter != null) {
                            // The trimmed text in the box is passed along with the items.
                            adapter.setItems(poiItems, searchInput.getText().toString().trim());
                            resultList.scrollToPosition(0);
                        }
                    }
                }
            }

            @Override
            public void a(PoiItem arg0, int arg1) {

            }
        };

    }

    protected void searchPois(String keyword, String city, LatLonPoint point) {
        // Each call makes a new query and a new search object, overwriting poiSearch, and attaches
        // the one shared poiSearchListener created in initListeners.
        poiQuery = new com.amap.api.services.poisearch.b.b_2(keyword, "", city);
        poiQuery.b(20);
        poiQuery.a(0);
        poiSearch = new com.amap.api.services.poisearch.b(this, poiQuery);
        poiSearch.a(poiSearchListener);
        // The extra setting built from the point is applied only when coordinates are known, which
        // happens only when currentLocation was restored.
        if (point != null) {
            poiSearch.a(new com.amap.api.services.poisearch.b.c(point, 10000, true));
        }
        poiSearch.a();
    }

}
