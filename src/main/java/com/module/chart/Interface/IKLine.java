/*
 * Merges every chart view into one type, so a single object satisfies candle, MACD, KDJ, RSI and
 * volume interfaces.
 */
package com.module.chart.Interface;

public interface IKLine extends ICandle,IMACD,IKDJ,IRSI,IVolume{
}
