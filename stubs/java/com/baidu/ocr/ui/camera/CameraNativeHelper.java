/*
 * Stand-in for the Baidu OCR UI (com.baidu.ocr.ui.camera.CameraNativeHelper), which no Maven
 * registry serves. The real one loads an on-device image-quality model for CameraActivity; the
 * stand-in camera checks no photo, so there is nothing to load and init never reports an error.
 */
package com.baidu.ocr.ui.camera;

import android.content.Context;

public class CameraNativeHelper {

    public interface CameraNativeInitCallback {
        void onError(int errorCode, Throwable e);
    }

    public static void init(Context context, String license, CameraNativeInitCallback callback) {
    }

    public static void release() {
    }
}
