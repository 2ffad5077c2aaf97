/*
 * Stand-in for BGAQRCode's QRCodeView (cn.bingoogolapple.qrcode.core, not served by a Maven
 * registry), with the obfuscated member names the app (QRCodeZxingActivity) calls on its ZXingView:
 * d() = startCamera, i() = startSpotAndShowRect, e() = stopCamera, g() = stopSpotAndHiddenRect,
 * j() = openFlashlight, k() = closeFlashlight, l() = onDestroy.
 * The camera is a device: once started and spotting, the view "sees" the picture named by the
 * system property scan.image and, on the main thread, hands the code's text to the delegate's
 * onScanQRCodeSuccess; with no such picture it calls onScanQRCodeOpenCameraError; a picture without
 * a code gives nothing. A view reports one picture once (show another picture to scan again).
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.google.zxing.Result;

import java.io.File;

public abstract class QRCodeView extends FrameLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Delegate delegate;
    private boolean cameraOn, spotting;
    private String reported;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setBackgroundColor(Color.BLACK);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.GREEN);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** startCamera. */
    public void d() {
        cameraOn = true;
    }

    /** startSpotAndShowRect. */
    public void i() {
        spotting = true;
        invalidate();
        main.post(this::look);
    }

    /** stopCamera. */
    public void e() {
        cameraOn = false;
        g();
    }

    /** stopSpotAndHiddenRect. */
    public void g() {
        spotting = false;
        invalidate();
    }

    /** openFlashlight (the stand-in camera has no lamp). */
    public void j() {
    }

    /** closeFlashlight. */
    public void k() {
    }

    /** onDestroy. */
    public void l() {
        e();
        delegate = null;
        main.removeCallbacksAndMessages(null);
    }

    private void look() {
        if (!cameraOn || !spotting || delegate == null) return;
        String path = System.getProperty("scan.image");
        if (path == null || !new File(path).isFile()) {
            cameraOn = spotting = false;
            delegate.onScanQRCodeOpenCameraError();
            return;
        }
        if (path.equals(reported)) return;
        Result result = QRCodeDecoder.decode(path);
        if (result == null) return;
        reported = path;
        spotting = false;
        delegate.onScanQRCodeSuccess(result.getText());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!spotting) return;
        float side = Math.min(getWidth(), getHeight()) * 0.6f;
        float left = (getWidth() - side) / 2, top = (getHeight() - side) / 2;
        canvas.drawRect(left, top, left + side, top + side, framePaint);
    }
}
