package com.minelio.lvzhoupurse.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes bitmaps as PNG files into the app's pictures directory. */
public class BitmapSaver {

    private final Context context;

    /** Only keeps the context: it may be made before the activity's onCreate. */
    public BitmapSaver(Context context) {
        this.context = context;
    }

    /** Writes bitmap to fileName and returns the file's absolute path. */
    public String save(String fileName, Bitmap bitmap) throws IOException {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, fileName);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }
}
