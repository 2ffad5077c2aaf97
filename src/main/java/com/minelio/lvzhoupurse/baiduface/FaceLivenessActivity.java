package com.minelio.lvzhoupurse.baiduface;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.minelio.lvzhoupurse.baiduface.utils.FileUtils;
import com.minelio.lvzhoupurse.util.ToastUtil;

/**
 * Face capture for the face login: takes the face from the front camera and keeps it as
 * head_tmp.jpg, then answers RESULT_OK. The camera is a device: here its frame is the image file
 * named by the system property face.image.
 */
public class FaceLivenessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String frame = System.getProperty("face.image");
        Bitmap face = frame == null ? null : BitmapFactory.decodeFile(frame);
        if (face == null) {
            ToastUtil.show(this, "活体检测超时");
            setResult(RESULT_CANCELED);
        } else {
            FileUtils.saveBitmap(this, face, "head_tmp.jpg");
            setResult(RESULT_OK);
        }
        finish();
    }
}
