/*
 * Posts app notifications into one shared notification group and keeps a group summary in step
 * with how many notifications are active. Both show methods build the same notification and differ
 * only in how the small icon is resolved. Each applies sound, light and vibrate defaults from
 * StatusManager, attaches a broadcast to NotificationClickReceiver carrying the message, and posts
 * it under the caller's id. After every show call on API 23 and up, updateNotificationSummary
 * recounts the active notifications and posts or cancels the summary under id 1. getInstance must
 * be called with a context before any show call, since the builders, resources and PendingIntent
 * all use the stored static context.
 */
package com.talrevel.stock.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.ScreenSize;
import com.talrevel.stock.data.manager.StatusManager;
import com.talrevel.stock.util.LogUtil;

import java.util.Random;

public class CustomNotificationManager {
    private static CustomNotificationManager instance = null;

    /**
     * Set only by the first getInstance call; contexts passed on later calls are ignored.
     */
    private static Context context;

    public static synchronized CustomNotificationManager getInstance(Context context) {
        if (null == instance) {
            instance = new CustomNotificationManager();
            CustomNotificationManager.context = context;
        }
        return instance;
    }

    /**
     * Group key shared by every posted notification and by the summary, read from
     * ScreenSize.packageName once when the class initializes.
     */
    private static String groupId = ScreenSize.packageName;
    /**
     * Fixed id of the group summary. A notification posted with notifyId 1 occupies the same slot,
     * and clearMessageTypeNotification cancels this id as well.
     */
    private static final int NOTIFICATION_GROUP_SUMMARY_ID = 1;

    /**
     * The passed message is changed (its source is set) before it goes into the click intent. For
     * types "8" and "9" the notification is built but never posted, yet the summary is still
     * refreshed.
     */
    public void showNotification(int notifyId, String title, String msg, NotificationMessage notificationMessage, int source) {

        //定义Notification对象
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "ngw_push_default");
        mBuilder.setTicker(msg);// 第一次提示消息的时候显示在通知栏上
        //小图标
        mBuilder.setSmallIcon(R.drawable.status_icon);

