/*
 * Passes an image file to BitmapUtils.compressImageFile together with a new timestamped file in
 * the external cache directory, or in the internal cache when there is none. Returns the new
 * file's path if that file then exists and is not empty. Otherwise, or on any exception, returns
 * the input path.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;

import java.io.File;

import app.image.BitmapUtils;

/**
 * 网页上传前压缩选好的照片：长边不超过 1280、短边不超过 720，质量 80，存到缓存目录；压缩不了时用原图。
 */
public class ImageCompressUtil {

    public static String compress(String path, Context context) {
        File src = new File(path);
        File dst = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(),
                "upload_" + System.currentTimeMillis() + ".jpg");
        try {
            BitmapUtils.compressImageFile(src, dst, 1280, 720, 80);
            return dst.exists() && dst.length() > 0 ? dst.getAbsolutePath() : path;
        } catch (Exception e) {
            e.printStackTrace();
            return path;
        }
    }
}
