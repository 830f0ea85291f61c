/*
 * A lazily made singleton with no state of its own. loadImage skips a null ImageView and otherwise
 * lets Glide fetch the URL into it.
 */
package com.zenletec.wd.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads images from URLs with Glide.
 */
public final class GlideEngine {
    private static GlideEngine instance;

    private GlideEngine() {
    }

    /**
     * Returns the same instance on every call after the first.
     */
    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    public void loadImage(Context context, String url, ImageView imageView) {
        if (imageView != null) {
            Glide.with(context).load(url).into(imageView);
        }
    }
}
