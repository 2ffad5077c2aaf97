/*
 * Stand-in for OkGo's Progress (com.lzy.okgo.model.Progress), obfuscated com.f.a.i.d: the fields
 * the app reads. See com.f.a.a_2.
 */
package com.f.a.i;

public class d {

    public float fraction;
    public long totalSize;

    public d(float fraction, long totalSize) {
        this.fraction = fraction;
        this.totalSize = totalSize;
    }
}
