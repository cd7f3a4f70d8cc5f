package com.talrevel.stock.data.request;

import com.talrevel.stock.data.entity.KeyValueData;

import java.util.List;

/**
 * A request for the synchronous executor: id, parameters, how they are sent, and (after
 * {@link com.talrevel.stock.network.RequestExecutor#execute}) the answer body in getData().
 */
public class DataCallback {

    private int requestID;
    private List<KeyValueData> params;
    private boolean post = true;
    private boolean json;
    private Object data;

    public DataCallback(int requestID, List<KeyValueData> params) {
        this.requestID = requestID;
        this.params = params;
    }

    public int getRequestID() {
        return requestID;
    }

    public List<KeyValueData> getParams() {
        return params;
    }

    public boolean isPost() {
        return post;
    }

    public void setPost(boolean post) {
        this.post = post;
    }

    public boolean isJson() {
        return json;
    }

    public void setJson(boolean json) {
        this.json = json;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
