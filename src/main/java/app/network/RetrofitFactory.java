/*
 * Builds Retrofit instances on OkHttp clients that share one lazily created disk cache, fixed
 * timeouts and a connection pool. Each call creates a new client, and debugLogging adds inspection
 * and full-body logging. Responses go to the scalars converter where it applies and otherwise to a
 * Gson converter chosen by useGson.
 */
package app.network;

import com.talrevel.base.provider.ContextProvider;
import com.readystatesoftware.chuck.ChuckInterceptor;

import app.cache.call.CacheCallAdapterFactory;
import app.cache.converter.GsonConverterFactory2;
import app.network.interceptor.ContextInterceptor;
import app.util3.FileUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitFactory {

    public static final int TIMEOUT_SECONDS = 20;

    /**
     * Read on every createRetrofit call, so it must be set before building the instances it should
     * affect.
     */
    public static boolean debugLogging;
    public static File cacheDir;
    public static Cache httpCache;

    public static Retrofit createScalarRetrofit(String baseUrl, Interceptor interceptor, Interceptor networkInterceptor) {
        // Passes useGson false, which selects the standard GsonConverterFactory; the scalars
        // converter is registered either way.
        return createRetrofit(baseUrl, false, interceptor, networkInterceptor);
    }

    public static Retrofit createRetrofit(String baseUrl, boolean useGson,
                                          Interceptor interceptor,
                                          Interceptor networkInterceptor) {

        // Created on the first call and reused by every later client; assigning cacheDir or
        // httpCache beforehand makes that value be used instead.
        if (cacheDir == null) {
            cacheDir = new File(FileUtils.getCacheDirectory(ContextProvider.getAppContext()), "OkHttpCache");
        }
        if (httpCache == null) {
            // 10 * 1024 * 1024 = 10,485,760 bytes, the most the cache stores on disk.
            httpCache = new Cache(cacheDir, 10 * 1024 * 1024);
        }
        // Application interceptors run in the order added: the caller's interceptor, then
        // ContextInterceptor, then ChuckInterceptor when debugLogging is on. The pool keeps up to
        // 8 idle connections for 15 seconds each.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cache(httpCache)
                .addInterceptor(interceptor)
                .addInterceptor(new ContextInterceptor(ContextProvider.getAppContext()))
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(8, 15, TimeUnit.SECONDS));
        if (networkInterceptor != null) {
            builder.addNetworkInterceptor(networkInterceptor);
        }
        if (debugLogging) {
            builder.addInterceptor(new ChuckInterceptor(ContextProvider.getAppContext()));
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addNetworkInterceptor(httpLoggingInterceptor);
        }
        OkHttpClient okHttpClient = builder.build();
        CacheCallAdapterFactory cacheCallAdapterFactory = new CacheCallAdapterFactory();
        // Retrofit takes the first converter factory that accepts a type, so Strings and
        // primitives go to the scalars converter and everything else to Gson. Likewise,
        // CacheCallAdapterFactory is offered each return type before the RxJava2 adapter.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(cacheCallAdapterFactory)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(useGson
                        ? GsonConverterFactory2.create()
                        : GsonConverterFactory.create())
                .baseUrl(baseUrl);

        return retrofitBuilder.build();
    }
}
