/*
 * Builds the shared networking stack: a lazily created singleton that sets up a process-wide disk
 * cache, and factory methods for OkHttp and Retrofit builders that callers finish. The OkHttp
 * builder adds, in order, logging, then CacheInterceptor, which forces cached responses offline
 * and rewrites cache headers, then HeaderInterceptor. On each request, HeaderInterceptor pulls
 * headers, header names to strip, and query and form parameters from the enclosing client's get*
 * methods. The RxJava helpers either switch schedulers or resubscribe to a completed stream after
 * a delay.
 */
package app.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.module.common.http.stringnull.NullEntityToEmptyAdapterFactory;
import com.module.common.http.stringnull.NullStringToEmptyAdapterFactory;
import com.module.common.util.network.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import app.util2.AppContext;
import app.util2.Log2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {

	/**
	 * Volatile so that the double-checked lock in getInstance hands other threads a fully
	 * constructed client.
	 */
	public static volatile ApiClient instance;
	public static final boolean DEBUG = false;
	public static final int CONNECT_TIMEOUT_SECONDS = 10;
	public static final int CACHE_SIZE = 10 * 1024 * 1024;
	/**
	 * Filled by the first initCache call and shared by every later instance, together with cache.
	 */
	public static File cacheDir;
	public static Gson gson;
	public static String baseUrl = "";
	public static Cache cache = null;

	static {
		gson = new GsonBuilder()
			.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
			.serializeNulls()
			.registerTypeAdapterFactory(new NullEntityToEmptyAdapterFactory<>())
			.registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>())
			.create();
	}

	/**
	 * Inner rather than static, so intercept can call the enclosing client's get* methods. Its
	 * fields are overwritten at the start of every intercept call.
	 */
	public class HeaderInterceptor implements Interceptor {
		public Map<String, String> queryParams = new HashMap<>();
		public Map<String, String> formParams = new HashMap<>();
		public Map<String, String> headers = new HashMap<>();
		public List<String> removeHeaders = new ArrayList<>();
		public Headers requestHeaders;
		public HttpUrl requestUrl;

		/**
		 * Copies the body into a buffer and decodes it as UTF-8; a null body yields an empty
		 * string.
		 */
		private String readBody (RequestBody requestBody) {
			try {
				final Buffer buffer = new Buffer();
				if (requestBody != null) {
					requestBody.writeTo(buffer);
					return buffer.readUtf8();
				} else {
					return "";
				}
			} catch (final IOException e) {
				return "did not work";
			}
		}

		/**
		 * True only for a POST whose body has a media type with subtype x-www-form-urlencoded.
		 * "application/x-www-form-urlencoded; charset=UTF-8" passes, while "application/json" or a
		 * POST without a body does not.
		 */
		private boolean isFormPost (Request request) {
			if (request == null) {
				return false;
			} else if (!TextUtils.equals(request.method(), "POST")) {
				return false;
			} else {
				RequestBody requestBody = request.body();
				if (requestBody == null) {
					return false;
				} else {
					MediaType mediaType = requestBody.contentType();
					if (mediaType == null) {
						return false;
					} else {
						return TextUtils.equals(mediaType.subtype(), "x-www-form-urlencoded");
					}
				}
			}
		}

		/**
		 * Appends entries to the existing query, so a=1 plus {a=2} gives a=1&a=2. It also sets
		 * that URL on requestBuilder, which intercept later sends. Returns null for an empty map;
		 * intercept checks the size first.
		 */
		private Request addQueryParams (
			HttpUrl.Builder httpUrlBuilder,
			Request.Builder requestBuilder,
			Map<String, String> params
		) {
			if (params.size() <= 0) {
				return null;
			} else {
				Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

				while (iterator.hasNext()) {
					Map.Entry<String, String> entry = iterator.next();
					httpUrlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
				}

				requestBuilder.url(httpUrlBuilder.build());
				return requestBuilder.build();
			}
		}

		@Override
		public Response intercept (Chain chain) throws IOException {

			this.queryParams = getQueryParams();
			this.formParams = getFormParams();
			this.headers = getHeaders();
			this.removeHeaders = getRemoveHeaders();
			Request request = chain.request();
			Request.Builder requestBuilder = request.newBuilder();
			requestHeaders = request.headers().newBuilder().build();
			// A non-empty header map replaces every original header: a request carrying A: 1, with
			// getHeaders() returning {B=2}, goes out with only B: 2.
			if (headers != null && headers.size() > 0) {
				requestHeaders = Headers.of(headers);
			}
			if (removeHeaders.size() > 0) {
				for (String name : removeHeaders) {
					requestHeaders = requestHeaders.newBuilder().removeAll(name).build();
				}
			}
			requestBuilder.headers(requestHeaders.newBuilder().build());
			//Query参数
			if (queryParams.size() > 0) {
				requestUrl = request.url();

				HttpUrl.Builder httpBuilder =
					requestUrl.newBuilder();
				// The rebuilt copy keeps the method and body, so isFormPost below still sees the
				// original body.
				request = addQueryParams(httpBuilder, requestBuilder, queryParams);
			}
			//Body中Form表单参数
			if (formParams.size() > 0 && isFormPost(request)) {
				// Only POSTs with a urlencoded body get the extra fields; for any other request
				// the form map is ignored.
				FormBody.Builder formBodyBuild = new FormBody.Builder();
				Iterator<Map.Entry<String, String>> it = formParams.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<String, String> keyWord = it.next();
					String sKey    = keyWord.getKey();
					String sValue = keyWord.getValue();
					formBodyBuild.add(sKey, sValue);
				}
				FormBody     formBody  = formBodyBuild.build();
				String       postBody  = readBody(request.body());
				// An existing body a=1 plus form map {b=2} gives a=1&b=2; an empty existing body
				// gives just b=2, with no leading &. Field order follows HashMap iteration.
				String       postBodyNew = postBody + (postBody.length() > 0 ? "&" : "") + readBody(formBody);
				RequestBody  newBody   = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), postBodyNew);
				requestBuilder.post(newBody);
			}
			// The builder, not request, is sent, because it holds all the header, URL and body
			// changes made above.
			Response response = chain.proceed(requestBuilder.build());
			return response;
		}
	}

	public ApiClient () {
		initCache();
	}

	public void onInit () {
	}


	public static ApiClient getInstance () {
		if (instance == null) {
			synchronized (ApiClient.class) {
				if (instance == null) {
					instance = new ApiClient();
				}
			}
		}

		return instance;
	}


	/**
	 * Application-level cache policy: offline requests are forced to the cache. The returned
	 * response's Cache-Control is rewritten according to the connection state seen after the call.
	 */
	public static class CacheInterceptor implements Interceptor {
		public Context context;

		public CacheInterceptor (Context context) {
			this.context = context;
		}

		@Override
		public Response intercept (Chain chain) throws IOException {
			Request request = chain.request();
			boolean isConnected = NetworkUtils.isConnected(context);

			// 无网络时强制使用缓存
			if (!isConnected) {
				request = request.newBuilder()
					.cacheControl(CacheControl.FORCE_CACHE)
					.build();
			}

			Response response = chain.proceed(request);
			// Connectivity is checked again after the call, so a change during the request selects
			// the other header branch.
			if (NetworkUtils.isConnected(context)) {
				int maxAge = 0;
				response = response.newBuilder()
					.removeHeader("Pragma")
					.removeHeader("Cache-Control")
					.header("Cache-Control", "public, max-age=" + maxAge)
					.build();
			} else {
				// 60 * 60 * 72 = 259,200 seconds, which is 72 hours.
				int maxStale = 60 * 60 * 72;
				response = response.newBuilder()
					.removeHeader("Pragma")
					.removeHeader("Cache-Control")
					.header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
					.build();
			}
			return response;
		}
	}

	// 上游在io线程执行, 下游切回主线程
	public static final ObservableTransformer<?, ?> schedulerTransformer =
		(ObservableTransformer<Object, Object>) upstream -> upstream.subscribeOn(
			Schedulers.io())
			.unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

	public OkHttpClient okHttpClient;


	/**
	 * Casts the one shared transformer. It only changes schedulers, so elements pass through as
	 * type T.
	 */
	@SuppressWarnings("unchecked")
	public static <T> ObservableTransformer<T, T> getSchedulerTransformer () {
		return (ObservableTransformer<T, T>) schedulerTransformer;
	}

	/**
	 * repeatWhen resubscribes only after the upstream completes, waiting delaySeconds each time,
	 * so the request repeats until it is disposed. An error is not repeated and ends the stream.
	 */
	public static <T> ObservableTransformer<T, T> createRetryTransformer (final long delaySeconds) {
		return new ObservableTransformer<T, T>() {
			@Override
			public ObservableSource<T> apply (Observable<T> upstream) {
				return upstream.repeatWhen(new Function<Observable<Object>, ObservableSource<?>>() {
					@Override
					public ObservableSource<?> apply (
						Observable<Object> objectObservable
					) throws Exception {
						// 两次请求之间间隔delaySeconds秒
						return objectObservable.delay(delaySeconds, TimeUnit.SECONDS);
					}
				}).takeUntil(new Predicate<T>() {
					@Override
					public boolean test (T resultBean) throws Exception {
						// 永久false就不停请求
						return false;
					}
				}).filter(new Predicate<T>() {
					@Override
					public boolean test (T resultBean) throws Exception {
						// return爲true才能繼續後續步驟
						return true;
					}
				});
			}
		};
	}

	/**
	 * Each of these hooks returns a new empty collection, and HeaderInterceptor calls them on
	 * every request, so overriding them is what adds or strips values.
	 */
	public List<String> getRemoveHeaders () {
		List<String> names = new ArrayList<>();
		return names;
	}

	public Map<String, String> getQueryParams () {
		Map<String, String> params = new HashMap<>();
		return params;
	}

	public Map<String, String> getFormParams () {
		Map<String, String> params = new HashMap<>();
		return params;
	}

	public Map<String, String> getHeaders () {
		Map<String, String> headers = new HashMap<>();
		return headers;
	}

	/**
	 * Has only RxJava2 call adapters and a scalars converter; the caller still sets the base URL
	 * and client before build().
	 */
	public Retrofit.Builder createRetrofitBuilder () {
		Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
			.addCallAdapterFactory(
				RxJava2CallAdapterFactory.create())
			.addConverterFactory(ScalarsConverterFactory.create());

		return retrofitBuilder;
	}

	/**
	 * Application interceptors run in the order they are added, so HeaderInterceptor is the last
	 * to change the request before it goes on.
	 */
	public OkHttpClient.Builder createOkHttpBuilder () {
		OkHttpClient.Builder okHttpBuilder = new okhttp3.OkHttpClient.Builder();
		HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
		loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
		okHttpBuilder.addInterceptor(loggingInterceptor);
		okHttpBuilder.readTimeout((long) CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
		okHttpBuilder.writeTimeout((long) CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
		okHttpBuilder.connectTimeout((long) CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS);

		SslUtils.SslConfig sslConfig = SslUtils.createDefaultSslConfig();
		okHttpBuilder.sslSocketFactory(sslConfig.socketFactory, sslConfig.trustManager);

		okHttpBuilder.retryOnConnectionFailure(false);      //设置不重试，不设置默认为true
		okHttpBuilder.followRedirects(false);
		okHttpBuilder.followSslRedirects(false);
		okHttpBuilder.addInterceptor(new CacheInterceptor(AppContext.getContext()));
		okHttpBuilder.addInterceptor(new HeaderInterceptor());
		return okHttpBuilder;
	}

	/**
	 * Creates the NetCache directory object and the Cache only while the static fields are null. A
	 * failure is logged and leaves cache null. The method ends with the onInit hook.
	 */
	public void initCache () {

		if (cacheDir == null) {
			cacheDir = new File(AppContext.getContext().getCacheDir(), "NetCache");
		}
		try {
			if (cache == null) {
				cache = new Cache(cacheDir, CACHE_SIZE);
			}
		} catch (Exception e) {
			Log2.I("NetCache", e.toString());
		}
		onInit();
	}


}
