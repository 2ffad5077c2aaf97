/*
 * Billing stand-in for China UMS's UnifyPayPlugin, which the app uses under the obfuscated name
 * com.c.a.a.b and no Maven registry serves: a(Context) = getInstance, a(c) = sendPayRequest.
 * A payment through WeChat (channel "01") ends, as with the real plugin, in the app's
 * wxapi.WXPayEntryActivity, started with the result that its PayApi.handleIntent hands to onResp.
 * The result is UNPAID (errCode -2, cancelled) unless a test has called answerPaid(true).
 */
package com.c.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.wxsdk.open.api.openapi.PayApi;

public class b {

    private static boolean paid;
    private final Context context;

    private b(Context context) {
        this.context = context;
    }

    /** Test hook (no app code calls it): true makes the following payments answer paid (errCode 0). */
    public static void answerPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    public static b a(Context context) {
        return new b(context);
    }

    /** Sends the request; a request without channel or pay data fails (errCode -1). */
    public void a(c request) {
        int errCode = TextUtils.isEmpty(request.a) || TextUtils.isEmpty(request.b) ? -1 : paid ? 0 : -2;
        Intent intent = new Intent();
        intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
        intent.putExtra(PayApi.EXTRA_ERR_CODE, errCode);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
