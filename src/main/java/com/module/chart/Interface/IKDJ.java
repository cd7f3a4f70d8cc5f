/*
 * Exposes the K, D and J values of one bar, with its timestamp and Place.
 */
package com.module.chart.Interface;

import java.io.Serializable;

/**
 * KDJ
 */
public interface IKDJ extends Serializable{
    float getK();
    float getD();
    float getJ();
    long getDateTime();
    int getPlace();
}
