package com.talrevel.stock.chatroom.ui.text_live;

import androidx.fragment.app.Fragment;

import com.talrevel.stock.chatroom.model.entity.LiveRoomEntity2;

/**
 * What the room's tabs tell the room: a live tab was selected, a lucky bag closed, a video picked, a text typed
 * in a live tab. isVideoDetail / hasVideo make the tab strip open on the video tab.
 */
public abstract class TabCallback {
    public boolean isVideoDetail;
    public boolean hasVideo;

    public abstract void onTabSelected(LiveRoomEntity2.Room room, Fragment fragment);

    public abstract void onLuckyBagClosed();

    public abstract void onVideoSelected(int position);

    /** Sends text to the room's chat; answers whether it was taken. */
    public abstract boolean onSendText(LiveRoomEntity2.Room room, String content);
}
