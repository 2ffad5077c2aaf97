/*
 * Parses a JsonReader into the requested type with a Gson built from GsonFactory's default
 * settings. Any failure is logged and rethrown as the checked JsonParseException.
 */
package com.minelio.lvzhoupurse.diagnose.json;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

public class JsonParser {
    private static String TAG = "jsonTag";


    public static <T> T parse(JsonReader json, Type typeOfT) throws JsonParseException {
        try {
            // A new Gson is built on each call, so nothing is shared between parses.
            Gson gson = GsonFactory.createDefaultBuilder().create();
            return gson.fromJson(json, typeOfT);
        } catch (Exception e) {
            Log.e(TAG, "解析json数据错误:" + e.getMessage());
            // The original exception is kept as the cause, so callers can still inspect the Gson
            // failure.
            throw new JsonParseException(e);
        }
    }

}
