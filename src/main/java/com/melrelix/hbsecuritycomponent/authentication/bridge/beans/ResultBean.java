/*
 * Generic response envelope in which errMsg and result share one type parameter T, so an error
 * message and a result must be the same type.
 */
package com.melrelix.hbsecuritycomponent.authentication.bridge.beans;

public class ResultBean<T> {
    public T errMsg;
    public T result;

    public ResultBean() {
    }

    public T getErrMsg() {
        return errMsg;
    }

    public T getResult() {
        return result;
    }

    public void setErrMsg(T errMsg) {
        this.errMsg = errMsg;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
