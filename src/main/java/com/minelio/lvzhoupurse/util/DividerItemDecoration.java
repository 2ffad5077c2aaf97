package com.minelio.lvzhoupurse.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A divider after each item of a list: below it in a vertical list, right of it in a horizontal one. */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final boolean vertical;
    private final Drawable divider;
    private final int size;

    /** The divider is drawableId, as thick as its intrinsic size (at least 1px). */
    public DividerItemDecoration(Context context, int orientation, int drawableId) {
        vertical = orientation == LinearLayoutManager.VERTICAL;
        divider = ContextCompat.getDrawable(context, drawableId);
        size = Math.max(1, vertical ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth());
    }

    /** The divider is a line of color, size pixels thick. */
    public DividerItemDecoration(Context context, int orientation, int size, int color) {
        vertical = orientation == LinearLayoutManager.VERTICAL;
        divider = new ColorDrawable(color);
        this.size = size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, vertical ? 0 : size, vertical ? size : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (vertical) {
                int top = child.getBottom() + Math.round(child.getTranslationY());
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size);
            } else {
                int left = child.getRight() + Math.round(child.getTranslationX());
                divider.setBounds(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
