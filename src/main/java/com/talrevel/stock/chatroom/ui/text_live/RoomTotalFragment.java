/*
 * Sits between the room screen's title bar, a child ChatTabsFragment and a RoomPresenter set from
 * outside. onViewCreated puts the tab strip into R.id.roomTabs, so showRoom, showLuckyBag,
 * showMessages, showMessage and moveToQuantity need the view to exist first: they use titleView
 * and chatTabs without checking. Events from the tabs come back through tabCallback and go on to
 * the presenter. Leaving by the back button, or destroying the fragment, stops the presenter.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.common.fragment.TFragment;
import com.talrevel.stock.chatroom.model.entity.LiveRoomEntity2;
import com.talrevel.stock.chatroom.model.entity.MessageWrap;

import java.util.ArrayList;
import java.util.List;

/**
 * The room screen's content (R.id.typeFragment of RoomActivity): the teacher's title bar and the tab strip
 * (ChatTabsFragment) made from the room RoomPresenter loads.
 */
public class RoomTotalFragment extends TFragment {

    /**
     * Set by setPresenter and may stay null, so every use in this class checks it first.
     */
    private RoomPresenter presenter;
    /**
     * Created in onViewCreated; calling any show method before then throws NullPointerException.
     */
    private ChatTabsFragment chatTabs;
    private TextView titleView;

    /**
     * Kept in a field so the same instance is handed to the strip. onVideoSelected is left empty,
     * so picking a video has no effect here.
     */
    private final TabCallback tabCallback = new TabCallback() {
        @Override
        public void onTabSelected(LiveRoomEntity2.Room room, Fragment fragment) {
            // Only a switch to a live tab page is passed on; selecting other pages is ignored.
            if (fragment instanceof LiveTabFragment && presenter != null) {
                presenter.onLiveTabSelected(room);
            }
        }

        @Override
        public void onLuckyBagClosed() {
            if (presenter != null) {
                presenter.loadLuckyBag();
            }
        }

        @Override
        public void onVideoSelected(int position) {
        }

        @Override
        public boolean onSendText(LiveRoomEntity2.Room room, String content) {
            // With no presenter the text is reported as not taken (false).
            return presenter != null && presenter.sendText(room, content);
        }
    };

    public void setPresenter(RoomPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_room_total;
    }

    @Override
    protected void initView(View view) {
        titleView = view.findViewById(R.id.roomTitle);
        // The on-screen back button takes the same path as a system back press, stopping the
        // presenter before the activity finishes.
        view.findViewById(R.id.roomBack).setOnClickListener(v -> handleBackPressed());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        chatTabs = new ChatTabsFragment();
        chatTabs.setCallback(tabCallback);
        // The synchronous commit attaches chatTabs before onViewCreated returns, so showRoom can
        // call it straight away; the state-loss variant lets the commit run even after state was
        // saved.
        getChildFragmentManager().beginTransaction().replace(R.id.roomTabs, chatTabs).commitNowAllowingStateLoss();
    }

    public void showRoom(LiveRoomEntity2 room) {
        titleView.setText(room.getUserName());
        // Tab ids are the tabIndex values as strings: tabs with indexes 0 and 3 give ids "0" and
        // "3". The strip starts on position 0.
        List<RoomTab> tabs = RoomTab.createTabs(room);
        List<String> ids = new ArrayList<>();
        for (RoomTab tab : tabs) {
            ids.add(String.valueOf(tab.tabIndex));
        }
        chatTabs.setupTabs(tabs, 0, ids);
        showLuckyBag(room);
    }

    /** The room's lucky bag, if it has one: not joined, a tap draws (841); joined, a tap opens the result (842). */
    public void showLuckyBag(LiveRoomEntity2 room) {
        // An activity id of 0 means no lucky bag, and chatTabs is not called at all.
        if (room.getLuckyBagActivityId() != 0) {
            // Only the value 1 counts as joined; 0 or any other value picks the not-joined picture
            // and mode 0.
            boolean joined = room.getHasParticipage() == 1;
            chatTabs.showGoldAd(joined ? room.getLuckyBagJoinedPicUrl() : room.getLuckyBagNotJoinPicUrl(),
                    room.getLuckyBagActivityId(), joined ? 1 : 0);
        }
    }

    public void showMessages(String chatRoomId, List<MessageWrap> messages) {
        chatTabs.appendMessagesToLiveTabs(chatRoomId, true, messages);
    }

    public void showMessage(String chatRoomId, MessageWrap message) {
        chatTabs.sendMessageToLiveTabs(chatRoomId, message);
    }

    /** Leaving the room: its requests stop and the screen closes. */
    public boolean handleBackPressed() {
        if (presenter != null) {
            presenter.stop();
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
        // Always reports the press as handled, even when there is no activity to finish.
        return true;
    }

    public void moveToQuantity(View view) {
        chatTabs.moveToQuantity();
    }

    @Override
    public void onDestroy() {
        // Stopping here as well covers a fragment destroyed without a back press; after a back
        // press, stop runs both there and here.
        if (presenter != null) {
            presenter.stop();
        }
        super.onDestroy();
    }
}
