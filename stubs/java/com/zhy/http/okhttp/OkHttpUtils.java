// Stand-in for okhttputils (com.zhy:okhttputils), which no registry serves: only the members the app uses,
// over okhttp3. Callbacks run on the main thread. The system property "api.server" (e.g.
// http://127.0.0.1:PORT), when set, sends a request for https://HOST/PATH to ${api.server}/HOST/PATH.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final OkHttpUtils INSTANCE = new OkHttpUtils();

    public static OkHttpUtils getInstance() {
        return INSTANCE;
    }

    /** Cancels the requests sent or waiting with this tag; their callbacks then get onError. */
    public void cancelTag(Object tag) {
        for (Call call : CLIENT.dispatcher().queuedCalls())
            if (tag.equals(call.request().tag())) call.cancel();
        for (Call call : CLIENT.dispatcher().runningCalls())
            if (tag.equals(call.request().tag())) call.cancel();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /** The address a request goes to: with "api.server" set, scheme://HOST/PATH becomes ${api.server}/HOST/PATH. */
    public static String resolve(String url) {
        String server = System.getProperty("api.server");
        if (server == null || server.isEmpty() || url == null) return url;
        int i = url.indexOf("://");
        return i < 0 ? url : server + "/" + url.substring(i + 3);
    }

    /**
     * Unlike okhttputils, which replaces a null callback with a default one before sending, this
     * stub uses the callback exactly as given.
     */
    public static void execute(Request request, long connTimeOut, long readTimeOut, final Callback callback, final int id) {
        OkHttpClient client = CLIENT;
        if (connTimeOut > 0 || readTimeOut > 0) {
            OkHttpClient.Builder b = CLIENT.newBuilder();
            if (connTimeOut > 0) b.connectTimeout(connTimeOut, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (readTimeOut > 0) b.readTimeout(readTimeOut, java.util.concurrent.TimeUnit.MILLISECONDS);
            client = b.build();
        }
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                fail(main, call, e, callback, id);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // okhttputils first checks call.isCanceled() and reports a cancelled call
                    // through onError with "Canceled!" before looking at the status code. This
                    // stub has no such check, so a cancelled call whose response has already
                    // arrived is still parsed and delivered.
                    if (!response.isSuccessful()) {
                        fail(main, call, new IOException("request failed , reponse's code is : " + response.code()), callback, id);
                        return;
                    }
                    final Object o = callback.parseNetworkResponse(response, id);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(o, id);
                        }
                    });
                } catch (Exception e) {
                    fail(main, call, e, callback, id);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void fail(Handler main, final Call call, final Exception e, final Callback callback, final int id) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }
}
