package com.minelio.lvzhoupurse.baiduface.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round frame over the camera preview that the face is to fill: drawn in white, or in red
 * while the face is badly placed (setWarningState).
 */
public class FaceDetectRoundView extends View {

    /** Radius of the frame as a part of the view's width, and its centre's height as a part of the view's height. */
    private static final float RADIUS_RATIO = 0.33f;
    private static final float CENTER_Y_RATIO = 0.4f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect faceRoundRect = new Rect();
    private boolean warning;

    public FaceDetectRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
    }

    /**
     * The frame in preview coordinates, for a preview of previewWidth x previewHeight shown
     * turned upright (its height across the screen's width).
     */
    public static Rect getPreviewDetectRect(int screenWidth, int previewHeight, int previewWidth) {
        int radius = (int) (previewHeight * RADIUS_RATIO);
        int centerX = previewHeight / 2;
        int centerY = (int) (previewWidth * CENTER_Y_RATIO);
        return new Rect(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }

    public void setWarningState(boolean warning) {
        if (this.warning != warning) {
            this.warning = warning;
            invalidate();
        }
    }

    /** The frame's bounds in this view. */
    public Rect getFaceRoundRect() {
        int radius = (int) (getWidth() * RADIUS_RATIO);
        int centerX = getWidth() / 2;
        int centerY = (int) (getHeight() * CENTER_Y_RATIO);
        faceRoundRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        return faceRoundRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = getFaceRoundRect();
        paint.setColor(warning ? Color.RED : Color.WHITE);
        canvas.drawCircle(frame.centerX(), frame.centerY(), frame.width() / 2f, paint);
    }
}
