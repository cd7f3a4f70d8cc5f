/*
 * Reads this app's own package info for its version code and name, giving 0 and an empty string
 * when the lookup fails. It also opens a downloaded APK in the system installer through a Uri from
 * FileUtil2.
 */
package app.image;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.io.File;

/**
 * 开户 H5 流程用到的应用信息：版本号 / 版本名，以及安装下载好的更新包。
 */
public class AppUtil {

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 asks for no optional sections, since only the version fields are read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** 交给系统安装器（7.0 起经 FileProvider） */
    public static void installApk(File apk, Context context) {
        Uri uri = FileUtil2.getUriForFile(context, apk);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android 7.0 the Uri is a content Uri, and the installer can open it only with this
        // read grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        context.startActivity(intent);
    }
}
