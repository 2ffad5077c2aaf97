/*
 * Stand-in for a result from WeChat to the app (the WeChat Open SDK's BaseResp), as the app's
 * WXEntryActivity/WXPayEntryActivity name it (com.wxsdk.open.api.model.Resp); no registry serves it.
 * errCode: 0 paid, -1 failed, -2 cancelled by the user.
 */
package com.wxsdk.open.api.model;

public class Resp {

    public int errCode;
}
