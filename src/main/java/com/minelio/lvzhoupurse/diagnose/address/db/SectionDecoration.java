/*
 * Draws section bands for a RecyclerView whose adapter is a CityAdapter, using its index tags; for
 * any other adapter all three callbacks do nothing. getItemOffsets leaves a sectionHeight gap
 * above each row that opens a section and a one-pixel gap above every other row. onDraw paints
 * those gaps with the tag text or a thin line, and onDrawOver pins the current section's band at
 * the top and pushes it up as the next section arrives. onDrawOver casts the layout manager to
 * LinearLayoutManager, so the list must use that class or a subclass.
 */
package com.minelio.lvzhoupurse.diagnose.address.db;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.diagnose.address.adapter.CityAdapter;
import com.minelio.lvzhoupurse.util.DensityUtil;

public class SectionDecoration extends RecyclerView.ItemDecoration {

    private Paint textPaint;
    private Paint dividerPaint;
    private Paint headerPaint;
    private Rect textBounds;
    private int sectionHeight;
    private int textPadding;

    public SectionDecoration(Context context) {
        // With density 3, 20 dp becomes (int)(60 + 0.5) = 60 px and 6 dp becomes 18 px.
        sectionHeight = dpToPx(context, 20);
        textPadding = dpToPx(context, 6);

        textBounds = new Rect();
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(context.getResources().getColor(R.color.color_f2f4f8));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DensityUtil.toPx(12));
        textPaint.setColor(context.getResources().getColor(R.color.color_ff666666));

        headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Paints the one-pixel line between rows of the same section.
        headerPaint.setColor(context.getResources().getColor(R.color.color_f2f4f8));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if(parent.getAdapter() instanceof CityAdapter){
            CityAdapter adapter = (CityAdapter)parent.getAdapter();
            int count = parent.getChildCount();
            View view;
            int position;
            boolean isSectionStart;
            int left, right;
            for (int i = 0; i < count; i++) {
                view = parent.getChildAt(i);
                position = parent.getChildAdapterPosition(view);
                isSectionStart = adapter.isSectionStart(position);
                left = parent.getPaddingLeft();
                right = parent.getWidth() - parent.getPaddingRight();
                if(isSectionStart){// 当前 item 是一个分类的开始，画分类背景和分类文字
                    // The band fills the gap that getItemOffsets left above the row, from
                    // top−sectionHeight up to the row's top.
                    c.drawRect(left, (view.getTop() - sectionHeight), right, view.getTop(), dividerPaint);
                    textPaint.getTextBounds(adapter.getSectionTag(position), 0, adapter.getSectionTag(position).length(), textBounds);
                    // The baseline is the band's middle plus half the text height: with the row's
                    // top at 200, a band of 60 and text 30 high, 200−60+30+15 = 185.
                    c.drawText(adapter.getSectionTag(position), left + textPadding, view.getTop() - sectionHeight + sectionHeight / 2 + (textBounds.height() / 2) , textPaint);
                }else{
                    // Fills the one-pixel gap above a row that continues the current section.
                    c.drawRect(left, view.getTop() - 1, right, view.getTop(), headerPaint);
                }
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if(parent.getAdapter() instanceof CityAdapter){
            CityAdapter adapter = (CityAdapter)parent.getAdapter();
            int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
            // Returns early when nothing is visible or the first row has no holder laid out.
            RecyclerView.ViewHolder holder = position == RecyclerView.NO_POSITION ? null : parent.findViewHolderForLayoutPosition(position);
            if (holder == null) {
                return;
            }
            View view = holder.itemView;// 屏幕第一个 item
            // When the row after the first visible one opens a new section, the pinned band is
            // pushed upward instead of staying fixed.
            boolean isSectionStart = adapter.isSectionStart(position + 1);// 当前屏幕第一个 item 的下一个 item 是否是一个分类
            int top = parent.getPaddingTop();
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            if(isSectionStart){
                // The band's bottom follows the first row's bottom once that is less than
                // sectionHeight: with a band of 60 and a row bottom of 40, the text moves up by
                // 20.
                int bottom = Math.min(sectionHeight, view.getBottom());// 第一个 item 的底部不足分类高度时，分类头被向上推
                c.drawRect(left, top + view.getTop() - sectionHeight , right, top + bottom, dividerPaint);
                textPaint.getTextBounds(adapter.getSectionTag(position), 0, adapter.getSectionTag(position).length(), textBounds);
                c.drawText(adapter.getSectionTag(position), left + textPadding, top + sectionHeight / 2
                        + (textBounds.height() / 2) - (sectionHeight-bottom) , textPaint);
            }else{
                // Otherwise the full band is drawn at the top padding with the first visible row's
                // tag.
                c.drawRect(left, top, right, top + sectionHeight, dividerPaint);
                textPaint.getTextBounds(adapter.getSectionTag(position), 0, adapter.getSectionTag(position).length(), textBounds);
                c.drawText(adapter.getSectionTag(position), left + textPadding, top + sectionHeight / 2 + (textBounds.height() / 2), textPaint);
            }
            c.save();
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if(parent.getAdapter() instanceof CityAdapter){
            CityAdapter adapter = (CityAdapter)parent.getAdapter();
            int position = parent.getChildAdapterPosition(view);
            boolean isSectionStart = adapter.isSectionStart(position);
            if(isSectionStart){
                // These heights match the band and the line that onDraw paints into the gap.
                outRect.top = sectionHeight;
            }else{
                outRect.top = 1;
            }
        }
    }

    private int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel instead of always rounding down.
        return (int) (dp * scale + 0.5f);
    }
}
