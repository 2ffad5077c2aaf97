/*
 * Stand-in for the WeChat Open SDK's IWXAPI as the app's WX entry activities name it
 * (com.wxsdk.open.api.openapi.PayApi); no registry serves it. handleIntent reads the result that the
 * pay stand-in (com.c.a.a.b, UMS) put into the intent that started the entry activity.
 */
package com.wxsdk.open.api.openapi;

import android.content.Intent;

import com.wxsdk.open.api.model.Resp;

public class PayApi {

    /** The intent extra holding a payment result's errCode. */
    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

    PayApi() {
    }

    /** Hands the result carried by the intent to the handler; false (no call) when it carries none. */
    public boolean handleIntent(Intent intent, ApiEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) return false;
        Resp resp = new Resp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
        handler.onResp(resp);
        return true;
    }
}
