/*
 * Stand-in for the Baidu face platform SDK's preview-size choice
 * (com.baidu.idl.face.platform.utils.CameraPreviewUtils), which no Maven registry serves.
 */
package com.baidu.idl.face.platform.utils;

import android.graphics.Point;
import android.hardware.Camera;

import java.util.List;

@SuppressWarnings("deprecation")
public class CameraPreviewUtils {

    /** The largest supported preview size that is no larger than the screen (else the current size). */
    public static Point getBestPreview(Camera.Parameters parameters, Point screen) {
        Camera.Size current = parameters.getPreviewSize();
        Point best = current == null ? new Point(640, 480) : new Point(current.width, current.height);
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        long bestArea = 0, screenArea = (long) screen.x * screen.y;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                long area = (long) size.width * size.height;
                if (area <= screenArea && area > bestArea) {
                    bestArea = area;
                    best.set(size.width, size.height);
                }
            }
        }
        return best;
    }
}
