/*
 * Stand-in for the Baidu face SDK's face tracker (com.baidu.idl.facesdk.FaceTracker), which no
 * Maven registry serves. Tracking runs on a device's camera; this keeps the settings the app makes.
 */
package com.baidu.idl.facesdk;

public class FaceTracker {

    private int minFaceSize;
    private boolean checkQuality;
    private boolean verifyLive;
    private final int[] eulerAngleThresholds = new int[3];

    public void set_min_face_size(int size) {
        minFaceSize = size;
    }

    public void set_isCheckQuality(boolean check) {
        checkQuality = check;
    }

    public void set_eulur_angle_thr(int yaw, int pitch, int roll) {
        eulerAngleThresholds[0] = yaw;
        eulerAngleThresholds[1] = pitch;
        eulerAngleThresholds[2] = roll;
    }

    public void set_isVerifyLive(boolean verify) {
        verifyLive = verify;
    }
}
