package com.minelio.lvzhoupurse.util.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Where the app keeps the photos it takes, and the smaller copies it uploads. The directories are
 * under the app's files directory, which the FileProvider (authority "com.minelio.lvzhoupurse")
 * shares with the camera and crop apps.
 */
public class AppFileStorage {

    /** Longest side, in pixels, of an uploaded copy. */
    private static final int MAX_SIDE = 1280;

    /** Directory for photos being taken or cropped; created when missing. */
    public static File getStorageDir(Context context) {
        File dir = new File(context.getFilesDir(), "photo");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Directory for the user's avatar. The caller creates it. */
    public static File getAvatarDir(Context context) {
        return new File(context.getFilesDir(), "avatar");
    }

    /**
     * A JPEG copy of the picture at path, scaled down to at most MAX_SIDE pixels a side, in the
     * cache directory. When the picture cannot be read as an image, the original file is returned.
     */
    public static File compressImage(Context context, String path) {
        File source = new File(path);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (bounds.outWidth / sample > MAX_SIDE || bounds.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return source;
        }
        File target = new File(context.getCacheDir(), "upload-" + source.getName());
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return target;
        } catch (IOException e) {
            e.printStackTrace();
            return source;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
