/*
 * Runnable that, when the executor runs it on the main thread, passes the network Call and
 * Response to the caller's callback held by the CacheRefreshTask.
 */
package app.cache.call;

import retrofit2.Call;
import retrofit2.Response;

public class ResponseDelivery implements Runnable{

    public final NetworkCallback networkCallback;
    public final Call call;
    public final Response response;

    public ResponseDelivery(NetworkCallback networkCallback,  Call call, Response response){
        this.networkCallback=networkCallback;
        this.call=call;
        this.response=response;
    }

    @Override
    public void run() {
        this.networkCallback.task.callback.onResponse(this.call, this.response);
    }
}
