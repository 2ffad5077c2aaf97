/*
 * Stand-in for Huawei RTC's HRTCUserInfo (com.huawei.rtc.models, not served by a Maven registry):
 * who joins a room, with the signature the app's backend issued.
 */
package com.huawei.rtc.models;

public class HRTCUserInfo {

    private String userId;
    private String userName;
    private HRTCRoleType role;
    private String signature;
    private long ctime;

    public enum HRTCRoleType {
        HRTC_ROLE_TYPE_JOINER
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setRole(HRTCRoleType role) {
        this.role = role;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignature() {
        return signature;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }
}
