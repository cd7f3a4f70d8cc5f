/*
 * Handles a tapped push notification that is opened through this activity. Both handlers read the
 * same payload: the intent's data URI as a string, or, when that is empty, the "JMessageExtra"
 * string extra, which is then parsed as JSON. handleOpenClick reports the open to JPush with the
 * message id and the push channel code. handleOpenClick1 passes the extras field to
 * handleNotifyClick for navigation and then finishes the activity. onCreate runs the two in that
 * order, so the open is reported before navigation.
 */
package com.talrevel.stock.push;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.talrevel.stock.MyApplication;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenClickActivity extends Activity {
    /**
     * extra数据
     */
    private static final String KEY_EXTRAS = "n_extras";
    /**
     * 消息
     */
    private static final String KEY_CONTENT = "n_content";
    /**
     * 消息id
     */
    private static final String KEY_MSGID = "msg_id";
    /**
     * Numeric code of the push channel that delivered the message; getPushSDKName maps it to a
     * name.
     */
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";
    /**
     * 通知标题
     */
    private static final String KEY_TITLE = "n_title";
    private static final String TAG = "OpenClickActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleOpenClick();
        handleOpenClick1();
    }

    /**
     * 处理点击事件，上报通知打开
     */
    private void handleOpenClick() {
        Log.d(TAG, "用户点击打开了通知");

        //获取消息内容
        String msgContent = null;

        if (this.getIntent().getData() != null) {
            msgContent = this.getIntent().getData().toString();
        }

        //极光后台 EXTRA
        if (TextUtils.isEmpty(msgContent) && this.getIntent().getExtras() != null) {
            msgContent = this.getIntent().getExtras().getString("JMessageExtra");
        }

        Log.w(TAG, "msg content is " + msgContent);
        if (TextUtils.isEmpty(msgContent)) {
            return;
        }
        //消息内容json转换
        try {
            JSONObject msgContentJson = new JSONObject(msgContent);
                String msgId = msgContentJson.optString(KEY_MSGID);
                // optInt yields 0 when the key is absent, so a message without rom_type is
                // reported as code 0, which getPushSDKName names "jpush".
                byte rom_type = (byte) msgContentJson.optInt(KEY_WHICH_PUSH_SDK);
                String title = msgContentJson.optString(KEY_TITLE);
                String content = msgContentJson.optString(KEY_CONTENT);
                String extras = msgContentJson.optString(KEY_EXTRAS);
                StringBuilder showData = new StringBuilder();
                showData.append("msgId:" + String.valueOf(msgId) + "\n");
                showData.append("title:" + String.valueOf(title) + "\n");
                showData.append("content:" + String.valueOf(content) + "\n");
                showData.append("extras:" + String.valueOf(extras) + "\n");
                showData.append("platform:" + getPushSDKName(rom_type));

                JPushInterface.reportNotificationOpened(this,msgId,rom_type);//统计点击数
        } catch (JSONException e) {
            Log.w(TAG, "parse notification error");
        }
    }

    /**
     * 客户端开发者自己实现的跳转代码
     */
    private void handleOpenClick1() {
        //获取消息内容
        String msgContent = null;

        if (this.getIntent().getData() != null) {
            msgContent = this.getIntent().getData().toString();
        }

        //极光后台 EXTRA
        if (TextUtils.isEmpty(msgContent) && this.getIntent().getExtras() != null) {
            msgContent = this.getIntent().getExtras().getString("JMessageExtra");
        }

        // When the content is empty the method returns before finish(), as it also does after a
        // JSON error, so the activity stays open in both cases.
        if (TextUtils.isEmpty(msgContent)) {
            return;
        }
        //消息内容json转换
        try {
            JSONObject msgContentJson = new JSONObject(msgContent);
                String msgId = msgContentJson.optString(KEY_MSGID);
                byte rom_type = (byte) msgContentJson.optInt(KEY_WHICH_PUSH_SDK);
                String title = msgContentJson.optString(KEY_TITLE);
                String content = msgContentJson.optString(KEY_CONTENT);
                String extra = msgContentJson.optString(KEY_EXTRAS);

                Message message = new Message();
                message.obj = extra;
                handleNotifyClick(extra, MyApplication.getInstance());
                // The open is reported once, by handleOpenClick.
                finish();
        } catch (JSONException e) {
            Log.w(TAG, "parse notification error");
        }
    }

    /**
     * Static, so it can run with any context. An empty extra does nothing; otherwise the string
     * goes through specialStr and is URL-decoded with the platform default charset before parsing.
     */
    public static void handleNotifyClick(String extra, Context ct) {
        if (TextUtils.isEmpty(extra)) {
            return;
        }

        NotificationMessage message = new NotificationMessage();
        PushManager.parseJson(URLDecoder.decode(PushManager.specialStr(extra)), message);
        message.setSource(2);

        //极光点击，需打开
        PushManager.clickNotification(message, ct);


    }

    /**
     * Maps channel codes 0, 1, 2, 3, 4 and 8 to names; any other code, including negatives
     * produced by the byte cast, falls back to "jpush". Example: 8 gives "fcm", while 5 gives
     * "jpush".
     */
    private String getPushSDKName(byte rom_type) {
        String name;
        switch (rom_type) {
            case 0:
                name = "jpush";
                break;
            case 1:
                name = "xiaomi";
                break;
            case 2:
                name = "huawei";
                break;
            case 3:
                name = "meizu";
                break;
            case 4:
                name = "oppo";
                break;
            case 8:
                name = "fcm";
                break;
            default:
                name = "jpush";
        }
        return name;
    }

}
