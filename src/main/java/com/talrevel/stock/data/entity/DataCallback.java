package com.talrevel.stock.data.entity;

/**
 * An answer of a queued request, handed to SystemBasicActivity.onReceive: the body, whether a fragment asked for it,
 * and the tag of the request.
 */
public class DataCallback {

    private final Object data;
    private final boolean fragmentRequest;
    private final String tag;

    public DataCallback(Object data, boolean fragmentRequest, String tag) {
        this.data = data;
        this.fragmentRequest = fragmentRequest;
        this.tag = tag;
    }

    public Object getData() {
        return data;
    }

    public boolean isFragmentRequest() {
        return fragmentRequest;
    }

    public String getTag() {
        return tag;
    }
}
