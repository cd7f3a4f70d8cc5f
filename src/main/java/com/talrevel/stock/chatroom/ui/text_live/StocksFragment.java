package com.talrevel.stock.chatroom.ui.text_live;

/**
 * Room tab page: the quant stock pool (CHAT_ROOM_STOCKS). It shows its tab's layout (RoomTab); the room calls no member of it and the requests
 * behind its content are not known, so it loads nothing.
 */
public class StocksFragment extends RoomTabFragment {

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
