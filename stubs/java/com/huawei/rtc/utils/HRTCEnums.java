/*
 * Stand-in for Huawei RTC's HRTCEnums (com.huawei.rtc.utils, the HRTC video SDK, not served by a
 * Maven registry): the constants the app names.
 */
package com.huawei.rtc.utils;

public class HRTCEnums {

    public enum HRTCMediaType {
        HRTC_MEDIA_TYPE_VIDEO
    }

    public enum HRTCStreamType {
        HRTC_STREAM_TYPE_HD
    }
}
