/*
 * Serializable pair of read-only strings; code is text, so status values are compared as strings.
 */
package com.talrevel.stock.data.entity;

import java.io.Serializable;

/**
 * 基金/搜索类接口返回的公共部分
 */
public class FundBaseResponse implements Serializable {
    private String code;
    private String message;

    public String getCode() { return code; }
    public String getMessage() { return message; }
}
