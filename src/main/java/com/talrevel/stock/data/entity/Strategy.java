/*
 * Holds one strategy cell of the watch-list header: its name, its description text and the address
 * opened when it is tapped.
 */
package com.talrevel.stock.data.entity;

/**
 * 自选页表头的一个策略格：名称、说明文字，点击打开的地址。
 */
public class Strategy {

    private String name;
    private String desc;
    private String url;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }
}
