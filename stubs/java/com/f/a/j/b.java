/*
 * Stand-in for OkGo's PostRequest (com.lzy.okgo.request.PostRequest), obfuscated com.f.a.j.b: the
 * params go into a form body. See com.f.a.a_2.
 */
package com.f.a.j;

import com.f.a.j.a.d;

public class b<T> extends d<T, b<T>> {

    public b(String url) {
        super(url, true);
    }
}
