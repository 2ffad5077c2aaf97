/*
 * Custom View that draws itself in onDraw: a grey pill the full size of the view, a green pill
 * over the left progress percent of it, and the value with two decimals centred on top.
 * setProgress clamps the value and invalidates, so the next draw shows it.
 */
package com.minelio.lvzhoupurse.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A rounded bar filled to a percentage (0..100), with the percentage written on it. */
public class ProductProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;

    public ProductProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), r = h / 2;
        rect.set(0, 0, getWidth(), h);
        paint.setColor(Color.parseColor("#E8E8E8"));
        canvas.drawRoundRect(rect, r, r, paint);
        // Reuses rect with only the right edge changed; for example, width 200 and progress 25
        // give a 50px fill.
        rect.right = getWidth() * progress / 100;
        paint.setColor(Color.parseColor("#19AD19"));
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.parseColor("#222222"));
        paint.setTextSize(h * 0.7f);
        // Offsetting the baseline by half of descent plus ascent centres the glyphs vertically.
        canvas.drawText(String.format("%.2f%%", progress), getWidth() / 2f, h / 2 - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
