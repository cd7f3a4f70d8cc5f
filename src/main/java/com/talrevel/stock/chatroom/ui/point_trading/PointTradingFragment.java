package com.talrevel.stock.chatroom.ui.point_trading;

import com.talrevel.stock.chatroom.ui.text_live.RoomTabFragment;

/**
 * Room tab page: point trading (CHAT_ROOM_POINT_TRADING). It shows its tab's layout (RoomTab); the room calls no member of it and the requests
 * behind its content are not known, so it loads nothing.
 */
public class PointTradingFragment extends RoomTabFragment {

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
