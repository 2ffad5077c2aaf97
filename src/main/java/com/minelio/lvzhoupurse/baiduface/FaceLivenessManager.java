package com.minelio.lvzhoupurse.baiduface;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.minelio.lvzhoupurse.application.MyApplication;

import java.util.Collections;

/**
 * Readies the face liveness SDK once, before a liveness screen reads its configuration: loads the
 * licence named in FaceConfig2 and asks the user to blink.
 */
public class FaceLivenessManager {

    private static FaceLivenessManager instance;

    private FaceLivenessManager() {
        FaceSDKManager.getInstance().initialize(MyApplication.getAppContext(),
                FaceConfig2.licenseId, FaceConfig2.licenseFileName);
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        config.setLivenessTypeList(Collections.singletonList(LivenessTypeEnum.Eye));
    }

    public static synchronized FaceLivenessManager getInstance() {
        if (instance == null) {
            instance = new FaceLivenessManager();
        }
        return instance;
    }
}
