package com.minelio.lvzhoupurse.util.photo;

/**
 * Remembers, for the life of the process, that the dialog leading to the app's permission
 * settings has been offered once after a camera permission was denied.
 */
public class CameraPermissionHelper {

    private static boolean permissionRequested = false;

    public static boolean isPermissionRequested() {
        return permissionRequested;
    }

    public static void setPermissionRequested(boolean requested) {
        permissionRequested = requested;
    }
}
