/*
 * Numeric keypad built entirely in code: the constructor lays KEYS out as four rows of three
 * equal-width TextViews, at index row*3+col, on a grey background whose 1px margins show as grid
 * lines. Taps go to onClick, which reads the tapped key's label and passes it to the single
 * listener, as a digit or, for the delete label, as a delete.
 */
package com.minelio.lvzhoupurse.util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A numeric keyboard of four rows: 1-9, then an empty key, 0 and the delete key. */
public class CustomerKeyboard extends LinearLayout implements View.OnClickListener {

    public interface KeyboardClickListener {
        void onKeyInput(String number);

        void onKeyDelete();
    }

    private static final String DELETE = "删除";
    /**
     * Index 9 is blank and gets no click listener, so that key does nothing.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};
    private KeyboardClickListener listener;

    public CustomerKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#DDDDDD"));
        // 52dp per row converted to pixels; for example, density 3 gives 156px.
        int height = (int) (52 * getResources().getDisplayMetrics().density);
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            for (int col = 0; col < 3; col++) {
                TextView key = new TextView(context);
                key.setText(KEYS[row * 3 + col]);
                key.setTextSize(22);
                key.setTextColor(Color.parseColor("#222222"));
                key.setGravity(Gravity.CENTER);
                key.setBackgroundColor(Color.WHITE);
                // length() is the key's text length, so only keys with a label are clickable.
                if (key.length() > 0) {
                    key.setOnClickListener(this);
                }
                LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
                params.setMargins(1, 1, 1, 0);
                line.addView(key, params);
            }
        }
    }

    public void setOnCustomerKeyboardClickListener(KeyboardClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        String text = ((TextView) v).getText().toString();
        // Keys are told apart by their text, so the delete label must stay distinct from the
        // digits.
        if (DELETE.equals(text)) {
            listener.onKeyDelete();
        } else {
            listener.onKeyInput(text);
        }
    }
}
