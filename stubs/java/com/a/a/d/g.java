/*
 * Stand-in for Android-PickerView (Bigkoo, com.bigkoo.pickerview 4.x), which no Maven registry
 * serves; the app imports it under the obfuscated names com.a.a.*. This is OnTimeSelectListener.
 */
package com.a.a.d;

import android.view.View;

import java.util.Date;

/** Told the date and time chosen in a time picker. */
public interface g {
    void a(Date date, View v);
}
