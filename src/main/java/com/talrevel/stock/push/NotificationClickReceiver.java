/*
 * Handles a tap on a local notification. It reads the NotificationMessage serialized under the
 * extra notificationMessage and hands it, with the context, to PushManager.clickNotification.
 */
package com.talrevel.stock.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 本地通知点击：取出 CustomNotificationManager 放入的 notificationMessage 交给 PushManager
 */
public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra yields null, which is passed on as it is.
        NotificationMessage message = (NotificationMessage) intent.getSerializableExtra("notificationMessage");
        PushManager.clickNotification(message, context);
    }
}
