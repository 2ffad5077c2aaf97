/*
 * Drives the me tab of MainActivity under Robolectric. Each test starts a fresh BackendServer,
 * signs a user in and opens the tab through meTab. It then clicks the update row, the voice switch
 * or the face-login switch. It checks the toasts, dialogs, started screens, prefs and server
 * records that follow. The server's myset data is what the tests change to steer the app and what
 * they read back to see that a switch reached it.
 */
package com.minelio.lvzhoupurse.myset;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.minelio.lvzhoupurse.Await;
import com.minelio.lvzhoupurse.MainActivity;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.baiduface.RegActivity;
import com.minelio.lvzhoupurse.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import ch.ielse.view.SwitchView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M10 update, M11 voice broadcast and M12 face login: the switches and rows of the "me" tab in the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MysetTabTest {
    /**
     * A new server for each test, started before it and stopped after it, so versions and switch
     * states set by one test never reach the next.
     */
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

    /** The main screen of a signed-in user, on the "me" tab once the update check has answered (a newer version is offered). */
    private MainActivity meTab(String loginName) {
        // Sign-in comes before the activity is built, so the screen is created for that user.
        MysetJobsTest.signIn(server, loginName);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_myset).performClick();
        // Once the red dot shows, the first update check has finished, so later clicks in the test
        // don't race it.
        Await.until(() -> me(main).findViewById(R.id.check_update_red).getVisibility() == View.VISIBLE);
        return main;
    }

    private static View me(MainActivity main) {
        // This throws a NullPointerException if no fragment tagged myset has been added; meTab
        // clicks its tab first for that reason.
        return main.getSupportFragmentManager().findFragmentByTag("myset").getView();
    }

    @Test
    public void updateIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        MainActivity main = meTab("consumer01");
        // With the server at 1.0 the app answers that it is already on the latest version; raising
        // it to 1.1.0 below brings up the offer dialog instead.
        server.myset.update.put("version", "1.0");
        // Cleared so the wait below only sees a toast from this click.
        ShadowToast.reset();
        me(main).findViewById(R.id.check_update).performClick();
        Await.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("您使用的已经是最新版本", ShadowToast.getTextOfLatestToast());

        server.myset.update.put("version", "1.1.0");
        me(main).findViewById(R.id.check_update).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否升级到1.1.0版本？", shadowOf(offer).getTitle().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Await.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The offered version fixes the file name: for 1.1.0 the package is written to
        // lzbao/lzbaoapk/lzbao-1.1.0.apk under external storage, and its content must end with the
        // text for that version.
        File apk = new File(Environment.getExternalStorageDirectory(), "lzbao/lzbaoapk/lzbao-1.1.0.apk");
        assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).endsWith("lzbao 1.1.0"));
    }

    @Test
    public void merchantTurnsTheVoiceBroadcastOnAndOff() {
        MainActivity main = meTab("shop01");
        assertEquals(View.VISIBLE, me(main).findViewById(R.id.about_voice).getVisibility());
        SwitchView voice = me(main).findViewById(R.id.about_switchView);
        voice.performClick();
        // The switch state is awaited in the switchStatus pref, then checked on the server under
        // shop01's id 100002; the second click must bring both back to 0.
        Await.until(() -> "1".equals(MysetJobsTest.pref("switchStatus")));
        assertEquals("1", server.myset.voice.get("100002"));
        voice.performClick();
        Await.until(() -> "0".equals(MysetJobsTest.pref("switchStatus")));
        assertEquals("0", server.myset.voice.get("100002"));
    }

    @Test
    public void faceLoginSwitchOpensFaceRegistrationWhenNoFaceIsRegistered() {
        MainActivity main = meTab("consumer01");
        SwitchView face = me(main).findViewById(R.id.about_switchfacelogin);
        // consumer01 has no face registered, so the switch starts closed and turning it on must
        // start RegActivity.
        assertFalse(face.isOpened());
        face.performClick();
        Await.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(RegActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
