/*
 * Converts between drawables, bitmaps and PNG bytes: a drawable is rendered into a bitmap, a
 * bitmap is compressed into a byte array, and a bitmap is wrapped back into a drawable with the
 * context's resources.
 */
package app.base.common.ext.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class BitmapKt {
    public static final Bitmap toBitmap(Drawable drawable) {
        // A BitmapDrawable returns the bitmap it already holds. Other drawables are drawn at their
        // intrinsic size, so one with no intrinsic size (reported as -1) makes createBitmap throw.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            // Opaque drawables get RGB_565 with no alpha, and all others get ARGB_8888.
            Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
            Bitmap bitmap = Bitmap.createBitmap(w, h, config);
            Canvas canvas = new Canvas(bitmap);
            // Bounds must be set for draw() to fill the bitmap, and this changes the drawable's
            // own bounds.
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
            return bitmap;
        }
    }

    public static final byte[] toByteArray(Bitmap bitmap) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        byte[] result = os.toByteArray();
        os.close();
        return result;
    }

    public static final Drawable toDrawable(Bitmap bitmap, Context context) {
        // Passing the context's resources gives the drawable the display density.
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
