/*
 * Background work for a cache-first call: it derives a key from the owner's request, hands it to
 * CacheUtils.parseString with the owner's type and annotations, posts a non-null result through
 * the owner's executor, then enqueues the wrapped network call.
 */
package app.cache.call;

import android.text.TextUtils;

import retrofit2.Callback;

public class CacheRefreshTask implements Runnable {

    public final CacheCallAdapterFactory.CacheCallImpl owner;
    public final Callback callback;

    public CacheRefreshTask(CacheCallAdapterFactory.CacheCallImpl owner, Callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {

        //1.缓存优先原则
        String cacheKey = CacheUtils.cacheKey(this.owner.request());
        // An empty key skips the cached delivery. If parsing yields no value, nothing cached is
        // posted.
        if (!TextUtils.isEmpty(cacheKey)) {
            Object value = CacheUtils.parseString(this.owner.getRetrofit(this.owner), this.owner.getResponseType(this.owner), this.owner.getAnnotations(this.owner), cacheKey);

            if (value != null) {
                SuccessDispatch successDispatch = new SuccessDispatch( this, value);
                this.owner.getExecutor(this.owner).execute(successDispatch);
            }
        }
        //2.再发起网络请求
        this.owner.getCall( this.owner ).enqueue(new NetworkCallback( this ));
    }


}
