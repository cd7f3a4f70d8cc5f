/*
 * Stateless file helpers: a storage root, null-tolerant path checks, file creation, quiet closing,
 * file Uris that switch to a FileProvider on Android 7.0 and later, and posting script to an X5
 * WebView. getBaseDir and getStoragePath both return AppPaths.ROOT_DIR.
 */
package app.image;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.tencent.smtt.sdk.WebView;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

import app.config.AppPaths;

/**
 * 开户 H5 流程的文件工具：外部存储根目录、建文件、按路径取文件、FileProvider 的 Uri，以及在 X5 页面里执行 JS。
 */
public class FileUtil2 {

    /** 外部存储根目录（未挂载时为数据目录） */
    public static String getRootPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return Environment.getDataDirectory().getAbsolutePath();
    }

    /** 本流程的文件目录：根目录下的 APP_FOLDER */
    public static String getBaseDir() {
        return AppPaths.ROOT_DIR;
    }

    public static String getStoragePath() {
        return getBaseDir();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static File getFileByPath(String path) {
        // A null, empty or spaces-only path gives null instead of a File.
        return path == null || path.trim().isEmpty() ? null : new File(path);
    }

    /** 文件已在则 true；否则建好上级目录并新建文件 */
    public static boolean createOrExistsFile(File file) {
        if (file == null) {
            return false;
        }
        // An existing directory at this path gives false, not true.
        if (file.exists()) {
            return file.isFile();
        }
        File parent = file.getParentFile();
        // mkdirs runs only for a missing parent, and if it fails no file is created.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            // createNewFile also returns false when the file appeared in the meantime.
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        // Each IOException is swallowed per item, so the later closeables are still closed.
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** 7.0 起经 FileProvider（authority：包名 + ".fileprovider"），之前为 file:// */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // If no FileProvider is registered with this authority, getUriForFile throws.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /** 在页面的主线程执行一段 JS（"javascript:" 前缀可有可无） */
    public static void executeJs(final WebView webView, final String js) {
        if (webView == null || js == null) {
            return;
        }
        // Only a leading prefix is cut, because evaluateJavascript takes bare script.
        final String script = js.startsWith("javascript:") ? js.substring("javascript:".length()) : js;
        // Posting lets callers on any thread use this, and the null callback discards the script's
        // result.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }
}
