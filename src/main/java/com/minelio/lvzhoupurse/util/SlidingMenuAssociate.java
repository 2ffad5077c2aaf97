package com.minelio.lvzhoupurse.util;

import android.content.Context;
import android.util.AttributeSet;

/** The SlidingMenu of a row of the associated-account list: its adapter keeps it by this type. */
public class SlidingMenuAssociate extends SlidingMenu {

    public SlidingMenuAssociate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
