package com.talrevel.stock.data.entity;

/**
 * The common answer envelope of the id layer: {success, message, info, data}.
 */
public class CommonData {

    private boolean success;
    private String message;
    private String info;
    private Object data;

    public boolean isSuccessBoo() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getInfo() {
        return info;
    }

    public Object getData() {
        return data;
    }
}
