/*
 * Horizontal ProgressBar whose maximum is 100, so progress values are percentages.
 */
package com.minelio.lvzhoupurse.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A horizontal progress bar of percentages (0..100). */
public class BGAProgressBar extends ProgressBar {

    public BGAProgressBar(Context context, AttributeSet attrs) {
        // The horizontal default style draws a bar rather than a spinner.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
