package com.bramevan.library.network.exception;

/** A failed request as the futures client reports it: code and message (sent on as JSON text). */
public class ApiError {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
