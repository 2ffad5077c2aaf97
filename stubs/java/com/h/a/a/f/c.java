/*
 * Stand-in for the WeChat Open SDK's IWXAPI (com.tencent.mm.opensdk.openapi.IWXAPI), which the app
 * imports under the obfuscated name com.h.a.a.f.c and no Maven registry serves under that name. Only
 * the members the app calls: a(String) = registerApp, b() = getWXAppSupportAPI. The WeChat client is
 * part of the device: its API level is reported only when a package com.tencent.mm is installed.
 */
package com.h.a.a.f;

import android.content.Context;
import android.content.pm.PackageManager;

public class c {

    /** The API level of a WeChat client that can pay (the SDK's Build.PAY_SUPPORTED_SDK_INT). */
    static final int PAY_SUPPORTED_SDK_INT = 570425345;

    private final Context context;

    c(Context context) {
        this.context = context;
    }

    /** registerApp: always accepted. */
    public boolean a(String appId) {
        return true;
    }

    /** getWXAppSupportAPI: 0 when no WeChat client is installed. */
    public int b() {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return PAY_SUPPORTED_SDK_INT;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
