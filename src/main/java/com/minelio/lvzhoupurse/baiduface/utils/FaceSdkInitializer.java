package com.minelio.lvzhoupurse.baiduface.utils;

import android.content.Context;

import com.minelio.lvzhoupurse.baiduface.FaceRegisterClient;

/**
 * Readies face recognition before a face screen opens. Matching runs on the online service that
 * FaceRegisterClient talks to, so there is no on-device model or licence to load: this makes sure
 * the client exists.
 */
public class FaceSdkInitializer {

    public static void init(Context context) {
        FaceRegisterClient.getInstance();
    }
}
