/*
 * Holds application-wide static state that init must fill before the other members are used: the
 * application Context, the thread that called init (taken as the main thread), and two cache
 * directory paths built under StorageUtils' root directory. The directories are created during
 * init. It also wraps a Handler bound to the main Looper for posting and cancelling work, and
 * toggles full-screen window flags on an activity.
 */
package app.util2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import app.util2.storage.StorageUtils;

import java.io.File;

/**
 * App工具类
 */
public class AppContext {


    public static Context context;

    public static Thread mainThread;

    public static String cacheDir;

    public static String imageCacheDir;

    /**
     * Built at class load from the main Looper, so posted runnables always run on the main thread,
     * whichever thread posts them.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return context;
    }

    public static AssetManager getAssets() {
        // context is null until init runs, so this and getResources throw NullPointerException
        // before init.
        return context.getAssets();
    }

    public static String getImageCacheDir() {
        return imageCacheDir;
    }

    public static Resources getResources() {
        return context.getResources();
    }

    public static String getCacheDir() {
        return cacheDir;
    }

    /**
     * 必须调用,做全局变量初始化
     *
     * @param application
     */
    public static void init(Application application) {
        context = application;
        // isMainThread compares against this thread, so its answer holds only if init is called
        // from the main thread.
        mainThread = Thread.currentThread();
        createCacheDirs();
    }

    //创建缓存目录
    public static void createCacheDirs() {
        try {
            // Example: with root R and versionName 1.2, cacheDir becomes R/1.2 and imageCacheDir
            // becomes R/1.2/1.2.imageCache.
            cacheDir = StorageUtils.getRootDir(context)
                    + File.separator
                    + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

            imageCacheDir = cacheDir + File.separator
                    + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName
                    + ".imageCache";

        } catch (PackageManager.NameNotFoundException e) {
            // The exception is only printed; both paths keep their old values (null on the first
            // call), and new File(null) below then throws NullPointerException.
            e.printStackTrace();
        }
        File cacheDirFile = new File(cacheDir);
        if (!cacheDirFile.exists()) {
            // mkdir creates only the last path segment and its boolean result is ignored, so a
            // missing parent leaves the directory uncreated without any error.
            cacheDirFile.mkdir();
        }

        File imageCacheFile = new File(imageCacheDir);
        if (!imageCacheFile.exists()) {
            // imageCacheDir lies inside cacheDir, so this step depends on the one above having
            // created cacheDir.
            imageCacheFile.mkdir();
        }
    }


    public static boolean isMainThread() {
        return Thread.currentThread() == mainThread;
    }

    /**
     * 显示状态栏
     */
    public static void showStatusBar(Activity activity) {
        WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
        //清除全屏的标示（也就是添加状态栏）
        attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Clearing the bit with AND-NOT leaves every other window flag as it was.
        activity.getWindow().setAttributes(attr);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * <p>
     * 隐藏状态栏
     */
    public static void hideStatusBar(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void removeCallbacks(Runnable runnable) {
        if (runnable == null) {
            // A null argument clears every pending callback and message on the shared handler,
            // including ones posted by other callers.
            mainHandler.removeCallbacksAndMessages(null);
        } else {
            mainHandler.removeCallbacks(runnable);
        }
    }

    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

}
