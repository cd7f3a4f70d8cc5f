package com.talrevel.stock.chatroom.domain;

import com.talrevel.stock.data.entity.KeyValueData;

import java.util.List;

/**
 * One room request: its id, the parameters made from P, and the answer parsed.
 */
public abstract class RequestTask<P> {

    public interface Callback {
        void onSuccess(Object o);

        void onError();
    }

    protected abstract int requestId();

    protected abstract List<KeyValueData> params(P params);

    protected abstract Object parse(String body);
}
