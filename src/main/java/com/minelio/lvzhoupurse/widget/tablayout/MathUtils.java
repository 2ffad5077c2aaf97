/*
 * Clamps a float into [min, max]; expects min <= max.
 */
package com.minelio.lvzhoupurse.widget.tablayout;

/**
 * 将值限制在[min,max]区间内
 */

class MathUtils {
    static float clamp(float value, float min, float max) {
        if (value < min) {
            return min;
        } else if (value > max) {
            return max;
        }
        // NaN fails both comparisons and is returned unchanged.
        return value;
    }
}
