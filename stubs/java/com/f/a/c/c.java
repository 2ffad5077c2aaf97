/*
 * Stand-in for OkGo's FileCallback (com.lzy.okgo.callback.FileCallback), obfuscated com.f.a.c.c:
 * writes the body to destDir/destName (the name from the URL when none is given), reporting the
 * progress on the main thread. See com.f.a.c.a.
 */
package com.f.a.c;

import com.f.a.a_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class c extends a<File> {

    private final String destDir;
    private final String destName;

    public c(String destDir, String destName) {
        this.destDir = destDir;
        this.destName = destName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Exception {
        String name = destName;
        if (name == null || name.isEmpty()) {
            // With no name given, the file takes the last segment of the URL path as sent, still
            // percent-encoded, whereas OkGo first looks for a name in a Content-Disposition
            // header.
            String path = response.request().url().encodedPath();
            name = path.substring(path.lastIndexOf('/') + 1);
        }
        File dir = new File(destDir);
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File file = new File(dir, name);
        long total = response.body().contentLength();
        long done = 0;
        float reported = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                float fraction = total > 0 ? (float) done / total : 0;
                if (fraction - reported >= 0.01f || fraction >= 1f) {
                    reported = fraction;
                    final com.f.a.i.d progress = new com.f.a.i.d(fraction, total);
                    a_2.post(() -> b(progress));
                }
            }
        }
        return file;
    }
}
