/*
 * Handles JPush SDK callbacks for registration, custom messages and notifications. When a
 * notification arrives, its id is recorded in one of two static lists, depending on whether its
 * parsed type is 2, so the cancel methods can later clear that group from the status bar. When a
 * custom message arrives while an activity exists, type 2 refreshes strategy data now or flags it
 * for later, types 8 to 10 show a SysNotiDialog, and other types refresh messages. When a
 * notification is opened, it is dispatched directly if an activity exists, and otherwise it is
 * handed to PushHandlerActivity.launchWithMessage. Each handler parses the extras with Gson and
 * drops the message when parsing fails.
 */
package com.calveren.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.appcompat.app.AppCompatActivity;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.calveren.App;
import com.calveren.manager.PublicRequestManager;
import com.calveren.mvp.model.entity.JPushExtraEntity;
import com.calveren.mvp.model.entity.NotificationItemEntity;
import com.calveren.mvp.ui.dialog.SysNotiDialog;
import com.google.gson.Gson;

import app.chart.NotificationHelper;
import app.util2.ActivityStack2;
import app.util2.AppContext;
import app.util2.Log2;

import java.util.ArrayList;
import java.util.Iterator;

public class PushMessageReceiver extends JPushMessageReceiver {

    public static final String TAG = "PushMessageReceiver";

    /**
     * This list stays null until the first type-2 notification arrives in onNotifyMessageArrived.
     * Being static, it is shared by every receiver instance for the life of the process.
     */
    public static ArrayList<Integer> strategyNotificationIds; // 放当前用户策略消息的notification

    /**
     * This list is created lazily for every notification type except 2, and stays null until the
     * first such notification.
     */
    public static ArrayList<Integer> otherNotificationIds; // 放各种消息的notification

