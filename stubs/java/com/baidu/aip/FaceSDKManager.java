/*
 * Stand-in for the Baidu face SDK's older entry (com.baidu.aip.FaceSDKManager), which no Maven
 * registry serves. It hands out the one face tracker, whose settings it keeps.
 */
package com.baidu.aip;

import android.content.Context;

import com.baidu.idl.facesdk.FaceTracker;

public class FaceSDKManager {

    private static final FaceSDKManager INSTANCE = new FaceSDKManager();
    private FaceTracker tracker;

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public synchronized FaceTracker getFaceTracker(Context context) {
        if (tracker == null) {
            tracker = new FaceTracker();
        }
        return tracker;
    }
}
