/*
 * Receives callbacks from the JPush SDK. Most overrides only defer to the superclass, some adding
 * a log line. Two carry app logic: onRegister keeps the registration id in ScreenSize.pushRegId,
 * and onNotifyMessageOpened turns the tapped notification's extras into a NotificationMessage and
 * passes it to PushManager.clickNotification.
 */
package com.talrevel.stock.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.talrevel.stock.data.manager.ScreenSize;

import java.net.URLDecoder;

public class JPushReceiver extends JPushMessageReceiver{

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        Log.i("JPushInterface",customMessage.toString());
    }

    @Override
    public void onNotifyMessageOpened(Context context, cn.jpush.android.api.NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);
        Log.i("jpush", "点击了："+notificationMessage.toString());
        NotificationMessage message = new NotificationMessage();
        // Extras go through PushManager.specialStr and then the single-argument URLDecoder.decode,
        // which uses the platform default charset, before parseJson fills the message.
        PushManager.parseJson(URLDecoder.decode(PushManager.specialStr(notificationMessage.notificationExtras)), message);
        // Source 4 marks opens that arrive through this callback;
        // OpenClickActivity.handleNotifyClick tags its path with 2.
        message.setSource(4);
        PushManager.clickNotification(message,context);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        super.onMultiActionClicked(context, intent);
    }

    @Override
    public void onNotifyMessageArrived(Context context, cn.jpush.android.api.NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        Log.i("jpush", "收到极光消息："+notificationMessage.toString());
    }

    @Override
    public void onNotifyMessageDismiss(Context context, cn.jpush.android.api.NotificationMessage notificationMessage) {
        super.onNotifyMessageDismiss(context, notificationMessage);
    }

    @Override
    public void onRegister(Context context, String s) {
        super.onRegister(context, s);
        Log.i("jpush", "id:====" + s);
        // Overwritten on every registration callback, so the latest id wins.
        ScreenSize.pushRegId = s;

    }

    @Override
    public void onConnected(Context context, boolean b) {
        super.onConnected(context, b);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        super.onCommandResult(context, cmdMessage);
        Log.i("jpush", cmdMessage.toString());
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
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
}
