/*
 * Thin helpers over the private "efun_data" SharedPreferences file: one method writes a string,
 * two read it back.
 */
package com.minelio.lvzhoupurse.login.certification.c;

import android.content.Context;
import android.content.SharedPreferences;

public class EfunPrefs {

    public static boolean putString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("efun_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }

    public static String getString(Context context, String key) {
        // A missing key yields an empty string.
        return getStringWithDefault(context, key, "");
    }

    public static String getStringWithDefault(Context context, String key, String defStr) {
        SharedPreferences sp = context.getSharedPreferences("efun_data", Context.MODE_PRIVATE);
        return sp.getString(key, defStr);
    }

}
