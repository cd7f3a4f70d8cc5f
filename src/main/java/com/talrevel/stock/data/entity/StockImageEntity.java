/*
 * Carries one stock's quote head and its chart bars, and serves both through the chart data
 * interface. size, elementAt and capability let a drawer walk the bars. oneDaySize and
 * isOneDayFirst mark day boundaries on time-share charts. maxPrice, minPrice and maxVol rescan
 * every bar on each call to give the chart its scale. All other fields are quote, listing, IPO,
 * plate, index, cross-market and advert values, returned by their accessors as stored. No method
 * changes state, so repeated queries give the same answers.
 */
package com.talrevel.stock.data.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A stock's quote head and chart bars as the quote server sends them (keys named as the accessors, bars
 * under "list"). The chart bounds (highest high, lowest low, largest volume) are taken from the bars.
 */
public class StockImageEntity implements IEntityData {
    /**
     * Starts as an empty list, so an entity that is never filled reports 0 bars and bounds of 0.
     */
    private List<StockImageElement> list = new ArrayList<>();
    /** Bars one trading day holds (time-share charts); 0 when the chart is not split by day. */
    private int onedaysize;
    /** Whether the bars are minute K-lines with a time of day. */
    private boolean kltimetype;
    /**
     * getPoint returns this unchanged, and no method here scales by it.
     */
    private int point;
    /**
     * imageType() returns this unchanged; the entity never branches on it itself.
     */
    private int imageType;
    /**
     * The previous close as a number, beside lastClosePriceStr, which keeps the text form. The two
     * are set independently, and nothing here keeps them in step.
     */
    private long lastClosePrice;
    private String vol;
    private String stockMarkt;
    private String stockCode;
    private String stockName;
    private String innerCode;
    private String newPrice;
    private String markUp;
    private String rise;
    private String openPrice;
    private String highPrice;
    private String lowPrice;
    private String lastClosePriceStr;
    /**
     * vol and totalVol are strings from the quote head, separate from the per-bar volumes that
     * maxVol scans.
     */
    private String totalVol;
    private String rasinglimit;
    private String limitdown;
    private String openState;
    private String openStateText;
    private String dataSource;
    private String hqVisable;
    private int listingstatecode;
    private String delistingtext;
    private int isshortsell;
    /**
     * The flags come in mixed types: isshortsell and isEtf are ints, isIPO and isAnPan are
     * strings, and isDlp is a boolean. Each must be compared in its own form.
     */
    private int isEtf;
    private String isIPO;
    private String isAnPan;
    private boolean isDlp;
    private String boardName;
    /**
     * The IPO and anpan dates and times are kept as unparsed strings.
     */
    private String IPOStartDate;
    private String IPOEndDate;
    private String IPOEndTime;
    private String IPOPublishDate;
    private String IPOAnpanDate;
    private String IPOAnpanTime;
    private String IPOdate;
    private String anpanStartTime;
    private String anpanEndTime;
    /**
     * isKlineShow is a string flag, not a boolean.
     */
    private String isKlineShow;
    private int hasuserdefwarning;
    private String hugangtong;
    private String shengangtong;
    private String lvtwoadvertising;
    private String lvtwoadvertisingjumpurl;
    /**
     * Both lists start empty, so getStockImageIcon and getStockTags return a list, not null,
     * unless the parse sets them to null.
     */
    private List<MarketImageBean> stockImageIcon = new ArrayList<>();
    private List<GetUserStockSign.StockTag> stockTags = new ArrayList<>();
    private String platename;
    private String plateid;
    private String platecode;
    private String plateupdownrate;
    private String pinnercode;
    private String pmarket;
    private String indexinnercode;
    private String indexname;
    private String indexmarket;
    private String indexcode;
    private String ahMarket;
    private String ahInnerCode;
    private String ahStockCode;
    private String ahStockName;
    /**
     * switchmarket is an int, while the other switch fields are strings.
     */
    private int switchmarket;
    private String switchinncode;
    private String switchsymbol;
    private String switchstockname;
    private String switchtype;
    private String advertiseTitle;
    private String advertiseTip;
    private String advertiseIcon;
    private String advertiseSkipType;
    private String advertiseSkipValue;

