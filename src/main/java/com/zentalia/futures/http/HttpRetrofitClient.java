/*
 * Configures Retrofit over OkHttp and supplies RxJava transformers for the Observables its
 * services return. The constructor gives an OkHttpClient a parameter map for BaseInterceptor, a
 * network interceptor, the shared disk cache, timeouts and a connection pool, then wraps that
 * client in Retrofit. create and its two named wrappers turn service interfaces into proxies on
 * that Retrofit. Callers then compose a static transformer onto each returned Observable. Most
 * transformers check the response envelope and turn a failed one into a RuntimeException whose
 * message is an ApiError in JSON. They pass errors through ErrorResumeFunction and RetryFunction
 * and switch threads last. All instances share the default base URL, a key-to-URL map and the disk
 * cache.
 */
package com.zentalia.futures.http;


import com.talrevel.base.network.ServerHost;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.teldavan.library.AppContext;
import com.talrevel.stock.data.manager.UserManager;
import com.teldavan.library.base.BaseBean;
import com.teldavan.library.data.model.ResultBean;
import com.bramevan.library.network.ErrorResumeFunction;
import com.bramevan.library.network.RetryFunction;
import com.bramevan.library.network.exception.ApiError;
import com.bramevan.library.utils.CacheUtils;
import com.bramevan.library.utils.DeviceIdUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds one Retrofit client per instance. getInstance() with no arguments always returns one
 * shared instance. Every other overload builds a new OkHttpClient and connection pool on each
 * call. All instances share one cache.
 */
public class HttpRetrofitClient {

    /**
     * Applied separately to connect, read and write, so each phase may take up to 20 seconds on
     * its own.
     */
    private static final int DEFAULT_TIMEOUT = 20;
    /**
     * Fallback base URL for the no-argument and boolean-only factories and for any null or empty
     * url; Retrofit rejects a base URL that does not end in a slash.
     */
    private static String baseUrl = ServerHost.url("taojinuser/");
    /**
     * Registry of base URLs by key; the client-building code never reads it, and a lookup of an
     * unknown key gives null.
     */
    private static HashMap<String, String> baseUrlMap = new HashMap<>();
    private File httpCacheDirectory;
    private Cache cache = null;
    /**
     * Created once by obtainCache, then handed to every instance.
     */
    private static Cache sharedCache;

    /**
     * Adopts the caller's map by reference rather than copying it, so later changes by either side
     * show up in the other, and setBaseUrlToMap then writes into the caller's map.
     */
    public static void getAllBaseUrlFromSP(HashMap<String, String> map) {
        baseUrlMap = map;
    }

    /**
     * Assigned once at the end of construction; create builds every service proxy from it.
     */
    private Retrofit retrofit;

    /**
     * INSTANCE is built on the first getInstance() call, and the JVM runs class initialisation
     * once, so concurrent first calls get the same client.
     */
    private static class SingletonHolder {
        private static final HttpRetrofitClient INSTANCE = new HttpRetrofitClient();
    }

    public static HttpRetrofitClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Unlike getInstance(), this overload and the ones below build a new instance on each call; a
     * true flag picks DecodeConverterFactory over Gson for response bodies.
     */
    public static HttpRetrofitClient getInstance(boolean falg) {
        return new HttpRetrofitClient(falg);
    }

    public static HttpRetrofitClient getInstance(String url) {
        return new HttpRetrofitClient(url);
    }

    public static HttpRetrofitClient getInstance(String url, boolean flag) {
        return new HttpRetrofitClient(url, flag);
    }

    /**
     * A non-null additionalParams replaces the defaults wholesale, so BaseInterceptor gets only
     * that map, without packtype, s, version or userToken unless the caller includes them.
     */
    public static HttpRetrofitClient getInstance(String url, boolean flag, Map<String, String> additionalParams) {
        return new HttpRetrofitClient(url, flag, additionalParams);
    }

    private HttpRetrofitClient() {
        this(baseUrl, false, null);
    }

    private HttpRetrofitClient(boolean falg) {
        this(baseUrl, falg, null);
    }

    private HttpRetrofitClient(String url) {
        this(url, false, null);
    }

    private HttpRetrofitClient(String url, boolean flag) {
        this(url, flag, null);
    }

