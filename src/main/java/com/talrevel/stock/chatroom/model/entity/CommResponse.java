package com.talrevel.stock.chatroom.model.entity;

/**
 * The room requests' answer envelope: result "1" when the request was handled, code and message, data.
 */
public class CommResponse<T> {
    private String result;
    private int code;
    private String message;
    private T data;

    public String getResult() {
        return result;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "CommResponse{result=" + result + ", code=" + code + ", message=" + message + "}";
    }
}
