package com.bramevan.library.network.exception;

/**
 * A request failure as HttpExceptionHandle.convert answers it: the cause, a code and the message shown.
 */
public class ResponeThrowable extends Exception {
    public int code;
    public String message;

    public ResponeThrowable(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }
}
