package com.minelio.lvzhoupurse;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds: the app's requests answer on a background thread. */
public final class Await {
    private Await() {
    }

    public static void until(BooleanSupplier condition) {
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
