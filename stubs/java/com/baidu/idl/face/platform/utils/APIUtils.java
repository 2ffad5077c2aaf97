/*
 * Stand-in for the Baidu face platform SDK's version checks
 * (com.baidu.idl.face.platform.utils.APIUtils), which no Maven registry serves.
 */
package com.baidu.idl.face.platform.utils;

import android.os.Build;

public class APIUtils {

    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }
}
