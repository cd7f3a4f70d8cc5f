/*
 * Holds topic templates for String.format, each %s taking one argument, plus a fixed tickers
 * topic, a 1000 ms interval and a default limit of 20.
 */
package app.util;

/**
 * 交易数据相关常量
 */
public class MarketConstants {
    public static final String KLINE_TOPIC = "market.%s.kline.%s";
    public static final String MARKET_DETAIL_TOPIC = "market.%s.%s";
    public static final String MARKET_TRADE_TOPIC = "market.%s.%s";
    public static final String DEPTH_TOPIC = "market.%s.depth.%s";
    public static final String TICKERS_TOPIC = "market.tickers";

    public static final long intervalMillis = 1000;

    public static final int DEFAULT_LIMIT = 20;
}
