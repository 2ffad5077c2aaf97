package com.minelio.lvzhoupurse.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encoding of single request values.
 */
public class CipherUtil {

    /**
     * Encodes a form value before it is signed and sent: the UTF-8 bytes in URL-safe Base64 with no
     * padding and no line breaks, so the result can also go into a URL as it is. null and "" give "".
     * The backend's own format is not known; encrypt uses the same reversible scheme.
     */
    public static class ParamEncoder {

        public static String encode(String value) {
            if (value == null || value.isEmpty()) return "";
            return Base64.encodeToString(value.getBytes(Charset.forName("UTF-8")),
                    Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        }

        public static String encrypt(String value) {
            return encode(value);
        }
    }
}
