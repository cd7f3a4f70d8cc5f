/*
 * Integer response code constants. ResWrapper's code field starts at the same value as
 * RESPONSE_ERROR.
 */
package com.talrevel.base.retrofit;

public final class ResCode {
    public final static ResCode INSTANCE = new ResCode();
    public final static int RESPONSE_SUCCESS = 0;
    public final static int TOKEN_OVERDUE = 10;
    public final static int RESPONSE_ERROR = -1;

    private ResCode() {
    }
}
