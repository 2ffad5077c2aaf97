package com.minelio.lvzhoupurse.hwrtc.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The video-call settings file: pref_server_addr and pref_app_id, written from the signature
 * answer before a room is joined and read by MyApplication.resetHrtc.
 */
public class HrtcPrefs {

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("hrtc", Context.MODE_PRIVATE);
    }
}
