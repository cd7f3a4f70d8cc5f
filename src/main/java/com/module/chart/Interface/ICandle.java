/*
 * Read-only view of one chart bar: open, high, low, close and previous close prices, average
 * price, volume, value, three moving-average values, Bollinger fields, a timestamp and Place.
 */
package com.module.chart.Interface;

import java.io.Serializable;

public interface ICandle extends Serializable {
    float getOpenPrice();

    float getHighPrice();

    float getLowPrice();

    float getClosePrice();

    float getPreClosePrice();

    float getAveragePrice();

    float getVolume();

    float getValue();

    float getMaOne();

    float getMaTwo();

    float getMaThree();

    long getDateTime();

    int getPlace();

    float getBollMa();

    float getUp();

    float getDn();

    float getMb();
}
