package com.minelio.lvzhoupurse;

import android.os.Looper;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper, its clock going by 20 ms a round as real time does, until a condition holds and the
 * app has no request still out (the answers come back on a background thread, then a message to the main
 * looper); fails when that never happens within 15 s.
 */
public final class Await {
    private Await() {
    }

    public static void until(BooleanSupplier condition) {
        for (int i = 0; i < 750; i++) {
            boolean quiet = requestsOut() == 0;
            ShadowLooper.idleMainLooper();
            if (quiet && requestsOut() == 0 && condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        throw new AssertionError("Await.until: the condition still did not hold after 15 s"
                + (requestsOut() > 0 ? " (" + requestsOut() + " request(s) still out)" : ""));
    }

    /** The app's requests that have not yet handed their answer to the main looper. */
    private static int requestsOut() {
        int out = 0;
        for (OkHttpClient client : new OkHttpClient[]{
                ReflectionHelpers.getStaticField(com.zhy.http.okhttp.OkHttpUtils.class, "CLIENT"), com.f.a.a_2.client()})
            out += client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount();
        return out;
    }
}
