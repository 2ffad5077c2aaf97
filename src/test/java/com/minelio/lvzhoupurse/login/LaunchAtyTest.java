/*
 * Drives LaunchAty under Robolectric and checks where it goes. On a first launch it shows a
 * consent dialog whose policy link, agree button and cancel button each lead somewhere different.
 * On later launches it goes straight to MainActivity or LoginActivity, depending on what the
 * "login" and "lzb" preference files hold. Each test builds the screen through launch() and reads
 * the screen it started through started(). The preferences written with FirstLaunchUtil and
 * PrefsHelper before the launch are the only input that changes the route.
 */
package com.minelio.lvzhoupurse.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.minelio.lvzhoupurse.MainActivity;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.util.FirstLaunchUtil;
import com.minelio.lvzhoupurse.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** L1 and L2: the privacy consent on first launch, and the route taken at later launches. */
@RunWith(RobolectricTestRunner.class)
public class LaunchAtyTest {

    /**
     * Builds and resumes a fresh LaunchAty, then runs the main-looper tasks due within the next
     * 1100 ms, so the dialog or the onward start must already exist when this returns.
     */
    private LaunchAty launch() {
        LaunchAty aty = Robolectric.buildActivity(LaunchAty.class).setup().get();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        return aty;
    }

    private static String started(LaunchAty aty) {
        // getNextStartedActivity removes the intent it returns, so a second call on the same
        // screen reads the following start, or null.
        Intent next = shadowOf(aty).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstLaunchShowsPolicyWhoseLinkOpensThePolicyPage() {
        LaunchAty aty = launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView text = dialog.getWindow().findViewById(R.id.tv_1);
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // The first clickable span in the dialog text must cover exactly the bracketed policy
        // title.
        assertEquals("《隐私政策》", spanned.subSequence(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());
        links[0].onClick(text);
        Intent policy = shadowOf(aty).getNextStartedActivity();
        assertEquals(UserPrivacyStateActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("launch", policy.getStringExtra("fromKey"));
    }

    @Test
    public void agreeingRecordsTheLaunchAndOpensLogin() {
        LaunchAty aty = launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getWindow().findViewById(R.id.tv_agree).performClick();
        // Agreeing is what records the launch; refusing, in the next test, leaves the first-launch
        // state unchanged.
        assertFalse(FirstLaunchUtil.isFirstLaunch(aty));
        assertEquals(LoginActivity.class.getName(), started(aty));
        assertTrue(aty.isFinishing());
    }

    @Test
    public void refusingClosesTheApp() {
        LaunchAty aty = launch();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getWindow().findViewById(R.id.tv_cancel).performClick();
        assertTrue(aty.isFinishing());
        assertNull(started(aty));
        assertTrue(FirstLaunchUtil.isFirstLaunch(aty));
    }

    @Test
    public void savedActivatedLoginGoesStraightToMain() {
        Context ctx = RuntimeEnvironment.getApplication();
        FirstLaunchUtil.markLaunched(ctx);
        new PrefsHelper(ctx, "login").save(new PrefsHelper.PrefEntry("loginPhone", "13800000001"));
        // Flag value 0 in lzb together with a saved login phone is the combination that routes to
        // MainActivity.
        new PrefsHelper(ctx, "lzb").save(new PrefsHelper.PrefEntry("shouldStoreActivekeyFlage", "0"));
        LaunchAty aty = launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), started(aty));
    }

    @Test
    public void loginNotActivatedOrMissingGoesToLogin() {
        Context ctx = RuntimeEnvironment.getApplication();
        FirstLaunchUtil.markLaunched(ctx);
        // With nothing saved beyond the launch mark, the route is LoginActivity.
        assertEquals(LoginActivity.class.getName(), started(launch()));
        new PrefsHelper(ctx, "login").save(new PrefsHelper.PrefEntry("username", "user01"));
        new PrefsHelper(ctx, "login").save(new PrefsHelper.PrefEntry("password", "secret1"));
        // A saved user name and password with flag 2 still route to LoginActivity; each launch()
        // call builds a new screen, so this start is read from the second one.
        new PrefsHelper(ctx, "lzb").save(new PrefsHelper.PrefEntry("shouldStoreActivekeyFlage", "2"));
        assertEquals(LoginActivity.class.getName(), started(launch()));
    }
}
