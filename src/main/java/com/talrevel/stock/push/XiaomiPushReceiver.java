package com.talrevel.stock.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.data.entity.PushTypeEnum;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.net.URLDecoder;
import java.util.List;

/**
 * Receives MiPush SDK callbacks. Arrived and pass-through messages are handed to the app's
 * XiaomiPushHandler; clicks are handled here directly.
 */
public class XiaomiPushReceiver extends PushMessageReceiver {

    /**
     * super() with no Looper binds this handler to the Looper of the thread that creates it, so
     * handleMessage runs there and not on the SDK callback thread.
     */
    public static class XiaomiHandler extends Handler {
        private Context context;
        public XiaomiHandler(Context context){
            super();
            this.context=context;
        }
        @Override
        public void handleMessage(Message msg) {
            final MiPushMessage miPushMessage = (MiPushMessage) msg.obj;
            // Only messages whose obj is a MiPushMessage with content get past this check. The
            // accept-time message from onCommandResult has no obj, so it stops here.
            if(miPushMessage!=null&&miPushMessage.getContent()!=null) {
                try {
                    NotificationMessage message=new NotificationMessage();
                    // Content goes through specialStr and is URL-decoded before JSON parsing. Any
                    // failure while parsing, including a null type used below, ends in the catch
                    // and the push is dropped.
                    PushManager.parseJson(URLDecoder.decode(PushManager.specialStr(miPushMessage.getContent())),message);
                    int notificationid=CustomNotificationManager.getInstance(context).getNotificationId(message.getType());
                    // A local notification is built only when the SDK has not already shown one
                    // and the message is not pass-through.
                    if (!miPushMessage.isNotified() && miPushMessage.getPassThrough() == 0) {
                        if(MyApplication.isAppAlive()&&!PushManager.isOnTalkPage(message.getUserid())&&!message.getType().equals(PushTypeEnum.PUSH_MESSAGE.getValue())) {
                            CustomNotificationManager.getInstance(context).showNotification(notificationid, miPushMessage.getTitle(), miPushMessage.getDescription(),message, 2);
                        }
                    }
                    // Non-notice types clear their notification unless it pops, and set an unread
                    // flag.
                    if(!PushManager.isNotice(message.getType())) {
                        //有弹出就不需要取消通知栏
                        if(MyApplication.isAppAlive()&&!PushManager.isPop(message.getPop())) {
                            CustomNotificationManager.getInstance(context).cancelNotification(notificationid);
                        }
                        if (message.getType().equals(PushTypeEnum.PUSH_MESSAGE.getValue())) {//私信
                            saveNewMsgIndexToSharePrefrence(5);
                        } else if (message.getType().equals(PushTypeEnum.PUSH_TRADE.getValue())) {//交易提醒
                            saveNewMsgIndexToSharePrefrence(6);
                        }else if(message.getType().equals(PushTypeEnum.PUSH_BBS_MAIN.getValue())||message.getType().equals(PushTypeEnum.PUSH_BBS_REPLY.getValue())){//话题
                            saveNewMsgIndexToSharePrefrence(6);
                        }else if(message.getType().equals(PushTypeEnum.PUSH_GENIUS_TALK.getValue())){//牛人资讯
                            // Index 18 has no case in saveNewMsgIndexToSharePrefrence, so no flag
                            // is written for this type.
                            saveNewMsgIndexToSharePrefrence(18);
                        }else{
                            saveNewMsgIndexToSharePrefrence(1);
                        }
                    }else{
                        // Among notice types, only match messages set a flag. The flag key and the
                        // broadcast action are the same string.
                        if(message.getType().equals(PushTypeEnum.PUSH_MATCH.getValue())) {//比赛消息
                            saveNewMsgIndexToSharePrefrence(13);
                            sendBroadcastToRefresh("match_message");
                        }
                    }
                    // This runs after the synchronous commit, so receivers read the updated flags.
                    // A non-numeric type throws NumberFormatException, and then nothing is
                    // broadcast.
                    sendBroadcastToRefresh("", "", Integer.parseInt(message.getType()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onRequirePermissions(Context context, String[] strings) {

        super.onRequirePermissions(context, strings);
    }



    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {

        Message msg=new Message();
        msg.obj=message;
        // Processing is deferred to the shared handler; this callback does no parsing itself.
        MyApplication.getXiaomiPushHandler().sendMessage(msg);

    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Message msg=new Message();
        msg.obj=message;
        // Same path as pass-through. handleMessage tells them apart by isNotified and
        // getPassThrough.
        MyApplication.getXiaomiPushHandler().sendMessage(msg);
    }


    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        super.onNotificationMessageClicked(context, message);
        if(message!=null&&message.getContent()!=null) {
            try {
                NotificationMessage pushMessage = new NotificationMessage();
                // Same decode-and-parse sequence as handleMessage.
                PushManager.parseJson(URLDecoder.decode(PushManager.specialStr(message.getContent())), pushMessage);
                pushMessage.setSource(2);
                PushManager.clickNotification(pushMessage,context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String getMessageData(MiPushMessage message) {
        StringBuilder builder=new StringBuilder();
        builder.append("\ncontent："+message.getContent())
                .append("\ndescription："+message.getDescription())
                .append("\nmessageType："+message.getMessageType())
                .append("\nnotifyType:"+message.getNotifyType())
                .append("\npassTyrough："+message.getPassThrough())
                .append("\nisNotified："+message.isNotified())
                .append("\nextra："+message.getExtra());
        return builder.toString();
    }


    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {

        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Both arguments are null when the SDK supplies too few of them.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        String logMsg = "";
        if("register".equals(command)){
            // A result code of 0 means success. Only a successful registration submits the regId.
            if(message.getResultCode()==0){
                String regId=MiPushClient.getRegId(context);
                logMsg ="注册成功"+regId;
                SubmitTokenManager.getInstance().submitToken(1,regId);
            }

        }else if("set-alias".equals(command)){
            if(message.getResultCode()!=0) {
                logMsg="设置别名失败"+message.getReason();
            }
        }else if("unset-alias".equals(command)){
            if(message.getResultCode()==0) {
                logMsg="撤销别名成功"+cmdArg1;
            }else{
                logMsg="撤销别名失败"+message.getReason();
            }
        }else if("subscribe-topic".equals(command)){
            if(message.getResultCode()==0) {
                logMsg="订阅标签成功"+cmdArg1;
            }else{
                logMsg="订阅标签失败"+message.getReason();
            }
        }else if("unsubscibe-topic".equals(command)){
            if(message.getResultCode()==0) {
                logMsg="撤销标签成功"+cmdArg1;
            }else{
                logMsg="撤销标签失败"+message.getReason();
            }
        }else if("accept-time".equals(command)){
            if(message.getResultCode()==0) {
                logMsg="设置时间成功"+cmdArg1+cmdArg2;
                Message msg=Message.obtain();
                msg.what=1;
                // Needs at least one argument. arg1 is 0 when both accept-time arguments are
                // equal, otherwise 1.
                msg.arg1=cmdArg1.equals(cmdArg2)?0:1;
                MyApplication.getXiaomiPushHandler().sendMessage(msg);
            }else{
                logMsg="设置时间失败"+message.getReason();
            }
        }else{
            logMsg=message.getReason();
        }

    }

    /**
     * @param msgType 新消息类别
     */
    private static void saveNewMsgIndexToSharePrefrence(int msgType) {
        SharedPreferences sp = MyApplication.instance.getSharedPreferences("newguwang_newmsg",
                Context.MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            // Indices without a case, for example 18, write nothing, but the editor is still
            // committed.
            switch (msgType) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 7:
                case 17:
                    editor.putBoolean("newmsg_notice", true);
                    break;
                case 5://私信
                    editor.putBoolean("newmsg_message", true);
                    break;
                case 6://交易
                    editor.putBoolean("newmsg_attention", true);
                    break;
                case 13://比赛
                    editor.putBoolean("match_message", true);
                    break;

            }
            // commit writes synchronously, so the flags are stored before the caller broadcasts.
            editor.commit();
        }
    }

    private static void sendBroadcastToRefresh(String name, String userid, int type) {
        Intent intent = new Intent();
        intent.setAction("new_message");
        // -1 and the empty name and userid mean this broadcast refers to no particular
        // notification or sender.
        intent.putExtra("notificationid", -1);
        intent.putExtra("name", name);
        intent.putExtra("userid", userid);
        intent.putExtra("type", type);
        MyApplication.getInstance().sendBroadcast(intent);
    }

    private static void sendBroadcastToRefresh(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        MyApplication.getInstance().sendBroadcast(intent);
    }

}
