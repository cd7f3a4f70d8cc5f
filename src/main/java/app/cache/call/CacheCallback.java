/*
 * Base callback that turns Retrofit's onResponse and onFailure into onSuccess(body) or
 * onError(ApiException), and carries the cacheFirst flag that CacheCallImpl.enqueue reads to
 * choose the cache-then-network path. With cacheFirst, onResponse can run twice: first for the
 * cached value wrapped in Response.success, then for the network response.
 */
package app.cache.call;

import com.talrevel.base.network.exception.ApiException;
import com.talrevel.base.network.exception.ServerException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class CacheCallback<T> implements Callback<T> {

    /**
     * 更新UI，请求成功
     *
     * @param data
     */
    public abstract void onSuccess(T data);

    /**
     * 更新UI，请求失败
     *
     * @param error
     */
    public abstract void onError(ApiException error);

    //默认为false
    public boolean cacheFirst = false;

    public CacheCallback(){
        cacheFirst = false;
    }

    public CacheCallback(boolean cacheFirst){
        this.cacheFirst = cacheFirst;
    }

    public boolean getCacheFirst() {
        return cacheFirst;
    }


    @Override
    public void onFailure(Call<T> call, Throwable t) {
        ApiException apiException = ApiException.handleException(t);
        onError(apiException);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        try {
            if (response.isSuccessful()) {
                // A 2xx with no body, or a 204, becomes a ServerException built from code and
                // message, so 204 No Content reaches onError rather than onSuccess.
                if (response.body() == null || response.code() == 204) {
                    //没有数据直接返回错误
                    onError(ApiException.handleException(new ServerException(response.code(), response.message())));

                } else {
                    onSuccess(response.body());
                }
            } else {
                onError(ApiException.handleException(new ServerException(response.code(), response.message())));
            }

        } catch (Exception e) {
            // Any exception thrown above, including one from the subclass's onSuccess, is also
            // reported through onError.
            onError(ApiException.handleException(e));
        }
    }

}
