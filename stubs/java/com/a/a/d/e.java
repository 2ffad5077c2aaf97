/*
 * Stand-in for Android-PickerView (Bigkoo, com.bigkoo.pickerview 4.x), which no Maven registry
 * serves; the app imports it under the obfuscated names com.a.a.*. This is OnOptionsSelectListener.
 */
package com.a.a.d;

import android.view.View;

/** Told the chosen position in each wheel of an options picker (0 for an absent wheel). */
public interface e {
    void a(int options1, int options2, int options3, View v);
}
