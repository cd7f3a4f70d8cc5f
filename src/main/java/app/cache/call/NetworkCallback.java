/*
 * Retrofit callback for the network leg of a cache-first call: each outcome is wrapped in
 * FailureDelivery or ResponseDelivery and posted through the owner's executor, so the caller's
 * callback runs on the main thread.
 */
package app.cache.call;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NetworkCallback implements Callback {

    public final CacheRefreshTask task;

    public NetworkCallback(CacheRefreshTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        FailureDelivery failureDelivery = new FailureDelivery(this,call,t);
        this.task.owner.getExecutor( this.task.owner).execute(failureDelivery);
    }

    @Override
    public void onResponse(final Call call, Response response) {
        ResponseDelivery responseDelivery = new ResponseDelivery(this,call,response);
        this.task.owner.getExecutor( this.task.owner).execute( responseDelivery);
    }
}
