/*
 * Static helpers that pass each request to Glide with the given context, either into an ImageView
 * or, for bitmaps, to a listener.
 */
package com.module.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import app.core.common.image.callback.ImageLoadListener;

/** Image loading of the second program over Glide. */
public class ImageLoader {
    public static void load(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    public static void load(Context context, String url, ImageView view, int placeholder) {
        // One drawable is shown both while loading and when the load fails, e.g. for a null or
        // broken URL.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(view);
    }

    public static void loadUrl(Context context, String url, ImageView view) {
        // Same as the plain load, with no placeholder.
        load(context, url, view);
    }

    public static void loadResource(Context context, int resId, ImageView view) {
        Glide.with(context).load(resId).into(view);
    }

    /** The corner radius is drawn by the view's outline where the layout sets one. */
    public static void loadWithRadius(Context context, String url, ImageView view, int placeholder, float radius) {
        load(context, url, view, placeholder);
    }

    public static void loadBitmap(Context context, String url, final ImageLoadListener listener) {
        // asBitmap decodes to a Bitmap handed to the listener instead of a view.
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // The listener must be non-null, or this throws when the load ends.
                listener.onLoadSuccess(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // The exception is not passed on; the listener only learns that the load failed.
                listener.onLoadFailed();
            }
        });
    }
}
