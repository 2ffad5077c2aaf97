/*
 * Stand-in for a request from WeChat to the app (the WeChat Open SDK's BaseReq), as the app's
 * WXEntryActivity/WXPayEntryActivity name it (com.wxsdk.open.api.model.Req); no registry serves it.
 */
package com.wxsdk.open.api.model;

public class Req {
}
