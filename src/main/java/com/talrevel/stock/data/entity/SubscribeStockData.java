/*
 * Records a new share the user has viewed, keyed by inner code and market, with its isAnPan flag.
 * listed is flipped later through setListed.
 */
package com.talrevel.stock.data.entity;

import java.io.Serializable;

/**
 * 看过的新股（申购中或暗盘）：上市后再打开时直接进个股页
 */
public class SubscribeStockData implements Serializable {
    private String innerCode;
    private String market;
    private String isAnPan;
    /**
     * The constructor does not set this, so a new record starts as false.
     */
    private boolean listed;

    public SubscribeStockData(String innerCode, String market, String isAnPan) {
        this.innerCode = innerCode;
        this.market = market;
        this.isAnPan = isAnPan;
    }

    public String getInnerCode() { return innerCode; }
    public String getMarket() { return market; }
    public String getIsAnPan() { return isAnPan; }
    public boolean isListed() { return listed; }
    public void setListed(boolean listed) { this.listed = listed; }
}
