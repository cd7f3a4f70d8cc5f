package com.bramevan.library.utils;

import android.content.Context;

import java.io.File;

/** The app's cache folder: the external one when it is there, else the internal one. */
public class CacheUtils {
    public static File getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }
}
