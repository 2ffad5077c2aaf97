/*
 * Tests face registration and face login under Robolectric against a local BackendServer. setUp
 * starts the server, grants the camera permission and registers a front camera. It also draws two
 * face pictures into cache files and saves a signed-in consumer01 in the lzb prefs. registerMyFace
 * runs the registration screen through a liveness screen that is fed one picture. signOut turns
 * the session into a returning user. scan feeds a picture to the login liveness screen and hands
 * its result back to VerifyLoginActivity. tearDown stops the server and clears face.image and the
 * camera list, so no test sees another's state.
 */
package com.minelio.lvzhoupurse.baiduface;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.widget.TextView;

import com.minelio.lvzhoupurse.Await;
import com.minelio.lvzhoupurse.MainActivity;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.login.LoginActivity;
import com.minelio.lvzhoupurse.server.BackendServer;
import com.minelio.lvzhoupurse.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** F1 register my face, F2 log in with my face, and another face refused. The device has a front camera. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceLoginTest {

    private BackendServer server;
    private Application app;
    /**
     * Paths of the two cache-file pictures drawn in setUp; lookIntoCamera passes one of them
     * through the face.image property.
     */
    private String myFace, otherFace;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        server.start();
        app = RuntimeEnvironment.getApplication();
        // Granted before any screen is built, so the camera permission already reads as held when
        // a screen checks it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera index 0 facing front, so code that looks for a front camera finds one.
        ShadowCamera.addCameraInfo(0, front);
        myFace = face("mine.png", Color.WHITE, 0xFFD9A877, 0.5f);
        // The other face differs in skin colour and sits at 0.38 of the width instead of the
        // middle: its centre is x = 76 rather than 100.
        otherFace = face("other.png", Color.WHITE, 0xFFF6D7B8, 0.38f);
        PrefsHelper lzb = new PrefsHelper(app, "lzb"); // logged in as consumer01
        lzb.save(new PrefsHelper.PrefEntry("userId", "100001"));
        lzb.save(new PrefsHelper.PrefEntry("loginName", "consumer01"));
    }

    @After
    public void tearDown() {
        server.stop();
        // face.image is a JVM-wide property, so clearing it keeps one test's picture out of the
        // next test.
        System.clearProperty("face.image");
        ShadowCamera.clearCameraInfo();
    }

    /** A face-like picture: a skin oval at centerX (part of the width) with eyes and a mouth. */
    private String face(String name, int background, int skin, float centerX) throws Exception {
        // Draws on a 200x240 canvas. For centerX 0.5, x = 100: the oval spans 30..170 by 40..220,
        // the eyes (radius 10) sit at 70 and 130 on y 110, and the mouth bar runs 70..130 on y
        // 170..180.
        Bitmap bmp = Bitmap.createBitmap(200, 240, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(background);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float x = 200 * centerX;
        paint.setColor(skin);
        canvas.drawOval(x - 70, 40, x + 70, 220, paint);
        paint.setColor(Color.BLACK);
        canvas.drawCircle(x - 30, 110, 10, paint);
        canvas.drawCircle(x + 30, 110, 10, paint);
        canvas.drawRect(x - 30, 170, x + 30, 180, paint);
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Opens a liveness screen while the camera sees the face in the image file face. */
    private <T extends FaceLivenessActivity2> T lookIntoCamera(Class<T> screen, Intent intent, String face) {
        // Set before the screen is built, so the picture is in place at whatever step reads the
        // property.
        System.setProperty("face.image", face);
        T live = Robolectric.buildActivity(screen, intent).setup().get();
        // Delivers one preview frame to the callback registered on the screen's camera; the bytes
        // are empty, because the face comes from face.image.
        shadowOf(live.camera).invokePreviewCallback(new byte[0]);
        return live;
    }

    /** F1: RegActivity, the liveness check, the register and the face token upload; returns the screen started. */
    private Intent registerMyFace() {
        RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
        reg.findViewById(R.id.detect_btn).performClick();
        FaceLivenessActivity2 live = lookIntoCamera(FaceLivenessActivity2.class, shadowOf(reg).getNextStartedActivity(), myFace);
        // Advances the main looper 100 ms so that work posted by the preview callback runs before
        // the wait below.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity on the
        // next line can still take it.
        Await.until(() -> shadowOf(live).peekNextStartedActivity() != null);
        return shadowOf(live).getNextStartedActivity();
    }

    /** A returning user after a sign-out, which keeps the login name and id in login prefs. */
    private void signOut() {
        // Clearing lzb ends the session; the login prefs written next keep only the name and id a
        // returning user would have.
        new PrefsHelper(app, "lzb").clear();
        PrefsHelper login = new PrefsHelper(app, "login");
        login.save(new PrefsHelper.PrefEntry("username", "consumer01"));
        login.save(new PrefsHelper.PrefEntry("userId", "100001"));
    }

    /** VerifyLoginActivity's next button, the liveness screen and its result, then the search. */
    private void scan(VerifyLoginActivity verify, String face) {
        verify.findViewById(R.id.face_login_next_btn).performClick();
        Intent intent = shadowOf(verify).getNextStartedActivity();
        FaceLivenessActivity live = lookIntoCamera(FaceLivenessActivity.class, intent, face);
        // The two activities are built separately rather than through a real
        // startActivityForResult, so the liveness result code is passed back by hand, with null
        // data.
        shadowOf(verify).receiveResult(intent, shadowOf(live).getResultCode(), null);
        TextView reason = verify.findViewById(R.id.face_login_reason_result);
        // Stops on either outcome: a started screen on success, or reason text that begins with
        // 登录失败 on refusal, so both login tests can use scan.
        Await.until(() -> shadowOf(verify).peekNextStartedActivity() != null || reason.getText().toString().startsWith("登录失败"));
    }

    @Test
    public void registerMyFace_thenMain() {
        Intent next = registerMyFace();
        assertEquals("人脸注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void logInWithMyFace_fromLoginScreen() {
        // Registering first gives the server a stored face for consumer01 to match against.
        registerMyFace();
        signOut();
        LoginActivity loginAty = Robolectric.buildActivity(LoginActivity.class).setup().get();
        loginAty.findViewById(R.id.user_login_face).performClick();
        // The login screen may start VerifyLoginActivity after a delay. Its intent is reused to
        // build the screen, so any extras it set carry over.
        Await.until(() -> shadowOf(loginAty).peekNextStartedActivity() != null);
        VerifyLoginActivity verify = Robolectric.buildActivity(VerifyLoginActivity.class,
                shadowOf(loginAty).getNextStartedActivity()).setup().get();
        scan(verify, myFace);
        assertEquals(MainActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // A successful face login writes the session back into lzb and marks loginFace in the
        // login prefs.
        assertEquals("consumer01", new PrefsHelper(app, "lzb").getString("loginName"));
        assertEquals("true", new PrefsHelper(app, "login").getString("loginFace"));
    }

    @Test
    public void anotherFaceIsRefused() {
        registerMyFace();
        signOut();
        // Built without an intent, so the user it checks must come from stored state such as the
        // login prefs left by signOut.
        VerifyLoginActivity verify = Robolectric.buildActivity(VerifyLoginActivity.class).setup().get();
        scan(verify, otherFace);
        assertEquals("登录失败，非本人登录", ((TextView) verify.findViewById(R.id.face_login_reason_result)).getText().toString());
        // A refused face starts no screen at all, not even a retry.
        assertNull(shadowOf(verify).getNextStartedActivity());
    }
}
