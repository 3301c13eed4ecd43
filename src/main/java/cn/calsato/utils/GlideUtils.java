/*
 * Wraps Glide image loading. Every call ties the request to the given context's lifecycle through
 * Glide.with, loads from a path, URL or resource, and puts the result straight into the view. A
 * later load into the same view replaces an earlier one that is still running.
 */
package cn.calsato.utils;

import android.content.Context;
import android.widget.ImageView;

import cn.calsato.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;

/**
 * Loads pictures into image views through Glide.
 */
public class GlideUtils {

    /**
     * Loads a picture from a file path or URL.
     */
    public static void loadImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }

    /**
     * Like loadImage, but the signature is part of the cache key, so a new signature (for example
     * the current time) loads the picture again instead of the cached one for the same URL.
     */
    public static void loadImage(Context context, String path, ImageView imageView, String signature) {
        // A signature that stays the same keeps normal caching; only a change of its text forces a
        // fresh load.
        Glide.with(context).load(path).signature(new ObjectKey(signature)).into(imageView);
    }

    /**
     * Shows the default product picture, for products that have no picture of their own.
     */
    public static void loadImagedefault(Context context, ImageView imageView) {
        // The picture is an app resource, so it is shown without any network access.
        Glide.with(context).load(R.mipmap.icon_default_good).into(imageView);
    }
}
