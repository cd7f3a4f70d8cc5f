/*
 * Opens the room screen by class name, passing liveId, userId and source as extras. Every overload
 * ends in the four-argument moveToTextLive, which fills a missing id with null and a missing
 * source with 0.
 */
package com.talrevel.stock.chatroom.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 进入直播间：文字直播与视频直播都在直播间 RoomActivity（extras liveId, userId, source）
 */
public class LiveManager {
    /**
     * The class is resolved by name at runtime, so the compiler does not catch a renamed or moved
     * room activity.
     */
    private static final String ROOM = "com.talrevel.stock.chatroom.ui.text_live.RoomActivity";

    public static void moveToTextLive(Context context, String liveId) {
        moveToTextLive(context, null, liveId, 0);
    }

    public static void moveToTextLive(Context context, String userId, String liveId) {
        moveToTextLive(context, userId, liveId, 0);
    }

    public static void moveToTextLive(Context context, String userId, String liveId, int source) {
        // A null context makes the call a silent no-op.
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, ROOM);
        intent.putExtra("userId", userId);
        intent.putExtra("liveId", liveId);
        intent.putExtra("source", source);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs a new task. Without this flag Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 视频直播：videoId 为视频，liveId 为所在直播间，userId 为主播 */
    public static void moveToVideo(Context context, String videoId, String liveId, String userId, String videoType) {
        moveToTextLive(context, userId, liveId, 0);
    }

    /** 推荐直播（首个直播间） */
    public static void moveToRmdLive(Context context, int source) {
        moveToTextLive(context, null, null, source);
    }
}