    private HttpRetrofitClient(String url, boolean flag, Map<String, String> additionalParams) {
        // Null and empty url both fall back to baseUrl, so getInstance("") acts like getInstance()
        // except that it returns a new instance.
        if (TextUtils.isEmpty(url)) {
            url = baseUrl;
        }
        // The app version is read once, when the client is built. The user token is read on each
        // request, so the shared instance follows a later login or logout.
        if (additionalParams == null) {
            final Map<String, String> defaults = new HashMap<>();
            defaults.put("packtype", "1");
            defaults.put("s", "ngw");
            defaults.put("version", String.valueOf(DeviceIdUtils.getAppVersion(AppContext.getContext())));
            // The view is rebuilt on every entrySet call, and AbstractMap routes get, size and
            // iteration through entrySet, so each read sees the current token. The three default
            // keys plus userToken give four entries, with userToken holding null if getUserToken
            // returns null. Calling put on the view throws UnsupportedOperationException.
            additionalParams = new AbstractMap<String, String>() {
                @Override
                public Set<Entry<String, String>> entrySet() {
                    Map<String, String> current = new HashMap<>(defaults);
                    current.put("userToken", UserManager.getUserToken());
                    return current.entrySet();
                }
            };
        }
        // Both fields belong to the instance and are still null here. Every instance takes the
        // one process-wide Cache on the OkHttpCache directory.
        if (httpCacheDirectory == null) {
            httpCacheDirectory = new File(CacheUtils.getCacheDir(AppContext.getContext()), "OkHttpCache");
        }
        if (cache == null) {
            // obtainCache uses the directory only on its first call; later instances get the Cache
            // that already exists.
            cache = obtainCache(httpCacheDirectory);
        }
        HttpIntercept headerInterceptor = new HttpIntercept();

        // The application interceptor runs once per call and also sees responses served from
        // cache, while the network interceptor runs only when a request goes to the network. The
        // pool keeps at most 8 idle connections and closes each one after 15 idle seconds.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cache(cache)
                .addInterceptor(new BaseInterceptor(additionalParams))
                .addNetworkInterceptor(headerInterceptor)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(8, 15, TimeUnit.SECONDS))
                .build();

