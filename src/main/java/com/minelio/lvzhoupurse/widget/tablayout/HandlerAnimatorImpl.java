/*
 * Fallback animator driven by the main-thread Handler instead of the platform animation framework.
 * start resets the fraction and records the start time; after that a Runnable reposts itself every
 * 10 ms. Each frame turns elapsed time into an interpolated fraction, notifies the update
 * listeners and ends once the duration has passed. getValue maps the current fraction onto the int
 * range from setIntValues, so listeners read it inside onUpdate. cancel stops the reposting and
 * fires onCancel and then onEnd.
 */
package com.minelio.lvzhoupurse.widget.tablayout;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;

/**
 * 动画执行类,所有的执行细节
 */

class HandlerAnimatorImpl extends ValueAnimatorCompat.AnimatorImpl {
    private float fraction;
    private long startTime;
    /**
     * Used when setDuration is never called; in milliseconds, the same unit as
     * SystemClock.uptimeMillis.
     */
    private long duration = 200;
    private boolean running;

    private final int[] intValues = new int[2];
    private final float[] floatValues = new float[2];

    private Interpolator interpolator;

    private ArrayList<AnimatorImplListener> listeners;
    private ArrayList<AnimatorImplUpdateListener> updateListeners;

    /**
     * Static and bound to the main Looper, so frames of every instance run on the UI thread and
     * listeners may touch views.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());


    /**
     * One Runnable per instance, so removeCallbacks in cancel removes only this animator's pending
     * frame.
     */
    private final Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            HandlerAnimatorImpl.this.onFrame();
        }
    };

    HandlerAnimatorImpl() {
    }

    @Override
    public void setIntValues(int startValue, int endValue) {
        intValues[0] = startValue;
        intValues[1] = endValue;
    }

    @Override
    public int getValue() {
        return Interpolators.evaluate(intValues[0], intValues[1], getFraction());
    }

    @Override
    public void setFloatValues(float startValue, float endValue) {
        floatValues[0] = startValue;
        floatValues[1] = endValue;
    }

    @Override
    public void setDuration(long durationMillis) {
        duration = durationMillis;
    }

    @Override
    public void start() {
        // A second start while running is ignored instead of restarting from zero.
        if (running) {
            return;
        }
        if (null == interpolator) {
            // Applied only when none has been set. onFrame reads the field on every frame, so an
            // interpolator set during a run takes effect on the next frame.
            interpolator = new AccelerateDecelerateInterpolator();
        }
        running = true;
        fraction = 0f;
        startRunning();
    }

    final void startRunning() {
        startTime = SystemClock.uptimeMillis();
        // Update listeners see fraction 0 before onStart, so the first value they read is the
        // start value.
        notifyUpdateListeners();
        notifyStart();
        handler.postDelayed(frameRunnable, 10);
    }

    final void onFrame() {
        if (running) {
            // 已用时间占总时长的比例，限制在[0,1]
            float t = MathUtils.clamp((float) (SystemClock.uptimeMillis() - startTime) / duration, 0, 1f);
            // Example: with a duration of 200 and 50 ms elapsed, t is 0.25. The default
            // accelerate-decelerate curve gives about 0.146, and with int values 0 to 100,
            // getValue returns 15.
            fraction = (interpolator != null) ? interpolator.getInterpolation(t) : t;
            notifyUpdateListeners();
            // The last frame notifies update listeners before onEnd, so they see the final
            // fraction before the end callback.
            if (SystemClock.uptimeMillis() >= startTime + duration) {
                running = false;
                notifyEnd();
            }
        }
        // Reposting only while running, so a finished or cancelled animation stops scheduling
        // frames.
        if (running) {
            handler.postDelayed(frameRunnable, 10);
        }
    }


    private void notifyUpdateListeners() {
        if (null == updateListeners) {
            return;
        }
        // The size is read once, so a listener added during notification is not called until the
        // next pass.
        for (int i = 0, z = updateListeners.size(); i < z; i++) {
            updateListeners.get(i).onUpdate();
        }
    }

    private void notifyStart() {
        if (null == listeners) {
            return;
        }
        for (int i = 0, z = listeners.size(); i < z; i++) {
            listeners.get(i).onStart();
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void cancel() {
        // Clearing running first means a frame that is already executing will not repost. The
        // cancel and end listeners fire even if no run was active.
        running = false;
        handler.removeCallbacks(frameRunnable);
        notifyCancel();
        notifyEnd();
    }

    private void notifyCancel() {
        if (null == listeners) {
            return;
        }
        for (int i = 0, z = listeners.size(); i < z; i++) {
            listeners.get(i).onCancel();
        }
    }

    private void notifyEnd() {
        if (null == listeners) {
            return;
        }
        for (int i = 0, z = listeners.size(); i < z; i++) {
            listeners.get(i).onEnd();
        }
    }

    @Override
    public float getFraction() {
        return fraction;
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public void addListener(AnimatorImplListener listener) {
        if (null == listeners) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    @Override
    public void addUpdateListener(AnimatorImplUpdateListener updateListener) {
        if (null == updateListeners) {
            updateListeners = new ArrayList<>();
        }
        updateListeners.add(updateListener);
    }

    @Override
    public long getDuration() {
        return duration;
    }


}
