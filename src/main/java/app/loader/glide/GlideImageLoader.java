/*
 * Implements ImageLoader with Glide. Each method starts a request for the given context and uri,
 * fixes the decode size with override, and shows the result in the given ImageView. loadImage and
 * loadGif load at high priority into a width by height box. The two cropped methods build the same
 * square, center-cropped bitmap request and show holder while it loads.
 */
package app.loader.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import app.loader.ImageLoader;

public class GlideImageLoader implements ImageLoader {
    /**
     * 载入图片
     *
     * @param context         上下文
     * @param width           图片宽度
     * @param height          图片高度
     */
    @Override
    public void loadImage(final Context context, final int width, final int height, final ImageView imageView, final Uri uri) {
        Glide.with(context)
                .load(uri)
                .override(width, height)
                .priority(Priority.HIGH)
                .fitCenter()
                .into(imageView);
    }

    @Override
    public void loadGif(final Context context, final int width, final int height, final ImageView imageView, final Uri uri) {
        Glide.with(context)
                .load(uri)
                .asGif()
                .override(width, height)
                .priority(Priority.HIGH)
                .into(imageView);
    }
    /**
     * 裁切载入Bitmap
     *
     * @param context  Context
     * @param imageView ImageView
     */
    @Override
    public void loadCroppedBitmap(final Context context, final int size, Drawable holder, final ImageView imageView, final Uri uri) {
        // centerCrop scales the image so its shorter side fills the size square and trims the
        // rest; for example, size 100 and a 400×200 image give 200×100, and then the middle
        // 100×100 is kept.
        Glide.with(context)
                .load(uri)
                .asBitmap()
                .placeholder(holder)
                .override(size, size)
                .centerCrop()
                .into(imageView);
    }
    /**
     * 裁切载入Bitmap
     *
     * @param context  Context
     * @param imageView ImageView
     */
    @Override
    public void loadCroppedBitmapWithPlaceholder(final Context context, final int size, Drawable holder, final ImageView imageView, final Uri uri) {
        Glide.with(context)
                .load(uri)
                .asBitmap()
                .placeholder(holder)
                .override(size, size)
                .centerCrop()
                .into(imageView);
    }
    /**
     * 支持Gif
     *
     * @return Boolean
     */
    @Override
    public boolean supportsGif() {
        // Returning true tells callers that loadGif may be used for GIF content.
        return true;
    }
}
