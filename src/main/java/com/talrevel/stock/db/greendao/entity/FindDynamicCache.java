/*
 * Holds one cached response row: an int request number and three strings, all set once by the
 * constructor and read back through getters. There are no setters, so a changed row means a new
 * instance.
 */
package com.talrevel.stock.db.greendao.entity;

/**
 * 缓存的一次接口返回：请求号 + 页面标记 + 返回的 JSON（离线时先显示）
 */
public class FindDynamicCache {
    private int requestId;
    private String name;
    private String data;
    private String extra;

    public FindDynamicCache(int requestId, String name, String data, String extra) {
        this.requestId = requestId;
        this.name = name;
        this.data = data;
        this.extra = extra;
    }

    public int getRequestId() { return requestId; }
    public String getName() { return name; }
    public String getData() { return data; }
    public String getExtra() { return extra; }
}
