/*
 * Volume view of one bar: volume, open and close prices, MA5Volume and MA10Volume, with its
 * timestamp and Place.
 */
package com.module.chart.Interface;

import java.io.Serializable;

public interface IVolume extends Serializable{
    float getVolume();
    float getOpenPrice();
    float getClosePrice();
    float getMA5Volume();
    float getMA10Volume();
    long getDateTime();
    int getPlace();
}
