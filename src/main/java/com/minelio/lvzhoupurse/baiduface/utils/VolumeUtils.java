/*
 * Registers a receiver for the system's volume-changed broadcast and forwards each one to a
 * callback; the caller keeps the returned receiver and passes it to unregisterVolumeReceiver when
 * the screen closes.
 */
package com.minelio.lvzhoupurse.baiduface.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Tells a face screen when the media volume changes, so that its prompt sound can follow it. */
public class VolumeUtils {

    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";

    public interface VolumeCallback {
        void onVolumeChanged();
    }

    public static BroadcastReceiver registerVolumeReceiver(Context context, final VolumeCallback callback) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The intent is not read, so the callback only learns that a change happened.
                callback.onVolumeChanged();
            }
        };
        context.registerReceiver(receiver, new IntentFilter(VOLUME_CHANGED_ACTION));
        return receiver;
    }

    /** receiver may be null (never registered). */
    public static void unregisterVolumeReceiver(Context context, BroadcastReceiver receiver) {
        if (receiver == null) {
            return;
        }
        try {
            // Unregistering a receiver that is not registered, such as on a second call, throws
            // IllegalArgumentException, which is only logged here.
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
