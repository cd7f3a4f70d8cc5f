package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * One stock's quote head and its chart series (time-share or K-line bars), as the detail screens and
 * chart views read them. Prices of the series are scaled longs (see getPoint()); quote-head values are text.
 */
public interface IEntityData {
    // chart series
    int size();

    IElementData elementAt(int index);

    int capability();

    int oneDaySize();

    int getPoint();

    int imageType();

    long lastClosePrice();

    long maxPrice();

    long minPrice();

    long maxVol();

    String vol();

    boolean isKLTimeType();

    boolean isOneDayFirst(int index, int drawType);

    // quote head
    String stockMarkt();

    String stockCode();

    String stockName();

    String innerCode();

    String newPrice();

    String markUp();

    String rise();

    String openPrice();

    String highPrice();

    String lowPrice();

    String lastClosePriceStr();

    String totalVol();

    String rasinglimit();

    String limitdown();

    String openState();

    String openStateText();

    String dataSource();

    String getHqVisable();

    int listingstatecode();

    String delistingtext();

    int isshortsell();

    int isEtf();

    String isIPO();

    String isAnPan();

    boolean isDlp();

    String boardName();

    String hugangtong();

    String shengangtong();

    String lvtwoadvertising();

    String lvtwoadvertisingjumpurl();

    List<MarketImageBean> getStockImageIcon();

    List<GetUserStockSign.StockTag> getStockTags();

    // plate and index the stock belongs to
    String platename();

    String plateid();

    String platecode();

    String plateupdownrate();

    String pinnercode();

    String pmarket();

    String indexinnercode();

    String indexname();

    String indexmarket();

    String indexcode();

    // the paired A/H stock and the switch target
    String ahMarket();

    String ahInnerCode();

    String ahStockCode();

    String ahStockName();

    int switchmarket();

    String switchinncode();

    String switchsymbol();

    String switchstockname();

    String switchtype();

    // advertisement strip
    String advertiseTitle();

    String advertiseTip();

    String advertiseIcon();

    String advertiseSkipType();

    String advertiseSkipValue();

    // new share dates (subscription detail), dark-pool session, own alert, K-line shown
    String IPOStartDate();

    String IPOEndDate();

    String IPOEndTime();

    String IPOPublishDate();

    String IPOAnpanDate();

    String IPOAnpanTime();

    String IPOdate();

    String anpanStartTime();

    String anpanEndTime();

    String isKlineShow();

    int hasuserdefwarning();
}
