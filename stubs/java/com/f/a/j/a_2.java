/*
 * Stand-in for OkGo's GetRequest (com.lzy.okgo.request.GetRequest), obfuscated com.f.a.j.a_2: the
 * params go into the query. See com.f.a.a_2.
 */
package com.f.a.j;

import com.f.a.j.a.d;

public class a_2<T> extends d<T, a_2<T>> {

    public a_2(String url) {
        super(url, false);
    }
}
