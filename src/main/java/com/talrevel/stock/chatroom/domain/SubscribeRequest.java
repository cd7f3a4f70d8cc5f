/*
 * Sends the subscribe or unsubscribe choice with the teacher id and the VIP flag. The whole parsed
 * response is wrapped in a Result, and the caller reads from it whether the change was made.
 */
package com.talrevel.stock.chatroom.domain;

import com.talrevel.stock.chatroom.common.JsonUtils;
import com.talrevel.stock.chatroom.model.entity.CommResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Subscribes to / unsubscribes from a room's strategies. Request 832 (id chosen here, none being known):
 * usertoken, userid (the teacher), isvip, subscribe 1 / 0 -> CommResponse with result "1" when done.
 */
public class SubscribeRequest extends RequestTask<SubscribeRequest.Params> {

    public static class Params {
        final boolean vip;
        final String userId;
        final boolean subscribe;

        public Params(boolean vip, String userId, boolean subscribe) {
            this.vip = vip;
            this.userId = userId;
            this.subscribe = subscribe;
        }
    }

    public static class Result {
        /**
         * The raw response is kept because success is told by its result field, not by reaching
         * onSuccess.
         */
        private final CommResponse<?> response;

        Result(CommResponse<?> response) {
            this.response = response;
        }

        public CommResponse<?> getResponse() {
            return response;
        }
    }

    @Override
    protected int requestId() {
        return 832;
    }

    @Override
    protected List<KeyValueData> params(Params p) {
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        list.add(new KeyValueData("userid", p.userId));
        list.add(new KeyValueData("isvip", p.vip ? "1" : "0"));
        // The choice is sent as 1 to subscribe and 0 to unsubscribe.
        list.add(new KeyValueData("subscribe", p.subscribe ? "1" : "0"));
        return list;
    }

    @Override
    protected Object parse(String body) {
        // Parsed with the raw class, so the data part is not bound to any specific type.
        CommResponse<?> response = JsonUtils.getInstance().fromJson(body, CommResponse.class);
        // Any non-null response becomes a Result, so ChatRepository calls onSuccess even when the
        // server declines; only a null parse goes to onError.
        return response == null ? null : new Result(response);
    }
}
