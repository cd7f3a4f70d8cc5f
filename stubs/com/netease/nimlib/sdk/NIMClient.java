// Stand-in for the NetEase NIM SDK's NIMClient (IM service host). getService hands out the two services the code
// uses: AuthService logs in the account and token it is handed; MsgServiceObserve keeps the observers the code
// registers, and deliverCustomNotification (called by a run or a test) hands a notification to each of them;
// ChatRoomServiceObserver likewise, deliverChatRoomMessages handing chat-room messages to a logged-in account's observers.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NIMClient {
    private static final List<Observer<CustomNotification>> customObservers = new CopyOnWriteArrayList<>();
    private static final List<Observer<List<ChatRoomMessage>>> roomObservers = new CopyOnWriteArrayList<>();
    private static volatile LoginInfo loggedIn;

    private static final AuthService AUTH = new AuthService() {
        @Override
        public AbortableFuture<LoginInfo> login(final LoginInfo info) {
            return new AbortableFuture<LoginInfo>() {
                private boolean aborted;

                @Override
                public void setCallback(final RequestCallback<LoginInfo> callback) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (aborted || callback == null) {
                                return;
                            }
                            if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
                                callback.onFailed(302);
                                return;
                            }
                            loggedIn = info;
                            callback.onSuccess(info);
                        }
                    });
                }

                @Override
                public boolean abort() {
                    aborted = true;
                    return true;
                }
            };
        }
    };

    private static final MsgServiceObserve MSG_OBSERVE = new MsgServiceObserve() {
        @Override
        public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
            if (register) {
                customObservers.add(observer);
            } else {
                customObservers.remove(observer);
            }
        }
    };

    private static final ChatRoomServiceObserver ROOM_OBSERVE = new ChatRoomServiceObserver() {
        @Override
        public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
            if (register) {
                roomObservers.add(observer);
            } else {
                roomObservers.remove(observer);
            }
        }
    };

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        if (clazz == AuthService.class) {
            return (T) AUTH;
        }
        if (clazz == MsgServiceObserve.class) {
            return (T) MSG_OBSERVE;
        }
        if (clazz == ChatRoomServiceObserver.class) {
            return (T) ROOM_OBSERVE;
        }
        throw new IllegalArgumentException("no stand-in for " + clazz.getName());
    }

    /** The account last logged in, or null. */
    public static LoginInfo getLoggedIn() {
        return loggedIn;
    }

    /** Hands a custom notification to every registered observer, as the IM host would. */
    public static void deliverCustomNotification(CustomNotification notification) {
        for (Observer<CustomNotification> o : customObservers) {
            o.onEvent(notification);
        }
    }

    /** Hands chat-room messages to every registered observer, as the IM host would, once an account is logged in. */
    public static void deliverChatRoomMessages(List<ChatRoomMessage> messages) {
        if (loggedIn == null) {
            return;
        }
        for (Observer<List<ChatRoomMessage>> o : roomObservers) {
            o.onEvent(messages);
        }
    }
}
