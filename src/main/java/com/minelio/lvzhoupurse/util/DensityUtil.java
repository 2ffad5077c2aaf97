package com.minelio.lvzhoupurse.util;

import android.content.res.Resources;

/** Unit conversions by the screen's metrics. */
public class DensityUtil {

    /** dp to pixels. */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** sp (text size) to pixels. */
    public static int toPx(int sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
