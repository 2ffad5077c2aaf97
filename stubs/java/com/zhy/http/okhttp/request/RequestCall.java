// Stand-in for okhttputils' RequestCall (com.zhy:okhttputils, no registry serves it).
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Request;

public class RequestCall {

    private final Request request;
    private long connTimeOut, readTimeOut;

    public RequestCall(Request request) {
        this.request = request;
    }

    public RequestCall connTimeOut(long millis) {
        connTimeOut = millis;
        return this;
    }

    public RequestCall readTimeOut(long millis) {
        readTimeOut = millis;
        return this;
    }

    /** Sends the request; the callback runs on the main thread. */
    public void execute(Callback callback) {
        OkHttpUtils.execute(request, connTimeOut, readTimeOut, callback, 0);
    }
}
