package com.talrevel.stock.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Creates the app's default notification channel (the one NimLoginService and the push
 * notifications post to), so notifications show on Android 8 and later.
 */
public class NotificationHelper {
    public static final String CHANNEL_ID = "ngw_push_default";

    public NotificationHelper(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "常规推送", NotificationManager.IMPORTANCE_HIGH));
            }
        }
    }
}
