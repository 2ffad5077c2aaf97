/*
 * Walks the shop certification screens against a BackendServer. The flow covers the login that
 * routes an uncertified shop there, the shop screen with its industry and region pickers, place
 * selection and search, cropped and uploaded photos, and the applicant screen filled from ID card
 * scans. Robolectric builds the screens one at a time, and no real activity stack runs. So each
 * started intent is taken from the previous screen's shadow, and any result is handed back with
 * receiveResult. Background work such as loading places and regions or uploading is waited on with
 * Await.until. At the end the server's stored certification fields and uploads are checked.
 */
package com.minelio.lvzhoupurse.login.certification;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.minelio.lvzhoupurse.Await;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.login.LoginAccountActivity;
import com.minelio.lvzhoupurse.login.LoginActivity;
import com.minelio.lvzhoupurse.pay.PayTestKit;
import com.minelio.lvzhoupurse.secretkey.SuanniActiveActivity;
import com.minelio.lvzhoupurse.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import static com.minelio.lvzhoupurse.pay.PayTestKit.type;
import static com.minelio.lvzhoupurse.pay.PayTestKit.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * L13 to L16: shop certification, place search, shop photo upload, ID card reading. Native graphics:
 * the shop screen shows each uploaded photo with ImageView.setImageURI, which needs a real decoder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CertificationTest {

    private BackendServer server;

    @Before
    public void start() throws Exception {
        PayTestKit.forgetFileProviderRoots();
        server = new BackendServer();
        server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void shopCertifiesAndItsNextLoginIsNoLonger499() throws IOException {
        // shop02 is not yet certified, so its login leads to CertificationShopActivity.
        Intent toCertification = login("shop02", "shop12345");
        assertEquals(CertificationShopActivity.class.getName(), toCertification.getComponent().getClassName());
        CertificationShopActivity intro = Robolectric.buildActivity(CertificationShopActivity.class, toCertification).setup().get();
        intro.findViewById(R.id.login_shop_getready).performClick();
        CertificationApplicantShopActivity shop = Robolectric.buildActivity(CertificationApplicantShopActivity.class,
                shadowOf(intro).getNextStartedActivity()).setup().get();
        // Industry wheel at position 1; the server later stores this choice as 线下零售.
        pick(shop, R.id.shop_information_industry_click, 1);
        type(shop, R.id.shop_information_name, "绿洲便利店");
        // Region wheels at 0, 0, 0; the district name the server later records comes from this
        // choice.
        pick(shop, R.id.shop_information_provinces_click, 0, 0, 0);
        type(shop, R.id.shop_information_address, "东长安街1号");
        shop.findViewById(R.id.shop_information_coordinate_click).performClick();
        Intent toPlaces = shadowOf(shop).getNextStartedActivity();
        LocationSelectionActivity places = Robolectric.buildActivity(LocationSelectionActivity.class, toPlaces).setup().get();
        RecyclerView list = places.findViewById(R.id.location_selection_list);
        // Nearby places load in the background; more than one row guarantees that the row tapped
        // below exists.
        Await.until(() -> list.getAdapter().getItemCount() > 1);
        row(list, 1).performClick();
        places.findViewById(R.id.location_selection_confirm).performClick();
        // Hands the chosen place back to the shop screen as the selection screen's result; the
        // coordinate field then reads (latitude,longitude).
        shadowOf(shop).receiveResult(toPlaces, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        assertEquals("(39.91031,116.39165)", text(shop, R.id.shop_information_coordinate));
        addPhoto(shop, R.id.shop_information_outside);
        addPhoto(shop, R.id.shop_information_inside);
        shop.findViewById(R.id.shop_information_next).performClick();

        CertificationApplicantActivity applicant = Robolectric.buildActivity(CertificationApplicantActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup().get();
        fillApplicant(applicant);
        applicant.findViewById(R.id.shop_applicant_submission).performClick();
        Await.until(() -> shadowOf(applicant).peekNextStartedActivity() != null);
        // A completed submission sends the user back to LoginActivity with the resubmit toast.
        assertEquals(LoginActivity.class.getName(), shadowOf(applicant).getNextStartedActivity().getComponent().getClassName());
        assertEquals("资料提交成功，请重新登录", ShadowToast.getTextOfLatestToast());
        BackendServer.User shop02 = server.user("shop02");
        assertEquals("线下零售", shop02.certification.get("businessType"));
        assertEquals("东城区", shop02.certification.get("districtName"));
        assertEquals("39.91031", shop02.certification.get("latitude"));
        // After certification, logging in again leads to SuanniActiveActivity instead of the
        // certification screens.
        assertEquals(SuanniActiveActivity.class.getName(), login("shop02", "shop12345").getComponent().getClassName());
    }

    @Test
    public void searchesPlacesByKeywordNearTheLocation() {
        LocationSelectionActivity places = Robolectric.buildActivity(LocationSelectionActivity.class).setup().get();
        RecyclerView nearby = places.findViewById(R.id.location_selection_list);
        Await.until(() -> nearby.getAdapter().getItemCount() > 1);
        places.findViewById(R.id.location_selection_search).performClick();
        Intent toSearch = shadowOf(places).getNextStartedActivity();
        LocationSearchActivity search = Robolectric.buildActivity(LocationSearchActivity.class, toSearch).setup().get();
        // Typing alone starts the search; no button is pressed before results appear.
        type(search, R.id.et_search, "公园");
        RecyclerView found = search.findViewById(R.id.recyclerview);
        Await.until(() -> found.getAdapter().getItemCount() > 0);
        // within 10 km, nearest first: not 奥林匹克森林公园 (12 km away) nor 越秀公园 (Guangzhou)
        assertEquals(4, found.getAdapter().getItemCount());
        assertEquals("中山公园", text(row(found, 0), R.id.tv_title));
        // The message line joins the place's province, city, district and street without
        // separators.
        assertEquals("北京市北京市西城区景山西街44号", text(row(found, 1), R.id.tv_message));
        row(found, 1).performClick();
        // The picked search result goes back to the selection screen, which then confirms it as
        // its own result.
        shadowOf(places).receiveResult(toSearch, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        places.findViewById(R.id.location_selection_confirm).performClick();
        // The selection screen answers with RESULT_LOCATION and puts the place's title and
        // latitude in its extras.
        assertEquals(LocationSelectionActivity.RESULT_LOCATION, shadowOf(places).getResultCode());
        Intent chosen = shadowOf(places).getResultIntent();
        assertEquals("景山公园", chosen.getStringExtra("title"));
        assertEquals("39.92549", chosen.getStringExtra("latitude"));
    }

    @Test
    public void shopPhotoFromTheAlbumIsCroppedAndUploaded() throws IOException {
        CertificationApplicantShopActivity shop = openShopScreen();
        addPhoto(shop, R.id.shop_information_outside);
        assertEquals(1, server.uploads.size());
        // The server must receive exactly the bytes of this cache file, which holds the cropped
        // picture.
        File sent = new File(shop.getCacheDir(), "upload-shop-photo.jpg");
        assertArrayEquals(Files.readAllBytes(sent.toPath()), server.uploads.values().iterator().next());
        assertNotNull(((ImageView) shop.findViewById(R.id.shop_information_outside)).getDrawable());
    }

    @Test
    public void aCancelledCameraOrCropUploadsNothing() throws IOException {
        // Granted before the screen opens; the test expects the first sheet item to start the
        // capture intent right away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CertificationApplicantShopActivity shop = openShopScreen();
        shop.findViewById(R.id.shop_information_outside).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_items)).getChildAt(0).performClick();
        Intent camera = shadowOf(shop).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A cancelled capture must not lead to a crop request.
        shadowOf(shop).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(shop).getNextStartedActivity());

        // Then the album path is taken, with the crop cancelled.
        shadowOf(shop).receiveResult(cropOfAlbumPicture(shop, R.id.shop_information_outside), Activity.RESULT_CANCELED, null);
        // Passes through Await once before the upload count is read.
        Await.until(() -> true);
        assertEquals(0, server.uploads.size());
    }

    @Test
    public void theApplicantsIdCardIsScannedFrontAndBack() throws IOException {
        CertificationApplicantActivity applicant = Robolectric.buildActivity(CertificationApplicantActivity.class,
                shopDetails()).setup().get();
        // From the front side, the name and the ID number land in their fields.
        scanCard(applicant, R.id.shop_applicant_positive, "name: 赵六\ngender: 男\nethnic: 汉\naddress: 北京市朝阳区建国路1号\nidNumber: 11010519800101123X");
        assertEquals("赵六", text(applicant, R.id.shop_applicant_name));
        assertEquals("11010519800101123X", text(applicant, R.id.shop_applicant_number));
        // From the back side, the issuing authority goes into the validity field and the two dates
        // into start and end, kept in their digits-only form.
        scanCard(applicant, R.id.shop_applicant_behind, "issueAuthority: 北京市公安局朝阳分局\nsignDate: 20150101\nexpiryDate: 20350101");
        assertEquals("北京市公安局朝阳分局", text(applicant, R.id.shop_applicant_validity));
        assertEquals("20150101", text(applicant, R.id.shop_applicant_start));
        assertEquals("20350101", text(applicant, R.id.shop_applicant_end));
        type(applicant, R.id.shop_applicant_phone, "13800000004");
        applicant.findViewById(R.id.shop_applicant_submission).performClick();
        Await.until(() -> shadowOf(applicant).peekNextStartedActivity() != null);
        // The server stores the scanned values.
        assertEquals("11010519800101123X", server.user("shop02").certification.get("idNumber"));
        assertEquals("20350101", server.user("shop02").certification.get("idEndDate"));
    }

    @Test
    public void emptyShopNameAndMissingPhotoAreRefused() {
        CertificationApplicantShopActivity shop = openShopScreen();
        // Choosing an industry is not enough; the shop name is checked first.
        pick(shop, R.id.shop_information_industry_click, 0);
        shop.findViewById(R.id.shop_information_next).performClick();
        assertEquals("请填写门店名称", ShadowToast.getTextOfLatestToast());
        type(shop, R.id.shop_information_name, "绿洲小馆");
        // Wheels 1, 0, 2 pick province, city and district, and the field joins their names with
        // full-width commas.
        pick(shop, R.id.shop_information_provinces_click, 1, 0, 2);
        assertEquals("广东省，广州市，天河区", text(shop, R.id.shop_information_provinces));
        type(shop, R.id.shop_information_address, "天河路1号");
        shop.findViewById(R.id.shop_information_next).performClick();
        // With everything but the photos filled in, the photo check refuses and nothing starts.
        assertEquals("请选择店面照片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(shop).getNextStartedActivity());
    }

    // ---- steps ----

    private Intent login(String name, String password) {
        // Builds a fresh login screen on each call, so the same helper works before and after
        // certification.
        LoginAccountActivity aty = Robolectric.buildActivity(LoginAccountActivity.class).setup().get();
        type(aty, R.id.account_username, name);
        type(aty, R.id.account_password, password);
        aty.findViewById(R.id.account_login).performClick();
        // Waits for whatever screen the server's answer leads to, then returns its intent and
        // removes it from the shadow.
        Await.until(() -> shadowOf(aty).peekNextStartedActivity() != null);
        return shadowOf(aty).getNextStartedActivity();
    }

    private CertificationApplicantShopActivity openShopScreen() {
        // Uses the same loginId and loginName that shopDetails uses for shop02.
        Intent intent = new Intent().putExtra("loginId", "100004").putExtra("loginName", "shop02");
        return Robolectric.buildActivity(CertificationApplicantShopActivity.class, intent).setup().get();
    }

    /** What the shop screen hands on, with two photos the backend already holds. */
    private Intent shopDetails() {
        String pictures = "https://picture.photo-upload.example/upload/sampleapp/";
        // Registers the two photo paths on the server as already uploaded, keyed by the tail of
        // the URLs put in the extras below.
        server.uploads.put("sampleapp/out.jpg", new byte[]{(byte) 0xff, (byte) 0xd8});
        server.uploads.put("sampleapp/in.jpg", new byte[]{(byte) 0xff, (byte) 0xd8});
        return new Intent().putExtra("loginId", "100004").putExtra("loginName", "shop02")
                .putExtra("businessType", "餐饮").putExtra("shopName", "绿洲小馆")
                .putExtra("provinceCode", "110000").putExtra("provinceName", "北京市")
                .putExtra("cityCode", "110100").putExtra("cityName", "北京市")
                .putExtra("districtCode", "110101").putExtra("districtName", "东城区")
                .putExtra("address", "东长安街1号").putExtra("latitude", "39.9").putExtra("longitude", "116.4")
                .putExtra("outsidePhone", pictures + "out.jpg").putExtra("insidePhone", pictures + "in.jpg");
    }

    /** Opens the picker behind row, turns its wheels to positions and confirms; taps again until it opens (the regions load on a thread). */
    private static void pick(Activity aty, int row, int... positions) {
        // Await retries this until a tap opens a new dialog; a tap made before the regions have
        // loaded returns false and is tried again.
        Await.until(() -> {
            Dialog before = ShadowDialog.getLatestDialog();
            aty.findViewById(row).performClick();
            // Comparing with the dialog seen before the tap tells a newly opened picker from one
            // left over.
            if (ShadowDialog.getLatestDialog() == before) return false;
            View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            for (int i = 0; i < positions.length; i++)
                ((NumberPicker) picker.findViewWithTag("picker_wheel_" + (i + 1))).setValue(positions[i]);
            picker.findViewWithTag("picker_submit").performClick();
            return true;
        });
    }

    /** Taps a shop photo, chooses 相册 and a picture; returns the crop request that follows. */
    private static Intent cropOfAlbumPicture(CertificationApplicantShopActivity shop, int photo) throws IOException {
        shop.findViewById(photo).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_items)).getChildAt(1).performClick();
        // The second sheet item is the album, which must start a pick intent.
        Intent album = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        File picture = jpeg(new File(shop.getCacheDir(), "album.jpg"));
        // The picture is returned as a file Uri, and it must come back unchanged as the crop
        // request's data.
        shadowOf(shop).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(shop).getNextStartedActivity();
        assertEquals(Uri.fromFile(picture), crop.getData());
        return crop;
    }

    /** Adds a photo from the album, lets the crop app write its output, and waits for the upload. */
    private static void addPhoto(CertificationApplicantShopActivity shop, int photo) throws IOException {
        Intent crop = cropOfAlbumPicture(shop, photo);
        // Writes a JPEG where the crop request's EXTRA_OUTPUT points, so a file exists there when
        // the OK result arrives.
        jpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(shop).receiveResult(crop, Activity.RESULT_OK, null);
        // Waits until the latest dialog is no longer showing, which the tests treat as the end of
        // the upload.
        Await.until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static void fillApplicant(CertificationApplicantActivity applicant) {
        type(applicant, R.id.shop_applicant_name, "赵六");
        type(applicant, R.id.shop_applicant_phone, "13800000004");
        type(applicant, R.id.shop_applicant_number, "11010519800101123X");
        type(applicant, R.id.shop_applicant_validity, "北京市公安局朝阳分局");
        // The dates are typed with dots, unlike the digits-only form a card scan fills in.
        type(applicant, R.id.shop_applicant_start, "2015.01.01");
        type(applicant, R.id.shop_applicant_end, "2035.01.01");
    }

    /** Photographs, through the screen's button, an ID card the test makes: a picture and the fields printed on it. */
    public static void scanCard(Activity screen, int button, String fields) throws IOException {
        File card = jpeg(File.createTempFile("idcard", ".jpg"));
        // The card text goes into a file beside the picture, with the same name plus .txt, and the
        // picture's path is put in the ocr.image system property for the camera run below.
        Files.write(new File(card.getPath() + ".txt").toPath(), fields.getBytes(StandardCharsets.UTF_8));
        System.setProperty("ocr.image", card.getPath());
        try {
            screen.findViewById(button).performClick();
            Intent camera = shadowOf(screen).getNextStartedActivity();
            // The camera screen is built from the intent the button started, and its result is
            // delivered back to the screen under test.
            CameraActivity shot = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
            shadowOf(screen).receiveResult(camera, shadowOf(shot).getResultCode(), shadowOf(shot).getResultIntent());
            // Lets the screen finish handling the scan on the main looper before the fields are
            // read.
            ShadowLooper.idleMainLooper();
        } finally {
            // Cleared even when a step fails, so no later test sees the property.
            System.clearProperty("ocr.image");
        }
    }

    private static File jpeg(File file) throws IOException {
        // A 64 by 48 all-black RGB picture is enough to make a readable JPEG.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    private static View row(RecyclerView list, int position) {
        // RecyclerView creates no row views until it is measured and laid out. Without this 1080
        // by 1920 pass, findViewHolderForAdapterPosition would return null for the rows tested
        // here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
