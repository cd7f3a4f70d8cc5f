package com.teldavan.library.data.model;

/** The futures services' answer envelope: a code (0 = ok), the server's message and the data. */
public class ResultBean<T> {
    public int code;
    public String info;
    public T data;

    public boolean isOk() {
        return code == 0;
    }

    public T data() {
        return data;
    }
}
