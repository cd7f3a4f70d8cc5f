package com.talrevel.stock.chatroom.ui.text_live;

/**
 * Room tab page: the live preview (CHAT_PREVIEW). It shows its tab's layout; the requests behind its content are
 * not known, so refresh has nothing to reload.
 */
public class LivePreviewFragment extends RoomTabFragment {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    public void refresh() {
    }
}
