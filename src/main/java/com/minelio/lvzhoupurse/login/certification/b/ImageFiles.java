/*
 * Builds fixed front and back image paths inside the app's private files directory; nothing is
 * created or read here.
 */
package com.minelio.lvzhoupurse.login.certification.b;

import android.content.Context;

import java.io.File;

public class ImageFiles {
    public static File getFrontFile(Context context) {
        return new File(context.getFilesDir(), "front.jpg");
    }

    public static File getBackFile(Context context) {
        return new File(context.getFilesDir(), "back.jpg");
    }
}
