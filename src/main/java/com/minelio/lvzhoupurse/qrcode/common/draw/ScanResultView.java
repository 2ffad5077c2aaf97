/*
 * Draws scan results as overlays on a view. On each draw it derives per-axis scale factors from
 * the canvas size and the content size, then passes the canvas to each ResultDrawer in its list
 * while holding a lock. Each drawer maps its scan's border rectangle into view coordinates through
 * the parent's factors, with the axes swapped and x measured from the right edge. It then paints a
 * box and the decoded text.
 */
package com.minelio.lvzhoupurse.qrcode.common.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.hms.ml.scan.HmsScan;

import java.util.ArrayList;
import java.util.List;

public class ScanResultView extends View {
    /**
     * Held for the whole draw pass, so the scale factors set at the start of onDraw are the ones
     * every drawer reads during that frame.
     */
    private final Object drawLock = new Object();

    public ScanResultView(Context context) {
        super(context);
    }

    public ScanResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * 内容宽度
     */
    protected float contentWidth;

    /**
     * 内容高度
     */
    protected float contentHeight;

    /**
     * x方向缩放比
     */
    protected float scaleX = 1.0F;

    /**
     * y方向缩放比
     */
    protected float scaleY = 1.0F;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (drawLock) {
            // If either content size is still 0, the previous factors are kept. Before any update
            // they are 1.0, so coordinates pass through unscaled. Example: a 1080-wide canvas over
            // 720-wide content gives scaleX 1.5.
            if (contentWidth != 0 && contentHeight != 0) {
                this.scaleX = (float)canvas.getWidth() / contentWidth;
                this.scaleY = (float)canvas.getHeight() / contentHeight;
            }
            for (ResultDrawer resultDrawer : resultDrawers) {
                resultDrawer.drawResult(canvas);
            }
        }
    }

    /**
     * Drawers paint in list order, so later entries are drawn over earlier ones.
     */
    private final List<ResultDrawer> resultDrawers = new ArrayList<>();


    /**
     * ResultDrawer
     *
     */
    public static class ResultDrawer {
        /**
         * result
         */
        private HmsScan scanResult;

        /**
         * parentView
         */
        private ScanResultView parentView;

        /**
         * Box的Paint
         */
        private Paint boxPaint;

        /**
         * 文本的Paint
         */
        private Paint textPaint;


        /**
         * 绘图
         * @param canvas Canvas
         */
        public void drawResult(Canvas canvas) {
            // A drawer without a scan result draws nothing.
            if (scanResult == null) {
                return;
            }
            // The rectangle is turned a quarter. Source top and bottom become x, measured back
            // from the canvas's right edge, and source left and right become y. Example: canvas
            // width 1080, scaleX 1 and top 100 give left 980.
            RectF position = new RectF(scanResult.getBorderRect());
            RectF result = new RectF();
            result.left = canvas.getWidth() - scaleX(position.top);
            result.top = scaleY(position.left);
            result.right = canvas.getWidth() - scaleX(position.bottom);
            result.bottom = scaleY(position.right);
            canvas.drawRect(result, boxPaint);
            canvas.drawText(scanResult.getOriginalValue(), result.right, result.bottom, textPaint);
        }

        /**
         * 获取X缩放后的值
         * @param x 原始值
         * @return 缩放后的值
         */
        public float scaleX(float x) {
            // Reads the parent's current factor, so the result depends on the last onDraw update,
            // and parentView must be set.
            return x * parentView.scaleX;
        }

        /**
         * 获取Y缩放后的值
         * @param y 原始值
         * @return 缩放后的值
         */
        public float scaleY(float y) {
            return y * parentView.scaleY;
        }
    }
}
