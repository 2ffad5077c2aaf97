package com.minelio.lvzhoupurse.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs the form parameters of a request into the headers sign, channel and timestamp.
 * <p>
 * The signature: the parameters sorted by name as "k1=v1&k2=v2&...&" (a null value counts as ""),
 * then "channel=CHANNEL&timestamp=TIMESTAMP&" and the secret; sign is the MD5 of that text's UTF-8
 * bytes in upper-case hex. The backend's real scheme and secret are not known; SECRET is a
 * placeholder.
 */
public class RequestSigner {

    public static final String CHANNEL = "cha01";
    private static final String SECRET = "HEADER_SIGN_SECRET_PLACEHOLDER";

    /** The headers for a request that sends exactly these params (sign them after every value is in). */
    public static Map<String, String> sign(Map<String, String> params) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, String> headers = new TreeMap<>();
        headers.put("sign", sign(params, CHANNEL, timestamp));
        headers.put("channel", CHANNEL);
        headers.put("timestamp", timestamp);
        return headers;
    }

    public static String sign(Map<String, String> params, String channel, String timestamp) {
        StringBuilder text = new StringBuilder();
        if (params != null)
            for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet())
                text.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue()).append('&');
        text.append("channel=").append(channel).append("&timestamp=").append(timestamp).append('&').append(SECRET);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
