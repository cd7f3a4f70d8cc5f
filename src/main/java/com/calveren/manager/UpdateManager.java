package com.calveren.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Where the update APK is saved and the intent that installs it.
 */
public class UpdateManager {

    /**
     * The APK file in the app's own external download folder (internal files when there is no
     * external storage); "" when no folder can be had.
     */
    public static String getSavePath(Context context) {
        File dir = context.getExternalFilesDir("download");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        return new File(dir, "update.apk").getAbsolutePath();
    }

    /**
     * Started from a non-activity context, so the intent opens a new task. From Android 7 on the
     * file goes through the given FileProvider authority.
     */
    public static Intent createInstallIntent(Context context, String authority, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, authority, apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }
}
