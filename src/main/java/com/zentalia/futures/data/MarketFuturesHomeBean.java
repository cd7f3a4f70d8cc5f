package com.zentalia.futures.data;

/** Answer of the futures home calls (trade guide, home page); its fund-flow rows feed widget.MoneyBarCharView. */
public class MarketFuturesHomeBean {

    /** One variety's fund flow: the bar's value and its label. */
    public static class FlowInData {
        private String fundFlow;
        private String varietyName;

        public String getFundFlow() {
            return fundFlow;
        }

        public String getVarietyName() {
            return varietyName;
        }
    }
}
