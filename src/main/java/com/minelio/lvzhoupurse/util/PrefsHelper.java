package com.minelio.lvzhoupurse.util;

import android.content.Context;
import android.content.SharedPreferences;

/** String values in one named preferences file; a missing key reads as null. */
public class PrefsHelper {

    private final SharedPreferences prefs;

    public PrefsHelper(Context context, String fileName) {
        prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void save(PrefEntry entry) {
        prefs.edit().putString(entry.key, entry.value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }

    /** One key and its value, kept as text. */
    public static class PrefEntry {
        final String key;
        final String value;

        public PrefEntry(String key, Object value) {
            this.key = key;
            this.value = value == null ? null : String.valueOf(value);
        }
    }
}
