package com.talrevel.stock.chatroom.ui.text_live;

/**
 * Room tab page: the HK VIP offer for a room not bought (CHAT_HK_PRE_VIP). It shows its tab's layout (RoomTab); the room calls no member of it and the requests
 * behind its content are not known, so it loads nothing.
 */
public class HKCourseNoBuyFragment extends RoomTabFragment {

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
