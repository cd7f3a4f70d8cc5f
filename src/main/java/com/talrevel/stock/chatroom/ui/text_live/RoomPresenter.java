/*
 * Holds the room's userId and liveId and updates the view only while it is added, so answers that
 * arrive after the fragment left are dropped. Every request's Disposable goes into one
 * CompositeDisposable. stop clears it, removes the IM message observer and unregisters the login
 * receiver. stop must be called when the screen goes away, because the receiver lives on the
 * application context. Only one chat room is observed at a time: observing a new one first removes
 * the previous observer.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.talrevel.stock.chatroom.ChatRoomManager;
import com.talrevel.stock.chatroom.model.entity.LiveRoomEntity2;
import com.talrevel.stock.chatroom.model.entity.MessageWrap;
import com.talrevel.stock.chatroom.repository.ChatRoomRepository;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.tool.ToastTool;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Drives the room screen: loads the room (822) and hands it to the view; when a live tab is selected its chat
 * room's messages are loaded (825), once the IM login is done (at once, or on the "nim_login" broadcast of the
 * login service), then the messages the IM pushes to that chat room show as they arrive; sending (828) needs the
 * app login.
 */
public class RoomPresenter {
    private final String userId;
    private final String liveId;
    private final RoomTotalFragment view;
    private final ChatRoomRepository repository;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The last live tab chosen while the IM was not logged in. A later selection replaces it, so
     * only the newest room is loaded on login.
     */
    private LiveRoomEntity2.Room pendingRoom;
    private BroadcastReceiver imLoginReceiver;
    private Observer<List<ChatRoomMessage>> incoming;

    public RoomPresenter(String userId, String liveId, int source, RoomTotalFragment view, ChatRoomRepository repository) {
        this.userId = userId;
        this.liveId = liveId;
        this.view = view;
        this.repository = repository;
        // With a null view nothing is wired up and no request is made.
        if (view != null) {
            view.setPresenter(this);
            loadRoom();
        }
    }

    void loadRoom() {
        disposables.add(repository.loadRoom(userId, liveId, new ChatRoomRepository.Callback<LiveRoomEntity2>() {
            @Override
            public void onResult(LiveRoomEntity2 room) {
                if (view.isAdded()) {
                    view.showRoom(room);
                }
            }

            @Override
            public void onError(String message) {
                ToastTool.showToast(message);
            }
        }));
    }

    /** After a lucky-bag result closed: the room again, for its bag as it stands now. */
    void loadLuckyBag() {
        disposables.add(repository.loadRoom(userId, liveId, new ChatRoomRepository.Callback<LiveRoomEntity2>() {
            @Override
            public void onResult(LiveRoomEntity2 room) {
                if (view.isAdded()) {
                    view.showLuckyBag(room);
                }
            }

            @Override
            public void onError(String message) {
                ToastTool.showToast(message);
            }
        }));
    }

    void onLiveTabSelected(LiveRoomEntity2.Room room) {
        if (ChatRoomManager.isLoggedIn()) {
            loadMessages(room);
            return;
        }
        pendingRoom = room;
        // The receiver is created and registered once. Later selections before login only update
        // pendingRoom.
        if (imLoginReceiver == null && view.getActivity() != null) {
            imLoginReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (pendingRoom != null) {
                        loadMessages(pendingRoom);
                        // Clearing pendingRoom means a repeated broadcast does not load the same
                        // room twice. The receiver stays registered until stop.
                        pendingRoom = null;
                    }
                }
            };
            view.getActivity().getApplicationContext().registerReceiver(imLoginReceiver, new IntentFilter("nim_login"));
        }
    }

    private void loadMessages(LiveRoomEntity2.Room room) {
        disposables.add(repository.loadMessages(room.getChatRoomId(), new ChatRoomRepository.Callback<List<MessageWrap>>() {
            @Override
            public void onResult(List<MessageWrap> messages) {
                if (view.isAdded()) {
                    view.showMessages(room.getChatRoomId(), messages);
                    // Observing starts only after the history has arrived, so pushed messages are
                    // appended after it. Messages pushed earlier are not delivered to this
                    // observer.
                    observeIncoming(room.getChatRoomId());
                }
            }

            @Override
            public void onError(String message) {
                ToastTool.showToast(message);
            }
        }));
    }

    private void observeIncoming(String chatRoomId) {
        if (incoming != null) {
            // Removes the previous observer so the former chat room's messages stop arriving and
            // observers do not pile up.
            NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incoming, false);
        }
        incoming = messages -> {
            for (ChatRoomMessage message : messages) {
                // The list may hold messages of other chat rooms; only those whose session id
                // matches are shown.
                if (chatRoomId.equals(message.getSessionId()) && view.isAdded()) {
                    view.showMessage(chatRoomId, MessageWrap.of(message));
                }
            }
        };
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incoming, true);
    }

    boolean sendText(LiveRoomEntity2.Room room, String content) {
        // Returns false when the app login is needed, so the tab keeps the typed text. A true
        // result only means the request was started, not that it succeeded.
        if (room == null || UserManager.needLogin(view.getActivity(), 1)) {
            return false;
        }
        disposables.add(repository.sendText(room.getChatRoomId(), room.getLiveId(), content, new ChatRoomRepository.Callback<MessageWrap>() {
            @Override
            public void onResult(MessageWrap message) {
                if (view.isAdded()) {
                    // The sent message is shown from the server's answer, not echoed locally.
                    view.showMessage(room.getChatRoomId(), message);
                }
            }

            @Override
            public void onError(String message) {
                ToastTool.showToast(message);
            }
        }));
        return true;
    }

    void stop() {
        // clear disposes pending requests but leaves the container usable, so the presenter can
        // load again after stop.
        disposables.clear();
        if (incoming != null) {
            NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incoming, false);
            incoming = null;
        }
        if (imLoginReceiver != null && view.getActivity() != null) {
            view.getActivity().getApplicationContext().unregisterReceiver(imLoginReceiver);
            imLoginReceiver = null;
        }
    }
}
