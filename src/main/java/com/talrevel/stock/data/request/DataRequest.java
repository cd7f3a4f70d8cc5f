package com.talrevel.stock.data.request;

import com.talrevel.stock.data.entity.KeyValueData;

import java.util.List;

/**
 * A request id with its parameters for {@link com.talrevel.stock.network.RequestExecutor#execute}.
 */
public class DataRequest extends DataCallback {

    public DataRequest(int requestID, List<KeyValueData> params) {
        super(requestID, params);
    }

    /** post: form body (true) or query (false). */
    public DataRequest(int requestID, List<KeyValueData> params, boolean post) {
        super(requestID, params);
        setPost(post);
    }

    /** post as above; json: the parameters go as one JSON object body. */
    public DataRequest(int requestID, List<KeyValueData> params, boolean post, boolean json) {
        super(requestID, params);
        setPost(post);
        setJson(json);
    }
}