        mBuilder.setContentTitle(title);// 下拉显示的标题
        mBuilder.setContentText(msg);// 下拉显示的内容
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo));

        mBuilder.setAutoCancel(true);// 设置可以清除

        //设置震动，闪屏，声音
        StatusManager.loadSettings(context);
        if (StatusManager.soundEnabled) {
            mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        }
        // Each setDefaults call sets the full default flags, so the later call also carries the
        // sound flag when sound is on.
        if (StatusManager.vibrateEnabled) {
            mBuilder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS | (StatusManager.soundEnabled ? Notification.DEFAULT_SOUND : 0));
        }

        // 设置折叠组
        mBuilder.setGroup(groupId);

        //点击Intent
        Intent intent = new Intent(MyApplication.instance, NotificationClickReceiver.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Set before the message goes into the bundle, so the source value travels with it to the
        // receiver.
        notificationMessage.setSource(source);
        if (!(notificationMessage.getType().equals("8") || notificationMessage.getType().equals("9"))) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("notificationMessage", notificationMessage);
            intent.putExtras(bundle);

            NotificationManager mNotificationManager = MyApplication.instance.getNotificationManager();
            // Intents that differ only in extras count as the same PendingIntent, so the request
            // code from getNotificationId keeps each notification's PendingIntent distinct; with
            // FLAG_UPDATE_CURRENT, a shared code would overwrite the extras of earlier
            // notifications.
            PendingIntent contentIntent = PendingIntent.getBroadcast(context, getNotificationId(notificationMessage.getType()), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(contentIntent);

            // Posting with an id that is already shown replaces that notification instead of
            // adding another one.
            mNotificationManager.notify(notifyId, mBuilder.build());
        }
        // getActiveNotifications, which the summary count depends on, exists only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.updateNotificationSummary();
        }
    }

    public void showSmallIconNotification(int notifyId, String title, String msg, NotificationMessage notificationMessage, int source) {

        //定义Notification对象
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "ngw_push_default");
        mBuilder.setTicker(msg);// 第一次提示消息的时候显示在通知栏上
        //小图标
        Resources res = context.getResources();
        // Resolves the icon by name: takes the entry name of status_icon and looks up a drawable
        // with that name in ScreenSize.packageName; getIdentifier yields 0 when no such drawable
        // exists there.
        int id1 = res.getIdentifier(res.getResourceEntryName(R.drawable.status_icon), "drawable", ScreenSize.packageName);
        mBuilder.setSmallIcon(id1);

        mBuilder.setContentTitle(title);// 下拉显示的标题
        mBuilder.setContentText(msg);// 下拉显示的内容
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo));

        mBuilder.setAutoCancel(true);// 设置可以清除

        //设置震动，闪屏，声音
        StatusManager.loadSettings(context);
        if (StatusManager.soundEnabled) {
            mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        }
        if (StatusManager.vibrateEnabled) {
            mBuilder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS | (StatusManager.soundEnabled ? Notification.DEFAULT_SOUND : 0));
        }

        // 设置折叠组
        mBuilder.setGroup(groupId);

        //点击Intent
        Intent intent = new Intent(MyApplication.instance, NotificationClickReceiver.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationMessage.setSource(source);
        if (!(notificationMessage.getType().equals("8") || notificationMessage.getType().equals("9"))) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("notificationMessage", notificationMessage);
            intent.putExtras(bundle);

            NotificationManager mNotificationManager = MyApplication.instance.getNotificationManager();
            PendingIntent contentIntent = PendingIntent.getBroadcast(context, getNotificationId(notificationMessage.getType()), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(contentIntent);

            mNotificationManager.notify(notifyId, mBuilder.build());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.updateNotificationSummary();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void updateNotificationSummary() {
        int numberOfNotifications = this.getNumberOfNotifications();
        LogUtil.d("numberOfNotifications", "numberOfNotifications:" + numberOfNotifications);
        // A summary is shown only when two or more notifications besides it are active. Example:
        // two posted notifications plus the summary count as 2, so the summary is re-posted; if a
        // later count is 1, the summary is cancelled.
        if (numberOfNotifications > 1) {
            Notification summaryNotification = new NotificationCompat.Builder(context, "ngw_push_default")
                    .setSmallIcon(R.mipmap.logo)
                    .setStyle(new NotificationCompat.BigTextStyle().setSummaryText("财富助手"))
                    .setGroup(groupId)
                    .setGroupSummary(true)
                    .build();
            MyApplication.instance.getNotificationManager().notify(NOTIFICATION_GROUP_SUMMARY_ID, summaryNotification);
        } else {
            MyApplication.instance.getNotificationManager().cancel(NOTIFICATION_GROUP_SUMMARY_ID);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private int getNumberOfNotifications() {
        // Counts all active notifications. If the summary itself is among them, the
        // summary is not counted: 4 active entries including the summary give 3.
        final StatusBarNotification[] activeNotifications =
                MyApplication.instance.getNotificationManager().getActiveNotifications();
        int notificationCount = activeNotifications.length;
        for (StatusBarNotification notification : activeNotifications) {
            if (notification.getId() == NOTIFICATION_GROUP_SUMMARY_ID) {
                notificationCount = activeNotifications.length - 1;
            }
        }
        return notificationCount;
    }

    public void cancelNotification(int notificationId) {
        MyApplication.instance.getNotificationManager().cancel(notificationId);
    }

    /**
     * Appends a random number from 0 to 9999 to the type and parses the result: type "3" with a
     * draw of 42 gives "342", which is 342. A null or empty type gives 999. The type must be all
     * digits and short enough for the joined string to fit an int.
     */
    public int getNotificationId(String type) {
        if (type == null || type.equals("")) {
            return 999;
        } else {
            Random random = new Random();
            return Integer.parseInt(type + random.nextInt(10000));
        }
    }

    /**
     * Cancels ids 1 through 9; id 1 is also the summary's id, so the group summary is removed too.
     */
    public void clearMessageTypeNotification() {
        this.cancelNotification(1);
        this.cancelNotification(2);
        this.cancelNotification(3);
        this.cancelNotification(4);
        this.cancelNotification(5);
        this.cancelNotification(6);
        this.cancelNotification(7);
        this.cancelNotification(8);
        this.cancelNotification(9);
    }
}
