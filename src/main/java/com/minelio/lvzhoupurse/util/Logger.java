/*
 * Thin wrappers over Log.d; String.valueOf turns a null message or map into the text "null"
 * instead of passing null on.
 */
package com.minelio.lvzhoupurse.util;

import android.util.Log;

import java.util.Map;

/** Debug log. */
public class Logger {

    private static final String TAG = "lvzhoupurse";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logMap(Map<String, String> params) {
        Log.d(TAG, String.valueOf(params));
    }
}
