/*
 * A Gson-filled stock card shown as row type 3. isNew is client state only.
 */
package com.talrevel.stock.fragment.daytrade.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talrevel.stock.R;

/** A stock card (item type 3) of the intraday page: the stock, its price and change, the reason, trade flags. */
public class DayTradeCardEntity implements MultiItemEntity {
    /**
     * The row layout for item type 3.
     */
    public static final int LAYOUT_ID = R.layout.item_day_trade_user_zone_recommend;

    private String innerCode;
    private String stockCode;
    private String stockName;
    private String stockMarket;
    private String marketCode;
    private String price;
    private String upDownRate;
    private String reason;
    /**
     * DayTradeNavigator.bindCard shows the long / short buttons only when the flag is 1 and the
     * market is not tradeable.
     */
    private int doMoreFlag;
    private int doShortFlag;
    /**
     * Transient, so Gson skips it; it is false after parsing until setNew.
     */
    private transient boolean isNew;

    public String getInnerCode() { return innerCode; }
    public String getStockCode() { return stockCode; }
    public String getStockName() { return stockName; }
    public String getStockMarket() { return stockMarket; }
    public String getMarketCode() { return marketCode; }
    public String getPrice() { return price; }
    public String getUpDownRate() { return upDownRate; }
    public String getReason() { return reason; }
    public int getDoMoreFlag() { return doMoreFlag; }
    public int getDoShortFlag() { return doShortFlag; }
    public boolean isNew() { return isNew; }
    public void setNew(boolean isNew) { this.isNew = isNew; }

    @Override
    public int getItemType() {
        return 3;
    }
}
