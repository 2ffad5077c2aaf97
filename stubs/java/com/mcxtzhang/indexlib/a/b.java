/*
 * Stand-in for the SuspensionIndexBar library's SuspensionDecoration
 * (com.mcxtzhang.indexlib.suspension, not served by a Maven registry), obfuscated
 * com.mcxtzhang.indexlib.a.b with the member names the app (MeituanSelectCityActivity) calls:
 * a(int) = setmTitleHeight, b(int) = setColorTitleBg, c(int) = setColorTitleFont,
 * d(int) = setTitleFontSize, e(int) = setHeaderViewCount, a(List) = setmDatas.
 * Draws a title bar over the first entry of each section (entries with the same getSuspensionTag())
 * and keeps the title of the top section pinned at the top of the list.
 */
package com.mcxtzhang.indexlib.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

public class b extends RecyclerView.ItemDecoration {

    private List<? extends com.mcxtzhang.indexlib.IndexBar.a.b> datas;
    private final Paint bgPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();
    private final int textPadding;
    private int titleHeight;
    private int headerViewCount;

    public b(Context context, List<? extends com.mcxtzhang.indexlib.IndexBar.a.b> datas) {
        this.datas = datas;
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        titleHeight = (int) (30 * dp);
        textPadding = (int) (10 * dp);
        bgPaint.setColor(0xFFF0F0F0);
        textPaint.setColor(0xFF999999);
        textPaint.setTextSize(16 * dp);
    }

    public b a(int titleHeight) {
        this.titleHeight = titleHeight;
        return this;
    }

    public b b(int colorTitleBg) {
        bgPaint.setColor(colorTitleBg);
        return this;
    }

    public b c(int colorTitleFont) {
        textPaint.setColor(colorTitleFont);
        return this;
    }

    public b d(int titleFontSize) {
        textPaint.setTextSize(titleFontSize);
        return this;
    }

    public b e(int headerViewCount) {
        this.headerViewCount = headerViewCount;
        return this;
    }

    public b a(List<? extends com.mcxtzhang.indexlib.IndexBar.a.b> datas) {
        this.datas = datas;
        return this;
    }

    /** The section title of the entry at a data position, null when it has none. */
    private String tag(int pos) {
        if (datas == null || pos < 0 || pos >= datas.size() || !datas.get(pos).isShowSuspension()) return null;
        return datas.get(pos).getSuspensionTag();
    }

    private boolean startsSection(int pos) {
        String tag = tag(pos);
        return tag != null && (pos == 0 || !tag.equals(datas.get(pos - 1).getSuspensionTag()));
    }

    private int dataPosition(View child) {
        return ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition() - headerViewCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (startsSection(dataPosition(view))) outRect.set(0, titleHeight, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft(), right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = dataPosition(child);
            if (startsSection(pos)) {
                int top = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin - titleHeight;
                drawTitle(c, left, right, top, tag(pos));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) return;
        int first = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        String tag = tag(first - headerViewCount);
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(first);
        if (tag == null || holder == null) return;
        int top = parent.getPaddingTop();
        View child = holder.itemView;
        if (startsSection(first - headerViewCount + 1) && child.getBottom() < top + titleHeight) {
            top = child.getBottom() - titleHeight; // the next section's title pushes this one up
        }
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top, tag);
    }

    private void drawTitle(Canvas c, int left, int right, int top, String tag) {
        c.drawRect(left, top, right, top + titleHeight, bgPaint);
        textPaint.getTextBounds(tag, 0, tag.length(), bounds);
        c.drawText(tag, left + textPadding, top + (titleHeight + bounds.height()) / 2f, textPaint);
    }
}
