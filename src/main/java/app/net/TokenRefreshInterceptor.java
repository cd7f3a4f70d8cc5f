/*
 * When a response carries the header token_code -1, closes it and sends the request once more. A
 * form POST whose request_time header is at or below tokenExpireTime is first rebuilt with an
 * added token field. Only one extra attempt is made, and its response is returned whatever it
 * holds.
 */
package app.net;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * token过期时重新发起请求
 */

public class TokenRefreshInterceptor implements Interceptor {
    /**
     * Shared cut-off compared against each request's request_time header; it starts at 0.
     */
    public static volatile long tokenExpireTime = 0L;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if ("-1".equals(response.header("token_code"))) {
            //token_code为-1时判断token过期
            response.close();
            // The first response is closed, releasing its connection, before the second proceed
            // call.
            return retryWithToken(chain, request);
        } else {
            return response;
        }
    }

    /**
     * 重试携带token请求
     *
     * @param chain
     */
    private Response retryWithToken(Chain chain, Request request) throws IOException {
        // Keeps one value per header name, the last one, which is what request.header returns.
        Map<String, String> headerMap = new HashMap<>();
        for (String name : request.headers().names()) {
            headerMap.put(name, request.header(name));
        }
        RequestBody body = request.body();
        FormBody.Builder builder = new FormBody.Builder();
        if (body instanceof FormBody) {
            FormBody formBody = (FormBody) body;
            for (int i = 0; i < formBody.size(); i++) {
                builder.add(formBody.name(i), formBody.value(i));
            }
        }
        //如果token过期，则重新构造新的请求; only a form body is rebuilt, any other request is sent again as it was
        if (body instanceof FormBody && isTokenExpired(headerMap.get("request_time"))) {
            //向请求体添加token字段
            builder.add("token", "");
            request = request.newBuilder()
                    .delete(body)
                    .post(builder.build())
                    .build();
        }
        return chain.proceed(request);

    }

    /**
     * A requestTime that is missing or not an int leaves time at 0, which counts as expired while
     * tokenExpireTime is 0 or more. A request_time of 100 with a cut-off of 0 is not expired.
     */
    private boolean isTokenExpired(Object requestTime) {
        long time = 0;
        try {
            time = Integer.parseInt(requestTime.toString());
        } catch (Exception e) {
        }
        if (time <= tokenExpireTime) {
            return true;
        } else {
            return false;
        }

    }
}
