/*
 * Maps any Throwable from a network call to a ResponeThrowable that carries a numeric code and a
 * user-facing message. Most messages come from string resources read through BaseApplication's
 * static Context, so that Context must be set before convert runs. Branches are tested in order,
 * and the first matching type wins.
 */
package com.bramevan.library.network.exception;

import android.net.ParseException;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.bramevan.library.BaseApplication;
import com.bramevan.library.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

public class HttpExceptionHandle {
    public class ServerException extends RuntimeException{
        public String message;
        public int code;
    }


    /**
     * Later branches rely on earlier ones: retrofit's HttpException, ServerException and Gson's
     * JsonParseException are all RuntimeException subclasses. The catch-all RuntimeException
     * branch must stay after them or it would take them over. Every path returns a new object.
     */
    public static ResponeThrowable convert(Throwable e){
        if (e instanceof HttpException) {//HTTP 错误
            HttpException httpException = (HttpException) e;
            ResponeThrowable ex = new ResponeThrowable(e, 1003);
            // Every status, listed or not, falls through to default. So all HTTP errors share code
            // 1003 and the network_error message, and a status-specific message would need its own
            // break before default.
            switch (httpException.code()) {
                case 401:
                case 403:
                case 404:
                case 500:
                default:
                    ex.message = BaseApplication.getContext().getString(com.bramevan.library.R.string.network_error);
                    break;
            }
            return ex;
        } else if (e instanceof UnknownHostException) {//网络异常
            // UnknownHostException and ConnectException share code 1002 but get different
            // messages.
            ResponeThrowable ex = new ResponeThrowable(e, 1002);
            ex.message = BaseApplication.getContext().getString(R.string.network_error);
            return ex;
        } else if (e instanceof ServerException) {//服务器异常
            ServerException serverException = (ServerException) e;
            // A ServerException keeps its own code and message rather than a resource string, so a
            // null message stays null.
            ResponeThrowable ex = new ResponeThrowable(serverException, serverException.code);
            ex.message = serverException.message;
            return ex;
        } else if (e instanceof JsonParseException || e instanceof JSONException
                || e instanceof ParseException || e instanceof MalformedJsonException ) {  //解析异常
            ResponeThrowable ex = new ResponeThrowable(e, 1001);
            ex.message = BaseApplication.getContext().getString(R.string.network_error_parse);
            return ex;
        } else if (e instanceof ConnectException) { //连接异常
            ResponeThrowable ex = new ResponeThrowable(e, 1002);
            ex.message = BaseApplication.getContext().getString(R.string.network_error_connect);
            return ex;
        } else if (e instanceof SSLHandshakeException) {  //SSL异常
            ResponeThrowable ex = new ResponeThrowable(e, 1005);
            ex.message = BaseApplication.getContext().getString(R.string.network_error_ssl);
            return ex;
        } else if (e instanceof ConnectTimeoutException){
            // Both timeout types map to the same code 1006 and the same message.
            ResponeThrowable ex = new ResponeThrowable(e, 1006);
            ex.message = BaseApplication.getContext().getString(R.string.network_error_timeout);
            return ex;
        } else if (e instanceof SocketTimeoutException){
            ResponeThrowable ex = new ResponeThrowable(e, 1006);
            ex.message = BaseApplication.getContext().getString(R.string.network_error_timeout);
            return ex;
        } else if (e instanceof RuntimeException){
            //其他异常
            ServerResult result = null;
            try {
                // If the message cannot be read as a ServerResult object, Gson throws a
                // JsonParseException subclass. That exception is ignored, so result stays null and
                // the generic code 1000 below is used.
                result = (new Gson()).fromJson(e.getMessage(), ServerResult.class);
            } catch (JsonParseException ignored) {
            }
            // Any other runtime exception may carry a JSON ServerResult in its message,
            // and then the code and message are taken from it.
            if (result != null) {
                ResponeThrowable ex = new ResponeThrowable(e, result.getCode());
                ex.message = result.getMessage();
                return ex;
            }
            ResponeThrowable ex = new ResponeThrowable(e, 1000);
            ex.message = BaseApplication.getContext().getString(R.string.network_error_unknown);
            return ex;
        } else {
            ResponeThrowable ex = new ResponeThrowable(e, 1000);
            ex.message = BaseApplication.getContext().getString(R.string.network_error_unknown);
            return ex;
        }
    }
}
