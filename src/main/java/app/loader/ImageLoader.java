package app.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * The picker loads images through this interface. The instance in use comes from
 * PickerConfig.getImageLoader and is GlideImageLoader unless replaced. supportsGif tells callers
 * whether loadGif can be used.
 */
public interface ImageLoader {
    /**
     * 载入图片
     *
     * @param context Context
     * @param width   Int
     * @param height  Int
     */
    void loadImage(Context context, int width, int height, ImageView imageView, Uri uri);
    /**
     * 支持Gif
     *
     * @return Boolean
     */
    boolean supportsGif();
    /**
     * 载入Gif
     *
     * @param context Context
     * @param width   Int
     * @param height  Int
     */
    void loadGif(Context context, int width, int height, ImageView imageView, Uri uri);
    /**
     * 裁切载入Bitmap
     *
     * @param context  Context
     * @param size     Int
     * @param holder   Drawable
     * @param imageView ImageView
     * @param uri      Uri
     */
    void loadCroppedBitmap(Context context, int size, Drawable holder, ImageView imageView, Uri uri);
    /**
     * 裁切载入Bitmap
     *
     * @param context  Context
     * @param size     Int
     * @param holder   Drawable
     * @param imageView ImageView
     * @param uri      Uri
     */
    void loadCroppedBitmapWithPlaceholder(Context context, int size, Drawable holder, ImageView imageView, Uri uri);
}
