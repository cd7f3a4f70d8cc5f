package com.talrevel.stock.data.entity;

/** Plain answer envelope: result code, message, optional data, and the can-buy flag of request 958. */
public class BaseDataResponse<T> {
    private int code;
    private String message;
    private T data;
    private Boolean canBuy = Boolean.FALSE;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public Boolean getCanBuy() {
        return canBuy;
    }
}