    /**
     * Each id is removed through the iterator before its notification is canceled, which leaves
     * the list empty and avoids a ConcurrentModificationException. If the list was never created,
     * the exception is caught and printed and nothing is canceled.
     */
    public static void cancelStrategyNotifications() {
        try {
            for (Iterator<Integer> iterator = strategyNotificationIds.iterator(); iterator.hasNext(); ) {
                Integer notificationId = iterator.next();
                iterator.remove();
                NotificationHelper.cancelNotification(AppContext.getContext(), notificationId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This works like cancelStrategyNotifications, but for the ids of types other than 2.
     */
    public static void cancelOtherNotifications() {
        try {
            for (Iterator<Integer> iterator = otherNotificationIds.iterator(); iterator.hasNext(); ) {
                Integer notificationId = iterator.next();
                iterator.remove();
                NotificationHelper.cancelNotification(AppContext.getContext(), notificationId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        String logMessage = "[onRegister] " + registrationId;
        // A new registration triggers the device request. The registration id itself is not passed
        // on.
        PublicRequestManager.requestSetDevice();
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        String logMessage = "[onMessage] " + customMessage;
        String extra = customMessage.extra;
        if (TextUtils.isEmpty(extra)) {
            return;
        }
        JPushExtraEntity extraEntity = null;
        try {
            Gson gson = new Gson();
            // On malformed JSON the entity stays null, and the check below drops the message.
            extraEntity = gson.fromJson(extra, JPushExtraEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (extraEntity == null) {
            return;
        }
        // The cast expects an AppCompatActivity, because the dialogs below need its support
        // FragmentManager.
        AppCompatActivity act = (AppCompatActivity) ActivityStack2.getCurrentActivity();
        // With no activity, a custom message is only logged. It is not saved for later, unlike an
        // opened notification.
        if (act == null) {
            Log2.log(TAG, "[onMessage] 应用没有运行");
        } else {
            Log2.log(TAG, "[onMessage] 应用运行中，处理推送");
            if (extraEntity.getType() == 2) {
                // In the background the refresh is not run; it is deferred through
                // App.strategyRefreshPending.
                if (App.getInstance().isForeground()) {
                    PublicRequestManager.refreshStrategy();
                } else {
                    App.strategyRefreshPending = true;
                }
            } else if (extraEntity.getType() == 8) {
                // Only the type 8 dialog shows the subscribe option, and its state comes from
                // getCanSub.
                SysNotiDialog sysNotiDialog = SysNotiDialog.newInstance("");
                sysNotiDialog.setNotificationItem(new NotificationItemEntity("", "", customMessage.title, customMessage.message, extraEntity.getType()));
                sysNotiDialog.setShowSubscribe(true);
                sysNotiDialog.setCanSub(extraEntity.getCanSub());
                sysNotiDialog.setWidthRatio(0.8f);
                sysNotiDialog.setHeightRatio(0f);
                // All three dialogs use 0.8 of the width, a 0.5 dim and a centered position, and
                // have both cancel settings off.
                sysNotiDialog.setDimAmount(0.5f);
                sysNotiDialog.setGravity(Gravity.CENTER);
                sysNotiDialog.setTouchCancelable(false);
                sysNotiDialog.setCancelable(false);
                sysNotiDialog.showIn(act.getSupportFragmentManager());
            } else if (extraEntity.getType() == 9) {
                SysNotiDialog sysNotiDialog = SysNotiDialog.newInstance("");
                sysNotiDialog.setNotificationItem(new NotificationItemEntity("", "", customMessage.title, customMessage.message, extraEntity.getType()));
                // Type 9 passes the push URL into the dialog, unlike types 8 and 10.
                sysNotiDialog.setUrl(extraEntity.getUrl());
                sysNotiDialog.setWidthRatio(0.8f);
                sysNotiDialog.setHeightRatio(0f);
                sysNotiDialog.setDimAmount(0.5f);
                sysNotiDialog.setGravity(Gravity.CENTER);
                sysNotiDialog.setTouchCancelable(false);
                sysNotiDialog.setCancelable(false);
                sysNotiDialog.showIn(act.getSupportFragmentManager());
            } else if (extraEntity.getType() == 10) {
                SysNotiDialog sysNotiDialog = SysNotiDialog.newInstance("");
                sysNotiDialog.setNotificationItem(new NotificationItemEntity("", "", customMessage.title, customMessage.message, extraEntity.getType()));
                sysNotiDialog.setWidthRatio(0.8f);
                sysNotiDialog.setHeightRatio(0f);
                sysNotiDialog.setDimAmount(0.5f);
                sysNotiDialog.setGravity(Gravity.CENTER);
                sysNotiDialog.setTouchCancelable(false);
                sysNotiDialog.setCancelable(false);
                sysNotiDialog.showIn(act.getSupportFragmentManager());
            } else {
                // 其他推送
                PublicRequestManager.refreshMessages();
            }
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        String logMessage = "[onNotifyMessageArrived] " + notificationMessage;
        String notificationExtras = notificationMessage.notificationExtras;
        if (TextUtils.isEmpty(notificationExtras)) {
            return;
        }
        JPushExtraEntity extraEntity = null;
        try {
            Gson gson = new Gson();
            extraEntity = gson.fromJson(notificationExtras, JPushExtraEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (extraEntity == null) {
            return;
        }

        // Ids are added without a duplicate check, so a repeated id is stored twice. Cancelling it
        // twice is harmless, since each copy is removed by the loop.
        if (extraEntity.getType() == 2) {
            if (strategyNotificationIds == null) {
                strategyNotificationIds = new ArrayList<>();
            }
            strategyNotificationIds.add(notificationMessage.notificationId);
        } else {
            if (otherNotificationIds == null) {
                otherNotificationIds = new ArrayList<>();
            }
            otherNotificationIds.add(notificationMessage.notificationId);
        }
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        String action = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
        // A click whose extras carry no action string is ignored.
        if (action == null) return;
        if (action.equals("my_extra1")) {
            //用户自定义消息
        } else if (action.equals("my_extra2")) {
            //用户自定义消息
        } else if (action.equals("my_extra3")) {
            //用户自定义消息
        }
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        String logMessage = "[onNotifyMessageOpened] " + message;
        String notificationExtras = message.notificationExtras;
        if (TextUtils.isEmpty(notificationExtras)) {
            return;
        }
        JPushExtraEntity extraEntity = null;
        try {
            Gson gson = new Gson();
            extraEntity = gson.fromJson(notificationExtras, JPushExtraEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (extraEntity == null) {
            return;
        }
        // This uses getLastActivity, whereas onMessage uses getCurrentActivity.
        AppCompatActivity act = (AppCompatActivity) ActivityStack2.getLastActivity();
        if (act == null) {
            Log2.log(TAG, "[onNotifyMessageOpened] 应用没有运行");
            // The raw extras string is passed rather than the parsed entity, because
            // PushHandlerActivity saves it as text and parses it again later.
            PushHandlerActivity.launchWithMessage(context, notificationExtras);
        } else {
            Log2.log(TAG, "[onNotifyMessageOpened] 应用运行中，处理推送点击");
            // When no user is logged in, dispatchPush ignores the tap.
            PushHandlerActivity.dispatchPush(act, extraEntity);
        }
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        String logMessage = "[onNotifyMessageDismiss] " + message;
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        String logMessage = "[onConnected] " + isConnected;
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        String logMessage = "[onCommandResult] " + cmdMessage;
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
        String logMessage = "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source;
    }
}
