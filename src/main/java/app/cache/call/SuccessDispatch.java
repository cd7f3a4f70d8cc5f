/*
 * Runnable that hands a cached value to the caller's callback as Response.success, paired with the
 * owner's wrapped Call, so it arrives like a 200 response.
 */
package app.cache.call;

import retrofit2.Response;

public class  SuccessDispatch implements Runnable {

    public final CacheRefreshTask task;

    public final  Object cached;

    public SuccessDispatch(CacheRefreshTask task, Object cached){
        this.task=task;
        this.cached = cached;
    }
    @Override
    public void run() {
        this.task.callback.onResponse( this.task.owner.getCall( this.task.owner ),Response.success(cached));
    }
}
