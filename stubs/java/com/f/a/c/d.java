/*
 * Stand-in for OkGo's StringCallback (com.lzy.okgo.callback.StringCallback), obfuscated
 * com.f.a.c.d: the body as text. See com.f.a.c.a.
 */
package com.f.a.c;

public abstract class d extends a<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Exception {
        return response.body() == null ? null : response.body().string();
    }
}
