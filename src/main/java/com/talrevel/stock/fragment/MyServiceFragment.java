package com.talrevel.stock.fragment;

import com.talrevel.stock.chatroom.ui.text_live.RoomTabFragment;

/**
 * Room tab page: the after-sales service (CHAT_AFTER_SALES_SERVICE). It shows its tab's layout (RoomTab); the room calls no member of it and the requests
 * behind its content are not known, so it loads nothing.
 */
public class MyServiceFragment extends RoomTabFragment {

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
