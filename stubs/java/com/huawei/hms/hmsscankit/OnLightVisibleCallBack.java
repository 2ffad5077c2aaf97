/*
 * Stand-in for Huawei HMS Scan Kit's OnLightVisibleCallBack (com.huawei.hms.hmsscankit, not served by
 * a Maven registry): whether the flashlight button should show (the stand-in camera never asks).
 */
package com.huawei.hms.hmsscankit;

public interface OnLightVisibleCallBack {

    void onVisibleChanged(boolean visible);
}
