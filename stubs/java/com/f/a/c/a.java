/*
 * Stand-in for OkGo's callback (com.lzy.okgo.callback.AbsCallback<T>), here com.f.a.c.a, base of the
 * obfuscated StringCallback com.f.a.c.d and FileCallback com.f.a.c.c. Obfuscated members as the app
 * overrides them: a(request) = onStart, c(response) = onSuccess, b(response) = onError,
 * b(progress) = downloadProgress. Only the start is called on the caller's thread; the rest on the
 * main thread.
 */
package com.f.a.c;

import com.f.a.i.e;
import com.f.a.j.a.d;

@SuppressWarnings("rawtypes")
public abstract class a<T> {

    public void a(d<T, ? extends d> request) {
    }

    public abstract void c(e<T> response);

    public void b(e<T> response) {
    }

    public void b(com.f.a.i.d progress) {
    }

    /** Turns the HTTP answer into the body (called off the main thread). */
    public abstract T convertResponse(okhttp3.Response response) throws Exception;
}
