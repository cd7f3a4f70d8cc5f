package com.talrevel.base.network

/**
 * Transport failures and HTTP statuses the observers map a throwable to; the message is the text
 * the user sees.
 */
enum class ApiErrorType(val code: Int, val message: String) {
    INTERNAL_SERVER_ERROR(500, "服务器内部错误"),
    BAD_GATEWAY(502, "服务器网关错误"),
    NOT_FOUND(404, "请求的资源不存在"),
    NETWORK_UNAUTHORIZED(401, "登录已失效，请重新登录"),
    GATEWAY_TIMEOUT(504, "服务器响应超时"),
    NETWORK_NO_UNDERSTAND(400, "请求无法被服务器理解"),
    CONNECTION_TIMEOUT(1001, "网络连接超时，请稍后重试"),
    NETWORK_NOT_CONNECT(1002, "网络连接失败，请检查网络"),
    UNKNOWN_HOST(1003, "无法连接服务器，请检查网络"),
    UNEXPECTED_ERROR(1004, "未知错误");
}
