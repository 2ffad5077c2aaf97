package com.minelio.lvzhoupurse.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Spaces the cells of a grid hSpace pixels apart across and vSpace pixels apart down. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int hSpace, vSpace;

    public GridSpacingDecoration(int hSpace, int vSpace) {
        this.hSpace = hSpace;
        this.vSpace = vSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(hSpace / 2, vSpace / 2, hSpace / 2, vSpace / 2);
    }
}
