/*
 * Stand-in for OkGo's Response<T> (com.lzy.okgo.model.Response), obfuscated com.f.a.i.e:
 * c() = body (null after an error). See com.f.a.a_2.
 */
package com.f.a.i;

public class e<T> {

    private final T body;

    public e(T body) {
        this.body = body;
    }

    public T c() {
        return body;
    }
}
