/*
 * Stand-in for the WeChat Open SDK's IWXAPIEventHandler, as the app names it
 * (com.wxsdk.open.api.openapi.ApiEventHandler); no registry serves it.
 */
package com.wxsdk.open.api.openapi;

import com.wxsdk.open.api.model.Req;
import com.wxsdk.open.api.model.Resp;

public interface ApiEventHandler {

    void onReq(Req req);

    void onResp(Resp resp);
}
