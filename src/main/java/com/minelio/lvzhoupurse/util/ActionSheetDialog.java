/*
 * Builds and shows a bottom sheet of tappable rows above a cancel row, through chained calls.
 * builder() creates the layout and the dialog that every other method uses, so call it first;
 * setCancelable, setCanceledOnTouchOutside, addSheetItem or show called before it throw
 * NullPointerException. Then chain the options and rows and end with show().
 */
package com.minelio.lvzhoupurse.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;

/**
 * A list of choices sliding up from the bottom of the screen, with a cancel row under it.
 * Tapping a choice closes the sheet and tells that choice's listener its number, counted from 1.
 */
public class ActionSheetDialog {

    /** Text colour of a choice. */
    public enum ActionSheetColor {
        Black(Color.parseColor("#222222"));

        private final int color;

        ActionSheetColor(int color) {
            this.color = color;
        }

        public int getColor() {
            return color;
        }
    }

    public interface OnSheetItemClickListener {
        void onItemClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private LinearLayout itemsLayout;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /** Makes the sheet's window; call it first. */
    public ActionSheetDialog builder() {
        // Inflated with no parent, so the root's XML layout params are dropped; setContentView
        // below supplies full width and content height instead.
        View view = LayoutInflater.from(context).inflate(R.layout.action_sheet_dialog, null);
        itemsLayout = (LinearLayout) view.findViewById(R.id.action_sheet_items);
        view.findViewById(R.id.action_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the dialog field at click time; the field is only assigned further down,
                // which works because no click can arrive before show().
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.dialog);
        // Must come before setContentView; Android rejects window features requested after content
        // has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            // Together with bottom gravity, this makes the sheet span the screen's width at its
            // foot; setAttributes applies the change.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, ActionSheetColor color,
                                          final OnSheetItemClickListener listener) {
        // The position is counted from the rows already in the container: if it starts empty, the
        // first row gets 1 and the third gets 3, fixed at add time in a final local.
        final int which = itemsLayout.getChildCount() + 1;
        // Inflated against the container without attaching, so the row keeps its XML layout
        // params; addView below attaches it.
        TextView item = (TextView) LayoutInflater.from(context)
                .inflate(R.layout.action_sheet_item, itemsLayout, false);
        item.setText(text);
        // A null colour falls back to Black.
        item.setTextColor((color == null ? ActionSheetColor.Black : color).getColor());
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the sheet first, then calls back; with a null listener a tap only closes
                // the sheet.
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemClick(which);
                }
            }
        });
        itemsLayout.addView(item);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
