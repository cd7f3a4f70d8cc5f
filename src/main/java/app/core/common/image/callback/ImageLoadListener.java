/*
 * Two outcomes: a failure carrying no detail, or the loaded Bitmap.
 */
package app.core.common.image.callback;

import android.graphics.Bitmap;

/** Result of ImageLoader.loadBitmap. */
public interface ImageLoadListener {
    void onLoadFailed();

    void onLoadSuccess(Bitmap bitmap);
}
