/*
 * Stand-in for the WeChat Open SDK's WXAPIFactory (com.tencent.mm.opensdk.openapi.WXAPIFactory),
 * imported by the app under the obfuscated name com.h.a.a.f.f: a(Context, String) = createWXAPI.
 */
package com.h.a.a.f;

import android.content.Context;

public class f {

    public static c a(Context context, String appId) {
        return new c(context);
    }
}
