/*
 * Stand-in for OkGo's request base (com.lzy.okgo.request.base.Request<T, R>), obfuscated
 * com.f.a.j.a.d: url, query/form params, headers, execute(callback). See com.f.a.a_2.
 */
package com.f.a.j.a;

import com.f.a.a_2;
import com.f.a.i.e;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class d<T, R extends d> {

    private final String url;
    private final boolean post;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();

    protected d(String url, boolean post) {
        this.url = url;
        this.post = post;
    }

    public R params(Map<String, String> params) {
        if (params != null) this.params.putAll(params);
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    /** Sends the request: the callback's start now, then its success or error on the main thread. */
    public void execute(com.f.a.c.a<?> callback) {
        final com.f.a.c.a cb = callback;
        cb.a(this);
        Request.Builder request = new Request.Builder();
        String address = OkHttpUtils.resolve(url);
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> p : params.entrySet())
                form.add(p.getKey(), p.getValue() == null ? "" : p.getValue());
            request.url(address).post(form.build());
        } else {
            HttpUrl parsed = HttpUrl.parse(address);
            if (parsed == null) {
                a_2.post(() -> cb.b(new e(null)));
                return;
            }
            HttpUrl.Builder query = parsed.newBuilder();
            for (Map.Entry<String, String> p : params.entrySet())
                query.addQueryParameter(p.getKey(), p.getValue());
            request.url(query.build());
        }
        for (Map.Entry<String, String> h : headers.entrySet())
            if (h.getValue() != null) request.addHeader(h.getKey(), h.getValue());
        a_2.client().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException ex) {
                a_2.post(() -> cb.b(new e(null)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    final Object body = cb.convertResponse(response);
                    a_2.post(() -> cb.c(new e(body)));
                } catch (Throwable ex) {
                    // Every failure, whether transport, HTTP status or conversion, reaches the
                    // error callback as a response with a null body and no exception, whereas
                    // OkGo's error Response carries the Throwable.
                    a_2.post(() -> cb.b(new e(null)));
                } finally {
                    response.close();
                }
            }
        });
    }
}
