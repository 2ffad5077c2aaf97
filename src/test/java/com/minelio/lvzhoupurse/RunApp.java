/*
 * Runs the app's launcher activity once under Robolectric, outside a normal test run, so its first
 * screen can be inspected. main sets a Robolectric property and starts a BackendServer. It then
 * runs the nested LaunchApp class through JUnitCore. That test prints the view tree of the
 * activity, and of any dialog showing over it. When the runapp.png property is set, it also draws
 * both into one PNG. The process exit code follows the JUnit result.
 */
package com.minelio.lvzhoupurse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.minelio.lvzhoupurse.server.BackendServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start: starts the backend stand-in and points the app at it (api.server), boots the app in
 * its host, Robolectric, outside the tests, launches the LAUNCHER
 * activity, prints the views on the screen (and those of a dialog over it) and writes a PNG of it
 * to the path in the system property runapp.png.
 */
public class RunApp {
    public static void main(String[] args) throws Exception {
        // Set before JUnitCore creates the Robolectric runner, so the value is already in place
        // when Robolectric configures its Android jars.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // The server is not stopped in this class; the System.exit below ends the whole process
        // with it.
        System.out.println("backend stand-in at " + new BackendServer().start());
        Result r = JUnitCore.runClasses(LaunchApp.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.out.println("RunApp finished ok=" + r.wasSuccessful() + " in " + r.getRunTime() + " ms");
        // Exit status is 0 when the run passed and 1 on any failure, so a calling script can check
        // it.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class LaunchApp {
        @Test
        public void launch() throws Exception {
            Context ctx = RuntimeEnvironment.getApplication();
            // getLaunchIntentForPackage returns the manifest's LAUNCHER intent; if the app has
            // none, i is null and the next line throws.
            Intent i = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
            // Driving the activity through setup and visible makes the views measured and laid
            // out, so dump and the bitmap get real widths and heights rather than 0.
            Activity a = Robolectric.buildActivity(cls, i).setup().visible().get();
            // Runs main-looper work posted within the next 1500 ms of simulated time, such as
            // delayed loads or a dialog shown after start.
            ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
            View root = a.getWindow().getDecorView();
            System.out.println("== " + cls.getSimpleName());
            dump(root, "");
            // getLatestDialog can return a dialog that was already dismissed, which is why
            // isShowing is also checked.
            Dialog dialog = ShadowDialog.getLatestDialog();
            View top = null;
            if (dialog != null && dialog.isShowing()) {
                top = dialog.getWindow().getDecorView();
                System.out.println("== dialog");
                dump(top, "");
            }
            String out = System.getProperty("runapp.png");
            if (out != null) {
                // Math.max(1, ...) keeps createBitmap from getting a zero size: a root that was
                // never laid out yields a 1x1 image instead of an exception.
                Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmp);
                root.draw(canvas);
                if (top != null) {
                    // Half-alpha black dims the activity before the dialog is drawn over it.
                    canvas.drawARGB(128, 0, 0, 0);
                    // Centres the dialog on the root: with a root 1080 wide and a dialog 800 wide,
                    // x moves by (1080 - 800) / 2 = 140.
                    canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
                    top.draw(canvas);
                }
                try (FileOutputStream fo = new FileOutputStream(out)) {
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, fo);
                }
                System.out.println("wrote " + out + " " + bmp.getWidth() + "x" + bmp.getHeight());
            }
        }

        /**
         * Prints one line per view, depth first, adding two spaces of indent per level. Each line
         * holds the class name, the id's entry name when set, the text of any TextView subclass
         * such as Button or EditText, and the size.
         */
        static void dump(View v, String ind) {
            String id = v.getId() == View.NO_ID ? "" : " id=" + v.getResources().getResourceEntryName(v.getId());
            String txt = v instanceof android.widget.TextView ? " text=\"" + ((android.widget.TextView) v).getText() + "\"" : "";
            System.out.println(ind + v.getClass().getSimpleName() + id + txt + " " + v.getWidth() + "x" + v.getHeight());
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int k = 0; k < g.getChildCount(); k++) dump(g.getChildAt(k), ind + "  ");
            }
        }
    }
}
