/*
 * Decodes a QR code from an image file and reports the outcome to a ScanResultCallback. run()
 * decodes on whatever thread runs it, so the caller picks the thread. decode first reads only the
 * image bounds, then picks a power-of-two sample size, then loads the shrunken bitmap, and finally
 * hands its pixels to the QRCodeReader from ZXing. A null path, an unreadable file or an exception
 * from the reader all end in onFailure.
 */
package com.minelio.lvzhoupurse.util.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

/** Reads the QR code in an image file; run() decodes on the calling thread and calls back. */
public class AsyncQrDecoder implements Runnable {

    /**
     * Limit on the longer side after sampling, which keeps the int pixel array small.
     */
    private static final int MAX_SIDE = 1024;
    private final String imagePath;
    private final ScanResultCallback callback;

    public AsyncQrDecoder(String imagePath, ScanResultCallback callback) {
        this.imagePath = imagePath;
        this.callback = callback;
    }

    @Override
    public void run() {
        Result result = imagePath == null ? null : decode(imagePath);
        if (result != null) {
            callback.onSuccess(result);
        } else {
            callback.onFailure();
        }
    }

    private static Result decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample size until the longer side fits. For a 3000x2000 image, 3000/1 and
        // 3000/2 are still too big, but 3000/4 is 750, so sample is 4. When the bounds pass fails,
        // the sizes are -1 and the loop does not run.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        // New options, so inJustDecodeBounds is off and this pass decodes real pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        // The reader throws when it finds no code or cannot read one, and the catch turns that
        // into null and so into onFailure.
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (Exception e) {
            return null;
        }
    }
}
