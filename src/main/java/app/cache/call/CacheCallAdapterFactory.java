/*
 * Retrofit call adapter that lets service methods return CacheCall<T> instead of Call<T>, wrapping
 * each Call in CacheCallImpl together with the executor, response type, annotations and Retrofit
 * instance later needed to parse cached text. Plain enqueue forwards to the wrapped Call and posts
 * each callback through the executor. With cacheFirst set, enqueue starts a CacheRefreshTask on a
 * new thread that may post a cached value before the network result. The request is captured once
 * at construction and copied on each request() call.
 */
package app.cache.call;

import com.google.common.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CacheCallAdapterFactory extends CallAdapter.Factory {

    /**
     * One executor is shared by every call this factory adapts, so enqueue callbacks on both paths
     * reach the caller on Android's main thread.
     */
    public final Executor executor = new MainThreadExecutor();

    //返回CacheCall<T>而不是Call<T>，他们都和具体的数据绑定在一起
    @Override
    public CallAdapter<?, CacheCall<?>> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit this factory does not handle the return type, so Retrofit
        // moves on to its other adapter factories.
        if (TypeToken.of(returnType).getRawType() != CacheCall.class) {
            return null;
        }
        // A raw CacheCall carries no type argument to convert into, so it is rejected here rather
        // than failing later.
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException(
                    "CacheCall must have generic type (e.g., CacheCall<ResponseBody>)");
        }
        // For CacheCall<User> this is User; Retrofit uses it to pick the body converter, and
        // CacheRefreshTask reads it back to parse cached text.
        final Type responseType = ((ParameterizedType) returnType).getActualTypeArguments()[0];

        return new CallAdapter<Object, CacheCall<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public CacheCall<?> adapt(Call<Object> call) {

                return new CacheCallImpl<>(executor, call,responseType(), annotations, retrofit);
            }
        };
    }

    public static class CacheCallImpl<T> implements CacheCall<T> {
        public final Executor executor;
        public final Call<T> call;
        public final Type responseType;
        public final Annotation[] annotations;
        public final Retrofit retrofit;
        public final Request request;

        public CacheCallImpl(Executor executor, Call<T> call,Type responseType, Annotation[] annotations, Retrofit retrofit) {
            this.executor = executor;
            this.call = call;
            this.responseType = responseType;
            this.annotations = annotations;
            this.retrofit = retrofit;
            // Stored once so that request() and the cache key built from it use the same request.
            this.request= buildRequest();

        }

        /**
         * Static accessors taking the instance, used by CacheRefreshTask and the delivery classes
         * to reach the owner's state.
         */
        public static Retrofit getRetrofit(CacheCallImpl impl) {
            return impl.retrofit;
        }

        public static Type getResponseType(CacheCallImpl impl) {
            return impl.responseType;
        }

        public static Annotation[] getAnnotations(CacheCallImpl impl) {
            return impl.annotations;
        }

        public static Call getCall(CacheCallImpl impl) {
            return impl.call;
        }

        public static Executor getExecutor(CacheCallImpl impl) {
            return impl.executor;
        }

        private Request buildRequest(){
            // The wrapped call builds its request itself (Retrofit's public Call.request()); its
            // internal fields differ between Retrofit versions.
            return call.request();
        }

        @Override
        public Request request() {
            // Builds a new Request from the stored one on every call.
            return request.newBuilder().build();
        }

        @Override
        public void enqueue(final CacheCallback<T> callback) {

          // The flag comes from the caller's callback, so the same CacheCall can take either path
          // depending on which callback is passed.
          if (callback.getCacheFirst()){

              runInThread(callback);
          }else {
              call.enqueue(new Callback<T>() {

                  @Override
                  public void onFailure(final Call<T> call, final Throwable t) {
                      // Posting through the executor makes the caller's onFailure run on the main
                      // thread instead of the thread that delivered the result.
                      executor.execute(new Runnable() {
                          @Override
                          public void run() {
                              callback.onFailure(call, t);
                          }
                      });
                  }

                  @Override
                  public void onResponse(final Call<T> call, final Response<T> response) {
                      executor.execute(new Runnable() {
                          @Override
                          public void run() {
                              callback.onResponse(call, response);
                          }
                      });
                  }
              });
          }

        }

        @Override
        public void cancel() {
            call.cancel();
        }

        @Override
        public Response<T> execute() throws IOException {
            // Synchronous and cache-free: runs the wrapped call on the caller's thread and ignores
            // cacheFirst.
            return call.execute();
        }
            /**
             * Each call starts a new thread; the task reads the cache, posts any hit, then
             * enqueues the wrapped call.
             */
            public void runInThread(final Callback<T> callback) {
            CacheRefreshTask task = new CacheRefreshTask(this, callback);
            new Thread(task).start();
        }

        @Override
        public Type responseType() {
            return responseType;
        }

        /**
         * Create a new, identical call to this one which can be enqueued or executed even if this call
         * has already been.
         */
        @Override
        public CacheCall<T> clone() {
            // Only the wrapped Call is cloned, so the copy can run again; executor, type,
            // annotations and Retrofit are shared, and the request is taken from the cloned call.
            return new CacheCallImpl<>(executor, call.clone(),responseType(), annotations, retrofit);
        }

    }

}
