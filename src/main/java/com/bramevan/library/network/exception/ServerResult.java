package com.bramevan.library.network.exception;

/**
 * A server's error answer carried as JSON in an exception's message: its code and message.
 */
public class ServerResult {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
