/*
 * Builds the parameters of the strategy request from a Params and parses its answer with the
 * shared Gson into a Result. The Result carries the list of strategies and the subscription flag.
 * ChatRepository runs the request.
 */
package com.talrevel.stock.chatroom.domain;

import com.google.gson.reflect.TypeToken;
import com.talrevel.stock.chatroom.common.JsonUtils;
import com.talrevel.stock.chatroom.model.entity.CommResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A room's strategies and whether the user subscribes to them. Request 831 (id chosen here, none being known):
 * usertoken, userid (the teacher), isvip -> CommResponse of {strategies[{title, content, time}], subscribed}.
 */
public class StrategyRequest extends RequestTask<StrategyRequest.Params> {

    public static class Params {
        /**
         * Package-private, read only by params() below.
         */
        final boolean vip;
        final String userId;

        public Params(boolean vip, String userId) {
            this.vip = vip;
            this.userId = userId;
        }
    }

    public static class Strategy {
        public String title;
        public String content;
        public String time;
    }

    public static class Result {
        private List<Strategy> strategies;
        /**
         * A missing field leaves Gson's default of false.
         */
        private boolean subscribed;

        public List<Strategy> getStrategies() {
            return strategies;
        }

        public boolean isSubscribed() {
            return subscribed;
        }
    }

    @Override
    protected int requestId() {
        return 831;
    }

    @Override
    protected List<KeyValueData> params(Params p) {
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        list.add(new KeyValueData("userid", p.userId));
        // The VIP flag is sent as the string 1 or 0.
        list.add(new KeyValueData("isvip", p.vip ? "1" : "0"));
        return list;
    }

    @Override
    protected Object parse(String body) {
        // The anonymous TypeToken keeps the generic type, so Gson fills data as a Result rather
        // than a map.
        CommResponse<Result> response = JsonUtils.getInstance().fromJson(body, new TypeToken<CommResponse<Result>>() {
        }.getType());
        // A null response, such as Gson gives for an empty body, returns null, and ChatRepository
        // then calls onError.
        return response == null ? null : response.getData();
    }
}
