/*
 * Measures and empties the web_image_cache folder under the app's cache directory by walking it
 * recursively. Both public methods rebuild the path from the given Context on each call.
 */
package com.talrevel.stock.image.download;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/** 网页图片缓存（应用缓存目录下 web_image_cache）：大小与清除。 */
public class WebImageCache {

    private static File dir(Context context) {
        return new File(context.getCacheDir(), "web_image_cache");
    }

    public static String getCacheSize(Context context) {
        return Formatter.formatFileSize(context, size(dir(context)));
    }

    public static boolean clearCache(Context context) {
        delete(dir(context));
        return true;
    }

    static long size(File file) {
        // A missing folder is neither a file nor listable, so it sums to 0.
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    static void delete(File file) {
        // Children are deleted before their folder because File.delete only removes empty folders;
        // the last step also removes web_image_cache itself.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
