/*
 * Shared interpolator constants plus an integer interpolation helper that the Handler fallback
 * uses to turn a fraction into a value.
 */
package com.minelio.lvzhoupurse.widget.tablayout;

import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * 插值器
 */

class Interpolators {
    static final Interpolator FAST_OUT_SLOW_IN = new FastOutSlowInInterpolator();
    static final Interpolator FAST_OUT_LINEAR_IN = new FastOutLinearInInterpolator();
    static final Interpolator LINEAR_OUT_SLOW_IN = new LinearOutSlowInInterpolator();
    static final Interpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();

    static int evaluate(int startValue, int endValue, float fraction) {
        // Example: 10 to 30 at 0.5 gives 10 + round(10) = 20, and 30 to 10 at 0.25 gives 30 +
        // round(-5) = 25.
        return startValue + Math.round(fraction * (endValue - startValue));
    }
}
