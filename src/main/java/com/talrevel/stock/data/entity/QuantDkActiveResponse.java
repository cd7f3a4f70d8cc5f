/*
 * Holds a claim reply's int code and its message; absent values keep their defaults, 0 and null.
 */
package com.talrevel.stock.data.entity;

/** 领取量化 / 金股（797、829）的返回：code 0 成功，message 提示。 */
public class QuantDkActiveResponse {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
