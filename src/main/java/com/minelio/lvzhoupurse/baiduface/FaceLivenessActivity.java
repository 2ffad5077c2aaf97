package com.minelio.lvzhoupurse.baiduface;

import android.graphics.BitmapFactory;
import android.util.Base64;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.utils.Base64Utils;
import com.minelio.lvzhoupurse.baiduface.utils.FileUtils;

import java.util.HashMap;

/**
 * Face capture for the face login: the liveness screen of FaceLivenessActivity2 without its
 * registration. When the check passes it keeps the best face image as head_tmp.jpg and answers
 * RESULT_OK to the screen that started it.
 */
public class FaceLivenessActivity extends FaceLivenessActivity2 {

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message,
                                     HashMap<String, String> base64ImageMap) {
        if (status != FaceStatusEnum.OK || livenessDone) {
            super.onLivenessCompletion(status, message, base64ImageMap);
            return;
        }
        livenessDone = true;
        byte[] face = Base64Utils.decode(base64ImageMap.get("bestImage0"), Base64.NO_WRAP);
        FileUtils.saveBitmap(this, BitmapFactory.decodeByteArray(face, 0, face.length), "head_tmp.jpg");
        setResult(RESULT_OK);
        finish();
    }
}
