package com.talrevel.stock.fragment.daytrade.entity;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talrevel.stock.R;

/**
 * A news row of the intraday page: item type 1 when it names a stock (with its change and trade buttons), 2 for a
 * plain short news. type 1 opens url in a web page, any other type the article indexId.
 */
public class DayTradeArticleEntity implements MultiItemEntity {
    private String title;
    private String time;
    private int type;
    private String url;
    private String indexId;
    private String innerCode;
    private String stockCode;
    private String stockName;
    private String stockMarket;
    private String marketCode;
    private String upDownRate;
    private int doMoreFlag;
    private int doShortFlag;

    /** Row layout of item type 1 (news with a stock) or 2 (short news). */
    public static int getLayoutRes(int itemType) {
        return R.layout.item_day_trade_more_user_zone;
    }

    public String getTitle() { return title; }
    public String getTime() { return time; }
    public int getType() { return type; }
    public String getUrl() { return url; }
    public String getIndexId() { return indexId; }
    public String getInnerCode() { return innerCode; }
    public String getStockCode() { return stockCode; }
    public String getStockName() { return stockName; }
    public String getStockMarket() { return stockMarket; }
    public String getMarketCode() { return marketCode; }
    public String getUpDownRate() { return upDownRate; }
    public int getDoMoreFlag() { return doMoreFlag; }
    public int getDoShortFlag() { return doShortFlag; }

    @Override
    public int getItemType() {
        return TextUtils.isEmpty(stockCode) ? 2 : 1;
    }
}
