/*
 * Stand-in for Huawei HMS Scan Kit's ScanUtil (com.huawei.hms.hmsscankit, not served by a Maven
 * registry): decodeWithBitmap reads a code from a picture with ZXing core (through the BGA stand-in's
 * QRCodeDecoder); an empty array when it holds none.
 */
package com.huawei.hms.hmsscankit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class ScanUtil {

    public static HmsScan[] decodeWithBitmap(Context context, Bitmap bitmap, HmsScanAnalyzerOptions options) {
        return toScans(QRCodeDecoder.decode(bitmap));
    }

    /** The ZXing result as Scan Kit's answer: one HmsScan bounded by the result points, or none. */
    static HmsScan[] toScans(Result result) {
        if (result == null) return new HmsScan[0];
        Rect border = new Rect();
        ResultPoint[] points = result.getResultPoints();
        if (points != null && points.length > 0) {
            border.set((int) points[0].getX(), (int) points[0].getY(), (int) points[0].getX(), (int) points[0].getY());
            for (ResultPoint p : points) border.union((int) p.getX(), (int) p.getY());
        }
        return new HmsScan[]{new HmsScan(result.getText(), border)};
    }
}
