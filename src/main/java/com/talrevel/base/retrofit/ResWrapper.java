/*
 * Gson-mapped envelope for an API response: a status code, a message, up to two payloads of type
 * T, and optional account and order fields, each exposed by a plain getter and setter.
 * SerializedName alternates map several JSON keys onto one field, so differently shaped responses
 * deserialize into this one class. The class has no explicit constructor, so Gson runs the field
 * initializers. Those defaults (code -1, balance 0.0, both flags true) therefore remain whenever
 * the JSON omits the key.
 */
package com.talrevel.base.retrofit;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class ResWrapper<T> implements Serializable {
    /**
     * Starts at -1 rather than RESPONSE_SUCCESS (0), so a body without a code field keeps a value
     * distinct from success.
     */
    private int  code = -1;
    @Nullable
    @SerializedName(value = "message", alternate = {"errorMsg"})
    private String  message;
    /**
     * Filled from whichever of data, ipoInfos, succeedOrders, datas or params appears. If several
     * appear in one body, Gson keeps the last one it reads.
     */
    @SerializedName(value = "data", alternate = {"ipoInfos", "succeedOrders", "datas", "params"})
    @Nullable
    private        T data;
    /**
     * A second payload of the same type T, filled from data1 or failedOrders, so one response can
     * carry two values of that type side by side.
     */
    @Nullable
    @SerializedName(value = "data1", alternate = {"failedOrders"})
    private        T data1;
    @Nullable
    private String  token;
    @Nullable
    private String  brokerUserId;
    /**
     * Boxed so it can be null. It starts at 0.0, but a JSON null or setBalance(null) replaces that
     * default.
     */
    @Nullable
    private Double  balance = 0.0;
    @Nullable
    private String noticeText;

    public boolean isQueryableTime() {
        return isQueryableTime;
    }

    public void setQueryableTime(boolean queryableTime) {
        isQueryableTime = queryableTime;
    }

    /**
     * Both flags default to true and change only through the setters or through JSON keys named
     * exactly isQueryableTime and isFailed.
     */
    private boolean isQueryableTime = true;
    private boolean isFailed        = true;

    public boolean isFailed() {
        return isFailed;
    }

    public void setFailed(boolean failed) {
        isFailed = failed;
    }

    public int getCode() {
        return this.code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Nullable
    public String getMessage() {
        return this.message;
    }

    public void setMessage(@Nullable String message) {
        this.message = message;
    }

    @Nullable
    public T getData() {
        return this.data;
    }

    public void setData(@Nullable T data) {
        this.data = data;
    }

    @Nullable
    public T getData1() {
        return this.data1;
    }

    public void setData1(@Nullable T data1) {
        this.data1 = data1;
    }

    @Nullable
    public String getToken() {
        return this.token;
    }

    public void setToken(@Nullable String token) {
        this.token = token;
    }

    @Nullable
    public String getBrokerUserId() {
        return this.brokerUserId;
    }

    public void setBrokerUserId(@Nullable String brokerUserId) {
        this.brokerUserId = brokerUserId;
    }

    @Nullable
    public Double getBalance() {
        return this.balance;
    }

    public void setBalance(@Nullable Double balance) {
        this.balance = balance;
    }

    @Nullable
    public String getNoticeText() {
        return this.noticeText;
    }

    public void setNoticeText(@Nullable String noticeText) {
        this.noticeText = noticeText;
    }

    /**
     * These extra fields are mapped by their own names only, with no alternate keys.
     */
    @Nullable
    private   String lowLimit;
    private   String highLimit;
    @Nullable
    private   String ipoQuotaText;
    @Nullable
    private   String format;
    @Nullable
    private   Integer quantity;
    @Nullable
    private   String bankTransferFundNoticeText;

    @Nullable
    public String getIpoQuotaText() {
        return this.ipoQuotaText;
    }

    public void setIpoQuotaText(@Nullable String ipoQuotaText) {
        this.ipoQuotaText = ipoQuotaText;
    }

    @Nullable
    public String getHighLimit() {
        return this.highLimit;
    }

    public void setHighLimit(@Nullable String highLimit) {
        this.highLimit = highLimit;
    }

    @Nullable
    public String getLowLimit() {
        return this.lowLimit;
    }

    public void setLowLimit(@Nullable String lowLimit) {
        this.lowLimit = lowLimit;
    }

    @Nullable
    public String getFormat() {
        return this.format;
    }

    public void setFormat(@Nullable String format) {
        this.format = format;
    }

    @Nullable
    public Integer getQuantity() {
        return this.quantity;
    }

    public void setQuantity(@Nullable Integer quantity) {
        this.quantity = quantity;
    }

    @Nullable
    public String getBankTransferFundNoticeText() {
        return this.bankTransferFundNoticeText;
    }

    public void setBankTransferFundNoticeText(@Nullable String bankTransferFundNoticeText) {
        this.bankTransferFundNoticeText = bankTransferFundNoticeText;
    }

}
