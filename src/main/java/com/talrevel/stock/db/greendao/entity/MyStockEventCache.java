/*
 * Read-state record keyed by a stock's innercode and an event id. The int flag is fixed at
 * construction, so recording a new state means building a new instance.
 */
package com.talrevel.stock.db.greendao.entity;

/**
 * 自选股事件标签的已读记录：flag 1 已看过
 */
public class MyStockEventCache {
    private String innercode;
    private String eventid;
    private int flag;

    public MyStockEventCache(String innercode, String eventid, int flag) {
        this.innercode = innercode;
        this.eventid = eventid;
        this.flag = flag;
    }

    public String getInnercode() { return innercode; }
    public String getEventid() { return eventid; }
    public int getFlag() { return flag; }
}
