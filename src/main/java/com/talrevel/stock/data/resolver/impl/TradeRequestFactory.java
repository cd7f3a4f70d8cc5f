/*
 * A lazily created single instance turns a request context into a DataRequest. It copies the
 * current user token and nine order fields from the context into a fixed list of parameters, and
 * keeps the context's request id.
 */
package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.request.DataCallback;
import com.talrevel.stock.data.request.DataRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a simulated-trade order (request 42: inner code, price, amount, buy / sell, order type, delegate type)
 * into a request for the synchronous executor.
 */
public class TradeRequestFactory {

    private static TradeRequestFactory instance;

    /**
     * Synchronized, so two threads calling first at the same time still share one instance.
     */
    public static synchronized TradeRequestFactory getInstance() {
        if (instance == null) {
            instance = new TradeRequestFactory();
        }
        return instance;
    }

    /**
     * The token is read from UserManager at each call, so a request built after a login change
     * carries the new token.
     */
    public DataCallback createRequest(ActivityRequestContext context) {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        params.add(new KeyValueData("innercode", context.getInnerCode()));
        params.add(new KeyValueData("price", context.getTradePrice()));
        params.add(new KeyValueData("amount", context.getTradeAmount()));
        params.add(new KeyValueData("tradetype", context.getTradeType()));
        params.add(new KeyValueData("operate", context.getOperate()));
        params.add(new KeyValueData("type", context.getType()));
        params.add(new KeyValueData("iscreateplan", context.getIsCreatePlan()));
        params.add(new KeyValueData("delegatetype", context.getDelegateType()));
        params.add(new KeyValueData("id", context.getId()));
        // The two-argument constructor leaves post true and json false, so the parameters go as a
        // form body.
        return new DataRequest(context.getRequestID(), params);
    }
}
