package com.minelio.lvzhoupurse.util.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.minelio.lvzhoupurse.R;

/**
 * Builder of the payment-password dialog: setLayout first, then the optional window settings,
 * then build (or show straight away, which builds). findView looks up a view of the layout.
 */
public class PasswordDialog {

    private final Context context;
    private Dialog dialog;
    private View view;
    private boolean fullWidth, bottom, animation;

    public PasswordDialog(Context context) {
        this.context = context;
    }

    public PasswordDialog setLayout(int layoutId) {
        view = LayoutInflater.from(context).inflate(layoutId, null);
        return this;
    }

    /** The window spans the screen's width. */
    public PasswordDialog setFullWidth() {
        fullWidth = true;
        return this;
    }

    /** The window sits at the bottom of the screen. */
    public PasswordDialog fromBottom() {
        bottom = true;
        return this;
    }

    /** The window slides in and out like a soft keyboard. */
    public PasswordDialog setAnimation() {
        animation = true;
        return this;
    }

    /** Makes the dialog from the layout and the settings given so far. */
    public PasswordDialog build() {
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            if (bottom) {
                window.setGravity(Gravity.BOTTOM);
            }
            if (animation) {
                window.setWindowAnimations(android.R.style.Animation_InputMethod);
            }
            WindowManager.LayoutParams params = window.getAttributes();
            if (fullWidth) {
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
            }
            window.setAttributes(params);
        }
        return this;
    }

    public void show() {
        if (dialog == null) {
            build();
        }
        dialog.show();
    }

    public View findView(int id) {
        return view.findViewById(id);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
