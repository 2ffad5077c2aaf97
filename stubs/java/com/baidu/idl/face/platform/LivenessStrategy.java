/*
 * Stand-in for the Baidu face platform SDK's liveness module (made by
 * FaceSDKManager.getLivenessStrategyModule()), which no Maven registry serves. The camera is a
 * device: the face it sees is the image file named by the system property face.image. Given a
 * preview frame, this reports that face once (FaceStatusEnum.OK, "bestImage0" = the image as
 * Base64), or a detection timeout when no image is named or readable. reset() starts over.
 */
package com.baidu.idl.face.platform;

import android.graphics.Rect;
import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

class LivenessStrategy implements ILivenessStrategy {

    private ILivenessStrategyCallback callback;
    private boolean reported;

    @Override
    public void setPreviewDegree(int degree) {
    }

    @Override
    public void setLivenessStrategySoundEnable(boolean enable) {
    }

    @Override
    public void setLivenessStrategyConfig(List<LivenessTypeEnum> livenessList, Rect previewRect, Rect detectRect,
                                          ILivenessStrategyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void livenessStrategy(byte[] imageData) {
        if (callback == null || reported) {
            return;
        }
        reported = true;
        HashMap<String, String> images = new HashMap<>();
        String face = System.getProperty("face.image");
        try {
            if (face != null) {
                images.put("bestImage0", Base64.encodeToString(Files.readAllBytes(new File(face).toPath()), Base64.NO_WRAP));
                callback.onLivenessCompletion(FaceStatusEnum.OK, "非常好", images);
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        callback.onLivenessCompletion(FaceStatusEnum.Error_DetectTimeout, "检测超时", images);
    }

    @Override
    public void reset() {
        reported = false;
    }
}
