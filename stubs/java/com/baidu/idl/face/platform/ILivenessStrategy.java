/*
 * Stand-in for the Baidu face platform SDK's liveness check (com.baidu.idl.face.platform.ILivenessStrategy),
 * which no Maven registry serves. It is given the camera's preview frames and reports the outcome.
 */
package com.baidu.idl.face.platform;

import android.graphics.Rect;

import java.util.List;

public interface ILivenessStrategy {

    void setPreviewDegree(int degree);

    void setLivenessStrategySoundEnable(boolean enable);

    void setLivenessStrategyConfig(List<LivenessTypeEnum> livenessList, Rect previewRect, Rect detectRect,
                                   ILivenessStrategyCallback callback);

    void livenessStrategy(byte[] imageData);

    void reset();
}
