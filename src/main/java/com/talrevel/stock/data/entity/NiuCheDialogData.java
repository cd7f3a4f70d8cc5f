package com.talrevel.stock.data.entity;

/**
 * Answer of request 843: the promotion dialog shown once to a logged-in user (code 200 and an ad).
 */
public class NiuCheDialogData {
    private int code;
    private ADLinkData data;

    public int getCode() {
        return code;
    }

    public ADLinkData getData() {
        return data;
    }
}
