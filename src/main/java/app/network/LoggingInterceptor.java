/*
 * Passes each request down the chain unchanged and returns the response it gets back. On the way
 * it collects the URL and the request and response headers into a text summary and reads the full
 * response body as text. The body is read from a clone of the buffer, which leaves the original
 * bytes in place for the caller to consume.
 */
package app.network;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class LoggingInterceptor implements Interceptor {
    public static final String TAG = "retrofit_ipc";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String requestInfo = request.body() + " ---" + request.url();

        Request newRequest = request.newBuilder()
                .build();
        Response response = null;
        try {
            // A failure from the rest of the chain is rethrown as is, so the call fails exactly as
            // it would without this interceptor.
            response = chain.proceed(newRequest);
        } catch (Exception e) {
            e.getMessage();
            throw e;
        }
        ResponseBody body = response.body();

        String responseInfo = body + " ---";
        int code = response.code();
        StringBuilder sb = new StringBuilder();
        sb.append("请求网址: \n");
        sb.append(newRequest.url());
        sb.append(" \n 请求头部信息：\n");
        sb.append(newRequest.headers());
        sb.append("响应头部信息：\n");
        sb.append(response.headers());
        String headerInfo = sb.toString();
        ResponseBody responseBody = response.body();
        long contentLength = responseBody.contentLength();
        BufferedSource source = responseBody.source();
        try {
            // Asks for the whole body to be loaded into the source's buffer; a failed read is
            // ignored and whatever was buffered is used.
            source.request(Long.MAX_VALUE);
        } catch (Exception ignored) {
        }
        Buffer buffer = source.buffer();
        Charset charset = Charset.forName("UTF-8");
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            try {
                charset = contentType.charset(charset);
            } catch (UnsupportedCharsetException ignored) {
                // An unsupported charset in the content type skips the body read and returns the
                // response as received.
                return response;
            }
        }
        buffer.clone().readString(charset);
        int lengthSign = contentLength < 0 ? -1 : contentLength == 0 ? 0 : 1;
        return response;
    }
}
