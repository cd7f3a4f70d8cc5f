/*
 * OkHttp interceptor that adds an appVersion query parameter, holding the app's version name, to
 * every request URL that lacks one, then sends the rebuilt request down the chain.
 */
package app.interceptor;

import app.image.AppUtil;
import app.util3.StringUtils;

import com.talrevel.base.provider.ContextProvider;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AppVersionInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request =chain.request();
        String url =request.url().toString();
        if (!StringUtils.hasParameter(url, "appVersion")) {
            // 如果url中已经拼接了其他参数，则在尾部追加appVersion参数
            if (url.contains("?")) {
                url = url + "&appVersion=" + AppUtil.getVersionName(ContextProvider.getAppContext());
            } else {
                url =url + "?appVersion=" + AppUtil.getVersionName(ContextProvider.getAppContext());
            }
        }
        // The request is rebuilt even when the URL is unchanged; newBuilder keeps the original
        // method, headers and body.
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
