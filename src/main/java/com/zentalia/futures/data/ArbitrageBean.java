package com.zentalia.futures.data;

/** Answer type of a futures service call (http.MarketHttpService / NiuguFuturesHttpService); no code in the tree reads its fields. */
public class ArbitrageBean {
}
