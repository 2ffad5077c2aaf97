package com.minelio.lvzhoupurse.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The six-digit payment password field. Digits come from addPassword (the custom keyboard) and
 * show as dots; the sixth digit hands the whole password, in plain digits, to the listener.
 */
public class PasswordEditText extends EditText {

    public interface PasswordFullListener {
        void onPasswordFull(String password);
    }

    private static final int LENGTH = 6;
    private PasswordFullListener listener;

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
    }

    public void setOnPasswordFullListener(PasswordFullListener listener) {
        this.listener = listener;
    }

    public void addPassword(String digit) {
        if (length() >= LENGTH) {
            return;
        }
        append(digit);
        if (length() == LENGTH && listener != null) {
            listener.onPasswordFull(getText().toString());
        }
    }

    public void deletePassword() {
        int n = length();
        if (n > 0) {
            getText().delete(n - 1, n);
        }
    }
}
