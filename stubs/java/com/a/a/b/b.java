/*
 * Stand-in for Android-PickerView (Bigkoo, com.bigkoo.pickerview 4.x), which no Maven registry
 * serves; the app imports it under the obfuscated names com.a.a.*. This is TimePickerBuilder,
 * with the obfuscated one-letter setter names that the app calls.
 */
package com.a.a.b;

import android.content.Context;
import android.view.ViewGroup;

import com.a.a.d.g;
import com.a.a.f.c;

import java.util.Calendar;

public class b {

    private final com.a.a.c.a options;

    public b(Context context, g listener) {
        options = new com.a.a.c.a(context);
        options.timeSelectListener = listener;
    }

    /** Which of year, month, day, hours, minutes, seconds get a wheel. */
    public b a(boolean[] type) {
        options.type = type;
        return this;
    }

    /** Kept for the callers (labels only beside the chosen value); here every value carries its label. */
    public b b(boolean centerLabel) {
        return this;
    }

    /** Colour of the chosen value's text. */
    public b a(int color) {
        options.textColorCenter = color;
        return this;
    }

    /** The date shown first. */
    public b a(Calendar date) {
        options.date = date;
        return this;
    }

    /** The window the picker belongs to (null: its own). */
    public b a(ViewGroup decorView) {
        options.decorView = decorView;
        return this;
    }

    /** Whether a touch outside the picker closes it. */
    public b a(boolean cancelable) {
        options.outSideCancelable = cancelable;
        return this;
    }

    /** Labels shown after the year, month, day, hours, minutes and seconds. */
    public b a(String year, String month, String day, String hours, String minutes, String seconds) {
        options.labels = new String[]{year, month, day, hours, minutes, seconds};
        return this;
    }

    public c a() {
        return new c(options);
    }
}
