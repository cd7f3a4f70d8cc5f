package app.base.common.ext.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class BitmapKt {
    public static final Bitmap toBitmap(Drawable $this$toBitmap) {
        if ($this$toBitmap instanceof BitmapDrawable) {
            // Returns the drawable's backing bitmap rather than drawing a new one.
            return ((BitmapDrawable) $this$toBitmap).getBitmap();
        } else {
            int w = $this$toBitmap.getIntrinsicWidth();
            int h = $this$toBitmap.getIntrinsicHeight();
            // -1 is PixelFormat.OPAQUE: opaque drawables get RGB_565 with no alpha, and all others
            // get ARGB_8888.
            Bitmap.Config config = $this$toBitmap.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
            // createBitmap throws when width or height is 0 or less, for example for a drawable
            // without an intrinsic size.
            Bitmap bitmap = Bitmap.createBitmap(w, h, config);
            Canvas canvas = new Canvas(bitmap);
            $this$toBitmap.setBounds(0, 0, w, h);
            $this$toBitmap.draw(canvas);
            return bitmap;
        }
    }

    public static final byte[] toByteArray(Bitmap $this$toByteArray) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value is ignored.
        $this$toByteArray.compress(Bitmap.CompressFormat.PNG, 100, os);
        byte[] result = os.toByteArray();
        os.close();
        return result;
    }

    public static final Drawable toDrawable(Bitmap $this$toDrawable, Context context) {
        return new BitmapDrawable(context.getResources(), $this$toDrawable);
    }
}
