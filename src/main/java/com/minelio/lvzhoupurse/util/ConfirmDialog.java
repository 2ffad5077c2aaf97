/*
 * Dialog built in its constructor from the dialog_confirm layout: the message is set at once, and
 * chained setters change the title and button labels afterwards. Both buttons lead to one onClick,
 * which reports confirm or cancel to the listener and dismisses only on cancel, so a caller
 * handling confirm must dismiss the dialog itself.
 */
package com.minelio.lvzhoupurse.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;

/**
 * A message with a title and two buttons. The listener hears true for the confirm button and
 * false for the cancel button; after a cancel the dialog closes itself, after a confirm the
 * listener decides.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    /** Told which of the two buttons was tapped. */
    public interface ConfirmListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    private final ConfirmListener listener;
    private final TextView titleText;
    private final TextView contentText;
    private final TextView cancelText;
    private final TextView confirmText;

    public ConfirmDialog(Context context, int themeResId, String content, ConfirmListener listener) {
        super(context, themeResId);
        this.listener = listener;
        // Must come before setContentView, since a window feature cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        titleText = (TextView) findViewById(R.id.confirm_dialog_title);
        contentText = (TextView) findViewById(R.id.confirm_dialog_content);
        cancelText = (TextView) findViewById(R.id.confirm_dialog_cancel);
        confirmText = (TextView) findViewById(R.id.confirm_dialog_confirm);
        contentText.setText(content);
        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
    }

    public ConfirmDialog setTitle(String title) {
        titleText.setText(title);
        // Makes the title visible, so a dialog without a setTitle call keeps whatever visibility
        // the layout gives it.
        titleText.setVisibility(View.VISIBLE);
        return this;
    }

    public ConfirmDialog setConfirmText(String text) {
        confirmText.setText(text);
        return this;
    }

    public ConfirmDialog setCancelText(String text) {
        cancelText.setText(text);
        return this;
    }

    public ConfirmDialog setCancelText(String text, int color) {
        cancelText.setText(text);
        cancelText.setTextColor(color);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Any view other than the confirm button counts as cancel.
        boolean confirm = v.getId() == R.id.confirm_dialog_confirm;
        if (listener != null) {
            listener.onClick(this, confirm);
        }
        // Dismissal happens after the listener runs, so the listener still sees an open dialog.
        if (!confirm) {
            dismiss();
        }
    }
}
