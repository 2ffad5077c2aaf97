/*
 * Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk.OCR), which no Maven registry serves.
 * Reading an ID card is done by Baidu's online OCR service, which cannot be reached from here:
 * every recognition answers onError, on the main thread, with an OCRError saying so.
 */
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

public class OCR {

    /** Error code of a service that is not available. */
    private static final int SERVICE_NOT_AVAILABLE = 283504;

    private static OCR instance;

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    /** The licence text for the on-device camera helper; there is none here. */
    public String getLicense() {
        return "";
    }

    public void recognizeIDCard(IDCardParams params, final OnResultListener<IDCardResult> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new OCRError(SERVICE_NOT_AVAILABLE,
                        "The OCR service is not available here"));
            }
        });
    }
}
