/*
 * Exposes the dif, dea and macd values of one bar, with its timestamp and Place.
 */
package com.module.chart.Interface;

import java.io.Serializable;

/**
 * MACD数据
 */
public interface IMACD extends Serializable{
     float getDif();
     float getDea();
     float getMacd();
     long getDateTime();
     int getPlace();
}
