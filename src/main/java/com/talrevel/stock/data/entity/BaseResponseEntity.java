package com.talrevel.stock.data.entity;

/** Answer envelope of the after-sale requests (820): result "1" is success, message the server's text. */
public class BaseResponseEntity {
    private String result;
    private String message;

    public boolean isOk() {
        return "1".equals(result);
    }

    public String getMessage() {
        return message;
    }
}
