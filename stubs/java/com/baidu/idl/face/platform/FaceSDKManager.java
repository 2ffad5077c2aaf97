/*
 * Stand-in for the Baidu face platform SDK's entry (com.baidu.idl.face.platform.FaceSDKManager),
 * which no Maven registry serves: it keeps the face configuration and makes the liveness strategy
 * (see LivenessStrategy). The licence is checked on a device only.
 */
package com.baidu.idl.face.platform;

import android.content.Context;

public class FaceSDKManager {

    private static final FaceSDKManager INSTANCE = new FaceSDKManager();
    private final FaceConfig faceConfig = new FaceConfig();

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    /** On a device: loads the licence licenseFileName (an asset) issued for licenseId. */
    public void initialize(Context context, String licenseId, String licenseFileName) {
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public ILivenessStrategy getLivenessStrategyModule() {
        return new LivenessStrategy();
    }
}
