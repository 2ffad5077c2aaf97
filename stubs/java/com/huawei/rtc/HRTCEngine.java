/*
 * Stand-in for Huawei RTC's HRTCEngine (com.huawei.rtc, the HRTC video SDK, not served by a Maven
 * registry). Video calls are a device/service matter: this engine sends no media; it keeps the room
 * it has joined. joinRoom answers 0 (joined) when the engine has a server address and app id and the
 * user has an id and a signature, 1 (invalid parameter) otherwise.
 */
package com.huawei.rtc;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.rtc.models.HRTCUserInfo;
import com.huawei.rtc.models.HRTCVideoEncParam;
import com.huawei.rtc.utils.HRTCEnums;

import java.util.List;

public class HRTCEngine {

    private String serverAddr;
    private String appId;
    private String roomId;

    private HRTCEngine() {
    }

    public static HRTCEngine create(Context context) {
        return new HRTCEngine();
    }

    /** The HRTC server and the app id that the app's backend handed out. */
    public void setServer(String serverAddr, String appId) {
        this.serverAddr = serverAddr;
        this.appId = appId;
    }

    public int setVideoEncParam(int maxBitrate, List<HRTCVideoEncParam> params) {
        return params == null || params.isEmpty() ? 1 : 0;
    }

    public int joinRoom(HRTCUserInfo userInfo, String roomId, HRTCEnums.HRTCMediaType mediaType) {
        if (TextUtils.isEmpty(serverAddr) || TextUtils.isEmpty(appId) || TextUtils.isEmpty(roomId)
                || userInfo == null || TextUtils.isEmpty(userInfo.getUserId()) || TextUtils.isEmpty(userInfo.getSignature()))
            return 1;
        this.roomId = roomId;
        return 0;
    }

    public int leaveRoom() {
        roomId = null;
        return 0;
    }

    /** The room joined, null when in none. */
    public String getRoomId() {
        return roomId;
    }
}
