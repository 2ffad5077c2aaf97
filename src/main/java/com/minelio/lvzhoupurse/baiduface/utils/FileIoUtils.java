/*
 * Reads a whole file into memory by copying it through a fixed 8 KB buffer into a growing
 * in-memory stream, then returns the bytes.
 */
package com.minelio.lvzhoupurse.baiduface.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads the face image files. */
public class FileIoUtils {

    public static byte[] readBytes(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            // The file is closed even when a read throws, and that exception still reaches the
            // caller.
            in.close();
        }
        return out.toByteArray();
    }
}