        // Retrofit asks converter factories in the order they were added. String and primitive
        // bodies therefore go through the scalars converter, and only other types reach Gson or
        // DecodeConverterFactory.
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(flag? DecodeConverterFactory.create(): GsonConverterFactory.create())
                .baseUrl(url)
                .build();
    }

    /**
     * Synchronized on the class, so two clients built at the same moment do not open two Cache
     * objects on one directory; the size limit is 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    private static synchronized Cache obtainCache(File directory) {
        if (sharedCache == null) {
            sharedCache = new Cache(directory, 10 * 1024 * 1024);
        }
        return sharedCache;
    }

    /**
     * Writes into whichever map getAllBaseUrlFromSP last installed, replacing any earlier value
     * under the same key.
     */
    public static void setBaseUrlToMap(String key, String value) {
        baseUrlMap.put(key, value);
    }

    public static String getBaseUrlForKey(String key) {
        return baseUrlMap.get(key);
    }

    public MarketHttpService createMarketHttpApi() {
        return create(MarketHttpService.class);
    }

    public NiuguFuturesHttpService createNiuguFuturesHttpApi() {
        return create(NiuguFuturesHttpService.class);
    }

    /**
     * Fails fast on null with a RuntimeException; otherwise Retrofit builds a proxy whose calls
     * use this instance's base URL, client and converters.
     */
    public <T> T create(final Class<T> service) {
        if (service == null) {
            throw new RuntimeException("Api service is null!");
        }
        return retrofit.create(service);
    }

    /**
     * Subscription and disposal run on Schedulers.io(). Items and errors are delivered on the
     * Android main thread.
     */
    public static <T> ObservableTransformer<T, T> toThreadSwitch() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Unlike toThreadSwitch, errors first pass through ErrorResumeFunction, and the outcome goes
     * to RetryFunction. A retry resubscribes upstream, which for a Retrofit Observable issues the
     * HTTP call again.
     */
    public static <T> ObservableTransformer<T, T> toThreadSwitch1() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.onErrorResumeNext(new ErrorResumeFunction())
                        .retryWhen(new RetryFunction())
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> ObservableTransformer<T, T> toPollRequest(final long pollTime) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // After each successful completion the upstream is resubscribed pollTime seconds
                // later, so with pollTime 5 a request repeats 5 seconds after the previous one
                // finishes. An error ends polling, because repeatWhen reacts only to completion.
                // The delay runs on RxJava's computation scheduler by default.
                return upstream.repeatWhen(new Function<Observable<Object>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Observable<Object> objectObservable) throws Exception {
                        return objectObservable.delay(pollTime, TimeUnit.SECONDS);
                    }
                }).takeUntil(new Predicate<T>() {
                    @Override
                    public boolean test(T t) throws Exception {
                        // 此处可以是对response的内容过滤
                        return false;
                    }
                }).filter(new Predicate<T>() {
                    @Override
                    public boolean test(T t) throws Exception {
                        return true;
                    }
                });
            }
        };
    }

    public static <T> ObservableTransformer<ResultBean<T>, T> toTransformer() {
        return new ObservableTransformer<ResultBean<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<ResultBean<T>> upstream) {
                // Thread switching is composed last, so the whole chain, retries included, is
                // subscribed on Schedulers.io().
                return upstream.map(new Function<ResultBean<T>, T>() {
                    @Override
                    public T apply(ResultBean<T> bean) throws Exception {
                        // An ok bean with data emits only the data. An ok bean whose data is null
                        // fails with code 1008 and bean.info, since RxJava 2 map may not emit
                        // null. A bean that is not ok fails with bean.code and bean.info, and in
                        // both failure cases the RuntimeException's message is the ApiError as
                        // JSON.
                        ApiError exception = new ApiError();
                        if (bean.isOk()) {
                            if (null == bean.data()) {
                                exception.setCode(1008);
                                exception.setMessage(bean.info);
                                throw new RuntimeException(new Gson().toJson(exception));
                            }
                            return bean.data();
                        } else {
                            exception.setCode(bean.code);
                            exception.setMessage(bean.info);
                            throw new RuntimeException(new Gson().toJson(exception));
                        }

                    }
                }).onErrorResumeNext(new ErrorResumeFunction())
                        .retryWhen(new RetryFunction())
                        .compose(HttpRetrofitClient.<T>toThreadSwitch());
            }
        };
    }

    //返回retBean
    public static <T> ObservableTransformer<ResultBean<T>, ResultBean<T>> toTransformerResult() {
        // Passes an ok bean through whole, so its data may still be null; only a bean that is not
        // ok becomes the JSON ApiError RuntimeException.
        return new ObservableTransformer<ResultBean<T>, ResultBean<T>>() {
            @Override
            public ObservableSource<ResultBean<T>> apply(Observable<ResultBean<T>> upstream) {
                return upstream.map(new Function<ResultBean<T>, ResultBean<T>>() {
                    @Override
                    public ResultBean<T> apply(ResultBean<T> bean) throws Exception {
                        ApiError exception = new ApiError();
                        if (bean.isOk()) {
                            return bean;
                        } else {
                            exception.setCode(bean.code);
                            exception.setMessage(bean.info);
                            throw new RuntimeException(new Gson().toJson(exception));
                        }

                    }
                }).onErrorResumeNext(new ErrorResumeFunction())
                        .retryWhen(new RetryFunction())
                        .compose(HttpRetrofitClient.<ResultBean<T>>toThreadSwitch());
            }
        };
    }
    /**
     * Builds the same chain as toTransformerResult, step for step.
     */
    public static <T> ObservableTransformer<ResultBean<T>, ResultBean<T>> toTransformerResult1() {
        return new ObservableTransformer<ResultBean<T>, ResultBean<T>>() {
            @Override
            public ObservableSource<ResultBean<T>> apply(Observable<ResultBean<T>> upstream) {
                return upstream.map(new Function<ResultBean<T>, ResultBean<T>>() {
                    @Override
                    public ResultBean<T> apply(ResultBean<T> bean) throws Exception {
                        ApiError exception = new ApiError();
                        if (bean.isOk()) {
                            return bean;
                        } else {
                            exception.setCode(bean.code);
                            exception.setMessage(bean.info);
                            throw new RuntimeException(new Gson().toJson(exception));
                        }

                    }
                }).onErrorResumeNext(new ErrorResumeFunction())
                        .retryWhen(new RetryFunction())
                        .compose(HttpRetrofitClient.<ResultBean<T>>toThreadSwitch());
            }
        };
    }

    public static <T> ObservableTransformer<T, T> toTransformers() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.map(new Function<T, T>() {
                    @Override
                    public T apply(T t) throws Exception {
                        // Items must be BaseBean subtypes; anything else throws
                        // ClassCastException, which takes the same error path as an API failure. A
                        // failure reports error_no and error_info rather than code and info.
                        final BaseBean bean = (BaseBean) t;
                        if (bean.isOk()) {
                            return t;
                        } else {
                            ApiError exception = new ApiError();
                            exception.setCode(bean.error_no);
                            exception.setMessage(bean.error_info);
                            throw new RuntimeException(new Gson().toJson(exception));
                        }
                    }
                }).onErrorResumeNext(new ErrorResumeFunction())
                        .retryWhen(new RetryFunction())
                        .compose(HttpRetrofitClient.<T>toThreadSwitch());
            }
        };
    }

    public static <T> ObservableTransformer<T, T> toTransformersForCode() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.map(new Function<T, T>() {
                    @Override
                    public T apply(T t) throws Exception {
                        final BaseBean bean = (BaseBean) t;
                        // Judged by the sign of error_no rather than isOk: 0 and 5 pass, while -1
                        // fails with code -1.
                        if (bean.error_no >= 0) {
                            return t;
                        } else {
                            ApiError exception = new ApiError();
                            exception.setCode(bean.error_no);
                            exception.setMessage(bean.error_info);
                            throw new RuntimeException(new Gson().toJson(exception));
                        }
                    }
                }).onErrorResumeNext(new ErrorResumeFunction())
                        .retryWhen(new RetryFunction())
                        .compose(HttpRetrofitClient.<T>toThreadSwitch());
            }
        };
    }

    public static <T> ObservableTransformer<T, T> toKeepTransformers() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Does not inspect the body, so any decoded item reaches the subscriber; only
                // errors raised upstream go through the resume and retry steps.
                return upstream.onErrorResumeNext(new ErrorResumeFunction())
                        .retryWhen(new RetryFunction())
                        .compose(HttpRetrofitClient.<T>toThreadSwitch());
            }
        };
    }
}
