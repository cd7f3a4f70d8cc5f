/*
 * Generic request envelope pairing a method name with a payload of any type T; both fields start
 * null.
 */
package com.melrelix.hbsecuritycomponent.authentication.bridge.beans;

public class ReqBean<T> {
    public T Data;
    public String Method;

    public ReqBean() {
    }

    public T getData() {
        return Data;
    }

    public String getMethod() {
        return Method;
    }

    public void setData(T data) {
        Data = data;
    }

    public void setMethod(String method) {
        Method = method;
    }

    /**
     * Quotes Method but not Data, whose own toString supplies its text.
     */
    @Override
    public String toString() {
        return "ReqBean{" +
                "Method='" + Method + '\'' +
                ", Data=" + Data +
                '}';
    }
}
