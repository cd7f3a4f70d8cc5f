package com.talrevel.stock.event;

/** A request's answer handed to the screens that wait for it on the EventBus: the request id and the answer text. */
public class DataUpdateEvent {
    private final int requestId;
    private final String data;

    public DataUpdateEvent(int requestId, String data) {
        this.requestId = requestId;
        this.data = data;
    }

    public int getRequestId() { return requestId; }
    public String getData() { return data; }
}
