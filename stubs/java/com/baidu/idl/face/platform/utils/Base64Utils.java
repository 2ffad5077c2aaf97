/*
 * Stand-in for the Baidu face platform SDK's Base64 helper
 * (com.baidu.idl.face.platform.utils.Base64Utils), which no Maven registry serves.
 */
package com.baidu.idl.face.platform.utils;

import android.util.Base64;

public class Base64Utils {

    /** flags as in android.util.Base64. */
    public static byte[] decode(String text, int flags) {
        return Base64.decode(text, flags);
    }
}
