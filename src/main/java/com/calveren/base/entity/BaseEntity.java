/*
 * Models a server response envelope: Gson fills status, message, systemMsg and the generic data
 * payload from either lower-case or capitalised JSON keys. The string getters turn null or empty
 * fields into "", and isSuccess tests the raw status field.
 */
package com.calveren.base.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public class BaseEntity<T> implements Serializable {

    @SerializedName(value = "status", alternate = {"Status"})
    public String status;
    @SerializedName(value = "message", alternate = {"Message"})
    public String message;
    @SerializedName(value = "systemMsg", alternate = {"SystemMsg"})
    public String systemMsg;
    @SerializedName(value = "data", alternate = {"Data"})
    public T data;

    public T getData() {
        return data;
    }

    /**
     * Returns "" for both null and empty, so callers cannot tell a missing message from a blank
     * one.
     */
    public String getMessage() {
        return TextUtils.isEmpty(message) ? "" : message;
    }

    public String getStatus() {
        return TextUtils.isEmpty(status) ? "" : status;
    }

    public String getSystemMsg() {
        return TextUtils.isEmpty(systemMsg) ? "" : systemMsg;
    }

    /**
     * Reads the field rather than getStatus(), so a null status simply gives false; only the exact
     * string "1" succeeds, and " 1" or "01" fail.
     */
    public boolean isSuccess() {
        return "1".equals(status);
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSystemMsg(String systemMsg) {
        this.systemMsg = systemMsg;
    }

    @NotNull
    @Override
    public String toString() {
        return "BaseEntity{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", systemMsg='" + systemMsg + '\'' +
                ", data=" + data +
                '}';
    }
}
