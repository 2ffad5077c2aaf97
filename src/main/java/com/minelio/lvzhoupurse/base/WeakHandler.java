package com.minelio.lvzhoupurse.base;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler that holds its owner (usually the activity) only weakly, so pending messages
 * do not keep a finished screen alive.
 */
public class WeakHandler<T> extends Handler {

    private final WeakReference<T> owner;

    public WeakHandler(T owner) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<>(owner);
    }

    /** Drops every pending message and runnable. */
    public void cancelAll() {
        removeCallbacksAndMessages(null);
    }
}
