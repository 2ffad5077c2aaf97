/*
 * Stand-in for the Baidu face platform SDK's configuration (com.baidu.idl.face.platform.FaceConfig),
 * which no Maven registry serves: the prompt sound and the liveness actions asked of the user.
 */
package com.baidu.idl.face.platform;

import java.util.ArrayList;
import java.util.List;

public class FaceConfig {

    public boolean isSound = true;
    private List<LivenessTypeEnum> livenessTypeList = new ArrayList<>();

    public List<LivenessTypeEnum> getLivenessTypeList() {
        return livenessTypeList;
    }

    public void setLivenessTypeList(List<LivenessTypeEnum> livenessTypeList) {
        this.livenessTypeList = livenessTypeList;
    }
}
