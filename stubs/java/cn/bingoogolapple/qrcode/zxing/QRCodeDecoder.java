/*
 * Stand-in for BGAQRCode's QRCodeDecoder (cn.bingoogolapple.qrcode.zxing, not served by a Maven
 * registry): reads a code from a picture with ZXing core. Used by the camera stand-ins (ZXingView
 * here, Huawei's RemoteView/ScanUtil), which "see" the picture named by the system property
 * scan.image.
 */
package cn.bingoogolapple.qrcode.zxing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

public class QRCodeDecoder {

    /** The code in the picture file, null when it holds none or cannot be read. */
    public static Result decode(String picturePath) {
        if (picturePath == null || !new File(picturePath).isFile()) return null;
        Result result = null;
        try {
            result = decode(BitmapFactory.decodeFile(picturePath));
        } catch (RuntimeException e) {
            // a host whose Bitmap gives no pixels: read the file below
        }
        return result != null ? result : decodeWithJvmReader(picturePath);
    }

    /** The code in the picture, null when it holds none. */
    public static Result decode(Bitmap bitmap) {
        if (bitmap == null) return null;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return decode(w, h, pixels);
    }

    /** Where Android's decoder gives no pixels (a JVM host such as Robolectric's legacy graphics), the JVM's own reader. */
    private static Result decodeWithJvmReader(String picturePath) {
        try {
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new File(picturePath));
            if (image == null) return null;
            int w = image.getWidth(), h = image.getHeight();
            return decode(w, h, image.getRGB(0, 0, w, h, null, 0, w));
        } catch (Throwable e) {
            return null;
        }
    }

    private static Result decode(int w, int h, int[] pixels) {
        if (w <= 0 || h <= 0) return null;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints);
        } catch (Exception e) {
            return null;
        }
    }
}
