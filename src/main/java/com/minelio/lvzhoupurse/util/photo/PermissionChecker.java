package com.minelio.lvzhoupurse.util.photo;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/** Camera permission check for the photo pickers. */
public class PermissionChecker {

    /** Request code under which the camera permission is asked for. */
    public static final int REQUEST_CAMERA = 0;

    /**
     * True when the camera may be used now. Otherwise asks for the permission with request code
     * 0, whose answer arrives in the activity's onRequestPermissionsResult, and returns false.
     */
    public static boolean checkCameraPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        return false;
    }
}
