/*
 * Robolectric tests that drive the medical-insurance activities one screen at a time. Each test
 * seeds the signed-in user into the "lzb" preferences and/or grants location, builds an activity,
 * and waits for the loading dialog to close once the backend answers. It then reads views by id,
 * asserting row counts, rendered text, visibility and the next started intent. A new BackendServer
 * is started before and stopped after every test. The helpers keep no instance state: they act
 * through Robolectric's static shadows (latest dialog, latest toast, main looper), so they must be
 * called in the order a user would act.
 */
package com.minelio.lvzhoupurse.medicine;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.Await;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.diagnose.pay.PayMethodActivity;
import com.minelio.lvzhoupurse.pay.PayTestKit;
import com.minelio.lvzhoupurse.server.BackendServer;
import com.minelio.lvzhoupurse.util.ConfirmDialog;
import com.minelio.lvzhoupurse.util.HorizontalListView;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import static com.minelio.lvzhoupurse.pay.PayTestKit.text;
import static com.minelio.lvzhoupurse.pay.PayTestKit.next;
import static com.minelio.lvzhoupurse.pay.PayTestKit.row;
import static com.minelio.lvzhoupurse.pay.PayTestKit.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * D1-D6 and D8-D13: the medical-insurance screens, each started by the intent its caller sends,
 * against the backend stand-in; the position is the location stand-in's default (Tian'anmen,
 * Beijing, city code 010).
 */
@RunWith(RobolectricTestRunner.class)
public class MedicineJobsTest {
    /**
     * Coarse and fine together; the denied-location test reuses this array as the permissions
     * argument, so its two entries line up with the two grant results passed there.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Replaced in every start(), so server-side changes a test makes, such as the points set in
     * the compliance-plan test, do not carry into the next test.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = new BackendServer();
        server.start();
        Context app = RuntimeEnvironment.getApplication();
        // Marks the GPS provider as enabled on the shadow LocationManager, so the near-me screens
        // find a provider switched on when they look up the position.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void stop() {
        // Paired with start(); stopping here lets the next test's start() bring up a fresh server.
        server.stop();
    }

    /** The lzb prefs left by the login: consumer01 (100001) unless another user is named. */
    private static void signedIn(String userId, String loginName, String eosAccount) {
        // All three keys go into the "lzb" preference file, one entry per save; callers pass an
        // empty eosAccount for a user with no insurance account.
        PrefsHelper lzb = new PrefsHelper(RuntimeEnvironment.getApplication(), "lzb");
        lzb.save(new PrefsHelper.PrefEntry("userId", userId));
        lzb.save(new PrefsHelper.PrefEntry("loginName", loginName));
        lzb.save(new PrefsHelper.PrefEntry("eosAccount", eosAccount));
    }

    private static void consumer01() {
        signedIn("100001", "consumer01", "lzb100001");
    }

