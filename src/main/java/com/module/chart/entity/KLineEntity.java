/*
 * Mutable data holder that implements every chart interface through IKLine. Each getter returns
 * one public field unchanged, so every price and indicator value is whatever a caller assigned,
 * and an unset field reads as 0. Getters declared by several interfaces, such as getDateTime,
 * getPlace, getVolume, getOpenPrice and getClosePrice, are implemented once and answer for all of
 * them.
 */
package com.module.chart.entity;

import com.module.chart.Interface.IKLine;

public class KLineEntity implements IKLine {
    public float Open;
    public float High;
    public float Low;
    public float Close;
    /**
     * Backs getVolume, which ICandle and IVolume both declare.
     */
    public float Volume;
    public float Value;
    public float PreClose;
    /**
     * One timestamp shared by all five interfaces through a single getDateTime.
     */
    public long DateTime;
    public float MAVolume;
    public float MA5Volume;
    public float MA10Volume;
    public int Place;

    // 移动平均线
    public float averagePrice;
    /**
     * Nothing here computes these averages; each is stored as assigned and read back by its
     * matching getter.
     */
    public float maOne;
    public float maTwo;
    public float maThree;

    //KDJ
    public float k;
    public float d;
    public float j;

    //Boll
    public float bollMa;
    /**
     * up, dn and mb back ICandle's getUp, getDn and getMb alongside bollMa.
     */
    public float up;
    public float dn;
    public float mb;

    //MACD
    public float macd;
    public float dif;
    public float dea;

    //RSI
    public float rsi1;
    public float rsi2;
    public float rsi3;

    @Override
    public float getAveragePrice() {
        return averagePrice;
    }

    @Override
    public float getBollMa() {
        return bollMa;
    }

    @Override
    public float getClosePrice() {
        return Close;
    }

    @Override
    public float getD() {
        return d;
    }

    /**
     * Identical signatures from ICandle, IKDJ, IMACD, IRSI and IVolume merge, so this one method
     * serves them all.
     */
    @Override
    public long getDateTime() {
        return DateTime;
    }

    @Override
    public float getDea() {
        return dea;
    }

    @Override
    public float getDif() {
        return dif;
    }

    @Override
    public float getDn() {
        return dn;
    }

    @Override
    public float getHighPrice() {
        return High;
    }

    @Override
    public float getJ() {
        return j;
    }

    @Override
    public float getK() {
        return k;
    }

    @Override
    public float getLowPrice() {
        return Low;
    }

    @Override
    public float getMA10Volume() {
        return MA10Volume;
    }

    @Override
    public float getMA5Volume() {
        return MA5Volume;
    }

    @Override
    public float getMaThree() {
        return maThree;
    }

    @Override
    public float getMaTwo() {
        return maTwo;
    }

    @Override
    public float getMaOne() {
        return maOne;
    }

    @Override
    public float getMacd() {
        return macd;
    }

    @Override
    public float getMb() {
        return mb;
    }

    @Override
    public float getOpenPrice() {
        return Open;
    }

    /**
     * Like getDateTime, one implementation satisfies getPlace for all five interfaces.
     */
    @Override
    public int getPlace() {
        return Place;
    }

    @Override
    public float getPreClosePrice() {
        return PreClose;
    }

    @Override
    public float getRsi1() {
        return rsi1;
    }

    @Override
    public float getRsi2() {
        return rsi2;
    }

    @Override
    public float getRsi3() {
        return rsi3;
    }

    @Override
    public float getUp() {
        return up;
    }

    @Override
    public float getValue() {
        return Value;
    }

    @Override
    public float getVolume() {
        return Volume;
    }
}
