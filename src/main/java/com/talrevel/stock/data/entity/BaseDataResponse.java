package com.talrevel.stock.data.entity;

/**
 * Plain reply envelope: a message, the can-buy flag of request 958 (trading time) and an optional
 * data payload.
 */
public class BaseDataResponse<T> {
    private String message;
    private Boolean canBuy;
    private T data;

    public String getMessage() {
        return message;
    }

    public Boolean getCanBuy() {
        return canBuy != null && canBuy;
    }

    public T getData() {
        return data;
    }
}
