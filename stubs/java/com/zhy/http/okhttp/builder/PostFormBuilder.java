// Stand-in for okhttputils' PostFormBuilder (com.zhy:okhttputils, no registry serves it): a form POST
// (multipart once a file is added).
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder {

    private String url;
    private Map<String, String> headers;
    private Map<String, String> params;
    private Object tag;
    private final List<Object[]> files = new ArrayList<>(); // {name, filename, File}

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostFormBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public PostFormBuilder addParams(String key, String val) {
        if (params == null) params = new LinkedHashMap<>();
        params.put(key, val);
        return this;
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new Object[]{name, filename, file});
        return this;
    }

    /** A null parameter value is sent as "", a null header value is left out. */
    public RequestCall build() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null)
                for (Map.Entry<String, String> e : params.entrySet())
                    form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            body = form.build();
        } else {
            MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null)
                for (Map.Entry<String, String> e : params.entrySet())
                    multi.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
            // Each file part is sent as application/octet-stream in this stub, unlike okhttputils,
            // which guesses the type from the file name.
            for (Object[] f : files)
                multi.addFormDataPart((String) f[0], (String) f[1],
                        RequestBody.create(MediaType.parse("application/octet-stream"), (File) f[2]));
            body = multi.build();
        }
        Request.Builder request = new Request.Builder().url(OkHttpUtils.resolve(url)).post(body).tag(tag);
        if (headers != null)
            for (Map.Entry<String, String> e : headers.entrySet())
                if (e.getValue() != null) request.addHeader(e.getKey(), e.getValue());
        return new RequestCall(request.build());
    }
}
