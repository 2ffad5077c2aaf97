package com.minelio.lvzhoupurse.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minelio.lvzhoupurse.Await;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.server.BackendServer;
import com.minelio.lvzhoupurse.util.PrefsHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** What the area tests share: the signed-in user, screens, typing, clicks, lists and the password keyboard. */
public final class PayTestKit {
    private PayTestKit() {
    }

    /** The lzb prefs a login leaves for this user. */
    public static void signIn(BackendServer server, String loginName) {
        BackendServer.User u = server.user(loginName);
        PrefsHelper lzb = new PrefsHelper(RuntimeEnvironment.getApplication(), "lzb");
        lzb.save(new PrefsHelper.PrefEntry("userId", u.userId));
        lzb.save(new PrefsHelper.PrefEntry("loginName", u.loginName));
        lzb.save(new PrefsHelper.PrefEntry("roleType", u.roleType));
        lzb.save(new PrefsHelper.PrefEntry("eosAccount", u.eosAccount));
    }

    /** FileProvider keeps its roots in a static cache, which would point into an earlier test's directory. */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the screen the intent names, as the app started it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent started, Class<T> expected) {
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return open(expected, started);
    }

    public static <T extends Activity> T open(Class<T> cls, String... extras) {
        return open(cls, extras(extras));
    }

    public static Intent extras(String... pairs) {
        Intent intent = new Intent();
        for (int i = 0; i < pairs.length; i += 2) intent.putExtra(pairs[i], pairs[i + 1]);
        return intent;
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks and waits for the answer: a toast, a started screen or the screen closing. */
    public static void click(Activity a, int id) {
        ShadowToast.reset();
        while (shadowOf(a).getNextStartedActivity() != null) ;
        a.findViewById(id).performClick();
        Await.until(() -> ShadowToast.getLatestToast() != null || shadowOf(a).peekNextStartedActivity() != null || a.isFinishing());
    }

    /** Types the payment password on the keyboard of the password dialog on screen and waits for the answer. */
    public static void typePassword(Activity a, String digits) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup keyboard = dialog.findViewById(R.id.custom_key_board);
        ShadowToast.reset();
        for (char digit : digits.toCharArray())
            for (int row = 0; row < keyboard.getChildCount(); row++) {
                ViewGroup line = (ViewGroup) keyboard.getChildAt(row);
                for (int i = 0; i < line.getChildCount(); i++)
                    if (((TextView) line.getChildAt(i)).getText().toString().equals(String.valueOf(digit)))
                        line.getChildAt(i).performClick();
            }
        Await.until(() -> ShadowToast.getLatestToast() != null || shadowOf(a).peekNextStartedActivity() != null || a.isFinishing());
    }

    public static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** The screen the activity started, which must be the expected one. */
    public static Intent next(Activity a, Class<?> expected) {
        Intent next = next(a);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The title's back asks first: the dialog's other button keeps the screen, its confirm button, labelled leave, closes it. */
    public static void backAsksBeforeLeaving(Activity a, String leave) {
        for (int button : new int[]{R.id.confirm_dialog_cancel, R.id.confirm_dialog_confirm}) {
            shadowOf(Looper.getMainLooper()).idle();
            a.findViewById(R.id.back).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(leave, text(dialog.getWindow().getDecorView(), R.id.confirm_dialog_confirm));
            dialog.findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(button == R.id.confirm_dialog_confirm, a.isFinishing());
            assertFalse(dialog.isShowing());
        }
    }

    /** Lays the screen out, as a frame would (pages and rows are made then). */
    public static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
    }

    /** A list's row view by the app adapter's position, the screen laid out. */
    public static View row(Activity a, View list, int position) {
        layout(a);
        return ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** A list row, the list alone laid out. */
    public static View row(Activity a, int listId, int position) {
        RecyclerView list = a.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The rows of a list once the screen is laid out; 0 while it has no adapter. */
    public static int rows(Activity a, View list) {
        layout(a);
        RecyclerView.Adapter adapter = list == null ? null : ((RecyclerView) list).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    public static int rows(Activity a, int listId) {
        return ((RecyclerView) a.findViewById(listId)).getAdapter().getItemCount();
    }

    /** A WeChat client on the device (the pay screens check for one). */
    public static void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
