package com.talrevel.base.util;

/**
 * BooleanExt case that carries a value. The value is held here, and the superclass gets null.
 */
public final class WithData<T> extends BooleanExt<T> {

    private final T data;

    /**
     * Creates a new [WithData] to wrap the specified data.
     * @param data data.
     */
    public WithData(T data) {
        super(null);
        this.data = data;
    }

    public final T getData() {
        return data;
    }

}