    public List<StockImageElement> getList() {
        return list;
    }

    @Override
    public int size() {
        // Treats a null list as empty; for example, an answer whose list is null reports 0 bars.
        return list == null ? 0 : list.size();
    }

    @Override
    public IElementData elementAt(int index) {
        // The index must lie in 0..size()-1; List.get throws IndexOutOfBoundsException outside
        // that range.
        return list.get(index);
    }

    @Override
    public int capability() {
        // With 100 bars so far and onedaysize 241, this gives 241, the slots of a full day. A
        // chart with onedaysize 0 and 300 bars gives 300.
        return Math.max(size(), oneDaySize());
    }

    @Override
    public int oneDaySize() {
        return onedaysize;
    }

    @Override
    public boolean isKLTimeType() {
        return kltimetype;
    }

    /** The bar opens a new trading day on a multi-day time-share chart. */
    @Override
    public boolean isOneDayFirst(int index, int drawType) {
        // drawType is not consulted. With onedaysize 241, indexes 0, 241 and 482 open a day and
        // 240 does not. The onedaysize > 0 test runs first, so a chart not split by day never
        // divides by zero and always answers false.
        return onedaysize > 0 && index % onedaysize == 0;
    }

    @Override
    public long maxPrice() {
        // Starts at 0, so the result is never below 0 and an empty list gives 0. For example,
        // highs 1050, 1120 and 1080 give 1120.
        long max = 0;
        for (StockImageElement e : list) {
            max = Math.max(max, e.getHigh());
        }
        return max;
    }

    @Override
    public long minPrice() {
        // Starts at Long.MAX_VALUE so the first bar always lowers it. The size check turns the
        // untouched MAX_VALUE of an empty list into 0. Lows 1010, 980 and 995 give 980.
        long min = Long.MAX_VALUE;
        for (StockImageElement e : list) {
            min = Math.min(min, e.getLow());
        }
        return size() == 0 ? 0 : min;
    }

    @Override
    public long maxVol() {
        // The same scan over volumes, with a floor of 0: volumes 500, 1200 and 800 give 1200. Each
        // call walks every bar again.
        long max = 0;
        for (StockImageElement e : list) {
            max = Math.max(max, e.getVol());
        }
        return max;
    }

    @Override
    public int getPoint() {
        return point;
    }

    @Override
    public int imageType() {
        return imageType;
    }

    @Override
    public long lastClosePrice() {
        return lastClosePrice;
    }

    @Override
    public String vol() {
        return vol;
    }

    @Override
    public String stockMarkt() {
        return stockMarkt;
    }

    @Override
    public String stockCode() {
        return stockCode;
    }

    @Override
    public String stockName() {
        return stockName;
    }

    @Override
    public String innerCode() {
        return innerCode;
    }

    @Override
    public String newPrice() {
        return newPrice;
    }

    @Override
    public String markUp() {
        return markUp;
    }

    @Override
    public String rise() {
        return rise;
    }

    @Override
    public String openPrice() {
        return openPrice;
    }

    @Override
    public String highPrice() {
        return highPrice;
    }

    @Override
    public String lowPrice() {
        return lowPrice;
    }

    @Override
    public String lastClosePriceStr() {
        return lastClosePriceStr;
    }

    @Override
    public String totalVol() {
        return totalVol;
    }

    @Override
    public String rasinglimit() {
        return rasinglimit;
    }

    @Override
    public String limitdown() {
        return limitdown;
    }

    @Override
    public String openState() {
        return openState;
    }

    @Override
    public String openStateText() {
        return openStateText;
    }

