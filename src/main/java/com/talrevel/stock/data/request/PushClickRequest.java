/*
 * Builds a push-tap report whose five parameters go, in this order, through the DataRequest
 * constructor that keeps the default form POST.
 */
package com.talrevel.stock.data.request;

import com.talrevel.stock.data.entity.KeyValueData;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reports a tap on a push message: type, id, source, strategyId and strategyuserstockpush.
 */
public class PushClickRequest extends DataRequest {

    public PushClickRequest(int requestID, int type, int id, int source, String strategyId,
                            String strategyuserstockpush) {
        // Arrays.asList is fixed-size, so it is copied into an ArrayList that callers can still
        // add to.
        super(requestID, new ArrayList<>(Arrays.asList(
                new KeyValueData("type", type),
                new KeyValueData("id", id),
                new KeyValueData("source", source),
                new KeyValueData("strategyId", strategyId),
                new KeyValueData("strategyuserstockpush", strategyuserstockpush))));
    }
}
