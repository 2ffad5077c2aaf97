/*
 * One boolean in a private preferences file tracks the first launch; markLaunched writes it with
 * apply, which saves asynchronously.
 */
package com.minelio.lvzhoupurse.util;

import android.content.Context;

/** Remembers whether the user has passed the first-launch consent. */
public class FirstLaunchUtil {

    private static final String FILE = "first_launch";
    private static final String KEY = "launched";

    public static boolean isFirstLaunch(Context context) {
        // A missing key reads as false, so a fresh install counts as a first launch.
        return !context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(KEY, false);
    }

    public static void markLaunched(Context context) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(KEY, true).apply();
    }
}