    private static void locationGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
    }

    /** The AMap app, a stand-in that takes amapuri: routes. */
    private static void mapAppInstalled() {
        // The package name is what the hospital test expects as the package of the route intent
        // after confirming.
        ComponentName route = new ComponentName("com.autonavi.minimap", "com.autonavi.map.activity.NewMapActivity");
        // ACTION_VIEW with the DEFAULT category and the amapuri scheme, so an implicit view intent
        // with an amapuri: URI resolves to this activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("amapuri");
        // The activity is registered before its filter is added, so the filter has an activity to
        // attach to.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(route);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(route, filter);
    }

    /** Starts a screen and waits for its first list answer. */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume, which fires its first
        // request. answered() then waits for that request's loading dialog to close, so callers
        // must only open screens that show a LoadingDialog on start.
        T aty = Robolectric.buildActivity(cls, intent).setup().get();
        answered();
        return aty;
    }

    private static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent());
    }

    /** Waits until the loading dialog on screen is gone (the answer has arrived). */
    private static void answered() {
        // Passes only when the newest dialog is a LoadingDialog and no longer showing. If an
        // earlier loading dialog is already dismissed and the action shows no new one, this
        // returns at once. If a dialog of another type appears last, it keeps waiting.
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Types a keyword and presses the keyboard's search key. */
    private static void search(Activity a, String keyword) {
        EditText field = a.findViewById(R.id.title_search_name);
        field.setText(keyword);
        field.requestFocus();
        // The shadow's focused view is set too, so code that asks the activity for its current
        // focus gets the search field.
        shadowOf(a).setCurrentFocus(field);
        // Calls the field's editor-action listener with the search action, as the keyboard's
        // search key would, which starts the filtered request that answered() then waits for.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        answered();
    }

    /** Scrolls to the end of the list, which asks for the next page a second later; waits for more rows or the end. */
    private static void loadMore(Activity a, int listId) {
        XRecyclerView list = a.findViewById(listId);
        // The row count before loading is captured so the wait below can tell new rows from the
        // end-of-list footer.
        int before = rows(a, listId);
        // Scrolls to the position equal to the current row count, just past the last data row,
        // where the load-more footer sits.
        list.scrollToPosition(before);
        shadowOf(a.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Robolectric produces no real scroll gestures, so the idle scroll state is reported to
        // the list directly; this is when it decides to ask for the next page.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // 1100 ms covers the one-second delay before the next-page request, plus margin. Example:
        // the catalog goes from 15 to 18 rows on the first call. On the second call it stays at 18
        // and the footer shows its end text, which also ends the wait.
        shadowOf(a.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Await.until(() -> rows(a, listId) != before || !footer(a, listId).isEmpty());
    }

    private static String footer(Activity a, int listId) {
        TextView foot = ((XRecyclerView) a.findViewById(listId)).getDefaultFootView();
        // A hidden footer yields "", so callers can assert "" for a list that may still load more,
        // and the footer's text once the end is reached.
        return foot.getVisibility() == View.VISIBLE ? foot.getText().toString() : "";
    }

    /** Presses a button of the confirm dialog on screen. */
    private static void dialogButton(int id) {
        // Toasts are cleared first, so getTextOfLatestToast() afterwards sees only a toast raised
        // by this button.
        ShadowToast.reset();
        // Precondition: the confirm dialog must be the newest dialog; any dialog shown after it
        // would be clicked instead.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static int shown(Activity a, int id) {
        // Returns the View visibility constant (VISIBLE, INVISIBLE or GONE) for comparison with
        // the View constants.
        return a.findViewById(id).getVisibility();
    }

    // ---- D1-D3: hospitals, pharmacies and examination sites near me ----

    @Test
    public void hospitalsNearMeComeNearestFirstAndOneOpensItsRouteInAmap() {
        locationGranted();
        mapAppInstalled();
        MedicineHospitalActivity aty = open(MedicineHospitalActivity.class);
        int list = R.id.hospital_commodity_intelligence_recycleView;
        // The title shows the city resolved from the default position.
        assertEquals("北京市", text(aty, R.id.title_record));
        assertEquals(8, rows(aty, list));
        assertEquals("东华门医院", text(row(aty, list, 0), R.id.hospital_commodity_name));
        assertEquals("北京市东城区东华门大街12号", text(row(aty, list, 0), R.id.hospital_commodity_address));
        // Under a kilometre the distance is shown in metres with one decimal; at row 7 it is shown
        // in kilometres with three decimals. Reading 818.0 m at row 0 and 10.824 km at row 7 shows
        // the list ascends by distance.
        assertEquals("距您818.0米", text(row(aty, list, 0), R.id.tv_position));
        assertEquals("距您10.824公里", text(row(aty, list, 7), R.id.tv_position));

        // With the map app installed, tapping a row first asks for confirmation; only the confirm
        // button starts the route.
        row(aty, list, 0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        dialogButton(R.id.confirm_dialog_confirm);
        Intent route = shadowOf(aty).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", route.getPackage());
        // The route intent's URI carries the destination as query parameters: the name under dname
        // and the latitude under dlat.
        assertEquals("东华门医院", route.getData().getQueryParameter("dname"));
        assertEquals("39.9132", route.getData().getQueryParameter("dlat"));
    }

    @Test
    public void aHospitalSearchThatMatchesNothingShowsTheEmptyView() {
        // The map app is not needed here; only the search and empty view are checked.
        locationGranted();
        MedicineHospitalActivity aty = open(MedicineHospitalActivity.class);
        search(aty, "眼科");
        assertEquals(0, rows(aty, R.id.hospital_commodity_intelligence_recycleView));
        // With zero rows the noData view is shown in place of the list.
        assertEquals(View.VISIBLE, shown(aty, R.id.noData));
    }

    @Test
    public void pharmaciesNearMeAreSearchedByName() {
        locationGranted();
        MedicineDrugstoreActivity aty = open(MedicineDrugstoreActivity.class);
        int list = R.id.hospital_commodity_intelligence_recycleView;
        assertEquals("请输入药房名称", ((EditText) aty.findViewById(R.id.title_search_name)).getHint().toString());
        assertEquals(5, rows(aty, list));
        assertEquals("长安大药房", text(row(aty, list, 0), R.id.hospital_commodity_name));
        // The name search narrows the 5 nearby pharmacies to the single match, which keeps its
        // distance label.
        search(aty, "王府井");
        assertEquals(1, rows(aty, list));
        assertEquals("王府井药店", text(row(aty, list, 0), R.id.hospital_commodity_name));
        assertEquals("距您1.461公里", text(row(aty, list, 0), R.id.tv_position));
    }

    @Test
    public void navigatingToAPharmacyWithoutAmapSaysSo() {
        locationGranted();
        MedicineDrugstoreActivity aty = open(MedicineDrugstoreActivity.class);
        // The map app is not installed here, so the tap goes straight to a toast, with no confirm
        // dialog and no started activity.
        row(aty, R.id.hospital_commodity_intelligence_recycleView, 0).performClick();
        assertEquals("没有安装高德地图客户端", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(aty).getNextStartedActivity());
    }

    @Test
    public void examinationSitesNearMeAreListed() {
        locationGranted();
        MedicineExaminationActivity aty = open(MedicineExaminationActivity.class);
        int list = R.id.hospital_commodity_intelligence_recycleView;
        assertEquals(3, rows(aty, list));
        assertEquals("长安健康体检中心", text(row(aty, list, 0), R.id.hospital_commodity_name));
        assertEquals("距您1.199公里", text(row(aty, list, 0), R.id.tv_position));
        // The badge on each row follows that row's data: shown on the first site, gone on the
        // second.
        assertEquals(View.VISIBLE, row(aty, list, 0).findViewById(R.id.iv_bao).getVisibility());
        assertEquals(View.GONE, row(aty, list, 1).findViewById(R.id.iv_bao).getVisibility());
    }

    @Test
    public void deniedLocationOffersTheSettingsOrLeaves() {
        // Built without granting location and without open(), because the screen stops at the
        // permission request with no loading dialog to wait for; the request is asked with code 0.
        MedicineExaminationActivity aty = Robolectric.buildActivity(MedicineExaminationActivity.class).setup().get();
        assertEquals(0, shadowOf(aty).getLastRequestedPermission().requestCode);
        // Reports both permissions as denied with the same request code, which brings up the
        // settings-or-leave dialog.
        aty.onRequestPermissionsResult(0, LOCATION, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.confirm_dialog_content)).getText().toString().startsWith("当前应用缺少定位权限"));
        // Choosing cancel on that dialog finishes the activity.
        dialogButton(R.id.confirm_dialog_cancel);
        assertTrue(aty.isFinishing());
    }

    // ---- D4, D5: the catalog and the reimbursement rules ----

    @Test
    public void theCatalogIsBrowsedByCategoryAndKeyword() {
        MedicineHospitalCatalogActivity aty = open(MedicineHospitalCatalogActivity.class);
        int list = R.id.hospital_catalog_recycleView;
        // The screen opens on the first category tab, showing 15 rows.
        assertEquals(15, rows(aty, list));
        HorizontalListView tabs = aty.findViewById(R.id.horizontal_listView);
        // Taps the tab at position 1 (no item view, id 1), which reloads the list for that
        // category: 15 rows become 6.
        tabs.performItemClick(null, 1, 1);
        answered();
        assertEquals(6, rows(aty, list));
        // Each row's number field joins the code and category, then the name and the spec, on
        // separate lines; the spec line break is \r\n.
        assertEquals("YP0001 【药品】\n阿莫西林胶囊\r\n0.25g×24粒", text(row(aty, list, 0), R.id.hospital_catalog_number));
        assertEquals("¥：12.50\n医保积分：12.50", text(row(aty, list, 0), R.id.hospital_catalog_sn));
        // The keyword search narrows the current list to the single granule product.
        search(aty, "颗粒");
        assertEquals(1, rows(aty, list));
        assertTrue(text(row(aty, list, 0), R.id.hospital_catalog_number).startsWith("YP0006 【药品】"));
    }

    @Test
    public void scrollingPastTheCatalogsLastPageSaysAllIsLoaded() {
        MedicineHospitalCatalogActivity aty = open(MedicineHospitalCatalogActivity.class);
        int list = R.id.hospital_catalog_recycleView;
        loadMore(aty, list);
        // The second page adds 3 rows, 15 to 18, and the footer stays hidden while more may come.
        assertEquals(18, rows(aty, list));
        assertEquals("", footer(aty, list));
        loadMore(aty, list);
        assertEquals(18, rows(aty, list));
        // A further page request adds nothing, and the footer now shows its end-of-list text.
        assertEquals("加载完成", footer(aty, list));
        ((HorizontalListView) aty.findViewById(R.id.horizontal_listView)).performItemClick(null, 0, 0);
        answered();
        // Going back to tab 0 reloads from the first page (15 rows), and the next loadMore again
        // adds 3. So a tab change resets the paging and the end-of-list state.
        assertEquals(15, rows(aty, list));
        loadMore(aty, list);
        assertEquals(18, rows(aty, list));
    }

    @Test
    public void theRulesPageOpensFromTheHospitalList() {
        locationGranted();
        MedicineHospitalActivity hospitals = open(MedicineHospitalActivity.class);
        // The explain button on the hospital list starts the rules screen; its intent is taken
        // from the hospital screen and used to build that screen.
        hospitals.findViewById(R.id.hospital_explain).performClick();
        MedicineHospitalExplainActivity aty = Robolectric.buildActivity(MedicineHospitalExplainActivity.class,
                next(hospitals, MedicineHospitalExplainActivity.class)).setup().get();
        assertEquals("报销规则说明", text(aty, R.id.title_name));
        // The rules page is a WebView, and the assertion checks the URL it last loaded.
        assertEquals("https://order.shop-app.example/ftl/lvLookRuleH5", shadowOf((WebView) aty.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    // ---- D6: online shopping platforms ----

    @Test
    public void aPlatformIsAuthorizedAndThenOpensItsShop() {
        consumer01();
        MedicineNetworkActivity list = open(MedicineNetworkActivity.class);
        View platform = row(list, R.id.network_recycleView, 0);
        assertEquals("老客优选", text(platform, R.id.network_name));
        assertEquals("查看", text(platform, R.id.network_open));
        // The open button on the first platform starts the detail screen, with the platform's id
        // in the currencyId extra.
        platform.findViewById(R.id.network_open).performClick();
        Intent detailIntent = next(list, MedicineNetworkDetailActivity.class);
        assertEquals("LK001", detailIntent.getStringExtra("currencyId"));

        MedicineNetworkDetailActivity detail = Robolectric.buildActivity(MedicineNetworkDetailActivity.class, detailIntent).setup().get();
        assertEquals("老客优选由示例钱包开发，请确认授权以下信息", text(detail, R.id.network_detail_authorized_name));
        ((CheckBox) detail.findViewById(R.id.network_detail_agreement)).setChecked(true);
        detail.findViewById(R.id.network_detail_authorized).performClick();
        // Authorizing makes a request; once its loading dialog closes, the shop screen is started
        // and the detail screen is finishing.
        answered();
        Intent shop = next(detail, MedicineNetworkShopActivity.class);
        assertTrue(detail.isFinishing());
        MedicineNetworkShopActivity page = Robolectric.buildActivity(MedicineNetworkShopActivity.class, shop).setup().get();
        // The shop page's URL is built from the signed-in login name.
        assertEquals("http://www.ilaoke.cn/index?ppid=ybf_consumer01", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        MedicineNetworkActivity again = open(MedicineNetworkActivity.class);
        // On reopening, the first platform's button label has changed, showing that the
        // authorization was recorded on the server and read back by a fresh list.
        assertEquals("打开", text(row(again, R.id.network_recycleView, 0), R.id.network_open));
    }

    @Test
    public void authorizingWithoutAcceptingTheTermsIsRefused() {
        consumer01();
        MedicineNetworkDetailActivity detail = Robolectric.buildActivity(MedicineNetworkDetailActivity.class,
                new Intent().putExtra("currencyId", "LK001").putExtra("clientName", "老客优选")).setup().get();
        // With the box unticked, the tap only raises a toast naming the platform; no request or
        // activity follows, so no answered() call is needed.
        detail.findViewById(R.id.network_detail_authorized).performClick();
        assertEquals("请同意老客优选授权信息", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void thePlatformsAgreementIsReadFromTheBundledPage() {
        consumer01();
        MedicineNetworkDetailActivity detail = Robolectric.buildActivity(MedicineNetworkDetailActivity.class,
                new Intent().putExtra("currencyId", "LK001").putExtra("clientName", "老客优选")).setup().get();
        detail.findViewById(R.id.network_detail_user_agreement).performClick();
        MedicineNetworkAgreementActivity aty = Robolectric.buildActivity(MedicineNetworkAgreementActivity.class,
                next(detail, MedicineNetworkAgreementActivity.class)).setup().get();
        assertEquals("老客优选用户协议", text(aty, R.id.title_name));
        // The agreement is loaded from a file bundled in the app's assets rather than from the
        // network.
        assertEquals("file:///android_asset/laoke.html", shadowOf((WebView) aty.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void theNetworkOrdersAreListedNewestFirst() {
        // A different user (100002) is signed in, so the order list holds this user's three
        // orders.
        signedIn("100002", "shop01", "lzb100002");
        MedicineNetworkActivity platforms = open(MedicineNetworkActivity.class);
        // The title's record button on the platform list opens the order list, which is then
        // opened with that intent and awaited.
        platforms.findViewById(R.id.title_record).performClick();
        MedicineNetworkOrderActivity aty = open(MedicineNetworkOrderActivity.class, next(platforms, MedicineNetworkOrderActivity.class));
        int list = R.id.network_order_recycleView;
        assertEquals(3, rows(aty, list));
        View first = row(aty, list, 0);
        assertEquals("LK20200308003", text(first, R.id.network_order_number));
        // Rows come newest first: the first row is the latest order number with an expired status,
        // and the last row shows a credited status.
        assertEquals("订单失效", text(first, R.id.network_order_account));
        assertEquals("¥ 129.00", text(first, R.id.network_order_price));
        assertEquals("已到账", text(row(aty, list, 2), R.id.network_order_account));
    }

    // ---- D8: insurance shops ----

    @Test
    public void nearbyShopsComeByRebateThenByDistance() {
        locationGranted();
        MedicineShopActivity aty = open(MedicineShopActivity.class);
        int list = R.id.shop_commodity_intelligence_recycleView;
        assertEquals(5, rows(aty, list));
        // The default order is by rebate: the 10.00% shop comes first, even at 5.2 km, shown with
        // one decimal.
        assertEquals("安康眼镜", text(row(aty, list, 0), R.id.shop_commodity_name));
        assertEquals("10.00%", text(row(aty, list, 0), R.id.shop_commodity_proportion));
        assertEquals("5.2公里", text(row(aty, list, 0), R.id.shop_commodity_distance));
        // The intelligence tab re-sorts by distance with a new request. The nearest shop, at 1.1
        // km, comes first, and the 10% shop drops to the last of the 5 rows.
        aty.findViewById(R.id.shop_commodity_intelligence).performClick();
        answered();
        assertEquals(View.VISIBLE, shown(aty, R.id.shop_commodity_intelligence_img));
        assertEquals(5, rows(aty, list));
        assertEquals("仁和堂药店", text(row(aty, list, 0), R.id.shop_commodity_name));
        assertEquals("1.1公里", text(row(aty, list, 0), R.id.shop_commodity_distance));
        assertEquals("安康眼镜", text(row(aty, list, 4), R.id.shop_commodity_name));
    }

    @Test
    public void twoSortTapsBeforeAnAnswerLeaveNoLoadingDialogUp() {
        locationGranted();
        MedicineShopActivity aty = open(MedicineShopActivity.class);
        // Two sort taps in a row each start a request before either answers. After waiting, every
        // dialog ever shown must be closed, so no loading dialog is left on screen.
        aty.findViewById(R.id.shop_commodity_all).performClick();
        aty.findViewById(R.id.shop_commodity_intelligence).performClick();
        answered();
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
    }

    @Test
    public void aShopSentWithoutCoordinatesHasNoRoute() {
        locationGranted();
        mapAppInstalled();
        MedicineShopActivity aty = open(MedicineShopActivity.class);
        // Reads the screen's private shopList through reflection and blanks the first shop's
        // latitude after loading, as if the server had sent no coordinates.
        List<?> shops = ReflectionHelpers.getField(aty, "shopList");
        ReflectionHelpers.setField(shops.get(0), "latitude", "");
        row(aty, R.id.shop_commodity_intelligence_recycleView, 0).performClick();
        // Even with the map app installed, the tap ends in a toast and no confirm dialog is
        // opened.
        assertEquals("获取导航信息失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
    }

    @Test
    public void aShopSearchThatMatchesNothingShowsTheEmptyView() {
        locationGranted();
        MedicineShopActivity aty = open(MedicineShopActivity.class);
        search(aty, "眼科医院");
        assertEquals(0, rows(aty, R.id.shop_commodity_intelligence_recycleView));
        assertEquals(View.VISIBLE, shown(aty, R.id.noData));
    }

    // ---- D9-D13: the fund pool, contributions, plans and reimbursements ----

    @Test
    public void theFundPoolAndMyPlanAreShown() {
        consumer01();
        // Built directly rather than through open(): the screen fills the pool and the plan from
        // separate answers, so it waits until both text fields hold the plan name.
        MedicinePlanPoolActivity aty = Robolectric.buildActivity(MedicinePlanPoolActivity.class).setup().get();
        Await.until(() -> text(aty, R.id.plan_pool_sn).startsWith("禾安") && text(aty, R.id.plan_pool_name).startsWith("禾安"));
        assertEquals("禾安基础计划", text(aty, R.id.plan_pool_sn));
        assertEquals("431.78 元", text(aty, R.id.plan_pool_money));
        assertEquals(View.VISIBLE, shown(aty, R.id.plan_pool_lin_achieve));
        assertEquals("725.00 元", text(aty, R.id.plan_pool_medical));
        assertEquals("493987.92", text(aty, R.id.plan_pool_balance));
        // The pool's balance and member count follow the user's plan amounts.
        assertEquals("2", text(aty, R.id.plan_pool_number));
        aty.findViewById(R.id.plan_pool_change).performClick();
        // The change button passes the current plan number in the plan_no extra.
        assertEquals("LZB202001", next(aty, MedicinePlanPoolChangeActivity.class).getStringExtra("plan_no"));
    }

    @Test
    public void aContributionRecordOpensItsDetail() {
        consumer01();
        MedicinePlanPoolRecordActivity aty = open(MedicinePlanPoolRecordActivity.class);
        int list = R.id.medicine_record_recycleView;
        // The first page holds 15 contributions, newest shop first.
        assertEquals(15, rows(aty, list));
        assertEquals("安康眼镜", text(row(aty, list, 0), R.id.plan_pool_list_name));
        row(aty, list, 0).performClick();
        MedicinePlanPoolRecordDetailActivity detail = Robolectric.buildActivity(MedicinePlanPoolRecordDetailActivity.class,
                next(aty, MedicinePlanPoolRecordDetailActivity.class)).setup().get();
        // Worked numbers: a 990.00 price at 10.0% gives the +99.00 contribution. The two account
        // shares, 69.3 and 29.7, add back to 99.00.
        assertEquals("+99.00", text(detail, R.id.pool_detail_money));
        assertEquals("安康眼镜", text(detail, R.id.pool_detail_name));
        assertEquals("10.0%", text(detail, R.id.pool_detail_proportion));
        assertEquals("69.300000 医保积分", text(detail, R.id.pool_detail_individual_account));
        assertEquals("29.700000 医保积分", text(detail, R.id.pool_detail_medical_account));
        assertEquals("¥990.00", text(detail, R.id.pool_detail_price));
        assertEquals("DD20200310017", text(detail, R.id.pool_detail_number));
    }

    @Test
    public void scrollingPastTheLastContributionSaysAllIsLoaded() {
        consumer01();
        MedicinePlanPoolRecordActivity aty = open(MedicinePlanPoolRecordActivity.class);
        int list = R.id.medicine_record_recycleView;
        loadMore(aty, list);
        // The second page adds 2 rows (15 to 17). A further request adds none and shows this
        // screen's own end text, which differs from the catalog's.
        assertEquals(17, rows(aty, list));
        loadMore(aty, list);
        assertEquals(17, rows(aty, list));
        assertEquals("已经全部", footer(aty, list));
    }

    @Test
    public void thePlansOnOfferAreListed() {
        consumer01();
        // Opened with the current plan number, as the pool screen's change button sends it.
        MedicinePlanPoolChangeActivity aty = open(MedicinePlanPoolChangeActivity.class, new Intent().putExtra("plan_no", "LZB202001"));
        int list = R.id.medicine_plan_pool_recycleView;
        assertEquals("禾安计划", text(aty, R.id.title_name));
        // The change button is hidden on this screen, so from here the user cannot open the change
        // screen again.
        assertEquals(View.GONE, shown(aty, R.id.plan_pool_change));
        assertEquals(2, rows(aty, list));
        View plan = row(aty, list, 1);
        assertEquals("LZB202002", text(plan, R.id.pool_change_num));
        // The second plan on offer shows its price and its outpatient share.
        assertEquals("相当于¥730", text(plan, R.id.pool_change_price));
        assertEquals("门诊 70%", text(plan, R.id.pool_change_proportion));
    }

    @Test
    public void aReimbursementPlanPeriodOpensItsReimbursements() {
        consumer01();
        MedicinePlanStandardActivity aty = open(MedicinePlanStandardActivity.class);
        int list = R.id.reimbursement_plan_recycleView;
        assertEquals(2, rows(aty, list));
        View period = row(aty, list, 0);
        assertEquals("2020-01-01", text(period, R.id.reimbursement_plan_start));
        assertEquals("275.00 元", text(period, R.id.reimbursement_plan_clinc));
        assertEquals("0.00 元", text(period, R.id.reimbursement_plan_hos));
        // Tapping a period starts the reimbursement list. The period's end date and its clinic
        // amount, without the unit, go as extras.
        period.performClick();
        Intent details = next(aty, MedicinePlanReimbursementActivity.class);
        assertEquals("2020-12-31", details.getStringExtra("endTime"));
        assertEquals("275.00", details.getStringExtra("balance"));
    }

    @Test
    public void aUserWithoutPlansSeesTheEmptyView() {
        // This user has an empty eosAccount, and the plan list comes back empty, showing noData.
        signedIn("100003", "consumer02", "");
        MedicinePlanStandardActivity aty = open(MedicinePlanStandardActivity.class);
        assertEquals(0, rows(aty, R.id.reimbursement_plan_recycleView));
        assertEquals(View.VISIBLE, shown(aty, R.id.noData));
    }

    @Test
    public void theReimbursementsOfAPeriodAreListed() {
        consumer01();
        MedicinePlanReimbursementActivity aty = open(MedicinePlanReimbursementActivity.class,
                new Intent().putExtra("beginTime", "2020-01-01").putExtra("endTime", "2020-12-31").putExtra("balance", "275.00"));
        int list = R.id.reimbursement_recycleView;
        // The header shows the balance extra with a currency prefix, rather than a figure from the
        // server.
        assertEquals("¥ 275.00", text(aty, R.id.medicine_reimbursement_money));
        assertEquals(3, rows(aty, list));
        assertEquals("高血压", text(row(aty, list, 0), R.id.reimbursement_details_diagnoseName));
        assertEquals("¥ 155.00", text(row(aty, list, 0), R.id.reimbursement_details_medicalAmount));
        View unreimbursed = row(aty, list, 1);
        // A reimbursement with no diagnosis shows placeholder text, hides its item block, and
        // still shows its own amount.
        assertEquals("暂无诊断", text(unreimbursed, R.id.reimbursement_details_diagnoseName));
        assertEquals(View.GONE, unreimbursed.findViewById(R.id.reimbursement_details_item).getVisibility());
        assertEquals("60.00", text(unreimbursed, R.id.reimbursement_details_cusSNAmount));
    }

    @Test
    public void reimbursementsWithoutAnInsuranceAccountShowTheEmptyView() {
        signedIn("100003", "consumer02", "");
        MedicinePlanReimbursementActivity aty = open(MedicinePlanReimbursementActivity.class,
                new Intent().putExtra("beginTime", "2020-01-01").putExtra("endTime", "2020-12-31").putExtra("balance", "0.00"));
        assertEquals(0, rows(aty, R.id.reimbursement_recycleView));
        assertEquals(View.VISIBLE, shown(aty, R.id.noData));
        // Even with no rows, the footer shows the end-of-list text, so the list does not offer
        // another page.
        assertEquals("已经全部", footer(aty, R.id.reimbursement_recycleView));
    }

    /** D7: the compliance plan is ordered and paid with points on the shared pay screen; then it is not offered again. */
    @Test
    public void compliancePlanIsOrderedAndPaidWithPoints() {
        // Signed in through PayTestKit with the server, since the pay flow needs the user known to
        // the server as well as to the preferences.
        PayTestKit.signIn(server, "consumer01");
        // The user's points are set on the server to 300 before the plan screen loads, and the pay
        // button is enabled.
        server.user("consumer01").points = new java.math.BigDecimal("300");
        CompliancePlanActivity plan = open(CompliancePlanActivity.class);
        assertTrue(plan.findViewById(R.id.btn_true_pay).isEnabled());
        PayTestKit.click(plan, R.id.btn_true_pay);
        Intent order = PayTestKit.next(plan);
        // The pay button starts the shared order flow, and the intent carries order_type 1009.
        assertEquals(1009, order.getIntExtra("order_type", 0));
        PayMethodActivity pay = PayTestKit.open(order, PayMethodActivity.class);
        // The points price on the pay screen arrives asynchronously; selecting the points method
        // before it appears would act on an empty price.
        Await.until(() -> !PayTestKit.text(pay, R.id.pay_method_suanni_price).isEmpty());
        pay.findViewById(R.id.pay_method_suanni).performClick();
        PayTestKit.typePassword(pay, "123456");
        assertEquals("支付成功", PayTestKit.toast());
        // Points drop from 300 to exactly 101, so paying the plan took 199 points.
        assertEquals(0, new java.math.BigDecimal("101").compareTo(server.user("consumer01").points));
        CompliancePlanActivity again = open(CompliancePlanActivity.class);
        // A fresh plan screen now shows the already-joined message in place of the offer.
        assertEquals("您已加入即刻达标计划，无需重复缴纳", text(again, R.id.tv_msg));
    }
}
