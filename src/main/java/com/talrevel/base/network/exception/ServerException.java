package com.talrevel.base.network.exception;

/**
 * An error the server answered with: its code and message, kept as sent.
 */
public class ServerException extends RuntimeException {
    private final int errCode;

    public ServerException(int errCode, String message) {
        super(message);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
