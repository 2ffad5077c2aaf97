/*
 * Opens UserPrivacyStateActivity with the two fromKey values seen in the other tests. With
 * "launch" it only shows the policy page. With "login" it also requires the terms to be ticked
 * before MainActivity starts.
 */
package com.minelio.lvzhoupurse.login;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.minelio.lvzhoupurse.MainActivity;
import com.minelio.lvzhoupurse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** L1's policy page and L6, accepting the privacy terms after a login. */
@RunWith(RobolectricTestRunner.class)
public class UserPrivacyStateActivityTest {

    private UserPrivacyStateActivity open(String fromKey) {
        Intent intent = new Intent().putExtra("fromKey", fromKey);
        // setup() takes the screen through create, start and resume, so the WebView has loaded
        // before the checks run.
        return Robolectric.buildActivity(UserPrivacyStateActivity.class, intent).setup().get();
    }

    @Test
    public void fromLaunchShowsThePolicyOnly() {
        UserPrivacyStateActivity aty = open("launch");
        WebView web = aty.findViewById(R.id.webView);
        assertEquals("file:///android_asset/yinsixieyi.html", shadowOf(web).getLastLoadedUrl());
        // Coming from launch, the bottom bar with the tick and the next button is hidden.
        assertEquals(View.GONE, aty.findViewById(R.id.userPrivacy_bottom).getVisibility());
    }

    @Test
    public void afterLoginTheTermsMustBeTickedBeforeMain() {
        UserPrivacyStateActivity aty = open("login");
        aty.findViewById(R.id.userPrivacy_next).performClick();
        assertEquals("请同意当前隐私条款", ShadowToast.getTextOfLatestToast());
        // Without the tick nothing starts, and the toast asks for agreement.
        assertNull(shadowOf(aty).getNextStartedActivity());
        aty.findViewById(R.id.userPrivacy_checkButton).performClick();
        aty.findViewById(R.id.userPrivacy_next).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(aty).getNextStartedActivity().getComponent().getClassName());
    }
}
