/*
 * Stand-in for Huawei HMS Scan Kit's RemoteView (com.huawei.hms.hmsscankit, not served by a Maven
 * registry): the camera scan view, with the lifecycle calls the app forwards. The camera is a
 * device: while resumed, the view "sees" the picture named by the system property scan.image and, on
 * the main thread, hands the code in it to the OnResultCallback; no picture, or one without a code,
 * gives nothing. A view reports one picture once (show another picture to scan again).
 */
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.google.zxing.Result;

public class RemoteView extends FrameLayout {

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnResultCallback resultCallback;
    private boolean resumed, lightOn;
    private String reported;

    private RemoteView(Activity context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public void setOnResultCallback(OnResultCallback callback) {
        resultCallback = callback;
    }

    public void setOnLightVisibleCallback(OnLightVisibleCallBack callback) {
    }

    public boolean getLightStatus() {
        return lightOn;
    }

    public void switchLight() {
        lightOn = !lightOn;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
        resumed = true;
        main.post(this::look);
    }

    public void onPause() {
        resumed = false;
    }

    public void onStop() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        resultCallback = null;
        main.removeCallbacksAndMessages(null);
    }

    private void look() {
        String path = System.getProperty("scan.image");
        if (!resumed || resultCallback == null || path == null || path.equals(reported)) return;
        Result result = QRCodeDecoder.decode(path);
        if (result == null) return;
        reported = path;
        resultCallback.onResult(ScanUtil.toScans(result));
    }

    public static class Builder {

        private Activity context;

        public Builder setContext(Activity context) {
            this.context = context;
            return this;
        }

        public Builder setBoundingBox(Rect boundingBox) {
            return this;
        }

        public Builder setFormat(int... formats) {
            return this;
        }

        public RemoteView build() {
            return new RemoteView(context);
        }
    }
}
