/*
 * Empties the internal and external cache directories of the app while keeping both directories in
 * place.
 */
package com.talrevel.stock.tool;

import android.content.Context;

import java.io.File;

/** 清除缓存：应用内部与外部缓存目录下的文件。 */
public class AppDataCleaner {

    public static void clean(Context context) {
        clear(context.getCacheDir());
        clear(context.getExternalCacheDir());
    }

    private static void clear(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are emptied first because File.delete fails on a directory that still
                // has entries.
                clear(child);
                child.delete();
            }
        }
    }
}
