/*
 * Turns any Throwable raised during a request into an ApiException carrying an int code and a
 * fixed message. handleException tests the throwable's type in a fixed order. An HTTP error keeps
 * its status code and gets a message chosen by status, a ServerException keeps its own code and
 * message, known client failures map to ErrorCode constants, and anything else gets UNKNOWN.
 * displayMessage stays null until setDisplayMessage is called.
 */
package com.talrevel.base.network.exception;

import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.io.NotSerializableException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

public class ApiException extends Exception {
    /**
     * 未知错误
     */
    public static final int UNKNOWN = ErrorCode.UNKNOWN_CODE;
    /**
     * 解析错误
     */
    public static final int PARSE_ERROR = ErrorCode.PARSE_CODE;
    /**
     * 错误请求
     */
    public static final int BAD_REQUEST = 400;
    /**
     * 服务器已经理解请求，但是拒绝执行它
     */
    public static final int FORBIDDEN = 403;
    /**
     * 请求超时
     */
    public static final int REQUEST_TIMEOUT = 408;
    /**
     * 请求方法不被允许
     */
    public static final int METHOD_NOT_ALLOWED = 405;
    /**
     * 所请求的资源不存在，可能是 URL 有误
     */
    public static final int NOT_FOUND = 404;
    /**
     * 没有进行身份校验或者身份校验不正确
     */
    public static final int UNAUTHORIZED = 401;
    /**
     * 服务器遇到未曾预料的状况
     */
    public static final int INTERNAL_SERVER_ERROR = 500;
    /**
     * 无法提供请求所接受的内容
     */
    public static final int NOT_ACCEPTABLE = 406;
    /**
     * 网关超时，充当网关或代理的服务器未及时从远端服务器获取请求
     */
    public static final int GATEWAY_TIMEOUT = 504;
    /**
     * 充当网关或代理的服务器从远端服务器获取到了一个无效的请求
     */
    public static final int BAD_GATEWAY = 502;
    /**
     * 由于超载或系统维护，服务器暂时的无法处理客户端的请求。
     */
    public static final int SERVICE_UNAVAILABLE = 503;

    /**
     * Set from the cause in the constructor, then overwritten by every branch of handleException;
     * getMessage returns this field rather than Throwable's own detail message.
     */
    public String message;
    public final int code;

    public String displayMessage;
    /**
     * Appends the code to the given text, not to the message field: "连接失败" with code 1002 gives
     * "连接失败(code:1002)", and null gives "null(code:1002)".
     */
    public void setDisplayMessage(String message) {
        this.displayMessage = message + "(code:" + code + ")";
    }

