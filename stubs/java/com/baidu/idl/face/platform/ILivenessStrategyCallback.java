/*
 * Stand-in for the Baidu face platform SDK's liveness callback
 * (com.baidu.idl.face.platform.ILivenessStrategyCallback), which no Maven registry serves.
 * On OK, base64ImageMap holds the best face images as Base64 JPEG/PNG ("bestImage0", ...).
 */
package com.baidu.idl.face.platform;

import java.util.HashMap;

public interface ILivenessStrategyCallback {

    void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap);
}
