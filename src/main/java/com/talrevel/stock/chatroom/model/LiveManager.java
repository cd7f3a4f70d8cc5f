package com.talrevel.stock.chatroom.model;

import android.content.Context;

import com.talrevel.stock.chatroom.ui.text_live.RoomActivity;
import com.talrevel.stock.data.manager.UserManager;

/**
 * 直播间入口：打开文字直播间（RoomActivity），以当前用户进入。
 */
public class LiveManager {

    public static void moveToTextLive(Context context, String liveId) {
        RoomActivity.start(context, UserManager.getUserId(), liveId, 0);
    }
}
