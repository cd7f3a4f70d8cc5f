package com.talrevel.stock.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Decodes picked or shot pictures from a file path, scaled down by a power-of-two sample size, and
 * encodes them as JPEG for upload.
 */
public class BitmapLoader {
    /** Longest side of a picture prepared for upload. */
    private static final int UPLOAD_SIZE = 1280;

    /** Decodes the file so that its longer side is about maxSize pixels (never scaled up). */
    public static Bitmap loadScaledBitmap(String path, int maxSize) {
        if (path == null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (longer / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap loadBitmap(String path) {
        return loadScaledBitmap(path, UPLOAD_SIZE);
    }

    public static byte[] toBytes(Bitmap bitmap) {
        if (bitmap == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}
