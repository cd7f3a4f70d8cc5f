/*
 * Runnable posted by NetworkCallback onto the owner's executor that passes a network failure to
 * the caller's callback, on the main thread.
 */
package app.cache.call;

import retrofit2.Call;

public class FailureDelivery implements Runnable {

    public final Call call;
    public final Throwable t;
    public final NetworkCallback networkCallback;

    public FailureDelivery(NetworkCallback networkCallback, Call call, Throwable t){
        this.networkCallback=networkCallback;
        this.call=call;
       this.t=t;
    }
    @Override
    public void run() {

        this.networkCallback.task.callback.onFailure(this.call, this.t);
    }

}
