/*
 * Stand-in for the WeChat Open SDK's WXAPIFactory as the app's WX entry activities name it
 * (com.wxsdk.open.api.openapi.PayApiFactory); no registry serves it.
 */
package com.wxsdk.open.api.openapi;

import android.content.Context;

public class PayApiFactory {

    public static PayApi create(Context context, String appId) {
        return new PayApi();
    }
}
