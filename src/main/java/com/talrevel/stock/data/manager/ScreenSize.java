/*
 * Collects screen, app version, device and channel details into static fields during init, and the
 * rest of the app reads them without a Context. appContext is the context used by
 * MarketTypeResolver.moveToStock and PageNavigator.logEvent. Each init call also issues a new
 * sessionId. The dp helpers convert with the given context's density and round to the nearest
 * pixel, and isAppForeground checks how important this package's process is.
 */
package com.talrevel.stock.data.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.List;
import java.util.UUID;

/**
 * 屏幕、设备与本次会话信息（启动页 init 时填充）
 */
public class ScreenSize {
    public static int width;
    public static int screenWidth;
    public static int height;
    public static int screenHeight;
    public static float density = 1.0F;
    public static int fontSize = 16;
    public static String sizeCode;
    public static String version;
    public static String versionName;
    public static String appVersion;
    public static int versionCode;
    public static String packageName;
    public static String packType = "1";
    public static String type;
    public static String source = "android";
    public static String deviceBrand;
    public static String imei;
    public static String deviceId;
    public static String androidId;
    public static String macAddress = "";
    public static String oaid;
    public static String vaid;
    public static String aaid;
    public static String udid;
    public static String channelId;
    public static String channelName;
    public static String cid;
    public static String clientId;
    public static String pushRegId;
    public static String huaweiToken;
    public static String xiaomiToken;
    public static String xgToken;
    public static String hwPushToken;
    public static String miPushToken;
    public static String xgPushToken;
    public static boolean tokensFetched;
    /** 本次进程的会话标识，null 表示启动流程未走过（进程被回收后重建） */
    public static String sessionId;
    public static boolean splashStarted;
    /** 应用 Context（init 时记下，供无 Context 参数的工具方法使用） */
    public static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // width and screenWidth always hold the same value, as do height and screenHeight; they
        // are the pixel sizes for the orientation at init time.
        width = screenWidth = dm.widthPixels;
        height = screenHeight = dm.heightPixels;
        density = dm.density;
        // A 1080 by 2340 screen gives "1080*2340".
        sizeCode = width + "*" + height;
        packageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // All three version names share one value. If the package lookup fails they become
            // empty, and versionCode keeps its previous value (0 on the first run).
            version = versionName = appVersion = info.versionName;
            versionCode = info.versionCode;
        } catch (Exception e) {
            version = versionName = appVersion = "";
        }
        type = String.valueOf(Build.VERSION.SDK_INT);
        // Lower-cased; a null brand becomes an empty string.
        deviceBrand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Set once per process: the Android ID when there is one, otherwise a random UUID, which
        // changes in every new process.
        if (deviceId == null) {
            deviceId = androidId != null ? androidId : UUID.randomUUID().toString();
        }
        if (imei == null) {
            // imei falls back to deviceId, not to a hardware identifier.
            imei = deviceId;
        }
        // All four channel fields get the same value from AppChannel.
        channelId = channelName = cid = clientId = AppChannel.getChannel(context);
        // Replaced on every init call, so each launch flow gets a fresh id.
        sessionId = UUID.randomUUID().toString();
    }

    public static int dpToPx(float dp, Context context) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 is 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static int dp2px(float dp, Context context) {
        return dpToPx(dp, context);
    }

    public static int dipToPx(float dp, Context context) {
        return dpToPx(dp, context);
    }

    public static int dip2px(float dp, Context context) {
        return dpToPx(dp, context);
    }

    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager, or a null process list, gives false.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process named exactly after the package counts; the app's other processes
            // are skipped.
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
