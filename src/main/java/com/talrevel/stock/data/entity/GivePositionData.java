/*
 * Serializable holder, including the nested DataBean, so the whole answer can be written as one
 * serialized object. Every value, totals and counts included, is a read-only string kept as sent.
 */
package com.talrevel.stock.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 开户赠股（请求 781）：赠送的股票列表、总市值及其说明文字
 */
public class GivePositionData implements Serializable {
    private String message;
    private String totalMarketValue;
    private String totalValueText;
    private List<DataBean> data;

    public String getMessage() { return message; }
    public String getTotalMarketValue() { return totalMarketValue; }
    public String getTotalValueText() { return totalValueText; }
    public List<DataBean> getData() { return data; }

    /** 一只赠股：名称、代码、数量、市值 */
    public static class DataBean implements Serializable {
        private String stockname;
        private String stockcode;
        /**
         * num and marketvalue are strings, so any sum or comparison needs them parsed first.
         */
        private String num;
        private String marketvalue;

        public String getStockname() { return stockname; }
        public String getStockcode() { return stockcode; }
        public String getNum() { return num; }
        public String getMarketvalue() { return marketvalue; }
    }
}
