/*
 * Exposes three RSI values of one bar, with its timestamp and Place.
 */
package com.module.chart.Interface;

import java.io.Serializable;

public interface IRSI extends Serializable{
    float getRsi1();

    float getRsi2();

    float getRsi3();

    long getDateTime();

    int getPlace();
}
