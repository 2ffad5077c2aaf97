package com.minelio.lvzhoupurse.baiduface.utils;

import android.hardware.Camera;

/** Camera helpers of the face screens. */
@SuppressWarnings("deprecation")
public class CameraUtils {

    /** Frees the camera for other apps; a camera already released or in error is ignored. */
    public static void releaseCamera(Camera camera) {
        if (camera == null) {
            return;
        }
        try {
            camera.release();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
