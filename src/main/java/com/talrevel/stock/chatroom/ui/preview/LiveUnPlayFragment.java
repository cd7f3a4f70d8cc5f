package com.talrevel.stock.chatroom.ui.preview;

import com.talrevel.stock.chatroom.ui.text_live.RoomTabFragment;

/**
 * Room tab page: the not-yet-started live page (CHAT_UNPLAY / CHAT_UNPLAY_VIP). It shows its tab's layout (RoomTab); the room calls no member of it and the requests
 * behind its content are not known, so it loads nothing.
 */
public class LiveUnPlayFragment extends RoomTabFragment {

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
