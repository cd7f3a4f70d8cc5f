/*
 * Declares the read-only view of one chart bar. Prices, volume and turnover are scaled longs;
 * change rates, average and open also come as display strings, alongside per-bar markers such as
 * colours, sign type and indicator values.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

/** One bar of a time-share or K-line chart (prices scaled as longs). */
public interface IElementData {
    String getTimestamp();

    long getOpen();

    long getHigh();

    long getLow();

    long getClose();

    long getPreClose();

    long getAverage();

    long getVol();

    String getUpDownRate();

    String getUpDownRate1();

    String getUpDownRate2();

    String getAverageStr();

    String getOpenStr();

    String getDkColor();

    String getSignType();

    int getShippingspace();

    long getTurnover();

    String getBonusInfo();

    String getMultivashowvalue();

    List<Integer> getMultivavalue();

    int getKlinecolor();
}
