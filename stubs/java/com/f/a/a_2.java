/*
 * Stand-in for OkGo (com.lzy.okgo.OkGo 3.x), which the app (myset/update/UpdateAppHttpHelper) uses
 * under the obfuscated names com.f.a.* and no Maven registry serves under those names:
 * a(String) = get, b(String) = post. Requests go over okhttp3 to the address that
 * com.zhy.http.okhttp.OkHttpUtils.resolve gives (the system property api.server, when set);
 * callbacks run on the main thread.
 */
package com.f.a;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;

public class a_2 {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <T> com.f.a.j.a_2<T> a(String url) {
        return new com.f.a.j.a_2<>(url);
    }

    public static <T> com.f.a.j.b<T> b(String url) {
        return new com.f.a.j.b<>(url);
    }

    public static OkHttpClient client() {
        return CLIENT;
    }

    /** Runs the task on the main thread. */
    public static void post(Runnable task) {
        MAIN.post(task);
    }
}
