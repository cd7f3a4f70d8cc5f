/*
 * Implements ImageEngine with Glide. Each method loads a Uri into an ImageView and shows the given
 * drawable both while loading and when loading fails. loadGifImage also requests the resource as
 * an animated GIF.
 */
package app.image.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talrevel.trade.util.ImageEngine;

public class GlideImageEngine implements ImageEngine {

    @Override
    public void loadGifImage(Context context, Drawable resource, ImageView imageView, Uri uri) {
        Glide.with(context)
            .load(uri)
            .asGif()
            .placeholder(resource)
            .error(resource)
            .into(imageView);
    }

    @Override
    public void loadImage(Context context, Drawable resource, ImageView thumbnailImgView, Uri uri) {
        Glide.with(context)
            .load(uri)
            .placeholder(resource)
            .error(resource)
            .into(thumbnailImgView);
    }
}
