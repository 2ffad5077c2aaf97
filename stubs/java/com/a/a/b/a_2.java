/*
 * Stand-in for Android-PickerView (Bigkoo, com.bigkoo.pickerview 4.x), which no Maven registry
 * serves; the app imports it under the obfuscated names com.a.a.*. This is OptionsPickerBuilder,
 * with the obfuscated one-letter setter names that the app calls.
 */
package com.a.a.b;

import android.content.Context;
import android.view.ViewGroup;

import com.a.a.d.e;
import com.a.a.f.b;

public class a_2 {

    private final com.a.a.c.a options;

    public a_2(Context context, e listener) {
        options = new com.a.a.c.a(context);
        options.optionsSelectListener = listener;
    }

    /** Text of the confirm button. */
    public a_2 a(String submitText) {
        options.submitText = submitText;
        return this;
    }

    /** Text of the cancel button. */
    public a_2 b(String cancelText) {
        options.cancelText = cancelText;
        return this;
    }

    /** Title text. */
    public a_2 c(String titleText) {
        options.titleText = titleText;
        return this;
    }

    /** Title text size, sp. */
    public a_2 f(int size) {
        options.titleTextSize = size;
        return this;
    }

    /** Confirm and cancel text size, sp. */
    public a_2 g(int size) {
        options.buttonTextSize = size;
        return this;
    }

    /** Option text size, sp. */
    public a_2 h(int size) {
        options.contentTextSize = size;
        return this;
    }

    /** Title text colour. */
    public a_2 e(int color) {
        options.titleColor = color;
        return this;
    }

    /** Confirm text colour. */
    public a_2 a(int color) {
        options.submitColor = color;
        return this;
    }

    /** Cancel text colour. */
    public a_2 b(int color) {
        options.cancelColor = color;
        return this;
    }

    /** Colour of the chosen option's text. */
    public a_2 i(int color) {
        options.textColorCenter = color;
        return this;
    }

    /** Colour of the other options' text. */
    public a_2 j(int color) {
        options.textColorOut = color;
        return this;
    }

    /** Title bar background colour. */
    public a_2 d(int color) {
        options.titleBgColor = color;
        return this;
    }

    /** Wheels background colour. */
    public a_2 c(int color) {
        options.bgColor = color;
        return this;
    }

    /** The window the picker belongs to. */
    public a_2 a(ViewGroup decorView) {
        options.decorView = decorView;
        return this;
    }

    /** Whether the wheels wrap around. */
    public a_2 c(boolean cyclic) {
        options.cyclic = cyclic;
        return this;
    }

    /** Whether a touch outside the picker closes it. */
    public a_2 d(boolean cancelable) {
        options.outSideCancelable = cancelable;
        return this;
    }

    /** Kept for the callers (labels only beside the chosen option); this picker shows no labels. */
    public a_2 b(boolean centerLabel) {
        return this;
    }

    /** Kept for the callers; the wheels here always follow the first one's choice. */
    public a_2 a(boolean linkage) {
        return this;
    }

    /** Position shown first in the first wheel. */
    public a_2 k(int option1) {
        options.option1 = option1;
        return this;
    }

    /** Positions shown first in the three wheels. */
    public a_2 a(int option1, int option2, int option3) {
        options.option1 = option1;
        options.option2 = option2;
        options.option3 = option3;
        return this;
    }

    public b a() {
        return new b(options);
    }
}
