/*
 * Each request method builds its parameter list, always starting with the user token, and passes
 * it to send with a Gson type for the expected envelope. send parses the body and calls onResult
 * with the data only when result is "1"; in every other case it calls onError. The returned
 * Disposable lets the caller cancel the request.
 */
package com.talrevel.stock.chatroom.repository;

import com.google.gson.reflect.TypeToken;
import com.talrevel.stock.chatroom.common.JsonUtils;
import com.talrevel.stock.chatroom.model.entity.CommResponse;
import com.talrevel.stock.chatroom.model.entity.LiveRoomEntity2;
import com.talrevel.stock.chatroom.model.entity.MessageWrap;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.network.NetworkRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * The room's requests (ids chosen here, none being known), each answered as CommResponse (result "1" when
 * handled, else a message):
 * 822 the room: usertoken, userid (teacher), liveid -> LiveRoomEntity2;
 * 825 a chat room's messages: usertoken, chatroomid -> [MessageWrap], oldest first;
 * 828 send a text: usertoken, chatroomid or liveid, content -> the MessageWrap kept.
 */
public class ChatRoomRepository {

    public interface Callback<T> {
        void onResult(T data);

        void onError(String message);
    }

    public Disposable loadRoom(String userId, String liveId, Callback<LiveRoomEntity2> callback) {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        params.add(new KeyValueData("userid", userId));
        params.add(new KeyValueData("liveid", liveId));
        // The anonymous TypeToken subclass keeps the generic argument at runtime, so data is
        // parsed as LiveRoomEntity2 rather than as a generic map.
        return send(822, params, new TypeToken<CommResponse<LiveRoomEntity2>>() {
        }.getType(), callback);
    }

    public Disposable loadMessages(String chatRoomId, Callback<List<MessageWrap>> callback) {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        params.add(new KeyValueData("chatroomid", chatRoomId));
        return send(825, params, new TypeToken<CommResponse<List<MessageWrap>>>() {
        }.getType(), callback);
    }

    /**
     * chatRoomId or liveId may be null, as when the panel sends by liveid only. Both keys are
     * added either way.
     */
    public Disposable sendText(String chatRoomId, String liveId, String content, Callback<MessageWrap> callback) {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        params.add(new KeyValueData("chatroomid", chatRoomId));
        params.add(new KeyValueData("liveid", liveId));
        params.add(new KeyValueData("content", content));
        return send(828, params, new TypeToken<CommResponse<MessageWrap>>() {
        }.getType(), callback);
    }

    /**
     * Parsing runs inside the success handler. A body that parses to null calls onError with an
     * empty message. A transport failure passes the throwable's message, which can itself be null.
     */
    private <T> Disposable send(int id, List<KeyValueData> params, Type type, Callback<T> callback) {
        return NetworkRequest.request(id, params, body -> {
            CommResponse<T> response = JsonUtils.getInstance().fromJson(body, type);
            // A null result, or any value other than "1" (for example "0"), goes to onError with
            // the server's message.
            if (response != null && "1".equals(response.getResult())) {
                callback.onResult(response.getData());
            } else {
                callback.onError(response == null ? "" : response.getMessage());
            }
        }, error -> callback.onError(error.getMessage()));
    }
}
