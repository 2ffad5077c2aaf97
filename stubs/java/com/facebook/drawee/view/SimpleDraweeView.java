/*
 * Stand-in for Fresco's com.facebook.drawee.view.SimpleDraweeView (com.facebook.fresco:fresco).
 * Fresco 1.13.0 (the last release on the support library) is served by Maven Central, but it
 * cannot run under Robolectric: Fresco.initialize() calls SoLoader.init(), which throws a
 * NullPointerException in ApplicationSoSource because there is no native library directory on the
 * JVM, and SimpleDraweeView refuses to work without that initialisation. Only the members the app
 * calls are here: an ImageView whose setImageURI(String) loads the picture with Glide.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class SimpleDraweeView extends ImageView {

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the picture at uriString: a web address is fetched in the background. */
    public void setImageURI(String uriString) {
        if (uriString == null || uriString.length() == 0) {
            setImageDrawable(null);
        } else if (uriString.startsWith("http://") || uriString.startsWith("https://")) {
            Glide.with(getContext().getApplicationContext()).load(uriString).into(this);
        } else {
            setImageURI(Uri.parse(uriString));
        }
    }
}
