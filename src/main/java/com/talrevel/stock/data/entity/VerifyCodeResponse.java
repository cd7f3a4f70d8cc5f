package com.talrevel.stock.data.entity;

/**
 * Reply to a verification-code request (377): result "1" means sent, else message says why.
 */
public class VerifyCodeResponse {
    private String result;
    private String message;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
