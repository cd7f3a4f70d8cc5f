package com.talrevel.stock.chatroom.ui.text_live;

/**
 * Room tab page: the one-to-one course offer for a room not bought (FROM_MASTER). It shows its tab's layout (RoomTab); the room calls no member of it and the requests
 * behind its content are not known, so it loads nothing.
 */
public class CourseNoBuyFragment extends RoomTabFragment {

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
