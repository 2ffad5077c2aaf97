/*
 * Implements the update library's HttpManager interface by forwarding its GET, POST and download
 * calls to the request builders and callbacks imported above. Each callback override passes the
 * response's c() value to onResponse, and each b(response) override reports the fixed message "异常"
 * through onError after calling super. asyncPost also attaches a signature, the channel "cha01"
 * and a timestamp as headers. download forwards start and progress events to onBefore and
 * onProgress.
 */
package com.minelio.lvzhoupurse.myset.update;

import com.f.a.c.c;
import com.f.a.c.d;
import com.f.a.i.e;
import com.vector.update_app.HttpManager;
import com.minelio.lvzhoupurse.util.RequestSigner;

import java.io.File;
import java.util.Map;

/**
 * 版本更新使用的网络请求工具
 */
public class UpdateAppHttpHelper implements HttpManager {

    @Override
    public void asyncGet(String url, Map<String, String> params, final HttpManager.Callback callback) {
        ((com.f.a.j.a_2)com.f.a.a_2.a(url)
                .params(params))
                .execute(new d() {
                    @Override
                    public void c(e<String> response) {
                        //网络请求正常
                        callback.onResponse(response.c());
                    }

                    @Override
                    public void b(e<String> response) {
                        super.b(response);
                        callback.onError("异常");
                    }
                });
    }

    @Override
    public void asyncPost(String url, Map<String, String> params, final HttpManager.Callback callback) {
        // The current time in milliseconds as a decimal string. The same value is signed and sent
        // in the timestamp header, so the two always match.
        String timestamp = String.valueOf((long) System.currentTimeMillis());
        // Signs the params together with the channel and timestamp that are also sent as headers
        // below.
        String sign = RequestSigner.sign(params,"cha01",timestamp);
        ((com.f.a.j.b)((com.f.a.j.b)((com.f.a.j.b)((com.f.a.j.b)com.f.a.a_2.b(url).
                headers("sign",sign)).headers("channel","cha01")).
                headers("timestamp",timestamp)).params(params))
                .execute(new d() {
                    @Override
                    public void c(e<String> response) {
                        //网络请求正常
                        callback.onResponse(response.c());
                    }

                    @Override
                    public void b(e<String> response) {
                        super.b(response);
                        callback.onError("异常");
                    }
                });
    }

    @Override
    public void download(String url, String fileDir, String fileName, final HttpManager.FileCallback callback) {
        // fileDir and fileName go to the callback's constructor, which decides where the
        // downloaded file is written.
        com.f.a.a_2.a(url).execute(new c(fileDir, fileName) {
            @Override
            public void c(e<File> response) {
                // 网络请求正常
                callback.onResponse(response.c());
            }

            @Override
            public void a(com.f.a.j.a.d<File, ? extends com.f.a.j.a.d> request) {
                // super.a runs before onBefore is reported to the update library.
                super.a(request);
                //开始
                callback.onBefore();
            }

            @Override
            public void b(e<File> response) {
                super.b(response);
                callback.onError("异常");
            }

            @Override
            public void b(com.f.a.i.d progress) {
                // super.b runs first; then the fraction and total size from the progress object
                // are passed straight to the update library.
                super.b(progress);
                //进度条
                callback.onProgress(progress.fraction, progress.totalSize);
            }
        });
    }

}
