package com.minelio.lvzhoupurse.util;

import android.content.Context;
import android.util.AttributeSet;

/** The SlidingMenu of a row of the address list: its adapter keeps it by this type. */
public class SlidingMenuAddress extends SlidingMenu {

    public SlidingMenuAddress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
