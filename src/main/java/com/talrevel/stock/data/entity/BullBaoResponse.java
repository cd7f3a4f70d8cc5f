package com.talrevel.stock.data.entity;

/**
 * Reply of the reward-points ("BullBao") requests (787 type 1, 788): code and message; the
 * register dialog is shown with an empty one.
 */
public class BullBaoResponse {
    private int code;
    private String message;

    public int getCode() { return code; }
    public String getMessage() { return message; }
}