    @Override
    public String dataSource() {
        return dataSource;
    }

    @Override
    public String getHqVisable() {
        return hqVisable;
    }

    @Override
    public int listingstatecode() {
        return listingstatecode;
    }

    @Override
    public String delistingtext() {
        return delistingtext;
    }

    @Override
    public int isshortsell() {
        return isshortsell;
    }

    @Override
    public int isEtf() {
        return isEtf;
    }

    @Override
    public String isIPO() {
        return isIPO;
    }

    @Override
    public String isAnPan() {
        return isAnPan;
    }

    @Override
    public boolean isDlp() {
        return isDlp;
    }

    @Override
    public String boardName() {
        return boardName;
    }

    @Override
    public String hugangtong() {
        return hugangtong;
    }

    @Override
    public String shengangtong() {
        return shengangtong;
    }

    @Override
    public String lvtwoadvertising() {
        return lvtwoadvertising;
    }

    @Override
    public String lvtwoadvertisingjumpurl() {
        return lvtwoadvertisingjumpurl;
    }

    @Override
    public List<MarketImageBean> getStockImageIcon() {
        return stockImageIcon;
    }

    @Override
    public List<GetUserStockSign.StockTag> getStockTags() {
        return stockTags;
    }

    @Override
    public String platename() {
        return platename;
    }

    @Override
    public String plateid() {
        return plateid;
    }

    @Override
    public String platecode() {
        return platecode;
    }

    @Override
    public String plateupdownrate() {
        return plateupdownrate;
    }

    @Override
    public String pinnercode() {
        return pinnercode;
    }

    @Override
    public String pmarket() {
        return pmarket;
    }

    @Override
    public String indexinnercode() {
        return indexinnercode;
    }

    @Override
    public String indexname() {
        return indexname;
    }

    @Override
    public String indexmarket() {
        return indexmarket;
    }

    @Override
    public String indexcode() {
        return indexcode;
    }

    @Override
    public String ahMarket() {
        return ahMarket;
    }

    @Override
    public String ahInnerCode() {
        return ahInnerCode;
    }

    @Override
    public String ahStockCode() {
        return ahStockCode;
    }

    @Override
    public String ahStockName() {
        return ahStockName;
    }

    @Override
    public int switchmarket() {
        return switchmarket;
    }

    @Override
    public String switchinncode() {
        return switchinncode;
    }

    @Override
    public String switchsymbol() {
        return switchsymbol;
    }

    @Override
    public String switchstockname() {
        return switchstockname;
    }

    @Override
    public String switchtype() {
        return switchtype;
    }

    @Override
    public String advertiseTitle() {
        return advertiseTitle;
    }

    @Override
    public String advertiseTip() {
        return advertiseTip;
    }

    @Override
    public String advertiseIcon() {
        return advertiseIcon;
    }

    @Override
    public String advertiseSkipType() {
        return advertiseSkipType;
    }

    @Override
    public String advertiseSkipValue() {
        return advertiseSkipValue;
    }

    @Override
    public String IPOStartDate() {
        return IPOStartDate;
    }

    @Override
    public String IPOEndDate() {
        return IPOEndDate;
    }

    @Override
    public String IPOEndTime() {
        return IPOEndTime;
    }

    @Override
    public String IPOPublishDate() {
        return IPOPublishDate;
    }

    @Override
    public String IPOAnpanDate() {
        return IPOAnpanDate;
    }

    @Override
    public String IPOAnpanTime() {
        return IPOAnpanTime;
    }

    @Override
    public String IPOdate() {
        return IPOdate;
    }

    @Override
    public String anpanStartTime() {
        return anpanStartTime;
    }

    @Override
    public String anpanEndTime() {
        return anpanEndTime;
    }

    @Override
    public String isKlineShow() {
        return isKlineShow;
    }

    @Override
    public int hasuserdefwarning() {
        return hasuserdefwarning;
    }
}
