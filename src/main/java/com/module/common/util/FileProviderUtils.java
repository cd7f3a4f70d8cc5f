/*
 * Builds content Uris for files through the androidx FileProvider, with an authority made of the
 * app's package name plus ".fileprovider". A provider with that authority must be declared, and
 * the file must lie under one of its configured paths.
 */
package com.module.common.util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.util2.AppContext;

import java.io.File;

public class FileProviderUtils {

    /**
     * This is an empty subclass, so it behaves exactly like FileProvider.
     */
    public static class LshFileProvider extends FileProvider {
    }

    public static Context getAppContext() {
        return AppContext.getContext();
    }

    /**
     * 文件提供器authority
     */
    public static String getFileProviderAuthority() {
        return getAppContext().getPackageName() + ".fileprovider";
    }

    /**
     * 获取文件提供器生成的 Uri
     */
    public static Uri getUriForFile(File file) {
        return FileProvider.getUriForFile(getAppContext(), getFileProviderAuthority(), file);
    }
}
