package com.talrevel.stock.chatroom.ui.text_live;

/**
 * Room tab page: the fine columns (CHAT_FINE_COLUMNS). It shows its tab's layout (RoomTab); the room calls no member of it and the requests
 * behind its content are not known, so it loads nothing.
 */
public class FineColumnsTabFragment extends RoomTabFragment {

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
