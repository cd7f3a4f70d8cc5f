/*
 * Posts, updates and cancels status-bar notifications, and creates or deletes the channels they
 * are posted to. Each show method starts from buildNotification, adds its own part (a tap intent,
 * auto-cancel or a progress bar), then posts through NotificationManager.notify under the caller's
 * id. Posting again with the same id replaces the earlier notification, so one id such as
 * ID_PROGRESS can carry repeated progress updates and later be removed with cancelNotification. On
 * Android O and later, the channel id passed in has to exist through createChannel, since builders
 * only carry the id.
 */
package app.chart

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.calveren.R
import kotlin.jvm.JvmStatic

object NotificationHelper {

    const val UPDATE_CHANNEL_ID = "update_channel_id"
    const val ID_DEFAULT = 100
    const val ID_PROGRESS = 101

    @JvmStatic
    fun showIntentNotification(
        context: Context,
        channelId: String,
        title: String,
        content: String,
        id: Int,
        intent: PendingIntent
    ) {
        // Auto-cancel is forced on so that a tap, which fires the intent, also dismisses the
        // notification.
        val builder = buildNotification(context, channelId, title, content, true)
        builder.setContentIntent(intent)
        builder.build().apply { flags = flags or Notification.FLAG_AUTO_CANCEL }
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(id, builder.build())
    }

    @JvmStatic
    fun showNotification(
        context: Context,
        channelId: String,
        title: String,
        content: String,
        id: Int,
        autoCancel: Boolean = false
    ) {
        val builder = buildNotification(context, channelId, title, content, autoCancel)
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(id, builder.build())
    }

    @JvmStatic
    fun showProgressNotification(
        context: Context,
        channelId: String,
        title: String,
        content: String,
        id: Int,
        maxValue: Int = 100,
        progress: Int
    ) {
        val builder = buildNotification(context, channelId, title, content)
        // A maxValue of -1 makes the bar indeterminate; otherwise progress is drawn against
        // maxValue, e.g. 40 with the default 100 shows a bar 40% full.
        builder.setProgress(maxValue, progress, maxValue == -1)
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(id, builder.build())
    }

    @JvmStatic
    fun cancelNotification(context: Context,id: Int){
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.cancel(id)
    }

    @JvmStatic
    fun buildNotification(
        context: Context,
        channelId: String,
        title: String,
        content: String,
        autoCancel: Boolean = false
    ): NotificationCompat.Builder {
        val builder = NotificationCompat.Builder(context, channelId)
        builder.setSmallIcon(R.mipmap.ic_launcher)
        builder.setContentTitle(title)
        builder.setContentText(content)
        builder.setWhen(System.currentTimeMillis())
        builder.setSound(null)
        // Repeated notify calls with the same id, such as progress updates, then alert only the
        // first time.
        builder.setOnlyAlertOnce(true)
        builder.setAutoCancel(autoCancel)
        builder.setOngoing(false)
        return builder
    }

    @JvmStatic
    fun createChannel(context: Context,channelId: String, channelName: String, channelDesc: String) {
        // Channels exist only from Android O, so on older versions this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel = manager.getNotificationChannel(channelId)
            // An existing channel is left as it is, so repeat calls return early and a new name,
            // description or importance is not applied to it.
            if (channel != null) {
                return
            }
            val importance = NotificationManager.IMPORTANCE_HIGH
            val newChannel = NotificationChannel(channelId, channelName, importance)
            //新消息提醒灯 呼吸灯
            newChannel.enableLights(false)
            //新消息震动
            newChannel.enableVibration(true)
            //新消息角标
            newChannel.setShowBadge(true)
            //设置静音模式不受影响
            newChannel.setBypassDnd(true)
            // Durations in milliseconds, alternating a wait and a vibration, starting with a 100
            // ms wait.
            newChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            newChannel.description = channelDesc
            //锁屏显示
            newChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            manager.createNotificationChannel(newChannel)
        }
    }

    @JvmStatic
    fun deleteChannel(context: Context,channelId: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager =context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel = manager.getNotificationChannel(channelId)
            // Only a channel that exists is deleted, so a missing id is skipped.
            if (channel != null) {
                manager.deleteNotificationChannel(channelId)
            }
        }
    }

}