    @Override
    public String getMessage() {
        return message;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    /**
     * 错误码
     */
    public int getCode() {
        return code;
    }

    /**
     * cause must not be null, because cause.getMessage() is called on it directly and would throw
     * NullPointerException.
     */
    public ApiException(Throwable cause, int code) {
        super(cause);
        this.code = code;
        this.message = cause.getMessage();
    }

    /**
     * Checked top to bottom, returning at the first match, so a more general type placed above one
     * of its subclasses would capture it.
     */
    public static ApiException handleException(Throwable e){
        ApiException ex;
        if (e instanceof HttpException) {             //HTTP错误
            HttpException httpException = (HttpException) e;
            // The HTTP status becomes the code unchanged, so a 404 response yields code 404 with
            // the try-later server text rather than a code from ErrorCode.
            ex = new ApiException(httpException, httpException.code());
            int code = httpException.code();
            switch (code) {
                case FORBIDDEN:
                    ex.message = "服务器已经理解请求，但是拒绝执行它";
                    break;
                case NOT_FOUND:
                    ex.message = "服务器异常，请稍后再试";
                    break;
                case REQUEST_TIMEOUT:
                    ex.message = "请求超时";
                    break;
                // 500 and 504 share one message; other statuses such as 400, 401 or 502 fall to
                // default and get the generic network-error text.
                case INTERNAL_SERVER_ERROR:
                case GATEWAY_TIMEOUT:
                    ex.message = "服务器遇到了一个未曾预料的状况，无法完成对请求的处理";
                    break;
                default:
                    ex.message = "网络错误";
                    break;
            }
            return ex;
        } else if (e instanceof ServerException) {
            ServerException httpException = (ServerException) e;
            // Code and message both come from the ServerException, making this the only branch
            // whose message is not a fixed string.
            ex = new ApiException(httpException, httpException.getErrCode());
            ex.message = httpException.getMessage();
            return ex;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof JsonSyntaxException
                || e instanceof JsonSerializer
                || e instanceof NotSerializableException
                || e instanceof ParseException) {
            // Every parse-related type listed above shares PARSE_ERROR, 1001, and one fixed
            // message.
            ex = new ApiException(e, PARSE_ERROR);
            ex.message = "解析错误";            //均视为解析错误
            return ex;
        } else if (e instanceof ClassCastException) {
            ex = new ApiException(e, ErrorCode.CLASS_CAST_CODE);
            ex.message = "类型转换错误";
            return ex;
        } else if (e instanceof ConnectException) {
            ex = new ApiException(e, ErrorCode.CONNECT_FAILED_CODE);
            ex.message = "连接失败";
            return ex;
        } else if (e instanceof SSLHandshakeException) {
            ex = new ApiException(e, ErrorCode.SSL_HANDSHAKE_CODE);
            ex.message = "证书验证失败";
            return ex;
        } else if (e instanceof ConnectTimeoutException) {
            // This and SocketTimeoutException both map to CONNECT_TIMEOUT_CODE, 1005, so the code
            // alone cannot tell the two types apart.
            ex = new ApiException(e, ErrorCode.CONNECT_TIMEOUT_CODE);
            ex.message = "连接超时";
            return ex;
        } else if (e instanceof SocketTimeoutException) {
            ex = new ApiException(e, ErrorCode.CONNECT_TIMEOUT_CODE);
            ex.message = "连接超时";
            return ex;
        } else if (e instanceof UnknownHostException) {
            ex = new ApiException(e, ErrorCode.UNKNOWN_HOST_CODE);
            ex.message = "网络异常";
            return ex;
        } else if (e instanceof NullPointerException) {
            ex = new ApiException(e, ErrorCode.NULL_POINTER_CODE);
            ex.message = "数据异常";
            return ex;
        } else {
            // Anything unmatched above, such as a plain IOException or an IllegalStateException,
            // ends here with UNKNOWN, 1000.
            ex = new ApiException(e, UNKNOWN);
            ex.message = "服务器错误";          //未知错误
            return ex;
        }
    }

    /**
     * Client-side codes run from 1000 to 1011, above the HTTP statuses the HTTP branch passes
     * through unchanged, so those two ranges do not overlap.
     */
    public static class ErrorCode{
        /**
         * 未知错误
         */
        public static final int UNKNOWN_CODE = 1000;
        /**
         * 解析错误
         */
        public static final int PARSE_CODE = 1001;
        /**
         * 连接失败
         */
        public static final int CONNECT_FAILED_CODE = 1002;
        public static final int ERROR_CODE_1003 = 1003;
        /**
         * 证书验证失败
         */
        public static final int SSL_HANDSHAKE_CODE = 1004;
        /**
         * 连接超时
         */
        public static final int CONNECT_TIMEOUT_CODE = 1005;
        public static final int ERROR_CODE_1006 = 1006;
        /**
         * 类型转换错误
         */
        public static final int CLASS_CAST_CODE = 1007;
        public static final int ERROR_CODE_1008 = 1008;
        /**
         * 网络异常
         */
        public static final int UNKNOWN_HOST_CODE = 1009;
        /**
         * 数据异常
         */
        public static final int NULL_POINTER_CODE = 1010;
        public static final int ERROR_CODE_1011 = 1011;
    }
}
