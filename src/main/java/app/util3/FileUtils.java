package app.util3;

import android.content.Context;

import java.io.File;

/**
 * File helpers of the second program's network layer.
 */
public class FileUtils {

    /**
     * The app's cache directory: the external one when it is mounted, otherwise the internal one.
     */
    public static File getCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }
}
