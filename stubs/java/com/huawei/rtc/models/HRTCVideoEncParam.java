/*
 * Stand-in for Huawei RTC's HRTCVideoEncParam (com.huawei.rtc.models, not served by a Maven
 * registry): a video encoding setting for one stream type.
 */
package com.huawei.rtc.models;

import com.huawei.rtc.utils.HRTCEnums;

public class HRTCVideoEncParam {

    private final HRTCEnums.HRTCStreamType streamType;

    public HRTCVideoEncParam(HRTCEnums.HRTCStreamType streamType) {
        this.streamType = streamType;
    }
}
